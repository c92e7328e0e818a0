package com.selnofen.core.util;

import com.selnofen.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Class contains compression and decompression methods.
 * The compression codec is determined by the {@code compressorClass}
 * parameter.
 */
public class CompressionLibrary {

	/**
	 * Compresses a string by using the {@code compressorClass} extension.
	 * @return A binary with compressed data, or {@code null} if {@code data}
	 * is {@code null}.
	 */
    @SuppressWarnings("resource")
	public static byte[] compress(final String data, final Class<? extends OutputStream> compressorClass)
            throws IOException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        // A null input returns null without touching compressorClass. Otherwise the result holds
        // exactly the bytes the compressor wrote before it was closed.
        byte[] output;
        if (data == null) {
            output = null;
        } else {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
	        // The class must declare its own constructor taking a single OutputStream. If it does
	        // not, NoSuchMethodException reaches the caller.
	        final Constructor<? extends OutputStream> ctor = compressorClass
		            .getDeclaredConstructor(OutputStream.class);
            final OutputStream compressor = ctor.newInstance(out);
            // The charset name is built by decodeString. The string-returning decompress methods
            // build it with the same arguments, so text is read back with the encoding it was
            // written in.
            final byte[] srcBytes = data.getBytes(
                    decodeString((byte) (sDecodeKey & 0x77), sTable[30], (byte) (sTable[30] | 0x20)));

            try {
	            compressor.write(srcBytes);
	            compressor.flush();
            } finally {
                // The compressor is closed before out is read because GZIP and deflate streams
                // write their final block and trailer only when they finish. Reading out earlier
                // would give truncated data.
                compressor.close();
            }
            output = out.toByteArray();
        }
        return output;
    }

	/**
	 * Compresses a string by using the {@link DeflaterOutputStream} extension.
	 * @return A binary with compressed data. If an exception has occurred
	 * it will return {@code null}.
	 */
	public static byte[] compress(final String data) {
        byte[] result;
		try {
            // Any failure becomes null, such as a missing constructor, an unknown charset or an
            // I/O error. A null result therefore means either null input or failure.
            result = compress(data, DeflaterOutputStream.class);
		} catch (Exception e) {
			// the decoded message is not used
			decodeString((byte) (sTable[65] - 1), sTable[53], (byte) 38);
			result = null;
		}
        return result;
    }

	/**
	 * Compresses a string by using the {@link GZIPOutputStream} extension.
	 * @return A binary with compressed data. If an exception has occurred
	 * it will return null.
	 */
	public static byte[] compressGzip(final String data) {
		byte[] result;
		try {
			result = compress(data, GZIPOutputStream.class);
		} catch (Exception e) {
			// the decoded message is not used
			decodeString((byte) -sTable[10], sTable[53], (byte) -sTable[53]);
			result = null;
		}
		return result;
	}

    /**
	 * Decompresses the {@code data} by using the {@code decompressorClass}.
	 * You should pass in the data encoded according to the codec for this
	 * decompression method type.
	 *
	 * @param data The compressed data that will be decompressed.
	 * @param decompressorClass The input stream class used to decompress the data.
	 * @return The decompressed bytes, or {@code null} if {@code data} is
	 * {@code null}.
	 */
    @SuppressWarnings("resource")
    public static byte[] decompress(final byte[] data, final Class<? extends InputStream> decompressorClass)
            throws IOException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        final byte[] result;
        if (data == null) {
            result = null;
        } else {
            final ByteArrayInputStream in = new ByteArrayInputStream(data);
	        final Constructor<? extends InputStream> ctor = decompressorClass
		            .getDeclaredConstructor(InputStream.class);
	        final InputStream decompressor = ctor.newInstance(in);
	        // The compressed size is only the starting capacity. The buffer grows as decompressed
	        // output exceeds it.
	        final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);

            // The stream is read in 4096-byte chunks until read returns -1. Truncated or corrupt
            // input fails from read with an IOException, not with partial output.
            final byte[] buffer = new byte[4096];
	        try {
		        int n;
		        while ((n = decompressor.read(buffer)) != -1) {
			        out.write(buffer, 0, n);
		        }
		        out.flush();
	        } finally {
		        // Closing the decompressor also closes the ByteArrayInputStream it wraps.
		        decompressor.close();
            }
            result = out.toByteArray();
        }
        return result;
    }

	/**
	 * Decompresses a binary by using the {@link InflaterInputStream} extension.
	 * @return A string with decompressed data. If an exception has occurred
	 * it will return {@code null}.
	 */
    public static String decompress(final byte[] data) {
		String output;
		try {
			// For null data this is null, and new String then throws NullPointerException. The
			// catch turns that into null, so null input still returns null.
			final byte[] bytes = decompress(data, InflaterInputStream.class);
			final String encoding = decodeString((byte) (sDecodeKey & 0x77), sTable[30], (byte) (sTable[30] | 0x20));
			output = new String(bytes, encoding);
		} catch (Exception e) {
			// the decoded message is not used
			decodeString(sTable[30], sTable[8], (byte) (sTable[8] | 0x58));
			output = null;
        }
        return output;
    }

	/**
	 * Decompresses a binary by using the {@link GZIPInputStream} extension.
	 * @return A string with decompressed data. If an exception has occurred
	 * it will return null.
	 */
	public static String decompressGzip(final byte[] data) {
		String output;
		try {
			final byte[] bytes = decompress(data, GZIPInputStream.class);
			final String encoding = decodeString((byte) (sDecodeKey & 0x77), sTable[30], (byte) (sTable[30] | 0x20));
			output = new String(bytes, encoding);
		} catch (Exception e) {
			// the decoded message is not used
			decodeString((byte) -sTable[5], sTable[8], (byte) (sTable[8] | 0x49));
			output = null;
		}
		return output;
	}

	/**
	 * Decompresses a binary by using the {@link InflaterInputStream} extension.
	 * @return A binary with decompressed data. If an exception has occurred
	 * it will return {@code null}.
	 */
    public static byte[] decompressToByteArray(final byte[] data) {
        byte[] output;
		try {
			// Null data returns null directly, without an exception, because no String is built.
			output = decompress(data, InflaterInputStream.class);
		} catch (Exception e) {
			// the decoded message is not used
			decodeString(sTable[13], sTable[8], (byte) (sTable[8] | 0x33));
			output = null;
        }
        return output;
    }
	/**
	 * Decompresses a binary by using the {@link GZIPInputStream} extension.
	 * @return A binary with decompressed data. If an exception has occurred
	 * it will return {@code null}.
	 */
	public static byte[] decompressGzipToByteArray(final byte[] data) {
		byte[] output;
		try {
			output = decompress(data, GZIPInputStream.class);
		} catch (Exception e) {
			// the decoded message is not used
			decodeString(sTable[8], sTable[8], sTable[54]);
			output = null;
		}
		return output;
	}

	private static int sDecodeKey;
	private static byte[] sTable;

	static {
		// lookUpTable must run before anything calls decodeString, because decodeString reads
		// sTable.
		lookUpTable();
		new Logger();
	}

	/**
	 * Decodes a string from the lookup table.
	 */
	private static String decodeString(int lengthKey, byte valueKey, byte offsetKey) {
		final byte[] table = sTable;
		final int length = 27 - lengthKey;
		byte[] b = new byte[length];
		int position = offsetKey + 4;
		int value = 100 - valueKey;
		int i = 0;
		while (true) {
			int next = i + 1;
			position++;
			b[i] = (byte) value;
			if (next == length) {
				return new String(b, 0).intern();
			}
			// Every index read must fall inside sTable, so offsetKey + 5 + length - 2 must be
			// below its size.
			value = value - table[position] - 13;
			i = next;
		}
	}

	private static void lookUpTable() {
		sTable = new byte[]{
				/* 0 */95, 7, 102, 27, -25, -11, -16, -15, 0, -27, -13, 31, -64, 4, -20, 59, -14, -14, -11, -25, -11, -16, -15, 0, -27, -13, 31, -64, 4, -20, 15, -40, 32, -68, -8, 2, 23, -62, -13, 4, -37, 68, -14, -25, -11, -16, -15, 0, -27, -13, 62, -14, -12, 1, 12, -24, -14, -11, -25, -11, -16, -15, 0, -27, -13, 18, -40, 32, -68, -8, 2, 23, -62, -13, 4, -37, 68, -14, -14, -11, -25, -11, -16, -15, 0, -27, -13, 31, -64, 4, -20, 59, -14, -14, -11, -25, -11, -16, -15, 0, -27, -13, 62, -14
		};
		sDecodeKey = 30;
	}
}
