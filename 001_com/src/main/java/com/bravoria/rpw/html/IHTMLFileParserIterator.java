package com.bravoria.rpw.html;

/**
* Defines an iterator that is used to retrieve data from a parsed HTML file.
*/
public interface IHTMLFileParserIterator
{
  /**
  * Retrieves the next HTML file parser object.
  * @return the next HTML file parser object. Null if their are no more elements to process.
  * @throws RPWHTMLFileException when an error occurs in the parsing the HTML file.
  */
  public HTMLFileParserObject next() throws RPWHTMLFileException;

  /**
  * Checks to see if their are more HTML file parser objects in this parsed HTML file.
  * @return true if their are more HTML file parser objects; false otherwise.
  */
  public boolean hasNext();

  /**
  * Resets the iterator back to the first HTML file parser object.
  */
  public void reset();
}
