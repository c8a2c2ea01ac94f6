/* Stand-in for EPF Composer's data exchange (EPF Composer cannot be had here): creates the elements of one
 * plug-in in its standard package tree. */
package org.eclipse.epf.dataexchange.internal.importing;

import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.dataexchange.importing.PluginService;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Iteration;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.UmaFactory;

/**
 * Creates the elements of the one plug-in it is given and attaches each to a container. Roles,
 * tasks and artifacts go into the package passed in, or into the core content package when that is
 * null. Tools, disciplines and custom categories go into their category packages, which
 * ModelStructure.getPackage finds or makes on first use. Each process gets a new process component
 * under its process package. A task is added to an activity as a task descriptor, and only when
 * the activity has none for that task yet.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PluginServiceImpl implements PluginService {

	private static final UmaFactory FACTORY = UmaFactory.eINSTANCE;

	private MethodPlugin plugin;

	public PluginServiceImpl(MethodPlugin plugin) {
		this.plugin = plugin;
	}

	private ContentPackage getPackage(String path) {
		return (ContentPackage) ModelStructure.getPackage(plugin, path);
	}

	private ContentElement add(ContentPackage pkg, ContentElement e) {
		(pkg != null ? pkg : getContentPackageRoot()).getContentElements().add(e);
		return e;
	}

	private BreakdownElement add(Activity parent, BreakdownElement e) {
		parent.getBreakdownElements().add(e);
		return e;
	}

	private Process add(String path, Process process, MethodConfiguration defaultConfig) {
		ProcessComponent component = FACTORY.createProcessComponent();
		ModelStructure.getPackage(plugin, path).getChildPackages().add(component);
		process.setDefaultContext(defaultConfig);
		component.setProcess(process);
		return process;
	}

	public ContentPackage getContentPackageRoot() {
		return getPackage(ModelStructure.CORE_CONTENT);
	}

	public ContentPackage createContentPackage(ContentPackage parent) {
		ContentPackage pkg = FACTORY.createContentPackage();
		(parent != null ? parent : getContentPackageRoot()).getChildPackages().add(pkg);
		return pkg;
	}

	public Role createRole(ContentPackage pkg) {
		return (Role) add(pkg, FACTORY.createRole());
	}

	public Task createTask(ContentPackage pkg) {
		return (Task) add(pkg, FACTORY.createTask());
	}

	public Artifact createArtifact(ContentPackage pkg) {
		return (Artifact) add(pkg, FACTORY.createArtifact());
	}

	public Tool createTool() {
		return (Tool) add(getPackage(ModelStructure.TOOLS), FACTORY.createTool());
	}

	public Discipline createDiscipline() {
		return (Discipline) add(getPackage(ModelStructure.DISCIPLINES), FACTORY.createDiscipline());
	}

	public CustomCategory createCustomCategory(CustomCategory parent) {
		CustomCategory category = (CustomCategory) add(getPackage(ModelStructure.CUSTOM_CATEGORIES),
				FACTORY.createCustomCategory());
		(parent != null ? parent : TngUtil.getRootCustomCategory(plugin)).getCategorizedElements().add(category);
		return category;
	}

	public CapabilityPattern createCapabilityPattern(MethodConfiguration defaultConfig) {
		return (CapabilityPattern) add(ModelStructure.CAPABILITY_PATTERNS, FACTORY.createCapabilityPattern(),
				defaultConfig);
	}

	public DeliveryProcess createDeliveryProcess(MethodConfiguration defaultConfig) {
		return (DeliveryProcess) add(ModelStructure.DELIVERY_PROCESSES, FACTORY.createDeliveryProcess(), defaultConfig);
	}

	public Iteration createIteration(Activity parent) {
		return (Iteration) add(parent, FACTORY.createIteration());
	}

	public Activity createActivity(Activity parent) {
		return (Activity) add(parent, FACTORY.createActivity());
	}

	public void addTaskToActivity(Activity activity, Task task) {
		if (task == null) {
			return;
		}
		for (Iterator it = activity.getBreakdownElements().iterator(); it.hasNext();) {
			Object e = it.next();
			if (e instanceof TaskDescriptor && ((TaskDescriptor) e).getTask() == task) {
				return;
			}
		}
		TaskDescriptor descriptor = FACTORY.createTaskDescriptor();
		descriptor.setTask(task);
		descriptor.setName(task.getName());
		descriptor.setPresentationName(task.getPresentationName());
		add(activity, descriptor);
	}

	public void addTasksToActivity(Activity activity, List tasks) {
		for (Iterator it = tasks.iterator(); it.hasNext();) {
			addTaskToActivity(activity, (Task) it.next());
		}
	}
}
