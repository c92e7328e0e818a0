package com.selnofen.core.io;

import com.selnofen.core.Exceptions.SecureUtilityException;
import java.io.FileNotFoundException;
import java.io.IOException;

/** A file whose contents are read and written whole. */
public interface IFile {
    String filePath();
    String read() throws SecureUtilityException;
    byte[] readBytes() throws FileNotFoundException;
    void save(String data);
    void save(byte[] data, int off, int len) throws IOException;
    void deleteFile() throws IOException;
    boolean exists();
    long lastModified();
}
