package com.selnofen.core.util;

/** An object that cannot be turned into bytes or back. */
public class SerializeException extends Exception {
    public SerializeException(Throwable cause) {
        super(cause);
    }
}
