package com.jalbedor.sdk;

/** An ad or config reply that could not be read or parsed. */
public class RequestException extends Exception {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
