/*
 * A synchronous JSON-over-HTTP client for the org server. api builds the full URL from the
 * configured base, the hr/api/ prefix and optional query pairs. The one shared HttpClient sends
 * GET or POST with the current user id in a uid header and serialises any body. It then maps the
 * response into the requested class. A single ObjectMapper, reading fields by UpperCamelCase names
 * and skipping unknown properties, serves every call.
 */
package com.nd.cloud.org.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;
import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The org server's HTTP client. JSON names are the server's (PersonId), read into and written from
 * the entities' fields.
 */
public enum HttpClientGetter {
    /**
     * An enum singleton, so one client is built at class load and shared by all callers.
     */
    INSTANCE;

    private final HttpClient mClient = new HttpClient();

    public HttpClient getInstance() {
        return mClient;
    }

    /** The org server's address of an hr/api path, with the query's non-null name/value pairs. */
    public static String api(String path, Object... query) throws IOException {
        // The base is appended as is, so it must end with a slash for hr/api/ to join correctly.
        StringBuilder url = new StringBuilder(CloudConfigManager.getInstance().getJWork()).append("hr/api/").append(path);
        // query must hold names and values in pairs; an odd count makes query[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < query.length; i += 2) {
            if (query[i + 1] != null) {
                // The first kept pair opens with ?, and later ones with &. Only values are
                // URL-encoded. For example, api("x", "a", 1, "b", null, "c", "d e") gives base +
                // hr/api/x?a=1&c=d+e.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(query[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(query[i + 1]), "UTF-8"));
            }
        }
        return url.toString();
    }

    public static class HttpClient {
        /**
         * Only fields are visible, so getters and setters are ignored. A field personId maps to
         * JSON PersonId, and extra server keys are skipped instead of failing.
         */
        private final ObjectMapper mMapper = new ObjectMapper()
                .setPropertyNamingStrategy(PropertyNamingStrategies.UPPER_CAMEL_CASE)
                .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        public <T> T get(String url, Class<T> cls) throws IOException {
            return request("GET", url, null, cls);
        }

        public <T> T post(String url, Object body, Class<T> cls) throws IOException {
            return request("POST", url, body, cls);
        }

        /** Sent as the signed-in user; an error status throws HttpException with the server's text. */
        private <T> T request(String method, String url, Object body, Class<T> cls) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setRequestProperty("uid", String.valueOf(UCManager.getInstance().getCurrentUserId()));
            // With a null body no output is opened, so a POST sends no content.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                // Closing the stream finishes the request body before the response code is read.
                try (OutputStream out = conn.getOutputStream()) {
                    mMapper.writeValue(out, body);
                }
            }
            // Any 4xx or 5xx status throws with the error body as UTF-8 text, and nothing is
            // parsed into cls.
            if (conn.getResponseCode() >= 400) {
                throw new HttpException(new String(OrgUtil.readStream(conn.getErrorStream()), StandardCharsets.UTF_8));
            }
            // An empty or non-JSON success body makes readValue throw.
            return mMapper.readValue(conn.getInputStream(), cls);
        }
    }
}
