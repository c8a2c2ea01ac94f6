package com.bravoria.rpw.html.command;

/**
 * <p>Generate the aggregation and extension relationship information of a node.</p>
 *
 *
 */
public class InsertRelationshipInfoCommand extends BaseListCommand  {

	// -== Data ==-

	// helper generators
	private InsertAggregrationRelationshipCommand theAggregationGenerator = null;
	private InsertExtensionRelationshipCommand    theExtensionGenerator    = null;

	// -== Initialization ==-

	/**
	 * <p>Initializes the object.</p>
	 *
	 */
	public InsertRelationshipInfoCommand()
	{
		// call super constructor
		super("InsertRelationshipInformation","" );

		// create helpers
		theAggregationGenerator = new InsertAggregrationRelationshipCommand();
		// Helpers must not add their own pre/post HTML; this command prints it once around the
		// combined output.
		theAggregationGenerator.setPrintPrePost( false );

		theExtensionGenerator = new InsertExtensionRelationshipCommand();
		theExtensionGenerator.setPrintPrePost( false );
	}

	//
	// -== Public Methods ==-
	//

	/**
	 * <p>Generate the html syntax </p>
	 *
	 * @exception RPWCommandException If an error occurs.
	 */
	public void buildHTML() throws RPWCommandException  {
		// reset the buffer
		theGeneratedHTML.setLength(0);

		// init the attributes as returned by ConfigManager
		initializeAttributes();

		// generate aggregation info
		generateAggregationInfo();

		// generate edtension info
		if( theGeneratedHTML.length() > 0 )
		{
			// okay we will have a list, close previous and open
			theGeneratedHTML.append( Constants.lineBreak );
			// A break separates the sections only when aggregation info was produced, so an empty
			// first section adds no leading break.
			theGeneratedHTML.append( "<br>" );
			theGeneratedHTML.append( Constants.lineBreak );
		}
		generateExtensionInfo();

		// The pre/post HTML wraps both sections together.
		printPrePostHTML();

		theErrorOutput.displayAssessment();
	}

	/**
	 * <p>Generate aggregation info using InsertAggregation command object.</p>
	 *
	 * @exception RPWCommandException If an error occurs.
	 */
	protected void generateAggregationInfo() throws RPWCommandException {
		// The helper gets this command's file reference, parameter, output directory, node, unique
		// file list and attributes, so it builds for the same context; all must be set before
		// getGeneratedHTML.
		theAggregationGenerator.setFileReference( getFileReference() );
		theAggregationGenerator.setParameter( getParameter() );
		theAggregationGenerator.setOutputDirectory( getOutputDirectory() );
		theAggregationGenerator.setNode( getNode() );
		theAggregationGenerator.setUniqueFileList( theUniqueFileList );
		theAggregationGenerator.setAttributes( theAttributes );
		theAggregationGenerator.setUniqueFileList( theUniqueFileList );
		// The same helper instance is reused on every call, so it is cleared before each run.
		theAggregationGenerator.clearHTML();

		String theGenerateInfo = theAggregationGenerator.getGeneratedHTML( );
		// Empty helper output adds nothing, not even line breaks.
		if( theGenerateInfo.length() > 0 ){
			theGeneratedHTML.append( Constants.lineBreak );
			theGeneratedHTML.append( theGenerateInfo );
			theGeneratedHTML.append( Constants.lineBreak );
		}

	}

	/**
	 * <p>Generate extension relationship info using InsertExtension command object.</p>
	 *
	 * @exception RPWCommandException If an error occurs.
	 * @see com.bravoria.rpw.html.command.InsertExtensionRelationshipCommand
	 */
	protected void generateExtensionInfo() throws RPWCommandException {
		// Same setup as generateAggregationInfo; keep the two in step.
		theExtensionGenerator.setFileReference( getFileReference() );
		theExtensionGenerator.setParameter( getParameter() );
		theExtensionGenerator.setOutputDirectory( getOutputDirectory() );
		theExtensionGenerator.setNode( getNode() );
		theExtensionGenerator.setUniqueFileList( theUniqueFileList );
		theExtensionGenerator.setAttributes( theAttributes );
		theExtensionGenerator.setUniqueFileList( theUniqueFileList );
		theExtensionGenerator.clearHTML();

		String theGenerateInfo = theExtensionGenerator.getGeneratedHTML( );
		if( theGenerateInfo.length() > 0 ){
			theGeneratedHTML.append( Constants.lineBreak );
			theGeneratedHTML.append( theGenerateInfo );
			theGeneratedHTML.append( Constants.lineBreak );
		}

	}
}
