package com.bravoria.rpw.compositetree;

import java.util.Enumeration;
import java.util.Stack;

/**
 * A CompositeIterator object allows you to do a depth-first traversal of a tree-based composite
 * structure.  At any moment, the current item being pointed to is considered to be the "current
 * item", and you can move to the next item in the collection by issuing the next() method of the
 * iterator.  You can determine if there are any more items to iterate over by issuing the
 * hasMoreElements() method, which will return true if there are in fact more nodes to be
 * iterated over.  You start the iterator off on the root node of the collection that you are
 * iterating over by issuing the currentItem() method.
 */
public class CompositeIterator
{
    //  -------------------------------------------------------------------------------------------
    //
    //  Iterator management data.
    //
    //  -------------------------------------------------------------------------------------------

    //
    //  A private class used only by this collection.  It contains the composite composite node, such as a CompositeNode or a CompositeTree,
    //  that the iterator is currently working with at this point in the iteration.
    //
    private class StackObject
    {
        //  The element we are iterating over.
        private CompositeNode   theElement;

        //  The children of the element we are iterating over.
        private Enumeration     children;


        /**
         * The children enumeration is taken once, here. A leaf gets null, so callers must check
         * isLeaf() before using getChildrenEnum().
         */
        public StackObject (CompositeNode forElement)
        {
            this.theElement = forElement;
            if ( !(forElement.isLeaf()) )
            {
                CompositeNode asNode = forElement;
                this.children = asNode.children();
            }
            else
                this.children = null;
        }


        public CompositeNode    getElement()
        {
            return this.theElement;
        }

        public Enumeration  getChildrenEnum()
        {
            return this.children;
        }

        public void putChildrenEnum (Enumeration theChildren)
        {
            this.children = theChildren;
        }

    }   //  private class StackObject.



    //
    //  The stack of composite composite summary record objects we are managing.  Used to implement the depth-first
    //  traversal nature of this iterator class.
    //
    private Stack stack; //  of type StackObject.



    //  -------------------------------------------------------------------------------------------
    //
    //  Public interfaces supported by this collection.
    //
    //  -------------------------------------------------------------------------------------------

    /**
     * Use this constructor to initialize the iterator using a pre-existing composite node for which
     * you wish to walk through all of the children elements.
     *
     * @param theRoot the root node of the composite structure that you wish to walk through or
     *                iterate over.
     */
    public CompositeIterator(CompositeNode theRoot)
    {
        // The root is pushed right away, so currentItem() returns the root before any call to
        // next(). The top of the stack is always the current item.
        this.stack = new Stack();
        this.stack.push (new StackObject (theRoot));
    }



    /**
     * The currentItem method will return the object within the collection that is currently being
     * pointed to by the iterator.  Hence, after iterator construction, this method should return
     * a pointer to the root node of the object you wish to traverse.
     *
     * @return the current item pointed to by this iterator object.
     */
    public CompositeNode currentItem()
    {
        StackObject     currentStackObject;

        // Returns null once every node has been passed.
        if (this.stack.isEmpty())
            return null;

        currentStackObject = (StackObject)this.stack.peek();

        return currentStackObject.getElement();

    }   //  currentItem().


    /**
     * Moves the iterator onto the next element in the collection (the next node in the tree).
     */
    public void next()
    {
        StackObject stackCursor;
        StackObject discardedObject;
        Enumeration cursorChildrenEnum;
        CompositeNode  nextElement;

        if (this.stack.isEmpty())
            return;

        // Pre-order step. For a root A with leaf children B and C, the stack goes [A], then [A,B],
        // then [A,C], then empty. Each pop hands the step back to the parent, so recursion is
        // bounded by tree depth.
        stackCursor = (StackObject)this.stack.peek();
        CompositeNode stackElement = stackCursor.getElement();

        //  If current thing pointed to by cursor does have some children left, then push the next
        //  child onto the stack as the next thing to look at;  otherwise, the children enumeration of the current
        //  thing has been exhausted, and we want to move up the stack.  This is accomplished by dropping
        //  the top entry off of the stack and recursing via the next() call.
        //
        if ( !stackElement.isLeaf() )
        {
            cursorChildrenEnum = stackCursor.getChildrenEnum();

            if (cursorChildrenEnum.hasMoreElements())
            {
                nextElement = (CompositeNode)cursorChildrenEnum.nextElement();
                // Puts back the same enumeration it just advanced, so the parent resumes at its
                // next unvisited child.
                stackCursor.putChildrenEnum(cursorChildrenEnum);
                this.stack.push ( new StackObject (nextElement));
            }
            else    //  ---- Element has no more children.
            {
                discardedObject = (StackObject)this.stack.pop();
                // This node is finished, so resume with its parent's next child. If the stack is
                // now empty, the recursive call returns at once.
                next();
            }
        }
        else    //  Element has no children.
        {
            discardedObject = (StackObject)this.stack.pop();
            next();
        }

    }   //  next().


    /**
     * Returns a boolean value indicating wether or not there are elements left in the structure. Returns
     * true if there are, false otherwise.
     *
     * @return true if there are one or more elements left to yield from this iterator, false otherwise.
     */
    public boolean hasMoreElements()
    {
        // True means the current item has not yet been passed over by next(). The call never moves
        // the iterator.
        Enumeration rawScanner;
        StackObject stackObject;
        StackObject topStackObject;
        CompositeNode  stackElement;
        Enumeration cursorChildrenEnum;

        //  If the stack is empty, we're all finished, so return immediately.
        if (this.stack.isEmpty())
            return false;

        //  If we are currently pointing to a leaf object, then there still are more elements to return.
        topStackObject = (StackObject)this.stack.peek();
        // A leaf on top is itself still pending.
        if (topStackObject.getElement().isLeaf())
            return true;

        //  Otherwise, we'll be pointing to an object that is a container object of some sort, and so
        //  we need to check to see if there are any nodes left in the iteration other than top.  Step through
        //  the rest of the iteration objects in the stack one by one, until we find one whose children have
        //  not yet been fully enumerated yet.
        //
        rawScanner = this.stack.elements();
        while (rawScanner.hasMoreElements())
        {
            stackObject = (StackObject)rawScanner.nextElement();

            stackElement = stackObject.getElement();
            if ( !stackElement.isLeaf() )
            {
                cursorChildrenEnum = stackObject.getChildrenEnum();
                // hasMoreElements() does not consume anything, so this scan leaves the iteration
                // position unchanged.
                if (cursorChildrenEnum.hasMoreElements())
                    return true;
            }

        }   //  while (there are still stack objects left in the iterator).

        return false;

    }   //  hasMoreElements().

}
