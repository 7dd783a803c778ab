// Stand-in for the app-factory host's AppFactory: the host hands in its application at start-up,
// registers the receivers of each event name and the components' data providers; an event goes to
// the receivers registered for its name.
package com.nd.smartcan.appfactory;

import android.content.Context;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppFactory {
    private static final AppFactory INSTANCE = new AppFactory();

    private volatile Context mContext;
    private final Map<String, List<IEventReceiver>> mReceivers = new ConcurrentHashMap<>();
    private final DataCenter mDataCenter = new DataCenter();

    /** A component's receiver of an event. */
    public interface IEventReceiver {
        void onEvent(Context context, String name, MapScriptable param);
    }

    /** The components' data providers by name. */
    public static final class DataCenter {
        private final Map<String, IKvDataProvider> mProviders = new ConcurrentHashMap<>();

        public void addKvProvider(String name, IKvDataProvider provider) {
            mProviders.put(name, provider);
        }

        public IKvDataProvider getKvProvider(String name) {
            return mProviders.get(name);
        }
    }

    private AppFactory() {
    }

    public static AppFactory instance() {
        return INSTANCE;
    }

    /** The host's part: called with the application when it starts; no receiver or provider yet. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mReceivers.clear();
        mDataCenter.mProviders.clear();
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public void registerEvent(String name, IEventReceiver receiver) {
        mReceivers.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>()).add(receiver);
    }

    public void triggerEvent(Context context, String name, MapScriptable param) {
        for (IEventReceiver receiver : mReceivers.getOrDefault(name, new ArrayList<>())) {
            receiver.onEvent(context, name, param);
        }
    }

    public DataCenter getDataCenter() {
        return mDataCenter;
    }
}
