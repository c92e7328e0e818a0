package com.selnofen.core.network;

import java.util.Map;

/** A failed request's status and timing. */
public interface INetworkError<E> {
    long getNetworkTimeMs();
    int getStatusCode();
    byte[] getResponseBody();
    Map<String, String> getResponseHeaders();
}
