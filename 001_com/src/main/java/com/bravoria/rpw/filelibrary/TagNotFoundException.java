/*
 * Checked exception, without a message, that TagSet's setTagValue and deleteTag throw when no tag
 * has the given id.
 */
package com.bravoria.rpw.filelibrary;

public class TagNotFoundException extends java.lang.Exception 
{
		//-------------------------------------------------------------
		public TagNotFoundException(){
		//-------------------------------------------------------------
			super();
		}
}
