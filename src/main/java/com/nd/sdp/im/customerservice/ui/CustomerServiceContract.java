/*
 * Contract between the customer-service chat view and its presenter: the presenter reloads the
 * service status and requests a human transfer, and the view shows loading, the status, errors and
 * the transfer result.
 */
package com.nd.sdp.im.customerservice.ui;

import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.sdp.im.customerservice.model.CustomerServiceStatus;

public interface CustomerServiceContract extends IChatFragment_GroupPresenter {
    interface ServiceView extends IView {

            void showServiceStatus(CustomerServiceStatus status);

            void showError(Throwable throwable);

            void showLoading();

            void showTransferError(Throwable throwable);

            void hideLoading();

            void showTransferSuccess();
        }

    void refreshService();

    void switchToHuman();
}
