package com.bravoria.rpw.compositetree;

/**
 * A CompositeIndicator is a user interface element that is non-repository in nature,
 * which we elect to display within the composite tree for visual use by the user.
 */
public class CompositeIndicator extends CompositeNode
{
    static final long serialVersionUID = -2788138246042183873L;

    //  The severity of the indicator.  See the constants below for roles.
    private int indicatorSeverity = INFORMATION;

    //  Values that fall within the valid range of severity.
    public static final int INFORMATION = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Constructors
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * Use to create a CompositeIndicator object for eventual insertion into a CompositeTree.
     *
     * @param indicatorText the text actually displayed by this indicator.
     */
    public CompositeIndicator(String indicatorText)
    {
        super(indicatorText);
    }

    /**
     * Use to create a CompositeIndicator object with a given severity.
     *
     * @param indicatorText the text actually displayed by this indicator.
     * @param severity      one of INFORMATION, WARNING or ERROR.
     */
    public CompositeIndicator(String indicatorText, int severity)
    {
        super(indicatorText);
        // Stored exactly as given, so callers must pass one of the constants above.
        this.indicatorSeverity = severity;
    }


    //  -----------------------------------------------------------------------------------------------------------------
    //
    //  Public services supported by this class.
    //
    //  -----------------------------------------------------------------------------------------------------------------

    /**
     * @return the severity of this indicator.
     */
    public int getSeverity()
    {
        return this.indicatorSeverity;
    }


    /**
     * Obtain the text of this indicator, that is, the text actually displayed within the
     * composite tree when the indicator is added there.
     *
     * @return the text value that was passed into this record's constructor.
     */
    public String getIndicatorText()
    {
        // The text is held only by the base node, which receives it in the constructor, so it is
        // read back through toString().
        return this.toString();
    }

}
