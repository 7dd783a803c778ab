package com.nd.cloud.org.entity;

/**
 * The org server's answer: code 1 for success, else the error message.
 */
public class AbstractReq {
    private int code;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
