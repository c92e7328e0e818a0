/*
 * Encrypts and decrypts strings and byte arrays with a symmetric cipher whose key is a digest of a
 * caller-supplied password, and separately builds an SSLSocketFactory from a Base64 key store.
 * Class, method and algorithm names are rebuilt at run time by decodeString from the static
 * encodedStrings table, and most library calls go through reflection on those names. The
 * constructor resolves a cipher once to size the IV and derives the key; each encrypt or decrypt
 * call then resolves a fresh cipher, initialises it with that key and IV, and finishes it through
 * doFinal. Checked failures are mostly wrapped in SecureUtilityException, while anything else
 * leaves through rethrowUnchecked without being declared.
 */
package com.selnofen.core.security;

import android.util.Base64;

import com.selnofen.core.Exceptions.SecureUtilityException;
import com.selnofen.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Instances hold only the final key and IV, so one instance can serve any number of calls; the
 * static fields are shared by every instance.
 */
public class SecureUtility implements ISecureUtility {
    /**
     * Delta table read by decodeString; it must be filled by initEncodedStrings before any
     * decodeString call, which the static block ensures by running that first.
     */
    private static byte[] encodedStrings = null;
    /**
     * Set to 106 by initEncodedStrings and read only in sslSocketFactory to compute a decode
     * offset.
     */
    private static int offsetSeed;
    // Counters stepped along the call paths; their values do not change any result.
    private static int flowCounter;
    private static int flowState;
    /**
     * Built once in the constructor by getIv and reused by every encrypt and decrypt call on this
     * instance.
     */
    private final IvParameterSpec iv;
    /**
     * Derived from the constructor's pass by getSecretKey; decrypting needs an instance built from
     * the same pass.
     */
    private final SecretKeySpec secretKey;

    static {
        // Must come first, because every later decodeString call indexes encodedStrings, which is
        // null until this runs.
        initEncodedStrings();
        flowCounter = 0;
        flowState = 1;
        new Logger();
    }

    public SecureUtility(String pass) throws SecureUtilityException, NullPointerException {
        try {
            try {
                // Same decode arguments as in encrypt(byte[]) and decrypt(byte[]), so all three
                // get the same transformation string.
                String transformation = decodeString((byte) encodedStrings[34], 186, (byte) encodedStrings[52]);
                Cipher cipher;
                try {
                    // Resolves a class by decoded name and calls its static one-String method with
                    // the transformation; the cast requires a Cipher back. This cipher is only
                    // used to read its block size.
                    cipher = (Cipher) Class.forName(decodeString((byte) encodedStrings[131], 267, (byte) (encodedStrings[158] - 1))).
                            getMethod(decodeString((byte) encodedStrings[226], (short) encodedStrings[37], (byte) (encodedStrings[100] + 1)),
                                    String.class).invoke(null, transformation);
                } catch (Throwable t) {
                    // Method.invoke wraps whatever the target throws in an
                    // InvocationTargetException; getCause rethrows the original so the catches
                    // below see it.
                    throw t.getCause();
                }
                iv = getIv(cipher);
                secretKey = getSecretKey(pass);
            } catch (GeneralSecurityException e) {
                throw new SecureUtilityException(e);
            } catch (UnsupportedEncodingException e) {
                throw new SecureUtilityException(e);
            }
        } catch (Throwable t) {
            // Rethrows everything reaching here unchanged, including the SecureUtilityException
            // built just above.
            throw rethrowUnchecked(t);
        }
    }

