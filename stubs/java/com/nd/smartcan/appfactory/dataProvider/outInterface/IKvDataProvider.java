// Stand-in for the app factory's IKvDataProvider: a component's key-value data, asked by key.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

public interface IKvDataProvider {
    void addObserver(String key, IKvDataObserver observer);

    void removeObserver(String key, IKvDataObserver observer);

    String getString(String key);
}
