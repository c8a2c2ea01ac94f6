/*
 * Wraps one DOM node so glossary code can read and change its attributes, its text and its
 * children. Attribute getters return a fixed placeholder string when the attribute is missing.
 * Update methods change only an attribute that already exists and never add one, so a call on a
 * node without that attribute does nothing. Children are reached by index through the node's live
 * child list, and each access builds a new wrapper. Ordering uses the title, and when there is no
 * title attribute the node's own text stands in for it.
 */
package com.bravoria.rpw.rpwapplication_swt.glossary;

import java.text.Collator;
import java.util.Locale;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Wraps a DOM Node and exposes its glossary attributes and text.
 */
public class AdapterNode implements Comparable {
    /**
     * Every getter and update reads or writes through this node, so updates change the DOM
     * document it belongs to.
     */
    private Node domNode;
    /**
     * Names accepted by treeElement; the match is exact and case-sensitive.
     */
    private static String[] treeElementNames = {"rup_glossary_set", "rup_term", "rup_definition", "link"};
    /**
     * Placeholder returned by getAnchorTag when anchor_tag is absent; each *Default field below
     * plays the same role for its own getter.
     */
    private String anchorTagDefault = "NO ANCHOR TAG AVAILABLE";
    private String indexEntriesDefault = "NO INDEX ENTRIES AVAILABLE";
    private String rupTermDefault = "NO TERM AVAILABLE";
    private String iconFileDefault = "NO ICON FILE AVAILABLE";
    private String defTypeDefault = "NO TYPE IN DEFINITION AVAILABLE";
    private String referenceEntryDefault = "NO REFERENCE ENTRY AVAILABLE";
    private String definitionDefault = "NO DEFINITION AVAILABLE";
    private String linkTypeDefault = "NO LINK TYPE AVAILABLE";

    // Constructs an AdapterNode for the specified DOM node.
    public AdapterNode(Node node) {
        domNode = node;
    }

    // Returns the wrapped DOM node.
    public Node getDomNode () {
        return domNode;
    }

    /**
     * True only when elementName equals one of the four names, e.g. "rup_term" gives true but
     * "RUP_TERM" gives false; a null name throws NullPointerException from equals.
     */
    boolean treeElement (String elementName) {
        for (int i = 0; i < treeElementNames.length; i++) {
            if (elementName.equals(treeElementNames[i]))
                return true;
        }
        return false;
    }

    // Returns the DOM node type.
    public short getType () {
        return domNode.getNodeType();
    }

    // Returns a displayable form of the DOM node (tag name).
    public String getAdapterNodeName () {
        // Falls back to "No Node Name" so callers always get a displayable string.
        String nodeName = domNode.getNodeName();
        if(nodeName == null) {
            return "No Node Name";
        }
        return nodeName;
    }
		  
    /**
     * Returns the index of the specified node in the total group
     * of children.  Returns -1 if the specified node is not actually
     * a child.
     */
    public int index (AdapterNode child) {
        // Compares wrapped Nodes by reference, since child(i) makes a new wrapper on each call and
        // wrapper identity would never match; a null child scans every index and returns -1.
        int count = childCount();
        for (int i = 0; i < count; i++) {
            AdapterNode n = this.child(i);
            if (child != null && child.getDomNode() == n.getDomNode()) {
                return i;
            }
        }
        return -1;
    }
	  
    // Returns a child AdapterNode by index.
    public AdapterNode child (int searchIndex) {
        // Counts every kind of child, including whitespace text nodes; an index outside
        // 0..childCount()-1 makes DOM item return null, and the wrapper then holds null.
        Node node = domNode.getChildNodes().item(searchIndex);
        return new AdapterNode (node);
    }
	  
    // Returns the number of children according to the DOM node.
    public int childCount() {
        // The count includes text, comment and element children alike, matching the indexes
        // child() accepts.
        return domNode.getChildNodes().getLength();
    }

    public int compareTo(Object o) {
        // Builds a collator for the JVM default locale on each call and compares the two getTitle
        // values; an argument that is not an AdapterNode throws ClassCastException.
        Collator usCollator =
            Collator.getInstance(Locale.getDefault());
        AdapterNode node = (AdapterNode)o;
        return usCollator.compare(this.getTitle(), node.getTitle());
    }
	  
    public String getAnchorTag() {
        // Returns the anchor_tag value, or the placeholder when the attribute is absent; the other
        // attribute getters work the same way.
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("anchor_tag");
        if (attributeNode == null)
            return anchorTagDefault;
        String anchor_tag = attributeNode.getNodeValue();
        return anchor_tag;
    }
    
