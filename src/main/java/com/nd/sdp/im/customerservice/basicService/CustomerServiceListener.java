package com.nd.sdp.im.customerservice.basicService;

/**
 * Told when a conversation is to be served by a human agent.
 */
public interface CustomerServiceListener {
    void onSessionChanged(String conversationId);
}
