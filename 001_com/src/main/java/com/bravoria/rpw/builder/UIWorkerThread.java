/*
 * Runs one builder operation, picked by an integer code, on a SwingWorker subclass. The
 * constructor stores the dispatcher and the code, then names the worker from that same code.
 * construct later calls the single dispatcher method the code selects and returns null. Codes 1 to
 * 17 each match one method and one thread name; any other code matches neither switch, so nothing
 * runs and no name is set. The menu items in this package build a fresh worker in each
 * executeAction call and start it at once.
 */
package com.bravoria.rpw.builder;

import com.bravoria.rpw.rpwapplication.SwingWorker;

public class UIWorkerThread extends SwingWorker {

    /**
     * Receiver of the operation; construct calls at most one of its methods.
     */
    private IBuilderOperationDispatcher myWindow;

    /**
     * Code that selects both the thread name and the dispatcher method; in the code shown, only
     * the constructor assigns it.
     */
    private int     typeOfEvent;

    /**
     * Third constructor argument; every menu item in this package passes null for it.
     */
    private Object  arg;

    public UIWorkerThread( IBuilderOperationDispatcher theWindow,
                           int eventType,
                           Object theArg ) {
        myWindow = theWindow;
        typeOfEvent = eventType;
        arg = theArg;
        // Must come after the typeOfEvent assignment: if it ran earlier the field would still be
        // 0, no case would match and the worker would stay unnamed.
        setWorkerName();
    }

    /**
     * For example, a worker built with code 14 by SaveConfigurationMenuItem reaches
     * myWindow.save(). The result is null for every code.
     */
    public Object construct() {
        switch ( typeOfEvent ) {
            case 1: {
                myWindow.publish();
                break;
            }
            case 2 : {
                myWindow.about();
                break;
            }
            case 3 : {
                myWindow.changeRepository();
                break;
            }
            case 4 : {
                myWindow.close();
                break;
            }
            case 5 : {
                myWindow.contents();
                break;
            }
            case 6 : {
                myWindow.exit();
                break;
            }
            case 7 : {
                myWindow.exportRepository();
                break;
            }
            case 8 : {
                myWindow.extendedHelp();
                break;
            }
            case 9 : {
                myWindow.loadExtension();
                break;
            }
            case 10 : {
                myWindow.newConfiguration();
                break;
            }
            case 11 : {
                myWindow.openConfiguration();
                break;
            }
            case 12 : {
                // Code 12 comes from DeletePlugInMenuItem, so that item leads to removePlugin.
                myWindow.removePlugin();
                break;
            }
            case 13 : {
                myWindow.updateRepository();
                break;
            }
            case 14 : {
                myWindow.save();
                break;
            }
            case 15 : {
                myWindow.saveAs();
                break;
            }
            case 16 : {
                myWindow.saveAsTemplate();
                break;
            }
            case 17 : {
                // Code 17 comes from RationalDeveloperMenuItem, so that item leads to networkLink.
                myWindow.networkLink();
                break;
            }
        }
        return null;
    }

    /**
     * Uses the same codes as construct, so code 3 gives "Change Repository Thread"; an unmatched
     * code leaves the name as it was.
     */
    public void setWorkerName() {
        switch ( typeOfEvent ) {
            case 1: {
                setName( "Publish Thread" );
                break;
            }
            case 2 : {
                setName( "About Thread" );
                break;
            }
            case 3 : {
                setName( "Change Repository Thread" );
                break;
            }
            case 4 : {
                setName( "Close Thread" );
                break;
            }
            case 5 : {
                setName( "Contents Thread" );
                break;
            }
            case 6 : {
                setName( "Exit Thread" );
                break;
            }
            case 7 : {
                setName( "Export Thread" );
                break;
            }
            case 8 : {
                setName( "Extended Help Thread" );
                break;
            }
            case 9 : {
                setName( "Load Extension Thread" );
                break;
            }
            case 10 : {
                setName( "New Thread" );
                break;
            }
            case 11 : {
                setName( "Open Thread" );
                break;
            }
            case 12 : {
                setName( "Remove Thread" );
                break;
            }
            case 13 : {
                setName( "Update Thread" );
                break;
            }
            case 14 : {
                setName( "Save Thread" );
                break;
            }
            case 15 : {
                setName( "Save As Thread" );
                break;
            }
            case 16 : {
                setName( "Save As Template Thread" );
                break;
            }
            case 17 : {
                setName( "Network Link Thread" );
                break;
            }
        }
    }
}
