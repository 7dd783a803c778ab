// Stand-in for the IM module's chat screen: a bar of top menus above mRlContent, which holds the
// message list (mRvMessages) and the bottom view.
package com.nd.module_im.im.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class ChatFragment extends Fragment {
    protected RelativeLayout mRlContent;
    protected RecyclerView mRvMessages;
    protected ChatAdapter mAdapter;
    protected IConversation mConversation;
    private ChatBottomView mBottomView;

    public abstract List<IChatTopMenu> genTopMenus();

    /** The support library's form, which chat fragments call. */
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return getLayoutInflater();
    }

    public ChatBottomView getBottomView() {
        return mBottomView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topMenus = new LinearLayout(context);
        for (final IChatTopMenu menu : genTopMenus()) {
            TextView item = new TextView(context);
            item.setText(menu.getName(context));
            item.setCompoundDrawablesWithIntrinsicBounds(0, menu.getICon(), 0, 0);
            item.setTag(menu.getSortName());
            item.setOnClickListener(v -> menu.onClick(getActivity(), mConversation));
            topMenus.addView(item);
        }
        root.addView(topMenus);
        mRlContent = new RelativeLayout(context);
        root.addView(mRlContent, new LinearLayout.LayoutParams(-1, 0, 1));
        mBottomView = new ChatBottomView(context);
        mBottomView.setId(View.generateViewId());
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, -2);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRlContent.addView(mBottomView, bottom);
        mRvMessages = new RecyclerView(context);
        mRvMessages.setLayoutManager(new LinearLayoutManager(context));
        RelativeLayout.LayoutParams messages = new RelativeLayout.LayoutParams(-1, -1);
        messages.addRule(RelativeLayout.ABOVE, mBottomView.getId());
        mRlContent.addView(mRvMessages, messages);
        return root;
    }

    public void initAdapter(List<ISDPMessage> adapterData, IConversation pConv) {
        mAdapter = new ChatAdapter(adapterData);
        mRvMessages.setAdapter(mAdapter);
    }

    /** The message list: a row per message; a tap on a row is a tap on its sender's head. */
    public static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ISDPMessage> mMessages;
        private BaseChatItemViewHelper.HeadClickListener mHeadClickListener;

        ChatAdapter(List<ISDPMessage> messages) {
            mMessages = messages;
        }

        public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
            mHeadClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ISDPMessage message = mMessages.get(position);
            ((TextView) holder.itemView).setText(String.valueOf(message));
            holder.itemView.setOnClickListener(v -> {
                if (mHeadClickListener != null) {
                    mHeadClickListener.onClick(v, message);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
