/*
 * Keeps a size-capped store of items in one directory, one file per item, named by the item's
 * timestamp so that the smallest number counts as the oldest. Items are written and read through
 * the IPersistence that getPersistence returns for each file path. The running byte total
 * `currentSize` is shared state: it is set by a scan at construction, then adjusted by each save,
 * eviction and delete. After a save, the oldest files are deleted until the total fits `maxSize`.
 * Changes to files and the total run under the private `lock` monitor.
 */
package com.selnofen.core.io;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.log.ILogger;
import com.selnofen.core.log.Logger;
import com.selnofen.core.storage.IPersistence;
import com.selnofen.core.storage.SecuredFilePersistence;
import com.selnofen.core.util.SerializeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * T supplies the timestamp that names each file and the validity check used by put, saveItem and
 * the no-argument peek and remove.
 */
public class BaseRestrictedFolder<T extends IRestrictedFolderItem> implements IRestrictedFolder<T> {

    // **************************** CONSTANTS **************************** /
    public static final long CAPACITY_100B = 100;
    /**
     * The capacities are binary multiples: 1KB is 1024, 1MB is 1,048,576 and 1GB is 1,073,741,824
     * bytes.
     */
    public static final long CAPACITY_1KB = 1024;
    public static final long CAPACITY_10KB = 10 * CAPACITY_1KB;
    public static final long CAPACITY_100KB = 100 * CAPACITY_1KB;
    public static final long CAPACITY_1MB = CAPACITY_1KB * CAPACITY_1KB;
    public static final long CAPACITY_10MB = 10 * CAPACITY_1MB;
    public static final long CAPACITY_100MB = 100 * CAPACITY_1MB;
    public static final long CAPACITY_1GB = CAPACITY_1KB * CAPACITY_1MB;

    // **************************** MEMBERS **************************** /
    private final Object lock = new Object();
    /**
     * Directory holding the item files; only its top-level entries are listed or counted.
     */
    private final File folder;
    /**
     * Upper bound in bytes that saveItem evicts down to; fixed at construction.
     */
    private final long maxSize;

    /**
     * Running byte total of the item files, changed only by the adjustments in this class, so
     * files changed by other code are not reflected until a new instance rescans.
     */
    private long currentSize;

    // **************************** INITIALIZATION **************************** /
    public BaseRestrictedFolder(final File folder, final long capacityBytes) throws IOException {

        // Clamps the capacity into [100 B, 1 GB]; for example, 50 becomes 100 and 5,000,000,000
        // becomes 1,073,741,824.
        maxSize = Math.min(Math.max(capacityBytes, CAPACITY_100B), CAPACITY_1GB);
        this.folder = folder;
        // The directory must exist before it is sized, so a missing folder is created first.
        ensureDirectoryExists();

        currentSize = computeFolderSize(this.folder);
    }

    public BaseRestrictedFolder(final String folderPath, final long capacityBytes) throws IOException {
        this(new File(folderPath), capacityBytes);
    }

    /**
     * An existing path that is not a directory raises IllegalArgumentException; a missing
     * directory that mkdirs cannot create raises IOException; both messages come from
     * decodeString.
     */
    private void ensureDirectoryExists() throws IOException {
        if (folder.exists()) {
            if (!folder.isDirectory()) {
                throw new IllegalArgumentException(decodeString((byte) decodeKey, 455, (byte) encodedStrings[115]));
            }
        } else if (!folder.mkdirs()) {
            final byte lengthKey = encodedStrings[824];
            throw new IOException(decodeString(lengthKey, (short) (lengthKey | 0x2a4), (byte) -encodedStrings[121]));
        }
    }

    /**
     * Compute the size of the folder
     */
    private static long computeFolderSize(final File folder) {

        // **************************** INITIALIZATION **************************** /
        long folderSize = 0;
        // listFiles returns null when the path is not a directory or cannot be read, which leaves
        // the size at 0.
        final File[] fileArray = folder.listFiles();

        // **************************** LOGIC **************************** /
        if (fileArray != null) {
            for (File file : fileArray) {
                // Only regular files are summed, so the contents of subdirectories are not
                // counted.
                if (file.isFile()) {
                    folderSize += file.length();
                }
            }
        }

        return folderSize;
    }

