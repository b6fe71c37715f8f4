/*
 * Holds one session with a GSS server. The constructor opens a socket, sends the user, password
 * and language in a connect request, and keeps the connection ID and server version from the
 * reply. Transaction, property, validity and close requests then go through request() on that
 * socket; it reads a status and turns a negative one into the server's SQLException. Each
 * statement gets its own socket from takeSocket(), and a closed statement may offer it back
 * through cacheSocket() for reuse, up to the cache size. After close() sets the closed flag,
 * request() and takeSocket() refuse to work and cacheSocket() refuses sockets.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.jdbc.common.GSSVersion;
import com.pelmenix.gss.jdbc.driver.IGSSConnection;
import com.pelmenix.gss.jdbc.driver.IGSSNetworkStatement;
import com.pelmenix.gss.jdbc.driver.IGSSPreparedStatement;
import com.pelmenix.gss.jdbc.driver.IGSSStatement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.DatabaseMetaData;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;

/**
 * GSS 서버와의 연결이다.<br>
 * 연결 소켓으로 접속, 트랜잭션, 속성 요청을 보내고, 각 Statement 는 자기 소켓을 따로 쓴다.
 */
public class GSSConnection extends GSSCommunicable implements IGSSConnection {

	private String fAddress;
	private int fPort;
	private Properties fInfo;
	/**
	 * Taken from the connect reply and passed to each statement that createStatement,
	 * prepareStatement and createNetworkStatement build.
	 */
	private int fConnectionID;
	private GSSVersion fGSSVersion;
	/**
	 * Read from the encoding property and passed as is to every string write and read. It stays
	 * null when the property is absent.
	 */
	private String fEncoding;
	private boolean fIOBuffering;
	private int fDefaultFetchSize;
	/**
	 * The upper bound on kept sockets. The default 0 makes cacheSocket() refuse every socket,
	 * because size() >= 0 always holds.
	 */
	private int fStatementCacheSize;
	/**
	 * Starts true and changes only after the server accepts a begin or end transaction request.
	 */
	private boolean fAutoCommit = true;
	/**
	 * Set once by close() and never cleared. It makes checkOpen() throw and cacheSocket() refuse.
	 */
	private boolean fIsClosed;
	/**
	 * Sockets handed back by closed statements, taken again by the next statements.
	 */
	private final LinkedList<Socket> fCachedSockets = new LinkedList<Socket>();

