/*
 * Byte-order flags and geometry type codes of the WKB format: XDR marks big-endian and NDR
 * little-endian data, and 1 to 7 identify the geometry kinds.
 */
package com.pelmenix.gss;

public interface WKBConstants {
	public static final int XDR = 0x00;

	public static final int NDR = 0x01;

	public static final int TYPE_POINT = 0x01;

	public static final int TYPE_LINESTRING = 0x02;

	public static final int TYPE_POLYGON = 0x03;

	public static final int TYPE_MULTI_POINT = 0x04;

	public static final int TYPE_MULTI_LINESTRING = 0x05;

	public static final int TYPE_MULTI_POLYGON = 0x06;
	
	public static final int TYPE_MULTI_PRIMITIVE = 0x07;
}
