package com.bravoria.rpw.processpublishing.applets;

/**
 * The key word index generator a Publisher can be handed: the applets'
 * KeyWordIndex (the Publisher itself builds the index through the
 * Builder's key word index launcher when the preferences ask for it).
 */
public class KeyWordIndex extends com.bravoria.rpw.applets.KeyWordIndex
{
}
