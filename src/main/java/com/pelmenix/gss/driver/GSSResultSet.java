/*
 * Reads a query's rows from the statement's socket streams a page at a time and serves them
 * through the JDBC ResultSet getters. The constructor checks the marker, reads the column
 * metadata, caches each column's SQL type and decodes the first page. When next runs out of rows
 * on the current page and the server reports more, it sends a fetch request carrying the
 * statement's fetch size and decodes the reply in place of the old page. Every column getter goes
 * through value, which checks the closed flag and the cursor and records wasNull, then converts
 * the stored Java object. Only forward, read-only access works: positioning, update and stream
 * methods throw UnsupportedOperationException, and close ends the server cursor when rows remain
 * and releases the socket resources.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.WKB2WKT;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a query, read from the statement's stream a page at a time. The reply holds the marker
 * "GNIS", the metadata in the layout of GSSResultSetMetaData.readFrom, then the first page. A page
 * is a row count, the rows, and a flag telling whether more rows remain on the server. Each value
 * is a null flag followed, when not null, by the value in the form its column type gives.
 */
public class GSSResultSet extends GSSCommunicable implements IGSSResultSet {

	/**
	 * Source of the fetch size sent with each page request; getStatement exposes it only when it
	 * is also a java.sql.Statement.
	 */
	protected BaseStatement fStatement;
	/**
	 * Charset name passed to every string read, both for text columns and for exact numbers sent
	 * as text, and to the decoding of server errors.
	 */
	protected String fEncoding;
	protected GSSResultSetMetaData fMetaData;
	/**
	 * Column SQL types copied from the metadata once, indexed from 0, so JDBC column i+1 is entry
	 * i; readPage decodes every value by them and getString uses them to spot geometry columns.
	 */
	private int[] fColumnTypes;
	/**
	 * Rows of the current page only, one array slot per column with null for SQL NULL; reading a
	 * new page clears it, so earlier rows cannot be revisited.
	 */
	private List<Object[]> fPage = new ArrayList<Object[]>();
	/**
	 * Index into fPage of the current row: -1 before the first row of a page, fPage.size() once
	 * the last page is exhausted; value rejects both.
	 */
	private int fPageCursor = -1;
	/**
	 * The more-rows flag of the last page read; next uses it to decide whether to fetch, and close
	 * whether to tell the server to drop the cursor.
	 */
	private boolean fHasMorePages;
	/**
	 * Count of rows advanced across all pages, so it keeps growing over page boundaries; 0 until
	 * the first successful next.
	 */
	private int fRowNumber;
	/**
	 * Set by each value call, so wasNull reports on the most recent column read.
	 */
	private boolean fWasNull;
	private boolean fIsClosed;

	public GSSResultSet(BaseStatement statement, InputStream input, OutputStream output, String encoding) throws IOException, SQLException {
		// Sets up fInput before anything is read, since checkMarker and the metadata reader both
		// consume it.
		initializeIO(input, output);
		fStatement = statement;
		fEncoding = encoding;

		// The reply must be read in its wire order of marker, metadata, first page; reordering
		// these calls would decode bytes as the wrong section.
		checkMarker();
		fMetaData = GSSResultSetMetaData.readFrom(fInput, fEncoding);
		// Caching the types avoids a metadata lookup for each value; an empty column list gives an
		// empty array and rows with no values.
		fColumnTypes = new int[fMetaData.getColumnCount()];
		for (int i = 0; i < fColumnTypes.length; i++) {
			fColumnTypes[i] = fMetaData.getColumnType(i + 1);
		}
		// The first page arrives with the reply, so no request is sent here; the cursor starts at
		// -1 and the first next moves it to row 0.
		readPage();
	}