    public String getIndexEntries() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("index_entries");
        if (attributeNode == null)
            return indexEntriesDefault;
        String index_entries = attributeNode.getNodeValue();
        return index_entries;
    }
    
    /**
     * Separates a missing index_entries attribute from one whose value happens to equal the
     * placeholder text.
     */
    public boolean indexEntriesAttrExist() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("index_entries");
        if (attributeNode == null)
            return false;
        return true;
    }
    
    /**
     * Changes only an existing index_entries attribute; a node without one is left as it is.
     */
    public void updateIndexEntries(String indexEntries) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("index_entries");
        
        if (attributeNode == null)
            return;
        attributeNode.setNodeValue(indexEntries);
    }
    
    public void updateAnchorTag(String anchorTag) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("anchor_tag");
        
        if (attributeNode == null)
            return;
        attributeNode.setNodeValue(anchorTag);
    }

    public String getGlossaryTerm() {
        if (domNode.getNodeValue() != null) {
            // Trims the node value, then keeps only its first line, e.g. "  Actor\n  a role "
            // becomes "Actor"; element nodes have a null value in DOM and get the placeholder.
            String term = domNode.getNodeValue().trim();
            int x = term.indexOf("\n");
            if (x >= 0)
                term = term.substring(0, x);
            return term;
        }
        return rupTermDefault;
    }
    
    public void updateGlossaryTerm(String term) {
        short nodeType = domNode.getNodeType();
        // Only text nodes are changed; for any other node type the call is ignored.
        if (nodeType != Node.TEXT_NODE)
            return;
        
        domNode.setNodeValue(term);
    }
    
    public String getIconFile() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("icon_file");
        if (attributeNode == null)
            return iconFileDefault;
        String icon = attributeNode.getNodeValue();
        return icon;
    }
    
    public String getReferenceEntry() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("reference_entry");
        if (attributeNode == null)
            return referenceEntryDefault;
        String reference = attributeNode.getNodeValue();
        return reference;
    }
    
    public String getDefType() {
        NamedNodeMap attrs = domNode.getAttributes();
        // Reads the same "type" attribute as getLinkType; the two differ only in the placeholder
        // they return.
        Node attributeNode = attrs.getNamedItem("type");
        if (attributeNode == null)
            return defTypeDefault;
        String type = attributeNode.getNodeValue();
        return type;
    }
    
    public boolean iconFileAttrExists() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("icon_file");
        
        if (attributeNode == null)
            return false;
        return true;
    }
    
    public boolean referenceEntryAttrExists() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("reference_entry");
        
        if (attributeNode == null)
            return false;
        return true;
    }
    
    public void updateIconFile(String icon) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("icon_file");
        
        if (attributeNode == null)
            return;
        attributeNode.setNodeValue(icon);
    }
    
    public void updateReferenceEntry(String reference) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("reference_entry");
        
        if (attributeNode == null)
            return;
        attributeNode.setNodeValue(reference);
    }
    
    public void updateDefType(String type) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("type");
        
        if (attributeNode == null)
            return;
        attributeNode.setNodeValue(type);
    }
    
    public boolean defTypeAttrExists() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("type");
        
        if (attributeNode == null)
            return false;
        return true;
    }
    
    public String getLinkType() {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("type");
        if (attributeNode == null)
            return linkTypeDefault;
        String type = attributeNode.getNodeValue();
        return type;
    }
    
    public void updateLinkType(String type) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = attrs.getNamedItem("type");
        
        if (attributeNode == null)
            return;
        attributeNode.setNodeValue(type);
    }
    
    public String getTitle() {
        NamedNodeMap attrs = domNode.getAttributes();
        // The null check lets text nodes, which have no attributes, fall back to getDefinition, so
        // their title is their first trimmed line.
        Node attributeNode = (attrs == null) ? null : attrs.getNamedItem("title");
        if (attributeNode == null)
            return getDefinition();
        return attributeNode.getNodeValue();
    }
    
    public void updateTitle(String title) {
        NamedNodeMap attrs = domNode.getAttributes();
        Node attributeNode = (attrs == null) ? null : attrs.getNamedItem("title");
        // Without a title attribute this becomes updateDefinition, which acts only on text nodes,
        // so an element with no title stays unchanged.
        if (attributeNode == null) {
            updateDefinition(title);
            return;
        }
        attributeNode.setNodeValue(title);
    }
    
    public String getDefinition() {
        if (domNode.getNodeValue() != null) {
            // Same trim-and-first-line rule as getGlossaryTerm, but with the definition
            // placeholder.
            String description = domNode.getNodeValue().trim();
            
            int x = description.indexOf("\n");
            if (x >= 0)
                description = description.substring(0, x);
            
            return description;
        }
        return definitionDefault;
    }
    
    public void updateDefinition(String definition) {
        short nodeType = domNode.getNodeType();
        if (nodeType != Node.TEXT_NODE)
            return;
        
        domNode.setNodeValue(definition);
    }
}
