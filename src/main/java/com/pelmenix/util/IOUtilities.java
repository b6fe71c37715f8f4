/*
 * Static helpers read and write fixed-width numbers, booleans and length-prefixed strings on plain
 * byte streams. Each numeric pair takes a byte-order flag, and the shorter overloads pass false,
 * which gives big-endian order (most significant byte first). Floats and doubles travel as their
 * raw IEEE bit patterns and reuse the int and long routines, so writer and reader must use the
 * same order. Strings are encoded in the KSC5601 charset and prefixed either by one length byte or
 * by a packed length from IntegerCompress. Every reader throws EOFException when the stream ends
 * before the full value arrives.
 */
package com.pelmenix.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtilities {
	public static final int BIG_ORDER    = 0;
	public static final int LITTLE_ORDER = 1;
	
	public static final short readShort(InputStream input) throws IOException {
		return readShort(input,false);
	}
	
	public static final short readShort(InputStream input,boolean byLittleOrder) throws IOException{
		int ch1 = input.read();
		int ch2 = input.read();
		// Each read gives 0..255, or -1 at the end, so the OR is negative only when some read hit
		// the end. Bytes 0x12, 0x34 give 0x1234 big-endian and 0x3412 little-endian. The cast
		// keeps the sign, so 0xFF, 0xFE gives -2.
		if ( (ch1 | ch2) < 0 )
			throw new EOFException();
		if( byLittleOrder) 
			return (short) ((ch2 << 8) + (ch1 << 0));
		else
			return (short) ((ch1 << 8) + (ch2 << 0));	
	}
	
	public static final void writeShort(int svalue,OutputStream out) throws IOException {
		writeShort(svalue, out, false);
	}
	public static final void writeShort(int svalue,OutputStream out,boolean byLittleOrder) throws IOException{
		if( byLittleOrder ){
			// Only the low 16 bits of svalue are written; any higher bits are dropped without
			// error.
			out.write((svalue >>> 0) & 0xFF);
			out.write((svalue >>> 8) & 0xFF);
		} else {
			out.write((svalue >>> 8) & 0xFF);
			out.write((svalue >>> 0) & 0xFF);
		}
	}
	
	public static final int readInt(InputStream input) throws IOException {
		return readInt(input, false);
	}
	
	public static final int readInt(InputStream input,boolean byLittleOrder) throws IOException {
		int ch1 = input.read();
		int ch2 = input.read();
		int ch3 = input.read();
		int ch4 = input.read();
		if ( (ch1 | ch2 | ch3 | ch4) < 0 )
			throw new EOFException();
		// Shifting ch1 or ch4 left by 24 can give a negative int, which is how a set top bit
		// becomes a negative result.
		if( byLittleOrder )
			return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);
		else
			return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);	
	}
	
	public static final void writeInt(int ivalue,OutputStream out) throws IOException {
		writeInt(ivalue, out, false);
	}
	
	public static final void writeInt(int ivalue,OutputStream out,boolean byLittleOrder) throws IOException {
		if( byLittleOrder ){
			out.write((ivalue >>> 0) & 0xFF);
			out.write((ivalue >>> 8) & 0xFF);
			out.write((ivalue >>> 16) & 0xFF);
			out.write((ivalue >>> 24) & 0xFF);
		} else {
			out.write((ivalue >>> 24) & 0xFF);
			out.write((ivalue >>> 16) & 0xFF);
			out.write((ivalue >>> 8) & 0xFF);
			out.write((ivalue >>> 0) & 0xFF);
		}
	}
	
	public static final float readFloat(InputStream input) throws IOException{
		return readFloat(input, false);
	}
	
	public static final float readFloat(InputStream input,boolean byLittleOrder) throws IOException{
		return Float.intBitsToFloat(readInt(input, byLittleOrder));
	}
	
	public static final void writeFloat(float fvalue,OutputStream out) throws IOException {
		writeFloat(fvalue, out, false);
	}
	
	public static final void writeFloat(float fvalue,OutputStream out,boolean byLittleOrder) throws IOException {
		writeInt(Float.floatToIntBits(fvalue), out,byLittleOrder);
	}
	
	public static final long readLong(InputStream input) throws IOException {
		return readLong(input,false);
	}
	
	public static final long readLong(InputStream input,boolean byLittleOrder) throws IOException{
		// Java evaluates operands left to right, so the first int read is the low half in
		// little-endian order and the high half in big-endian order. The mask stops the low half's
		// sign bit from spreading into the upper 32 bits.
		if( byLittleOrder ) 
			return (readInt(input,byLittleOrder) & 0xFFFFFFFFL) + (((long) readInt(input,byLittleOrder)) << 32);		
		else 
			return (((long) readInt(input)) << 32) + (readInt(input) & 0xFFFFFFFFL);		
	}
	
	public static final void writeLong(long lvalue,OutputStream out) throws IOException {
		writeLong(lvalue,out,false);
	}
	
	public static final void writeLong(long lvalue,OutputStream out,boolean byLittleOrder) throws IOException {
		// OutputStream.write keeps only the low eight bits of its argument, so the casts alone
		// pick out each byte here, just as the masks do in the other branch.
		if( byLittleOrder ){
			out.write((int) (lvalue >>>  0));
			out.write((int) (lvalue >>>  8));
			out.write((int) (lvalue >>> 16));
			out.write((int) (lvalue >>> 24));
			out.write((int) (lvalue >>> 32));
			out.write((int) (lvalue >>> 40));
			out.write((int) (lvalue >>> 48));
			out.write((int) (lvalue >>> 56));
		} else {
			out.write(((int) (lvalue >>> 56)) & 0xff);
			out.write(((int) (lvalue >>> 48)) & 0xff);
			out.write(((int) (lvalue >>> 40)) & 0xff);
			out.write(((int) (lvalue >>> 32)) & 0xff);
			out.write(((int) (lvalue >>> 24)) & 0xff);
			out.write(((int) (lvalue >>> 16)) & 0xff);
			out.write(((int) (lvalue >>> 8 )) & 0xff);
			out.write(((int) (lvalue >>> 0 )) & 0xff);
		}			
	}
	
	public static final boolean readBoolean(InputStream input) throws IOException{
		int ch = input.read();
		if (ch < 0)
		    throw new EOFException();
		// Any nonzero byte reads as true, while writeBoolean only writes 0 or 1.
		if ( !(ch == 0) ) return true;
		return false;
	}
	
	public static final double readDouble(InputStream input) throws IOException {
		return readDouble(input, false);
	}
	
	public static final double readDouble(InputStream input,boolean byLittleOrder) throws IOException{
		return Double.longBitsToDouble(readLong(input,byLittleOrder));		
	}
	
	public static final void writeBoolean(boolean bvalue,OutputStream out) throws IOException{
		out.write(bvalue ? 1 : 0);
	}
	
	public static final void writeDouble(double dvalue,OutputStream out) throws IOException {
	    writeDouble(dvalue, out, false);
	}
	
	public static final void writeDouble(double dvalue,OutputStream out,boolean byLittleOrder) throws IOException {
		writeLong(Double.doubleToLongBits(dvalue), out, byLittleOrder);
	}
	
	public static final String readStringWith1ByteSize(InputStream input) throws IOException {
		// One length byte allows 0 to 255 bytes of text; a zero length yields an empty string.
		int  size = input.read();
		if (size < 0)
			throw new EOFException();
		byte[] bytes = readBytes(input, size);

		return new String(bytes,"KSC5601");
	}
	
	public static final void writeStringWith1ByteSize(String svalue,OutputStream out) throws IOException {
		byte[] bytes = svalue.getBytes("KSC5601");
		// One byte holds the length, so a longer string can't be written.
		if (bytes.length > 255)
			throw new IOException("String longer than 255 bytes: " + bytes.length);
		out.write(bytes.length);
		out.write(bytes);
	}
	
	public static final String readStringWithCmprsSize(InputStream input) throws IOException {
		// A packed length can come out negative on bad data, and readBytes then throws
		// IOException.
		int  size = IntegerCompress.unpackInt(input);
		byte[] bytes = readBytes(input, size);
		return new String(bytes,"KSC5601");
	}
	
	public static final void writeStringWithCmprsSize(String svalue,OutputStream out) throws IOException {
		byte[] bytes = svalue.getBytes("KSC5601");
		IntegerCompress.packInt(bytes.length, out);
		out.write(bytes);
	}
	
	private static byte[] readBytes(InputStream input, int size) throws IOException {
		if (size < 0)
			throw new IOException("Invalid string length: " + size);
		// Buffering in chunks of at most 8192 bytes means a large declared size only costs memory
		// as bytes actually arrive. read may return fewer bytes than asked, hence the loop.
		int chunkSize = Math.min(size, 8192);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = size;
		while (remaining > 0) {
			int n = input.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0)
				throw new EOFException();
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}
	
	/**
	 * A num of zero or below returns at once; otherwise the loop runs until num bytes have been
	 * skipped or read.
	 */
	public static final void skipBytes(InputStream input,int num) throws IOException {
		// skip may give 0 before the end; one byte is then read, and -1 there is the end.
		for (long n; num  > 0 ; num -= n )
			if ((n = input.skip(num)) <= 0) {
				if (input.read() < 0)
					throw new EOFException();
				n = 1;
			}
	}
}