	private void readPage() throws IOException {
		// A count of 0 yields an empty page, and the more-rows flag read after the rows still
		// decides whether next asks for another.
		int count = GSSDataReader.readInt(fInput);
		// Keeps memory to one page; rows are reachable only while their page is current.
		fPage.clear();
		for (int row = 0; row < count; row++) {
			Object[] values = new Object[fColumnTypes.length];
			for (int i = 0; i < values.length; i++) {
				// Values are read strictly in column order and by each column's declared type, so
				// a column decoded with a different type from the one the server wrote would
				// misalign every later read of the page.
				values[i] = GSSDataReader.readBoolean(fInput) ? null : readValue(fColumnTypes[i]);
			}
			fPage.add(values);
		}
		// Only readable after all count rows are consumed, since it follows them in the stream.
		fHasMorePages = GSSDataReader.readBoolean(fInput);
		// Puts the cursor before the first row of the new page; next then increments it to 0.
		fPageCursor = -1;
	}

	/**
	 * Decodes one non-null value by JDBC type; the Java class chosen here is what getObject
	 * returns and what the converting getters test with instanceof.
	 */
	private Object readValue(int type) throws IOException {
		switch (type) {
		// The three small integer types share one int reader, the same one that decodes the page
		// row count.
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return GSSDataReader.readInt(fInput);
		case Types.BIGINT:
			return GSSDataReader.readLong(fInput);
		// REAL and FLOAT share the float reader; DOUBLE alone uses the double reader.
		case Types.REAL:
		case Types.FLOAT:
			return GSSDataReader.readFloat(fInput);
		case Types.DOUBLE:
			return GSSDataReader.readDouble(fInput);
		// Exact numbers travel as text, so a value such as 12.50 keeps its scale in the
		// BigDecimal; malformed text throws the unchecked NumberFormatException.
		case Types.NUMERIC:
		case Types.DECIMAL:
			return new BigDecimal(GSSDataReader.readString(fInput, fEncoding));
		case Types.BOOLEAN:
		case Types.BIT:
			return GSSDataReader.readBoolean(fInput);
		case Types.DATE:
			return GSSDataReader.readDate(fInput);
		// Time and timestamp values are a long millisecond count wrapped in java.sql.Time or
		// Timestamp, both java.util.Date subclasses as moment requires.
		case Types.TIME:
			return new Time(GSSDataReader.readLong(fInput));
		case Types.TIMESTAMP:
			return new Timestamp(GSSDataReader.readLong(fInput));
		// Binary, BLOB and WKB geometry columns share one reader; getString casts a geometry
		// column's result to byte[] before converting it to WKT.
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case GSSConstants.SQLTypeOfWKBGeometry:
			return GSSDataReader.readGeometry(fInput);
		// Every other type, character types included, is read as a string in fEncoding.
		default:
			return GSSDataReader.readString(fInput, fEncoding);
		}
	}

