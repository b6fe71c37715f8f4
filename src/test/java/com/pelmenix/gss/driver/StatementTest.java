/*
 * Drives the plain statement API through a live connection against tables rebuilt before every
 * test. The tests cover typed getters and null tracking, geometry as text and as WKB, result-set
 * metadata, update and DDL dispatch, CSV loading, the execute handshake, max rows kept as a
 * connection property, procedure calls with OUT values, layer schemas and the raster catalog.
 * Setup runs after the inherited connect, so each test starts with an open connection and the
 * fixture tables PARKS and PLAIN.
 */
package com.pelmenix.gss.driver;

import static com.pelmenix.gss.driver.PreparedStatementTest.assertError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.jdbc.driver.GSSRasterMetadata;
import com.pelmenix.gss.jdbc.driver.IGSSConnection;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;
import com.pelmenix.gss.jdbc.driver.IGSSResultSetMetaData;
import com.pelmenix.gss.jdbc.driver.IGSSStatement;
import com.vividsolutions.jts.io.WKBReader;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.h2.tools.SimpleResultSet;
import org.junit.Before;
import org.junit.Test;

public class StatementTest extends StandInTestSupport {

	/**
	 * Made in setup from the inherited connection and used by every test.
	 */
	private IGSSStatement statement;

	@Before
	public void createTables() throws SQLException {
		statement = connection.createStatement();
		// The database outlives a single test, so both fixture tables are dropped before they are
		// recreated.
		statement.executeUpdate("DROP TABLE IF EXISTS PARKS");
		statement.executeUpdate("DROP TABLE IF EXISTS PLAIN");
		statement.executeUpdate("CREATE TABLE PARKS (ID INT PRIMARY KEY, NAME VARCHAR, AREA DOUBLE, VISITORS BIGINT, "
				+ "OPEN BOOLEAN, SINCE DATE, GEOM GEOMETRY)");
		statement.executeUpdate("CREATE TABLE PLAIN (ID INT)");
		// Row 1 fills every column, while row 2 leaves all but ID and the geometry null so that
		// the null handling of the getters can be checked.
		statement.executeUpdate("INSERT INTO PARKS VALUES (1, 'north', 2.5, 9000000000, TRUE, DATE '2001-02-03', 'POLYGON ((0 0, 4 0, 4 3, 0 0))')");
		statement.executeUpdate("INSERT INTO PARKS VALUES (2, NULL, NULL, NULL, NULL, NULL, 'POINT (-1 7)')");
	}

	@Test
	public void queryGivesTypedValuesGeometryAndItsMetaData() throws Exception {
		// Each threading mode selects a different result-set class, and both must give the same
		// values.
		for (String mode : new String[] { "IoAndUnmarshal", "Original" }) {
			Properties info = new Properties();
			info.setProperty("gss.rs.threading.mode", mode);
			// The mode is passed as a connect property, so each mode needs its own connection,
			// which the try block closes.
			try (IGSSConnection other = connect(info)) {
				IGSSResultSet rs = other.createStatement().executeQuery("SELECT * FROM PARKS ORDER BY ID");
				assertEquals(mode.equals("Original") ? GSSResultSetOriginal.class : GSSResultSet.class, rs.getClass());
				IGSSResultSetMetaData md = (IGSSResultSetMetaData) rs.getMetaData();
				assertTrue(md.hasGeometryColumn());
				assertEquals("GEOM", md.getGeometryColumn());
				// Column lookup ignores case: lowercase geom finds GEOM.
				assertEquals(GSSConstants.SQLTypeOfWKBGeometry, md.getColumnType(rs.findColumn("geom")));

				assertTrue(rs.next());
				assertEquals("north", rs.getString(2));
				assertEquals(2.5, rs.getDouble("AREA"), 0);
				assertEquals(9000000000L, rs.getLong("VISITORS"));
				assertTrue(rs.getBoolean("OPEN"));
				assertEquals(Date.valueOf("2001-02-03"), rs.getDate("SINCE"));
				// As text the geometry comes back with decimal coordinates, unlike the WKT that
				// was inserted.
				assertEquals("POLYGON ((0.0 0.0, 4.0 0.0, 4.0 3.0, 0.0 0.0))", rs.getString("GEOM"));
				// As bytes the same column is WKB, which parses back to the inserted shape.
				assertEquals("POLYGON ((0 0, 4 0, 4 3, 0 0))", new WKBReader().read(rs.getBytes("GEOM")).toText());
				// getObject on a geometry column is expected to give the same WKB bytes as
				// getBytes.
				assertArrayEquals(rs.getBytes(7), (byte[]) rs.getObject(7));

				assertTrue(rs.next());
				assertNull(rs.getString("NAME"));
				assertTrue(rs.wasNull());
				// A null numeric column reads as 0, and only wasNull tells it apart from a real
				// zero.
				assertEquals(0, rs.getInt("VISITORS"));
				assertTrue(rs.wasNull());
				assertFalse(rs.next());
				// An unknown column name fails with FIND_COLUMN_FAIL even after the cursor has
				// passed the last row.
				assertError("FIND_COLUMN_FAIL", () -> rs.getInt("NOPE"));
			}
		}
	}

