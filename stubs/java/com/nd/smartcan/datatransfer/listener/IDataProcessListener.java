// Stand-in for the data transfer SDK's listener of an upload or a download.
package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {
    void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long sum);

    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile);

    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object retObj);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);
}