	/**
	 * Opens the connection socket and logs in with the user and password of info.
	 * 
	 * @param address
	 *            서버 주소
	 * @param port
	 *            서버 포트
	 * @param info
	 *            연결 속성
	 */
	public GSSConnection(String address, int port, Properties info) throws SQLException {
		fAddress = address;
		fPort = port;
		// A null info becomes an empty Properties, so every later property lookup has a map to
		// read; user and password are then sent as null.
		fInfo = (info == null) ? new Properties() : info;
		fEncoding = fInfo.getProperty(GSSConstants.KEY_ENCODING);
		fIOBuffering = Boolean.parseBoolean(fInfo.getProperty(PROPERTY_IO_BUFFERING, "true"));
		// Integer.parseInt runs before any socket is opened. A non-numeric fetch size or cache
		// size fails here with NumberFormatException, not SQLException.
		fDefaultFetchSize = Integer.parseInt(fInfo.getProperty(PROPERTY_FETCH_SIZE, "100"));
		fStatementCacheSize = Integer.parseInt(fInfo.getProperty(PROPERTY_STATEMENT_CACHE_SIZE, "0"));

		try {
			// The socket is installed before the request is built, because sendRequest and the
			// reads below go through it. The second argument chooses buffered I/O, which is on by
			// default.
			setSocket(openSocket(), fIOBuffering);

			// The body order is user, password, language. Without the language property, the JVM
			// default locale's language code is sent, e.g. "ko" under a Korean locale.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GSSDataWriter.writeString(fInfo.getProperty("user"), fEncoding, baos);
			GSSDataWriter.writeString(fInfo.getProperty("password"), fEncoding, baos);
			GSSDataWriter.writeString(fInfo.getProperty(PROPERTY_LANGUAGE, Locale.getDefault().getLanguage()), fEncoding, baos);
			sendRequest(GSSConstants.REQUEST_CONNECT, baos.toByteArray());

			// A negative status means the login was refused. The server's error follows on the
			// stream, so it is read before the socket is closed.
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				SQLException se = GSSSQLException.generateSQLException(fInput, fEncoding);
				getSocket().close();
				throw se;
			}
			// An accepted reply carries a marker, then the connection ID, then the server version,
			// read in exactly that order.
			checkMarker();
			fConnectionID = GSSDataReader.readInt(fInput);
			fGSSVersion = GSSDataReader.readVersion(fInput);
		} catch (UnknownHostException e) {
			// This catch must come before the IOException one, because UnknownHostException is a
			// subclass of IOException. The unresolved address is appended to the message.
			throw new SQLException(SqlMessages.getMessage("UNKNOWN_HOST") + " " + address, e);
		} catch (IOException e) {
			// getSocket() is null when openSocket() itself failed, because setSocket() was never
			// reached; in that case openSocket() has already closed its own socket.
			if (getSocket() != null) {
				try {
					getSocket().close();
				} catch (IOException ignored) {
				}
			}
			// Any other I/O failure becomes an AbnormalConnection error naming address and port.
			// It keeps the IOException as cause and copies its stack trace.
			SQLException se = new SQLException(SqlMessages.getMessage("CONNECT_FAIL") + " " + address + ":" + port, null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * A new socket to the server, set up with the connection.timeout, read.timeout, tcp.nodelay,
	 * send.buffer and recv.buffer properties.
	 */
	private Socket openSocket() throws IOException {
		Socket socket = new Socket();
		try {
			// Options are set before connect(), when buffer sizes can still shape the TCP window.
			// TCP_NODELAY defaults to on; buffer sizes are left to the platform when their
			// properties are absent.
			socket.setTcpNoDelay(Boolean.parseBoolean(fInfo.getProperty(PROPERTY_TCP_NODELAY, "true")));
			if (fInfo.getProperty(PROPERTY_SEND_BUFFER) != null) {
				socket.setSendBufferSize(Integer.parseInt(fInfo.getProperty(PROPERTY_SEND_BUFFER)));
			}
			if (fInfo.getProperty(PROPERTY_RECV_BUFFER) != null) {
				socket.setReceiveBufferSize(Integer.parseInt(fInfo.getProperty(PROPERTY_RECV_BUFFER)));
			}
			// A read or connect timeout of 0, the default for both, means Java waits without
			// limit.
			socket.setSoTimeout(Integer.parseInt(fInfo.getProperty(PROPERTY_READ_TIMEOUT, "0")));
			socket.connect(new InetSocketAddress(fAddress, fPort), Integer.parseInt(fInfo.getProperty(PROPERTY_CONNECTION_TIMEOUT, "0")));
			return socket;
		} catch (IOException e) {
			// Closing here keeps a failed connect from leaking the unconnected socket; the
			// original exception is rethrown unchanged.
			socket.close();
			throw e;
		}
	}

	/**
	 * Guards every request and socket take. After close(), callers get an ABNORMAL_CONNECTION
	 * error instead of writing to a closed socket.
	 */
	private void checkOpen() throws SQLException {
		if (fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"));
		}
	}

	/**
	 * Sends a request on the connection socket and reads its status.
	 */
	private int request(int request, byte[] body) throws SQLException {
		checkOpen();
		try {
			sendRequest(request, body);

			// The non-negative status is returned, but every caller in this class only relies on
			// the call not throwing.
			int response = GSSDataReader.readInt(fInput);
			if (response < 0) {
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			}
			return response;
		} catch (IOException e) {
			// I/O failures are wrapped with the AbnormalConnection code, keeping the IOException
			// as cause and copying its stack trace.
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * A cached socket when there is one, else a new one.
	 */
	private Socket takeSocket() throws SQLException {
		checkOpen();
		// Only the list access is locked. A new socket is opened outside the lock, so a slow
		// connect does not block threads returning sockets.
		synchronized (fCachedSockets) {
			if (!fCachedSockets.isEmpty()) {
				// Sockets are added at the end and taken from the front, so the longest-kept
				// socket is reused first.
				return fCachedSockets.removeFirst();
			}
		}
		try {
			return openSocket();
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("OPEN_REQUEST_STREAM_FAIL"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Keeps a closed statement's socket for the next statement while gss.statement.cache.size
	 * allows.
	 * 
	 * @return true if the socket was kept
	 */
	protected boolean cacheSocket(Socket socket) {
		synchronized (fCachedSockets) {
			// A false return leaves the socket with the caller. With a cache size of 2 and two
			// sockets kept, a third offered socket is refused; a null socket, or any socket
			// offered after close(), is refused as well.
			if (fIsClosed || socket == null || fCachedSockets.size() >= fStatementCacheSize) {
				return false;
			}
			fCachedSockets.add(socket);
			return true;
		}
	}

	/**
	 * Close failures are dropped. It is used for cleanup after a failed statement constructor and
	 * in close(), where the socket is being discarded anyway.
	 */
	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	protected int getDefaultFetchSize() {
		return fDefaultFetchSize;
	}

	protected String getURL() {
		// Built only from the stored address and port; no connection properties appear in it.
		return "jdbc:gss://" + fAddress + ":" + fPort;
	}

	@Override
	public IGSSStatement createStatement() throws SQLException {
		Socket socket = takeSocket();
		try {
			return new GSSStatement(this, fConnectionID, socket, false, fIOBuffering, fDefaultFetchSize, fEncoding);
		} catch (SQLException e) {
			// On a failed constructor the socket is closed, not cached, so a socket in an unknown
			// state is never reused. The same holds in the two methods below.
			closeQuietly(socket);
			throw e;
		}
	}

	@Override
	public IGSSPreparedStatement prepareStatement(String sql) throws SQLException {
		Socket socket = takeSocket();
		try {
			return new GSSPreparedStatement(this, fConnectionID, socket, false, sql, fIOBuffering, fDefaultFetchSize, fEncoding);
		} catch (SQLException e) {
			closeQuietly(socket);
			throw e;
		}
	}

	@Override
	public IGSSNetworkStatement createNetworkStatement() throws SQLException {
		Socket socket = takeSocket();
		try {
			return new GSSNetworkStatement(this, fConnectionID, socket, false, fIOBuffering, fDefaultFetchSize, fEncoding);
		} catch (SQLException e) {
			closeQuietly(socket);
			throw e;
		}
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		// The metadata object gets a statement of its own and sends all its requests on that
		// statement's socket. The cast holds because createStatement() always builds a
		// GSSStatement.
		return new GSSDatabaseMetaData(this, (GSSStatement) createStatement());
	}

	@Override
	public String getConnectionProperty(String name) {
		// Reads the client-side properties given at connect time; getProperty() asks the server
		// instead.
		return fInfo.getProperty(name);
	}

	/**
	 * Reads a property of the server.
	 */
	@Override
	public String getProperty(String name) throws SQLException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GSSDataWriter.writeString(name, fEncoding, baos);
			// request() has already checked the status, so the reply left to read is a marker and
			// then the value string.
			request(GSSConstants.REQUEST_GET_PROPERTY, baos.toByteArray());
			checkMarker();
			return GSSDataReader.readString(fInput, fEncoding);
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * false begins a transaction (1201); true ends it (1204), so the server commits it.
	 */
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		// An unchanged mode sends nothing, so such a call succeeds even on a closed connection.
		if (autoCommit == fAutoCommit) {
			return;
		}
		request(autoCommit ? GSSConstants.REQUEST_END_TRANSACTION : GSSConstants.REQUEST_BEGIN_TRANSACTION, null);
		// Updated only after request() returns, so a refused request leaves the old mode in place.
		fAutoCommit = autoCommit;
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return fAutoCommit;
	}

	@Override
	public void commit() throws SQLException {
		// Sent without checking the auto-commit mode on this side.
		request(GSSConstants.REQUEST_COMMIT_TRANSACTION, null);
	}

	@Override
	public void rollback() throws SQLException {
		request(GSSConstants.REQUEST_ROLLBACK_TRANSACTION, null);
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		if (fIsClosed) {
			return false;
		}
		try {
			// Any SQLException, whether from a negative status, an I/O failure or checkOpen(),
			// gives false instead of propagating.
			request(GSSConstants.REQUEST_CHECK_VALIDITY, null);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Ends the session on the server and closes the connection socket and the cached ones.
	 */
	@Override
	public void close() throws SQLException {
		// Repeat calls return at once, so close() can be called more than once.
		if (fIsClosed) {
			return;
		}
		try {
			request(GSSConstants.REQUEST_CLOSE, null);
		} finally {
			fIsClosed = true;
			closeQuietly(getSocket());
			synchronized (fCachedSockets) {
				for (Socket socket : fCachedSockets) {
					closeQuietly(socket);
				}
				fCachedSockets.clear();
			}
		}
	}

	@Override
	public boolean isClosed() throws SQLException {
		return fIsClosed;
	}

	@Override
	public GSSVersion getGSSVersion() {
		return fGSSVersion;
	}

	@Override
	public GSSVersion getCurrentDriverVersion() {
		// The driver's own version, as opposed to getGSSVersion(), which reports the server's
		// version from the connect reply.
		return GSSDriver.VERSION;
	}



	@Override
	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		// This and every method below throws UnsupportedOperationException. It is unchecked, so
		// callers that catch only SQLException will not catch it.
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Blob createBlob() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Clob createClob() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.NClob createNClob() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.SQLXML createSQLXML() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IGSSStatement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// Only the no-argument createStatement() opens a statement; result set type, concurrency
		// and holdability cannot be chosen.
		throw new UnsupportedOperationException();
	}

	@Override
	public IGSSStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCatalog() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.util.Properties getClientInfo() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		// Timeouts come only from the read and connection timeout properties, applied when each
		// socket is opened.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSchema() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		// Transactions are controlled only through setAutoCommit, commit and rollback.
		throw new UnsupportedOperationException();
	}

	@Override
	public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		// Only prepareStatement(String) builds a prepared statement; the overloads with keys or
		// result set options throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void rollback(java.sql.Savepoint savepoint) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setClientInfo(java.util.Properties properties) throws SQLClientInfoException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Savepoint setSavepoint() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.Savepoint setSavepoint(String name) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setTypeMap(java.util.Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Since unwrap and isWrapperFor throw, tools that probe wrappers through JDBC get the
		// unchecked exception.
		throw new UnsupportedOperationException();
	}
}
