/*
 * Sends metadata requests to a GSS server over one socket and decodes the replies. The constructor
 * sets up the base class's stream pair. Unless the socket is legacy, it then opens a server stream
 * for the connection ID and keeps the returned ID. Each query method checks the closed flag and
 * sends a framed request through sendRequest. It then reads a status int, where a negative value
 * means an error payload follows, checks the G, N, I, S marker, and reads a fixed sequence of
 * counts, strings and numbers. close either gives the socket back to the producing connection or
 * ends the stream and closes the socket.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.jdbc.driver.GSSRasterMetadata;
import com.pelmenix.gss.jdbc.driver.IBaseStatement;
import com.pelmenix.gss.jdbc.driver.IGSSResultSetMetaData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BaseStatement extends GSSCommunicable implements
		IBaseStatement {
	
	/**
	 * Connection that created this statement; close offers the socket back to it through
	 * cacheSocket.
	 */
	protected GSSConnection fProducer;
	/**
	 * Stream ID the server returned on open; it stays 0 for a legacy socket, because no open
	 * request is sent.
	 */
	protected int fStreamId;
	protected int fFetchSize;
	/**
	 * Set once by close and never cleared; every query method checks it first and throws
	 * CLOSED_STATEMENT.
	 */
	protected boolean fIsClosed;
	/**
	 * Charset name used for strings sent and read; null means the platform default charset.
	 */
	protected String fEncoding;
	
	@Deprecated
	protected BaseStatement(GSSConnection producer, int connectionID, Socket socket, boolean legacySocket, boolean ioBuffering, int defaultFetchSize) throws SQLException {
	    // Passes a null encoding, so strings use the platform default charset.
	    this(producer, connectionID, socket, legacySocket, ioBuffering, defaultFetchSize, null);
	}
	
	protected BaseStatement(GSSConnection producer, int connectionID, Socket socket, boolean legacySocket, boolean ioBuffering, int defaultFetchSize, String encoding) throws SQLException {
		fProducer = producer;
		fFetchSize = defaultFetchSize;
		fEncoding = encoding;
		
		try {			
			// Must run before any request, because sendRequest and every read use the streams it
			// sets.
			setSocket(socket, ioBuffering);
			
			// A legacy socket skips the open handshake entirely and keeps no stream ID.
			if (!legacySocket) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Connection ID 7 becomes the body 00 00 00 07, so sendRequest writes a frame
				// length of 4 + 4 = 8.
				GSSDataWriter.writeInt(connectionID, baos);			
				sendRequest(GSSConstants.REQUEST_OPEN_STREAM, baos.toByteArray());
			
				int response = GSSDataReader.readInt(fInput);
				// A non-negative reply is the new stream ID; a negative one means an error payload
				// follows, which generateSQLException reads from the same stream.
				if (response < 0) {
					throw GSSSQLException.generateSQLException(fInput, fEncoding);
				}
			
				fStreamId = response;
			}
		} catch (IOException e) {
			// Any I/O failure becomes a SQLException with the AbnormalConnection code, keeping the
			// original as cause and copying its stack trace.
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}
	
	public int getFetchSize() throws SQLException {
	    return fFetchSize;
	}
	
	public void close() throws SQLException {
		// Makes close idempotent, so a second call or a later finalize does nothing.
		if (fIsClosed) {
			return;
		}
				
		// Set before the socket is released, so a repeat call returns at once even if the release
		// below fails.
		fIsClosed = true;
				
		// hand the socket back to the connection for reuse if it accepts it
		if (fProducer.cacheSocket(getSocket())) {
			// The connection took the socket, so only the references are dropped; the socket stays
			// open and no close-stream request is sent.
			clearSocketResource();
		}
		else {
			absolutelyClose();
		}
	}
	
	@Override
	public void finalize() {
		try {
			// Any failure during close is discarded here.
			close();
		}
		catch (Throwable t) {
		}
	}
	
	/**
	 * Asks the server to close the stream and then closes the socket. Errors from both steps are
	 * discarded, and fIsClosed is not changed here.
	 */
	public void absolutelyClose() {
		try {
			sendRequest(GSSConstants.REQUEST_CLOSE_STREAM, null);

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				// In finally so the socket is closed even when the request or its reply fails.
				getSocket().close();
			}
			catch (Exception e) {
			}
		}
	}
	
	public IGSSResultSetMetaData querySchema(String tablename) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// With UTF-8 and the table name "ab", the body is a 4-byte length 2 plus two bytes, so
			// the frame length is 4 + 6 = 10.
			GSSDataWriter.writeString(tablename, fEncoding, baos);
			sendRequest(GSSConstants.REQUEST_QUERY_SCHEMA, baos.toByteArray());

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			// A successful status is followed by the four bytes G, N, I, S before the payload; ||
			// short-circuits, so reading stops at the first mismatch.
			if (   (fInput.read() != 'G') 
				|| (fInput.read() != 'N') 
				|| (fInput.read() != 'I') 
				|| (fInput.read() != 'S') ) {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			
			// The rest of the reply is decoded by GSSResultSetMetaData.readFrom with the same
			// encoding.
			return GSSResultSetMetaData.readFrom(fInput, fEncoding);			
		}
		catch (IOException e) {
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		} 
	}
	
	public String[] getAllLayerNames() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}		
		
		try {
			sendRequest(GSSConstants.REQUEST_ALL_LAYERS, null);

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}
        
			if (   (fInput.read() != 'G') 
					|| (fInput.read() != 'N') 
					|| (fInput.read() != 'I') 
					|| (fInput.read() != 'S') ) {
        				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			
			int num = GSSDataReader.readInt(fInput);
			// A negative count is rejected before the loop; a count of 0 yields an empty array.
			if (num < 0) {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			List<String> names = new ArrayList<String>();
			for (int i=0; i < num; i++) {
				// Reads exactly num strings; a stream that ends early throws EOFException, which
				// surfaces as ABNORMAL_CONNECTION.
				names.add(GSSDataReader.readString(fInput, fEncoding));
			}
			
			return names.toArray(new String[names.size()]);
		} catch (IOException e) {
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		} 
	}

	public int[] getGeneratedFIDs() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}		
		
		try {
			sendRequest(GSSConstants.REQUEST_GENERATED_FIDS, null);

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}
        
			if (   (fInput.read() != 'G') 
					|| (fInput.read() != 'N') 
					|| (fInput.read() != 'I') 
					|| (fInput.read() != 'S') ) {
        				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			
			// Same count-then-items layout as the name lists, with each item a 4-byte int.
			int num = GSSDataReader.readInt(fInput);
			if (num < 0) {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			List<Integer> fidList = new ArrayList<Integer>();
			for (int i=0; i < num; i++) {
				fidList.add(GSSDataReader.readInt(fInput));
			}
			
			int[] fids = new int[fidList.size()];
			for (int i=0; i < fids.length; i++) {
				fids[i] = fidList.get(i);
			}
			
			return fids;
		} catch (IOException e) {
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}		
	}

	/**
	 * The protocol has no request for row IDs.
	 */
	public String[] getGeneratedRowIDs() throws SQLException {
		// Unchecked, so callers that catch only SQLException will not catch it.
		throw new UnsupportedOperationException();
	}

	public String[] getAllRasterNames() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}		
		
		try {
			sendRequest(GSSConstants.REQUEST_ALL_RASTERS, null);

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}
        
			if (   (fInput.read() != 'G') 
					|| (fInput.read() != 'N') 
					|| (fInput.read() != 'I') 
					|| (fInput.read() != 'S') ) {
        				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			
			int num = GSSDataReader.readInt(fInput);
			// Same layout and checks as getAllLayerNames, for the raster request.
			if (num < 0) {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			List<String> names = new ArrayList<String>();
			for (int i=0; i < num; i++) {
				names.add(GSSDataReader.readString(fInput, fEncoding));
			}
			
			return names.toArray(new String[names.size()]);
		} catch (IOException e) {
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		} 
	}

	public GSSRasterMetadata queryRasterSchema(String name) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GSSDataWriter.writeString(name, fEncoding, baos);
			sendRequest(GSSConstants.REQUEST_RASTER_SCHEMA, baos.toByteArray());

			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			if (   (fInput.read() != 'G') 
				|| (fInput.read() != 'N') 
				|| (fInput.read() != 'I') 
				|| (fInput.read() != 'S') ) {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			
			// The fields below are read in the exact order the server writes them; reading one out
			// of order would shift every later value.
			GSSRasterMetadata md = new GSSRasterMetadata();
			
			md.mId = GSSDataReader.readInt(fInput);
			md.mName = GSSDataReader.readString(fInput, fEncoding);
			md.mOwner = GSSDataReader.readString(fInput, fEncoding);
			
			md.mNumberOfLevels = GSSDataReader.readInt(fInput);
			// Checked before the loop, because this count drives how many resolution doubles are
			// read.
			if (md.mNumberOfLevels < 0) {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
			List<Double> resolutions = new ArrayList<Double>();
			
			for (int i=0; i < md.mNumberOfLevels; i++) {
				resolutions.add(GSSDataReader.readDouble(fInput));
			}
			
			// One resolution per level, copied from the boxed list into a primitive array in the
			// same order.
			md.mResolutions = new double[resolutions.size()];
			for (int i=0; i < md.mResolutions.length; i++) {
				md.mResolutions[i] = resolutions.get(i);
			}
			
			md.mFormat = GSSDataReader.readString(fInput, fEncoding);
			
			md.mWktCRS = GSSDataReader.readString(fInput, fEncoding);
			md.mOriginX = GSSDataReader.readDouble(fInput);
			md.mOriginY = GSSDataReader.readDouble(fInput);
			
			// Bounds are read as min X, min Y, max X, max Y.
			md.mMinX = GSSDataReader.readDouble(fInput);
			md.mMinY = GSSDataReader.readDouble(fInput);
			md.mMaxX = GSSDataReader.readDouble(fInput);
			md.mMaxY = GSSDataReader.readDouble(fInput);
			
			md.mTileWidth = GSSDataReader.readInt(fInput);
			md.mTileHeight = GSSDataReader.readInt(fInput);
			
			return md;			
		}
		catch (IOException e) {
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		} 
	}
}