    // **************************** IRestrictedFolder **************************** /
    @Override
    public String put(final T item) {

        // **************************** INITIALIZATION **************************** /
        String key = null;

        // CRITICAL SECTION //
        synchronized (lock) {

            // An invalid item returns null without touching the disk.
            if (item.isValid()) {

                // **************************** INITIALIZATION **************************** /
                final String itemKey = String.valueOf(item.getItemTimestamp());
                // Items with equal timestamps map to the same file, so a later put overwrites the
                // earlier item.
                final File dataFile = new File(folder, itemKey);

                if (dataFile.exists()) {
                    // The old length is removed first because saveItem adds the new length; for
                    // example, a total of 1000 with a 300-byte old file goes to 700, then to 1100
                    // after a 400-byte write.
                    currentSize -= dataFile.length();
                }

                // **************************** LOGIC **************************** /
                if (saveItem(item, dataFile)) {
                    key = itemKey;
                }
            }
        }

        return key;
    }

    /**
     * Must be called with `lock` held, after the caller has subtracted any previous length of
     * `file`. Returns whether `file` still exists once eviction is done.
     */
    private boolean saveItem(final T item, final File file) {
        if (!item.isValid()) {
            return false;
        }
        // Save the item
        final IPersistence<T> storageDevice = getPersistence(file.getAbsolutePath());
        try {
            storageDevice.save(item);
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);
            return false;
        } catch (SerializeException e) {
            CaughtExceptionManager.handleException(e);
            return false;
        }
        // Make sure we have enough room
        currentSize += file.length();
        File oldestFile = findOldestFile();
        // Evicts the numerically smallest file until the total fits. With maxSize 1024 and a total
        // of 1300, deleting a 200-byte file gives 1100, and deleting a further 150-byte file gives
        // 950, which ends the loop.
        while (currentSize > maxSize) {
            // When the new file itself has the smallest timestamp it can be evicted, and the
            // method then reports false.
            if (file.exists()) {
                currentSize -= oldestFile.length();
                //noinspection ResultOfMethodCallIgnored
                oldestFile.delete();
                oldestFile = findOldestFile();
            } else {
                return file.exists();
            }
        }
        return file.exists();
    }

    @Override
    public String replace(final T item, final String key) throws FileNotFoundException, SerializeException {

        // **************************** INITIALIZATION **************************** /
        File itemFile;

        // **************************** LOGIC **************************** /
        // CRITICAL SECTION //
        synchronized (lock) {

            // The key must name an existing file; otherwise FileNotFoundException is thrown before
            // any change.
            itemFile = new File(folder, key);
            if (!itemFile.exists()) {
                throw new FileNotFoundException();
            }

            // The old length is subtracted so that saveItem can add the new one.
            currentSize -= itemFile.length();

            if (!saveItem(item, itemFile)) {
                // The current length is added back so that the subtraction in remove(key)
                // balances; the file is then deleted and null returned.
                currentSize += itemFile.length();
                remove(key);
                return null;
            }
        }
        return key;
    }

    @Override
    public String replace(final T item) throws FileNotFoundException, SerializeException {
        // The key is derived the same way put derives it, so this replaces the file that put wrote
        // for this timestamp.
        return replace(item, String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public T remove(final String key) {

        // CRITICAL SECTION //
        synchronized (lock) {
            final File file = new File(folder, key);
            try {
                // The item is read and its file deleted in one locked step; if the read yields
                // null, nothing is deleted and null is returned.
                return readItemFile(file, true);
            } catch (SerializeException e) {
                // A file whose contents cannot be deserialized is deleted.
                deleteQuietly(key);
                return null;
            }
        }
    }

    /**
     * Deletes a file quietly
     */
    private void deleteQuietly(final String key) {

        // CRITICAL SECTION //
        synchronized (lock) {
            try {
                final File file = new File(folder, key);
                // The length is read before the delete because File.length returns 0 once the file
                // is gone. Any Throwable is swallowed.
                currentSize -= file.length();
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    @Override
    public T remove(final T item) {
        return remove(String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public T remove() {

        // **************************** LOGIC **************************** /
        final String oldestKey = getOldestKey();

        T oldestItem = null;
        if (oldestKey != null) {
            // Each remove(key) locks separately, so another thread can act between finding the
            // oldest key and removing it.
            oldestItem = remove(oldestKey);

            // Drop invalid items until a valid one is found; a missing item ends the search
            while (oldestItem != null && !oldestItem.isValid()) {
                // After an invalid item is dropped, the next-oldest key is fetched, and the loop
                // continues until a valid item, a null read or an empty folder.
                final String oldestValidKey = getOldestKey();
                if (oldestValidKey == null) {
                    oldestItem = null;
                    break;
                }

                oldestItem = remove(oldestValidKey);
            }
        }

        return oldestItem;
    }

    @Override
    public boolean contains(final String key) {
        // Checks only that the file exists, not that it can be read or is valid.
        return new File(folder, key).exists();
    }

    @Override
    public boolean contains(final T item) {
        return contains(String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public String getOldestKey() {
        String key = null;
        // No lock is taken here, so the result can be stale by the time the caller uses the key.
        final File oldestFile = findOldestFile();
        if (oldestFile != null) {
            key = oldestFile.getName();
        }

        return key;
    }

    @Override
    public String getOldestValidKey() throws SerializeException {
        String key = null;

        // CRITICAL SECTION //
        synchronized (lock) {
            File oldestFile = findOldestFile();
            // A null oldestFile makes readItemFile return null, so an empty folder skips the loop.
            T item = readItemFile(oldestFile, false);

            // REMOVE INVALID DATA //
            while (oldestFile != null && item != null && !item.isValid()) {
                // Remove the item
                readItemFile(oldestFile, true);

                // Get the oldest file again
                oldestFile = findOldestFile();
                item = readItemFile(oldestFile, false);
            }

            // If the loop stopped because the item read as null, that file's name is still
            // returned.
            if (oldestFile != null) {
                key = oldestFile.getName();
            }
        }

        return key;
    }

    @Override
    public T peek(final String key) throws SerializeException {

        // CRITICAL SECTION //
        synchronized (lock) {
            // Reads without deleting, so currentSize is unchanged.
            return readItemFile(new File(folder, key), false);
        }
    }

    @Override
    public T peek() throws SerializeException {

        // **************************** LOGIC **************************** /
        T item = null;
        String key = getOldestKey();

        if (key != null) {
            item = peek(key);

            while (item != null && !item.isValid()) {
                // An invalid oldest item is deleted, so a later peek does not meet it again.
                deleteQuietly(key);

                key = getOldestKey();
                if (key == null) {
                    item = null;
                    break;
                }

                item = peek(key);
            }
        }

        return item;
    }

    private T readItemFile(final File file, final boolean delete) throws SerializeException {

        // **************************** INITIALIZATION **************************** /
        T item = null;

        // **************************** LOGIC **************************** /
        if (file != null) {
            // A missing file surfaces as null from readItem, and a SerializeException propagates
            // to the caller.
            item = readItem(file);
            if (item != null) {
                // The file is deleted only when an item was actually read, so
                // unreadable-but-present files stay on disk here.
                if (delete) {
                    currentSize -= file.length();
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }

        return item;
    }

    // **************************** VIRTUAL FUNCTION **************************** /
    protected IPersistence<T> getPersistence(String itemPath) {
        // Subclasses can override this to change how items are stored. The default wraps the path
        // in SecuredFilePersistence, with a second argument taken from the string table.
        return new SecuredFilePersistence<>(itemPath, decodeString((byte) -encodedStrings[280], 402, (byte) encodedStrings[5]));
    }

    // **************************** PRIVATE FUNCTION **************************** /
    private File findOldestFile() {

        // **************************** INITIALIZATION **************************** /
        File oldestFile = null;
        // Directories are listed as well, and each name is parsed as a long, so any entry whose
        // name is not a decimal long makes Long.valueOf throw NumberFormatException.
        final File[] files = folder.listFiles();

        // **************************** LOGIC **************************** /
        if (files != null && files.length != 0) {
            final ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));
            // The whole listing is sorted on every call; saveItem calls this after each eviction.
            Collections.sort(fileList, new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    File f1 = (File) o1;
                    File f2 = (File) o2;
                    return Long.valueOf(f1.getName()).compareTo(Long.valueOf(f2.getName()));
                }
            });
            // After the ascending numeric sort, index 0 holds the smallest timestamp; for example,
            // names 1700, 250 and 90000 give 250.
            oldestFile = fileList.get(0);
        }

        return oldestFile;
    }


    @SuppressWarnings("unchecked")
    private T readItem(File file) throws SerializeException {

        // **************************** INITIALIZATION **************************** /
        T workItem = null;

        // **************************** LOGIC **************************** /
        final IPersistence<T> persistence = getPersistence(file.getAbsolutePath());
        try {
            // A missing file is reported through CaughtExceptionManager and yields null.
            workItem = persistence.read();
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        }

        return workItem;
    }

    /**
     * Assigned once in the static initializer, after the string table is filled.
     */
    protected static final ILogger logger;
    /**
     * Filled by initStringTable and read by decodeString.
     */
    private static byte[] encodedStrings = null;
    /**
     * Passed by ensureDirectoryExists as decodeString's length key.
     */
    private static int decodeKey;
    private static int position;
    private static int rotation;

    /**
     * Decodes an entry of the string table
     */
    private static String decodeString(int lengthKey, int offset, short increment) {
        // The output length is 77 minus lengthKey; a lengthKey of 70, for example, gives 7
        // characters.
        final int l = 77 - lengthKey;
        final byte[] encodedStrings = BaseRestrictedFolder.encodedStrings;
        final byte[] outArr = new byte[l];
        // The table is read from index 830 - offset onward, because the index is raised before
        // each read.
        int offsetIndex = 829 - offset;
        // The first output byte is 66 + increment, and each later byte is the previous one minus
        // the next table entry.
        int increment1 = 66 + increment;

        int j = 0;
        while (true) {
            outArr[j] = (byte) increment1;
            if (++j == l) {
                // This constructor takes each character from the byte's low 8 bits, with a high
                // byte of 0. The result is interned.
                return new String(outArr, 0).intern();
            }
            ++offsetIndex;
            increment1 -= encodedStrings[offsetIndex];
        }
    }

    static {
        // The table must be filled before anything calls decodeString, so it is initialized first.
        initStringTable();
        position = 0;
        rotation = 1;
        logger = new Logger();
    }

    private static void initStringTable() {
        // The indices that decodeString reads depend on the fixed positions in this array.
        encodedStrings = new byte[]{26, 103, -9, 46, 11, 0, -6, 67, -1, 9, -13, 13, -75, 6, -20, 63, 26, -5, -78, 11, 0, -6, 67, -1,
                -9, -3, 15, -2, 19, -19, -8, -2, -7, 17, 61, -1, 9, -13, 13, -67, 2, -13, 71, -77, 84, -82, 13, -8, -2,
                -7, 17, 69, -70, -3, -3, 7, 69, -5, -78, -5, 1, 76, -1, 9, -13, 13, -70, -3, -3, 7, 69, -69, -19, 15,
                -10, -1, 1, 83, -65, -11, -6, 13, 4, -3, -21, 89, -13, 13, -79, -7, 17, -13, 0, 9, 5, -5, -5, 7, -12, 1,
                -6, 19, -8, -5, -5, 75, -1, -5, 1, 76, -1, 9, -13, 13, -87, 14, -3, 7, 69, -87, 22, -18, 83, -78, -1,
                -5, 84, -87, 5, 9, -11, 0, 15, -9, 2, -15, 76, -1, -20, 3, 69, -68, -5, -9, 13, 2, -17, 5, -3, -7, 89,
                -78, 9, -4, -11, 12, 3, -13, 82, -68, -11, 10, -14, 83, -78, -1, -5, 84, -69, -19, 15, -10, -1, 1, 83,
                -78, -1, -3, 82, -73, -11, 84, -67, -12, -6, 9, 8, 68, -66, -3, 69, -67, -15, 13, 4, -19, 15, 1, -23,
                -14, -1, 15, 1, 68, -68, -5, -9, 13, 2, -17, 5, -3, 9, 4, -14, 83, -65, -17, 13, 69, -78, -1, -5, 84,
                -83, -2, 5, 0, 1, -3, -2, 15, 1, 68, -89, 20, -15, 70, -56, -9, 3, 8, -1, -13, 36, -19, -12, 8, 43, 21,
                -78, -5, 1, 76, -1, 9, -13, 13, -82, 13, -14, -2, 9, -8, 11, -5, 7, 71, -75, 6, -20, 63, 26, -5, -78, 5,
                9, -11, 15, 36, -34, -17, -1, 20, -11, 38, -35, -3, 7, 32, -41, -5, -2, 3, 9, -5, 7, 21, -19, -14, -1,
                2, 9, 6, -17, 11, -6, 1, -5, 75, -1, 9, -13, 13, -79, 13, -8, 5, 2, -17, 84, -78, -1, -5, 84, -86, 21,
                -11, 3, 5, 2, -15, 37, -29, 8, -1, -14, -1, 41, -26, -20, 81, -1, 9, -13, 13, -78, -1, 79, -70, -3, -3,
                7, -3, 14, -3, 27, -43, 15, -8, 69, -1, 2, -15, 37, -29, 8, -1, -14, -1, 41, -26, -20, 81, -1, -34, 3,
                -7, 13, 5, -1, 1, 68, -68, -5, -9, 13, 2, -17, 5, -3, -7, 89, -73, -10, 83, -78, -1, -5, 84, -65, 65,
                -68, -5, -9, 13, 2, -17, 5, -3, -7, 13, -8, -2, -7, 17, 61, -1, 9, -13, 13, -75, 6, -20, 63, 26, -5,
                -78, -31, -18, 14, 69, -50, -19, -14, -1, 2, 9, 6, -17, 15, 1, 68, -38, -41, 3, 8, -1, -13, 82, -70, -3,
                -3, 7, -14, 83, -69, -9, 11, -15, -7, 9, -4, 11, -6, 1, 78, -75, 6, -20, -12, 1, -6, 19, -8, -5, -5, 75,
                -1, 9, -13, 13, -75, 6, -20, 63, 26, -5, -78, 13, -15, 2, 9, 4, -17, 17, 33, -37, -9, 13, 2, -17, 5, -3,
                -7, 38, -22, -17, 21, 61, -1, 2, -15, 46, -35, -3, 7, 31, -44, 3, 2, 41, -37, -10, 8, 67, -1, -31, -18,
                14, 19, -19, -14, -1, 2, 9, 6, -17, 15, 1, 30, -41, 3, 8, -1, -13, 74, -1, 9, -13, 13, -87, 8, -3, 7, 2,
                -5, 7, 71, -68, -5, -9, 13, 2, -17, 5, -3, -7, 63, 26, -5, -78, 13, -15, 2, 9, 4, -17, 17, 33, -37, -9,
                13, 2, -17, 5, -3, -7, 38, -22, -17, 21, 61, -1, 9, -13, 13, -5, -78, 5, 9, -11, 15, 36, -34, -17, -1,
                20, -11, 38, -35, -3, 7, 32, -41, -5, -2, 3, 9, -5, 7, 21, -19, -14, -1, 2, 9, 6, -17, 11, -6, 1, -5,
                75, -1, 9, -77, 12, -23, 88, -67, 2, -15, 15, -2, -6, -11, -5, 89, -69, -19, 21, -2, 0, 1, -1, 1, 68,
                -13, 13, -82, 13, -8, -2, -7, 13, -5, 7, 71, -79, 3, 8, -1, -14, -1, -9, -5, -2, 3, 13, 33, -37, -9, 13,
                2, -17, 5, -3, -7, 52, -51, 15, -10, -1, 15, -9, 11, -2, 61, -1, 13, -8, -2, -7, 17, 61, -1, -5, 1, 76,
                -1, 9, -13, 13, -79, 13, -8, 5, 2, -17, 84, -78, -1, -5, 84, -86, 21, -11, 3, 5, 13, -11, 4, 11, -2, -2,
                61, -1, 9, -13, 13, -75, 6, -20, 63, 26, -5, -78, 13, -8, -2, -7, 17, 61, -1, 9, -13, 13, -67, 2, -13,
                71, -77, 84, -82, 13, 4, -3, 68, -70, -12, 3, 2, 77, -70, -3, -3, 7, 69, -66, -3, -1, -9, -3, 13, 69,
                -82, 13, -8, -2, -7, 17, 69, -5, -78, 13, -11, 4, 11, -2, -2, 61, -1, -5, 1, 76, -1, -5, 5, -11, 11, 8,
                -11, 3, -17, 25, -19, 11, -6, 1, 27, -18, -12, -4, 16, -9, 11, -2, 61, -1, 5, 9, -11, 15, 36, -34, -17,
                -1, 20, -11, 38, -35, -3, 7, 32, -41, -5, -2, 3, 9, -5, 7, 21, -19, -14, -1, 2, 9, 6, -17, 11, -6, 1,
                -5, 75, -1};
        // Set only after the table exists; before this line the field holds 0.
        decodeKey = 40;
    }

}
