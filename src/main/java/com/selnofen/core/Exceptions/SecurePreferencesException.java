package com.selnofen.core.Exceptions;

/** A stored preference that cannot be read back (unchecked). */
public class SecurePreferencesException extends RuntimeException {
    public SecurePreferencesException(String message) {
        super(message);
    }
}
