// Stand-in for the star library's HTTP DAO: GET and POST with JSON in and out.
package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

public interface StarHttpDao {
    /** params fill the URL's ${name} placeholders before the globals do. */
    <T> T doGet(String url, Map<String, Object> params, Class<T> cls) throws Exception;

    <T> T doPost(String url, Object body, Map<String, Object> params, Class<T> cls) throws Exception;
}
