package com.pelmenix.gss.driver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * The result set that statements make when gss.rs.threading.mode is not IoAndUnmarshal. It reads
 * its rows as GSSResultSet does, on the caller's thread.
 */
public class GSSResultSetOriginal extends GSSResultSet {

	public GSSResultSetOriginal(BaseStatement statement, InputStream input, OutputStream output, String encoding) throws IOException, SQLException {
		super(statement, input, output, encoding);
	}
}
