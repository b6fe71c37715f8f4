/*
 * Integers are packed into one or more bytes. The first byte holds a continuation bit (0x80), a
 * sign bit (0x40) and the low six bits of the magnitude, and each following byte holds a
 * continuation bit and seven more bits. The packInt methods emit this form to a stream or an
 * OrderedWriter, and the unpackInt methods decode it from streams, DataInput, ByteBuffer, byte
 * arrays or a ByteReader. skipPackedInt steps over one value. Magnitudes below 64 take one byte.
 */
package com.pelmenix.util;

import com.pelmenix.io.ByteReader;
import com.pelmenix.io.OrderedWriter;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class IntegerCompress {
	
	public static void packInt(int ivalue,OutputStream out) throws IOException {
		byte sign = 0;
		if( ivalue < 0){
			sign = 0x40;
			ivalue = -ivalue;
		}

		byte b = (byte)(ivalue & 0x3f);
		b |= sign;
		    
		// For example, 100 gives low bits 36 with 1 left over, so the bytes are 0xA4 then 0x01.
		// -100 also sets the sign and gives 0xE4 then 0x01.
		ivalue >>>= 6;

		// Each byte written inside the loop gets the continuation bit, and the last byte, written
		// after it, never does; readers use that to find the end.
		while( ivalue > 0 ){
			b |= 0x80;
			out.write(b);
			b = (byte)(ivalue & 0x7f);
			ivalue >>= 7;
		}
		out.write(b);
	}
	
	public static void packInt(int ivalue,OrderedWriter writer) throws IOException {
		byte sign = 0;
		if( ivalue < 0){
			sign = 0x40;
			ivalue = -ivalue;
		}
	    
		byte b = (byte)(ivalue & 0x3f);
		b |= sign;
	    
		ivalue >>>= 6;
	    
		while( ivalue > 0 ){
			b |= 0x80;
			writer.writeByte(b);
			
			b = (byte)(ivalue & 0x7f);
			ivalue >>= 7;
		}
		writer.writeByte(b);
	}

	/**
	 * Reads bytes until one lacks the continuation bit and returns how many were consumed, without
	 * decoding the value.
	 */
	public static int skipPackedInt(int countOfSkip,InputStream input) throws IOException {
		byte b,control;
		int byte_nums = 0;
		
		b = (byte)checkEOF(input.read());
		byte_nums++;
		control = (byte)(b & 0x80);
		while( control == (byte)0x80 ){
			b = (byte)checkEOF(input.read());
			byte_nums++;
			control = (byte)(b & 0x80);
		}
		return byte_nums;
	}
	
	public static int skipPackedInt(int countOfSkip,ByteBuffer buffer) throws IOException {
		byte b,control;
		int byte_nums = 0;
		
		// Relative gets advance the buffer's position past the packed value.
		b = buffer.get();
		byte_nums++;
		control = (byte)(b & 0x80);
		while( control == (byte)0x80 ){
			b = buffer.get();
			byte_nums++;
			control = (byte)(b & 0x80);
		}
		return byte_nums;
	}

    /**
     * Returns what a read gave, or throws EOFException where it gave -1 for the end of the stream.
     */
    private static int checkEOF(int read) throws EOFException {
    	if (read < 0)
    		throw new EOFException();
    	return read;
    }

    public static int unpackInt(InputStream input) throws IOException{
    	int shift_count=0;
    	byte b = (byte) checkEOF(input.read());
    	byte control = (byte) (b & 0x80);
    	byte sign = (byte) (b & 0x40);
    	int ivalue = b & 0x3f;
    	
    	while(control == (byte)0x80) {
    		b = (byte) checkEOF(input.read());
		control = (byte) (b & 0x80);
    		// Continuation bytes land at bit 6, then 13, 20 and so on, matching the seven-bit
    		// groups packInt writes. The sign is applied only after all bytes are read, so 0xE4,
    		// 0x01 gives 36 | 64 = 100 and then -100.
    		ivalue |= ((byte)(b & 0x7f) << (6+7*shift_count));
    		shift_count++;
    	}
	return sign == 0x40 ? -ivalue : ivalue;
    }
    
    public static int unpackInt(DataInput input) throws IOException{
    	int shift_count=0;
    	byte b = input.readByte();
    	byte control = (byte) (b & 0x80);
    	byte sign = (byte) (b & 0x40);
    	int ivalue = b & 0x3f;
    	
    	while(control == (byte)0x80) {
    		b = input.readByte();
		control = (byte) (b & 0x80);
    		ivalue |= ((byte)(b & 0x7f) << (6+7*shift_count));
    		shift_count++;
    	}
	return sign == 0x40 ? -ivalue : ivalue;
    }
    
    /**
     * Reads with absolute gets from the offset held in offset_holder, leaving the buffer's
     * position alone, then stores the offset just past the value back into the holder for the next
     * call.
     */
    public static int unpackInt(IntegerHolder offset_holder,ByteBuffer source) {
    	int shift_count=0;
    	
    	int offset = offset_holder.value();
    	
    	byte b = source.get(offset++);
    	byte control = (byte) (b & 0x80);
    	byte sign = (byte) (b & 0x40);
    	int ivalue = b & 0x3f;
    	
    	while(control == (byte)0x80) {
    		b = source.get(offset++);
		  control = (byte) (b & 0x80);
    		ivalue |= ((byte)(b & 0x7f) << (6+7*shift_count));
    		shift_count++;
    	}
	    
        offset_holder.value(offset);
        
	    return sign == 0x40 ? -ivalue : ivalue;
    }

    public static int unpackInt(ByteBuffer source) {
    	int shift_count=0;
    	
    	byte b = source.get();
    	byte control = (byte) (b & 0x80);
    	byte sign = (byte) (b & 0x40);
    	int ivalue = b & 0x3f;
    	
    	while(control == (byte)0x80) {
    		b = source.get();
		  control = (byte) (b & 0x80);
    		ivalue |= ((byte)(b & 0x7f) << (6+7*shift_count));
    		shift_count++;
    	}
	    
	    return sign == 0x40 ? -ivalue : ivalue;
    }
    
    /**
     * Works like the ByteBuffer form; running off the end of the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int unpackInt(IntegerHolder offset_holder,byte[] source) {
    	int shift_count=0;
    	
    	int offset = offset_holder.value();
    	
    	byte b = source[offset++];
    	byte control = (byte) (b & 0x80);
    	byte sign = (byte) (b & 0x40);
    	int ivalue = b & 0x3f;
    	
    	while(control == (byte)0x80) {
    		b = source[offset++];
		  control = (byte) (b & 0x80);
    		ivalue |= ((byte)(b & 0x7f) << (6+7*shift_count));
    		shift_count++;
    	}
	    
        offset_holder.value(offset);
        
	    return sign == 0x40 ? -ivalue : ivalue;
    }
    public static int unpackInt(ByteReader source) throws IOException {
		int shift_count=0;
    	
    	byte b = (byte) checkEOF(source.read());
    	byte control = (byte) (b & 0x80);
    	byte sign = (byte) (b & 0x40);
    	int ivalue = b & 0x3f;
    	
    	while(control == (byte)0x80) {
    		b = (byte) checkEOF(source.read());
		  control = (byte) (b & 0x80);
    		ivalue |= ((byte)(b & 0x7f) << (6+7*shift_count));
    		shift_count++;
    	}
	    
	    return sign == 0x40 ? -ivalue : ivalue;
    }
}
