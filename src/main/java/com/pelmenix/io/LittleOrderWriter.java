/*
 * Writes shorts, ints and longs with the least significant byte first to the wrapped stream,
 * mirroring BigOrderWriter. Other writes, close and flush come from OrderedWriter and go straight
 * to the wrapped stream.
 */
package com.pelmenix.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A writer which writes in little-endian.
 *
 * @see OrderedWriter
 */
public class LittleOrderWriter extends OrderedWriter {
    /**
     * Eight-byte scratch array for writeLong, created on first use and reused.
     */
    private byte[] fWriteBuffer;

    /**
     * Constructs LittleOrderWriter.
     * @param output
     */
    public LittleOrderWriter(OutputStream output) {
        super(output);
    }

    /**
     * {@inheritDoc}
     */
    public void writeShort(final int value) throws IOException {
        // Only the low 16 bits are written: 0x1234 gives 0x34 then 0x12.
        fOutput.write((value >>> 0) & 0xFF);
        fOutput.write((value >>> 8) & 0xFF);
    }

    /**
     * {@inheritDoc}
     */
    public void writeInt(final int value) throws IOException {
        // For example, 0x0A0B0C0D is written as 0D, 0C, 0B, 0A.
        fOutput.write((value >>> 0) & 0xFF);
        fOutput.write((value >>> 8) & 0xFF);
        fOutput.write((value >>> 16) & 0xFF);
        fOutput.write((value >>> 24) & 0xFF);
    }

    /**
     * {@inheritDoc}
     */
    public void writeLong(final long value) throws IOException {
        if (fWriteBuffer == null) {
            fWriteBuffer = new byte[8];
        }
        // Index 0 gets the lowest byte, so 0x0102030405060708L goes out as 08, 07, 06, 05, 04, 03,
        // 02, 01.
        fWriteBuffer[7] = (byte)(value >>> 56);
        fWriteBuffer[6] = (byte)(value >>> 48);
        fWriteBuffer[5] = (byte)(value >>> 40);
        fWriteBuffer[4] = (byte)(value >>> 32);
        fWriteBuffer[3] = (byte)(value >>> 24);
        fWriteBuffer[2] = (byte)(value >>> 16);
        fWriteBuffer[1] = (byte)(value >>> 8);
        fWriteBuffer[0] = (byte)(value >>> 0);
        fOutput.write(fWriteBuffer, 0, 8);
    }
}
