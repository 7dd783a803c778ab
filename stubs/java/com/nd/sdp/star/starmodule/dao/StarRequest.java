// Stand-in for the star library's StarRequest: one server request, run by StarCommandHelper, that
// reaches the server through its own DAO.
package com.nd.sdp.star.starmodule.dao;

public abstract class StarRequest<T> {
    private final StarHttpDaoImpl mDao = new StarHttpDaoImpl();

    public abstract T execute() throws Exception;

    public StarHttpDao getDao() {
        return mDao;
    }
}