	/**
	 * Example: with a first page of 3 rows, three calls move the cursor to 0, 1 and 2; the fourth
	 * sees 2+1 >= 3 and, if more rows remain, fetches a page and moves to its row 0, making getRow
	 * 4.
	 */
	@Override
	public boolean next() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_RESULTSET"));
		}
		// True when the cursor sits on the page's last row or the page is empty.
		if (fPageCursor + 1 >= fPage.size()) {
			if (!fHasMorePages) {
				// Parks the cursor one past the end so value reports an invalid cursor location
				// after the last row; repeated calls keep returning false without touching the
				// server.
				fPageCursor = fPage.size();
				return false;
			}
			try {
				// The next page is asked for with the statement's current fetch size.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GSSDataWriter.writeInt(fStatement.getFetchSize(), baos);
				sendRequest(GSSConstants.REQUEST_NEXT_RESULTS, baos.toByteArray());

				// A negative reply code means the server sent an error in place of a page, and the
				// exception is decoded from the bytes that follow; any other code is followed by
				// the marker and a page, without metadata.
				int response = GSSDataReader.readInt(fInput);
				if (response < 0) {
					throw GSSSQLException.generateSQLException(fInput, fEncoding);
				}
				checkMarker();
				readPage();
			} catch (IOException e) {
				// Stream failures become an SQLException carrying the abnormal-connection code and
				// the cause, with the cause's stack trace copied so the trace points at the
				// failing read.
				SQLException se = new SQLException(SqlMessages.getMessage("FETCH_RECORDS_FAIL"), null, ErrorConstants.AbnormalConnection, e);
				se.setStackTrace(e.getStackTrace());
				throw se;
			}
			// A fetched page may hold no rows; readPage left the cursor at -1, so no row is
			// entered.
			if (fPage.isEmpty()) {
				return false;
			}
		}
		// Both counters move only when a row exists: the page index for value, the running total
		// for getRow.
		fPageCursor++;
		fRowNumber++;
		return true;
	}

	/**
	 * Ends the cursor on the server when rows remain there.
	 */
	@Override
	public void close() throws SQLException {
		// Repeated calls return at once, so no second close request is sent.
		if (fIsClosed) {
			return;
		}
		// Marked closed before any I/O, so the result set counts as closed even if the request
		// below fails.
		fIsClosed = true;
		try {
			// When the last page said no more rows, the server side is already finished and only
			// local resources are released.
			if (fHasMorePages) {
				sendRequest(GSSConstants.REQUEST_CLOSE_RESULTS, null);

				// The reply is a code only; a negative one is followed by error details, turned
				// into an SQLException.
				int response = GSSDataReader.readInt(fInput);
				if (response < 0) {
					throw GSSSQLException.generateSQLException(fInput, fEncoding);
				}
			}
		} catch (IOException e) {
			// Same wrapping as in next, with the closing message.
			SQLException se = new SQLException(SqlMessages.getMessage("SERVER_ERROR_CLOSING"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		} finally {
			// Runs on success, server error and I/O failure alike, so a first close releases the
			// socket resources on every path out.
			clearSocketResource();
		}
	}

	/**
	 * Set only by close; reading past the last row leaves the set open.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return fIsClosed;
	}

	/**
	 * The value of a column in the current row, 1-based. wasNull tells afterwards whether it was
	 * null.
	 */
	private Object value(int columnIndex) throws SQLException {
		// Each column getter reaches this check, so reads after close fail with the closed message
		// rather than an index error.
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_RESULTSET"));
		}
		// Rejects reads before the first next (cursor -1), after next has returned false at the
		// end (cursor equal to the page size), and on an empty fetched page.
		if (fPageCursor < 0 || fPageCursor >= fPage.size()) {
			throw new SQLException(SqlMessages.getMessage("INVALID_CURSOR_LOCATION"));
		}
		// The index is 1-based as in JDBC; column 1 is slot 0.
		Object value = fPage.get(fPageCursor)[columnIndex - 1];
		// Recorded before any conversion, so even a read whose conversion later throws updates
		// wasNull.
		fWasNull = (value == null);
		return value;
	}

	/**
	 * Gives a column value as a Number for the numeric getters. SQL NULL gives 0 with wasNull
	 * true; numbers pass through unchanged; booleans give 1 or 0; anything else is parsed from its
	 * trimmed text, so a string " 42 " gives 42, while non-numeric text, a date or a byte array
	 * throws SQLException with the value appended.
	 */
	private Number number(int columnIndex) throws SQLException {
		Object value = value(columnIndex);
		if (value == null) {
			return 0;
		} else if (value instanceof Number) {
			return (Number) value;
		} else if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			throw new SQLException(SqlMessages.getMessage("NOT_COMPATIBLE_TYPE") + " " + value, e);
		}
	}

	/**
	 * Meaningful only after a getter; before any read it is false.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return fWasNull;
	}

	/**
	 * Linear case-insensitive search over the labels from 1 upward, so the first match wins when
	 * two columns share a label; with labels ID and Name, "name" gives 2, and no match throws
	 * SQLException naming the label. Each label-based getter calls this, so every such read costs
	 * one scan.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		for (int i = 1; i <= fColumnTypes.length; i++) {
			if (fMetaData.getColumnLabel(i).equalsIgnoreCase(columnLabel)) {
				return i;
			}
		}
		throw new SQLException(SqlMessages.getMessage("FIND_COLUMN_FAIL") + " " + columnLabel);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return fMetaData;
	}

	/**
	 * Returns null when the owning BaseStatement is not a java.sql.Statement.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		return (fStatement instanceof Statement) ? (Statement) fStatement : null;
	}

	/**
	 * Reads the statement's current value, which is also what next requests for each later page;
	 * the first page came with the reply, so its size is not affected.
	 */
	@Override
	public int getFetchSize() throws SQLException {
		return fStatement.getFetchSize();
	}

	/**
	 * The running total from next: 0 before the first row, and the last row's number after next
	 * returns false.
	 */
	@Override
	public int getRow() throws SQLException {
		return fRowNumber;
	}

	/**
	 * Only next moves the cursor and no row can be changed, so these two values are constant.
	 */
	@Override
	public int getType() throws SQLException {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public int getConcurrency() throws SQLException {
		return ResultSet.CONCUR_READ_ONLY;
	}

	/**
	 * A geometry column gives its WKB.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		// Returns the stored object itself, in the class readValue chose for the column type; for
		// a geometry column that is the byte array held in the page, so changes to it show in
		// later reads of the same row.
		return value(columnIndex);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	/**
	 * A geometry column gives its WKT.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		Object value = value(columnIndex);
		if (value == null) {
			return null;
		}
		// The choice rests on the declared column type, not on the class of the stored object.
		if (fColumnTypes[columnIndex - 1] == GSSConstants.SQLTypeOfWKBGeometry) {
			try {
				StringBuffer sb = new StringBuffer();
				// Writes the text form of the geometry into the buffer; any failure, including a
				// value that is not a byte array, is wrapped in an SQLException.
				WKB2WKT.convert((byte[]) value, sb);
				return sb.toString();
			} catch (Exception e) {
				throw new SQLException(SqlMessages.getMessage("WKT_ENCODING_FAIL"), e);
			}
		}
		// Other values use their own toString, so a BigDecimal, Float or Timestamp gives its
		// standard Java text.
		return value.toString();
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	/**
	 * Booleans pass through; strings are true only for "true" in any case or exactly "1", so
	 * "yes", "2" and " 1" give false without parsing. Anything else goes through number and is
	 * true when its int value is non-zero: SQL NULL gives false, and a Float 0.5 has intValue 0
	 * and also gives false.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		Object value = value(columnIndex);
		if (value instanceof Boolean) {
			return (Boolean) value;
		} else if (value instanceof String) {
			return "true".equalsIgnoreCase((String) value) || "1".equals(value);
		}
		return number(columnIndex).intValue() != 0;
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	/**
	 * Narrows as Number.shortValue does: an Integer 70000 keeps its low 16 bits and gives 4464,
	 * and a BigDecimal is cut to its integer part first.
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException {
		return number(columnIndex).shortValue();
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		return getShort(findColumn(columnLabel));
	}

	/**
	 * A Long beyond int range wraps to its low 32 bits, while a Double is cast toward zero and
	 * clamps at the int limits, so 3.9 gives 3.
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		return number(columnIndex).intValue();
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	/**
	 * Fractions are dropped, so a BigDecimal 12.75 gives 12; SQL NULL gives 0, with wasNull
	 * telling it apart from a stored 0.
	 */
	@Override
	public long getLong(int columnIndex) throws SQLException {
		return number(columnIndex).longValue();
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	/**
	 * A Double or BigDecimal may lose precision as a float, and a BigDecimal too large for float
	 * gives infinity.
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		return number(columnIndex).floatValue();
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	/**
	 * A Float is widened, so 0.1f comes back as 0.10000000149011612 rather than 0.1.
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		return number(columnIndex).doubleValue();
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	/** A date, time or timestamp column's value; null for SQL NULL. */
	private java.util.Date moment(int columnIndex) throws SQLException {
		Object value = value(columnIndex);
		// Any java.util.Date subclass is accepted, so a timestamp column can be read with getDate
		// or getTime and the reverse; other classes, such as text, throw SQLException naming the
		// value.
		if (value == null || value instanceof java.util.Date) {
			return (java.util.Date) value;
		}
		throw new SQLException(SqlMessages.getMessage("NOT_COMPATIBLE_TYPE") + " " + value);
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		java.util.Date value = moment(columnIndex);
		// Rewraps the milliseconds without clearing the time of day, so a Timestamp read this way
		// keeps its hours in the millisecond value.
		return value == null ? null : new Date(value.getTime());
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	/**
	 * A geometry column gives its WKB.
	 */
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		Object value = value(columnIndex);
		// Null and byte arrays pass through, the page's own array included; any other stored
		// class, a number or string for instance, throws SQLException rather than being encoded.
		if (value == null || value instanceof byte[]) {
			return (byte[]) value;
		}
		throw new SQLException(SqlMessages.getMessage("NOT_COMPATIBLE_TYPE") + " " + value);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return getBytes(findColumn(columnLabel));
	}

	/**
	 * Like every other positioning method here, throws the unchecked UnsupportedOperationException
	 * instead of an SQLException, so a caller catching only SQLException sees it propagate.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void afterLast() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void beforeFirst() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * No warnings are kept, and both warning methods throw the unchecked exception rather than
	 * doing nothing or returning null.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean first() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Array getArray(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Array getArray(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The scale overloads throw; the one-argument forms go through number.
	 */
	@Override
	public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return getBigDecimal(findColumn(columnLabel));
	}

	@Override
	public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Uses the wasNull flag that number just set to return null for SQL NULL instead of the
	 * substituted 0. Other numbers are rebuilt from their text, so a Float 0.1f gives 0.1 and an
	 * Integer 5 gives 5, without the long binary expansion new BigDecimal(double) would produce.
	 */
	@Override
	public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		Number value = number(columnIndex);
		return fWasNull ? null : value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
	}

	@Override
	public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Blob getBlob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Blob getBlob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		return getByte(findColumn(columnLabel));
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		// Narrows to the low 8 bits: an Integer 300 gives 44, and 200 gives -56.
		return number(columnIndex).byteValue();
	}

	@Override
	public java.io.Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Clob getClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Clob getClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The Calendar overloads of getDate, getTime and getTimestamp throw; the plain forms use the
	 * stored millisecond value as is.
	 */
	@Override
	public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getObject(String columnLabel, java.util.Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getObject(int columnIndex, java.util.Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Ref getRef(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Ref getRef(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Time getTime(String columnLabel) throws SQLException {
		return getTime(findColumn(columnLabel));
	}

	@Override
	public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Time getTime(int columnIndex) throws SQLException {
		java.util.Date value = moment(columnIndex);
		return value == null ? null : new Time(value.getTime());
	}

	@Override
	public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Timestamp getTimestamp(String columnLabel) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	@Override
	public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
		java.util.Date value = moment(columnIndex);
		return value == null ? null : new Timestamp(value.getTime());
	}

	@Override
	public java.net.URL getURL(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.net.URL getURL(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void insertRow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isFirst() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isLast() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * isWrapperFor and unwrap throw as well, so a caller probing for a wrapped interface gets the
	 * unchecked exception rather than false.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean last() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean previous() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The page size of later requests can be changed only on the statement, since next reads the
	 * statement's fetch size each time it fetches.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Every update, insert and delete method throws, matching the CONCUR_READ_ONLY reported by
	 * getConcurrency.
	 */
	@Override
	public void updateArray(String columnLabel, java.sql.Array x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateArray(int columnIndex, java.sql.Array x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDate(String columnLabel, java.sql.Date x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNClob(String columnLabel, java.sql.NClob nClob) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNClob(int columnIndex, java.sql.NClob nClob) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Row changes never reach the server; this throws like the other update methods, before any
	 * stream I/O.
	 */
	@Override
	public void updateRow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateTime(String columnLabel, java.sql.Time x) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Last of the update methods; like the rest it ignores its arguments and throws at once.
	 */
	@Override
	public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
		throw new UnsupportedOperationException();
	}
}
