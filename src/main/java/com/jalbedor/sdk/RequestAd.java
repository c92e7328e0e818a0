package com.jalbedor.sdk;

import android.content.Context;

import java.io.InputStream;

/** A request whose reply text parses into T. */
public abstract class RequestAd<T> {
    InputStream is;

    public abstract T parse(String reply, boolean isNotSpecial, Context context) throws RequestException;

    abstract T parseTestString() throws RequestException;
}
