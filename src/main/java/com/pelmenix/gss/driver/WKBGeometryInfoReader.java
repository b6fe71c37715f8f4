/*
 * Reads a well-known-binary geometry and sums it up in a GeometryInfo: the outer type code, the
 * part and point counts, and the X/Y bounding box. Both public entry points wrap the bytes in a
 * ByteArrayInputStream and pass one fresh GeometryInfo to the private reader. That reader reads
 * one geometry's byte-order flag, type and body from the shared stream, and calls itself for every
 * member of a multi geometry or collection. Each step must use up exactly its own bytes so that
 * the next nested header starts at the right position.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.GeometryInfo;
import com.pelmenix.gss.WKBConstants;
import com.pelmenix.util.IOUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader for
 * 
 * 1. Geometry information from well-known bytes.
 */
public class WKBGeometryInfoReader
{

	/**
	 * Read geometry summary information from a well-known-binary geometry
	 * 
	 * @param aPayload
	 *            - WKB geometry byte array
	 * @return geometry summary information
	 * @throws IOException
	 *             - Error
	 */
	public static GeometryInfo readGeometryInfo(byte[] aPayload)
			throws IOException, UnsupportedGeometryException {
		return readGeometryInfo(aPayload, 0, aPayload.length);
	}

	/**
	 * Read geometry summary information from a well-known-binary geometry
	 * 
	 * @param aPayload
	 *            - WKB geometry byte array
	 * @param aOffset
	 *            - Start offset of the geometry byte array
	 * @param aLength
	 *            - Length of the geometry byte array
	 * @return geometry summary information
	 * @throws IOException
	 *             - Error
	 * @throws UnsupportedGeometryException
	 */
	public static GeometryInfo readGeometryInfo(byte[] aPayload, int aOffset,
			int aLength) throws IOException, UnsupportedGeometryException {
		GeometryInfo info = new GeometryInfo();
		// The stream reads only the slice from aOffset to aOffset + aLength. The filled info is
		// returned only if no exception ends the read.
		readGeometryInfo(new ByteArrayInputStream(aPayload, aOffset, aLength),
				info);
		return info;
	}

	private static void readGeometryInfo(InputStream aInput, GeometryInfo aInfo)
			throws IOException, UnsupportedGeometryException {

		// Only the NDR flag selects little-endian. Any other byte, including -1 at the end of the
		// stream, is read as big-endian.
		int byteOrder = aInput.read();
		boolean littleEndian = (byteOrder == WKBConstants.NDR);

		// Read the type
		int gtype = IOUtilities.readInt(aInput, littleEndian);
		// Only the first call sets the type while fGType is still 0, so nested parts leave it
		// alone. For example, a MULTIPOLYGON of two polygons keeps the multipolygon code.
		if (aInfo.fGType == 0) {
			aInfo.fGType = gtype;
		}

		switch (gtype) {
		case WKBConstants.TYPE_POINT: {
			aInfo.fNumParts++;
			aInfo.fNumPoints++;
			double x = IOUtilities.readDouble(aInput, littleEndian);
			double y = IOUtilities.readDouble(aInput, littleEndian);
			// fMinX equal to negative infinity marks that no point has been seen yet, so the first
			// point sets all four bounds. Later points widen them: (3,5) then (1,7) gives min
			// (1,5) and max (3,7).
			if (aInfo.fMinX == Double.NEGATIVE_INFINITY) {
				aInfo.fMaxX = x;
				aInfo.fMinX = x;
				aInfo.fMaxY = y;
				aInfo.fMinY = y;
			} else {
				aInfo.fMinX = Math.min(aInfo.fMinX, x);
				aInfo.fMinY = Math.min(aInfo.fMinY, y);
				aInfo.fMaxX = Math.max(aInfo.fMaxX, x);
				aInfo.fMaxY = Math.max(aInfo.fMaxY, y);
			}
			break;
		}
		case WKBConstants.TYPE_LINESTRING: {
			int numPts = IOUtilities.readInt(aInput, littleEndian);
			aInfo.fNumParts++;
			aInfo.fNumPoints += numPts;
			for (int i = 0; i < numPts; i++) {
				double x = IOUtilities.readDouble(aInput, littleEndian);
				double y = IOUtilities.readDouble(aInput, littleEndian);
				if (aInfo.fMinX == Double.NEGATIVE_INFINITY) {
					aInfo.fMaxX = x;
					aInfo.fMinX = x;
					aInfo.fMaxY = y;
					aInfo.fMinY = y;
				} else {
					aInfo.fMinX = Math.min(aInfo.fMinX, x);
					aInfo.fMinY = Math.min(aInfo.fMinY, y);
					aInfo.fMaxX = Math.max(aInfo.fMaxX, x);
					aInfo.fMaxY = Math.max(aInfo.fMaxY, y);
				}
			}
			break;
		}
		case WKBConstants.TYPE_POLYGON: {
			aInfo.fNumParts ++;
			int numRings = IOUtilities.readInt(aInput, littleEndian);
			for (int i = 0; i < numRings; i++) {
				int numPts = IOUtilities.readInt(aInput, littleEndian);
				aInfo.fNumPoints += numPts;
				// In WKB the first ring is a polygon's outer boundary, and any inner rings lie
				// inside it. Only that ring feeds the bounding box, but the points of every ring
				// are counted.
				if (i == 0) {// Check the boundary of the first ring
					for (int j = 0; j < numPts; j++) {
						double x = IOUtilities.readDouble(aInput, littleEndian);
						double y = IOUtilities.readDouble(aInput, littleEndian);
						if (aInfo.fMinX == Double.NEGATIVE_INFINITY) {
							aInfo.fMaxX = x;
							aInfo.fMinX = x;
							aInfo.fMaxY = y;
							aInfo.fMinY = y;
						} else {
							aInfo.fMinX = Math.min(aInfo.fMinX, x);
							aInfo.fMinY = Math.min(aInfo.fMinY, y);
							aInfo.fMaxX = Math.max(aInfo.fMaxX, x);
							aInfo.fMaxY = Math.max(aInfo.fMaxY, y);
						}
					}
				}
				else
				{// Skip the other rings (two 8-byte doubles per point)
					// Each point is two 8-byte doubles, so a ring is skipped as 16 bytes per
					// point.
					aInput.skip(16 * numPts);
				}
			}
			break;
		}
		case WKBConstants.TYPE_MULTI_POINT: {
			int numParts = IOUtilities.readInt(aInput, littleEndian);
			for (int i = 0; i < numParts; i++) {
				// Each member carries its own byte-order and type header, so it is read by
				// recursion. Parts are counted in the member's own case, not here.
				readGeometryInfo(aInput, aInfo);
			}
			break;
		}
		case WKBConstants.TYPE_MULTI_LINESTRING: {
			int numParts = IOUtilities.readInt(aInput, littleEndian);

			for (int i = 0; i < numParts; i++) {
				readGeometryInfo(aInput, aInfo);
			}
			break;
		}
		case WKBConstants.TYPE_MULTI_POLYGON: {
			int numParts = IOUtilities.readInt(aInput, littleEndian);

			for (int i = 0; i < numParts; i++) {
				readGeometryInfo(aInput, aInfo);
			}
			break;
		}
		case WKBConstants.TYPE_MULTI_PRIMITIVE: { // GeometryCollection
			int numParts = IOUtilities.readInt(aInput, littleEndian);

			for (int i = 0; i < numParts; i++) {
				readGeometryInfo(aInput, aInfo);
			}
			break;
		}
		default:
			// An unlisted type code stops the whole read, including the read of an outer
			// collection.
			throw new UnsupportedGeometryException();
		}
	}

}