	@Test
	public void updatesDdlAndLoadAreSentByTheirFirstWord() throws Exception {
		// A DDL statement reports 0 changed rows.
		assertEquals(0, statement.executeUpdate("ALTER TABLE PLAIN ADD COLUMN NAME VARCHAR"));
		File csv = File.createTempFile("plain", ".csv");
		csv.deleteOnExit();
		Files.write(csv.toPath(), Arrays.asList("ID,NAME", "10,a", "11,b", "12,c"));
		// The CSV header names the columns, and its three data rows give a count of 3.
		assertEquals(3, statement.executeUpdate("LOAD PLAIN FROM '" + csv.getPath() + "'"));
		assertEquals(List.of(10, 11, 12), ConnectionTest.ids(statement, "SELECT ID FROM PLAIN ORDER BY ID"));
		assertEquals(2, statement.executeUpdate("DELETE FROM PLAIN WHERE ID > 10"));
		// A statement whose first word is neither an update nor a DDL verb is refused, including a
		// SELECT passed to executeUpdate.
		assertError("INVALID_SQL_STATEMENT", () -> statement.executeUpdate("MERGE INTO PLAIN VALUES (1, 'x')"));
		assertError("INVALID_SQL_STATEMENT", () -> statement.executeUpdate("SELECT * FROM PLAIN"));
	}

	@Test
	public void executeLeavesAResultSetOrAnUpdateCountOnce() throws Exception {
		assertTrue(statement.execute("select ID from PARKS order by ID"));
		ResultSet rs = statement.getResultSet();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		// The result set can be taken only once; a second call gives null.
		assertNull(statement.getResultSet());

		assertFalse(statement.execute("UPDATE PARKS SET AREA = 1"));
		// Both PARKS rows are updated, and a second read of the count gives -1.
		assertEquals(2, statement.getUpdateCount());
		assertEquals(-1, statement.getUpdateCount());
	}

	@Test
	public void insertIntoTableKeyedByTextGivesItsCount() throws Exception {
		// The key is text rather than an integer, and the insert must still report its row count.
		statement.executeUpdate("CREATE TABLE TAGS (TAG VARCHAR(10) PRIMARY KEY)");
		assertEquals(1, statement.executeUpdate("INSERT INTO TAGS VALUES ('alpha')"));
	}

	@Test
	public void pointWithSridReadsBackAsItsWkt() throws Exception {
		statement.executeUpdate("CREATE TABLE SITES (GEOM GEOMETRY(POINT, 4326))");
		// The EWKT prefix sets SRID 4326, while the value read back is plain WKT without the SRID.
		statement.executeUpdate("INSERT INTO SITES VALUES ('SRID=4326;POINT (127 37.5)')");
		ResultSet rs = statement.executeQuery("SELECT GEOM FROM SITES");
		assertTrue(rs.next());
		assertEquals("POINT (127.0 37.5)", rs.getString(1));
	}

