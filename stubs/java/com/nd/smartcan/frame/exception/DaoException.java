// Stand-in for the smartcan frame's DaoException: a server request that failed, with the server's
// error code and message.
package com.nd.smartcan.frame.exception;

public class DaoException extends Exception {
    private final ExtraErrorInfo mExtraErrorInfo;

    public DaoException(String code, String message) {
        super(message);
        mExtraErrorInfo = new ExtraErrorInfo(code);
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public static class ExtraErrorInfo {
        private final String mCode;

        ExtraErrorInfo(String code) {
            mCode = code;
        }

        public String getCode() {
            return mCode;
        }
    }
}
