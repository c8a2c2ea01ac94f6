package com.bravoria.rpw.processpublishing.applets;

/**
 * The site map generator a Publisher can be handed; the Builder hands none.
 */
public class SiteMap
{
}
