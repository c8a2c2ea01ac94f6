/*
 * Stand-in for the browser's JavaScript bridge, netscape.javascript.JSObject of the Java
 * plug-in, which no longer exists: Java 17's jdk.jsobject has no getWindow(Applet). A JSObject
 * here is a JavaScript object holding named members. The window of an applet is its applet
 * context, when the host that shows the applet (the browser) makes that context a JSObject:
 * the host keeps in it a member for each frame it shows a page in, whose "location" is that
 * page. Build and run with --limit-modules java.se so that this class, not jdk.jsobject's, is
 * loaded.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.StringTokenizer;

public class JSObject
{
	private HashMap _members = new HashMap();

	/**
	 * Returns the browser window showing the applet.
	 * @param applet the applet
	 * @return the applet's context, the window of its host
	 * @throws IllegalStateException if the applet is not shown by a browser window
	 */
	public static JSObject getWindow(Applet applet)
	{
		Object context = applet.getAppletContext();
		if (context instanceof JSObject)
		{
			return (JSObject)context;
		}
		// The Java plug-in's JSObject throws JSException here, not IllegalStateException.
		throw new IllegalStateException("The applet is not shown in a browser window");
	}

	/**
	 * Evaluates a chain of member names, such as parent.main.location, from this object.
	 * @param expression the member names, separated by dots
	 * @return the value of the last member
	 * @throws IllegalArgumentException if a member on the way is not an object
	 */
	public Object eval(String expression)
	{
		// Only dotted member names are followed; the real eval runs any JavaScript.
		Object value = this;
		StringTokenizer names = new StringTokenizer(expression, ".");
		while (names.hasMoreTokens())
		{
			String name = names.nextToken().trim();
			if (!(value instanceof JSObject))
			{
				throw new IllegalArgumentException(expression + ": " + name + " is not defined");
			}
			value = ((JSObject)value).getMember(name);
		}
		return value;
	}

	/**
	 * @param name the member's name
	 * @return the member's value, null if it has none
	 */
	public Object getMember(String name)
	{
		return _members.get(name);
	}

	/**
	 * @param name the member's name
	 * @param value its new value
	 */
	public void setMember(String name, Object value)
	{
		_members.put(name, value);
	}
}
