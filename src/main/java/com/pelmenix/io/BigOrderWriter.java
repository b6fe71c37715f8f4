/*
 * Writes shorts, ints and longs with the most significant byte first to the wrapped stream, as the
 * subclass of OrderedWriter that supplies those abstract methods. The inherited writeFloat and
 * writeDouble go through writeInt and writeLong, so they come out big-endian as well. Byte arrays,
 * close and flush pass straight to the wrapped stream.
 */
package com.pelmenix.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A writer which writes in big-endian.
 *
 * @see OrderedWriter
 */
public class BigOrderWriter extends OrderedWriter {
    /**
     * Eight-byte scratch array for writeLong, null until the first long is written and reused
     * after that.
     */
    private byte[] fWriteBuffer;

    /**
     * Constructs BigOrderWriter.
     * @param output
     */
    public BigOrderWriter(OutputStream output) {
        super(output);
    }

    /**
     * {@inheritDoc}
     */
    public void writeShort(final int value) throws IOException {
        // Only the low 16 bits are written: 0x1234 gives 0x12 then 0x34.
        fOutput.write((value >>> 8) & 0xFF);
        fOutput.write((value >>> 0) & 0xFF);
    }

    /**
     * {@inheritDoc}
     */
    public void writeInt(final int value) throws IOException {
        // For example, 0x0A0B0C0D is written as the bytes 0A, 0B, 0C, 0D in that order.
        fOutput.write((value >>> 24) & 0xFF);
        fOutput.write((value >>> 16) & 0xFF);
        fOutput.write((value >>> 8) & 0xFF);
        fOutput.write((value >>> 0) & 0xFF);
    }

    /**
     * {@inheritDoc}
     */
    public void writeLong(final long value) throws IOException {
        // The buffer is built once, so each later long is sent as one eight-byte array write
        // rather than eight single-byte calls.
        if (fWriteBuffer == null) {
            fWriteBuffer = new byte[8];
        }
        fWriteBuffer[0] = (byte)(value >>> 56);
        fWriteBuffer[1] = (byte)(value >>> 48);
        fWriteBuffer[2] = (byte)(value >>> 40);
        fWriteBuffer[3] = (byte)(value >>> 32);
        fWriteBuffer[4] = (byte)(value >>> 24);
        fWriteBuffer[5] = (byte)(value >>> 16);
        fWriteBuffer[6] = (byte)(value >>> 8);
        fWriteBuffer[7] = (byte)(value >>> 0);
        fOutput.write(fWriteBuffer, 0, 8);
    }

    /**
     * {@inheritDoc}
     */
    public void write(final byte[] value) throws IOException {
        fOutput.write(value);
    }

    /**
     * {@inheritDoc}
     */
    public void write(final byte[] value, final int offset, final int length)
            throws IOException {
        fOutput.write(value, offset, length);
    }

    /**
     * {@inheritDoc}
     */
    public void close() throws IOException {
        fOutput.close();
    }

    /**
     * {@inheritDoc}
     */
    public void flush() throws IOException {
        fOutput.flush();
    }
}
