package com.bravoria.rpw.filelibrary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of tags with unique IDs, each either enabled (selected) or not.
 */
public class TagSet implements Serializable 
{
    static final long serialVersionUID = 6147761319150089781L;
    
    //<field>
    //<category> tag value constants
    //<enddesc>
    //</field>
    //---------------------------------------------------------------------------
    public static final int TAG_SELECTED = 0;
    public static final int TAG_NOT_SELECTED = 1;
    public static final int NOT_TAGGED = 2;
    //---------------------------------------------------------------------------
    
    public class Tag  implements Serializable {
	
	/**
	 * Tag is an inner, non-static class, so it is created through a TagSet (tagSet.new Tag(...)),
	 * and serialising a Tag also serialises that TagSet.
	 */
	private String myTagId;
	private boolean isEnabled;
	
	
	/**
	* Method Tag.
	*/
	//--------------------------------------------------
	public Tag(String tagId, boolean enabled)
	//-----------------------------------------------
	{
		myTagId   = tagId;
		isEnabled = enabled;
	}
	
	/**
	* Method getTagId.
	*/
	//-----------------------------------------------------
	public String getTagId()
	//-----------------------------------------------------
	{
		return myTagId;
	}

	
	/**
	* Method isEnabled.
	*/
	//-----------------------------------------------------
	public boolean isEnabled()
	//-----------------------------------------------------
	{
		return isEnabled;
	}

	/**
	* Method enable.
	*/
	//-----------------------------------------------------
	public void enable()
	//-----------------------------------------------------
	{
		isEnabled = true;
	}
	
	/**
	* Method disable.
	*/
	//-----------------------------------------------------
	public void disable()
	//-----------------------------------------------------
	{
		isEnabled = false;
	}
	
    }
    
    /**
     * Keeps insertion order. Only addTag enforces unique IDs, and setTagValue and deleteTag rely
     * on that by stopping at the first match.
     */
    private List tagVector = new ArrayList();
    
    /**
    * Method addTag.
    */
    //------------------------------------------------------------------------
    public void addTag(TagSet.Tag newTag) throws com.bravoria.rpw.filelibrary.DuplicateTagException
    //------------------------------------------------------------------------
    {
       // check for equality of tag IDs, not of the tag objects
		Iterator iter = tagVector.iterator();

		// check to make sure we don't already have the tag.  If the tag is already in the list,
		// don't add it again
		TagSet.Tag tmpTag;
		// A linear, case-sensitive scan on IDs. A newTag with a null ID throws
		// NullPointerException.
		while (iter.hasNext()) {
		    tmpTag = (TagSet.Tag)iter.next();
		    if (newTag.getTagId().equals(tmpTag.getTagId())) {
			throw new DuplicateTagException();
		    }   
		}

		// it appears to be a unique tag so add it
		tagVector.add(newTag);
    }
    
    /**<method>
       *<name>setTagValue</name>
       *<short_desc>
       *Sets the tag's value
       *</short_desc>
       *<desc>
       *This method sets the tag's value.
	* This method also does not provide any messages to the users detailing what is being done since an
	* exception will be returned to the calling method and it is up to that method to handle the UI 
	* interface
       *</desc>
       *<returns>nothing</returns>
       *</method>
	*/
	//------------------------------------------------------------------------
	public void setTagValue(String tagName, boolean isEnabled)
							throws com.bravoria.rpw.filelibrary.TagNotFoundException 
	//------------------------------------------------------------------------	
       
	{
		TagSet.Tag aTag;
				
		Iterator iter = tagVector.iterator();
		
		// look for the tag with the given name
		while (iter.hasNext()) {
		    aTag = (TagSet.Tag)iter.next();
		    if (tagName.equals(aTag.getTagId())) {

			// The tag is changed in place; the later set call stores the same object back at its
			// own index.
			if (aTag.isEnabled() != isEnabled) {
			    // only change the value if it isn't already set to the value to which we want to set it
			    int tagIndex = tagVector.indexOf(aTag);
			    
			    
			    if (isEnabled)
			    {
				aTag.enable(); 
			    }
			    else
			    {
				aTag.disable(); 
			    }
			    
			    // store the tag back in the list
			    tagVector.set(tagIndex, aTag);
			}
				    
			// A tag already at the requested value is a silent success, not an exception.
			return;
		    }   
		}

		// we didn't find any tags with that name.  Throw an exception
		throw new TagNotFoundException();
	}
	

