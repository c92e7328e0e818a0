/*
 * Unchecked wrapper that Reflector uses to rethrow reflection failures, with the original
 * exception as its cause.
 */
package com.evvalio.unlock.boss.utils;

public class ReflectionException extends RuntimeException {

	public ReflectionException() {
		super();
	}

	public ReflectionException(Throwable e) {
		super(e);
	}
}
