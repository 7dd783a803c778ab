// Stand-in for the star library's StarHttpDaoImpl: makes each request with a ClientResource from
// its factory (by default one with the platform's trust).
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Map;

public class StarHttpDaoImpl implements StarHttpDao {

    public interface ClientResourceFactory {
        ClientResource getClientResource(String uri);
    }

    private ClientResourceFactory mFactory = uri -> new ClientResource(uri, null, null);

    public void setResourceFactory(ClientResourceFactory factory) {
        mFactory = factory;
    }

    @Override
    public <T> T doGet(String url, Map<String, Object> params, Class<T> cls) throws Exception {
        return resource(url, params).get(cls);
    }

    @Override
    public <T> T doPost(String url, Object body, Map<String, Object> params, Class<T> cls) throws Exception {
        return resource(url, params).post(body, cls);
    }

    private ClientResource resource(String url, Map<String, Object> params) {
        ClientResource resource = mFactory.getClientResource(url);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                resource.bindArgument(e.getKey(), e.getValue());
            }
        }
        return resource;
    }
}
