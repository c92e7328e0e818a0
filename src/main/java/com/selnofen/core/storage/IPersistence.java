package com.selnofen.core.storage;

import com.selnofen.core.util.SerializeException;
import java.io.FileNotFoundException;
import java.io.IOException;

/** One object kept in storage. */
public interface IPersistence<T> {
    void save(T object) throws NullPointerException, SerializeException, IOException;
    T read() throws FileNotFoundException, SerializeException;
    void delete();
    long lastSavedTimestamp();
}
