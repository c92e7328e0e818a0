/*
 * Stores text or bytes in one file in encrypted form and reads them back decrypted, through a
 * SecureUtility built from the key given at construction. Each read loads the whole file and then
 * decrypts it. Each save encrypts first and then replaces the file's content. Many methods first
 * build a message with decodeString, which derives characters from a static byte table filled once
 * at class load. Several methods pass caught IO failures to CaughtExceptionManager and then return
 * null or nothing, and two static counters shared by all instances are stepped modulo 128 on
 * several paths.
 */
package com.selnofen.core.io;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.Exceptions.SecureUtilityException;
import com.selnofen.core.log.Logger;
import com.selnofen.core.security.SecureUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;

public class SecuredFile implements IFile {
    private final String path;
    /**
     * Built once per instance from the constructor's key; read paths decrypt through it and save
     * paths encrypt through it.
     */
    private SecureUtility crypto;

    public SecuredFile(String filePath, String key) throws NullPointerException {
        super();
        // A null path is rejected with a NullPointerException whose message has 43 characters, the
        // length argument 29 plus 14; the key goes to SecureUtility unchecked here.
        if (filePath == null) {
            throw new NullPointerException(decodeString(368, (byte) 29, (byte) (-cipherTable[89])));
        }

        path = filePath;
        crypto = new SecureUtility(key);
    }

    @Override
    public String filePath() {
        return path;
    }

    @Override
    public String read() throws SecureUtilityException {
        decodeString(284, (byte) cipherTable[86], (byte) cipherTable[234]);
        (new Object[1])[0] = path;
        File f = new File(path);
        int bufferSize = 0;

        // For a missing file the length is 0, and the FileInputStream below then throws
        // FileNotFoundException, which the IOException handler turns into a null result.
        bufferSize = (int) f.length();

        char[] buffer = new char[bufferSize];
        StringWriter writer = new StringWriter();


        try {
            FileInputStream fis = new FileInputStream(f);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));


            // Reads until the reader reports end of stream with -1, appending each chunk of i
            // chars; the reader decodes bytes with the platform default charset.
            while (true) {
                int i = in.read(buffer);

                if (i != -1) {
                    writer.write(buffer, 0, i);
                } else {
                    break;
                }
            }

            in.close();
            fis.close();
            // Decryption runs on the whole text after both streams are closed; a
            // SecureUtilityException from it is not caught here and reaches the caller.
            String decrypted = crypto.decrypt(writer.toString());
            decodeString((short) cipherTable[9], (byte) (-cipherTable[232]), (byte) cipherTable[234]);
            Object[] logArgs = {path, decrypted};

