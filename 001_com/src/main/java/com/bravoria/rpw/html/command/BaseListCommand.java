package com.bravoria.rpw.html.command;

import com.bravoria.rpw.html.command.components.IPublishingNode;
import com.bravoria.rpw.layout.LayoutFile;
import com.bravoria.rpw.layout.LayoutNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base class for commands that emit HTML lists.
 *
 */
public abstract class BaseListCommand extends BaseHyperlinkCommand
{
   /**
    * The old name is only kept out of the emitted ul attributes. Only rpw_ul_tags is read to
    * decide whether tags are printed.
    */
   public static final String PRINT_UL_TAGS_ATTRIBUTE_OLD = "ul_tags";
   public static final String PRINT_UL_TAGS_ATTRIBUTE = "rpw_ul_tags";
   public static final String LI_TAG_OPEN = "<li>";
   public static final String LI_TAG_CLOSE = "</li>";

   protected boolean printULTags = true;
   protected boolean defaultPrintULTags = true;

   /**
    * Constructor for BaseListCommand.
    * @param pCommandString
    * @param pParamString
    */
   public BaseListCommand(String pCommandString, String pParamString)
   {
      super(pCommandString, pParamString);
   }

   /**
    * Reads the list attributes in addition to the hyperlink attributes.
    */
   protected void initializeAttributes()
   {
      super.initializeAttributes();
      printULTags = getAttributeStatus(PRINT_UL_TAGS_ATTRIBUTE, defaultPrintULTags);
   }

   /**
    * Print a list item (LI tag) to the output using the
    * the current RPWAttribute set
    * @param pLine
    *               The line to print as a list item.
    */
   protected void printListItem(String pLine)
   {
      printListItem(pLine,true);
   }

   /**
    * Print a list item (LI tag) to the output using the
    * the current RPWAttribute set
    * @param pLine
    *               The line to print as a list item.
    * @param pPrintLI    Should the LI tags be printed.
    */
   protected void printListItem(String pLine, boolean pPrintLI)
   {
      if ( pPrintLI )
      {
         printOpenListItemTag();
      }
      theGeneratedHTML.append(pLine);
      if ( pPrintLI )
      {
         printCloseListItemTag();
      }
   }

   /**
    * Print a list item (LI tag) referencing a node to the
    * output.
    * @param pNode
    * */
   protected void printListItem(LayoutNode pNode)
   {
      printListItem(pNode,true);
   }

   /**
    * Print a list item (LI tag) referencing a node to the
    * output, preceded by the node's icon.
    * @param pNode
    * */
   protected void printListItemWithIcon (LayoutNode pNode)
   {
      printListItemWithIcon(pNode,true);
   }

   /**
    * Print a list item (LI tag) referencing a node to the
    * output.
    * @param pNode
    * @param pPrintLI    Should the LI tags be printed.
    * */
   protected void printListItem(LayoutNode pNode,
                                boolean pPrintLI)
   {
      if ( pPrintLI )
      {
         printOpenListItemTag();
      }
      printHyperlink(pNode);
      if ( pPrintLI )
      {
         printCloseListItemTag();
      }
   }

   /**
    * Print a list item (LI tag) referencing a publishing node to the
    * output.
    * @param pNode com.bravoria.rpw.html.command.components.IPublishingNode
    * @param pPrintLI boolean
    */
   protected void printListItem(IPublishingNode pNode, boolean pPrintLI)
   {
      if ( pPrintLI )
      {
         printOpenListItemTag();
      }
      printHyperlink(pNode);
      if ( pPrintLI )
      {
         printCloseListItemTag();
      }
   }

   /**
    * Print a list item (LI tag) referencing a node to the
    * output, preceded by the node's icon.
    * @param pNode
    * @param pPrintLI    Should the LI tags be printed.
    * */
   protected void printListItemWithIcon (  LayoutNode pNode,
                                           boolean pPrintLI )
   {
      if ( pPrintLI )
      {
         printOpenListItemTag();
      }
      printHyperlinkWithIcon(pNode);
      if ( pPrintLI )
      {
         printCloseListItemTag();
      }
   }

