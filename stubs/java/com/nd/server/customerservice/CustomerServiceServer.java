// Stand-in for the customer-service server: an in-process HTTP server on 127.0.0.1 that keeps, per
// conversation, who serves it, whether human service exists and is enabled, and its agents.
// GET /conversations/{id}/status gives the status; POST /conversations/{id}/transfer turns it to
// human. The asking user comes in the "uid" header; errors are {"code", "message"}.
package com.nd.server.customerservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CustomerServiceServer {
    public static final int AI = 0;
    public static final int HUMAN = 1;

    /** A conversation's state; the host (or a test) may change it at any time. */
    public static final class Conversation {
        public volatile int serviceType;
        public volatile boolean humanExist;
        public volatile boolean humanEnabled;
        public final Set<Long> agents = new HashSet<>();
    }

    private final HttpServer mServer;
    private final Map<String, Conversation> mConversations = new HashMap<>();

    public CustomerServiceServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/conversations/", this::handle);
        mServer.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized Conversation addConversation(String id, int serviceType, boolean humanExist,
                                                     boolean humanEnabled, Long... agents) {
        Conversation conversation = new Conversation();
        conversation.serviceType = serviceType;
        conversation.humanExist = humanExist;
        conversation.humanEnabled = humanEnabled;
        conversation.agents.addAll(Arrays.asList(agents));
        mConversations.put(id, conversation);
        return conversation;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String uid = exchange.getRequestHeaders().getFirst("uid");
        String request = exchange.getRequestMethod() + " " + (path.length == 4 ? path[3] : "");
        int status = 200;
        JSONObject body;
        try {
            synchronized (this) {
                Conversation conversation = path.length == 4 ? mConversations.get(path[2]) : null;
                if (uid == null || !uid.matches("[1-9]\\d*")) {
                    status = 401;
                    body = error("IM-CUSTOM/UNAUTHORIZED", "未登录");
                } else if (conversation == null) {
                    status = 404;
                    body = error("IM-CUSTOM/CONVERSATION_NOT_FOUND", "会话不存在");
                } else if (request.equals("GET status")) {
                    body = status(conversation);
                } else if (!request.equals("POST transfer")) {
                    status = 405;
                    body = error("IM-CUSTOM/NOT_SUPPORTED", "不支持的请求");
                } else if (conversation.agents.contains(Long.parseLong(uid))) {
                    status = 403;
                    body = error("IM-CUSTOM/USER_IS_KF", "客服不能转人工");
                } else if (!conversation.humanExist || !conversation.humanEnabled) {
                    status = 403;
                    body = error("IM-CUSTOM/HUMAN_NOT_AVAILABLE", "人工客服不可用");
                } else {
                    conversation.serviceType = HUMAN;
                    body = status(conversation);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JSONObject status(Conversation conversation) throws JSONException {
        return new JSONObject().put("service_type", conversation.serviceType)
                .put("human_exist", conversation.humanExist)
                .put("human_enabled", conversation.humanEnabled);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
