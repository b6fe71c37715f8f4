/*
 * Combines the JDBC PreparedStatement contract with IGSSStatement and redeclares the
 * prepared-statement methods. The one change visible in these signatures is that executeQuery
 * returns IGSSResultSet. Under JDBC, parameters are bound by 1-based index through the setters.
 * The statement then runs with execute, executeQuery or executeUpdate, or the values are queued
 * with addBatch and sent with executeBatch.
 */
package com.pelmenix.gss.jdbc.driver;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public interface IGSSPreparedStatement extends PreparedStatement, IGSSStatement {
    void close() throws SQLException;
    
    /**
     * Under JDBC, addBatch queues the currently bound parameter values as one batch entry, and
     * clearBatch drops every queued entry without running it.
     */
    void addBatch() throws SQLException;
    void clearBatch() throws SQLException;
    /**
     * Runs the queued entries and returns one update count per entry, in the order they were
     * added.
     */
    int[] executeBatch() throws SQLException;
    
    /**
     * Bound values stay in place across executions until a setter overwrites them or they are
     * cleared here.
     */
    void clearParameters() throws SQLException;
    /**
     * Returns true when the first result is a result set, and false for an update count or no
     * result.
     */
    boolean execute() throws SQLException;
    /**
     * Narrows the PreparedStatement return type to IGSSResultSet, so callers reach its methods
     * without a cast.
     */
    IGSSResultSet executeQuery() throws SQLException;
    int executeUpdate() throws SQLException;
    /**
     * Describes the result columns; JDBC lets this return null when they cannot be known before
     * execution.
     */
    ResultSetMetaData getMetaData() throws SQLException;
    ParameterMetaData getParameterMetaData() throws SQLException;
    
    void setArray(int parameterIndex, Array array) throws SQLException;
    /**
     * Stream setters without a length read to the end of the stream, while the int and long
     * overloads say how much to read.
     */
    void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException;
    void setAsciiStream(int parameterIndex, InputStream inputStream,
            int length) throws SQLException;
    void setAsciiStream(int parameterIndex, InputStream inputStream,
            long length) throws SQLException;
    void setBigDecimal(int parameterIndex, BigDecimal big) throws SQLException;
    void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException;
    void setBinaryStream(int parameterIndex, InputStream inputStream,
            int length) throws SQLException;
    void setBinaryStream(int parameterIndex, InputStream inputStream,
            long length) throws SQLException;
    void setBlob(int parameterIndex, Blob blob) throws SQLException;
    void setBlob(int parameterIndex, InputStream inputStream) throws SQLException;
    void setBlob(int parameterIndex, InputStream inputStream,
            long length) throws SQLException;
    void setBoolean(int parameterIndex, boolean bool) throws SQLException;
    void setByte(int parameterIndex, byte by) throws SQLException;
    void setBytes(int parameterIndex, byte[] buf) throws SQLException;
    /**
     * Reader lengths count characters, not bytes.
     */
    void setCharacterStream(int parameterIndex, Reader reader) throws SQLException;
    void setCharacterStream(int parameterIndex, Reader reader,
            int length) throws SQLException;
    void setCharacterStream(int parameterIndex, Reader reader,
            long length) throws SQLException;
    void setClob(int parameterIndex, Clob clob) throws SQLException;
    void setClob(int parameterIndex, Reader reader) throws SQLException;
    void setClob(int parameterIndex, Reader reader,
            long length) throws SQLException;
    void setDate(int parameterIndex, Date date) throws SQLException;
    /**
     * Calendar overloads take the time zone from the given calendar when building the value, while
     * the plain overload uses the virtual machine's default zone.
     */
    void setDate(int parameterIndex, Date date,
            Calendar cal) throws SQLException;
    void setDouble(int parameterIndex, double d) throws SQLException;
    void setFloat(int parameterIndex, float f) throws SQLException;
    void setInt(int parameterIndex, int integer) throws SQLException;
    void setLong(int parameterIndex, long l) throws SQLException;
    /**
     * The N-prefixed setters target national character set columns.
     */
    void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException;
    void setNCharacterStream(int parameterIndex, Reader reader,
            long length) throws SQLException;
    void setNClob(int parameterIndex, NClob nClob) throws SQLException;
    void setNClob(int parameterIndex, Reader reader) throws SQLException;
    void setNClob(int parameterIndex, Reader reader,
            long length) throws SQLException;
    void setNString(int parameterIndex, String string) throws SQLException;
    /**
     * dataType is a java.sql.Types code, and the typeName overload names the type for user-defined
     * and REF parameters.
     */
    void setNull(int parameterIndex, int dataType) throws SQLException;
    void setNull(int parameterIndex, int dataType,
            String typeName) throws SQLException;
    /**
     * Without a target type, the SQL type is chosen from the object's Java class. targetDataType
     * is a java.sql.Types code, and scale counts digits after the decimal point for DECIMAL and
     * NUMERIC targets.
     */
    void setObject(int parameterIndex, Object object) throws SQLException;
    void setObject(int parameterIndex, Object object, int targetDataType) throws SQLException;
    void setObject(int parameterIndex, Object object, int targetDataType,
            int scale) throws SQLException;
    void setRef(int parameterIndex, Ref ref) throws SQLException;
    void setRowId(int parameterIndex, RowId rowId) throws SQLException;
    void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException;
    void setShort(int parameterIndex, short s) throws SQLException;
    void setString(int parameterIndex, String string) throws SQLException;
    void setTime(int parameterIndex, Time time) throws SQLException;
    void setTime(int parameterIndex, Time time,
            Calendar cal) throws SQLException;
    void setTimestamp(int parameterIndex, Timestamp timestamp) throws SQLException;
    void setTimestamp(int parameterIndex, Timestamp timestamp,
            Calendar cal) throws SQLException;
    void setURL(int parameterIndex, URL url) throws SQLException;
    /**
     * length is given in bytes.
     */
    void setUnicodeStream(int parameterIndex, InputStream inputStream,
            int length) throws SQLException;
}
