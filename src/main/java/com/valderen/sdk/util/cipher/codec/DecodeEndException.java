package com.valderen.sdk.util.cipher.codec;

import java.io.IOException;

/**
 * This exception is thrown by decoders when they encounter an EOF mark in
 * their input stream.
 *
 */

public class DecodeEndException extends IOException { }
