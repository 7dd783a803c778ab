/*
 * Scales the image with a size argument of 320, reads the scaled file's bytes, uploads them as the
 * avatar of the given uc id, refreshes the image cache with those bytes and passes the server's
 * result string to the listener.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;

import java.io.File;

/**
 * 提交头像
 */
public class SubmitAvatar extends AbstractRequest<String> {

    private final long mUcId;
    private final String mFilePath;

    public SubmitAvatar(long ucId, String filePath, OnRequestFinishListener<String> listener) {
        super(listener);
        mUcId = ucId;
        mFilePath = filePath;
    }

    @Override
    public void run() {
        try {
            String path = OrgUtil.scaleBitmap(CoOrgComponent.getInstance().getContext(), mFilePath, 320);
            // 读取头像文件
            byte[] data = OrgUtil.readFile(new File(path));
            String result = new UserAvatarDao().setAvatar(mUcId, data, null);
            // Runs only after setAvatar returns, so any throw before it leaves the cache untouched
            // and reports a failure instead.
            ImagesLoader.getInstance(CoOrgComponent.getInstance().getContext()).invalidate(mUcId, data);
            notifyRequestSuccess(result);
        } catch (Throwable t) {
            t.printStackTrace();
            notifyRequestFail(t);
        }
    }
}
