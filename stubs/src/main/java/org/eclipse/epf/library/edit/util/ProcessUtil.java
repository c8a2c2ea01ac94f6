/* Stand-in for EPF Composer's library (EPF Composer cannot be had here): keeps a task descriptor's steps in step
 * with its task. */
package org.eclipse.epf.library.edit.util;

import java.util.List;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ProcessUtil {

	/** Selects in the descriptor the steps its task has now, in their order. */
	public static void updateTaskDescriptorSteps(Activity activity, TaskDescriptor descriptor) {
		Task task = descriptor.getTask();
		List steps = descriptor.getSelectedSteps();
		steps.clear();
		if (task != null && ContentDescriptionFactory.hasPresentation(task)) {
			steps.addAll(task.getPresentation().getSections());
		}
	}
}
