/*
 * Converts WKB bytes into WKT text appended to a caller's StringBuffer. Both public entry points
 * start a recursive reader at depth 0. Each call reads a byte-order flag and a type code, then
 * writes the coordinates. Multi types recurse once per part at a greater depth, so the parts are
 * written without their own type keyword.
 */
package com.pelmenix.gss;

import com.pelmenix.geometry.UnsupportedGeometryException;
import com.pelmenix.util.IOUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WKB2WKT {
	public static void convert(byte[] wkb, StringBuffer sb) throws IOException {
		convert(new ByteArrayInputStream(wkb), sb);
	}

	public static void convert(InputStream input, StringBuffer sb) throws IOException {
		convert(input, sb, 0);
	}

	private static void convert(InputStream input, StringBuffer sb, int depth) throws IOException {
		int byteOrder = input.read();

		// Only the NDR flag selects little-endian order; any other byte, including -1 at end of
		// stream, is read as big-endian.
		boolean byLittleOrder = byteOrder == WKBConstants.NDR;

		int geomType = IOUtilities.readInt(input, byLittleOrder);

		if (geomType == WKBConstants.TYPE_POINT) {
			// POINT
			if (depth == 0)
				sb.append("POINT ");

			encodeVertex(byLittleOrder, input, sb);
		} else if (geomType == WKBConstants.TYPE_LINESTRING) {
			// LINESTRING
			if (depth == 0)
				sb.append("LINESTRING ");

			encodeVertices(byLittleOrder, input, sb);
		} else if (geomType == WKBConstants.TYPE_POLYGON) {
			// POLYGON
			if (depth == 0)
				sb.append("POLYGON ");

			encodePolygonCoordinates(byLittleOrder, input, sb);
		} else if (geomType == WKBConstants.TYPE_MULTI_POINT) {
			// MULTIPOINT
			sb.append("MULTIPOINT (");

			int numParts = IOUtilities.readInt(input, byLittleOrder);

			for (int i = 0; i < numParts; i++) {
				if (i > 0)
					sb.append(", ");

				// Each part is a full WKB geometry with its own byte-order byte, hence the
				// recursive call; two points give "MULTIPOINT ((1.0 2.0), (3.0 4.0))".
				convert(input, sb, depth+1);
			}

			sb.append(")");
		} else if (geomType == WKBConstants.TYPE_MULTI_LINESTRING) {
			// MULTILINESTRING
			sb.append("MULTILINESTRING (");

			int numParts = IOUtilities.readInt(input, byLittleOrder);

			for (int i = 0; i < numParts; i++) {
				if (i > 0)
					sb.append(", ");

				convert(input, sb, depth+1);
			}

			sb.append(")");
		} else if (geomType == WKBConstants.TYPE_MULTI_POLYGON) {
			// MULTIPOLYGON
			sb.append("MULTIPOLYGON (");

			int numParts = IOUtilities.readInt(input, byLittleOrder);

			for (int i = 0; i < numParts; i++) {
				if (i > 0)
					sb.append(", ");

				convert(input, sb, depth+1);
			}

			sb.append(")");
		} else {
			// Any other type code, including WKBConstants.TYPE_MULTI_PRIMITIVE, throws, and text
			// already appended stays in sb.
			throw new UnsupportedGeometryException();
		}
	}

	/**
	 * Writes x and y inside parentheses, for example "(1.5 -2.0)"; only two ordinates are read per
	 * point.
	 */
	private static void encodeVertex(boolean byLittleOrder, InputStream input, StringBuffer sb) throws IOException {
		sb.append("(");

		sb.append(IOUtilities.readDouble(input, byLittleOrder));
		sb.append(" ");
		sb.append(IOUtilities.readDouble(input, byLittleOrder));

		sb.append(")");
	}

	private static void encodeVertices(boolean byLittleOrder, InputStream input, StringBuffer sb) throws IOException {
		int num = IOUtilities.readInt(input, byLittleOrder);

		sb.append("(");

		for (int i = 0; i < num; i++) {
			if (i > 0)
				sb.append(", ");

			sb.append(IOUtilities.readDouble(input, byLittleOrder));
			sb.append(" ");
			sb.append(IOUtilities.readDouble(input, byLittleOrder));
		}

		sb.append(")");
	}

	/**
	 * A polygon is a ring count followed by that many point lists, giving for example "((0.0 0.0,
	 * 1.0 0.0, 0.0 0.0))"; a count of zero yields "()".
	 */
	private static void encodePolygonCoordinates(boolean byLittleOrder, InputStream input, StringBuffer sb) throws IOException {
		sb.append("(");

		int numRings = IOUtilities.readInt(input, byLittleOrder);

		for (int i = 0; i < numRings; i++) {
			if (i > 0)
				sb.append(", ");

			encodeVertices(byLittleOrder, input, sb);
		}

		sb.append(")");
	}
}
