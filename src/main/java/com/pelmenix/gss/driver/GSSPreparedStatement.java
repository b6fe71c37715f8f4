/*
 * Implements a JDBC prepared statement over GSSStatement's socket connection. The SQL is
 * classified by its first word, parameter slots are built, setters fill them, and the execute
 * methods serialize the SQL plus typed values into one request. fParamTypes and fParamValues are
 * the shared state: for INSERT their types come from ParamScanner and setters convert values to
 * them, while for other commands each setter records its own type. When slots exist, executeQuery
 * and executeUpdate write the SQL, a parameter flag, the type codes and the values with
 * GSSDataWriter, then read an int status where a negative value means a server error. An INSERT
 * into a table with a geometry column can also be batched: addBatch converts the geometry to WKB
 * and streams rows through the parent's bulk-insert calls, executeBatch submits them, and close
 * ends any open bulk insert.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.GeometryInfo;
import com.pelmenix.gss.driver.parse.param.ParamScanner;
import com.pelmenix.gss.driver.parse.param.ParseException;
import com.pelmenix.gss.jdbc.driver.IGSSPreparedStatement;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;
import com.pelmenix.gss.jdbc.driver.IGSSResultSetMetaData;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;
import com.vividsolutions.jts.io.WKTReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class GSSPreparedStatement extends GSSStatement implements
		IGSSPreparedStatement {
	/**
	 * These are the command kinds stored in fCommandType.
	 */
	static final int UNKNOWN = 0;
	static final int SELECT = 1;
	static final int INSERT = 2;
	static final int UPDATE = 3;
	static final int DELETE = 4;
	/**
	 * LOAD changes only the request code that executeUpdate sends; its parameters are handled like
	 * UPDATE's.
	 */
	static final int LOAD = 5;
	/**
	 * Marker that setString and setBytes store for a null argument, so the slot counts as set.
	 * executeUpdate sends it as int -1 for text and binary types, and executeQuery also writes int
	 * -1 because the marker is an Integer.
	 */
	private static Integer NULL = Integer.valueOf(-1);
	/**
	 * Marker that setDate and setTimestamp store for a null argument; executeUpdate sends long -1
	 * for it in DATE and TIMESTAMP slots. Integer -1 and Long -1 are not equal, so the two markers
	 * never match each other's checks.
	 */
	private static Long LNULL = Long.valueOf(-1);
	/**
	 * Trimmed SQL text. For INSERT it is replaced by the scanner's refined SQL, and that refined
	 * text is what both execute paths send.
	 */
	private String fSql;
	/**
	 * One of the command-kind constants, set once by parseSql from the first word.
	 */
	private int fCommandType;
	/**
	 * Table name from the INSERT scanner, used by the bulk-insert calls; it is assigned only for
	 * INSERT.
	 */
	private String fTargetTable;
	/**
	 * Auto-commit setting seen when the first addBatch opened a bulk insert; close puts it back.
	 */
	private boolean fOriginAutoCommit;
	/**
	 * Zero-based slot of the geometry column, as given by the INSERT scanner.
	 */
	private int fGeometryIndex;
	/**
	 * Declared type code per slot, indexed by parameterIndex - 1. For non-INSERT commands, -1
	 * means no setter has typed the slot yet.
	 */
	private int[] fParamTypes;
	/**
	 * Value per slot, parallel to fParamTypes. null means not set, while the NULL and LNULL
	 * markers mean an explicit SQL null.
	 */
	private Object[] fParamValues;
	/**
	 * Column metadata from the INSERT scanner. It is assigned only for INSERT, so every check
	 * reads it only after the command is known to be INSERT.
	 */
	private IGSSResultSetMetaData fTableMetadata;

	/**
	 * Passes a null encoding to the main constructor; otherwise the two constructors are
	 * identical.
	 */
	@Deprecated
	protected GSSPreparedStatement(GSSConnection producer, int connectionID,
			Socket socket, boolean legacySocket, String sql,
			boolean ioBuffering, int defaultFetchSize) throws SQLException {
		this(producer, connectionID, socket, legacySocket, sql, ioBuffering,
				defaultFetchSize, null);
	}

	/**
	 * Parameter slots are built in one of two ways. For INSERT, ParamScanner supplies the declared
	 * column types, and setters must then match them. SELECT, UPDATE, DELETE, LOAD and an
	 * unrecognised command start untyped, and each setter records the type it was called with.
	 */
	protected GSSPreparedStatement(GSSConnection producer, int connectionID,
			Socket socket, boolean legacySocket, String sql,
			boolean ioBuffering, int defaultFetchSize, String encoding)
			throws SQLException {
		super(producer, connectionID, socket, legacySocket, ioBuffering,
				defaultFetchSize, encoding);
		this.fSql = sql.trim();
		// parseSql must run first because the switch below branches on the command type it sets.
		parseSql();
		switch (this.fCommandType) {
		case UNKNOWN:
		case SELECT:
		case UPDATE:
		case DELETE:
		case LOAD:
			// There is one slot per '?' character outside quoted literals. For example, "SELECT *
			// FROM t WHERE a=? AND b=?" gives two slots.
			int numOfQuestionMarks = 0;
			boolean inLiteral = false;
			for (char c : fSql.toCharArray()) {
				// A quote toggles literal mode, so a doubled quote leaves it unchanged. In "a =
				// 'x?' AND b = ?" the first '?' is inside quotes, and only the second one counts.
				if (c == '\'') {
					inLiteral = !inLiteral;
				} else if (c == '?' && !inLiteral) {
					numOfQuestionMarks++;
				}
			}
			this.fParamTypes = new int[numOfQuestionMarks];
			// -1 marks a slot that no setter has typed yet. executeUpdate rejects such a slot in
			// its default case, and executeQuery stops earlier because the slot's value is still
			// null.
			Arrays.fill(this.fParamTypes, -1);
			this.fParamValues = new Object[numOfQuestionMarks];

			// No slot index equals -1, so non-INSERT statements never take the geometry branch in
			// executeUpdate.
			this.fGeometryIndex = -1;
			break;
		case INSERT:
			ParamScanner scanner = new ParamScanner(this.fSql);
			scanner.readyToBind(this);
			try {
				scanner.SQLInsert();
				// The statement takes over the scanner's arrays and geometry index. Slot count and
				// types therefore come from the INSERT's column list rather than from counting
				// '?'.
				this.fParamTypes = scanner.fParameterTypes;
				this.fParamValues = scanner.fParameterValues;
				this.fTargetTable = scanner.fTableName;
				this.fTableMetadata = scanner.fTableMetadata;
				this.fGeometryIndex = scanner.fGeometryIndex;

				// fSql is replaced only after SQLInsert succeeds, so the error message below still
				// quotes the trimmed original text.
				this.fSql = scanner.fRefinedSql;
			} catch (ParseException e) {
				SQLException se = new SQLException(
						SqlMessages.getMessage("INVALID_SQL_STATEMENT") + " "
								+ this.fSql);
				// The parse failure's stack trace is copied so the SQLException points at where
				// parsing failed; the ParseException is not attached as a cause.
				se.setStackTrace(e.getStackTrace());
				throw se;
			}
			break;
		}
	}

	/**
	 * Matching uses the first whitespace-separated word, ignoring case. "select * from t" gives
	 * SELECT, while "WITH ..." or "(SELECT ..." gives UNKNOWN. A blank statement makes nextToken
	 * throw NoSuchElementException.
	 */
	private void parseSql() throws SQLException {
		StringTokenizer token = new StringTokenizer(this.fSql);
		String command = token.nextToken().toUpperCase();
		if (command.equals("SELECT")) {
			this.fCommandType = SELECT;
		} else if (command.equals("INSERT")) {
			this.fCommandType = INSERT;
		} else if (command.equals("UPDATE")) {
			this.fCommandType = UPDATE;
		} else if (command.equals("DELETE")) {
			this.fCommandType = DELETE;
		} else if (command.equals("LOAD")) {
			this.fCommandType = LOAD;
		} else {
			this.fCommandType = UNKNOWN;
		}
	}

	/**
	 * An open bulk insert is ended and auto-commit is restored before the parent's close runs.
	 */
	public void close() throws SQLException {
		if (bulkInsertPrepared()) {
			endBulkInsert();
			// Restores the value saved by the first addBatch, which switched auto-commit off if it
			// was on.
			this.fProducer.setAutoCommit(this.fOriginAutoCommit);
		}
		super.close();

	}

	/**
	 * Adds one row to a bulk insert, which is allowed only for an INSERT whose table has a
	 * geometry column; anything else throws UnsupportedOperationException. The first call saves
	 * auto-commit, turns it off and prepares the bulk insert for fTargetTable, and later calls
	 * reuse it until close. The geometry slot must hold WKT or WKB, which becomes WKB bytes plus
	 * GeometryInfo sent apart from the other values.
	 */
	public void addBatch() throws SQLException {
		// The command is tested first, so fTableMetadata is read only when it was assigned.
		if ((this.fCommandType != INSERT)
				|| (!this.fTableMetadata.hasGeometryColumn())) {
			throw new UnsupportedOperationException();
		}
		if (!bulkInsertPrepared()) {
			this.fOriginAutoCommit = this.fProducer.getAutoCommit();
			if (this.fOriginAutoCommit) {
				this.fProducer.setAutoCommit(false);
			}

			prepareBulkInsert(this.fTargetTable);
		}
		try {
			byte[] wkb = null;
			GeometryInfo geomInfo = null;
			int type = this.fParamTypes[this.fGeometryIndex];
			if (type == GSSConstants.SQLTypeOfWKTGeometry) {
				String wkt = (String) this.fParamValues[this.fGeometryIndex];
				// The geometry value is replaced by the "$GEOMETRY" placeholder in the row values,
				// because the geometry itself travels as wkb. The slot keeps the placeholder
				// afterwards, so each row has to set the geometry again before the next addBatch.
				this.fParamValues[this.fGeometryIndex] = "$GEOMETRY";
				Geometry g = new WKTReader().read(wkt);
				geomInfo = GeometryInfo.readFromJTSGeometry(g);
				// WKT input is parsed and rewritten as WKB, so executeBulkInsert receives binary
				// geometry for either input form.
				wkb = new WKBWriter().write(g);
			} else if (type == GSSConstants.SQLTypeOfWKBGeometry) {
				wkb = (byte[]) this.fParamValues[this.fGeometryIndex];
				this.fParamValues[this.fGeometryIndex] = "$GEOMETRY";
				// The WKB bytes are parsed only to build GeometryInfo; the bytes passed on are the
				// caller's own array.
				Geometry g = new WKBReader().read(wkb);
				geomInfo = GeometryInfo.readFromJTSGeometry(g);
			}

			if (wkb != null) {
				// Unset slots get fill values: 0 for BIGINT, INTEGER and DOUBLE, long -1 for DATE
				// and TIMESTAMP, and Integer -1 for any other type. The fills are written back
				// into fParamValues, so they remain for later rows until a setter or
				// clearParameters replaces them.
				for (int i = 0; i < this.fParamValues.length; i++) {
					if (this.fParamValues[i] == null)
						switch (this.fParamTypes[i]) {
						case Types.BIGINT:
							this.fParamValues[i] = Long.valueOf(0L);
							break;
						case Types.INTEGER:
							this.fParamValues[i] = Integer.valueOf(0);
							break;
						case Types.DOUBLE:
							this.fParamValues[i] = Double.valueOf(0.0D);
							break;
						case Types.DATE:
						case Types.TIMESTAMP:
							this.fParamValues[i] = Long.valueOf(-1L);
							break;
						default:
							this.fParamValues[i] = Integer.valueOf(-1);
						}
				}
				executeBulkInsert(this.fTargetTable, this.fParamValues, wkb,
						geomInfo);

				return;
			}
			// Reached when the geometry slot's declared type is neither WKT nor WKB, for example
			// the native geometry code that setBytes accepts. The catch below turns this into an
			// SQLException.
			throw new RuntimeException(
					SqlMessages.getMessage("ILLEGAL_GEOMETRY_COLUMN_TYPE")
							+ " " + type);
		} catch (Exception e) {
			// Every failure in the row becomes an SQLException with the original as cause. This
			// includes WKT or WKB parse errors and a ClassCastException from a slot holding the
			// wrong kind of value.
			SQLException se = new SQLException(e.getMessage(), e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Resets the bulk buffer through initializeBulk, under the same INSERT-with-geometry rule as
	 * addBatch. It does not end the bulk insert or change auto-commit.
	 */
	public void clearBatch() throws SQLException {
		if ((this.fCommandType != INSERT)
				|| (!this.fTableMetadata.hasGeometryColumn())) {
			throw new UnsupportedOperationException();
		}
		try {
			initializeBulk();
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Submits the buffered rows and reports one affected row for each: a count of 3 gives {1, 1,
	 * 1}.
	 */
	public int[] executeBatch() throws SQLException {
		if ((this.fCommandType != INSERT)
				|| (!this.fTableMetadata.hasGeometryColumn())) {
			throw new UnsupportedOperationException();
		}
		int count = submitBulkedInsertion();
		int[] result = new int[count];
		Arrays.fill(result, 1);
		return result;
	}

	/**
	 * Only values are cleared and types stay, so a non-INSERT statement keeps the types recorded
	 * by earlier setters. Cleared slots then fail in executeQuery and get type-based defaults in
	 * executeUpdate.
	 */
	public void clearParameters() throws SQLException {
		Arrays.fill(this.fParamValues, null);
	}

	public boolean execute() throws SQLException {
		if (this.fIsClosed)
			throw new SQLException(
					SqlMessages.getMessage("CLOSED_STATEMENT"));
		// A SELECT's failure is thrown. Any other failure from executeQuery, including rejection of
		// a non-query command, is discarded and the statement is run again as an update. true is
		// returned only when the query path succeeded.
		try {
			executeQuery();
			return true;
		} catch (Throwable t) {
			if (this.fCommandType == SELECT)
				throw t;
		}
		// Reached for INSERT, UPDATE, DELETE and LOAD, which executeQuery refuses, and for an
		// UNKNOWN statement whose query attempt failed.
		executeUpdate();
		return false;
	}

	/**
	 * Runs a SELECT or UNKNOWN statement. Without slots the SQL goes through the parent's plain
	 * query. Otherwise the reply status is read, and a non-negative status is followed by rows
	 * that a new result set reads from the same streams.
	 */
	public IGSSResultSet executeQuery() throws SQLException {
		if (this.fIsClosed)
			throw new SQLException(
					SqlMessages.getMessage("CLOSED_STATEMENT"));
		if ((this.fCommandType != SELECT) && (this.fCommandType != UNKNOWN)) {
			throw new SQLException(
					SqlMessages.getMessage("NOT_QUERY_STATEMENT"));
		}
		// A statement with no '?' outside quotes is sent as plain SQL with no parameter block.
		if ((this.fParamTypes == null) || (this.fParamTypes.length == 0)) {
			return super.executeQuery(this.fSql);
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Body order: fetch size, SQL text, parameter flag, slot count, type codes, then
			// values.
			GSSDataWriter.writeInt(this.fFetchSize, baos);
			GSSDataWriter.writeString(this.fSql, this.fEncoding, baos);
			if ((this.fParamTypes == null) || (this.fParamTypes.length == 0)) {
				GSSDataWriter.writeBoolean(false, baos);
			} else {
				GSSDataWriter.writeBoolean(true, baos);
				GSSDataWriter.writeInt(this.fParamTypes.length, baos);
				for (int type : this.fParamTypes) {
					GSSDataWriter.writeInt(type, baos);
				}
				// Values are encoded by their Java class, not by the declared type code.
				// java.sql.Date and Timestamp both match Date. The NULL marker is an Integer and
				// goes out as int -1, and LNULL is a Long and goes out as long -1.
				for (Object value : this.fParamValues) {
					if (value == null) {
						// A slot that is still null stops the request before anything is sent.
						// This covers slots emptied by clearParameters and slots passed to
						// setObject(index, null).
						throw new SQLException(
								SqlMessages.getMessage("NOT_SET_PARAMETER_VALUE"));
					}if ((value instanceof Short))
						GSSDataWriter.writeShort(
								((Short) value).shortValue(),
								baos);
					else if ((value instanceof Integer))
						GSSDataWriter.writeInt(
								((Integer) value).intValue(), baos);
					else if ((value instanceof Long))
						GSSDataWriter.writeLong(
								((Long) value).longValue(),
								baos);
					else if ((value instanceof Float))
						GSSDataWriter.writeFloat(
								((Float) value).floatValue(),
								baos);
					else if ((value instanceof Double))
						GSSDataWriter.writeDouble(((Double) value)
								.doubleValue(), baos);
					else if ((value instanceof Date))
						GSSDataWriter.writeDate((Date) value,
								baos);
					else if ((value instanceof String))
						GSSDataWriter.writeString((String) value,
								this.fEncoding, baos);
					else if ((value instanceof byte[]))
						GSSDataWriter.writeBytes((byte[]) value, baos);
					else if ((value instanceof Boolean))
						GSSDataWriter.writeBoolean(
								((Boolean) value).booleanValue(), baos);
					else
						throw new SQLException(
								SqlMessages
										.getMessage("UNSUPPORTED_DATA_TYPE_PARAMETER")
										+ " "
										+ value.getClass().getName());
				}
			}
			baos.flush();
			// The whole body is built in memory first, so a parameter error throws before any
			// bytes reach the socket.
			sendRequest(GSSConstants.REQUEST_EXECUTE_QUERY, baos.toByteArray());
			int response = GSSDataReader.readInt(this.fInput);
			// A negative status means the server sent an error, which generateSQLException reads
			// from the stream and turns into the thrown exception.
			if (response < 0) {
				throw GSSSQLException.generateSQLException(this.fInput,
						this.fEncoding);
			}
			// The connection property selects the result-set class. "IoAndUnmarshal", in any
			// letter case, gives GSSResultSet; any other value, or no value, gives
			// GSSResultSetOriginal.
			String mode = this.fProducer
					.getConnectionProperty("gss.rs.threading.mode");
			if ("IoAndUnmarshal".equalsIgnoreCase(mode))
				this.fCurrentResultSet = new GSSResultSet(this, this.fInput,
						this.fOutput, this.fEncoding);
			else {
				this.fCurrentResultSet = new GSSResultSetOriginal(this,
						this.fInput, this.fOutput, this.fEncoding);
			}
			return this.fCurrentResultSet;
		} catch (IOException e) {
			// Stream failures become an SQLException with the ABNORMAL_CONNECTION message, no SQL
			// state and the vendor code ErrorConstants.AbnormalConnection.
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Runs any command except SELECT and returns the server's count. Without slots the parent
	 * sends the plain SQL. Here values are encoded by declared type, so a value whose class
	 * differs from its slot type throws ClassCastException.
	 */
	public int executeUpdate() throws SQLException {
		if (this.fIsClosed) {
			throw new SQLException(
					SqlMessages.getMessage("CLOSED_STATEMENT"));
		}if (this.fCommandType == SELECT) {
			throw new SQLException(
					SqlMessages.getMessage("QUERY_STATEMENT"));
		}
		if ((this.fParamTypes == null) || (this.fParamTypes.length == 0)) {
			return super.executeUpdate(this.fSql);
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Unlike executeQuery, no fetch size precedes the SQL.
			GSSDataWriter.writeString(this.fSql, this.fEncoding, baos);
			if ((this.fParamTypes == null) || (this.fParamTypes.length == 0)) {
				GSSDataWriter.writeBoolean(false, baos);
			} else {
				GSSDataWriter.writeBoolean(true, baos);
				GSSDataWriter.writeInt(this.fParamTypes.length, baos);
				for (int type : this.fParamTypes) {
					GSSDataWriter.writeInt(type, baos);
				}
				for (int i = 0; i < this.fParamValues.length; i++) {
					Object value = this.fParamValues[i];
					// The geometry slot is encoded by its declared type: bytes for BINARY, BLOB
					// and WKB, and text for VARCHAR and WKT.
					if (i == this.fGeometryIndex) {
						// A null geometry value is rejected with NULL_SET_GEOMETRY before anything
						// is sent.
						if (value == null) {
							throw new SQLException(
									SqlMessages.getMessage("NULL_SET_GEOMETRY"));
						}if ((this.fParamTypes[i] == Types.BINARY)
								|| (this.fParamTypes[i] == Types.BLOB)
								|| (this.fParamTypes[i] == GSSConstants.SQLTypeOfWKBGeometry))
							GSSDataWriter.writeBytes((byte[]) value, baos);
						else if ((this.fParamTypes[i] == Types.VARCHAR)
								|| (this.fParamTypes[i] == GSSConstants.SQLTypeOfWKTGeometry))
							GSSDataWriter.writeString((String) value,
									this.fEncoding, baos);
					} else
						switch (this.fParamTypes[i]) {
						// Other slots are encoded by declared type. Text and binary types send int
						// -1 for null or the NULL marker. A null BOOLEAN or BIT becomes false. A
						// null BIGINT, INTEGER, SMALLINT, FLOAT or DOUBLE becomes 0. DATE and
						// TIMESTAMP send long -1 for null or LNULL.
						case Types.LONGNVARCHAR:
						case Types.NCHAR:
						case Types.NVARCHAR:
						case Types.LONGVARCHAR:
						case Types.CHAR:
						case Types.VARCHAR:
						case Types.CLOB:
							// The equals test matches only the NULL marker, because a String value
							// never equals an Integer.
							if ((value == null) || (value.equals(NULL)))
								GSSDataWriter.writeInt(-1, baos);
							else {
								GSSDataWriter.writeString((String) value,
										this.fEncoding, baos);
							}
							break;
						case Types.BOOLEAN:
						case Types.BIT:
							if ((value == null) || value.equals(NULL))
								GSSDataWriter.writeBoolean(false,
										baos);
							else
								GSSDataWriter.writeBoolean(
										((Boolean) value).booleanValue(),
										baos);
							break;
						case Types.BIGINT:
							// A null here comes from an INSERT slot that was never set or from
							// clearParameters; both send 0 instead of a null.
							if (value == null)
								GSSDataWriter.writeLong(0L, baos);
							else
								GSSDataWriter.writeLong(
										((Long) value).longValue(),
										baos);
							break;
						case Types.LONGVARBINARY:
						case Types.VARBINARY:
						case Types.BINARY:
						case Types.BLOB:
							if ((value == null) || (value.equals(NULL)))
								GSSDataWriter.writeInt(-1, baos);
							else {
								GSSDataWriter.writeBytes((byte[]) value, baos);
							}
							break;
						case Types.INTEGER:
							if (value == null)
								GSSDataWriter.writeInt(0, baos);
							else
								GSSDataWriter.writeInt(
										((Integer) value).intValue(), baos);
							break;
						case Types.SMALLINT:
							if (value == null)
								GSSDataWriter.writeShort((short) 0, baos);
							else
								GSSDataWriter.writeShort(
										((Short) value).shortValue(), baos);
							break;
						case Types.FLOAT:
							if (value == null)
								GSSDataWriter.writeFloat(0.0F, baos);
							else
								GSSDataWriter.writeFloat(
										((Float) value).floatValue(), baos);
							break;
						case Types.DOUBLE:
							if (value == null)
								GSSDataWriter.writeDouble(0.0D, baos);
							else
								GSSDataWriter.writeDouble(
										((Double) value).doubleValue(), baos);
							break;
						case Types.DATE:
						case Types.TIMESTAMP:
							if ((value == null) || (value.equals(LNULL))) {
								GSSDataWriter.writeLong(-1L, baos);
							} else
								GSSDataWriter.writeDate((Date) value,
										baos);
							break;
						// Type codes with no case land here. One example is -1 for a non-INSERT
						// slot that no setter reached, as in "DELETE FROM t WHERE id = ?" executed
						// without a setter call.
						default:
							System.out.println(this.fSql);
							System.out.println(this.fGeometryIndex);
							System.out.println(Arrays
									.toString(this.fParamTypes));
							System.out.println(Arrays
									.toString(this.fParamValues));
							throw new SQLException(
									SqlMessages
											.getMessage("UNSUPPORTED_DATA_TYPE_PARAMETER")
											+ " "
											+ this.fParamTypes[i]);
						}
				}
			}
			baos.flush();
			// LOAD statements use their own request code; every other command uses the update
			// request.
			int request = GSSConstants.REQUEST_EXECUTE_UPDATE;
			if (this.fCommandType == LOAD)
				request = GSSConstants.REQUEST_LOAD_DATA;
			sendRequest(request, baos.toByteArray());
			int response = GSSDataReader.readInt(this.fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(this.fInput,
						this.fEncoding);
			}this.fCurrentResultSet = null;
			// A non-negative status is the update count. fCurrentResultSet is cleared because no
			// rows follow an update.
			return response;
		} catch (IOException e) {
			SQLException se = new SQLException(
					SqlMessages.getMessage("ABNORMAL_CONNECTION"), null,
					ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Every call throws an SQLException with no message.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLException();
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * This setter and the other unsupported ones throw UnsupportedOperationException, which is
	 * unchecked and so escapes a catch of SQLException.
	 */
	public void setArray(int parameterIndex, Array x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setAsciiStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * For INSERT the decimal is narrowed to the slot's BIGINT, INTEGER or DOUBLE type; for other
	 * commands it is sent as DOUBLE. A null x throws NullPointerException from the conversion.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
		// Indexes are one-based: with two slots, 1 and 2 are valid, while 0 or 3 throws
		// INVALID_RANGE_PARAMETER_INDEX.
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			switch (this.fParamTypes[(parameterIndex - 1)]) {
			case Types.BIGINT:
				// longValue drops the fraction, so 12.9 becomes 12.
				this.fParamValues[(parameterIndex - 1)] = Long.valueOf(x
						.longValue());
				break;
			case Types.INTEGER:
				this.fParamValues[(parameterIndex - 1)] = Integer.valueOf(x
						.intValue());
				break;
			case Types.DOUBLE:
				this.fParamValues[(parameterIndex - 1)] = Double.valueOf(x
						.doubleValue());
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			// Recording the type here gives a non-INSERT slot its wire type; the last setter
			// called for an index decides it.
			this.fParamTypes[(parameterIndex - 1)] = Types.DOUBLE;
			this.fParamValues[(parameterIndex - 1)] = Double.valueOf(x
					.doubleValue());
		}
	}

	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setBlob(int parameterIndex, InputStream inputStream, long length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * INSERT accepts only BOOLEAN and BIT slots; other commands record BOOLEAN.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			switch (this.fParamTypes[(parameterIndex - 1)]) {
			case Types.BOOLEAN:
			case Types.BIT:
				this.fParamValues[(parameterIndex - 1)] = Boolean.valueOf(x);
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.BOOLEAN;
			this.fParamValues[(parameterIndex - 1)] = Boolean.valueOf(x);
		}
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * INSERT accepts the four binary types plus the WKB and native geometry codes; other commands
	 * record BINARY.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			if ((type != GSSConstants.SQLTypeOfWKBGeometry) && (type != GSSConstants.SQLTypeOfNativeGeometry) && (type != Types.BINARY)
					&& (type != Types.BLOB) && (type != Types.VARBINARY) && (type != Types.LONGVARBINARY))
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.BINARY;
		}
		// A null array is stored as the NULL marker, which executeUpdate sends as int -1 in binary
		// slots.
		this.fParamValues[(parameterIndex - 1)] = (x == null ? NULL : x);
	}

	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * INSERT accepts DATE or TIMESTAMP slots; other commands record DATE. A null date is stored as
	 * LNULL and sent as long -1.
	 */
	public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			if ((type != Types.DATE) && (type != Types.TIMESTAMP)) {
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.DATE;
		}
		this.fParamValues[(parameterIndex - 1)] = (x == null ? LNULL : x);
	}

	/**
	 * The Calendar is ignored, and the date is stored as given.
	 */
	public void setDate(int parameterIndex, java.sql.Date x, Calendar cal)
			throws SQLException {
		setDate(parameterIndex, x);
	}

	/**
	 * For INSERT the double is converted to the slot's BIGINT, INTEGER or DOUBLE type; other
	 * commands record DOUBLE.
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			switch (type) {
			case Types.BIGINT:
				// The cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2. NaN
				// becomes 0, and out-of-range values clamp to the nearest limit.
				this.fParamValues[(parameterIndex - 1)] = Long
						.valueOf(((long) x));
				break;
			case Types.INTEGER:
				this.fParamValues[(parameterIndex - 1)] = Integer
						.valueOf(((int) x));
				break;
			case Types.DOUBLE:
				this.fParamValues[(parameterIndex - 1)] = Double.valueOf(x);
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.DOUBLE;
			this.fParamValues[(parameterIndex - 1)] = Double.valueOf(x);
		}
	}

	/**
	 * For INSERT only BIGINT, INTEGER and DOUBLE slots accept a float, so FLOAT slots need
	 * setObject. Other commands record FLOAT and keep the Float.
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			switch (type) {
			case Types.BIGINT:
				this.fParamValues[(parameterIndex - 1)] = Long
						.valueOf(((long) x));
				break;
			case Types.INTEGER:
				this.fParamValues[(parameterIndex - 1)] = Integer
						.valueOf(((int) x));
				break;
			case Types.DOUBLE:
				// Widening keeps the float's exact binary value, so 0.1f becomes
				// 0.10000000149011612, not 0.1.
				this.fParamValues[(parameterIndex - 1)] = Double
						.valueOf(x);
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.FLOAT;
			this.fParamValues[(parameterIndex - 1)] = Float.valueOf(x);
		}
	}

	/**
	 * INSERT converts to the slot's BIGINT, INTEGER or DOUBLE type, all without loss; other
	 * commands record INTEGER.
	 */
	public void setInt(int parameterIndex, int x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			switch (type) {
			case Types.BIGINT:
				this.fParamValues[(parameterIndex - 1)] = Long
						.valueOf(x);
				break;
			case Types.INTEGER:
				this.fParamValues[(parameterIndex - 1)] = Integer.valueOf(x);
				break;
			case Types.DOUBLE:
				this.fParamValues[(parameterIndex - 1)] = Double
						.valueOf(x);
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.INTEGER;
			this.fParamValues[(parameterIndex - 1)] = Integer.valueOf(x);
		}
	}

	/**
	 * For INSERT the long is converted to the slot's BIGINT, INTEGER or DOUBLE type; other
	 * commands record BIGINT.
	 */
	public void setLong(int parameterIndex, long x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			switch (type) {
			case Types.BIGINT:
				this.fParamValues[(parameterIndex - 1)] = Long.valueOf(x);
				break;
			case Types.INTEGER:
				// The int cast keeps the low 32 bits, so 4294967297L (2^32 + 1) becomes 1.
				this.fParamValues[(parameterIndex - 1)] = Integer
						.valueOf(((int) x));
				break;
			case Types.DOUBLE:
				// Longs above 2^53 may round when stored as Double: 9007199254740993L becomes
				// 9007199254740992.0.
				this.fParamValues[(parameterIndex - 1)] = Double
						.valueOf(x);
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.BIGINT;
			this.fParamValues[(parameterIndex - 1)] = Long.valueOf(x);
		}
	}

	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setNCharacterStream(int parameterIndex, Reader value,
			long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Null cannot be bound through setNull. Instead, setString, setBytes, setDate, setTimestamp
	 * and setObject each accept a null argument.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setNull(int parameterIndex, int sqlType, String typeName)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * For INSERT the value is checked against the slot's declared type and converted where a
	 * Number fits. For other commands the Java class of the value picks the slot type.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			switch (type) {
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
			case GSSConstants.SQLTypeOfWKTGeometry:
				// Text and WKT slots take a String. Null is stored as plain null, which
				// executeUpdate still sends as int -1.
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = null;
				else if ((x instanceof String))
					this.fParamValues[(parameterIndex - 1)] = x;
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.BIGINT:
				// Numeric slots turn null into zero and convert any other Number through its
				// narrowing method, so a Double 3.9 in an INTEGER slot becomes 3.
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = Long
							.valueOf(0L);
				else if ((x instanceof Long))
					this.fParamValues[(parameterIndex - 1)] = x;
				else if ((x instanceof Number))
					this.fParamValues[(parameterIndex - 1)] = Long
							.valueOf(((Number) x).longValue());
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.BLOB:
			case GSSConstants.SQLTypeOfWKBGeometry:
			case GSSConstants.SQLTypeOfNativeGeometry:
				// Binary and geometry slots take a byte array; null is stored as plain null rather
				// than the NULL marker.
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = null;
				else if ((x instanceof byte[]))
					this.fParamValues[(parameterIndex - 1)] = x;
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.INTEGER:
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = Integer
							.valueOf(0);
				else if ((x instanceof Integer))
					this.fParamValues[(parameterIndex - 1)] = x;
				else if ((x instanceof Number))
					this.fParamValues[(parameterIndex - 1)] = Integer
							.valueOf(((Number) x).intValue());
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.SMALLINT:
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = Short
							.valueOf((short) 0);
				else if ((x instanceof Short))
					this.fParamValues[(parameterIndex - 1)] = x;
				else if ((x instanceof Number))
					this.fParamValues[(parameterIndex - 1)] = Short
							.valueOf(((Number) x).shortValue());
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.FLOAT:
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = Float
							.valueOf(0.0F);
				else if ((x instanceof Float))
					this.fParamValues[(parameterIndex - 1)] = x;
				else if ((x instanceof Number))
					this.fParamValues[(parameterIndex - 1)] = Float
							.valueOf(((Number) x).floatValue());
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.DOUBLE:
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = Double
							.valueOf(0.0D);
				else if ((x instanceof Double))
					this.fParamValues[(parameterIndex - 1)] = x;
				else if ((x instanceof Number))
					this.fParamValues[(parameterIndex - 1)] = Double
							.valueOf(((Number) x).doubleValue());
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			case Types.DATE:
			case Types.TIMESTAMP:
				// Date slots take any java.util.Date, including java.sql.Date and Timestamp.
				if (x == null)
					this.fParamValues[(parameterIndex - 1)] = null;
				else if ((x instanceof Date))
					this.fParamValues[(parameterIndex - 1)] = x;
				else {
					throw new SQLException(
							SqlMessages.getMessage("NOT_COMPATIBLE_TYPE"));
				}
				break;
			// Slot types with no case here, such as BOOLEAN, BIT or CLOB, reject setObject with
			// the type code in the message.
			default:
				throw new SQLException(
						SqlMessages.getMessage("INVALID_PARAMETER_TYPE") + " "
								+ type);
			}
		} else {
			// Timestamp is tested before Date because it is a subclass of java.util.Date. A
			// Boolean or BigDecimal is rejected. A null becomes a VARCHAR null, which
			// executeUpdate sends as int -1 and executeQuery rejects as unset.
			if (x == null) {
				this.fParamTypes[(parameterIndex - 1)] = Types.VARCHAR;
			} else if ((x instanceof String))
				this.fParamTypes[(parameterIndex - 1)] = Types.VARCHAR;
			else if ((x instanceof Short))
				this.fParamTypes[(parameterIndex - 1)] = Types.SMALLINT;
			else if ((x instanceof Integer))
				this.fParamTypes[(parameterIndex - 1)] = Types.INTEGER;
			else if ((x instanceof Long))
				this.fParamTypes[(parameterIndex - 1)] = Types.BIGINT;
			else if ((x instanceof Float))
				this.fParamTypes[(parameterIndex - 1)] = Types.FLOAT;
			else if ((x instanceof Double))
				this.fParamTypes[(parameterIndex - 1)] = Types.DOUBLE;
			else if ((x instanceof Timestamp))
				this.fParamTypes[(parameterIndex - 1)] = Types.TIMESTAMP;
			else if ((x instanceof Date))
				this.fParamTypes[(parameterIndex - 1)] = Types.DATE;
			else if ((x instanceof byte[])) {
				this.fParamTypes[(parameterIndex - 1)] = Types.BINARY;
			} else
				throw new SQLException(
						SqlMessages.getMessage("INVALID_PARAMETER_TYPE"));
			this.fParamValues[(parameterIndex - 1)] = x;
		}
	}

	/**
	 * Both overloads that take a target SQL type throw; only the two-argument setObject binds
	 * values.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * For INSERT only BIGINT, INTEGER and DOUBLE slots accept a short, so SMALLINT slots need
	 * setObject. Other commands record SMALLINT and keep the Short.
	 */
	public void setShort(int parameterIndex, short x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			switch (type) {
			case Types.BIGINT:
				this.fParamValues[(parameterIndex - 1)] = Long
						.valueOf(x);
				break;
			case Types.INTEGER:
				this.fParamValues[(parameterIndex - 1)] = Integer
						.valueOf(x);
				break;
			case Types.DOUBLE:
				this.fParamValues[(parameterIndex - 1)] = Double
						.valueOf(x);
				break;
			default:
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.SMALLINT;
			this.fParamValues[(parameterIndex - 1)] = Short.valueOf(x);
		}
	}

	/**
	 * INSERT accepts the character types and WKT geometry; other commands record VARCHAR.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			if ((type != Types.VARCHAR) && (type != Types.CHAR) && (type != Types.NVARCHAR)
					&& (type != Types.NCHAR) && (type != Types.LONGVARCHAR) && (type != Types.LONGNVARCHAR)
					&& (type != GSSConstants.SQLTypeOfWKTGeometry))
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.VARCHAR;
		}
		// A null string is stored as the NULL marker, so the slot counts as set and is sent as int
		// -1.
		this.fParamValues[(parameterIndex - 1)] = (x == null ? NULL : x);
	}

	/**
	 * Neither setTime overload is supported.
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Follows the same rules as setDate, except that non-INSERT commands record TIMESTAMP; a null
	 * is stored as LNULL.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
		if ((parameterIndex < 1) || (parameterIndex > this.fParamTypes.length)) {
			throw new SQLException(
					SqlMessages.getMessage("INVALID_RANGE_PARAMETER_INDEX"));
		}if (this.fCommandType == INSERT) {
			int type = this.fParamTypes[(parameterIndex - 1)];
			if ((type != Types.TIMESTAMP) && (type != Types.DATE)) {
				throw new SQLException(
						SqlMessages.getMessage("TYPE_NOT_MATCH"));
			}
		} else {
			this.fParamTypes[(parameterIndex - 1)] = Types.TIMESTAMP;
		}
		this.fParamValues[(parameterIndex - 1)] = (x == null ? LNULL : x);
	}

	/**
	 * The Calendar is ignored, and the timestamp is stored as given.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
		setTimestamp(parameterIndex, x);
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException();
	}
}
