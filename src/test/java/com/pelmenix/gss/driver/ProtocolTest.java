/*
 * Exercises the driver's wire-level pieces without a server. The tests cover version ordering, the
 * backend error code range, a statistics reply and an error reply built by hand with
 * GSSDataWriter, the writer/reader round trip for longs, nulls, dates and large byte arrays, and
 * the CALL scanner that lists OUT parameters. Each stream test writes its fields in exactly the
 * order the reader consumes them, so a change to either side's field order has to be mirrored
 * here.
 */
package com.pelmenix.gss.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.driver.parse.call.CallScanner;
import com.pelmenix.gss.driver.parse.call.OutParameter;
import com.pelmenix.gss.driver.parse.call.ParseException;
import com.pelmenix.gss.jdbc.common.GSSVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProtocolTest {

	@Test
	public void versionsCompareMostSignificantPartFirst() {
		GSSVersion version = new GSSVersion(1, 2, 3);
		assertEquals(0, version.compareTo(1, 2, 3));
		// The first unequal part decides: minor 2 < 3 gives -1 even though patch 3 > 0.
		assertEquals(-1, version.compareTo(1, 3, 0));
		assertEquals(1, version.compareTo(1, 1, 9));
		assertEquals(-1, version.compareTo(2, 0, 0));
		// Between two versions the test expects the difference of the first unequal part, 5 - 1 =
		// 4, not just its sign.
		assertEquals(4, new GSSVersion(1, 2, 5).compareTo(new GSSVersion(1, 2, 1)));
		assertEquals(-1, version.compareTo(new GSSVersion(1, 3, 0)));
		assertEquals("GSS(TM) version 1.2.3", version.toString());
		// A part above 127 comes back as a signed byte: 200 - 256 = -56.
		assertEquals(-56, new GSSVersion(200, 0, 0).getFirstNumber());
	}

	@Test
	public void backendErrorCodesRunFromMinus5000ToMinus6999() {
		assertTrue(ErrorConstants.isBackendDBMSErrorCode(-5000));
		assertTrue(ErrorConstants.isBackendDBMSErrorCode(-6999));
		assertFalse(ErrorConstants.isBackendDBMSErrorCode(-4999));
		assertFalse(ErrorConstants.isBackendDBMSErrorCode(-7000));
		// A connection-level error constant is expected to fall outside the backend range.
		assertFalse(ErrorConstants.isBackendDBMSErrorCode(ErrorConstants.AbnormalConnection));
	}

	@Test
	public void statisticsReplyIsReadGroupByGroup() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GSSDataWriter.writeInt(1, out); // group-by members
		GSSDataWriter.writeInt(2, out); // statistics
		GSSDataWriter.writeString("SUM", out);
		GSSDataWriter.writeString("AVG", out);
		GSSDataWriter.writeInt(2, out); // groups
		for (String key : new String[] { "north", "south" }) {
			GSSDataWriter.writeString(key, out);
			// Each group's values are derived from its key: SUM is the key's length and AVG half
			// of it, so north gives 5 and 2.5.
			GSSDataWriter.writeDouble(key.length(), out);
			GSSDataWriter.writeDouble(key.length() / 2.0, out);
		}
		GSSStatsResultSet stats = new GSSStatsResultSet(new ByteArrayInputStream(out.toByteArray()), null);
		assertEquals(2, stats.getNumberOfGroups());
		assertArrayEquals(new String[] { "SUM", "AVG" }, stats.getStatisticsTitles());
		assertTrue(stats.next());
		assertArrayEquals(new String[] { "north" }, stats.getGroupKey());
		// Statistics values are indexed from 1, in the order of the titles.
		assertEquals(5, stats.getStatisticsValue(1), 0);
		assertEquals(2.5, stats.getStatisticsValue(2), 0);
		assertTrue(stats.next());
		assertFalse(stats.next());
	}

	@Test
	public void serverErrorIsReadAfterItsMarker() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A failed reply carries the marker bytes and then the message string, and the generated
		// exception's toString gives just that message.
		out.write("GNIS".getBytes());
		GSSDataWriter.writeString("table not found", out);
		SQLException e = GSSSQLException.generateSQLException(new ByteArrayInputStream(out.toByteArray()));
		assertTrue(e instanceof GSSSQLException);
		assertEquals("table not found", e.toString());
		// With a wrong marker the generator still returns an exception, carrying the
		// invalid-stream message.
		e = GSSSQLException.generateSQLException(new ByteArrayInputStream("GNXS".getBytes()));
		assertEquals(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"), e.getMessage());
	}

	@Test
	public void dataWriterAndReaderAgree() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The value uses both 32-bit halves, so dropping the high word on either side would break
		// the round trip.
		GSSDataWriter.writeLong(0x00000001FFFFFFFFL, out);
		// The boolean flag must match on the writing and reading sides for the value to come back.
		GSSDataWriter.writeLong(-3L, out, true);
		// Null strings and null dates round-trip as null, while the empty string stays distinct
		// from null.
		GSSDataWriter.writeString(null, out);
		GSSDataWriter.writeString("", "UTF-8", out);
		GSSDataWriter.writeDate(null, out);
		// readGeometry must read back what writeBytes wrote, so both use the same length prefix.
		GSSDataWriter.writeBytes(new byte[20000], out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		assertEquals(0x00000001FFFFFFFFL, GSSDataReader.readLong(in));
		assertEquals(-3L, GSSDataReader.readLong(in, true));
		assertNull(GSSDataReader.readString(in));
		assertEquals("", GSSDataReader.readString(in, "UTF-8"));
		assertNull(GSSDataReader.readDate(in));
		assertEquals(20000, GSSDataReader.readGeometry(in).length);
		try {
			// Every field has been consumed at this point, so one more int read must raise
			// EOFException.
			GSSDataReader.readInt(in);
			fail();
		} catch (java.io.EOFException expected) {
		}
	}

	/**
	 * Collects the OUT parameters the scanner finds, in the order they appear in the call.
	 */
	private static List<OutParameter> scan(String call) throws ParseException {
		List<OutParameter> outs = new ArrayList<OutParameter>();
		new CallScanner(call).scan(outs);
		return outs;
	}

	@Test
	public void callScannerListsTheOutParametersInOrder() throws Exception {
		// Numbers with a sign and exponent, a quoted string with a doubled quote, a boolean, a
		// block comment and a line comment are all skipped; only the two OUT parameters count, in
		// either letter case and with a quoted or a bare name.
		List<OutParameter> outs = scan("call p.q(1, -2.5e3, 'it''s', true, /* note */ OUT STRING \"Name\", -- rest\n out boolean ok)");
		assertEquals(2, outs.size());
		assertEquals(String.class, outs.get(0).mType);
		assertEquals("Name", outs.get(0).mName);
		assertEquals(boolean.class, outs.get(1).mType);
		assertEquals("ok", outs.get(1).mName);
		assertTrue(scan("CALL p()").isEmpty());
		// Each of these must be rejected: an OUT without a type, an unclosed list, no CALL
		// keyword, a number as the OUT name, and text after the closing parenthesis.
		for (String bad : new String[] { "CALL p(OUT x)", "CALL p(1", "p(1)", "CALL p(OUT INT 3)", "CALL p(1) 2" }) {
			try {
				scan(bad);
				fail(bad);
			} catch (ParseException expected) {
			}
		}
	}
}
