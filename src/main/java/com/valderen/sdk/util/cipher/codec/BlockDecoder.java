package com.valderen.sdk.util.cipher.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * This class defines the decoding half of an abstract byte-to-ascii text
 * encoding algorithm.
 */

public abstract class BlockDecoder {

    /** Returns the number of bytes that are decoded in one Atom
        (the decoding process is based on Atoms). This size is passed to
        <strong>decodeAtom(PushbackInputStream, OutputStream, int)</strong>
    */
    protected abstract int atomSize();

    /** Returns the number of bytes that are decoded in one Line
        (the decoding process is based on Lines).
    */
    protected abstract int lineSize();

    /** Reads the size of the next line. By default no line prefix
        is read and lineSize() is returned.
        @exception IOException thrown when an I/O error occurs during decoding.
    */
    protected int readLineSize(PushbackInputStream aStream,OutputStream aos)
        throws IOException {
        return lineSize();
    }

    protected void afterLine(PushbackInputStream aStream,OutputStream aos)
         throws IOException {
    }

    protected int readBytes(InputStream aStream,
                                byte buffer[], int offset, int len)
        throws IOException {
        int i, c;

        for (i = 0; i < len; i++) {
            if ( (c = aStream.read()) != -1) {
                buffer[i+offset] = (byte)c;
            } else {
                return (i==0)?(-1):i;
              }
        }
        return len;
    }

    protected void beginStream(PushbackInputStream aStream,OutputStream aos)
        throws IOException {
    }

    protected void endStream(
        PushbackInputStream aStream,OutputStream aos)
        throws IOException {
    }


    /** Reads text from one stream, decodes it and writes
        the bytes to the other stream. Decoding goes on line by line
        until decodeAtom throws a DecodeEndException.
    */

    public void decodeStream(InputStream aStream,OutputStream aos)
        throws IOException {
        int j;
        //Create PushBackInputStream from InputStream;

        PushbackInputStream inStream = new PushbackInputStream(aStream);

        // check for pre-decode buffer stuff (such as headers)
        beginStream(inStream, aos);

        // Main decoding loop
        try {
            while (true) {
                int lineSize = readLineSize(inStream, aos);
                // Read  lineSize/atomSize atoms
                for (j=0; j + atomSize() < lineSize; j += atomSize()) {
                    decodeAtom(inStream, aos, atomSize());
                }
                if (j + atomSize() == lineSize) {
                    decodeAtom(inStream, aos, atomSize());
                } else {
                    decodeAtom(inStream, aos, lineSize - j);
                }
                // check for post-decode buffer stuff
                afterLine(inStream, aos);
            }
        } catch (DecodeEndException e) {
            // check for post-decode buffer stuff
            endStream(inStream,aos);
            return ;
        }
    }

    /** Decodes one atom. By default this signals the end of the input. */
    protected void decodeAtom(
        PushbackInputStream inStream,OutputStream aos,
        int l)
        throws IOException {
      throw new DecodeEndException();
    }

    /** Decodes the input string into the bytes it represents.
        @param anInputString String to be decoded
        @return     the decoded bytes
     */

    public byte[] decodeString(/*@non_null*/String anInputString)
         throws IOException {
        byte buf_buffer[] = new byte[anInputString.length()];
        anInputString.getBytes(0,
            anInputString.length(), buf_buffer, 0);
        // set up input stream to use byte buffer
        ByteArrayInputStream buf_inStream = new ByteArrayInputStream(buf_buffer);
        ByteArrayOutputStream buf_outStream = new ByteArrayOutputStream();
        decodeStream(buf_inStream, buf_outStream);
        return buf_outStream.toByteArray();
    }

}
