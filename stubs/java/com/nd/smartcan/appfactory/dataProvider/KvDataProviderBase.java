// Stand-in for the app factory's KvDataProviderBase: keeps each key's observers, added and removed
// by their owners, and tells them the values the provider hands out.
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KvDataProviderBase implements IKvDataProvider {
    private final Map<String, List<IKvDataObserver>> mObservers = new ConcurrentHashMap<>();

    @Override
    public void addObserver(String key, IKvDataObserver observer) {
        mObservers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
    }

    @Override
    public void removeObserver(String key, IKvDataObserver observer) {
        List<IKvDataObserver> observers = mObservers.get(key);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    protected void notifyChange(String key, String value) {
        List<IKvDataObserver> observers = mObservers.get(key);
        if (observers != null) {
            for (IKvDataObserver observer : observers) {
                observer.onChange(this, key, value);
            }
        }
    }
}
