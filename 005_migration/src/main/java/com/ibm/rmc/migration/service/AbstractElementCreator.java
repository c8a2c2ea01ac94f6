/*
 * Base for creators that turn layout nodes into method elements. setElement gives an element its
 * node's unique ID as GUID, derives a name, makes it unique and registers the pair with the
 * processor. Names are kept unique per element type in a map held by this instance; when two
 * elements clash, one of them gets a suffix. getNewGuidancesPackage lazily builds one root content
 * package and a single child package for each parent GUID.
 */
package com.ibm.rmc.migration.service;

import com.ibm.rmc.migration.MigrationResources;
import com.ibm.rmc.migration.api.PluginService;
import com.bravoria.rpw.abstractelements.ProcessClass;
import com.bravoria.rpw.abstractelements.ProcessOperation;
import com.bravoria.rpw.elements.ProcessTool;
import com.bravoria.rpw.elements.ProcessToolmentor;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutFolder;
import com.bravoria.rpw.layout.LayoutNode;
import com.bravoria.rpw.layout.LayoutProcessModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;

public class AbstractElementCreator {

	/**
	 * Longer names are cut to this many characters, and a warning is logged.
	 */
	protected static final int MAX_ELEMENT_NAME_LENGTH = 64;
	protected static final String PACKAGE_Guidances_for_Capability_Patterns = "Guidance for Capability Patterns";
	protected MigrationProcessor processor;
	/**
	 * Maps each assigned name to the element holding it; private to this instance, so names given
	 * by other creator instances are not checked.
	 */
	private Map elementnameMap = new HashMap();

	protected ContentPackage coreContentPkg = null;
	private ContentPackage newPkgRoot = null;
	/**
	 * Child guidance packages keyed by parent GUID, so each parent gets exactly one package.
	 */
	private Map newPkgMap = new HashMap();
	


	public AbstractElementCreator(MigrationProcessor processor) {
		this.processor = processor;
	}

	// Truncates the name to the maximum length and appends a counter until it no longer clashes
	private String getTruncatedName(MethodElement e, String name) {
		String newName = name, baseName, msg;
		if (newName.length() > MAX_ELEMENT_NAME_LENGTH) {
			newName = newName.substring(0, MAX_ELEMENT_NAME_LENGTH);
			msg = NLS.bind(MigrationResources.AbstractElementCreator_MSG1, name, newName);
			processor.getLogger().logWarning(msg);
		}
		// A trailing digit restarts counting from that digit: clashes with "Step3" yield "Step4".
		// Otherwise the parse fails: "Plan" yields "Plan_2", "Plan_3", and an empty name yields
		// "_2".
		int index = 2, size = newName.length();
		try {
			index = Integer.parseInt(newName.charAt(size - 1) + "");
			baseName = newName.substring(0, size - 1);
		} catch (Exception ex) {
			baseName = newName + "_";
		}
		MethodElement o;
		// A clash counts only when the name belongs to a different element and e is an instance of
		// that element's type; the same element, or one of an unrelated type, keeps the name.
		while ((o = (MethodElement) elementnameMap.get(newName)) != null
				&& o != e && o.getType().isInstance(e)) {
			newName = baseName + index++;
		}
		return newName;
	}

	protected void setName(LayoutNode theNode, MethodElement e, String name) {
		name = processor.makeValidName(name);
		MethodElement o = (MethodElement) elementnameMap.get(name);
		// On a clash, a tool mentor gets its tool's name appended and a contributing class or
		// operation gets its container's name; otherwise the earlier element is renamed with its
		// container's name and e keeps the plain name.
		if (o != null && o != e && o.getType().isInstance(e)) {
			if (theNode instanceof ProcessToolmentor) {
				name = name
						+ " ("
						+ ((ProcessTool) ((ProcessToolmentor) theNode)
								.getTool()).getName() + ")";
			} else if (theNode instanceof ProcessClass
					&& ((ProcessClass) theNode).getContributee(false) != null
					|| (theNode instanceof ProcessOperation && ((ProcessOperation) theNode)
							.isContributingOperation())) {
				name = name + " (" + ((MethodElement) e.eContainer()).getName()
						+ ")";
			} else {
				String oName = o.getName() + " ("
						+ ((MethodElement) o.eContainer()).getName() + ")";
				oName = processor.makeValidName(oName);
				oName = getTruncatedName(o, oName);
				o.setName(oName);
				// Frees the plain name so that the uniqueness check below does not find o again
				// for e.
				elementnameMap.remove(name);
				elementnameMap.put(oName, o);
			}
		}
		// Validated again because an appended suffix may contain characters that makeValidName
		// changes.
		name = processor.makeValidName(name);
		name = getTruncatedName(e, name);
		e.setName(name);
		elementnameMap.put(name, e);
	}

	protected MethodElement getElement(LayoutNode theNode) {
		return processor.getElement(theNode);
	}

	protected MethodPlugin getPlugin() {
		return processor.getPlugin();
	}

	protected PluginService getPluginService() {
		return processor.getPluginService();
	}

	protected ContentPackage getDefaultContentPackage() {
		return processor.getDefaultContentPackage();
	}
	
	protected ContentPackage getNewGuidancesPackage(MethodElement theParent)
	{
		// Created only on the first request; setElement with a null node names it without
		// assigning a node GUID.
		if (newPkgRoot == null) {
			newPkgRoot = getPluginService().createContentPackage(null);
			newPkgRoot.setGuid(EcoreUtil.generateUUID());
			setElement(null, newPkgRoot, PACKAGE_Guidances_for_Capability_Patterns);
		}

        // Repeated calls for the same parent return the same package; a new parent adds a child
        // under the root named after that parent.
        ContentPackage newPkg = (ContentPackage) newPkgMap.get(theParent.getGuid());
        if (newPkg == null) {
        	newPkg = UmaFactory.eINSTANCE.createContentPackage(); 
        	newPkg.setGuid(EcoreUtil.generateUUID());
        	newPkgRoot.getChildPackages().add(newPkg);
			setElement(null, newPkg, theParent.getName());
			newPkgMap.put(theParent.getGuid(), newPkg);
        }
        return newPkg;
	
	}
	

	protected void setElement(LayoutNode theNode, MethodElement theElement) {
		setElement(theNode, theElement, null);
	}

	/**
	 * Picks the name source by node kind; if anything throws, it is printed and the empty name
	 * goes on to validation.
	 */
	protected String getElementName(MethodElement element, LayoutNode theNode) {

		String name = "";
		try {
			if (theNode instanceof LayoutProcessModel) {
				name = ((LayoutProcessModel) theNode).getName();
			} else if ((theNode instanceof LayoutFile)
					|| (theNode instanceof LayoutFolder)
					|| (!(element instanceof ContentElement))) {
				name = processor.getNodePresentationName(theNode);
				name = processor.makeLowercaseName(name);
			} else {
				name = theNode.getName();
			}

		} catch (Throwable th) {
			th.printStackTrace();
		}

		return processor.makeValidName(name);
	}

	protected void setElement(LayoutNode theNode, MethodElement theElement,
			String name) {
		try {

			// With a null node the GUID is left unchanged and the name must be passed in,
			// otherwise setName is skipped; processor.setElement is still called.
			if (theNode != null) {
				theElement.setGuid(theNode.getUniqueID());
				if (name == null) {
					name = getElementName(theElement, theNode);
				}
			}

			if (name != null) {
				setName(theNode, theElement, name);
			}

			processor.setElement(theNode, theElement);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
