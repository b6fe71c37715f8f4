package com.pelmenix.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes various data types (byte, int, double, etc) to an output stream in an order.
 *
 * @see BigOrderWriter
 * @see LittleOrderWriter
 */
public abstract class OrderedWriter extends OutputStream {
    /** Output stream. */
    protected OutputStream fOutput;

    /**
     * Constructor. Constructs an OrderedWriter with a field, output stream,
     * passed as an argument.
     *
     * @param out
     *            The underlying output stream.
     */
    public OrderedWriter(final OutputStream out) {
        // Every write, flush and close goes to this stream, so closing this writer also closes it.
        fOutput = out;
    }

    /**
     * Write a short (two bytes).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public abstract void writeShort(int value) throws IOException;

    /**
     * Write an int (four bytes).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public abstract void writeInt(int value) throws IOException;

    /**
     * Write a long (eight bytes).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public abstract void writeLong(long value) throws IOException;

    /**
     * Write a byte (one byte).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public void write(final int value) throws IOException {
        // Only the low eight bits of value reach the stream, as OutputStream.write(int) defines.
        fOutput.write(value);
    }

    /**
     * Write a byte (one byte).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public void writeByte(final int value) throws IOException {
        // Same effect as write(int): only the low eight bits are written.
        fOutput.write(value);
    }

    /**
     * Writes a String.
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public void writeString(final String value) throws IOException {
        // Uses the platform default charset, so the bytes can differ between JVMs. No length or
        // terminator is written, so a reader must learn the length some other way.
        fOutput.write(value.getBytes());
    }

    /**
     * Writes a String in specified encoding.
     *
     * @param value
     *            The value to write.
     * @param encoding
     *            Encoding.
     * @throws IOException
     */
    public void writeString(final String value, final String encoding)
            throws IOException {
        // An unknown encoding name throws UnsupportedEncodingException before anything is written.
        fOutput.write(value.getBytes(encoding));
    }

    /**
     * Write a float (four bytes).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public void writeFloat(final float value) throws IOException {
        // Writes the raw IEEE 754 bits, with byte order taken from the subclass's writeInt.
        // floatToIntBits maps every NaN to one bit pattern.
        writeInt(Float.floatToIntBits(value));
    }

    /**
     * Write a double (eight bytes).
     *
     * @param value
     *            The value to write.
     * @throws IOException
     */
    public void writeDouble(final double value) throws IOException {
        // Byte order comes from writeLong. For example, 1.0 writes the bits 0x3FF0000000000000.
        writeLong(Double.doubleToLongBits(value));
    }

    /**
     * Write an array of bytes.
     *
     * @param value
     *            An array of bytes.
     * @throws IOException
     */
    public void write(final byte[] value) throws IOException {
        // Goes straight to the stream instead of the inherited one-write-per-byte path.
        fOutput.write(value);
    }

    /**
     * Writes an array of bytes.
     *
     * @param value
     *            An array of bytes.
     * @param offset
     *            An offset to where to start writing to.
     * @param length
     *            Length to write.
     * @throws IOException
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

    /**
     * Get the underlying OutputStream.
     *
     * @return The underlying OutputStream.
     */
    public OutputStream getOutputStream() {
        // Returns the wrapped stream itself. Writing to it skips this writer but changes the same
        // output.
        return fOutput;
    }
}
