package com.bravoria.rpw.processview;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds a tool name and an ordered list of distinct topic strings.
 */
public class TopicFile
{
  private String _tool = null;
  private Vector _topicList = null;
  
  public TopicFile() {
    _topicList = new Vector();
  } // end of constructor
  
  public void addTopic(String topic)
  {
    // Duplicates, compared with equals, are ignored, so a topic keeps the position of its first
    // insertion.
    if(!hasTopic(topic))
     _topicList.addElement(topic);
  } // end of addTopic method
  
  public void removeTopic(String topic)
  {
    // Removing a topic that is absent does nothing.
    _topicList.remove(topic);
  } // end of removeTopic method
  
  public boolean hasTopic(String topic) {
    return _topicList.contains(topic);
  } // end of hasTopic method
  
  public String getTool()
  {
    return _tool;
  } // end of getTool method
  
  public void setTool(String tool)
  {
    _tool = tool;
  } // end of setTool method
  
  public Iterator getTopics(){
    // The iterator is over the live Vector and fails fast if topics are added or removed while it
    // is in use.
    return _topicList.iterator();
  }
} // end of TopicFile
