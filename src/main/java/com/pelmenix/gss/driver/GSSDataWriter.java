/*
 * Encodes the same primitives that GSSDataReader decodes and writes each directly to the given
 * stream. Ints, shorts, longs and the bit patterns of floats and doubles go out big-endian unless
 * little-endian is requested. Strings, geometry and byte arrays go out as an int length and then
 * the bytes, with length -1 for null. Nothing here flushes; sendRequest flushes once the whole
 * frame is written.
 */
package com.pelmenix.gss.driver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class GSSDataWriter {
	public static final void writeShort(int svalue, OutputStream out)
			throws IOException {
		writeShort(svalue, out, false);
	}

	/**
	 * Writes the low 16 bits of the value in big-endian order, or
	 * little-endian order when requested.
	 */
	public static final void writeShort(int svalue, OutputStream out,
			boolean byLittleOrder) throws IOException {
		// OutputStream.write keeps only the low 8 bits, so each masked shift emits one byte;
		// 0x1234 gives 34 12 little-endian and 12 34 big-endian.
		if (byLittleOrder) {
			out.write(svalue >>> 0 & 0xFF);
			out.write(svalue >>> 8 & 0xFF);
		} else {
			out.write(svalue >>> 8 & 0xFF);
			out.write(svalue >>> 0 & 0xFF);
		}
	}

	public static final void writeInt(int ivalue, OutputStream out)
			throws IOException {
		writeInt(ivalue, out, false);
	}

	/**
	 * Writes a 32-bit integer in big-endian order, or little-endian
	 * order when requested.
	 */
	public static final void writeInt(int ivalue, OutputStream out,
			boolean byLittleOrder) throws IOException {
		if (byLittleOrder) {
			out.write(ivalue >>> 0 & 0xFF);
			out.write(ivalue >>> 8 & 0xFF);
			out.write(ivalue >>> 16 & 0xFF);
			out.write(ivalue >>> 24 & 0xFF);
		} else {
			// A frame length of 10 is written as 00 00 00 0A.
			out.write(ivalue >>> 24 & 0xFF);
			out.write(ivalue >>> 16 & 0xFF);
			out.write(ivalue >>> 8 & 0xFF);
			out.write(ivalue >>> 0 & 0xFF);
		}
	}

	public static final void writeFloat(float fvalue, OutputStream out)
			throws IOException {
		writeFloat(fvalue, out, false);
	}

	public static final void writeFloat(float fvalue, OutputStream out,
			boolean byLittleOrder) throws IOException {
		// floatToIntBits maps every NaN to one canonical bit pattern before writing.
		writeInt(Float.floatToIntBits(fvalue), out, byLittleOrder);
	}

	public static final void writeLong(long lvalue, OutputStream out)
			throws IOException {
		writeLong(lvalue, out, false);
	}

	public static final void writeLong(long lvalue, OutputStream out,
			boolean byLittleOrder) throws IOException {
		if (byLittleOrder) {
			// Without the & 0xFF mask these still emit the same bytes, since write keeps only the
			// low 8 bits.
			out.write((int) (lvalue >>> 0));
			out.write((int) (lvalue >>> 8));
			out.write((int) (lvalue >>> 16));
			out.write((int) (lvalue >>> 24));
			out.write((int) (lvalue >>> 32));
			out.write((int) (lvalue >>> 40));
			out.write((int) (lvalue >>> 48));
			out.write((int) (lvalue >>> 56));
		} else {
			out.write((int) (lvalue >>> 56) & 0xFF);
			out.write((int) (lvalue >>> 48) & 0xFF);
			out.write((int) (lvalue >>> 40) & 0xFF);
			out.write((int) (lvalue >>> 32) & 0xFF);
			out.write((int) (lvalue >>> 24) & 0xFF);
			out.write((int) (lvalue >>> 16) & 0xFF);
			out.write((int) (lvalue >>> 8) & 0xFF);
			out.write((int) (lvalue >>> 0) & 0xFF);
		}
	}

	public static void writeString(String str, OutputStream out)
			throws IOException {
		writeString(str, null, out);
	}

	public static void writeString(String str, String encoding,
			OutputStream out) throws IOException {
		// -1 marks null, while an empty string writes length 0 and no bytes, so the reader can
		// tell the two apart.
		if (str == null) {
			writeInt(-1, out);
		} else {
			// The length counts encoded bytes, not characters, so a multi-byte character adds more
			// than one.
			byte[] bytes = encoding == null ? str.getBytes() : str
					.getBytes(encoding);
			writeInt(bytes.length, out);
			out.write(bytes);
		}
	}

	public static void writeBoolean(boolean b, OutputStream out)
			throws IOException {
		// Writes 1 or 0, and both readBoolean variants read 1 as true.
		out.write(b ? 1 : 0);
	}

	public static void writeDate(Date date, OutputStream out)
			throws IOException {
		if (date == null) {
			// readDate(InputStream) turns -1 back into null.
			writeLong(-1, out);
		} else {
			writeLong(date.getTime(), out);
		}
	}

	public static void writeWKTCRS(String wktcrs, String encoding,
			OutputStream out) throws IOException {
		// Produces the same bytes as writeString for both null and non-null input.
		if (wktcrs == null) {
			writeInt(-1, out);
		} else {
			writeString(wktcrs, encoding, out);
		}
	}

	public static void writeGeometry(byte[] geomBytes, OutputStream out)
			throws IOException {
		if (geomBytes == null) {
			writeInt(-1, out);
		} else {
			writeInt(geomBytes.length, out);
			out.write(geomBytes);
		}
	}

	public static void writeBytes(byte[] value, OutputStream out)
			throws IOException {
		if (value == null) {
			writeInt(-1, out);
		} else {
			writeInt(value.length, out);
			out.write(value);
		}
	}

	public static final void writeDouble(double dvalue, OutputStream out)
			throws IOException {
		writeDouble(dvalue, out, false);
	}

	public static final void writeDouble(double dvalue, OutputStream out,
			boolean byLittleOrder) throws IOException {
		// doubleToLongBits maps every NaN to one canonical bit pattern.
		writeLong(Double.doubleToLongBits(dvalue), out, byLittleOrder);
	}
}