	/**
	* Method deleteTag.
	*/
	//------------------------------------------------------------------
	public void deleteTag(String theTag) throws com.bravoria.rpw.filelibrary.TagNotFoundException
	//------------------------------------------------------------------
	{
		Iterator iter = tagVector.iterator();
		TagSet.Tag aTag;
		
		// look for the tag with the given name
		while (iter.hasNext()) {
		    aTag = (TagSet.Tag)iter.next();
			// our tag has been found.  outta here
		    if (theTag.equals(aTag.getTagId())) {			
			// Removing through the list does not trigger ConcurrentModificationException, because
			// the method returns before the iterator is used again.
			int tagIndex = tagVector.indexOf(aTag);
			tagVector.remove(tagIndex);
			return;
		    }   
		}
		
		// we didn't find any tags with that name.  Throw an exception
		throw new TagNotFoundException();
	}
	
	
	
	/**
	* Method allTags
	*/
	//-----------------------------------------------------
	public Iterator allTags()
	//-----------------------------------------------------
	{
		// This is the live list iterator. Its remove() alters this set, and adding or deleting
		// tags during iteration throws ConcurrentModificationException.
		return tagVector.iterator();
	}
	

	/**
	* Method selectedTags.  Returns an iterator containing all of the "Enabled" tags
	*/
	//-----------------------------------------------------
	public Iterator selectedTags() 
	//-----------------------------------------------------
	{
		// A snapshot list, so later changes to the set do not affect the returned iterator, though
		// the Tag objects are shared.
		List selectedTags = new ArrayList();
		
		Iterator allTagsInVector = tagVector.iterator();
		
		// select just the enabled tags
		while (allTagsInVector.hasNext()) {
			Tag tag = (Tag)allTagsInVector.next();
			if (tag.isEnabled()) {
				selectedTags.add(tag);
			}
		}
		
		return selectedTags.iterator();
	}
	
	/**<method>
	*<desc>addTagSet adds tags in other tagSet to this tagSet</desc>
	*</method>
	*/
	//----------------------------------------------------
	public void addTagSet(TagSet otherSet)
	//----------------------------------------------------
	{
		Iterator otherTags = otherSet.allTags();
		while (otherTags.hasNext()) {
			Tag otherTag = (Tag)otherTags.next();
			try {
				// A copy is added, so the two sets never share Tag objects; the copy's enclosing
				// instance is this set.
				addTag(new Tag(otherTag.getTagId(),otherTag.isEnabled()));
			} catch (com.bravoria.rpw.filelibrary.DuplicateTagException dt_e) {
			    // On a duplicate ID the states merge as OR: an enabled tag in the other set
			    // enables ours, and a disabled one never disables it.
			    if (otherTag.isEnabled()) {
				// throws a tagnotfoundexception which will never happen	
				try {
				    // addTag has just reported this ID as present, so TagNotFoundException cannot
				    // occur here.
				    setTagValue(otherTag.getTagId(),true);
				} catch (com.bravoria.rpw.filelibrary.TagNotFoundException tnf_e) {}
			    }			
			}
		}
	}
		
	/**<method>
	*<name>setTags</name>
	*<desc>
	* disables all tags on this TagSet, then enables each tag whose id
	* is also present on the decidingTagSet
	*</desc>
	*</method>
	*/
	// -----------------------------------------------------
	public void setTags ( TagSet decidingTagSet )
	// -----------------------------------------------------
	{
		// Disabling first leaves tags absent from decidingTagSet disabled. Only the deciding tags'
		// IDs count, not their enabled state.
		Iterator myTags = allTags();
		while (myTags.hasNext() ) {
		    Tag tag = (Tag) myTags.next();
		    tag.disable();
		}		    

		Iterator otherTags = decidingTagSet.allTags();
		while (otherTags.hasNext() ) {
		    Tag otherTag = (Tag) otherTags.next();
		    // A nested scan: 3 tags here and 4 there give 12 comparisons.
		    myTags = allTags();
		    while (myTags.hasNext() ) {
			Tag myTag = (Tag) myTags.next();
			if (myTag.getTagId().equals(otherTag.getTagId())){
			    myTag.enable();
			}

		    }
		}
	}


