package com.bravoria.rpw.processpublishing.applets;

import com.bravoria.rpw.search.IndexApp;

/**
 * The search database generator a Publisher can be handed: the search
 * index application (the Publisher itself calls IndexApp.createIndex when
 * the preferences ask for a search index).
 */
public class SearchDB extends IndexApp
{
}
