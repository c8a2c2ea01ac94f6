package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.resourcemanagement.cmservices.ICMEventsListener;

/**
 * Pairs a listener to CMEvents with the mask of the events it is interested in.
 * 
 * The mask is the logical OR-ing (inclusive) of the event flags the listener
 * wants to receive.
 * 
 */
public class CMEventsListenerData {

    private int eventMask = 0;
    private ICMEventsListener listener = null;
    
    /**
     * Both fields stay settable after construction. Changing either one changes the result of
     * equals.
     */
    public CMEventsListenerData(ICMEventsListener listener, int eventMask) {
        this.setListener(listener);
        this.setEventMask(eventMask);
    }
    
    /**
     * compares 2 CMEventListenerData instances.
     * Two CMEventListenerData objects are equal iff they have the same EventMask and 
     * their eventListeners are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CMEventsListenerData))
            return false;
        CMEventsListenerData eventsListener = (CMEventsListenerData)obj;
        // Equal only when the masks match exactly and the listeners are equal. Overlapping masks
        // are not enough.
        if (eventsListener.getEventMask()==this.getEventMask() && eventsListener.getListener().equals(this.getListener()))
            return true;
        return false;
    }
    /**
     * @return Returns the eventMask.
     */
    public int getEventMask() {
        return eventMask;
    }
    /**
     * @return Returns the listener.
     */
    public ICMEventsListener getListener() {
        return listener;
    }
    
    /**
     * is this listener interested in events of the specified type?
     * @param eventMask the event type(s).  You may specify multiple event types with the "|" operator.
     * @return true if this listener is interested in one or more of the specified event types.
     */
    public boolean isInterested(int eventMask) {
    	// True when any bit is shared. Example: stored mask 0b0101 and query 0b0110 share 0b0100,
    	// so the result is true. A zero mask on either side is never interested.
    	if ((eventMask & this.eventMask) != 0) {
    		return true;
        } else {
        	return false;
        }
    }    
    /**
     * @param eventMask The eventMask to set.
     */
    public void setEventMask(int eventMask) {
        this.eventMask = eventMask;
    }
    /**
     * @param eventListener The listener to set.
     */
    public void setListener(ICMEventsListener eventListener) {
        this.listener = eventListener;
    }
}
