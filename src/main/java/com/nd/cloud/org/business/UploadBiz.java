package com.nd.cloud.org.business;

import android.content.Context;

import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

public final class UploadBiz {
    private UploadBiz() {
    }

    /**
     * Uploads the local file to the content service that CsManager is set to, as fileName in the user's
     * folder; the listener hears of the outcome.
     */
    public static void upload(Context ctx, ENV_TYPE envType, String userId, String localFilePath, String fileName, IDataProcessListener listener) {
        CsManager.upload("/cloudoffice/" + userId + "/" + fileName, localFilePath, listener);
    }
}
