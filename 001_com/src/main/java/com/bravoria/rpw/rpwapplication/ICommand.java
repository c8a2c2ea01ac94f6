package com.bravoria.rpw.rpwapplication;

import tellatix.IRoseItem;

/**
* A command that is dispatched from a menu item.  Part of the Command design pattern
* for launching dialogs and perfroming other actions on Rose .mdl data
*/
public interface ICommand
    {
    public String getCommandId();

    public String getMenuString();

    /**
     * Holds the actual action; Command's invoke forwards to it unchanged.
     */
    public void concreteInvoke(IRoseItem onRoseItem);


    public void invoke(IRoseItem onRoseItem);


    public boolean isApplicable(IRoseItem onRoseItem);
    }
