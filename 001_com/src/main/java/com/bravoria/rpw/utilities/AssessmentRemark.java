/*
 * Records one finding: the assessed element, an explanation, and optionally a second, offending
 * element. getOffendingElementName gives a ModelElement's name, otherwise the object's toString,
 * or an empty string when none was given; getObjectName uses toString or "Null".
 */
package com.bravoria.rpw.utilities;

import com.bravoria.rpw.processmodel.ModelElement;

public class AssessmentRemark 
{
	protected Object assessedElement = null;
	private String remarkText;
	private Object offender = null;
	
	public AssessmentRemark(Object theElement, String explainingText)
	{
    	assessedElement = theElement;
    	// Copies the text, so a null explanation throws NullPointerException here.
    	remarkText = new String(explainingText);
    }

	public AssessmentRemark(Object theElement, String explainingText, Object offendingElement)
	{
		this(theElement, explainingText);
		offender = offendingElement;
	}

	public String getOffendingElementName()
	{
		if (offender == null)
		{
			return "";
		}

		if (offender instanceof ModelElement)
		{
			ModelElement element = (ModelElement)offender;
			return element.getName();
		}

		return offender.toString();
	}

	public Object getOffendingElement()
	{
		return offender;
	}

	public String getObjectName()
	{
		if (assessedElement == null)
		{
			return "Null";
		}
		else
		{
			return assessedElement.toString();
		}
	}

	public Object getAssessedElement()
	{
		return assessedElement;
	}

	public String getRemarkText()
	{
		return remarkText;
	}
}
