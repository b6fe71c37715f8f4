/*
 * Decodes the primitives of the wire format. Ints, longs, floats and doubles are big-endian unless
 * little-endian is requested. Strings, geometry and raw bytes are an int length followed by that
 * many bytes, with length -1 standing for null, and stream dates are a long of milliseconds with
 * -1 for null. One family reads from a ByteBuffer and throws BufferUnderflowException on short
 * data; the other reads from an InputStream and throws EOFException, building its wider readers
 * from readInt and the private readBytes.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.common.GSSVersion;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.sql.Date;

public class GSSDataReader {
	/**
	 * Decodes with the platform default charset. A length below -1, or longer than the bytes left
	 * (for example 10 with 6 remaining), throws before any array is allocated.
	 */
	public static String readString(ByteBuffer bb) throws BufferUnderflowException {
		int length = bb.getInt();
		if (length == -1) {
			return null;
		}
		else {
			if (length < 0 || length > bb.remaining()) {
				throw new BufferUnderflowException();
			}
			byte[] bytes = new byte[length];
			bb.get(bytes);
			return new String(bytes);
		}
	}

	public static String readString(ByteBuffer bb, String encoding) throws BufferUnderflowException, UnsupportedEncodingException {
		int length = bb.getInt();
		if (length == -1) {
			return null;
		}
		else {
			if (length < 0 || length > bb.remaining()) {
				throw new BufferUnderflowException();
			}
			byte[] bytes = new byte[length];
			bb.get(bytes);
			return encoding == null ? new String(bytes) : new String(bytes, encoding);
		}
	}

	public static boolean readBoolean(ByteBuffer bb) throws BufferUnderflowException {
		// get returns a signed byte; only the value 1 reads as true, whereas
		// readBoolean(InputStream) treats any non-zero byte as true.
		int value = bb.get();
		if (value == 1) return true;
		else return false;
	}
	
	public static GSSVersion readVersion(ByteBuffer bb) throws BufferUnderflowException {
		
		int firstVersion = bb.get();
		int middleVersion = bb.get();
		int lastVersion = bb.get();
		
		return new GSSVersion(firstVersion, middleVersion, lastVersion);
				
	}
	
	public static final boolean readBoolean(InputStream input) throws IOException {
        int ch = input.read();
        if (ch < 0) throw new EOFException();
        if (ch != 0) return true;
        else return false;
    }

	public static GSSVersion readVersion(InputStream input) throws IOException {
		// Three single bytes, passed to GSSVersion in the order they are read.
		int firstVersion = input.read();
		int middleVersion = input.read();
		int lastVersion = input.read();
		
		return new GSSVersion(firstVersion, middleVersion, lastVersion);
	}
	
	public static final int readInt(InputStream input) throws IOException {
		return readInt(input, false);
	}
	
	/**
	 * Reads a 32-bit integer in big-endian order, or little-endian
	 * order when requested.
	 */
	public static final int readInt(InputStream input, boolean byLittleOrder) throws IOException {
        int ch1 = input.read();
        int ch2 = input.read();
        int ch3 = input.read();
        int ch4 = input.read();

        // read returns 0 to 255, or -1 at end of stream, so the OR of the four is negative only if
        // some read reached the end.
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        } 
        
        if (byLittleOrder) {
        	return ((ch4 << 24) + 
    				(ch3 << 16) + 
    				(ch2 << 8) + 
    				(ch1 << 0));
        }
        else {
            // Bytes 00 00 01 02 give (1 << 8) + 2 = 258; the little-endian branch would read the
            // same bytes as 0x02010000.
            return ((ch1 << 24) + 
    				(ch2 << 16) + 
    				(ch3 << 8) + 
    				(ch4 << 0));
        }
        
	}
	
	public static final float readFloat(InputStream input) throws IOException {
		return readFloat(input, false);
	}
	
	public static final float readFloat(InputStream input, boolean byLittleOrder) throws IOException {
		return Float.intBitsToFloat(readInt(input, byLittleOrder));
	}
	
	public static final double readDouble(InputStream input) throws IOException {
		return readDouble(input, false);
	}
	
	public static final double readDouble(InputStream input, boolean byLittleOrder) throws IOException {
		return Double.longBitsToDouble(readLong(input, byLittleOrder));
	}
	
	public static final long readLong(InputStream input) throws IOException {
		return readLong(input, false);
	}
	
	public static final long readLong(InputStream input, boolean byLittleOrder) throws IOException {
		if (byLittleOrder) {
			// The first int is the low word here. Masking with 0xFFFFFFFFL stops a negative low
			// word from sign-extending, so a low int of -1 adds 4294967295 instead of subtracting
			// 1.
			return (((long)readInt(input, byLittleOrder) & 0xFFFFFFFFL) + 
					((long)readInt(input, byLittleOrder) << 32L));
		}
		else {
			// The high word comes first, shifted into the top 32 bits, with the same mask on the
			// low word.
			return (((long)readInt(input) << 32L) + 
					((long)readInt(input) & 0xFFFFFFFFL));
		}
	}
	
	public static String readString(InputStream input) throws IOException {
	    return readString(input, null);
    }
    
	public static String readString(InputStream input, String encoding) throws IOException {
		int length = readInt(input);
		// -1 is the null marker written by GSSDataWriter.writeString for a null string.
		if (length == -1) {
			return null;
		}
		else {
			byte[] bytes = readBytes(input, length);
			return encoding == null ? new String(bytes) : new String(bytes, encoding);
		}
	}
	
	public static Date readDate(InputStream input) throws IOException {
		long time = readLong(input);
		// -1 is the marker writeDate writes for a null date.
		if (time == -1) {
			return null;
		}
		else {
			return new Date(time);
		}
	}
	
	public static String readWKTCRS(InputStream input) throws IOException {
		return readString(input);
	}
	
	public static String readWKTCRS(InputStream input, String encoding) throws IOException {
		return readString(input, encoding);
	}
	
	public static byte[] readGeometry(InputStream input) throws IOException {
		int length = readInt(input);
		if (length == -1) {
			return null;
		}
		else {
			return readBytes(input, length);
		}
	}

	/**
	 * Reads exactly length bytes, looping because read may return fewer than asked. Capping the
	 * buffer and initial capacity at 8192 makes memory grow only as data arrives; for example,
	 * length 20000 takes at least three reads of up to 8192, 8192 and 3616 bytes.
	 */
	private static byte[] readBytes(InputStream input, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buffer = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n == -1) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Has no -1 check: every long becomes a Date.
	 */
	public static Object readDate(ByteBuffer byteBuffer) {
		return new Date(byteBuffer.getLong());
	}

	
	public static byte[] readByte(InputStream input) throws IOException {
		// Same length-prefixed framing as readGeometry, with -1 giving null.
		int length = readInt(input);
		if (length == -1) {
			return null;
		}
		else {
			return readBytes(input, length);
		}
	}
	
	
}
