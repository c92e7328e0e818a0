package com.selnofen.core.security;

/** A pinned key store: the Base64 key store and its password. */
public interface ICert {
    String getCert();

    char[] getKeyStore();
}
