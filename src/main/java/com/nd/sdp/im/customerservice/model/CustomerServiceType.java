package com.nd.sdp.im.customerservice.model;

/**
 * Who serves a customer-service conversation; the value is the one the server sends.
 */
public enum CustomerServiceType {
    AI(0), Human(1);

    private final int mValue;

    CustomerServiceType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
