package com.pelmenix.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ByteArrayOutputStream which can accept random access.
 *
 */
public class OverwritableByteArrayOutputStream extends ByteArrayOutputStream {
    /** Offset of visible range. */
    int offset_visible_range = -1;

    /** Length of visible range. */
    int length_visible_range = -1;

    /** Marked position of the stream. -1 if there is no marked position. */
    private int fMarkedPosition = -1;

    /**
     * Overwrites a byte at marked position.
     * The marked position is not changed after overwritten.
     *
     * @param b Value to write.
     * @throws IOException
     */
     public void overwriteAtMarked(final int b) throws IOException {
         // mark() must have been called since construction or the last reset(). Otherwise this is
         // a state error, not an IOException.
         if (fMarkedPosition == -1) {
             throw new IllegalStateException("There is no marked position.");
         }

         overwrite(fMarkedPosition, b);
     }

    /**
     * Overwrites a byte at specified index.
     *
     * @param index Index to write.
     * @param b Value to write.
     * @throws IOException
     */
    public void overwrite(final int index, final int b) throws IOException {
        // Only bytes already written, below size(), can be overwritten. This method never grows
        // the stream.
        if (index >= count) {
            throw new IOException("couldn't be overwrite at specified index");
        }
        // Stores the low eight bits, so 0x1FF stores 0xFF.
        buf[index] = (byte)(b & 0xFF);
    }

    /**
     * Overwrites an integer at marked position.
     * The marked position is not changed after overwritten.
     *
     * @param i Int to write.
     * @throws IOException
     */
     public void overwriteIntAtMarked(final int i) throws IOException {
         if (fMarkedPosition == -1) {
             throw new IllegalStateException("There is no marked position.");
         }

         // mark() records size(), so four placeholder bytes must be written after marking. For
         // example, a mark at 10 followed by four written bytes lets this patch bytes 10 to 13.
         overwriteInt(fMarkedPosition, i);
     }

    /**
     * Overwrites an integer at specified index.
     *
     * @param index Index to write.
     * @param i Int to write.
     * @throws IOException
     */
    public void overwriteInt(final int index, final int i) throws IOException {
        // Defaults to big-endian, the same layout BigOrderWriter produces.
        overwriteInt(index, i, false);
    }

