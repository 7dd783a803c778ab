// Stand-in for the sign-in SDK's UserAvatarDao: posts a user's new avatar to the avatar server that
// the host sets, as the signed-in user, and returns the stored avatar's path.
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UserAvatarDao {
    private static volatile String sServer;

    /** The host's setting: the avatar server's base address, ending with '/'. */
    public static void setServer(String url) {
        sServer = url;
    }

    public String setAvatar(long uid, byte[] data, String session) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(sServer + uid).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("uid", String.valueOf(UCManager.getInstance().getCurrentUserId()));
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data);
        }
        if (conn.getResponseCode() != 200) {
            throw new IOException(new String(conn.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
