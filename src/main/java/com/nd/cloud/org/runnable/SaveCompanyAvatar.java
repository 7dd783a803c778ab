/*
 * Uploads a company avatar through the content service: it points CsManager at the requested
 * environment, scales the image with a size argument of 320, and hands the scaled file to
 * UploadBiz together with the caller's listener. Exceptions thrown before or by that call are
 * delivered to the listener's onNotifyPostFail on the main thread. IgnoreProcessDataListener is an
 * adapter that ignores progress, parses the upload result into a Dentry and reports a download URL
 * through onNotifyUri.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.UploadBiz;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.IOException;

public class SaveCompanyAvatar implements Runnable {

    private final Context mContext;
    private final String mLocalFilePath;
    private final String mFileName;
    private final String mUserId;
    private final IDataProcessListener mIDataProcessListener;
    private final ENV_TYPE mEnvType;

    public SaveCompanyAvatar(Context context, String localFilePath, String fileName, String userId, ENV_TYPE envType, IDataProcessListener listener) {
        mContext = context;
        mLocalFilePath = localFilePath;
        mFileName = fileName;
        mUserId = userId;
        mIDataProcessListener = listener;
        mEnvType = envType;
    }

    @Override
    public void run() {
        try {
            // Must come before the upload so the content SDK targets the environment given in
            // mEnvType.
            resetCsEnv(mEnvType);
            // The returned path, not the original file, is what gets uploaded.
            String path = OrgUtil.scaleBitmap(CoOrgComponent.getInstance().getContext(), mLocalFilePath, 320);
            UploadBiz.upload(mContext, mEnvType, mUserId, path, mFileName, mIDataProcessListener);
        } catch (final Exception e) {
            e.printStackTrace();
            // Posted to the main thread with a null remote URL and the original, unscaled file
            // path.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mIDataProcessListener.onNotifyPostFail(null, mLocalFilePath, false, e);
                }
            });
        }
    }

    private void resetCsEnv(ENV_TYPE envType) {
        // XE and FORMAL share the formal setup; every other value falls to the pre-formal setup,
        // and a null envType throws from the switch, which run reports as a failure.
        switch (envType) {
            case XE:
            case FORMAL:
                CsManager.setAllCsSDKForFORMAL();
                break;

            case AWS:
                CsManager.setAllCsSDKForAWS();
                break;

            default:
                CsManager.setAllCsSDKForPreFORMAL();
                break;
        }
    }

    /**
     * Progress and begin events are no-ops; subclasses must supply onNotifyPostFail and
     * onNotifyUri.
     */
    public static abstract class IgnoreProcessDataListener implements IDataProcessListener {
        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long sum) {
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object retObj) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON fields are ignored so extra fields in the response do not fail parsing.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                // The result object's toString is parsed as JSON; a parse error is only printed
                // and onNotifyUri is not called.
                Dentry dentry = objectMapper.readValue(retObj.toString(), Dentry.class);
                if (dentry != null) {
                    onNotifyUri(localFilePath, CsManager.getDownCsUrlByRangePath(dentry.getPath()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public abstract void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);

        public abstract void onNotifyUri(String localFilePath, String uri);
    }
}