	@Test
	public void decimalTimestampTimeAndTinyintReadThroughTheirGetters() throws Exception {
		statement.executeUpdate("CREATE TABLE READINGS (AMOUNT DECIMAL(10, 2), TAKEN TIMESTAMP, STARTS TIME, GRADE TINYINT)");
		statement.executeUpdate("INSERT INTO READINGS VALUES (12.34, TIMESTAMP '2020-01-02 03:04:05', TIME '06:07:08', 9), (NULL, NULL, NULL, NULL)");
		// NULLS LAST puts the filled row first, so the typed getters are checked before the null
		// row.
		ResultSet rs = statement.executeQuery("SELECT * FROM READINGS ORDER BY AMOUNT NULLS LAST");
		assertTrue(rs.next());
		assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(1));
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), rs.getTimestamp("TAKEN"));
		assertEquals(Time.valueOf("06:07:08"), rs.getTime("STARTS"));
		assertEquals(9, rs.getByte("GRADE"));
		assertTrue(rs.next());
		assertNull(rs.getBigDecimal("AMOUNT"));
		assertTrue(rs.wasNull());
		// A null TIME also reads as null when it is fetched by index.
		assertNull(rs.getTime(3));
	}

	@Test
	public void nativeQueryAndMaxRows() throws Exception {
		for (int i = 0; i < 5; i++) {
			statement.executeUpdate("INSERT INTO PLAIN VALUES (" + i + ")");
		}
		assertEquals(List.of(0, 1, 2, 3, 4), ConnectionTest.ids(statement, "SELECT ID FROM PLAIN ORDER BY ID"));
		IGSSResultSet rs = statement.executeNativeQuery("SELECT COUNT(*) FROM PLAIN");
		assertTrue(rs.next());
		// This counts the five rows inserted above.
		assertEquals(5, rs.getInt(1));

		statement.setMaxRows(2);
		assertEquals(2, statement.getMaxRows());
		// The limit is kept as a connection property, so the connection reports it as the text
		// "2".
		assertEquals("2", connection.getProperty(GSSConstants.KEY_MAX_ROWS));
		assertEquals(List.of(0, 1), ConnectionTest.ids(statement, "SELECT ID FROM PLAIN ORDER BY ID"));
		// A negative limit is refused with INVALID_MAX_NUMBER_OF_ROWS.
		assertError("INVALID_MAX_NUMBER_OF_ROWS", () -> statement.setMaxRows(-1));
		// In JDBC a limit of 0 means no limit, so later statements on this connection are not
		// capped.
		statement.setMaxRows(0);
	}

	/** An H2 function alias that the procedure test calls. */
	public static ResultSet split(int value) {
		// Returns one row with two INTEGER columns, so a call with two OUT parameters can read
		// both values from it; 47 gives 4 and 7.
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("TENS", Types.INTEGER, 10, 0);
		rs.addColumn("ONES", Types.INTEGER, 10, 0);
		rs.addRow(value / 10, value % 10);
		return rs;
	}

	@Test
	public void procedureGivesItsOutValuesByName() throws Exception {
		// The alias binds the SQL name SPLIT to the static split method above, and IF NOT EXISTS
		// lets the statement run again without failing.
		statement.executeUpdate("CREATE ALIAS IF NOT EXISTS SPLIT FOR \"" + StatementTest.class.getName() + ".split\"");
		// The OUT values come back keyed by the names given in the call, here tens and ones, taken
		// from the two columns of split's row.
		Map<String, Object> out = statement.executeProcedure("CALL SPLIT(47, OUT INT tens, OUT INT ones)");
		assertEquals(Map.of("tens", 4, "ones", 7), out);
		// A function with one scalar result fills a single OUT: 21 * 2 gives 42, a Long because
		// the OUT type is LONG.
		statement.executeUpdate("CREATE ALIAS IF NOT EXISTS TWICE FOR \"java.lang.Math.multiplyExact(long, long)\"");
		assertEquals(Map.of("product", 42L), statement.executeProcedure("call TWICE(21, 2, OUT LONG product)"));
		// An OUT without a type and a call without the CALL keyword are both refused with
		// INVALID_PROCEDURE_CALL.
		assertError("INVALID_PROCEDURE_CALL", () -> statement.executeProcedure("CALL SPLIT(47, OUT tens)"));
		assertError("INVALID_PROCEDURE_CALL", () -> statement.executeProcedure("SPLIT(47, OUT INT tens)"));
	}

	@Test
	public void layerSchemaAndNames() throws Exception {
		// Schema lookup ignores case: parks finds PARKS.
		IGSSResultSetMetaData md = statement.querySchema("parks");
		assertTrue(md.hasGeometryColumn());
		assertEquals("GEOM", md.getGeometryColumn());
		// The test expects the polygon type, even though row 2 holds a point.
		assertEquals(GSSConstants.TYPE_POLYGON, md.getGeometryType());
		assertEquals(GSSConstants.STORAGE_TYPE_WKB, md.getStorageType());
		// The bounds cover both rows: the polygon spans 0..4 by 0..3 and the point adds x -1 and y
		// 7, giving minX -1, minY 0, maxX 4 and maxY 7.
		assertArrayEquals(new double[] { -1, 0, 4, 7 }, md.getBounds(), 0);
		assertEquals(7, md.getColumnCount());

		List<String> layers = Arrays.asList(statement.getAllLayerNames());
		assertTrue(layers.contains("PARKS"));
		// PLAIN has no geometry column, so it is not listed as a layer.
		assertFalse(layers.contains("PLAIN"));
		try {
			statement.querySchema("NOWHERE");
			fail();
		} catch (SQLException expected) {
		}
	}

	@Test
	public void registeredRasterComesBackByName() throws Exception {
		// Registers raster DEM with three resolutions as comma-separated text, the PNG format,
		// origin y 100 and 256 by 256 tiles.
		statement.executeUpdate("INSERT INTO GSS_RASTERS VALUES (7, 'DEM', 'SA', '10,20,40', 'PNG', NULL, 0, 100, 0, 0, 100, 100, 256, 256)");
		assertTrue(Arrays.asList(statement.getAllRasterNames()).contains("DEM"));
		GSSRasterMetadata raster = statement.queryRasterSchema("DEM");
		assertEquals(7, raster.mId);
		// The level count equals the number of listed resolutions, 3.
		assertEquals(3, raster.mNumberOfLevels);
		assertArrayEquals(new double[] { 10, 20, 40 }, raster.mResolutions, 0);
		assertEquals("PNG", raster.mFormat);
		assertEquals(100, raster.mOriginY, 0);
		assertEquals(256, raster.mTileHeight);
		// The catalog row is removed because the database survives into later tests.
		statement.executeUpdate("DELETE FROM GSS_RASTERS");
	}
}
