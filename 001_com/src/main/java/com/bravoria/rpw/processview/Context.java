package com.bravoria.rpw.processview;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds a tool name and an ordered list of topic names without duplicates.
 */
public class Context {

    /** Field _tool holds the current tool. */
	private String _tool = null;
    /** Field _topicList holds the topic names added to this context. */
	private Vector _topicList = null;

	public Context() {
		_topicList = new Vector();
	}

	/**
	 * Duplicates are ignored, so one removeTopic call removes a name entirely.
	 */
	public void addTopic(String name) {

		// only add the topic if it has not already been added
		if (!hasTopic(name)) {
			_topicList.addElement(name);
		}
	}

	public void removeTopic(String name) {
		_topicList.remove(name);
	}

	public boolean hasTopic(String name) {
		return _topicList.contains(name);
	}

	public String getTool() {
		return _tool;
	}

	public void setTool(String tool) {
		_tool = tool;
	}

	/**
	 * Iterates the live list; changing topics during iteration throws
	 * ConcurrentModificationException.
	 */
	public Iterator getTopics() {
		return _topicList.iterator();
	}

}
