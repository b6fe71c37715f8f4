/*
 * Checks the package's WKT-to-WKB and WKB-to-WKT converters and its geometry summaries against
 * JTS. toWKB runs WKT2WKB, optionally filling a GeometryInfo as it parses. toWKT runs WKB2WKT into
 * a buffer. assertInfo compares a summary's type, part count, point count and bounds. The tests
 * cover round trips, agreement between the three ways of building a GeometryInfo, and which inputs
 * each path refuses.
 */
package com.pelmenix.gss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelmenix.gss.driver.WKBGeometryInfoReader;
import com.vividsolutions.jts.io.WKBWriter;
import com.vividsolutions.jts.io.WKTReader;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;

import org.junit.Test;

public class GeometryTest {

	private static final String HOLED = "POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (2 2, 3 2, 3 3, 2 2))";

	private static byte[] toWKB(String wkt, GeometryInfo info) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new WKT2WKB().convert(wkt, out, info);
		return out.toByteArray();
	}

	private static String toWKT(byte[] wkb) throws Exception {
		StringBuffer sb = new StringBuffer();
		WKB2WKT.convert(wkb, sb);
		return sb.toString();
	}

	private static void assertInfo(GeometryInfo info, int type, int parts, int points, double... bounds) {
		assertEquals(type, info.getGType());
		assertEquals(parts, info.getNumParts());
		assertEquals(points, info.getNumPoints());
		// Bounds are compared in min x, min y, max x, max y order with zero tolerance, so any
		// rounding fails the test.
		assertArrayEquals(bounds, new double[] { info.getMinX(), info.getMinY(), info.getMaxX(), info.getMaxY() }, 0);
	}

	@Test
	public void wktBecomesTheWkbJtsWritesAndReadsBackAsWkt() throws Exception {
		String[][] cases = {
				{ "POINT (1 -2)", "POINT (1.0 -2.0)" },
				{ "LINESTRING (0 0, 1.5 2)", "LINESTRING (0.0 0.0, 1.5 2.0)" },
				{ HOLED, "POLYGON ((0.0 0.0, 10.0 0.0, 10.0 10.0, 0.0 10.0, 0.0 0.0), (2.0 2.0, 3.0 2.0, 3.0 3.0, 2.0 2.0))" },
				{ "MULTIPOINT ((1 2), (3 4))", "MULTIPOINT ((1.0 2.0), (3.0 4.0))" },
				{ "MULTILINESTRING ((0 0, 1 1), (2 2, 3 3))", "MULTILINESTRING ((0.0 0.0, 1.0 1.0), (2.0 2.0, 3.0 3.0))" },
				{ "MULTIPOLYGON (((0 0, 4 0, 4 4, 0 0), (1 1, 2 1, 2 2, 1 1)), ((5 5, 6 5, 6 6, 5 5)))",
						"MULTIPOLYGON (((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0), (1.0 1.0, 2.0 1.0, 2.0 2.0, 1.0 1.0)), ((5.0 5.0, 6.0 5.0, 6.0 6.0, 5.0 5.0)))" } };
		for (String[] c : cases) {
			byte[] wkb = toWKB(c[0], null);
			// WKT2WKB must give byte-for-byte what JTS writes with its default WKBWriter, so the
			// byte order and dimension must match.
			assertArrayEquals(c[0], new WKBWriter().write(new WKTReader().read(c[0])), wkb);
			assertEquals(c[1], toWKT(wkb));
			// the WKT read back converts to the same WKB again
			assertArrayEquals(c[0], wkb, toWKB(toWKT(wkb), null));
			// little-endian WKB reads the same
			assertEquals(c[1], toWKT(new WKBWriter(2, 2).write(new WKTReader().read(c[0]))));
		}
	}

	@Test
	public void geometryInfoAgreesFromWktWkbAndJts() throws Exception {
		GeometryInfo fromWKT = new GeometryInfo();
		byte[] wkb = toWKB(HOLED, fromWKT);
		// The holed polygon counts as one part with nine points: five in the outer ring plus four
		// in the hole. Its bounds come from the outer ring alone.
		assertInfo(fromWKT, GSSConstants.TYPE_POLYGON, 1, 9, 0, 0, 10, 10);
		assertInfo(WKBGeometryInfoReader.readGeometryInfo(wkb), GSSConstants.TYPE_POLYGON, 1, 9, 0, 0, 10, 10);
		GeometryInfo fromJTS = GeometryInfo.readFromJTSGeometry(new WKTReader().read(HOLED));
		assertInfo(fromJTS, GSSConstants.TYPE_POLYGON, 1, 9, 0, 0, 10, 10);
		// The area subtracts the hole: the 10 by 10 square is 100, less the triangle (2 2, 3 2, 3
		// 3) of 0.5, gives 99.5.
		assertEquals(99.5, fromJTS.getArea(), 1e-9);

		String multi = "MULTIPOLYGON (((0 0, 1 0, 1 1, 0 0)), ((5 5, 6 5, 6 -6, 5 5)))";
		GeometryInfo multiInfo = new GeometryInfo();
		wkb = toWKB(multi, multiInfo);
		// Two parts with four points each give 8. The bounds span both polygons, taking min y of
		// -6 from the second polygon's third vertex and max x 6 and max y 5 from it too.
		assertInfo(multiInfo, GSSConstants.TYPE_MULTI_POLYGON, 2, 8, 0, -6, 6, 5);
		assertInfo(WKBGeometryInfoReader.readGeometryInfo(wkb), GSSConstants.TYPE_MULTI_POLYGON, 2, 8, 0, -6, 6, 5);
		assertInfo(GeometryInfo.readFromJTSGeometry(new WKTReader().read(multi)), GSSConstants.TYPE_MULTI_POLYGON, 2, 8, 0, -6, 6, 5);

		GeometryInfo points = new GeometryInfo();
		toWKB("MULTIPOINT ((3 1), (-2 5))", points);
		// Each point is its own part, so parts and points are both 2. The bounds are -2 1 3 5.
		assertInfo(points, GSSConstants.TYPE_MULTI_POINT, 2, 2, -2, 1, 3, 5);
	}

	@Test
	public void unreadableGeometriesAreRefused() throws Exception {
		// The cases are an empty geometry, an unknown type, a three-value coordinate and a
		// malformed number. WKT2WKB reports each as a ParseException.
		for (String wkt : new String[] { "POINT EMPTY", "CIRCLE (1 1)", "LINESTRING (1 2 3, 4 5)", "LINESTRING (1-2 3)" }) {
			try {
				toWKB(wkt, null);
				fail(wkt);
			} catch (ParseException expected) {
			}
		}
		// JTS can write a geometry collection, but WKB2WKT refuses it with the geometry package's
		// UnsupportedGeometryException. WKBGeometryInfoReader still summarises it, reporting raw
		// type code 7, the WKB collection code.
		byte[] collection = new WKBWriter().write(new WKTReader().read("GEOMETRYCOLLECTION (POINT (1 1))"));
		try {
			toWKT(collection);
			fail();
		} catch (com.pelmenix.geometry.UnsupportedGeometryException expected) {
		}
		assertInfo(WKBGeometryInfoReader.readGeometryInfo(collection), 7, 1, 1, 1, 1, 1, 1);
		try {
			// Building a summary from a JTS collection fails with a RuntimeException rather than a
			// checked one.
			GeometryInfo.readFromJTSGeometry(new WKTReader().read("GEOMETRYCOLLECTION (POINT (1 1))"));
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// A five-byte buffer is refused by the driver package's UnsupportedGeometryException,
			// a different class from the one WKB2WKT throws.
			WKBGeometryInfoReader.readGeometryInfo(new byte[] { 0, 0, 0, 0, 9 });
			fail();
		} catch (com.pelmenix.gss.driver.UnsupportedGeometryException expected) {
		}
	}
}
