// Stand-in for the app factory's IKvDataObserver: told a key's value when the provider has it.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

public interface IKvDataObserver {
    void onChange(KvDataProviderBase base, String key, String value);
}
