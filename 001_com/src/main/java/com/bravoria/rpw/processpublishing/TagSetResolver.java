package com.bravoria.rpw.processpublishing;

import com.bravoria.rpw.abstractelements.ProcessComponent;
import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.filelibrary.TagSet;
import com.bravoria.rpw.layout.LayoutProcessModel;
import com.bravoria.rpw.layout.visitors.DefaultLayoutVisitor;

/**
 * Gathers the tags of the process models and of the active components of a
 * layout into one TagSet: the tags that select the variant content
 * (&lt;rpw name="VariantContent" tag=...&gt;) of the published pages.
 */
public class TagSetResolver extends DefaultLayoutVisitor
{
    private TagSet theTagSet;

    /**
     * @param pTagSet the TagSet to which the layout's tags are added
     */
    public TagSetResolver(TagSet pTagSet)
    {
        theTagSet = pTagSet;
    }

    /**
     * @return the TagSet holding the tags found so far
     */
    public TagSet getTagSet()
    {
        return theTagSet;
    }

    /**
     * Adds the tags of a process model.
     */
    public void visitLayoutNode(CompositeNode theLayoutNode)
    {
        // Only process models bring tags here; other layout nodes add nothing.
        if (theLayoutNode instanceof LayoutProcessModel)
            addTags(((LayoutProcessModel) theLayoutNode).getTagSet());
    }

    /**
     * Adds the tags of an active component; an inactive one and its
     * content bring none.
     */
    public void visitComponent(CompositeNode theComponent)
    {
        // The cast requires that only ProcessComponent nodes reach this method.
        ProcessComponent theProcessComponent = (ProcessComponent) theComponent;
        if (!theProcessComponent.isActive())
        {
            // Skipping the subtree keeps nested components and their content from adding tags. The
            // return also keeps the inactive component's own tags out.
            skipThisSubtree();
            return;
        }
        addTags(theProcessComponent.getTagSet());
    }

    private void addTags(TagSet pTags)
    {
        // A null tag set is ignored. Tags are added to the set given at construction, so the
        // caller also sees them through its own reference.
        if (pTags != null)
            theTagSet.addTagSet(pTags);
    }
}
