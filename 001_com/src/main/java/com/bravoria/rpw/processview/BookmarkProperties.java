package com.bravoria.rpw.processview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Displays a modal dialog for viewing and managing bookmark table of contents properties.
 */
public class BookmarkProperties {

	/**
	 * Column indices shared by the table, the model and the editors: 0 holds the label, 1 the
	 * editable value and 2 the browse button.
	 */
	protected int PROPERTY_COLUMN = 0;
	protected int VALUE_COLUMN = 1;
	protected int BROWSE_COLUMN = 2;
	
	protected Bookmark  _bookmark          = null;
	protected JTable	  _table             = null;
	protected JScrollPane _scrollPane        = null;
	protected BrowseButton _browseButton     = null;
		
		
	//---------------------------------------
	// Constructors
	//---------------------------------------
	/**
	 * Creates a new instance of the BookmarkProperties class.
	 */
	
	public BookmarkProperties(Bookmark topic) {
		_bookmark = topic;
		_browseButton = new BrowseButton();
		
		// The model constructor reads _bookmark and _browseButton, so both must be assigned before
		// this line.
		TopicTableModel topicModel = new TopicTableModel();		
		
		_table = new JTable(topicModel);
		_table.setPreferredScrollableViewportSize(new Dimension(500, 70));		
		_scrollPane = new JScrollPane(_table);		
		
		
		//Add custom text fields for editing values
		TopicTextField customField = new TopicTextField(_table);
		DefaultCellEditor customEditor = new DefaultCellEditor(customField);
		customEditor.setClickCountToStart(1);		
		// Registered by class: getColumnClass reports String for columns 0 and 1, but only column
		// 1 is editable.
		_table.setDefaultEditor(String.class, customEditor);
		
		//Add browse button
		_table.getColumnModel().getColumn(BROWSE_COLUMN).setCellRenderer(_browseButton);
		
		
		ButtonEditor buttonEditor = new ButtonEditor(new JCheckBox(), topicModel);
		buttonEditor.setClickCountToStart(1);		
		// Applies to the browse column because getColumnClass returns BrowseButton.class for it.
		_table.setDefaultEditor(BrowseButton.class, buttonEditor);		
		

		TableColumn column = _table.getColumnModel().getColumn(PROPERTY_COLUMN);
		column.setMinWidth(130);
		column.setMaxWidth(130);
		
		column = _table.getColumnModel().getColumn(BROWSE_COLUMN);
		column.setMinWidth(20);
		column.setMaxWidth(20);
		
		//Disable cell selection
		_table.setCellSelectionEnabled (false);
		
	}
	
	
	//---------------------------------------
	// Public methods
	//---------------------------------------
	/**
	 * Shows the modal dialog.
	 * @return The result of the user's interaction with the dialog.
	 */
	public int show() {
		int value = show(null);
		return value;
	}
	
	public int show(Component parent) {
		int value = JOptionPane.showConfirmDialog(parent, _scrollPane, Translations.getString("PROCESSVIEW_1"), JOptionPane.OK_CANCEL_OPTION);
		return value;
	}
	
	/**
	 * Gets the newly modified bookmark
	 */
	public Bookmark getChangedBookmark() {		
		return _bookmark;
	}
	
	//---------------------------------------
	// Subclasses
	//---------------------------------------
	/**
	 * The text field which displays the value of the selected row in the table.
	 */
	protected class TopicTextField extends JTextField {
		protected JTable 			_textTable 		= null;
		protected JTextField		_containerField = null;	
		protected TopicPlainDocument _document 		= null;
		
		//---------------------------------------
		// Constructors
		//---------------------------------------
		/**
		 * Creates a new instance of the TopicTextField class.
		 */
		public TopicTextField (JTable table) {
			// createDefaultModel runs inside the JTextField constructor, before these fields are
			// initialized, so the values it set are null again after construction. The document
			// keeps its own reference to the hidden field, and updates go through that reference.
			_textTable = null;    
			_containerField = null;	
			_document = null;    						
			_textTable = table;						
		}
		
		
		/**
		 * Overrides the super class method, and returns a new instance of the TopicPlainDocument class.
		 */
		@Override
		protected Document createDefaultModel() {
			// The hidden field mirrors the document's text so updateBookmark can read the whole
			// value after each change.
			_containerField = new JTextField();			
			_document = new TopicPlainDocument(_containerField);
			return _document;
		}
		
		
		//---------------------------------------
		// Nested Classes
		//---------------------------------------	
		protected class TopicPlainDocument extends PlainDocument {
			private JTextField _containerField;
			
