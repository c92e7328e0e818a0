package com.selnofen.core.Exceptions;

/** A cipher failure (unchecked). */
public class SecureUtilityException extends RuntimeException {
    public SecureUtilityException(Throwable cause) {
        super(cause);
    }
}
