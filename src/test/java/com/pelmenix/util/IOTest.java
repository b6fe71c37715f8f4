/*
 * Tests the byte-level helpers. The tests cover packed variable-length ints read back from
 * streams, buffers, arrays with an offset and byte-reader lambdas; fixed-width numbers and strings
 * in both byte orders; the EOF and length errors on short input; the big- and little-endian
 * writers; and a byte stream that can be patched, grown and cut after writing. Where a byte layout
 * must stay stable, the expected bytes are spelled out.
 */
package com.pelmenix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelmenix.io.BigOrderWriter;
import com.pelmenix.io.ByteReader;
import com.pelmenix.io.LittleOrderWriter;
import com.pelmenix.io.OrderedWriter;
import com.pelmenix.io.OverwritableByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class IOTest {

	@Test
	public void packedIntsReadBackFromEverySource() throws Exception {
		// The values cover zero, small values on either side of size boundaries, larger magnitudes
		// and both int extremes, with negatives included to check the sign handling.
		int[] values = { 0, 63, -63, 64, 100, -100, 8191, 1 << 20, -123456789, Integer.MAX_VALUE, Integer.MIN_VALUE };
		for (int value : values) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IntegerCompress.packInt(value, out);
			byte[] packed = out.toByteArray();
			ByteArrayOutputStream viaWriter = new ByteArrayOutputStream();
			IntegerCompress.packInt(value, new BigOrderWriter(viaWriter));
			// Packing to a stream and packing through a writer must produce identical bytes.
			assertArrayEquals(packed, viaWriter.toByteArray());

			assertEquals(value, IntegerCompress.unpackInt(new ByteArrayInputStream(packed)));
			assertEquals(value, IntegerCompress.unpackInt(ByteBuffer.wrap(packed)));
			IntegerHolder offset = new IntegerHolder(0);
			// The array form advances the holder past the packed bytes, so its final value equals
			// the packed length.
			assertEquals(value, IntegerCompress.unpackInt(offset, packed));
			assertEquals(packed.length, offset.value());
			ByteArrayInputStream source = new ByteArrayInputStream(packed);
			assertEquals(value, IntegerCompress.unpackInt((ByteReader) source::read));
			// The reader must take exactly the packed bytes and leave none in the source.
			assertEquals(0, source.available());
			// Skipping one packed int returns the number of bytes skipped.
			assertEquals(packed.length, IntegerCompress.skipPackedInt(1, new ByteArrayInputStream(packed)));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IntegerCompress.packInt(100, out);
		// Fixed expected bytes pin the encoding: 100 packs into two bytes and Integer.MIN_VALUE
		// into five.
		assertArrayEquals(new byte[] { (byte) 0xA4, 0x01 }, out.toByteArray());
		out.reset();
		IntegerCompress.packInt(Integer.MIN_VALUE, out);
		assertArrayEquals(new byte[] { (byte) 0xC0, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x10 }, out.toByteArray());
	}

	@Test
	public void numbersAndStringsKeepTheirByteOrder() throws Exception {
		for (boolean little : new boolean[] { false, true }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each width is written and read with the same order flag, and -2 checks that a short
			// keeps its sign when read back.
			IOUtilities.writeShort(-2, out, little);
			IOUtilities.writeInt(0x01020304, out, little);
			IOUtilities.writeLong(0x00000001FFFFFFFFL, out, little);
			IOUtilities.writeDouble(-1.5, out, little);
			IOUtilities.writeFloat(0.25f, out, little);
			ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
			assertEquals(-2, IOUtilities.readShort(in, little));
			assertEquals(0x01020304, IOUtilities.readInt(in, little));
			assertEquals(0x00000001FFFFFFFFL, IOUtilities.readLong(in, little));
			assertEquals(-1.5, IOUtilities.readDouble(in, little), 0);
			assertEquals(0.25f, IOUtilities.readFloat(in, little), 0);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Non-ASCII text must survive the compressed-size string form.
		IOUtilities.writeStringWithCmprsSize("가나다 road", out);
		IOUtilities.writeStringWith1ByteSize("abc", out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		assertEquals("가나다 road", IOUtilities.readStringWithCmprsSize(in));
		assertEquals("abc", IOUtilities.readStringWith1ByteSize(in));
		try {
			// Three bytes are one short of an int, so the read fails with EOF.
			IOUtilities.readInt(new ByteArrayInputStream(new byte[3]));
			fail();
		} catch (EOFException expected) {
		}
		try {
			// The size byte promises 5 bytes but only one follows.
			IOUtilities.readStringWith1ByteSize(new ByteArrayInputStream(new byte[] { 5, 'a' }));
			fail();
		} catch (EOFException expected) {
		}
	}

	/**
	 * The timeout turns a read that keeps looping on an ended stream into a failure instead of a
	 * hang.
	 */
	@Test(timeout = 10000)
	public void truncatedStreamsAndOverlongStringsFail() throws Exception {
		// An empty input and a one-byte input that is cut short; each must end in EOF rather than
		// in a value.
		byte[][] truncated = { {}, { (byte) 0x80 } };
		for (byte[] bytes : truncated) {
			try {
				IntegerCompress.unpackInt(new ByteArrayInputStream(bytes));
				fail();
			} catch (EOFException expected) {
			}
			try {
				IntegerCompress.skipPackedInt(1, new ByteArrayInputStream(bytes));
				fail();
			} catch (EOFException expected) {
			}
			try {
				IntegerCompress.unpackInt((ByteReader) new ByteArrayInputStream(bytes)::read);
				fail();
			} catch (EOFException expected) {
			}
		}
		try {
			// Skipping 3 bytes of a 2-byte stream must fail rather than stop short.
			IOUtilities.skipBytes(new ByteArrayInputStream(new byte[2]), 3);
			fail();
		} catch (EOFException expected) {
		}
		try {
			// A one-byte size holds at most 255, so writing a 256-character string must fail.
			IOUtilities.writeStringWith1ByteSize(new String(new char[256]).replace('\0', 'a'), new ByteArrayOutputStream());
			fail();
		} catch (IOException expected) {
		}
	}

	/**
	 * Writes a short, an int and a long through the writer and returns what reached the stream, 2
	 * + 4 + 8 = 14 bytes.
	 */
	private static byte[] write(OrderedWriter writer, ByteArrayOutputStream out) throws IOException {
		writer.writeShort(0x1234);
		writer.writeInt(0x01020304);
		writer.writeLong(0x0102030405060708L);
		return out.toByteArray();
	}

	@Test
	public void orderedWritersWriteBigAndLittleEndian() throws Exception {
		ByteArrayOutputStream big = new ByteArrayOutputStream();
		assertArrayEquals(new byte[] { 0x12, 0x34, 1, 2, 3, 4, 1, 2, 3, 4, 5, 6, 7, 8 }, write(new BigOrderWriter(big), big));
		ByteArrayOutputStream little = new ByteArrayOutputStream();
		// Little-endian reverses the bytes within each value, not the order of the values.
		assertArrayEquals(new byte[] { 0x34, 0x12, 4, 3, 2, 1, 8, 7, 6, 5, 4, 3, 2, 1 }, write(new LittleOrderWriter(little), little));
	}

	@Test
	public void overwritableStreamPatchesInsertsAndRemoves() throws Exception {
		OverwritableByteArrayOutputStream out = new OverwritableByteArrayOutputStream();
		out.write(new byte[] { 9, 9 });
		// The mark sits at offset 2, just after the two 9s.
		out.mark();
		out.write(new byte[] { 0, 0, 0, 0, 7 });
		// Patches the four placeholder bytes at the mark and leaves the trailing 7.
		out.overwriteIntAtMarked(0x01020304);
		assertArrayEquals(new byte[] { 9, 9, 1, 2, 3, 4, 7 }, out.toByteArray());
		// With true the int is written byte-reversed at offset 0, so 0x05060708 becomes 8, 7, 6,
		// 5.
		out.overwriteInt(0, 0x05060708, true);
		// Inserting at offset 4 shifts the later bytes right by four instead of overwriting them.
		out.insertInt(4, 0x0A0B0C0D);
		assertArrayEquals(new byte[] { 8, 7, 6, 5, 0x0A, 0x0B, 0x0C, 0x0D, 3, 4, 7 }, out.toByteArray());
		// Removes three bytes (7, 6, 5) starting at index 1, so the arguments are an offset and a
		// length.
		out.removeRange(1, 3);
		assertArrayEquals(new byte[] { 8, 0x0A, 0x0B, 0x0C, 0x0D, 3, 4, 7 }, out.toByteArray());
		// Offset 5 with length 3 covers the last three bytes, 3, 4 and 7.
		out.setVisibleRange(5, 3);
		ByteArrayOutputStream visible = new ByteArrayOutputStream();
		out.writeVisibleRangeTo(visible);
		assertArrayEquals(new byte[] { 3, 4, 7 }, visible.toByteArray());
		out.overwriteDouble(0, 1.0);
		// 1.0 as a big-endian IEEE double begins with the byte 0x3F.
		assertEquals(0x3F, out.toByteArray()[0]);
		try {
			// An int at offset 5 needs bytes 5 to 8, but the stream holds only 8 bytes (0 to 7),
			// so the call must fail.
			out.overwriteInt(5, 1);
			fail();
		} catch (IOException expected) {
		}
		out.reset();
		try {
			// reset clears the mark, so patching at the mark afterwards throws
			// IllegalStateException.
			out.overwriteIntAtMarked(1);
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