    protected IvParameterSpec getIv(Cipher cipher) {
        try {
            // The IV length must equal the cipher's block size.
            byte[] iv = new byte[cipher.getBlockSize()];
            // Copies exactly block-size bytes of the decoded string's default-charset encoding; if
            // that encoding is shorter, arraycopy throws IndexOutOfBoundsException, which leaves
            // through rethrowUnchecked.
            System.arraycopy(decodeString((byte) encodedStrings[151], (short) (encodedStrings[151] | 0x10d), (byte) encodedStrings[100]).getBytes(), 0, iv, 0, cipher.getBlockSize());
            int step = flowState + 103;
            flowCounter = step % 128;
            if (step % 2 != 0) {}
            try {
                // Reflectively calls a constructor taking one byte[] on a decoded class and casts
                // the new object to IvParameterSpec.
                return (IvParameterSpec) Class.forName(decodeString((byte) encodedStrings[40], 243, (byte) (encodedStrings[158] - 1))).
                        getDeclaredConstructor(byte[].class).newInstance(iv);
            } catch (Throwable t) {
                throw t.getCause();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    protected SecretKeySpec getSecretKey(String pass) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The key length is the digest output length; if the cipher rejects that length, init
        // throws InvalidKeyException later in encrypt or decrypt, not here.
        byte[] keyBytes = this.createKeyBytes(pass);
        // Uses the same decode arguments as the transformation in the constructor, so the key's
        // algorithm string equals that transformation.
        String algorithm = decodeString((byte) encodedStrings[34], 186, (byte) encodedStrings[52]);
        return new SecretKeySpec(keyBytes, algorithm);
    }

    protected byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        try {
            String digestAlgorithm = decodeString((byte) encodedStrings[38], (short) encodedStrings[131], (byte) encodedStrings[25]);
            int step = flowCounter + 1;
            flowState = step % 128;
            if (step % 2 == 0) {}
            MessageDigest md;
            try {
                // Obtains the digest through a static one-String method of a decoded class, cast
                // to MessageDigest.
                md = (MessageDigest) Class.forName(decodeString((byte) (encodedStrings[41] + 1), 327, (byte) (encodedStrings[158] - 1))).
                        getMethod(decodeString((byte) encodedStrings[226], (short) encodedStrings[37], (byte) (encodedStrings[100] + 1)),
                                String.class).invoke(null, digestAlgorithm);
            } catch (Throwable t) {
                throw t.getCause();
            }
            // Clears any pending input so the hash covers only keyData.
            md.reset();
            // Charset name decoded with the same arguments as in encrypt(String) and
            // decrypt(String), so password and text are encoded alike.
            byte[] keyData = key.getBytes(decodeString((byte) encodedStrings[81], 132, (byte) encodedStrings[5]));
            int nextStep = flowCounter + 1;
            flowState = nextStep % 128;
            if (nextStep % 2 == 0) {}
            try {
                // Invokes a byte[]-taking method on md that returns byte[], giving one hash of
                // keyData; the same pass always yields the same key bytes.
                return (byte[]) Class.forName(decodeString((byte) (encodedStrings[41] + 1), 327, (byte) (encodedStrings[158] - 1))).
                        getMethod(decodeString((byte) encodedStrings[70], (short) (encodedStrings[70] | 0xd0), (byte) (encodedStrings[0] - 1)),
                                byte[].class).invoke(md, keyData);
            } catch (Throwable t) {
                throw t.getCause();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public String encrypt(String cleartext) throws SecureUtilityException {
        byte[] encrypted;

        try {
            // Encodes the text with the decoded charset and hands it to the byte[] overload, which
            // does the cipher work.
            encrypted = this.encrypt(cleartext.getBytes(decodeString((byte) encodedStrings[81], 132, (byte) encodedStrings[5])));
        } catch (UnsupportedEncodingException e) {
            throw new SecureUtilityException(e);
        }

        // NO_WRAP keeps the result on one line, matching the flag decrypt(String) decodes with.
        String encoded = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        (new Object[1])[0] = encoded;
        return encoded;
    }

    @Override
    public String decrypt(String encrypttext) throws SecureUtilityException, NullPointerException {
        // Runs before the try, so an IllegalArgumentException from malformed Base64 is not
        // wrapped.
        byte[] encrypted = Base64.decode(encrypttext, Base64.NO_WRAP);

        try {
            byte[] decrypted = this.decrypt(encrypted);
            // Inverse of encrypt(String): with the same charset, an instance built from the same
            // pass returns the original text.
            return new String(decrypted, decodeString((byte) encodedStrings[81], 132, (byte) encodedStrings[5]));
        } catch (UnsupportedEncodingException e) {
            throw new SecureUtilityException(e);
        } catch (NullPointerException e) {
            throw new SecureUtilityException(e);
        }
    }

    @Override
    public byte[] encrypt(byte[] cleartext) throws SecureUtilityException {
        try {
            try {
                String transformation = decodeString((byte) encodedStrings[34], 186, (byte) encodedStrings[52]);
                int step = flowState + 39;
                flowCounter = step % 128;
                if (step % 2 != 0) {}
                Cipher cipher;
                try {
                    // A new cipher per call means no cipher state carries over between calls.
                    cipher = (Cipher) Class.forName(decodeString((byte) encodedStrings[131], 267, (byte) (encodedStrings[158] - 1))).
                            getMethod(decodeString((byte) encodedStrings[226], (short) encodedStrings[37], (byte) (encodedStrings[100] + 1)),
                                    String.class).invoke(null, transformation);
                } catch (Throwable t) {
                    throw t.getCause();
                }

                // Uses this instance's key and IV; a key length the algorithm rejects surfaces
                // here as InvalidKeyException.
                cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.iv);
                return doFinal(cipher, cleartext);
            } catch (NullPointerException e) {
                throw new SecureUtilityException(e);
            } catch (NoSuchPaddingException e) {
                throw new SecureUtilityException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new SecureUtilityException(e);
            } catch (NoSuchAlgorithmException e) {
                throw new SecureUtilityException(e);
            } catch (InvalidKeyException e) {
                throw new SecureUtilityException(e);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public byte[] decrypt(byte[] encrypted) throws SecureUtilityException {
        try {
            try {
                String transformation = decodeString((byte) encodedStrings[34], 186, (byte) encodedStrings[52]);
                int step = flowCounter + 109;
                flowState = step % 128;
                if (step % 2 == 0) {}
                Cipher cipher;
                try {
                    cipher = (Cipher) Class.forName(decodeString((byte) encodedStrings[131], 267, (byte) (encodedStrings[158] - 1))).
                            getMethod(decodeString((byte) encodedStrings[226], (short) encodedStrings[37], (byte) (encodedStrings[100] + 1)),
                                    String.class).invoke(null, transformation);
                } catch (Throwable t) {
                    throw t.getCause();
                }

                // Same key and IV as encrypt, so decrypt(encrypt(x)) returns x for this instance.
                cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.iv);
                // Failures in the final cipher step come back from doFinal already wrapped as
                // SecureUtilityException.
                return doFinal(cipher, encrypted);
            } catch (NullPointerException e) {
                throw new SecureUtilityException(e);
            } catch (NoSuchPaddingException e) {
                throw new SecureUtilityException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new SecureUtilityException(e);
            } catch (NoSuchAlgorithmException e) {
                throw new SecureUtilityException(e);
            } catch (InvalidKeyException e) {
                throw new SecureUtilityException(e);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private static byte[] doFinal(Cipher cipher, byte[] encrypted) throws SecureUtilityException {
        try {
            try {
                // Calls a one-byte[] method on the given initialised cipher by decoded name and
                // returns its output.
                return (byte[]) Class.forName(decodeString((byte) encodedStrings[131], 267, (byte) (encodedStrings[158] - 1))).
                        getMethod(decodeString((byte) encodedStrings[38], 249, (byte) (encodedStrings[0] - 1)),
                                byte[].class).invoke(cipher, encrypted);
            } catch (Throwable t) {
                try {
                    // Rethrows the wrapped cause; a null cause makes this throw a
                    // NullPointerException, which the catch below also wraps.
                    throw t.getCause();
                } catch (Exception e) {
                    // This branch only steps the counters; the exception thrown is the same either
                    // way.
                    if (encrypted != null) {
                        (new Object[1])[0] = String.valueOf(encrypted.length);
                        int step = flowCounter + 101;
                        flowState = step % 128;
                    }
                    throw new SecureUtilityException(e);
                }
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Static and needs no instance: loads a key store from the Base64 crt with passwordArray, then
     * builds the factory in a chain of reflective steps, each using the previous step's result.
     */
    public static SSLSocketFactory sslSocketFactory(String crt, char[] passwordArray) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {
        try {
            KeyStore caKs = KeyStore.getInstance(decodeString((byte) encodedStrings[52], (short) (encodedStrings[52] | 0x80), (byte) encodedStrings[217]));
            byte[] caBytes = Base64.decode(crt, Base64.DEFAULT);
            InputStream caInput = new ByteArrayInputStream(caBytes);

            try {
                caKs.load(caInput, passwordArray);
            } finally {
                caInput.close();
            }

            Object ca;
            try {
                // Calls a no-argument static method of a decoded class; its result is the argument
                // for the next step.
                ca = Class.forName(decodeString((byte) encodedStrings[40], 164, (short) 41)).
                        getMethod(decodeString((byte) encodedStrings[131], 206, (byte) (encodedStrings[100] + 1))).invoke(null);
            } catch (Throwable t) {
                throw t.getCause();
            }

            int step = flowCounter + 85;
            flowState = step % 128;
            if (step % 2 == 0) {}

            Object managerFactory;
            try {
                // Calls a static one-String method of the same class with ca, producing the object
                // initialised with caKs next.
                managerFactory = Class.forName(decodeString((byte) encodedStrings[40], 164, (short) 41)).
                        getMethod(decodeString((byte) encodedStrings[226], (short) encodedStrings[37], (byte) (encodedStrings[100] + 1)),
                                String.class).invoke(null, ca);
            } catch (Throwable t) {
                throw t.getCause();
            }

            try {
                // Initialises managerFactory with the loaded key store through a method taking one
                // KeyStore.
                Class.forName(decodeString((byte) encodedStrings[40], 164, (short) 41)).
                        getMethod(decodeString((byte) encodedStrings[217], (short) (encodedStrings[217] | 0xa6), (byte) -encodedStrings[208]),
                                KeyStore.class).invoke(managerFactory, caKs);
            } catch (Throwable t) {
                throw t.getCause();
            }

            String algorithm = decodeString((byte) encodedStrings[52], (short) (encodedStrings[52] | 0xbc), (byte) encodedStrings[79]);
            int secondStep = flowState + 7;
            flowCounter = secondStep % 128;
            if (secondStep % 2 != 0) {}

            Object tmf;
            try {
                // Calls a static one-String method of a second decoded class with algorithm; the
                // result tmf is what finally yields the factory.
                tmf = Class.forName(decodeString((byte) -encodedStrings[174], 350, (byte) (encodedStrings[158] - 1))).
                        getMethod(decodeString((byte) encodedStrings[226], (short) encodedStrings[37], (byte) (encodedStrings[100] + 1)),
                                String.class).invoke(null, algorithm);
            } catch (Throwable t) {
                throw t.getCause();
            }

            int thirdStep = flowCounter + 77;
            flowState = thirdStep % 128;
            if (thirdStep % 2 == 0) {}

            Object trustManagers;
            try {
                // Asks the now-initialised managerFactory for the array passed as the second
                // argument below.
                trustManagers = Class.forName(decodeString((byte) encodedStrings[40], 164, (short) 41)).
                        getMethod(decodeString((byte) encodedStrings[42], (short) encodedStrings[52], (byte) (encodedStrings[52] | 0x26))).
                        invoke(managerFactory);
            } catch (Throwable t) {
                throw t.getCause();
            }

            try {
                // Invokes a method on tmf typed KeyManager[], TrustManager[], SecureRandom,
                // passing null for the first and third so only trustManagers is supplied.
                Class.forName(decodeString((byte) -encodedStrings[174], 350, (byte) (encodedStrings[158] - 1))).
                        getMethod(decodeString((byte) encodedStrings[217], (short) (encodedStrings[217] | 0xa6), (byte) -encodedStrings[208]),
                                KeyManager[].class, TrustManager[].class, SecureRandom.class).
                        invoke(tmf, new Object[]{null, trustManagers, null});
            } catch (Throwable t) {
                throw t.getCause();
            }

            try {
                // With offsetSeed at 106, factoryOffset is 106 | 0x14 = 126, and the third
                // argument below is 126 & 0xa7 = 38.
                short factoryOffset = (short) (offsetSeed | 0x14);
                // Calls a no-argument method on the initialised tmf and casts its result to
                // SSLSocketFactory.
                return (SSLSocketFactory) Class.forName(decodeString((byte) -encodedStrings[174], 350, (byte) (encodedStrings[158] - 1))).
                        getMethod(decodeString((byte) encodedStrings[42], factoryOffset, (byte) (factoryOffset & 0xa7))).invoke(tmf);
            } catch (Throwable t) {
                throw t.getCause();
            }
        } catch (Throwable t) {
            // Declared checked exceptions and anything else from the steps above leave here
            // unchanged.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Rebuilds a string from running deltas: the first byte is u + 65 and each next byte adds
     * encodedStrings[index] + 1 to the previous one, starting at index 354 - n, so n = 186 starts
     * at index 168 and l = 0 gives three bytes. The high-byte String constructor with 0 maps each
     * byte to a char from 0 to 255, and interning makes equal results share one instance.
     */
    private static String decodeString(short l, int n, short u) {
        // A length below 1 fails: negative throws NegativeArraySizeException and zero fails at the
        // first store.
        int length = l + 3;
        byte[] ret = new byte[length];
        int k = u + 65;
        int index = 354 - n;
        int i = 0;
        while (true) {
            ret[i] = (byte) k;
            i++;
            if (i == length) {
                return new String(ret, 0).intern();
            }
            // Reads l + 2 table entries, from 354 - n up to 355 - n + l, so all of those must be
            // valid indexes.
            k += encodedStrings[index] + 1;
            index++;
        }
    }

    private static void initEncodedStrings() {
        // Callers use fixed indexes both as decode ranges and as argument values, so altering any
        // entry can change several decoded names at once.
        encodedStrings = new byte[]{
                36, 76, -53, -84, -10, 20, -22, 22, -75, 63, -10, 14,
                -71, 68, -1, -8, -63, 36, -1, -8, -10, 43, -2, 5,
                -16, 18, -5, -10, 20, -22, -52, 68, -15, -3, 17, -4,
                -10, 10, 4, -76,
                30, 23, 13, -1, -19, 5, -3, -34,
                36, -3, -3, 13, 0, 5, -9, 14,
                -3, -2, -16, 11, 12, -5, -13, -2,
                -4, 14, -18, 14, -8, -7, 3, -7,
                14, -19, 13, -10, 12, -12, -8, 19,
                -16, 2, -2, -8, 2, 14, -14, -10,
                20, -22, 22, -75, 52, 14, 6, -10,
                3, -6, -66, 20, 37, 6, -9, -4,
                12, 10, -42, 34, 4, -14, 10, -10,
                20, -22, 22, -75, 52, 14, 6, -10,
                3, -6, -66, 68, -4, -12, -3, -54,
                26, 44, -39, 16, 16, -18, 11, -9,
                14, -16, 12,
                -32, 28,
                -12, -3, 4, -3, -3, 13, 0, -3,
                14, -49, 32, 0, -6, 19, -10, 7,
                -52, 42, -6, 7, 2, -10, 10, -13,
                4, -9, 6, 3, 13, -37, 19, -2,
                0, -21, 32, -6, -9, 15, -31, 26,
                16, 2, -1, 4, 4, -8, 4, -6,
                10, -10, 20, -22, 22, -75, 63, -10,
                14, -71, 68, -1, -8, -63, 37, 29,
                2, -3, 0, -40, 19, 12, -14, 5,
                -3, 12, -45, 26, 1, 16, -6, 2,
                6, -2, -15, -26, 10, 8, 7, -3,
                14, -34, 27, -13, 7, -7, 14, -47,
                26, 1, 16, -6, 2, 6, 11, -2,
                7, -18, 12, 1, -77, 0, -10, 12,
                -14, 68, 12, -1, -4, 2, -83, 86,
                -15, 10, -13, -73, 47, 33, -4, -13,
                1, 13, -1, -15, 13, -84, 83, -13,
                -4, -70, 65, 22, -6, -16, 13, -84,
                72, 4, -79, 72, 4, 1, 4, -2,
                -85, 65, 18, -16, -1, -2, 12, -69,
                -15, 82, -11, 16, -22, -44, -22, 77,
                8, -12, 14, 6, -10, 3, -77, 0,
                -10, 12, -14, 68, 8, -12, 14, 6,
                -10, 3, -16, -2, -69, 85, -22, 10,
                8, -17, -44, -22, 77, -12, -8, -21,
                4, 2, 0, -3, 14, -44, 36, 4,
                0, -20, 12, -12, 1, -3, 14, -33,
                29, 2, -3, 0, -40, 19, 12, -14,
                5, -3, 12, 0

        };
        offsetSeed = 106;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw
        // rethrowUnchecked(t) so the compiler sees the path end, as it never returns.
        throw (T) thrown;
    }
}
