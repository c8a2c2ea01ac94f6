package com.bravoria.clearcase.team.core.clearcase;

import com.bravoria.clearcase.team.core.ProviderBasePlugin;

import org.eclipse.core.resources.IFileModificationValidator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.team.IMoveDeleteHook;
import org.eclipse.core.resources.team.ResourceRuleFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.team.core.RepositoryProvider;

/**
 * Team provider for ClearCase projects. Each instance keeps one modification validator and one
 * move/delete hook and returns the same objects on every call.
 */
public class CCRepositoryProvider extends RepositoryProvider 
{
	// _validator validates edits and saves of ClearCase files.
	// _move_del_hook handles move and delete of ClearCase files.
	private IFileModificationValidator _validator = new CCFileModificationValidator();
	private IMoveDeleteHook _move_del_hook = new CCMoveDeleteHook();

	public CCRepositoryProvider() { }

	/**
	* No configuration is necessary 
	*/
	public void configureProject ( ) throws CoreException  { }
	/**
	 * Unmapping likewise leaves nothing to undo, because mapping stored nothing.
	 */
	public void deconfigure ( ) throws CoreException { }
	
	/**
	* Return the receiver's target repository location
	* @return the repository location identifier for this project
	*/
	public String getID() 
	{
		// The id comes from the plugin, so every instance reports the same provider type.
		return ProviderBasePlugin.getTypeId();
	}
	
	public IFileModificationValidator getFileModificationValidator() 
	{
		return _validator;
    }
	
	public IMoveDeleteHook getMoveDeleteHook() 
	{
		return _move_del_hook;
	}
	
	/**
	 * Returning true here and below lets projects that hold linked resources, including URI-based
	 * links, be shared with this provider.
	 */
	public boolean canHandleLinkedResources ()
	{
		return true;
	}
	
	public boolean canHandleLinkedResourceURI()
	{
		return true;
	}
	
	/**
	 * One factory is shared by all provider instances and created on the first getRuleFactory
	 * call.
	 */
	private static IResourceRuleFactory factory = null;
	public IResourceRuleFactory getRuleFactory()
	{
		IResourceRuleFactory fact = null;
		if (factory == null) {
			factory = new MyResourceRuleFactory();
		}
		fact = factory;
		return fact;
	}
	
	/**
	 * Rule factory that returns no rule for the workspace root and the project
	 * itself as the rule for a project, instead of the base class's rules
	 * (the project and its immediate children).
	 */
	public class MyResourceRuleFactory extends ResourceRuleFactory 
	{
		MyResourceRuleFactory()
		{
			
		}
		
		/**
		 * Only ROOT is tested before the IProject check. A null rule schedules without any lock. A
		 * project is scheduled on itself, and every other resource gets the base class rule.
		 */
		public ISchedulingRule createRule(IResource resource) {
			if( resource.getType() == IResource.ROOT)
				return null; // No rule for the workspace root.
			if( resource instanceof IProject ) {
				return resource.getProject();
			}
			return super.createRule(resource);
		}
		
		public ISchedulingRule deleteRule(IResource resource) {
			if( resource.getType() == IResource.ROOT)
				return null; // No rule for the workspace root.
			if( resource instanceof IProject ) {
				return resource.getProject();
			}
			return super.deleteRule(resource);
		}
		
		public ISchedulingRule refreshRule(IResource resource) {
			if( resource.getType() == IResource.ROOT)
				return null; // No rule for the workspace root.
			if( resource instanceof IProject ) {
				return resource.getProject();
			}
			return super.refreshRule(resource);
		}	
	}
	

}