    /**
     * compare "selected" tags on this tagSet to all "selected" tags on pTagSet
     * @return  if there is a match
     * @param  pTagSet  deciding tagSet for compare
     */
    public boolean hasActiveMatch(TagSet pTagSet) {
        // Only tags selected on both sides count; if either side has none selected, the result is
        // false.
        boolean hasActiveMatch = false;
        
        // get all "selected" tags on this tagset
        for (Iterator theSelectedTags = selectedTags();
                                theSelectedTags.hasNext() && (!hasActiveMatch); ) {
            Tag theTag = (Tag) theSelectedTags.next();
            
            // get all "selected" tags on decicding tagset
            for (Iterator theOtherTags = pTagSet.selectedTags();
                                theOtherTags.hasNext(); ) {
                Tag theOtherTag = (Tag) theOtherTags.next();
                if ( theOtherTag.getTagId().equals(theTag.getTagId()) ) {
                    hasActiveMatch = true;
                    break;
                }
            } // for
        } // for

        return hasActiveMatch;
    }
    
    /**
     * Return true if tag set contains 'enabled tags'
     */
    public boolean containsSelectedTags() {
		
        boolean containsTags = false;
        
        // The loop body runs at most once; it only tests whether selectedTags yields anything.
        for (Iterator theIt = selectedTags();  theIt.hasNext(); ) {
            containsTags = true;
            break;
        }
        
        return containsTags;
    } // containsTags()
	
	// added for testing purposes

	public static void main(String[] args) { 

		// Expected output: "tag1 = false", "tag2 = false"; then "tag1 = true", "tag2 = false";
		// finally "tag2 = false".
		TagSet tagSet = new TagSet();

		//4. Adding 2 new tags successfully (tag1, tag2).

		Tag theFirstTag = tagSet.new Tag("tag1", false);
		
			     try {
				tagSet.addTag(theFirstTag);
				} catch (com.bravoria.rpw.filelibrary.DuplicateTagException tag_e) {
					System.out.println("error");
 				};

			  //5. Adding tag1 again.

			try {
				// Adding the same object again throws DuplicateTagException.
				tagSet.addTag(theFirstTag);
 				} catch (com.bravoria.rpw.filelibrary.DuplicateTagException tag_e2) {				// this is expected to throw an exception - its ok
			};

				
			Tag theSecondTag = tagSet.new Tag("tag2", true);

			try {
				tagSet.addTag(theSecondTag);
 				} catch (com.bravoria.rpw.filelibrary.DuplicateTagException tag_e3) {
					System.out.println("error");				
				};

			
		   //6. Calling setTagValue with new name (tag2) and primitive value (false).

			  try {
			tagSet.setTagValue("tag2", false);
			   } catch (com.bravoria.rpw.filelibrary.TagNotFoundException tag_e4) {
				System.out.println("error");				
			  };
			  
			Iterator iterator = tagSet.allTags();
			   while (iterator.hasNext()) {
				Tag readTag = (Tag)iterator.next();
				System.out.println( readTag.getTagId() + " = " +	   readTag.isEnabled() );
			   }

			   //7. Calling setTagValue with existing name (tag1) and primitive value (true).

			 try {
				 tagSet.setTagValue("tag1", true);
				} catch (com.bravoria.rpw.filelibrary.TagNotFoundException tag_e5) {
					System.out.println("error");				
				};
			  
			  iterator = tagSet.allTags();
			   while (iterator.hasNext()) {
				Tag readTag = (Tag)iterator.next();
				System.out.println(readTag.getTagId() + " = " + readTag.isEnabled());
			   }

			   //8. Calling setTagValue with non-existing name (tag3) and primitive value (false).

			  try {
				tagSet.setTagValue("tag3", false);
				   } catch (com.bravoria.rpw.filelibrary.TagNotFoundException tag_e6) { }

			   // should have thrown a TNFE
			   
			   //9. Deleting tag1 successfully.
			   
			   try {
				tagSet.deleteTag("tag1");
				} catch (com.bravoria.rpw.filelibrary.TagNotFoundException tag_e7) {
					System.out.println("error");				
				};


			   //10. Deleting non-existing tag4.

			   try {
				tagSet.deleteTag("tag4");
				} catch (com.bravoria.rpw.filelibrary.TagNotFoundException tag_e8) { }

			   // should have thrown a TNFE
			   
			   //11. All tags

			   iterator = tagSet.allTags();
			   while (iterator.hasNext()) {
				Tag readTag = (Tag)iterator.next();
				System.out.println(readTag.getTagId() + " = " + readTag.isEnabled());
			   }
			}

	}
