/*
 * Manager whose add-in collection getter always returns null.
 */
package tellatix;

public class IRoseAddInManager {

    public IRoseAddInManager() {
        super();
    }

	
	public IRoseAddInCollection getAddIns()
	{
		return null;
	}
}
