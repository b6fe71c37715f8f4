package com.pelmenix.gss.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * The README's example: loads the driver by name, connects to the GSS server on localhost at the
 * port given, creates a layer, inserts rows with geometry and prints them back with their WKT.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Class.forName("com.pelmenix.gss.driver.GSSDriver");
		Properties info = new Properties();
		info.setProperty("user", "sa");
		info.setProperty("password", "sa");
		try (Connection connection = DriverManager.getConnection("jdbc:gss://localhost:" + args[0], info);
				Statement statement = connection.createStatement()) {
			statement.executeUpdate("DROP TABLE IF EXISTS EXAMPLE_PLACES");
			statement.executeUpdate("CREATE TABLE EXAMPLE_PLACES (ID INT PRIMARY KEY, NAME VARCHAR(40), GEOM GEOMETRY)");
			statement.executeUpdate("INSERT INTO EXAMPLE_PLACES VALUES (1, 'Seoul', 'POINT (126.98 37.57)')");
			statement.executeUpdate("INSERT INTO EXAMPLE_PLACES VALUES (2, 'Han river', 'LINESTRING (126.9 37.5, 127.1 37.55)')");
			try (ResultSet rs = statement.executeQuery("SELECT ID, NAME, GEOM FROM EXAMPLE_PLACES ORDER BY ID")) {
				while (rs.next()) {
					System.out.println(rs.getInt("ID") + " " + rs.getString("NAME") + " " + rs.getString("GEOM"));
				}
			}
		}
	}
}
