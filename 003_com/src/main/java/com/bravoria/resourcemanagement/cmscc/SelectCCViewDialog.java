/*
 * Lets the user pick one name from a list of strings, using the JFace ListDialog. The caller
 * passes a List of Strings as the dialog input. The content provider copies that list into a
 * String array sorted by Sort.quicksort, and the label provider shows each string unchanged. After
 * the dialog closes, getMyResult returns the first selected name, or an empty string if there is
 * none.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;
import com.bravoria.resourcemanagement.cmutil.Sort;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/** 
 * Dialog to select a CC view from a list of view names.
 */
public class SelectCCViewDialog extends ListDialog
{
    private class ViewListProvider implements IStructuredContentProvider
    {
        public Object[] getElements(Object inputElement)
        {
            Object[] ret = null;
            if(inputElement instanceof List)
            {
                List  lst = (List)inputElement;
                // Every element must be a String, because toArray into a String[] throws
                // ArrayStoreException for any other element type.
                String[] arr = (String[])lst.toArray(new String[lst.size()]);
                // The array is sorted as a copy, so the caller's List keeps its own order.
                Sort.quicksort(arr);
                ret = arr;
            }
            else
            {
                // Any input that is not a List, null included, shows an empty list.
                ret = new Object[0];
            }
            return ret;
        }

        public void inputChanged(Viewer viewer, Object oldInput,Object newInput)
        {
        }

        public void dispose() 
        {
        }
    }

    private class ViewLabelProvider implements ILabelProvider
    {
        public String getText(Object element)
        {
            String txt = "";
            // Elements that are not Strings get an empty label.
            if(element instanceof String)
                txt = (String)element;
            return txt;
        }

        public Image getImage(Object element) 
        {
            return null;
        }

        public void addListener(ILabelProviderListener listener)
        {
        }

        public void dispose() 
        {
        }

        public boolean isLabelProperty(Object element, String property)
        {
            return false;
        }

        public void removeListener(ILabelProviderListener listener)
        {
        }
    }

    public SelectCCViewDialog(Shell parent) 
    {
        super(parent);
        ViewListProvider vlp = new ViewListProvider();
        setContentProvider(vlp);
        setLabelProvider(new ViewLabelProvider());
        String title = ResourceClass.GetResourceString("IDS_STARTDYNAMICVIEW_BTN");
        this.setTitle(title);
        String message = ResourceClass.GetResourceString("ViewSelectionDialog.Logical_Root");
        setMessage(message);
        // Null means no item is preselected when the dialog opens.
        this.setInitialElementSelections(null);
    }

    protected Control createDialogArea(Composite parent)
    {
        Control con = super.createDialogArea(parent);
        return con;
    }

    public String getMyResult()
    {
        String selection = "";
        Object[] res = super.getResult();
        // On cancel or an empty selection, getResult gives null or an empty array, so the method
        // returns "".
        if(res != null && res.length >= 1)
        {
            // Only the first selected element is returned, even if several are selected.
            selection = (String)res[0];
        }
        return selection;
    }
}
