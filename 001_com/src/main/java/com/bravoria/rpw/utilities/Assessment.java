/*
 * Collects AssessmentRemark objects in insertion order and reports errors as soon as any remark
 * exists, whatever its text; add appends another assessment's remarks, sharing the same remark
 * objects.
 */
package com.bravoria.rpw.utilities;

import java.util.Enumeration;
import java.util.Vector;

public class Assessment
{
	private Vector myAssessments = new Vector();
	
	public void addRemark(AssessmentRemark theRemark)
	{
		myAssessments.addElement(theRemark);
	}
	
	public Enumeration assessments()
	{
		return myAssessments.elements();
	}
	
	public boolean hasErrors()
	{
		if (myAssessments.size() > 0)
		{
			return true;	
		}
		else
		{
			return false;	
		}
	}
	
	public void add(Assessment otherAssessment)
	{
		Enumeration otherEnum = otherAssessment.assessments();
		
		while(otherEnum.hasMoreElements())
		{
			myAssessments.addElement(otherEnum.nextElement());
		}
	}
}
