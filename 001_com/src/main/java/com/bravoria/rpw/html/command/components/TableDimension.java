/*
 * Holds a mutable pair of int values, width and height, set at construction and changeable through
 * setters. IProcessElementContainer.getTableDimension returns it.
 */
package com.bravoria.rpw.html.command.components;

public class TableDimension {
		private int theWidth;
		private int theHeight;
		
		public TableDimension( int pWidth, int pHeight ) {
			theWidth = pWidth;
			theHeight = pHeight;
		}
		
		public int getWidth() {
			return theWidth;
		}
		
		public int getHeight() {
			return theHeight;	
		}

        public void setHeight(int theHeight) {
          this.theHeight = theHeight;
        }

        public void setWidth(int theWidth) {
          this.theWidth = theWidth;
        }
}
