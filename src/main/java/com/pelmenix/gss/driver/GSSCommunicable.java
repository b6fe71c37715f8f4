package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.SQLException;

/**
 * Owns the socket and its streams. Subclasses read each reply through fInput after calling
 * sendRequest.
 */
public abstract class GSSCommunicable {	
	private Socket fSocket;
	
	protected OutputStream fOutput;

	protected InputStream fInput;
	
	/**
	 * With buffering on, writes stay in the buffer until flushed, which is why sendRequest always
	 * flushes.
	 */
	protected void setSocket(Socket socket, boolean ioBuffering) throws IOException {
		fSocket = socket;
		fInput = fSocket.getInputStream();
		fOutput = fSocket.getOutputStream();
		
		if (ioBuffering) {
			fInput = new BufferedInputStream(fInput);
			fOutput = new BufferedOutputStream(fOutput);
		}
	}
	
	protected void initializeIO(InputStream input, OutputStream output) {
		fInput = input;
		fOutput = output;
	}
	
	/**
	 * Drops references only; the socket itself stays open for whoever now holds it.
	 */
	protected void clearSocketResource() {
		fSocket = null;
		fInput = null;
		fOutput = null;
	}
	
	/**
	 * Send an intended request or command with associated optional data	
	 *   
	 * @param request		the request which represents the operation wish to performed
	 * @param body			the optional data, may be null
	 */
	protected void sendRequest(int request, byte[] body) throws IOException {		
		// Frame layout: magic bytes, a length, the request code, then the body. E.g. a 10-byte
		// body gives length 14.
		fOutput.write(GSSConstants.MAGIC_BYTES);

		// length covers the request code plus the body
		GSSDataWriter.writeInt(body == null ? 4 : 4 + body.length, fOutput);	
		GSSDataWriter.writeInt(request, fOutput);
		
		if (body != null) {
			fOutput.write(body);
		}
		fOutput.flush();
	}
	
	/**
	 * Reads the four marker bytes G, N, I, S that lead a reply's payload; anything else is a
	 * corrupt stream.
	 */
	protected void checkMarker() throws IOException, SQLException {
		if (fInput.read() != 'G' || fInput.read() != 'N' || fInput.read() != 'I' || fInput.read() != 'S') {
			throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
		}
	}

	protected Socket getSocket() {
		return fSocket;
	}
	
	public void setServerProperty(String key, String value) throws SQLException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Key and value go out in the platform default charset, and the error is read without
			// an encoding.
			GSSDataWriter.writeInt(1, baos); // only contain one entry.
			GSSDataWriter.writeString(key, baos);
			GSSDataWriter.writeString(value, baos);
			this.sendRequest(GSSConstants.REQUEST_SET_PROPERTIES, baos.toByteArray());

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput);
			}
		} 
		catch (IOException e) {
			SQLException se = new SQLException(SqlMessages
					.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		} 	
	}
}
