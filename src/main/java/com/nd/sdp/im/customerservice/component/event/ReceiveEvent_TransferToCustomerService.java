/*
 * Handles an incoming app event that carries a conversationId by looking up that conversation's
 * customer-service status and, when no human agent is serving it, telling every listener
 * registered with CustomerServiceManager that the session changed. The blocking status lookup runs
 * on an RxJava I/O thread, and its result is delivered on the Android main thread. The
 * subscription field serves as a guard: while one lookup is pending, further events are ignored,
 * and the field is cleared again when the lookup completes or fails. The handler returns null in
 * every case.
 */
package com.nd.sdp.im.customerservice.component.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.receiveevent.impl.ReceiveEvent_Base;
import com.nd.sdp.im.customerservice.model.CustomerServiceStatus;
import com.nd.sdp.im.customerservice.model.CustomerServiceType;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceListener;
import com.nd.sdp.im.customerservice.basicService.CustomerServiceManager;
import com.nd.sdp.im.customerservice.basicService.http.CustomerServiceApi;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveEvent_TransferToCustomerService extends ReceiveEvent_Base {

    /**
     * Non-null only while a status lookup is pending. It is set when the chain subscribes and
     * reset to null in onCompleted or onError, which lets the next event start a new lookup.
     */
    private Subscription subscription = null;

    public ReceiveEvent_TransferToCustomerService() {
        super("com.nd.social.im/im_event_to_artificial_answering_questions", "transfer_to_customer_service", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context,
                                        final MapScriptable data) {
        return onTransfer(context, data);
    }

    private CustomerServiceApi getServiceApi() {
        return CustomerServiceManager.getInstance().getCustomerServiceApi();
    }

    private MapScriptable onTransfer(Context context, final MapScriptable data) {
        Logger.d("CustomerService", "onTranserfer:" + data.get("conversationId"));
        final String conversationId = (String) data.get("conversationId");
        // Events are dropped when conversationId is null or empty, or when a lookup is already
        // pending. For example, two events that arrive in quick succession produce a single
        // request.
        if (null == subscription && !TextUtils.isEmpty(conversationId)) {
            subscription = Observable.create(new Observable.OnSubscribe<CustomerServiceStatus>() {
                @Override
                public void call(Subscriber<? super CustomerServiceStatus> subscriber) {
                    try {
                        // Runs on the I/O scheduler because of subscribeOn. A null status is
                        // turned into an error, so the subscriber still reaches onError and clears
                        // the guard instead of waiting for a value that never comes.
                        CustomerServiceStatus status = getServiceApi().getServiceStatus(conversationId);
                        if (status == null) {
                            subscriber.onError(new RuntimeException("get status failed"));
                        } else {
                            subscriber.onNext(status);
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CustomerServiceStatus>() {
                        @Override
                        public void onCompleted() {
                            // onNext runs before onCompleted, so listeners are notified before the
                            // guard is released.
                            subscription = null;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            subscription = null;
                            throwable.printStackTrace();
                        }

                        private void handleStatus(CustomerServiceStatus status) {
                            // Listeners are only notified while no human agent is serving the conversation.
                            if (status.getCurServiceType() != CustomerServiceType.Human.getValue()) {
                                for (CustomerServiceListener listener : CustomerServiceManager.getInstance().getListeners()) {
                                    listener.onSessionChanged(conversationId);
                                }
                            }
                        }

                        @Override
                        public void onNext(CustomerServiceStatus status) {
                            handleStatus(status);
                        }
                    });
        }
        return null;
    }

}
