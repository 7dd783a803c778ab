package com.nd.sdp.im.customerservice.model;

/**
 * The customer-service session of a group: its conversation.
 */
public class ServiceSession {
    private final String mConversationID;

    public ServiceSession(String conversationID) {
        mConversationID = conversationID;
    }

    public String getConversationID() {
        return mConversationID;
    }
}
