package com.norridor.huibase.BaseAsyncManager;

/**
 * A request that could not be made, or an answer that could not be read.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
