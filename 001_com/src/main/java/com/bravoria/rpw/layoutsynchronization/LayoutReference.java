package com.bravoria.rpw.layoutsynchronization;

import com.bravoria.rpw.filelibrary.ContentLibrary;
import com.bravoria.rpw.layout.Layout;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.io.IOException;
import java.util.Iterator;

/**
 * A reference to a layout saved in a content library: the layout's name, its library, and the
 * name and unique ID of the process model the layout is made for (the last process model of the
 * layout, since a plug-in layout holds the models it is based on first).
 */
public class LayoutReference {

	private String layoutName;

	private ContentLibrary library;

	private String modelName = "";

	private String modelID = "";

	/**
	 * Reads the layout to learn its process model.
	 *
	 * @param name the layout's file name in the library's layout folder, with or without its extension
	 * @param library the content library holding the layout
	 * @throws IOException if the layout cannot be read
	 * @throws ClassNotFoundException if the file does not hold a layout
	 */
	public LayoutReference(String name, ContentLibrary library) throws IOException, ClassNotFoundException {
		// The name is stored without the extension, and getLayoutFilePath adds it back. Example:
		// "Roles" followed by the extension is stored as "Roles".
		if (name.endsWith(ContentLibrary.LAYOUT_FILE_EXTENSION)) {
			name = name.substring(0, name.length() - ContentLibrary.LAYOUT_FILE_EXTENSION.length());
		}
		this.layoutName = name;
		this.library = library;

		Layout theLayout = library.getLayout(layoutName);
		Iterator theModels = theLayout.new SelectedChildList(LayoutProcessModel.class).iterator();
		// Each model overwrites the one before, so the last LayoutProcessModel wins. With none,
		// both values stay "".
		while (theModels.hasNext()) {
			LayoutProcessModel theModel = (LayoutProcessModel) theModels.next();
			modelName = theModel.getName();
			modelID = theModel.getUniqueID();
		}
	}

	/**
	 * Returns the layout as it is saved, read anew at each call, or null if it cannot be read any more.
	 */
	public Layout getLayout() {
		// Unlike the constructor, any failure here gives null instead of an exception.
		try {
			return library.getLayout(layoutName);
		} catch (Exception ex) {
			return null;
		}
	}

	public String getLayoutFilePath() {
		// Directory, name and extension are concatenated as they are.
		return library.getLayoutDirectory() + layoutName + ContentLibrary.LAYOUT_FILE_EXTENSION;
	}

	public String getLayoutName() {
		return layoutName;
	}

	/**
	 * Returns the root folder of the layout's content library, ending with a separator.
	 */
	public String getLibraryRoot() {
		return library.getDirectoryPath();
	}

	public String getModelID() {
		return modelID;
	}

	public String getModelName() {
		return modelName;
	}
}