    /**
     * Overwrites an integer at specified index.
     *
     * @param index Index to write.
     * @param i Int to write.
     * @param byLittleOrder Writes in little-order if true, big-order if else.
     * @throws IOException
     */
    public void overwriteInt(final int index, final int i,
            final boolean byLittleOrder) throws IOException {

        // All four bytes must lie inside the written data. With size() 10, index 6 is the last
        // valid start.
        if (index >= count || index + 4 > count) {
            throw new IOException("couldn't be overwrite at specified index");
        }

        int index_tmp = index;
        if (byLittleOrder) {
            buf[index_tmp++] = (byte) ((i >>> 0) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 8) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 16) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 24) & 0xFF);
        }
        else {
            // For example, 0x01020304 at index 0 gives buf[0..3] = 01 02 03 04.
            buf[index_tmp++] = (byte) ((i >>> 24) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 16) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 8) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 0) & 0xFF);
        }
    }

     /**
      * Overwrites a double at specified index.
      *
      * @param index Index to write.
      * @param d Double to write.
      * @throws IOException
      */
     public void overwriteDouble(final int index, final double d) throws IOException {
         overwriteDouble(index, d, false);
     }

     /**
      * Overwrites a double at specified index.
      *
      * @param index Index to write.
      * @param d Double to write.
      * @param byLittleOrder Writes in little-order if true, big-order if else.
      * @throws IOException
      */
     public void overwriteDouble(final int index, final double d,
             final boolean byLittleOrder) throws IOException {
         // Stores the raw IEEE 754 bits, the same layout OrderedWriter.writeDouble produces, so a
         // patched value reads back like a written one.
         overwriteLong(index, Double.doubleToLongBits(d), byLittleOrder);
     }

    /**
     * Overwrites a long at specified index.
     *
     * @param index Index to write.
     * @param l Long to write.
     * @throws IOException
     */
    public void overwriteLong(final int index, final long l) throws IOException {
        overwriteLong(index, l, false);
    }

    /**
     * Overwrites a long at specified index.
     *
     * @param index Index to write.
     * @param l Long to write.
     * @param byLittleOrder Writes in little-order if true, big-order if else.
     * @throws IOException
     */
    public void overwriteLong(final int index, final long l,
            final boolean byLittleOrder) throws IOException {

        // All eight bytes must lie inside the written data. With size() 16, index 8 is the last
        // valid start.
        if (index >= count || index + 8 > count) {
            throw new IOException("couldn't be overwrite at specified index");
        }

        int index_tmp = index;
        if (byLittleOrder) {
            // The byte cast keeps only the low eight bits, so no mask is needed.
            buf[index_tmp++] = (byte) (l >>> 0);
            buf[index_tmp++] = (byte) (l >>> 8);
            buf[index_tmp++] = (byte) (l >>> 16);
            buf[index_tmp++] = (byte) (l >>> 24);
            buf[index_tmp++] = (byte) (l >>> 32);
            buf[index_tmp++] = (byte) (l >>> 40);
            buf[index_tmp++] = (byte) (l >>> 48);
            buf[index_tmp++] = (byte) (l >>> 56);
        }
        else {
            buf[index_tmp++] = (byte) ((l >>> 56) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 48) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 40) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 32) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 24) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 16) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 8) & 0xFF);
            buf[index_tmp++] = (byte) ((l >>> 0) & 0xFF);
        }
    }

    /**
     * Overwrites byte array at marked position.
     * The marked position is not changed after overwritten.
     *
     * @param b byte array to write.
     * @param off where to start copying.
     * @param len length to copy.
     * @throws IOException
     */
     public void overwriteAtMarked(final byte b[], final int off, final int len)
             throws IOException {
         if (fMarkedPosition == -1) {
             throw new IllegalStateException("There is no marked position.");
         }

         overwrite(fMarkedPosition, b, off, len);
     }

    /**
     * Overwrites byte array at specified index.
     *
     * @param index index to start write.
     * @param b byte array to write.
     * @param off where to start copying.
     * @param len length to copy.
     * @throws IOException
     */
    public void overwrite(final int index, final byte b[], final int off,
            final int len) throws IOException {

        // The source range is checked first and fails with IndexOutOfBoundsException. The off +
        // len < 0 test catches int overflow of the sum.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        // An empty copy returns before the target check, so len 0 succeeds even at index size().
        if (len == 0) {
            return;
        }
        if (index >= count || index + len > count) {
            throw new IOException("couldn't overwrite at specified range");
        }
        System.arraycopy(b, off, buf, index, len);
    }

    /**
     * Inserts an integer at the specified index. Subsequent bytes are shifted
     * right.
     *
     * @param index
     *            Index to insert.
     * @param i
     *            Int to insert.
     * @throws IOException
     */
    public void insertInt(final int index, final int i) throws IOException {
        insertInt(index, i, false);
    }

    /**
     * Inserts an integer at the specified index. Subsequent bytes are shifted
     * right.
     *
     * @param index
     *            Index to insert.
     * @param i
     *            Int to insert.
     * @param byLittleOrder Writes in little-order if true, big-order if else.
     * @throws IOException
     */
    public void insertInt(final int index, final int i,
            final boolean byLittleOrder) throws IOException {

        // The index must point at an existing byte. Inserting at size(), which would be an append,
        // is rejected.
        if (index >= count) {
            throw new IOException("couldn't be overwrite at specified index");
        }

        int newcount = count + 4;
        if (newcount > buf.length) {
            // Grows to at least double the capacity. For example, capacity 32 with 30 bytes
            // written becomes 64.
            byte[] newbuf = new byte[Math.max(buf.length << 1, newcount)];

            // Copied in two pieces, leaving a four-byte gap at index for the new value.
            System.arraycopy(buf, 0, newbuf, 0, index);
            System.arraycopy(buf, index, newbuf, index + 4, count - index);

            buf = newbuf;
        }
        else {
            // System.arraycopy copies overlapping ranges as if through a temporary array, so
            // shifting right in place keeps every byte.
            System.arraycopy(buf, index, buf, index + 4, count - index);
        }

        int index_tmp = index;
        if (byLittleOrder) {
            buf[index_tmp++] = (byte) ((i >>> 0) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 8) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 16) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 24) & 0xFF);
        }
        else {
            buf[index_tmp++] = (byte) ((i >>> 24) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 16) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 8) & 0xFF);
            buf[index_tmp++] = (byte) ((i >>> 0) & 0xFF);
        }

        // The size grows only after the new bytes are in place.
        count = newcount;
    }

    /**
     * Resets stream.
     */
    public void reset() {
        super.reset();
        // The mark is cleared because it would point past the emptied stream.
        fMarkedPosition = - 1;
    }

     /**
      * Removes bytes in specified range.
      *
      * @param off
      *            where to start removing.
      * @param len
      *            length to remove.
      * @throws IOException
      */
     public void removeRange(final int off, final int len) throws IOException {
         // A zero length returns before off is checked.
         if (len == 0) {
             return;
         }
         if (off >= count || off + len > count) {
             throw new IOException("couldn't remove specified range");
         }
         // Shifts the tail left over the removed bytes. With size() 10, off 2 and len 3, bytes 5
         // to 9 move to 2 to 6 and the size becomes 7. The marked position is not adjusted.
         System.arraycopy(buf, off + len, buf, off, count - (off + len));
         count -= len;
     }

    /**
     * Values are stored without checks and only validated by writeVisibleRangeTo. An offset of -1
     * means no range is set.
     */
    public void setVisibleRange(int off, int len) {
        this.offset_visible_range = off;
        this.length_visible_range = len;
    }

    public int getVisibleLength() {
        return length_visible_range;
    }

    /**
     * Synchronized, like the inherited writeTo.
     */
    public synchronized void writeVisibleRangeTo(OutputStream out)
            throws IOException {
        // The initial offset of -1, or a zero length, writes nothing.
        if (offset_visible_range == -1 || length_visible_range == 0) {
            return;
        }

        // The off + len < 0 test catches int overflow of the sum.
        if (offset_visible_range < 0 || offset_visible_range > buf.length
                || length_visible_range < 0
                || offset_visible_range + length_visible_range > buf.length
                || offset_visible_range + length_visible_range < 0) {
            throw new IndexOutOfBoundsException();
        }

        out.write(buf, offset_visible_range, length_visible_range);
    }

     /** Marks current position as the marked position. */
     public void mark() {
         // Records size(), which is the index the next written byte will get.
         fMarkedPosition = size();
     }

     public void setLength(int length) {
         // Sets the size directly. Bytes past the new length stay in buf and come back if the
         // length is raised again.
         this.count = length;
     }
}
