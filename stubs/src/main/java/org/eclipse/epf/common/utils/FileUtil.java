/* Stand-in for EPF Composer's common plug-in (EPF Composer cannot be had here): file helpers (text in UTF-8). */
package org.eclipse.epf.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	public static CharBuffer readFile(File file) throws IOException {
		return CharBuffer.wrap(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Writes the text to the file; returns false when it cannot. */
	public static boolean writeFile(String path, String text) {
		try {
			Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void copyFile(File src, File dest) throws IOException {
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
