package com.bravoria.rpw.processmodel;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import tellatix.IRoseCategory;
import tellatix.util.TVSHelper;

/**
 * A process model: a package stereotyped rupProcessModel. Its content
 * library lies at the path held in its "libraryPath" tagged value. A
 * plug-in is a process model that depends on the base process model it
 * extends.
 */
public class ModelProcessModel extends ModelPackage {

	public static final String LIBRARY_PATH_TAG = "libraryPath";

	public ModelProcessModel(IRoseCategory roseCategory) {
		super(roseCategory);
	}

	/**
	 * Answers the path of this process model's content library, or an empty
	 * string if none is recorded.
	 */
	public String getLibraryPath() {
		try {
			// Any failure reads as an empty path, so it looks the same as a tag that was never
			// set.
			Object path = TVSHelper.getValue(myRoseItem().getNamedModelElement(), getStereotype(), LIBRARY_PATH_TAG);
			return (path == null) ? "" : path.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True if this process model is a plug-in of a base process model.
	 */
	public boolean isPlugin() {
		// Runs the same search of visible packages as getBaseProcessModel each time it is called.
		return findBaseProcessModel() != null;
	}

	/**
	 * Answers the base process model this plug-in depends on.
	 */
	public ModelProcessModel getBaseProcessModel() {
		ModelProcessModel base = findBaseProcessModel();
		if (base == null) {
			throw new NoSuchElementException(Translations.getString("PROCESSMODEL_84") + getName());
		}
		return base;
	}

	private ModelProcessModel findBaseProcessModel() {
		Enumeration visiblePackages = getVisiblePackages();
		while (visiblePackages.hasMoreElements()) {
			ModelPackage visiblePackage = (ModelPackage) visiblePackages.nextElement();
			// The first visible package stereotyped as a process model is taken; with several, the
			// order of getVisiblePackages decides which.
			if (new ModelStereotype(visiblePackage.getStereotype()).equals(ModelStereotype.PROCESSMODEL_STEREOTYPE)) {
				return new ModelProcessModel(visiblePackage.getRoseObject());
			}
		}
		return null;
	}
}