            return decrypted;
        } catch (IOException e) {
            // Any IOException from opening, reading or closing gives the caller null instead of an
            // exception.
            CaughtExceptionManager.handleException(e);

            decodeString((short) (146 | baseOffset), (byte) (-cipherTable[45]), (byte) cipherTable[234]);
            (new Object[1])[0] = e.getMessage();

            return null;
        }
    }

    @Override
    public byte[] readBytes() throws FileNotFoundException {
        decodeString(305, (byte) cipherTable[6], (byte) cipherTable[234]);
        (new Object[1])[0] = path;

        File f = new File(path);
        // tmp receives the whole file; buffer, of the same size, holds each later partial read
        // before it is copied into place.
        int length = (int) f.length();
        byte[] tmp = new byte[length];
        byte[] buffer = new byte[length];

        // Opened outside any try, so a missing file throws FileNotFoundException to the caller,
        // unlike the read errors below, which return null.
        FileInputStream fis = new FileInputStream(f);

        int numRead = 0;

        try {
            numRead = fis.read(tmp, 0, length);
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);

            decodeString(90, (byte) (-cipherTable[5]), (byte) cipherTable[234]);
            Object[] logArgs = {path, e.getMessage()};

            return null;
        }

        // left counts the bytes still missing. Example: a 10-byte file whose first read returns 6
        // leaves 4, and the next read's bytes are copied into tmp from index 6.
        int left = length - numRead;

        opCounterB = (opCounterA + 113) % 128;
        // Repeats while the previous read got at least one byte and bytes remain.
        while ((numRead > 0) && (left > 0)) {
            try {
                numRead = fis.read(buffer, 0, left);
                System.arraycopy(buffer, 0, tmp, length - left, numRead);
                left -= numRead;
            } catch (IOException e) {
                CaughtExceptionManager.handleException(e);

                decodeString(90, (byte) (-cipherTable[5]), (byte) cipherTable[234]);
                Object[] logArgs = {path, e.getMessage()};

                return null;
            }

            opCounterB = (opCounterA + 119) % 128;
        }

        try {
            fis.close();

            // An IOException from close also yields null instead of the decrypted bytes.
            return crypto.decrypt(tmp);
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);

            decodeString(90, (byte) (-cipherTable[5]), (byte) cipherTable[234]);
            Object[] logArgs = {path, e.getMessage()};

            return null;
        }
    }

    @Override
    public void save(String data) {
        decodeString(268, (byte) cipherTable[11], (byte) cipherTable[9]);
        (new Object[1])[0] = path;
        File f = new File(path);
        PrintStream fo = null;

        try {
            decodeString((short) cipherTable[114], (byte) cipherTable[78], (byte) cipherTable[9]);
            (new Object[1])[0] = path;
            // FileOutputStream without append replaces any existing content, so the file holds
            // only this encryption of data.
            fo = new PrintStream(new FileOutputStream(f));
            // PrintStream does not throw IOException on write, so only a failure to open the file
            // reaches the catch below.
            fo.print(crypto.encrypt(data));
            opCounterA = (opCounterB + 49) % 128;
            if ((opCounterB + 49) % 2 != 0) {

            }
        } catch (FileNotFoundException e) {
            // A file that cannot be opened is passed to the manager, and the method returns
            // normally.
            CaughtExceptionManager.handleException(e);

            decodeString(419, (byte) (cipherTable[255] + 1), (byte) cipherTable[9]);
            Object[] logArgs = {path, e.getMessage()};

        } finally {
            // fo stays null when opening failed, so only an opened stream is closed.
            if (fo != null) {
                fo.close();
            }
        }

    }

    @Override
    public void save(byte[] data, int off, int len) throws IOException {
        decodeString(326, (byte) cipherTable[6], (byte) cipherTable[9]);
        (new Object[1])[0] = path;
        File f = new File(path);
        FileOutputStream output = null;

        try {
            decodeString((short) cipherTable[114], (byte) cipherTable[78], (byte) cipherTable[9]);
            (new Object[1])[0] = path;
            output = new FileOutputStream(f);
            // The whole data array is encrypted, and the result is written in full from index 0.
            byte[] tmp = crypto.encrypt(data);
            output.write(tmp, 0, tmp.length);
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);

            decodeString(419, (byte) (cipherTable[255] + 1), (byte) cipherTable[9]);
            Object[] logArgs = {path, e.getMessage()};

        } finally {
            if (output != null) {
                // An IOException from write or close propagates to the caller, while
                // FileNotFoundException on open is handled above.
                output.close();
                opCounterA = (opCounterB + 17) % 128;
                if ((opCounterB + 17) % 2 != 0) {

                }
            }
        }

    }

    @Override
    public void deleteFile() throws IOException {
        decodeString(164, (byte) cipherTable[4], (byte) (-cipherTable[232]));
        (new Object[1])[0] = path;
        File myFile = new File(path);

        if (myFile.exists()) {
            opCounterB = (opCounterA + 117) % 128;
            // Both parity branches build the same message and delete the file, so the parity only
            // changes the counter.
            if ((opCounterA + 117) % 2 != 0) {
                decodeString(142, (byte) cipherTable[78], (byte) (-cipherTable[232]));

                myFile.delete();
            } else {
                decodeString(142, (byte) cipherTable[78], (byte) (-cipherTable[232]));

                myFile.delete();
            }
        } else {
            // A missing file is reported by throwing an IOException, so callers that need no
            // exception check exists first.
            decodeString(215, (byte) (cipherTable[255] + 1), (byte) (-cipherTable[232]));
            (new Object[1])[0] = path;

            String message = decodeString((short) cipherTable[52], (byte) cipherTable[9], (byte) (cipherTable[9] | 0xD));
            IOException ex = null;

            opCounterA = (opCounterB + 7) % 128;
            if ((opCounterB + 7) % 2 == 0) {
                ex = new IOException(message);
            } else {
                ex = new IOException(message);
            }

            throw ex;
        }

    }

    @Override
    public boolean exists() {
        decodeString((short) (3 + baseOffset), (byte) cipherTable[46], (byte) (-cipherTable[25]));
        (new Object[1])[0] = path;

        return new File(path).exists();
    }

    @Override
    public long lastModified() {
        // Stays 0 when the file is missing, since File.lastModified gives 0L then, or when an
        // exception is passed to the manager.
        long result = 0;

        try {
            File myFile = new File(path);
            result = myFile.lastModified();
        } catch (Exception e) {
            CaughtExceptionManager.handleException(e);
        }

        return result;
    }

    /**
     * Builds length + 14 bytes: the first is 115 - ch, and each next one is the previous minus the
     * next table entry minus 9, with the index starting just past 422 - offset. Example: offset
     * 368 and length 29 give 43 bytes, read from table indices 55 to 96.
     */
    private static String decodeString(int offset, byte length, byte ch) {
        byte[] cipherTable = com.selnofen.core.io.SecuredFile.cipherTable;

        byte[] array = new byte[length + 14];
        int count = 0;
        int startPos = 115 - ch;
        int currPos = 422 - offset;


        while (true) {
            array[count++] = (byte) startPos;

            if (count == array.length) {
                // With high byte 0, each char takes the low 8 bits of its byte; intern makes equal
                // results share one instance.
                return new String(array, 0).intern();
            }

            startPos = startPos - cipherTable[++currPos] - 9;

            opCounterB = (opCounterA + 89) % 128;
            if ((opCounterA + 89) % 2 == 0) {
            }
        }
    }

    /**
     * Filled by initCipherTable at class load; decodeString reads entries by index, and callers
     * also pass single entries as offsets and lengths.
     */
    private static byte[] cipherTable = null;
    /**
     * Set to 105 at class load and combined into offsets, as in 3 + baseOffset in exists.
     */
    private static int baseOffset;

    /**
     * Static, so every instance and every decodeString call steps the same pair; each update keeps
     * the value in 0..127.
     */
    private static int opCounterA = 0;
    private static int opCounterB = 1;

    private static void initCipherTable() {
        cipherTable = new byte[]{88, -60, 109, -59, 9, -30, 8, 52, -10, 0, -22, 4, -78, -22, -9, -6, -12, 73, -75, -32, 80, -92, 9, -30, 4, -14, -2, 62, -77, -6, -28, 10, 56, -93, -4, 70, -79, -12, -12, -2, 60, -35, 12, -87, 74, -23, 5, -78, -22, -9, -6, -12, 47, 12, -87, -39, -22, 62, -86, 75, -82, -14, -4, -20, 2, -1, -20, -6, -26, 12, 60, -60, -27, -7, -27, -6, 4, -8, 21, -44, -12, -2, 60, -96, 5, -20, 3, 63, -55, -48, 0, -9, 67, -89, 6, -28, 3, 9, -30, 8, 52, -67, 45, -70, 52, -70, 55, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, 4, -5, -12, 25, -64, -4, 6, -23, 66, -10, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, 4, -5, -12, 51, -10, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, 9, -30, 8, 52, -84, 65, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, 4, -5, -12, 51, -10, 0, -22, 4, -46, -54, -9, -6, -12, 73, -91, 4, -5, -12, -14, -14, -2, 62, -79, -21, -6, -7, 68, -79, -12, -12, -2, 60, -23, 5, -14, -87, -10, -16, -2, -24, 6, 22, -44, -12, -2, 52, -10, -14, 5, -79, -12, -12, -2, 60, -55, -42, -14, 75, -79, -18, -15, -2, 1, 47, 3, -76, -7, -22, 62, -86, 75, -77, -10, -16, -2, -24, 6, 46, 5, -89, 6, -28, 3, 37, 17, -14, -87, -10, -16, -2, -24, 6, 22, -44, -12, -2, 52, -10, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, -10, -16, -2, -24, 6, 22, -44, -12, -2, 52, -10, -14, 5, -79, -12, -12, -2, 60, -79, -18, -15, -2, 1, 47, 3, -77, -10, -16, -2, -24, 2, -14, -2, 62, -28, 6, -19, -10, -8, 66, -10, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, 4, -5, -12, 25, -64, -4, 6, -23, 66, -10, 0, -22, 4, -46, -54, -9, -6, -12, 73, -91, 4, -5, -12, -14, -14, -2, 62, -79, -21, -6, -7, 68, -79, -12, -12, -2, 60, -14, -87, 60, 27, -36, -87, -12, -12, -2, 60, -87, -10, -14, 75, -78, -28, 6, -19, -10, 9, -30, 8, 52, -10, 0, -22, 4, -92, 9, -30, 8, 60, -77, -6, -28, 10, 56, -93, -4, 70, -79, -12, -12, -2, 60, -89, 6, -28, 3, 63, -35, 12, -87, 4, -5, -12, 51, -10, 0, -22, 4, -47, -44, -12, -2, 34, 17, -14, -87, 96, -66, -53, -8, -15, 6, -18, -15, 49, 17, -14, -87};
        baseOffset = 105;
    }

    static {
        // Runs after the field initializers above, in textual order; placed before them, the null
        // initializer of cipherTable would overwrite the filled table.
        initCipherTable();
        new Logger();
    }
}
