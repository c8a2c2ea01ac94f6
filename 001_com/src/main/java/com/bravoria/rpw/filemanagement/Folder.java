/*
 * Copies a whole directory tree. The constructor records the origin directory and throws an
 * IOException if it does not exist, and copy passes origin and destination to
 * CommonFunctions.FolderCopy. The inner class copies one named file into a directory under the
 * same name. main runs one folder copy between fixed paths and prints the message of any failure.
 */
package com.bravoria.rpw.filemanagement;

import com.bravoria.rpw.utilities.CommonFunctions;

import java.io.File;
import java.io.IOException;

public class Folder {


	private File originDirectory;


	private class FileInFolder {
		private File sourceFile;

		public FileInFolder(File folder, String filename) {
			sourceFile=new File(folder, filename);
		}

		public void copy(File destinationDirectory) throws IOException {
			File newFile=new File(destinationDirectory, sourceFile.getName());
			// byteFileCopy reports failure by returning false, which becomes an IOException naming
			// the source's absolute path.
			if (!CommonFunctions.byteFileCopy(sourceFile, newFile, false))
			{
			 throw new IOException("Unable to copy \""+sourceFile.getAbsolutePath()+"\"");
			}
		}
	}


	public Folder(String originFolder) throws java.io.IOException {
		originDirectory=new File(originFolder);

		if (!originDirectory.exists()) {
			throw new IOException("Unable to copy "+originFolder);
		}
	}

	public void copy(String destinationFolder) throws java.io.IOException {
		File destinationDirectory=new File(destinationFolder);
		CommonFunctions.FolderCopy(originDirectory, destinationDirectory, true);
	}

	public static void main(String[] args) {
		try {
			Folder folder=new Folder("E:\\folderTest\\sourceFolder");
			folder.copy("E:\\folderTest\\destinationFolder");
		}
		catch (IOException io_e) {
			System.out.println(io_e.getMessage());
		}
	}
};
