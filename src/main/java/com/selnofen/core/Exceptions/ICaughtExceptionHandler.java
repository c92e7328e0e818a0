package com.selnofen.core.Exceptions;

/** Receives the exceptions that CaughtExceptionManager is handed. */
public interface ICaughtExceptionHandler {
    void handleException(Throwable throwable);
}
