// Stand-in for the content service SDK's CsManager: the host sets each environment's content server;
// the setters pick one; an upload posts the file's bytes to it and hands its answer to the listener.
package com.nd.smartcan.content;

import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CsManager {
    private static final Map<ENV_TYPE, String> SERVERS = new ConcurrentHashMap<>();
    private static volatile String sServer;

    private CsManager() {
    }

    /** The host's setting: the content server's base address (ending with '/') for an environment. */
    public static void setServer(ENV_TYPE env, String url) {
        SERVERS.put(env, url);
    }

    public static void setAllCsSDKForFORMAL() {
        sServer = SERVERS.get(ENV_TYPE.FORMAL);
    }

    public static void setAllCsSDKForAWS() {
        sServer = SERVERS.get(ENV_TYPE.AWS);
    }

    public static void setAllCsSDKForPreFORMAL() {
        sServer = SERVERS.get(ENV_TYPE.PRE_FORMAL);
    }

    public static String getDownCsUrlByRangePath(String path) {
        return sServer + "static" + path;
    }

    /** Uploads a local file to remotePath on the chosen server; the listener gets the answer (JSON). */
    public static void upload(String remotePath, String localFilePath, IDataProcessListener listener) {
        String url = sServer + "upload?path=" + URLEncoder.encode(remotePath, StandardCharsets.UTF_8);
        listener.onNotifyBeginExecute(url, localFilePath, false);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(Files.readAllBytes(Paths.get(localFilePath)));
            }
            if (conn.getResponseCode() != 200) {
                throw new IOException(new String(conn.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
            }
            String answer = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            listener.onNotifyPostExecute(url, localFilePath, false, answer);
        } catch (IOException e) {
            listener.onNotifyPostFail(url, localFilePath, false, e);
        }
    }
}
