/*
 * An immutable snapshot of a conversation's service state, read from a JSON object. optInt and
 * optBoolean supply defaults for missing keys: 0 for service_type, which is CustomerServiceType
 * AI's value, and false for both flags.
 */
package com.nd.sdp.im.customerservice.model;

import org.json.JSONObject;

/**
 * A conversation's service state, as the customer-service server gives it.
 */
public class CustomerServiceStatus {
    private final int mCurServiceType;
    private final boolean mHumanServiceExist;
    private final boolean mHumanEnabled;

    public CustomerServiceStatus(JSONObject json) {
        mCurServiceType = json.optInt("service_type");
        mHumanServiceExist = json.optBoolean("human_exist");
        mHumanEnabled = json.optBoolean("human_enabled");
    }

    public int getCurServiceType() {
        return mCurServiceType;
    }

    public boolean isHumanServiceExist() {
        return mHumanServiceExist;
    }

    public boolean isHumanEnabled() {
        return mHumanEnabled;
    }
}
