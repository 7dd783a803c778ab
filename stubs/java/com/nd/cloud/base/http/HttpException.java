// Stand-in for the cloud base library's HttpException: a server's error status, with the server's text.
package com.nd.cloud.base.http;

import java.io.IOException;

public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }
}
