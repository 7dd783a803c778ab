package com.nd.sdp.im.customerservice.basicService.http;

import com.nd.sdp.im.customerservice.model.CustomerServiceStatus;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests to the customer-service server, as the signed-in user. It keeps the last status it got
 * for each conversation. Call it off the main thread.
 */
public class CustomerServiceApi {
    private final String mAddress;
    private final Map<String, CustomerServiceStatus> mStatuses = new ConcurrentHashMap<>();

    public CustomerServiceApi(String address) {
        mAddress = address;
    }

    /**
     * The status held for the conversation, else the server's.
     */
    public CustomerServiceStatus getServiceStatus(String conversationId) throws IOException, JSONException, DaoException {
        CustomerServiceStatus status = mStatuses.get(conversationId);
        return status != null ? status : refreshServiceStatus(conversationId);
    }

    public CustomerServiceStatus refreshServiceStatus(String conversationId) throws IOException, JSONException, DaoException {
        CustomerServiceStatus status = new CustomerServiceStatus(request("GET", conversationId, "status"));
        mStatuses.put(conversationId, status);
        return status;
    }

    /**
     * Hands the conversation to a human agent; the server answers with the new status.
     */
    public void transferToHuman(String conversationId) throws IOException, JSONException, DaoException {
        mStatuses.put(conversationId, new CustomerServiceStatus(request("POST", conversationId, "transfer")));
    }

    /**
     * An error answer ({"code", "message"}) becomes a DaoException with the server's code.
     */
    private JSONObject request(String method, String conversationId, String action) throws IOException, JSONException, DaoException {
        URL url = new URL(mAddress + "/conversations/" + URLEncoder.encode(conversationId, "UTF-8") + "/" + action);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("uid", String.valueOf(UCManager.getInstance().getCurrentUserId()));
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject body = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (code >= 400) {
                throw new DaoException(body.optString("code"), body.optString("message"));
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }
}
