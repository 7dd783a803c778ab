/*
 * A process-wide holder for the customer-service plug-in. It keeps one SessionService, the API
 * client made from the host's server address, and the transfer listeners. The client stays null
 * until setServerAddress runs, and each call replaces it with a new one that holds no statuses.
 */
package com.nd.sdp.im.customerservice.basicService;

import com.nd.sdp.im.customerservice.basicService.http.CustomerServiceApi;
import com.nd.sdp.im.customerservice.basicService.session.SessionService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the plug-in's services and the listeners of transfer events.
 */
public final class CustomerServiceManager {
    private static final CustomerServiceManager INSTANCE = new CustomerServiceManager();

    /**
     * Copy-on-write, so the live list returned by getListeners can be iterated while listeners are
     * added or removed.
     */
    private final List<CustomerServiceListener> mListeners = new CopyOnWriteArrayList<>();
    private final SessionService mSessionService = new SessionService();
    /**
     * volatile, so a client set on one thread is seen by the others.
     */
    private volatile CustomerServiceApi mApi;

    private CustomerServiceManager() {
    }

    public static CustomerServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The host's setting: the address of the customer-service server.
     */
    public void setServerAddress(String address) {
        mApi = new CustomerServiceApi(address);
    }

    public CustomerServiceApi getCustomerServiceApi() {
        return mApi;
    }

    public SessionService getSessionService() {
        return mSessionService;
    }

    public void addListener(CustomerServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CustomerServiceListener listener) {
        mListeners.remove(listener);
    }

    public List<CustomerServiceListener> getListeners() {
        return mListeners;
    }
}
