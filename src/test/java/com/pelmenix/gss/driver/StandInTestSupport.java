package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.driver.IGSSConnection;
import com.pelmenix.gss.stub.GSSStandInServer;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the stand-in server once per test class; each test gets a connection made the way a
 * program makes one: the driver loaded by name, then DriverManager.
 */
public abstract class StandInTestSupport {
	protected static GSSStandInServer server;
	protected IGSSConnection connection;

	@BeforeClass
	public static void startServer() throws Exception {
		Class.forName("com.pelmenix.gss.driver.GSSDriver");
		server = new GSSStandInServer(0).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@Before
	public void connect() throws SQLException {
		connection = connect(new Properties());
	}

	@After
	public void disconnect() throws SQLException {
		connection.close();
	}

	protected static IGSSConnection connect(Properties info) throws SQLException {
		info.setProperty("user", GSSStandInServer.ADMIN_USER);
		info.setProperty("password", GSSStandInServer.ADMIN_PASSWORD);
		return (IGSSConnection) DriverManager.getConnection("jdbc:gss://localhost:" + server.getPort(), info);
	}
}
