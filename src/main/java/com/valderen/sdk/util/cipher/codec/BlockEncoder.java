package com.valderen.sdk.util.cipher.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class defines the encoding half of an abstract byte-to-ascii text
 * encoding algorithm.
 *
 *
 * @see          BlockDecoder
 */
public abstract class BlockEncoder {


    protected PrintStream printStream;

    /** This method encodes the given byte[] to its text encoding, returning
     * a String containing the lines contained in the byte[].  This
     * method uses encodeStream.
        @param aBuffer the buffer to encode
     */
    public String encodeBytes(/*@non_null*/byte[] aBuffer) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
        try {
            encodeStream(inStream,outStream);
            return outStream.toString("8859_1");
        } catch (Exception anException) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    /** Encodes an entire InputStream into an OutputStream, one line
        of lineSize() bytes at a time.
        @param in The stream to encode from
        @param out The stream to encode to
        @exception IOException thrown on error in either reading or
            writing to the respective streams.
     */
    public void encodeStream(InputStream in, OutputStream out)
                                         throws IOException {
        int j;
        int numBytes;
        byte buf[] = new byte[lineSize()];

        initStream(out);

        while (true) {
            numBytes = readBlock(in, buf);
            if (numBytes == 0) {
                break;
            }
            writePrefix(out, numBytes);
            for (j=0; j < numBytes; j+=atomSize())
              if (j+atomSize() <= numBytes) {
                  encodeAtom(out, buf, j, atomSize());
              } else {
                  encodeAtom(out, buf, j, numBytes-j);
              }
            if (numBytes < lineSize())
                break;
            else
                endLine(out);

        }
        endStream(out);
    }

    /** Return the number of bytes that get encoded into one unit for
        this encoding.
    */
    protected abstract int atomSize();


    /** Return the number of bytes that get encoded into one Line
        for this encoding.
    */
    protected abstract int lineSize();




    /** This method does whatever initialisation needs doing at the start.
        By default it wraps the output in a PrintStream.
        @param out the output stream to write to.
      */
    protected void initStream(OutputStream out) throws IOException {
        printStream = new PrintStream(out);
    }



    protected int readBlock(InputStream aStream, byte[] aBuf)
        throws IOException {
        int i, c;
        for (i=0; i < aBuf.length; i++) {
            if ( (c = aStream.read()) != -1) {
                aBuf[i] = (byte)c;
            } else {
                return i;
              }
        }
        return aBuf.length;
    }



    /** Encode one end of line. By default a line separator is
    * printed. Override this to encode different ends of lines.
    */
    protected void endLine(OutputStream aStream) throws IOException {
        printStream.println();
    }

    /** Method called when Encoding the first bytes of a line.
        By default nothing is written.
        @param numBytes The number of bytes in the buffer
        @param aStream The stream to write it all to
    */
    protected void writePrefix(OutputStream aStream, int numBytes)
        throws IOException {
    }

    protected void endStream(OutputStream aStream) throws IOException {
    }

    /** Encode len bytes of the buffer, starting at offset, and
        write them to the stream.
        @param aStream The stream which will recieve the text.
        @param aBuffer The buffer of bytes which is to be encoded.
    */
    protected abstract void encodeAtom(OutputStream aStream, byte[] aBuffer,
                                       int offset, int len)
        throws IOException;
}
