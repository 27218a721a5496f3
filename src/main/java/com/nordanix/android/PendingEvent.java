/*
 * An event that adds itself to the shared GlobalNavActivity.pendingEvents queue when constructed.
 * dispatch forwards its fields to GluJNICallback.gnsEvent and then removes the queue head.
 */
package com.nordanix.android;

public class PendingEvent {
    public PendingEvent(int type, int arg, byte[] data, char[] text) {
        eventType = type;
        eventArg  = arg;
        eventData = data;
        eventText = text;
        GlobalNavActivity.pendingEvents.add(this);
    }

    /**
     * This removes index 0, not this object, so call it only on the head of the queue.
     */
    public void dispatch() {
        GluJNICallback.gnsEvent(eventType, eventArg, eventData, eventText);
        GlobalNavActivity.pendingEvents.removeElementAt(0);
    }

    int eventType;
    int eventArg;
    byte[] eventData;
    char[] eventText;
}
