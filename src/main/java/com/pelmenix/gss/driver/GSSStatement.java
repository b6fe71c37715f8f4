/*
 * Implements the JDBC statement for a GSS server connection inherited from BaseStatement. Each
 * executing method writes a request body with GSSDataWriter into a byte buffer and sends it with
 * sendRequest under a request code. It then reads an int from fInput; a negative value means error
 * details follow, which GSSSQLException turns into a SQLException. Queries wrap the rest of the
 * stream in a result set chosen by a connection property, while updates record a count. Bulk
 * insertion is a mode: prepareBulkInsert first, then executeBulkInsert per row,
 * submitBulkedInsertion to send the buffered rows, and endBulkInsert to flush and leave the mode.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.GeometryInfo;
import com.pelmenix.gss.driver.parse.call.CallScanner;
import com.pelmenix.gss.driver.parse.call.OutParameter;
import com.pelmenix.gss.driver.parse.call.ParseException;
import com.pelmenix.gss.jdbc.driver.IGSSConnection;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;
import com.pelmenix.gss.jdbc.driver.IGSSStatement;
import com.pelmenix.io.OverwritableByteArrayOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class GSSStatement extends BaseStatement implements IGSSStatement {

	/**
	 * Set by executeQuery and executeNativeQuery and cleared by the update paths; getResultSet
	 * hands it out once and then nulls it.
	 */
	protected IGSSResultSet fCurrentResultSet;
	/**
	 * -1 means no update count is available; executeUpdate sets it only for INSERT, UPDATE and
	 * DELETE, and queries and getUpdateCount reset it.
	 */
	protected int fCurrentUpdateCount;
	/**
	 * Rows buffered since the last initializeBulk; written into the leading count slot of
	 * fBulkStreamToInsert just before sending.
	 */
	private int fNumberOfBulk;
	/**
	 * Last value accepted by setMaxRows, after the server has been given it as gss.max.rows.
	 */
	private int fMaxRows;

	/**
	 * True from a successful prepareBulkInsert until a successful endBulkInsert; the bulk methods
	 * check it before doing anything.
	 */
	private boolean fBulkInsertPrepared;

	/**
	 * Layer named in prepareBulkInsert; executeBulkInsert compares each row's layer against it
	 * ignoring case.
	 */
	private String fLayerOfFastInsert;
	/**
	 * Created on the first initializeBulk and reset for reuse afterwards; it always begins with an
	 * int row count that is patched when sent.
	 */
	private OverwritableByteArrayOutputStream fBulkStreamToInsert;

	@Deprecated
	protected GSSStatement(GSSConnection producer, int connectionID, Socket socket, boolean legacySocket, boolean ioBuffering, int defaultFetchSize) throws SQLException {
		this(producer, connectionID, socket, legacySocket, ioBuffering, defaultFetchSize, null);
	}

	protected GSSStatement(GSSConnection producer, int connectionID, Socket socket, boolean legacySocket, boolean ioBuffering, int defaultFetchSize, String encoding) throws SQLException {
		super(producer, connectionID, socket, legacySocket, ioBuffering, defaultFetchSize, encoding);
		// -1 marks that no update count exists until an update statement runs.
		fCurrentUpdateCount = -1;
	}

	/**
	 * Statements collected by addBatch in call order; duplicates are kept as separate entries.
	 */
	private List<String> fBatchSqls=new ArrayList<String>();
	@Override
	public void addBatch(String sql) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		
		fBatchSqls.add(sql);
	}

	@Override
	public void cancel() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearBatch() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Zeroes the row counter, empties or creates the buffer, and writes a zero count first so the
	 * slot at offset 0 exists for submitBulkedInsertion to overwrite.
	 */
	protected void initializeBulk() throws IOException {
		fNumberOfBulk = 0;
		if (fBulkStreamToInsert == null) {
			fBulkStreamToInsert = new OverwritableByteArrayOutputStream();
		} else {
			fBulkStreamToInsert.reset();
		}
		GSSDataWriter.writeInt(0, fBulkStreamToInsert); // number of bulk data
		// ( temporarily zero )
	}

	protected boolean bulkInsertPrepared() {
		return fBulkInsertPrepared;
	}

	protected int prepareBulkInsert(String layer, Date timeToInsert, String identifiableColumn, double spatialTolerance) throws SQLException {
		throw new UnsupportedOperationException();
	}

	protected int prepareBulkInsert(String layer) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		// A second prepare without endBulkInsert is refused, so one statement is in bulk mode for
		// one layer at a time.
		if (fBulkInsertPrepared) {
			throw new SQLException(SqlMessages.getMessage("BULK_INSERT_PREPARED"));
		}
		// Bulk mode requires auto-commit to be off on the owning connection.
		if (fProducer.getAutoCommit()) {
			throw new SQLException(SqlMessages.getMessage("BULK_INSERT_AUTO_COMMIT_FAIL"));
		}
		try {
			/* Send request */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The prepare request body is only the layer name.
			GSSDataWriter.writeString(layer, fEncoding, baos);
			sendRequest(GSSConstants.REQUEST_PREPARE_BULK_INSERT, baos.toByteArray());

			/* Read response */
			int response = GSSDataReader.readInt(fInput);
			// A negative code means the server sent error details next; generateSQLException reads
			// them from the same stream.
			if (response < 0) { // fail
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			/* Set before reset(initialize) */
			fBulkInsertPrepared = true;
			fLayerOfFastInsert = layer;

			/* Begin bulk insertion mode */
			initializeBulk();

			// The server's non-negative response is returned unchanged.
			return response;
		} catch (IOException e) {
			// I/O failures become a SQLException with the AbnormalConnection code, keeping the
			// IOException as cause and copying its stack trace.
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Sends all buffered rows in one REQUEST_BULK_INSERT request and then starts a fresh buffer.
	 */
	protected int submitBulkedInsertion() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		// Outside bulk mode, or with nothing buffered, it returns 0 without contacting the server.
		if (!fBulkInsertPrepared || fNumberOfBulk == 0) {
			return 0;
		}
		try {

			/* Update the number of bulk inserted data */
			fBulkStreamToInsert.overwriteInt(0, fNumberOfBulk);

			/* Send the bulked data */
			sendRequest(GSSConstants.REQUEST_BULK_INSERT, fBulkStreamToInsert.toByteArray());

			/* Read response */
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			/* Set the return value */
			int result = fNumberOfBulk;

			/* Initialize again for next bulking */
			initializeBulk();

			return result;
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Leaves bulk mode on the server, sending any rows still buffered first.
	 */
	protected void endBulkInsert() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		// Calling this outside bulk mode does nothing.
		if (!fBulkInsertPrepared) {
			return;
		}

		/* Submit the above data if needed */
		if (fNumberOfBulk > 0) {
			submitBulkedInsertion();
		}

		try {
			/* Send request */
			sendRequest(GSSConstants.REQUEST_END_BULK_INSERT, null);

			/* Read response */
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			/* Set the flag */
			fBulkInsertPrepared = false;
			fLayerOfFastInsert = null;

		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Encodes one row into the bulk buffer: the column count, each value in order, then the
	 * geometry block; nothing is sent until submitBulkedInsertion.
	 */
	protected void executeBulkInsert(String layer, Object[] values, byte[] wkb, GeometryInfo geomInfo) throws SQLException, IOException, UnsupportedGeometryException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}

		if (!fBulkInsertPrepared) {
			throw new SQLException(SqlMessages.getMessage("BULK_INSERT_NOT_PREPARED"));
		}

		// fLayerOfFastInsert is set together with the flag checked above, so it is non-null here.
		if (!fLayerOfFastInsert.equalsIgnoreCase(layer)) {
			throw new SQLException(SqlMessages.getMessage("BULK_INSERT_LAYER_NAME_NOT_MATCH") + " " + fLayerOfFastInsert + " != " + layer);
		}

		/* Number of columns */
		GSSDataWriter.writeInt(values.length, fBulkStreamToInsert);

		/* Column values */
		for (Object v : values) {
			if (v instanceof Short) {
				GSSDataWriter.writeShort((Short) v, fBulkStreamToInsert);
			} else if (v instanceof Integer) {
				GSSDataWriter.writeInt((Integer) v, fBulkStreamToInsert);
			} else if (v instanceof Long) {
				GSSDataWriter.writeLong((Long) v, fBulkStreamToInsert);
			} else if (v instanceof Float) {
				GSSDataWriter.writeFloat((Float) v, fBulkStreamToInsert);
			} else if (v instanceof Double) {
				GSSDataWriter.writeDouble((Double) v, fBulkStreamToInsert);
			} else if (v instanceof Date) {
				// Dates are written as epoch milliseconds from getTime.
				GSSDataWriter.writeLong(((Date) v).getTime(), fBulkStreamToInsert);
			} else if (v instanceof String) {
				GSSDataWriter.writeString((String) v, fEncoding, fBulkStreamToInsert);
			} else if (v instanceof byte[]) {
				GSSDataWriter.writeBytes((byte[]) v, fBulkStreamToInsert);
			} else {
				// null and any other type are rejected, with the class name (or null) in the
				// message.
				throw new SQLException(SqlMessages.getMessage("UNSUPPORTED_DATA_TYPE") + " " + (v == null ? null : v.getClass().getName()));
			}
		}

		/* Geometry information */
		GSSDataWriter.writeInt(geomInfo.getGType(), fBulkStreamToInsert);
		GSSDataWriter.writeInt(wkb.length, fBulkStreamToInsert);
		fBulkStreamToInsert.write(wkb);
		GSSDataWriter.writeInt(geomInfo.getNumParts(), fBulkStreamToInsert);
		GSSDataWriter.writeInt(geomInfo.getNumPoints(), fBulkStreamToInsert);
		GSSDataWriter.writeDouble(geomInfo.getMinX(), fBulkStreamToInsert);
		GSSDataWriter.writeDouble(geomInfo.getMinY(), fBulkStreamToInsert);
		GSSDataWriter.writeDouble(geomInfo.getMaxX(), fBulkStreamToInsert);
		GSSDataWriter.writeDouble(geomInfo.getMaxY(), fBulkStreamToInsert);
		GSSDataWriter.writeDouble(geomInfo.getArea(), fBulkStreamToInsert);
		GSSDataWriter.writeDouble(geomInfo.getLength(), fBulkStreamToInsert);

		/* Increase the number of bulked rows */
		fNumberOfBulk += 1;
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		// The first six characters, upper-cased, pick the path: "select * from t" gives "SELECT"
		// and runs as a query; "drop t" gives "DROP T" and goes to executeUpdate; shorter strings
		// use all their characters.
		String command = sql.substring(0, Math.min(6, sql.length())).toUpperCase();
		if (command.equals("SELECT")) {
			// The result set stays in fCurrentResultSet for getResultSet.
			executeQuery(sql);
			return true;
		} else {
			executeUpdate(sql);
			return false;
		}
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int[] executeBatch() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Scans callStatement with CallScanner to collect its out parameters, sends the call, then
	 * reads one value per out parameter in scanned order and returns them keyed by name.
	 */
	public Map<String, Object> executeProcedure(String callStatement) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		List<OutParameter> outparams = new ArrayList<OutParameter>();
		try {
			CallScanner scanner = new CallScanner(callStatement);
			scanner.scan(outparams);
		} catch (ParseException e) {
			// A parse failure is reported before anything is sent to the server.
			throw new SQLException(SqlMessages.getMessage("INVALID_PROCEDURE_CALL"));
		}
		try {
			/* Send procedure call statement to server */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The first four characters are dropped and the rest is trimmed: "CALL p(1)" is sent
			// as "p(1)".
			GSSDataWriter.writeString(callStatement.substring(4).trim(), fEncoding, baos);
			sendRequest(GSSConstants.REQUEST_EXECUTE_USER_PROCEDURE, baos.toByteArray());

			/* Get procedure call result code */
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			/* Check header string */
			if (fInput.read() != 'G' || fInput.read() != 'N' || fInput.read() != 'I' || fInput.read() != 'S') {
				throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}

			/* Read the out parameter values into the result map */
			Map<String, Object> result = new HashMap<String, Object>();
			Object value;
			// Reads follow the scanned parameter order; if two parameters share a name, the later
			// value wins in the map.
			for (OutParameter p : outparams) {
				if (p.mType == int.class) {
					value = GSSDataReader.readInt(fInput);
				} else if (p.mType == long.class) {
					value = GSSDataReader.readLong(fInput);
				} else if (p.mType == float.class) {
					value = GSSDataReader.readFloat(fInput);
				} else if (p.mType == double.class) {
					value = GSSDataReader.readDouble(fInput);
				} else if (p.mType == String.class) {
					value = GSSDataReader.readString(fInput, fEncoding);
				} else if (p.mType == boolean.class) {
					value = GSSDataReader.readBoolean(fInput);
				} else {
					throw new RuntimeException(SqlMessages.getMessage("UNSUPPORTED_DATA_TYPE_PARAMETER") + " " + p.mType.getSimpleName());
				}
				result.put(p.mName, value);
			}
			return result;
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Works like executeQuery but uses REQUEST_EXECUTE_NATIVE_QUERY and sends no trailing boolean.
	 */
	public IGSSResultSet executeNativeQuery(String sql) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}

		try {
			/* Send protocol packet to server */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Request body: the fetch size, then the SQL text.
			GSSDataWriter.writeInt(fFetchSize, baos);
			GSSDataWriter.writeString(sql, fEncoding, baos);
			sendRequest(GSSConstants.REQUEST_EXECUTE_NATIVE_QUERY, baos.toByteArray());

			/* Read response */
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			/* Create GSSResultSet */
			String mode = fProducer.getConnectionProperty("gss.rs.threading.mode");
			// The property gss.rs.threading.mode picks the reader: "IoAndUnmarshal" in any case
			// selects GSSResultSet, and any other value or none selects GSSResultSetOriginal. Both
			// read rows from this statement's streams.
			if ("IoAndUnmarshal".equalsIgnoreCase(mode)) { // Multi threaded
				// unmarshaling
				fCurrentResultSet = new GSSResultSet(this, fInput, fOutput, fEncoding);
			} else {// Original
				fCurrentResultSet = new GSSResultSetOriginal(this, fInput, fOutput, fEncoding);
			}
			// A query clears any earlier update count, so getUpdateCount returns -1.
			fCurrentUpdateCount = -1;
			return fCurrentResultSet;
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	@Override
	public IGSSResultSet executeQuery(String sql) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		try {
			/* Send protocol packet to server */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Body: fetch size, SQL text, then a false flag.
			GSSDataWriter.writeInt(fFetchSize, baos);
			GSSDataWriter.writeString(sql, fEncoding, baos);
			GSSDataWriter.writeBoolean(false, baos);
			sendRequest(GSSConstants.REQUEST_EXECUTE_QUERY, baos.toByteArray());

			/* Read response */
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}

			/* Create GSSResultSet */
			String mode = fProducer.getConnectionProperty("gss.rs.threading.mode");
			if ("IoAndUnmarshal".equalsIgnoreCase(mode)) { // Multi threaded
				// unmarshaling
				fCurrentResultSet = new GSSResultSet(this, fInput, fOutput, fEncoding);
			} else {// Original
				fCurrentResultSet = new GSSResultSetOriginal(this, fInput, fOutput, fEncoding);
			}
			fCurrentUpdateCount = -1;
			return fCurrentResultSet;
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}

		// The first whitespace-separated token chooses the request; an empty or all-blank string
		// makes nextToken throw NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(sql);
		String token = tokenizer.nextToken();

		// Only this path stores the server's response as the update count.
		if (token.equalsIgnoreCase("INSERT") || token.equalsIgnoreCase("UPDATE") || token.equalsIgnoreCase("DELETE")) {
			/* Send protocol packet to server */
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				GSSDataWriter.writeString(sql, fEncoding, baos);
				GSSDataWriter.writeBoolean(false, baos);
				sendRequest(GSSConstants.REQUEST_EXECUTE_UPDATE, baos.toByteArray());

				int response = GSSDataReader.readInt(fInput);
				if (response < 0) {
					throw GSSSQLException.generateSQLException(fInput, fEncoding);
				}

				fCurrentResultSet = null;
				fCurrentUpdateCount = response;
				return fCurrentUpdateCount;
			} catch (IOException e) {
				SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
				se.setStackTrace(e.getStackTrace());
				throw se;
			}
		}

		else if (token.equalsIgnoreCase("CREATE") || token.equalsIgnoreCase("ALTER") || token.equalsIgnoreCase("DROP")
				|| token.equalsIgnoreCase("EXEC") || token.equalsIgnoreCase("EXECUTE") || token.equalsIgnoreCase("USE")
				|| token.equalsIgnoreCase("GRANT")) {
			// Schema, EXEC/EXECUTE, USE and GRANT statements return the server response but leave
			// fCurrentUpdateCount as it was.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				GSSDataWriter.writeString(sql, fEncoding, baos);
				sendRequest(GSSConstants.REQUEST_EXECUTE_DDL, baos.toByteArray());

				int response = GSSDataReader.readInt(fInput);
				if (response < 0) {
					throw GSSSQLException.generateSQLException(fInput, fEncoding);
				}

				fCurrentResultSet = null;
				return response;
			} catch (IOException e) {
				SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
				se.setStackTrace(e.getStackTrace());
				throw se;
			}
		} else if (token.equalsIgnoreCase("LOAD")) {
			// LOAD uses its own request code with the same body layout as the INSERT/UPDATE/DELETE
			// path.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				GSSDataWriter.writeString(sql, fEncoding, baos);
				GSSDataWriter.writeBoolean(false, baos);
				sendRequest(GSSConstants.REQUEST_LOAD_DATA, baos.toByteArray());

				int response = GSSDataReader.readInt(fInput);
				if (response < 0) {
					throw GSSSQLException.generateSQLException(fInput, fEncoding);
				}

				fCurrentResultSet = null;
				return response;
			} catch (IOException e) {
				SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
				se.setStackTrace(e.getStackTrace());
				throw se;
			}
		}

		// Any other first token, for example SELECT, is rejected with the SQL appended to the
		// message.
		throw new SQLException(SqlMessages.getMessage("INVALID_SQL_STATEMENT") + " " + sql);
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IGSSConnection getConnection() {
		return fProducer;
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return ResultSet.FETCH_FORWARD;
	}

	@Override
	public int getFetchSize() throws SQLException {
		return fFetchSize;
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxRows() throws SQLException {
		return fMaxRows;
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		// True while fCurrentResultSet is held, that is, until getResultSet hands it out or an
		// update clears it.
		if (fCurrentResultSet != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException {
		if (fCurrentResultSet != null) {
			return true;
		}
		return false;
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		return 0;
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		// Hands out the result set once; a second call returns null.
		ResultSet result = fCurrentResultSet;
		fCurrentResultSet = null;
		return result;
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		return ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	@Override
	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public int getUpdateCount() throws SQLException {
		// Reads the count once; a second call returns -1.
		int result = fCurrentUpdateCount;
		fCurrentUpdateCount = -1;
		return result;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return fIsClosed;
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return false;
	}

	@Override
	public void setCursorName(String name) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		if (rows < 0) {
			throw new IllegalArgumentException(SqlMessages.getMessage("FETCH_SIZE_LESS_THAN_ZERO"));
		}
		// Zero falls back to the connection default: with a default of 100, setFetchSize(0) stores
		// 100. Negative sizes throw IllegalArgumentException, not SQLException.
		fFetchSize = (rows == 0) ? fProducer.getDefaultFetchSize() : rows;
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		if (max < 0) {
			throw new SQLException(SqlMessages.getMessage("INVALID_MAX_NUMBER_OF_ROWS"));
		}
		// The server is told first; if that call throws, fMaxRows keeps its old value.
		setServerProperty("gss.max.rows", String.valueOf(max));
		fMaxRows = max;
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException();
	}

}
