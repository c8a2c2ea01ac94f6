/* Stand-in for EPF Composer's data exchange (EPF Composer cannot be had here): creates the elements of one
 * plug-in, each in its place of the plug-in's package tree and with a guid of its own. */
package org.eclipse.epf.dataexchange.importing;

import java.util.List;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.Tool;

public interface PluginService {

	/** Returns the package of the plug-in's core content. */
	ContentPackage getContentPackageRoot();

	/** Creates a package in the parent, or in the core content when the parent is null. */
	ContentPackage createContentPackage(ContentPackage parent);

	Role createRole(ContentPackage pkg);

	Task createTask(ContentPackage pkg);

	Artifact createArtifact(ContentPackage pkg);

	Tool createTool();

	Discipline createDiscipline();

	/** Creates a category in the parent, or in the root custom category when the parent is null. */
	CustomCategory createCustomCategory(CustomCategory parent);

	/** Creates a capability pattern in a process component of its own. */
	CapabilityPattern createCapabilityPattern(MethodConfiguration defaultConfig);

	/** Creates a delivery process in a process component of its own. */
	DeliveryProcess createDeliveryProcess(MethodConfiguration defaultConfig);

	Iteration createIteration(Activity parent);

	Activity createActivity(Activity parent);

	/** Adds a descriptor of the task to the activity, unless it has one. */
	void addTaskToActivity(Activity activity, Task task);

	void addTasksToActivity(Activity activity, List tasks);
}
