package com.bravoria.rpw.applets.ruptools.application.keywordindex;

/**
 * A page that a key word of the index links to.
 */
public class Document
{
	private String title = null; //title of the page
	private String url   = null; //url of the page, relative to the site folder

	/**
	 * Class Constructor for class Document.
	 */
	public Document(String title, String url)
	{
		// KeyWordHolder compares urls to drop duplicates and titles to sort, so neither should be
		// null.
		this.title = title;
		this.url = url;
	return;
	}

	/**
	 * Get method for the title.
	 */
	public String getTitle()
	{
		return (title);
	}

	/**
	 * Get method for the url.
	 */
	public String getUrl()
	{
		return (url);
	}
}
