package com.selnofen.core.io;

/** An item of a restricted folder, filed under its timestamp; invalid items are skipped and evicted. */
public interface IRestrictedFolderItem {
    boolean isValid();

    long getItemTimestamp();
}
