/*
 * Chat screen for a customer-service conversation, built on the group chat fragment. It installs a
 * CustomerServiceChatPresenter, adds a hint bar above the message list that offers a switch to a
 * human agent, and asks the presenter for the service status once the activity exists. The
 * presenter reports back through the ServiceView methods: showServiceStatus decides whether the
 * hint is shown, tapping the link calls switchToHuman, and showTransferSuccess or
 * showTransferError report the outcome of that switch. A failure to load closes the activity. The
 * progress dialog is created once, reused, and cancelled when the fragment is destroyed.
 */
package com.nd.sdp.im.customerservice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.common.utils.ImMaterialDialogUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.im.customerservice.R;
import com.nd.sdp.im.customerservice.model.CustomerServiceStatus;
import com.nd.sdp.im.customerservice.model.CustomerServiceType;
import com.nd.sdp.im.customerservice.util.ToastHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class CustomerServiceChatFragment extends ChatFragment_Group implements View.OnClickListener, CustomerServiceContract.ServiceView {

    private LinearLayout hintLayout = null;
    private TextView linkView = null;
    private TextView infoView = null;
    private MaterialDialog progressDialog;

    @Override
    protected void initPresenter() {
        // One presenter instance fills both the group and the chat presenter slots, so calls made
        // through either field reach the same object. onViewAttached binds this view before the
        // instance is assigned to the chat slot.
        mGroupPresenter = new CustomerServiceChatPresenter();
        mGroupPresenter.onViewAttached(this);
        mChatPresenter = mGroupPresenter;
    }

    @Override
    public void initAdapter(List<ISDPMessage> adapterData, IConversation pConv) {
        super.initAdapter(adapterData, pConv);
        // Replaces the avatar click handler with an empty one, so tapping a sender's avatar in a
        // message does nothing here.
        mAdapter.setHeadClickListener(new BaseChatItemViewHelper.HeadClickListener() {
            @Override
            public void onClick(View view, ISDPMessage msg) {
            }
        });
    }

    private void initHintView(Bundle savedInstanceState) {
        // The hint layout is inflated as a child of mRlContent. It stays GONE until the presenter
        // reports a status that calls for it.
        getLayoutInflater(savedInstanceState).inflate(R.layout.im_aiservice_layout_hint, mRlContent);
        hintLayout = (LinearLayout)mRlContent.findViewById(R.id.ll_customer_service_hint);
        infoView = (TextView) hintLayout.findViewById(R.id.tv_customer_info);
        linkView = (TextView) hintLayout.findViewById(R.id.tv_customer_service_link);
        linkView.setOnClickListener(this);
        hintLayout.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hint views must exist before refreshService is called, because showServiceStatus
        // dereferences hintLayout, infoView and linkView.
        initHintView(savedInstanceState);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRvMessages.getLayoutParams();
        // Places the message list below the hint bar, so a visible hint pushes the messages down
        // instead of covering them.
        lp.addRule(RelativeLayout.BELOW, R.id.ll_customer_service_hint);
        mRvMessages.setLayoutParams(lp);
        ((CustomerServiceContract)mGroupPresenter).refreshService();
    }

    @Override
    public List<IChatTopMenu> genTopMenus() {
        return new CustomerServiceTopMenuCreator().create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_customer_service_link) {
            ((CustomerServiceContract)mGroupPresenter).switchToHuman();
        }
    }

    @Override
    public void showServiceStatus(CustomerServiceStatus status) {
        // The hint is shown only when the current type is AI and human service both exists and is
        // enabled. A Human type, or any other combination, hides it.
        if (status.getCurServiceType() == CustomerServiceType.Human.getValue()) {
            hintLayout.setVisibility(View.GONE);
        } else if (status.getCurServiceType() == CustomerServiceType.AI.getValue()
                   && status.isHumanServiceExist()
                   && status.isHumanEnabled()){
            infoView.setText(R.string.im_customer_service_link_prefix);
            linkView.setText(R.string.im_customer_service_link_desc);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(Throwable pThrowable) {
        // Returns early when the fragment is no longer attached, since both the toast and finish
        // need an activity.
        if (getActivity() == null) {
            return;
        }
        // Uses the message derived from the exception, with the loading-failed string as the
        // fallback, and then closes the chat because the conversation could not be loaded.
        String msg = GroupExceptionUtil.getExceptionMessage(pThrowable, R.string.im_customer_service_loading_failed);
        ToastHelper.show(getActivity(), msg);
        getActivity().finish();
    }

    @Override
    public void showTransferSuccess() {
        if (hintLayout.getVisibility() != View.GONE) {
            hintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTransferError(Throwable pThrowable) {
        // A DaoException whose extra error code equals "IM-CUSTOM/USER_IS_KF" (compared ignoring
        // case) gets its own toast. Every other error falls through to the generic
        // switching-failed message.
        if (pThrowable instanceof DaoException
                && ((DaoException) pThrowable).getExtraErrorInfo().getCode().equalsIgnoreCase("IM-CUSTOM/USER_IS_KF")
                ) {
            ToastHelper.show(getActivity(), R.string.im_customer_switch_to_self_failed);
            return;
        }
        String msg = GroupExceptionUtil.getExceptionMessage(pThrowable, R.string.im_customer_service_switching_failed);
        ToastHelper.show(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the fragment's own teardown, and the dialog is then
        // cancelled so it does not remain on screen.
        mGroupPresenter.onDestroy();
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Cancels any dialog already showing, then reuses the same dialog instance, which is
        // created on the first call.
        hideLoading();
        if (progressDialog == null) {
            progressDialog = ImMaterialDialogUtil.createMaterialProgressDialog(getActivity(), null,getString(R.string.im_customer_service_loading));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
