/*
 * Stores a tool name and its topics as text lines of the form key=value: one "tool" line, then one
 * "topic" line per topic. writeTopicFile creates the directory if needed and overwrites the file.
 * parseTopicFile reads a file resolved against a base URL and passes its text to parseContent,
 * which uses parseForValue to take each line's text after the first "=". If reading fails, it
 * returns a TopicFile whose tool and only topic are both "Any".
 */
package com.bravoria.rpw.processview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TopicFileParser {

  /**
   * Key prefixes shared by the writer and the parser; a file written with other values no longer
   * parses.
   */
  public static final String    TOOL_IDENTIFIER  = "tool";
  public static final String    TOPIC_IDENTIFIER = "topic";
  public static final String    VALUE_DELIMITER  = "=";
  
  /** Private constructor to prevent subclassing */  
  private TopicFileParser() {}

  /** Write the topic file */
  public static void writeTopicFile(String directory, String topicFilename, TopicFile topicFile) {
    String content = null;
    try {
      String finalDirectory = null;
      // Adds a trailing separator when it is missing so the file name can be appended directly,
      // e.g. "out" and "t.txt" give "out/t.txt" where the separator is "/".
      if(!directory.endsWith(File.separator)) {
        finalDirectory = new StringBuffer(String.valueOf(directory)).append(File.separator).toString();
      } else {
        finalDirectory = directory;
      }
      File directoryExist = new File(finalDirectory);
      if(!directoryExist.exists()) {
        directoryExist.mkdirs();
      }
      directoryExist = null;
      
      FileOutputStream fos = new FileOutputStream(new StringBuffer(String.valueOf(finalDirectory)).append(topicFilename).toString(), false); 
      StringBuffer buffer = new StringBuffer();

      buffer.append(TOOL_IDENTIFIER);
      buffer.append(VALUE_DELIMITER);
      buffer.append(topicFile.getTool());
      buffer.append(System.getProperty("line.separator"));
      
      for(Iterator topics = topicFile.getTopics(); topics.hasNext();) {
        String topic = (String)topics.next();
        buffer.append(TOPIC_IDENTIFIER);
        buffer.append(VALUE_DELIMITER);
        buffer.append(topic);
        buffer.append(System.getProperty("line.separator"));
      }
      
      fos.write(buffer.toString().getBytes());  
      fos.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /** Parse the topic file */  
  public static TopicFile parseTopicFile(URL documentBase, String topicFilename) {
  
    String content = null;
    
    try {
      
	    InputStream inStream = new URL(documentBase,topicFilename).openStream();
	      int c;
	      ByteArrayOutputStream result = new ByteArrayOutputStream();
	      while ((c=inStream.read())!=-1)
	      {
	        result.write(c);
	      }
	      content = result.toString();
	      inStream.close();
	      inStream = null;
    } catch(Exception e) {
      e.printStackTrace();
      TopicFile topic = new TopicFile();
      topic.setTool("Any");
      topic.addTopic("Any");
      return topic;
    }
    
    return parseContent(content);
  }

  /** Parse the file */  
  private static TopicFile parseContent(String content) {

    TopicFile topicFile = new TopicFile();
    
    // Each character of the separator acts as a delimiter, so with "\r\n" either character splits
    // a line and blank lines are dropped.
    StringTokenizer lineTokenizer = new StringTokenizer(content, System.getProperty("line.separator"));
    
    String lineToParse = null;
    String value = null;
    while(lineTokenizer.hasMoreElements()) {
      lineToParse = (String)lineTokenizer.nextElement();
      value = parseForValue(lineToParse);
      // Only the prefix is tested, and lines that start with neither key are ignored.
      if(lineToParse.startsWith(TOOL_IDENTIFIER)) {
        topicFile.setTool(value);
      } else if(lineToParse.startsWith(TOPIC_IDENTIFIER)) {
        topicFile.addTopic(value);
      }
    }
    return topicFile;
  }
  
  /** Parse a line for the value */  
  private static String parseForValue(String lineToParse) {
    // Without "=", indexOf gives -1 and the whole trimmed line is kept; for example "topic= A "
    // yields "A".
    int delimiterIndex = lineToParse.indexOf(VALUE_DELIMITER);
    return lineToParse.substring(delimiterIndex+1).trim();
  }
}
