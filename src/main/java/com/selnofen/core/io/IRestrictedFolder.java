package com.selnofen.core.io;

import com.selnofen.core.util.SerializeException;
import java.io.FileNotFoundException;

/** A size-capped folder of items, one file per timestamp. */
public interface IRestrictedFolder<T extends IRestrictedFolderItem> {
    String put(T item);
    String replace(T item, String key) throws FileNotFoundException, SerializeException;
    String replace(T item) throws FileNotFoundException, SerializeException;
    T remove(String key);
    T remove(T item);
    T remove();
    boolean contains(String key);
    boolean contains(T item);
    String getOldestKey();
    String getOldestValidKey() throws SerializeException;
    T peek(String key) throws SerializeException;
    T peek() throws SerializeException;
}
