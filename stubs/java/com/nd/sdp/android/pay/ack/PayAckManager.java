// Stand-in for the payment SDK's PayAckManager: the orders whose ordering side takes the pay result
// through its own pay-side ack instead of the plain app event.
package com.nd.sdp.android.pay.ack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayAckManager {
    private static final PayAckManager INSTANCE = new PayAckManager();

    private final Map<String, IPaySideAck> mAcks = new ConcurrentHashMap<>();

    /** The ordering side's receiver of the pay result. */
    public interface IPaySideAck {
        void doPayResultWithoutAck(String event, Map<String, Object> result);
    }

    private PayAckManager() {
    }

    public static PayAckManager getInstance() {
        return INSTANCE;
    }

    /** The ordering side's part: its order takes the result through the ack. */
    public void useAck(String orderId, IPaySideAck ack) {
        mAcks.put(orderId, ack);
    }

    public boolean isOrderUseAck(String orderId) {
        return orderId != null && mAcks.containsKey(orderId);
    }

    public IPaySideAck getPaySideAck(String orderId) {
        return mAcks.get(orderId);
    }
}
