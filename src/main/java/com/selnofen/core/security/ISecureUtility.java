package com.selnofen.core.security;

import com.selnofen.core.Exceptions.SecureUtilityException;

/** Encrypts and decrypts texts and bytes. */
public interface ISecureUtility {
    String encrypt(String cleartext) throws SecureUtilityException;
    String decrypt(String encrypttext) throws SecureUtilityException, NullPointerException;
    byte[] encrypt(byte[] cleartext) throws SecureUtilityException;
    byte[] decrypt(byte[] encrypted) throws SecureUtilityException;
}
