// Stand-in for the wallet server (with its love-fund and certificate hosts): an in-process HTTP
// server on 127.0.0.1 (and HTTPS on request) holding accounts per user, goods, issued dynamic keys,
// orders, bills, exempt-password settings, withdraw records, third accounts and donations in
// memory. The caller is the user in the "Authorization: UC <uid>" header. Bodies encrypted with the
// wallet's RSA key and the certificate endpoint are refused: nobody here has the private key.
package standin.wallet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.commons.util.security.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WalletServerStandIn {

    /** One user's wallet. */
    public static class Account {
        public boolean passwordSet;
        public String mobile;
        /** Currency code to {code, name, balance, isDouble, mstrUrl}. */
        public final Map<String, JSONObject> currencies = new LinkedHashMap<>();
        /** Currency code to the amount that may be paid without password. */
        public final Map<String, Double> exempt = new HashMap<>();
        public final List<JSONObject> withdraws = new ArrayList<>();
        public final List<JSONObject> thirdAccounts = new ArrayList<>();
        public final List<JSONObject> donations = new ArrayList<>();
        final Set<String> keys = new HashSet<>();
        final Map<String, String> smsCodes = new HashMap<>();
    }

    private static final String RSA_REFUSED = "服务端无法解密请求数据：没有对应的私钥";
    private static final String[][] ROUTES = {
            {"GET /v0\\.1/[^/]+/[^/]+/(\\d+)/passwordstatus", "pwdStatus"},
            {"GET /v0\\.1/[^/]+/[^/]+/dynamickey", "key"},
            {"GET /v0\\.1/[^/]+/[^/]+/currencies/balance", "balance"},
            {"GET /v0\\.1/[^/]+/[^/]+/(\\d+)/emoney", "balanceOld"},
            {"GET /v0\\.1/[^/]+/wallet/queryOrderStatus/([^/]+)", "orderStatus"},
            {"GET /v0\\.1/[^/]+/[^/]+/good/list/([^/]+)", "goods"},
            {"POST /v0\\.1/[^/]+/[^/]+/sdkpay", "createOrder"},
            {"POST /v0\\.1/[^/]+/[^/]+/(\\d+)/(?:bindMobile|modifyMobile)", "sms"},
            {"GET /v0\\.3/[^/]+/[^/]+/(\\d+)/orderlist", "bills"},
            {"GET /v0\\.3/[^/]+/[^/]+/order/([^/]+)", "bill"},
            {"GET /v0\\.1/[^/]+/wallet/(\\d+)/exemptPwdConfig", "exempt"},
            {"GET /v0\\.3/withdraw", "withdraws"},
            {"GET /v0\\.1/[^/]+/wallet/c/([^/]+)/queryOrder", "verifyOrder"},
            {"POST /v0\\.1/[^/]+/wallet/checkMobile", "checkMobile"},
            {"GET /v0\\.1/[^/]+/wallet/(\\d+)/lovefund/totalamount", "donateTotal"},
            {"GET /v0\\.1/[^/]+/wallet/(\\d+)/lovefund/detail", "donations"},
            {"GET /v0\\.1/withdraw/third_accounts", "thirdAccounts"},
            {"GET /v0\\.2/[^/]+/wallet/getresdata", "cert"},
            {"POST /v0\\.[12]/[^/]+/[^/]+/(?:setPassword|verifyPassword|resetPasswordCheck|payOrder|updateExemptPwdConfig)", "rsa"},
            {"POST /v0\\.3/withdraw", "rsa"},
            {"POST /v0\\.1/withdraw/third_accounts(?:/delete)?", "rsa"},
    };

    private final Map<Long, Account> mAccounts = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> mGoods = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mOrders = new ConcurrentHashMap<>();
    private final AtomicInteger mRequests = new AtomicInteger();
    private final HttpServer mServer;
    private HttpsServer mHttps;

    private WalletServerStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static WalletServerStandIn start() throws IOException {
        return new WalletServerStandIn();
    }

    /** The base address, e.g. http://127.0.0.1:41234. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Also serves over HTTPS with the key pair in the key store; returns the https address. */
    public String startHttps(KeyStore keyStore, char[] password) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mHttps.createContext("/", this::handle);
        mHttps.start();
        return "https://127.0.0.1:" + mHttps.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        if (mHttps != null) {
            mHttps.stop(0);
        }
    }

    /** Requests answered so far. */
    public int requests() {
        return mRequests.get();
    }

    public Account account(long uid) {
        return mAccounts.computeIfAbsent(uid, u -> new Account());
    }

    public synchronized void setBalance(long uid, String code, String name, double balance, boolean isDouble) {
        account(uid).currencies.put(code, new JSONObject().fluentPut("code", code).fluentPut("name", name)
                .fluentPut("balance", String.valueOf(balance)).fluentPut("isDouble", isDouble)
                .fluentPut("mstrUrl", ""));
    }

    public void addGood(String productCode, String id, String name, int num, double price, String icon) {
        mGoods.computeIfAbsent(productCode, c -> new ArrayList<>()).add(new JSONObject().fluentPut("id", id)
                .fluentPut("name", name).fluentPut("num", num).fluentPut("price", price)
                .fluentPut("price_real", price).fluentPut("unit", "元").fluentPut("icon", icon));
    }

    /** Stands in for the user-centre SMS: issues a code for the mobile and returns it. */
    public synchronized String sendSms(long uid, String mobile) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        account(uid).smsCodes.put(mobile, code);
        return code;
    }

    /** The payment side's confirmation: the order is paid. */
    public void markPaid(String orderId) {
        mOrders.get(orderId).put("status", "PAID");
    }

    private void handle(HttpExchange ex) throws IOException {
        mRequests.incrementAndGet();
        int status = 200;
        Object answer;
        try {
            answer = answer(ex);
        } catch (Refusal r) {
            status = r.status;
            answer = new JSONObject().fluentPut("code", "WALLET/REFUSED").fluentPut("message", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = new JSONObject().fluentPut("code", "WALLET/BAD_REQUEST").fluentPut("message", "请求数据错误");
        }
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object answer(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        long uid = auth != null && auth.matches("UC [1-9]\\d*") ? Long.parseLong(auth.substring(3)) : 0;
        if (uid == 0) {
            throw new Refusal(401, "未登录");
        }
        String request = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath();
        for (String[] route : ROUTES) {
            Matcher m = Pattern.compile(route[0]).matcher(request);
            if (m.matches()) {
                if (m.groupCount() > 0 && m.group(1).matches("\\d+") && !m.group(1).equals(String.valueOf(uid))) {
                    throw new Refusal(403, "无权访问其他用户的钱包");
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                return route(route[1], m, uid, query(ex.getRequestURI().getRawQuery()),
                        body.isEmpty() ? new JSONObject() : JSON.parseObject(body));
            }
        }
        throw new Refusal(404, "接口不存在: " + request);
    }

    private Object route(String name, Matcher m, long uid, Map<String, String> q, JSONObject body) {
        Account a = account(uid);
        switch (name) {
            case "pwdStatus":
                return new JSONObject().fluentPut("is_set", a.passwordSet);
            case "key":
                String key = UUID.randomUUID().toString().replace("-", "");
                a.keys.add(key);
                return new JSONObject().fluentPut("key", key);
            case "balance":
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject c : a.currencies.values()) {
                    if (q.get("code").isEmpty() || q.get("code").equals(c.getString("code"))) {
                        items.add(c);
                    }
                }
                return new JSONObject().fluentPut("items", items).fluentPut("count", items.size());
            case "balanceOld":
                return new JSONObject().fluentPut("balance", balance(a, "CHANNEL_EMONEY"));
            case "orderStatus":
                JSONObject order = order(uid, m.group(1));
                return new JSONObject().fluentPut("order_id", m.group(1)).fluentPut("status", order.get("status"));
            case "goods":
                return page(mGoods.getOrDefault(m.group(1), new ArrayList<>()), q.get("page"), q.get("rows"), "rows");
            case "createOrder":
                return createOrder(uid, a, body);
            case "sms":
                if (!body.getString("code").equals(a.smsCodes.get(body.getString("mobile")))) {
                    throw new Refusal(400, "短信验证码错误");
                }
                a.smsCodes.remove(body.getString("mobile"));
                a.mobile = body.getString("mobile");
                return new JSONObject();
            case "bills":
                List<JSONObject> bills = new ArrayList<>();
                for (JSONObject o : mOrders.values()) {
                    if (o.getLongValue("uid") == uid && matches(o, q, "year", "year", "month", "month",
                            "orderType", "order_type", "operateType", "operate_type", "channel", "channel")) {
                        bills.add(o);
                    }
                }
                return page(bills, q.get("page"), q.get("rows"), "items");
            case "bill":
                return order(uid, m.group(1));
            case "exempt":
                Double exempt = a.exempt.get(q.get("code"));
                return new JSONObject().fluentPut("code", q.get("code")).fluentPut("balance", balance(a, q.get("code")))
                        .fluentPut("exempt", exempt != null).fluentPut("exempt_amount", exempt == null ? 0 : exempt);
            case "withdraws":
                List<JSONObject> withdraws = new ArrayList<>();
                for (JSONObject w : a.withdraws) {
                    if (matches(w, q, "withdraw_type", "withdraw_type")) {
                        withdraws.add(w);
                    }
                }
                return new JSONObject().fluentPut("items", withdraws);
            case "verifyOrder":
                boolean paid = "PAID".equals(order(uid, m.group(1)).get("status"));
                return new JSONObject().fluentPut("result", paid).fluentPut("message", paid ? "支付成功" : "订单未支付");
            case "checkMobile":
                return new JSONObject().fluentPut("result", body.getString("number") != null
                        && body.getString("number").equals(a.mobile));
            case "donateTotal":
                double total = 0;
                for (JSONObject d : a.donations) {
                    total += d.getDoubleValue("amount");
                }
                return new JSONObject().fluentPut("total_amount", total);
            case "donations":
                List<JSONObject> donations = new ArrayList<>();
                for (JSONObject d : a.donations) {
                    if (matches(d, q, "year", "year", "month", "month", "currency", "currency", "channel", "channel")) {
                        donations.add(d);
                    }
                }
                int offset = Integer.parseInt(q.get("$offset"));
                int limit = Integer.parseInt(q.get("$limit"));
                return new JSONObject().fluentPut("count", donations.size()).fluentPut("items",
                        donations.subList(Math.min(offset, donations.size()), Math.min(offset + limit, donations.size())));
            case "thirdAccounts":
                return new JSONObject().fluentPut("items", a.thirdAccounts);
            case "cert":
                throw new Refusal(500, "服务端无法签发证书数据：没有对应的私钥");
            default:
                // rsa: the body must at least be the wallet's RSA ciphertext (1024-bit blocks)
                String data = body.containsKey("biz_content") ? body.getString("biz_content") : body.getString("data");
                // Only the shape is checked here: the Base64 data (biz_content, else data) must
                // decode to whole 128-byte blocks, and even then the request is refused with 400,
                // where the wallet server itself would decrypt the request and handle it.
                if (data == null || Base64.getMimeDecoder().decode(data).length % 128 != 0) {
                    throw new Refusal(400, "请求数据不是加密数据");
                }
                throw new Refusal(400, RSA_REFUSED);
        }
    }

    private JSONObject createOrder(long uid, Account a, JSONObject b) {
        JSONObject good = null;
        for (List<JSONObject> goods : mGoods.values()) {
            for (JSONObject g : goods) {
                if (g.getString("id").equals(b.getString("good_id"))) {
                    good = g;
                }
            }
        }
        if (good == null || !String.valueOf(uid).equals(b.getString("uid"))) {
            throw new Refusal(400, "商品或用户不存在");
        }
        String signed = b.getString("channel") + b.getString("client_ip") + b.getString("good_id")
                + b.getString("pay_source") + b.getString("uid");
        String key = null;
        for (String k : a.keys) {
            if (MD5.getMD5(signed + k).equals(b.getString("sign"))) {
                key = k;
            }
        }
        if (key == null) {
            throw new Refusal(400, "签名校验失败");
        }
        a.keys.remove(key);
        Calendar now = Calendar.getInstance();
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JSONObject order = new JSONObject().fluentPut("order_id", orderId).fluentPut("uid", uid)
                .fluentPut("good_id", good.get("id")).fluentPut("amount", good.get("price_real"))
                .fluentPut("num", good.get("num")).fluentPut("channel", b.getString("channel"))
                .fluentPut("order_type", "charge").fluentPut("operate_type", "in").fluentPut("status", "UNPAID")
                .fluentPut("year", String.valueOf(now.get(Calendar.YEAR)))
                .fluentPut("month", String.valueOf(now.get(Calendar.MONTH) + 1))
                .fluentPut("create_time", System.currentTimeMillis());
        mOrders.put(orderId, order);
        return new JSONObject().fluentPut("order_id", orderId).fluentPut("payment_channel", b.getString("channel"))
                .fluentPut("amount", good.get("price_real"));
    }

    private JSONObject order(long uid, String orderId) {
        JSONObject order = mOrders.get(orderId);
        if (order == null || order.getLongValue("uid") != uid) {
            throw new Refusal(404, "订单不存在");
        }
        return order;
    }

    private static String balance(Account a, String code) {
        JSONObject c = a.currencies.get(code);
        return c == null ? "0" : c.getString("balance");
    }

    /** Whether each non-empty filter (query name, item key, ...) equals the item's value. */
    private static boolean matches(JSONObject item, Map<String, String> q, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String want = q.get(pairs[i]);
            if (want != null && !want.isEmpty() && !want.equals(item.getString(pairs[i + 1]))) {
                return false;
            }
        }
        return true;
    }

    /** One page (from 1; rows 0 is all) with the total count. */
    private static JSONObject page(List<JSONObject> list, String page, String rows, String field) {
        int p = Math.max(1, Integer.parseInt(page));
        int r = Integer.parseInt(rows);
        int from = r == 0 ? 0 : Math.min((p - 1) * r, list.size());
        int to = r == 0 ? list.size() : Math.min(from + r, list.size());
        return new JSONObject().fluentPut(field, list.subList(from, to)).fluentPut("count", list.size());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