			//---------------------------------------
			// Constructors
			//---------------------------------------
			/**
			 * Creates a new instance of the TopicPlainDocument class.
			 */
			public TopicPlainDocument(JTextField containerField) {
				super();
				_containerField = null;
				_containerField = containerField;				
			}
			
			
			/**
			 * Updates the value in the corresponding row/column
			 */
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// Every keystroke writes straight into the bookmark rather than waiting for
				// editing to stop, so the bookmark already holds typed text even if the dialog is
				// cancelled.
				super.insertString(offs, str, a);
				_containerField.setText(getText(0, getLength()));		
				updateBookmark();
			}
			
			
			/**
			 * Updates the value in the corresponding row/column
			 */
			public void remove(int offs, int len) throws BadLocationException {
				super.remove(offs, len);
				_containerField.setText(getText(0, getLength()));												
				updateBookmark();
			}
			
			/**
			 * Updates the correct field in the bookmark object.
			 */
			private void updateBookmark() {				
				// Rows 0 to 3 map to presentation name, file name, open icon and closed icon, in
				// the model's row order. Any other row, such as -1 when no cell is being edited,
				// changes nothing.
				int row = _textTable.getEditingRow();
				String valueString = _containerField.getText();
				if (row == 0) {
					_bookmark.setPresentationName(valueString);					
				} else if (row == 1) {
					_bookmark.setFileName(valueString);
				} else if (row == 2) {
					_bookmark.setOpenIconName(valueString);
				} else if (row == 3) {
					_bookmark.setClosedIconName(valueString);
				}
			}
		}
	}
	
	/**
	 * The table model which holds the bookmark data for the bookmark properties dialog box.
	 */
	protected class TopicTableModel extends AbstractTableModel {
		/**
		 * Each row is a Vector of label, value and browse cell, in column order.
		 */
		private Vector _columnNames = null;
		private Vector _data = null;
		private Vector _presentationNameRow = null;
		private Vector _linkToRow = null;
		private Vector _openIconNameRow = null;
		private Vector _closedIconNameRow = null;
				
		//---------------------------------------
		// Constructors
		//---------------------------------------
		/**
		 * Creates a new instance of the TopicTableModel class.
		 */
		public TopicTableModel() {
			
			_columnNames = new Vector();
			_columnNames.addElement(Translations.getString("PROCESSVIEW_2"));
			_columnNames.addElement(Translations.getString("PROCESSVIEW_3"));
			_columnNames.addElement("");
			
			_data = new Vector();
			
			_presentationNameRow = new Vector();			
			_presentationNameRow.addElement(Translations.getString("PROCESSVIEW_4"));			
			// A null bookmark field is shown as an empty string; the bookmark itself keeps null
			// until that cell is edited.
			if (_bookmark.getPresentationName() == null) {
				_presentationNameRow.addElement("");
			} else {
				_presentationNameRow.addElement(_bookmark.getPresentationName());					
			}
			// The presentation name row gets "" instead of a button, so no browse button is drawn
			// for it.
			_presentationNameRow.addElement("");
						
			_linkToRow = new Vector();
			_linkToRow.addElement(Translations.getString("PROCESSVIEW_5"));
			if (_bookmark.getFileName() == null) {
				_linkToRow.addElement("");
			} else {
				_linkToRow.addElement(_bookmark.getFileName());
			}
			// One BrowseButton instance serves every row and also acts as the column renderer.
			_linkToRow.addElement(_browseButton);
			
			_openIconNameRow = new Vector();
			_openIconNameRow.addElement(Translations.getString("PROCESSVIEW_6"));
			if (_bookmark.getOpenIconName() == null) {		
				_openIconNameRow.addElement("");
			} else {
				_openIconNameRow.addElement(_bookmark.getOpenIconName());	
			}
			_openIconNameRow.addElement(_browseButton);
			
			_closedIconNameRow = new Vector();
			_closedIconNameRow.addElement(Translations.getString("PROCESSVIEW_7"));			
			if (_bookmark.getClosedIconName() == null) {
				_closedIconNameRow.addElement("");
			} else {
				_closedIconNameRow.addElement(_bookmark.getClosedIconName());	
			}
			_closedIconNameRow.addElement(_browseButton);
						
			_data.addElement(_presentationNameRow);
			_data.addElement(_linkToRow);
			_data.addElement(_openIconNameRow);
			_data.addElement(_closedIconNameRow);
		}
		
		
		/**
		 * Returns the number of columns.
		 */
		@Override
		public int getColumnCount() {
			return _columnNames.size();
		}
		
		/**
		 * Returns the number of rows.
		 */
		@Override
		public int getRowCount() {			
			return _data.size();
		}
		
		/**
		 * Returns the column name.
		 */
		@Override
		public String getColumnName(int col) {
			return (String)_columnNames.elementAt(col);
		}
		
		/**
		 * Returns the data item at the given column/row.
		 */
		@Override
		public Object getValueAt(int row, int col) {
			Vector row_ = (Vector)_data.elementAt(row);
			return row_.elementAt(col);
		}
		
		
		/**
		 * Checks to which class a certain column belongs to.
		 */
		@Override
		public Class getColumnClass(int c) {
			if (c == BROWSE_COLUMN) {
				return BrowseButton.class;
			} else {
				return String.class;
			}
		}
		
		
		/**
		 * Determines which cells are editiable.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			if (col == VALUE_COLUMN) {
				return true;
			} else if (row != 0 && col == BROWSE_COLUMN) {
				return true;
			}
			return false;
		}
		
		
		/**
		 * Sets the requested data.
		 */
		@Override
		public void setValueAt(Object value, int row, int col) {
			
			// After the browse editor stops, JTable passes the editor's value, which is the
			// button, to this method; casting that to String would throw ClassCastException.
			if (col == BROWSE_COLUMN) {
				//The browse column holds no editable value
				return;												
			}

			String valueString = (String)value;
			
			if (row == 0) {
				_bookmark.setPresentationName(valueString);
				_presentationNameRow.setElementAt(valueString, col);	
			} else if (row == 1) {
				_bookmark.setFileName(valueString);
				_linkToRow.setElementAt(valueString, col);														
			} else if (row == 2) {
				_bookmark.setOpenIconName(valueString);
				_openIconNameRow.setElementAt(valueString, col);								
			} else if (row == 3) {
				_bookmark.setClosedIconName(valueString);
				_closedIconNameRow.setElementAt(valueString, col);
			}
						
			fireTableCellUpdated(row, col);
		}
	}	
	
	/**
	 * A button class descended from AbstractButton.
	 */
	protected class BrowseButton extends JButton 
		implements TableCellRenderer {
			
		//---------------------------------------
		// Constructor
		//---------------------------------------
		/**
		 * Creates a new instance of the BrowseButton class.
		 */
		public BrowseButton() {
			super("...");
			setOpaque(true);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (!(value instanceof BrowseButton)) {
				return new JLabel();
			} else {
				return this;
			}					
		}
	}
	
	/**
	 * The command class which makes the bookmark make the system call to get the path name of the file the bookmark should point to.
	 */
	public class ButtonEditor extends DefaultCellEditor {		
		
		
		protected JButton 			_button;
		protected boolean 			_isPushed;
		protected TopicTableModel 	_tableModel;
		protected int 				_row;
		
		
		//---------------------------------------
		// Constructor
		//---------------------------------------
		/**
		 * Creates a new instance of the ButtonEditor class.
		 */
		public ButtonEditor(JCheckBox checkBox, TopicTableModel tableModel) {
			// The check box only satisfies DefaultCellEditor's constructor; the component shown
			// while editing is _button.
			super(checkBox);
			// Placeholder until getTableCellEditorComponent stores the row actually being edited.
			_row = 1;
			_tableModel = tableModel;
		 	
			_button = new JButton("...");
			_button.setOpaque(true);
			_button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {					
					
					JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
					int returnVal = chooser.showOpenDialog(null);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						// Writes the chosen absolute path into the value cell of the edited row,
						// so row 2 sets the open icon name. A cancelled chooser leaves the value
						// unchanged.
						_tableModel.setValueAt(chooser.getSelectedFile().getAbsolutePath(), _row, VALUE_COLUMN);
					}
					// Editing stops whether or not a file was chosen; JTable then calls setValueAt
					// on the browse column, which the model ignores.
					fireEditingStopped();
				}
			});
		}
	
	
		/* (non-Javadoc)
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {  	    
			if (isSelected) {
				_button.setForeground(table.getSelectionForeground());
				_button.setBackground(table.getSelectionBackground());
			} else {
				_button.setForeground(table.getForeground());
				_button.setBackground(table.getBackground());
			}
			_isPushed = true;
			// The row is recorded here so the chooser's result goes to the row whose button was
			// clicked.
			_row = row;
			return _button;
		}
	
		
		/* (non-Javadoc)
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
      		_isPushed = false;
      		return _button;
		}
		
		
		/* (non-Javadoc)
		 * @see javax.swing.DefaultCellEditor#stopCellEditing()
		 */
		public boolean stopCellEditing() {
      		_isPushed = false;
      		return super.stopCellEditing();
		}
		
		
		/* (non-Javadoc)
		 * @see javax.swing.DefaultCellEditor#fireEditingStopped()
		 */
		protected void fireEditingStopped() {
      		super.fireEditingStopped();
		}
	}
}
