/*
 * Radio button for one payment channel. setChannelButton gives it an id, a channel key and a
 * label, then asks the shared ImageLoader for the icon and draws it on the left once a bitmap
 * arrives. getChannel returns the stored key.
 */
package com.nd.sdp.star.wallet.module.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 支付渠道单选按钮：id 为渠道的序号，左侧显示渠道图标
 */
public class ChannelButton extends RadioButton {
    private String channel;

    public ChannelButton(Context context) {
        super(context);
    }

    public void setChannelButton(int index, String channel, String iconUrl, String name) {
        // The view id is the index, so inside a RadioGroup the checked id leads straight back to
        // the channel's position; two buttons with the same index would share an id.
        setId(index);
        this.channel = channel;
        setText(name);
        // Loading is asynchronous: the label shows at once and the icon later, and a failed load
        // leaves the button without an icon.
        ImageLoader.getInstance().loadImage(iconUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap is skipped, so no empty drawable is set.
                if (loadedImage != null) {
                    setCompoundDrawablesWithIntrinsicBounds(
                            new BitmapDrawable(getResources(), loadedImage), null, null, null);
                }
            }
        });
    }

    public String getChannel() {
        return channel;
    }
}
