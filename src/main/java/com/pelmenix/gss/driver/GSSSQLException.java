/*
 * Turns an error response read from a stream into an exception: when the stream begins with a
 * four-byte marker, the string that follows becomes the message of a GSSSQLException; otherwise a
 * generic SQLException is returned.
 */
package com.pelmenix.gss.driver;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class GSSSQLException extends SQLException {
	
	private static final long serialVersionUID = 3903942364498735753L;

	public static SQLException generateSQLException(InputStream input)
			throws IOException {
		return generateSQLException(input, null);
	}
	public static SQLException generateSQLException(InputStream input, String encoding)
			throws IOException {

		// The && short-circuits, so reading stops at the first byte that does not match, and bytes
		// already read stay consumed.
		if (input.read() == 'G' && input.read() == 'N' && input.read() == 'I' &&
				input.read() == 'S') {

			String errormsg = GSSDataReader.readString(input, encoding);
			return new GSSSQLException(errormsg);

		} else {
			return new SQLException(
					SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
		}
	}

	protected GSSSQLException(String reason) {
		super(reason);
	}

	public String toString() {
		// Yields just the message, without the class name that SQLException's toString adds.
		return getMessage();
	}
}
