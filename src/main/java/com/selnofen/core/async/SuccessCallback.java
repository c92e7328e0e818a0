package com.selnofen.core.async;

/** A callback that is only told of success. */
public abstract class SuccessCallback<T> implements ICallback<T> {
}
