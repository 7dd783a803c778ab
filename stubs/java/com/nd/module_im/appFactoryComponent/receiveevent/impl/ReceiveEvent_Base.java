// Stand-in for the IM module's app-factory event handler: the event (and handler name) it is
// registered under; the host hands it the event's data.
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public abstract class ReceiveEvent_Base {
    protected final String mEventName;
    protected final String mHandlerName;
    protected final boolean mSync;

    public ReceiveEvent_Base(String eventName, String handlerName, boolean sync) {
        mEventName = eventName;
        mHandlerName = handlerName;
        mSync = sync;
    }

    public abstract MapScriptable onRecieveEvent(Context context, MapScriptable data);
}