   /**
    * Print a list item (LI tag) referencing the file of a node
    * to the output under the given name.
    * @param pNode
    * @param pLinkName
    * @param pPrintLI    Should the LI tags be printed.
    * */
   protected void printFileReferenceAsListItem(LayoutNode pNode,
                                               String pLinkName,
                                               boolean pPrintLI)
   {
      if ( pPrintLI )
      {
         // The node must reference a file. Unlike printListItem(LayoutNode), there is no
         // suppression check and no plain-text fallback.
         printOpenListItemTag();
      }
      printHyperlinkToFileReference(pNode.getReferencedFileLocation(),pLinkName);
      if ( pPrintLI )
      {
         printCloseListItemTag();
      }
   }

   /**
    * Print a list item (LI tag) referencing the file of a node
    * to the output under the node's tree name.
    * @param pNode
    * @param pPrintLI    Should the LI tags be printed.
    * */
   protected void printFileReferenceAsListItem( LayoutNode pNode,
                                                boolean pPrintLI )
   {
      if ( pPrintLI )
      {
         printOpenListItemTag();
      }
      String theName = pNode.getTreeName();
      printHyperlinkToFileReference(pNode.getReferencedFileLocation(),theName);
      if ( pPrintLI )
      {
         printCloseListItemTag();
      }
   }
   
   public void setDefaultPrintULTags(boolean pValue)
   {
      defaultPrintULTags = pValue;
   }

   protected void printULCloseTag()
   {
      if (printULTags)
         theGeneratedHTML.append("</ul>" + Constants.lineBreak);
   }

   protected void printULOpenTag()
   {
      if (printULTags)
      {
         theGeneratedHTML.append("<ul");
         // rpw_ attributes are already skipped by their prefix. This set also hides the old
         // unprefixed ul_tags so it does not appear on the ul tag.
         Set theTempSet = new HashSet();
         theTempSet.add(PRINT_UL_TAGS_ATTRIBUTE_OLD);
         printUnrecognizedAttributes(theTempSet);
         theGeneratedHTML.append(">"+Constants.lineBreak);
      }
   }

   /**
    * Prints the UL open tag, overriding the user's setting.
    */
   protected void printULOpenTag(boolean overrideUser)
   {
      // The user setting is restored afterwards, so the override applies to this tag only. Pair it
      // with printULCloseTag(boolean) using the same value to keep open and close tags balanced.
      boolean theDefaultState = printULTags;

      printULTags = overrideUser;

      printULOpenTag();
      
      printULTags = theDefaultState;
   }

   /**
    * Prints the UL close tag, overriding the user's setting.
    */
   protected void printULCloseTag(boolean overrideUser)
   {
      boolean theDefaultState = printULTags;

      printULTags = overrideUser;

      printULCloseTag();

      printULTags = theDefaultState;
   }

   protected void printOpenListItemTag()
   {
      theGeneratedHTML.append(LI_TAG_OPEN);
   }

   protected void printCloseListItemTag()
   {
      theGeneratedHTML.append(LI_TAG_CLOSE + Constants.lineBreak);
   }

   /**
    * Sorts the nodes and prints them as a list.
    */
   public void outputList ( List pNodes, Comparator pSorter )
   {
      if ( isEmpty(pNodes) )
         return;

      Collections.sort(pNodes,pSorter);

      if ( pNodes.size() > 0 )
      {
         
         printULOpenTag();
      
         Iterator theNodes = pNodes.iterator();
         while ( theNodes.hasNext() )
         {
            LayoutNode theNode = (LayoutNode) theNodes.next();
            printListItem(theNode);
         }
         printULCloseTag();
      }
   }

   /**
    * Returns true if the list holds nothing but suppressed files.
    */
   public boolean isEmpty ( List pLayoutNodes )
   {
      Iterator theNodeIt = pLayoutNodes.iterator();
      while ( theNodeIt.hasNext() )
      {
         Object theNode = theNodeIt.next();
         if ( theNode instanceof LayoutFile )
         {
            LayoutFile theFile = (LayoutFile) theNode;
            if ( !theFile.isSuppressed() )
               return false;
         }
         else
         {
            return false;
         }
      }

      return true;
   }
}
