package com.bravoria.rpw.configuration.visitors;

import com.bravoria.rpw.abstractelements.visitors.DefaultClosureVisitor;

/**********************************************************************************************************************
 * <dl>
 *   <dt><b>Package</b><dd>com.bravoria.rpw.configuration.visitors
 **********************************************************************************************************************/
/*********************************************************************************************************************/
public class DefaultConfigurationVisitor extends DefaultClosureVisitor
{
/*********************************************************************************************************************/
/* Purpose: Convenience class                                                                                        */
/**
*   <Br><b>Purpose:</b>   The <code>DefaultConfigurationVisitor</code> is the common base of the configuration
*                         visitors and keeps the default closure visiting behaviour.
* 
**/
/*********************************************************************************************************************/
}
