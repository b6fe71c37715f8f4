package com.pelmenix.gss.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmenix.gss.jdbc.driver.IGSSConnection;
import com.pelmenix.gss.jdbc.driver.IGSSDatabaseMetaData;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;
import com.pelmenix.gss.jdbc.driver.IGSSStatement;
import com.pelmenix.gss.jdbc.driver.IView;
import com.pelmenix.gss.stub.GSSStandInServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class ConnectionTest extends StandInTestSupport {

	@Test
	public void queriesPageByPageAndUpdatesThroughDriverManager() throws Exception {
		Properties info = new Properties();
		// A fetch size of 3 against eight rows means the loop below cannot finish on the first
		// batch alone.
		info.setProperty(IGSSConnection.PROPERTY_FETCH_SIZE, "3");
		try (IGSSConnection small = connect(info); IGSSStatement statement = small.createStatement()) {
			statement.executeUpdate("CREATE TABLE PAGED (ID INT, NAME VARCHAR)");
			for (int i = 1; i <= 8; i++) {
				assertEquals(1, statement.executeUpdate("INSERT INTO PAGED VALUES (" + i + ", 'n" + i + "')"));
			}
			// An update returns the count of affected rows, here all 8.
			assertEquals(8, statement.executeUpdate("UPDATE PAGED SET NAME = NULL"));
			IGSSResultSet rs = statement.executeQuery("SELECT ID, NAME FROM PAGED ORDER BY ID");
			int expected = 1;
			while (rs.next()) {
				assertEquals(expected++, rs.getInt(1));
				// A SQL NULL comes back from getString as null, and wasNull confirms it right
				// after the read.
				assertEquals(null, rs.getString("NAME"));
				assertTrue(rs.wasNull());
			}
			// expected ends at 9 only if rows 1 to 8 all arrived in order.
			assertEquals(9, expected);
			rs.close();

			statement.setFetchSize(2);
			IGSSResultSet partial = statement.executeQuery("SELECT ID FROM PAGED ORDER BY ID");
			assertTrue(partial.next());
			// The result set is closed with rows still unread. next must then fail with
			// CLOSED_RESULTSET, yet the statement can still run a full query afterwards.
			partial.close();
			PreparedStatementTest.assertError("CLOSED_RESULTSET", partial::next);
			assertEquals(8, ids(statement, "SELECT ID FROM PAGED").size());
			// A fetch size of 0 does not stick: getFetchSize falls back to 3, the value set on the
			// connection.
			statement.setFetchSize(0);
			assertEquals(3, statement.getFetchSize());
		}
	}

	@Test
	public void wrongPasswordAndDeadPortEndInSQLException() throws Exception {
		Properties info = new Properties();
		info.setProperty("user", GSSStandInServer.ADMIN_USER);
		info.setProperty("password", "wrong");
		try {
			DriverManager.getConnection("jdbc:gss://localhost:" + server.getPort(), info);
			fail();
		} catch (SQLException e) {
			// Test that a wrong password surfaces as a SQLException whose message mentions the
			// password.
			assertTrue(e.getMessage(), e.getMessage().contains("password"));
		}
		try {
			// Nothing listens on deadPort, so the refused socket must also end in a SQLException.
			DriverManager.getConnection("jdbc:gss://localhost:" + deadPort(), info);
			fail();
		} catch (SQLException expected) {
		}
	}

	@Test
	public void userWithoutAdminRightsConnectsAndReads() throws Exception {
		IGSSStatement statement = connection.createStatement();
		statement.executeUpdate("CREATE TABLE NOTES (ID INT)");
		statement.executeUpdate("INSERT INTO NOTES VALUES (4)");
		statement.executeUpdate("CREATE USER ANN PASSWORD 'pw'");
		statement.executeUpdate("GRANT SELECT ON NOTES TO ANN");
		Properties info = new Properties();
		info.setProperty("user", "ANN");
		info.setProperty("password", "pw");
		try (IGSSConnection ann = (IGSSConnection) DriverManager.getConnection("jdbc:gss://localhost:" + server.getPort(), info)) {
			assertEquals(List.of(4), ids(ann.createStatement(), "SELECT ID FROM NOTES"));
		}
	}

	@Test
	public void urlPatternAcceptsSingleAndClusterAddresses() throws Exception {
		GSSDriver driver = (GSSDriver) DriverManager.getDriver("jdbc:gss://localhost:1234");
		assertTrue(driver.acceptsURL("jdbc:gss://127.0.0.1:65000"));
		assertTrue(driver.acceptsURL("jdbc:gss://cluster(type=load-balancing,host.a:1234,hostb:5678)"));
		// acceptsURL rejects this short port and an empty cluster list. getConnection on such a
		// URL throws a SQLException beginning "Invalid URL".
		assertFalse(driver.acceptsURL("jdbc:gss://localhost:12"));
		assertFalse(driver.acceptsURL("jdbc:gss://cluster()"));
		try {
			DriverManager.getConnection("jdbc:gss://localhost:12", new Properties());
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage().startsWith("Invalid URL"));
		}
	}

	@Test
	public void clusterTriesEachAddressAndBalancesLoad() throws Exception {
		// Port 0 lets the system choose a free port for the second server.
		try (GSSStandInServer second = new GSSStandInServer(0).start()) {
			mark(server.getPort(), "first");
			mark(second.getPort(), "second");
			int dead = deadPort();
			Properties info = new Properties();
			info.setProperty("user", GSSStandInServer.ADMIN_USER);
			info.setProperty("password", GSSStandInServer.ADMIN_PASSWORD);

			// In a cluster without a type, the dead first address is skipped and the second server
			// answers, on each of two connects.
			String standby = "jdbc:gss://cluster(localhost:" + dead + ",localhost:" + second.getPort() + ")";
			assertEquals("second", who(standby, info));
			assertEquals("second", who(standby, info));

			String balanced = "jdbc:gss://cluster(type=load-balancing,localhost:" + server.getPort() + ",localhost:" + second.getPort() + ")";
			List<String> order = new ArrayList<String>();
			for (int i = 0; i < 3; i++) {
				order.add(who(balanced, info));
			}
			// Load-balancing mode starts at the first address and alternates on each new
			// connection: first, second, first.
			assertEquals(List.of("first", "second", "first"), order);

			try {
				// If every cluster address is dead, the connect fails with a SQLException.
				DriverManager.getConnection("jdbc:gss://cluster(localhost:" + dead + ",localhost:" + deadPort() + ")", info);
				fail();
			} catch (SQLException expected) {
			}
		}
	}

	private static void mark(int port, String name) throws SQLException {
		Properties info = new Properties();
		info.setProperty("user", GSSStandInServer.ADMIN_USER);
		info.setProperty("password", GSSStandInServer.ADMIN_PASSWORD);
		try (IGSSConnection c = (IGSSConnection) DriverManager.getConnection("jdbc:gss://localhost:" + port, info);
				IGSSStatement statement = c.createStatement()) {
			statement.executeUpdate("CREATE TABLE WHO (NAME VARCHAR)");
			statement.executeUpdate("INSERT INTO WHO VALUES ('" + name + "')");
		}
	}

	private static String who(String url, Properties info) throws SQLException {
		try (IGSSConnection c = (IGSSConnection) DriverManager.getConnection(url, info);
				IGSSStatement statement = c.createStatement()) {
			ResultSet rs = statement.executeQuery("SELECT NAME FROM WHO");
			rs.next();
			return rs.getString(1);
		}
	}

	/**
	 * Binds an ephemeral port and releases it on return, so the port number is free but unused.
	 */
	private static int deadPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void rolledBackRowIsGoneAndCommittedRowStays() throws Exception {
		IGSSStatement statement = connection.createStatement();
		statement.executeUpdate("CREATE TABLE ACCOUNTS (ID INT)");
		// Row 1 is rolled back and row 2 is committed. Row 3, inserted with autocommit off,
		// survives the later rollback because switching autocommit back on commits it first.
		connection.setAutoCommit(false);
		assertFalse(connection.getAutoCommit());
		statement.executeUpdate("INSERT INTO ACCOUNTS VALUES (1)");
		connection.rollback();
		statement.executeUpdate("INSERT INTO ACCOUNTS VALUES (2)");
		connection.commit();
		statement.executeUpdate("INSERT INTO ACCOUNTS VALUES (3)");
		connection.setAutoCommit(true);
		connection.rollback();
		assertEquals(List.of(2, 3), ids(statement, "SELECT ID FROM ACCOUNTS ORDER BY ID"));
	}

	/**
	 * Reads the first column of every row as an int and closes the result set.
	 */
	static List<Integer> ids(IGSSStatement statement, String sql) throws SQLException {
		List<Integer> ids = new ArrayList<Integer>();
		ResultSet rs = statement.executeQuery(sql);
		while (rs.next()) {
			ids.add(rs.getInt(1));
		}
		rs.close();
		return ids;
	}

	@Test
	public void closedStatementGivesItsSocketBackWhileTheCacheAllows() throws Exception {
		Properties info = new Properties();
		// A statement cache of 1 means closing the first statement keeps its socket open. Closing
		// the second finds the cache full and closes that socket.
		info.setProperty(IGSSConnection.PROPERTY_STATEMENT_CACHE_SIZE, "1");
		try (IGSSConnection cached = connect(info)) {
			GSSStatement first = (GSSStatement) cached.createStatement();
			GSSStatement second = (GSSStatement) cached.createStatement();
			Socket firstSocket = first.getSocket();
			Socket secondSocket = second.getSocket();
			first.close();
			second.close();
			assertFalse(firstSocket.isClosed());
			assertTrue(secondSocket.isClosed());

			GSSStatement reused = (GSSStatement) cached.createStatement();
			// The next statement takes the cached socket and can query on it. The one after finds
			// the cache empty and gets a new socket.
			assertSame(firstSocket, reused.getSocket());
			assertEquals(List.of(7), ids(reused, "SELECT 7"));
			assertNotSame(firstSocket, ((GSSStatement) cached.createStatement()).getSocket());
		}
	}

	@Test
	public void versionsPropertiesValidityAndClose() throws Exception {
		assertEquals(0, connection.getGSSVersion().compareTo(4, 1, 2));
		assertSame(GSSDriver.VERSION, connection.getCurrentDriverVersion());
		assertEquals(GSSStandInServer.ADMIN_USER, connection.getConnectionProperty("user"));
		assertEquals(null, connection.getProperty("gss.lod.level"));
		// A property set through a statement is then visible from the connection's getProperty.
		connection.createStatement().setServerProperty("gss.lod.level", "3");
		assertEquals("3", connection.getProperty("gss.lod.level"));
		assertTrue(connection.isValid(0));
		connection.close();
		assertTrue(connection.isClosed());
		// After close, isValid is false and creating a statement throws.
		assertFalse(connection.isValid(0));
		try {
			connection.createStatement();
			fail();
		} catch (SQLException expected) {
		}
	}

	@Test
	public void metaDataNamesTablesKeysIndexesAndViews() throws Exception {
		IGSSStatement statement = connection.createStatement();
		statement.executeUpdate("CREATE TABLE OWNERS (ID INT PRIMARY KEY, NAME VARCHAR)");
		statement.executeUpdate("CREATE TABLE PETS (ID INT PRIMARY KEY, OWNER_ID INT REFERENCES OWNERS(ID))");
		statement.executeUpdate("CREATE INDEX PETS_BY_OWNER ON PETS(OWNER_ID)");
		statement.executeUpdate("CREATE VIEW OWNER_NAMES AS SELECT NAME FROM OWNERS");

		IGSSDatabaseMetaData md = (IGSSDatabaseMetaData) connection.getMetaData();
		// Asking only for TABLE types keeps the view OWNER_NAMES out of the list.
		List<String> tables = column(md.getTables(null, null, "%", new String[] { "TABLE" }), "TABLE_NAME");
		assertTrue(tables.containsAll(List.of("OWNERS", "PETS")));
		assertFalse(tables.contains("OWNER_NAMES"));
		assertEquals(List.of("ID"), column(md.getPrimaryKeys(null, null, "OWNERS"), "COLUMN_NAME"));
		assertEquals(List.of("OWNER_ID"), column(md.getImportedKeys(null, null, "PETS"), "FKCOLUMN_NAME"));
		assertEquals(List.of("PETS"), column(md.getExportedKeys(null, null, "OWNERS"), "FKTABLE_NAME"));
		assertTrue(column(md.getIndexInfo(null, null, "PETS", false, false), "INDEX_NAME").contains("PETS_BY_OWNER"));
		// getViews lists the single view, and its SQL text names its source table.
		ArrayList<IView> views = md.getViews();
		assertEquals(1, views.size());
		assertEquals("OWNER_NAMES", views.get(0).getName());
		assertTrue(views.get(0).getSQL().contains("OWNERS"));
		assertEquals(GSSDriver.VERSION.getFirstNumber(), md.getDriverMajorVersion());
		md.close();
	}

	/**
	 * Collects one labelled column from every row. Unlike ids, it leaves the result set open.
	 */
	private static List<String> column(ResultSet rs, String label) throws SQLException {
		List<String> values = new ArrayList<String>();
		while (rs.next()) {
			values.add(rs.getString(label));
		}
		return values;
	}
}
