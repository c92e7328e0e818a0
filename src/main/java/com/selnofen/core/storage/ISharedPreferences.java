package com.selnofen.core.storage;

import com.selnofen.core.Exceptions.SecurePreferencesException;

/** Preferences whose values (and optionally keys) are kept encrypted. */
public interface ISharedPreferences {
    void putString(String key, String value) throws NullPointerException;
    void putInt(String key, Integer value) throws NullPointerException;
    void putBoolean(String key, Boolean value) throws NullPointerException;
    void putLong(String key, Long value) throws NullPointerException;
    void putDouble(String key, Double value) throws NullPointerException;
    boolean containsKey(String key);
    void removeValue(String key);
    String getString(String key, String defaultValue) throws SecurePreferencesException;
    Integer getInt(String key, Integer defaultValue) throws SecurePreferencesException;
    Boolean getBoolean(String key, Boolean defaultValue) throws SecurePreferencesException;
    Long getLong(String key, Long defaultValue) throws SecurePreferencesException;
    Double getDouble(String key, Double defaultValue);
    void clear();
}
