package com.bravoria.resourcemanagement.cmutil;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * A job scheduling rule that conflicts with every other instance of this rule,
 * so jobs using it are run one after another. It contains other instances
 * of this rule and resource rules.
 */
public class JobLinearizerSchedulingRule implements ISchedulingRule {
	/**
	 * Containing IResource rules lets a job that holds this rule also acquire resource rules
	 * inside it.
	 */
	public boolean contains(ISchedulingRule rule) {
		if ( rule instanceof JobLinearizerSchedulingRule || rule instanceof IResource ) 
			return true;
		return false;
	}
	/**
	 * Resource rules do not conflict with this rule, so only jobs that use this rule are
	 * serialized.
	 */
	public boolean isConflicting(ISchedulingRule rule) {
		if ( rule instanceof JobLinearizerSchedulingRule ) 
			return true;
		return false;
	}

}
