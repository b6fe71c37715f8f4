/*
 * Stand-in for the GSS server, which can't be had here. It speaks the driver's socket protocol
 * (GSSConstants' request codes, the "GNIS" marker, an int status before each reply) on this
 * machine's loopback and hands the work to an embedded in-memory H2 database. It is not the GSS
 * server: it does only what the driver's requests need, the way H2 does it.
 */
package com.pelmenix.gss.stub;

import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.GeometryInfo;
import com.pelmenix.gss.driver.GSSDataReader;
import com.pelmenix.gss.driver.GSSDataWriter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;
import org.h2.tools.Csv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts with the port to listen on: {@code GSSStandInServer PORT}. The database's first user is
 * sa with the password sa; a GSS connection is an H2 connection opened with the caller's user and
 * password. At its start it creates the catalog tables GSS_RASTERS and GSS_NETWORKS (see README).
 */
public class GSSStandInServer implements AutoCloseable {

	/** The version this stand-in reports at connect. */
	public static final byte[] VERSION = { 4, 1, 2 };
	public static final String ADMIN_USER = "sa";
	public static final String ADMIN_PASSWORD = "sa";

	private static final AtomicInteger DATABASES = new AtomicInteger();
	private static final Pattern LOAD = Pattern.compile("\\s*LOAD\\s+(\\S+)\\s+FROM\\s+'([^']*)'\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern PATH = Pattern.compile("\\s*PATH\\s+(\\S+)\\s+FROM\\s+(-?\\d+)\\s+TO\\s+(-?\\d+)(\\s+WITH\\s+GEOMETRY)?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern PROCEDURE = Pattern.compile("\\s*([A-Za-z_][\\w.]*)\\s*\\((.*)\\)\\s*", Pattern.DOTALL);

	private final ServerSocket fServerSocket;
	private final String fUrl;
	private final Connection fAdmin;
	private final Map<Integer, Session> fSessions = new ConcurrentHashMap<Integer, Session>();
	private final AtomicInteger fIds = new AtomicInteger();

	/** One GSS connection: its H2 connection and its server properties. */
	private static class Session {
		Connection fConnection;
		Map<String, String> fProperties = new ConcurrentHashMap<String, String>();
	}

	/** Rows of a query kept on the server, sent a page at a time. */
	private static class Result {
		int[] fTypes;
		int fGeometryColumn = -1;
		List<Object[]> fRows = new ArrayList<Object[]>();
		int fSent;
	}

	public static void main(String[] args) throws Exception {
		GSSStandInServer server = new GSSStandInServer(Integer.parseInt(args[0]));
		System.out.println("GSS stand-in listening on " + server.getPort());
		server.serve();
	}

	public GSSStandInServer(int port) throws IOException, SQLException {
		// The admin connection stays open for the server's life and so keeps the database alive.
		fUrl = "jdbc:h2:mem:gss" + DATABASES.incrementAndGet();
		fAdmin = open(ADMIN_USER, ADMIN_PASSWORD);
		try (Statement statement = fAdmin.createStatement()) {
			statement.execute("CREATE TABLE GSS_RASTERS (ID INT PRIMARY KEY, NAME VARCHAR UNIQUE NOT NULL, OWNER VARCHAR, "
					+ "RESOLUTIONS VARCHAR, FORMAT VARCHAR, WKT_CRS VARCHAR, ORIGIN_X DOUBLE, ORIGIN_Y DOUBLE, MIN_X DOUBLE, "
					+ "MIN_Y DOUBLE, MAX_X DOUBLE, MAX_Y DOUBLE, TILE_WIDTH INT, TILE_HEIGHT INT)");
			statement.execute("CREATE TABLE GSS_NETWORKS (ID INT PRIMARY KEY, NAME VARCHAR UNIQUE NOT NULL, OWNER VARCHAR, "
					+ "SIGNIFICANT_DIGITS INT, WKT_CRS VARCHAR, MIN_X DOUBLE, MIN_Y DOUBLE, MAX_X DOUBLE, MAX_Y DOUBLE, LAYER_NAMES VARCHAR)");
		}
		fServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** An H2 connection, asked of H2's driver itself so that no other registered driver answers. */
	private Connection open(String user, String password) throws SQLException {
		Properties info = new Properties();
		info.setProperty("user", user == null ? "" : user);
		info.setProperty("password", password == null ? "" : password);
		return org.h2.Driver.load().connect(fUrl, info);
	}

	/** Reads plain WKB or H2's EWKB. */
	private static Geometry geometry(byte[] wkb) throws SQLException {
		try {
			return new WKBReader().read(wkb);
		} catch (ParseException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/** H2 gives a geometry with an SRID as EWKB; the protocol's geometry is plain WKB. */
	private static byte[] wkb(byte[] ewkb) throws SQLException {
		return ewkb == null ? null : new WKBWriter().write(geometry(ewkb));
	}

	public int getPort() {
		return fServerSocket.getLocalPort();
	}

	/** Serves on a daemon thread, for a caller in the same process. */
	public GSSStandInServer start() {
		Thread thread = new Thread(this::serve, "gss-stand-in");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void serve() {
		while (!fServerSocket.isClosed()) {
			try {
				Socket socket = fServerSocket.accept();
				Thread thread = new Thread(() -> new Handler(socket).run(), "gss-stand-in-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	@Override
	public void close() throws IOException, SQLException {
		fServerSocket.close();
		for (Session session : fSessions.values()) {
			session.fConnection.close();
		}
		try (Statement statement = fAdmin.createStatement()) {
			statement.execute("SHUTDOWN");
		}
	}

	/** The requests of one socket: the connection's own, or one statement's stream. */
	private class Handler {
		private final Socket fSocket;
		private Session fSession;
		private boolean fOwnsSession;
		private int fSessionId;
		private Result fResult;
		private List<Integer> fGeneratedKeys = new ArrayList<Integer>();
		private String fBulkTable;
		private int[] fBulkTypes;

		Handler(Socket socket) {
			fSocket = socket;
		}

		void run() {
			try (Socket socket = fSocket) {
				InputStream input = new BufferedInputStream(socket.getInputStream());
				OutputStream output = new BufferedOutputStream(socket.getOutputStream());
				while (true) {
					byte[] magic = new byte[4];
					for (int i = 0; i < 4; i++) {
						int b = input.read();
						if (b < 0) {
							return;
						}
						magic[i] = (byte) b;
					}
					if (!Arrays.equals(magic, GSSConstants.MAGIC_BYTES)) {
						return;
					}
					int length = GSSDataReader.readInt(input);
					int request = GSSDataReader.readInt(input);
					byte[] body = input.readNBytes(length - 4);
					if (body.length != length - 4) {
						return;
					}
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					try {
						handle(request, new ByteArrayInputStream(body), reply);
					} catch (Exception e) {
						reply.reset();
						GSSDataWriter.writeInt(e instanceof SQLException ? -5000 : -1, reply);
						reply.write(GSSConstants.MAGIC_BYTES);
						GSSDataWriter.writeString(String.valueOf(e.getMessage()), reply);
					}
					reply.writeTo(output);
					output.flush();
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				if (fOwnsSession && fSessions.remove(fSessionId) != null) {
					try {
						fSession.fConnection.close();
					} catch (SQLException e) {
					}
				}
			}
		}

		private Connection connection() throws SQLException {
			if (fSession == null || fSession.fConnection.isClosed()) {
				throw new SQLException("No open GSS connection on this stream");
			}
			return fSession.fConnection;
		}

		private void handle(int request, InputStream in, ByteArrayOutputStream out) throws Exception {
			switch (request) {
			case GSSConstants.REQUEST_CONNECT: {
				String user = GSSDataReader.readString(in);
				String password = GSSDataReader.readString(in);
				GSSDataReader.readString(in); // language
				Session session = new Session();
				session.fConnection = open(user, password);
				fSession = session;
				fOwnsSession = true;
				fSessionId = fIds.incrementAndGet();
				fSessions.put(fSessionId, session);
				marker(out, 0);
				GSSDataWriter.writeInt(fSessionId, out);
				out.write(VERSION);
				break;
			}
			case GSSConstants.REQUEST_CLOSE:
				fSessions.remove(fSessionId);
				connection().close();
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_OPEN_STREAM: {
				int id = GSSDataReader.readInt(in);
				fSession = fSessions.get(id);
				connection();
				fResult = null;
				fBulkTable = null;
				fGeneratedKeys.clear();
				GSSDataWriter.writeInt(fIds.incrementAndGet(), out);
				break;
			}
			case GSSConstants.REQUEST_CLOSE_STREAM:
			case GSSConstants.REQUEST_CLOSE_RESULTS:
				fResult = null;
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_CHECK_VALIDITY:
				GSSDataWriter.writeInt(connection().isValid(0) ? 0 : -1, out);
				break;
			case GSSConstants.REQUEST_BEGIN_TRANSACTION:
				connection().setAutoCommit(false);
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_COMMIT_TRANSACTION:
				connection().commit();
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_ROLLBACK_TRANSACTION:
				connection().rollback();
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_END_TRANSACTION:
				connection().setAutoCommit(true);
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_SET_PROPERTIES: {
				connection();
				int count = GSSDataReader.readInt(in);
				for (int i = 0; i < count; i++) {
					fSession.fProperties.put(GSSDataReader.readString(in), GSSDataReader.readString(in));
				}
				GSSDataWriter.writeInt(0, out);
				break;
			}
			case GSSConstants.REQUEST_GET_PROPERTY: {
				connection();
				String value = fSession.fProperties.get(GSSDataReader.readString(in));
				marker(out, 0);
				GSSDataWriter.writeString(value, out);
				break;
			}
			case GSSConstants.REQUEST_EXECUTE_QUERY:
			case GSSConstants.REQUEST_EXECUTE_NATIVE_QUERY: {
				int fetchSize = GSSDataReader.readInt(in);
				String sql = GSSDataReader.readString(in);
				try (PreparedStatement statement = connection().prepareStatement(sql)) {
					if (request == GSSConstants.REQUEST_EXECUTE_QUERY && GSSDataReader.readBoolean(in)) {
						bind(statement, in);
					}
					statement.setMaxRows(Integer.parseInt(fSession.fProperties.getOrDefault(GSSConstants.KEY_MAX_ROWS, "0")));
					try (ResultSet rs = statement.executeQuery()) {
						sendResult(rs, fetchSize, out);
					}
				}
				break;
			}
			case GSSConstants.REQUEST_NEXT_RESULTS: {
				int fetchSize = GSSDataReader.readInt(in);
				if (fResult == null) {
					throw new SQLException("No open result");
				}
				marker(out, 0);
				writePage(fResult, fetchSize, out);
				break;
			}
			case GSSConstants.REQUEST_EXECUTE_UPDATE:
				try (PreparedStatement statement = connection().prepareStatement(GSSDataReader.readString(in), Statement.RETURN_GENERATED_KEYS)) {
					if (GSSDataReader.readBoolean(in)) {
						bind(statement, in);
					}
					int count = statement.executeUpdate();
					fGeneratedKeys.clear();
					try (ResultSet keys = statement.getGeneratedKeys()) {
						while (keys.next()) {
							// A FID is an integer; a key of another type is no FID.
							if (keys.getObject(1) instanceof Integer) {
								fGeneratedKeys.add(keys.getInt(1));
							}
						}
					}
					GSSDataWriter.writeInt(count, out);
				}
				break;
			case GSSConstants.REQUEST_LOAD_DATA:
				GSSDataWriter.writeInt(load(GSSDataReader.readString(in)), out);
				break;
			case GSSConstants.REQUEST_EXECUTE_DDL:
				try (Statement statement = connection().createStatement()) {
					GSSDataWriter.writeInt(statement.executeUpdate(GSSDataReader.readString(in)), out);
				}
				break;
			case GSSConstants.REQUEST_QUERY_SCHEMA:
				try (Statement statement = connection().createStatement();
						ResultSet rs = statement.executeQuery("SELECT * FROM " + table(GSSDataReader.readString(in)))) {
					Result result = read(rs);
					marker(out, 0);
					writeMetaData(rs.getMetaData(), result, out);
				}
				break;
			case GSSConstants.REQUEST_GENERATED_FIDS:
				marker(out, 0);
				GSSDataWriter.writeInt(fGeneratedKeys.size(), out);
				for (int key : fGeneratedKeys) {
					GSSDataWriter.writeInt(key, out);
				}
				break;
			case GSSConstants.REQUEST_ALL_LAYERS:
				sendNames("SELECT DISTINCT TABLE_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = SCHEMA() "
						+ "AND DATA_TYPE = 'GEOMETRY' ORDER BY TABLE_NAME", out);
				break;
			case GSSConstants.REQUEST_ALL_RASTERS:
				sendNames("SELECT NAME FROM GSS_RASTERS ORDER BY ID", out);
				break;
			case GSSConstants.REQUEST_ALL_NETWORKS:
				sendNames("SELECT NAME FROM GSS_NETWORKS ORDER BY ID", out);
				break;
			case GSSConstants.REQUEST_PREPARE_BULK_INSERT: {
				String table = table(GSSDataReader.readString(in));
				try (Statement statement = connection().createStatement();
						ResultSet rs = statement.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
					fBulkTypes = read(rs).fTypes;
				}
				fBulkTable = table;
				GSSDataWriter.writeInt(0, out);
				break;
			}
			case GSSConstants.REQUEST_BULK_INSERT:
				GSSDataWriter.writeInt(bulkInsert(in), out);
				break;
			case GSSConstants.REQUEST_END_BULK_INSERT:
				fBulkTable = null;
				GSSDataWriter.writeInt(0, out);
				break;
			case GSSConstants.REQUEST_GET_PRIMARY_KEYS:
			case GSSConstants.REQUEST_GET_IMPORTED_KEYS:
			case GSSConstants.REQUEST_GET_EXPORTED_KEYS:
			case GSSConstants.REQUEST_GET_INDEX_INFO:
			case GSSConstants.REQUEST_GET_TABLES:
				try (ResultSet rs = metaData(request, in)) {
					sendResult(rs, 0, out);
				}
				break;
			case GSSConstants.REQUEST_GET_VIEWS:
				try (Statement statement = connection().createStatement();
						ResultSet rs = statement.executeQuery("SELECT TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS "
								+ "WHERE TABLE_SCHEMA = SCHEMA() ORDER BY TABLE_NAME")) {
					List<String> views = new ArrayList<String>();
					while (rs.next()) {
						views.add(rs.getString(1));
						views.add(rs.getString(2));
					}
					marker(out, 0);
					GSSDataWriter.writeInt(views.size() / 2, out);
					for (String text : views) {
						GSSDataWriter.writeString(text, out);
					}
				}
				break;
			case GSSConstants.REQUEST_EXECUTE_USER_PROCEDURE:
				callProcedure(GSSDataReader.readString(in), out);
				break;
			case GSSConstants.REQUEST_RASTER_SCHEMA:
				sendRasterSchema(GSSDataReader.readString(in), out);
				break;
			case GSSConstants.REQUEST_NETWORK_SCHEMA:
				sendNetworkSchema(GSSDataReader.readString(in), out);
				break;
			case GSSConstants.REQUEST_EXECUTE_NML:
				executeNML(GSSDataReader.readString(in), out);
				break;
			default:
				throw new IOException("Request " + request + " is not served by the stand-in");
			}
		}

		/** "LOAD table FROM 'file'": inserts the rows of the CSV file, read by H2's CSVREAD tool. */
		private int load(String sql) throws SQLException {
			Matcher load = LOAD.matcher(sql);
			if (!load.matches()) {
				throw new SQLException("Expected LOAD <table> FROM '<csv file>': " + sql);
			}
			int count = 0;
			try (ResultSet csv = new Csv().read(load.group(2), null, null)) {
				String[] columns = new String[csv.getMetaData().getColumnCount()];
				String[] marks = new String[columns.length];
				for (int i = 0; i < columns.length; i++) {
					columns[i] = "\"" + csv.getMetaData().getColumnName(i + 1).replace("\"", "\"\"") + "\"";
					marks[i] = "?";
				}
				try (PreparedStatement statement = connection().prepareStatement("INSERT INTO " + table(load.group(1))
						+ " (" + String.join(", ", columns) + ") VALUES (" + String.join(", ", marks) + ")")) {
					while (csv.next()) {
						for (int i = 1; i <= columns.length; i++) {
							statement.setString(i, csv.getString(i));
						}
						count += statement.executeUpdate();
					}
				}
			}
			return count;
		}

		/** Reads the parameter types, then their values, and binds them. */
		private void bind(PreparedStatement statement, InputStream in) throws IOException, SQLException {
			int[] types = new int[GSSDataReader.readInt(in)];
			for (int i = 0; i < types.length; i++) {
				types[i] = GSSDataReader.readInt(in);
			}
			for (int i = 0; i < types.length; i++) {
				setValue(statement, i + 1, types[i], in);
			}
		}

		/** Reads one value in the form its type gives and binds it. */
		private void setValue(PreparedStatement statement, int index, int type, InputStream in) throws IOException, SQLException {
			switch (type) {
			case Types.SMALLINT:
				statement.setShort(index, (short) ((in.read() << 8) | in.read()));
				break;
			case Types.INTEGER:
				statement.setInt(index, GSSDataReader.readInt(in));
				break;
			case Types.BIGINT:
				statement.setLong(index, GSSDataReader.readLong(in));
				break;
			case Types.FLOAT:
			case Types.REAL:
				statement.setFloat(index, GSSDataReader.readFloat(in));
				break;
			case Types.DOUBLE:
				statement.setDouble(index, GSSDataReader.readDouble(in));
				break;
			case Types.BOOLEAN:
			case Types.BIT:
				statement.setBoolean(index, GSSDataReader.readBoolean(in));
				break;
			case Types.DATE:
			case Types.TIMESTAMP: {
				long time = GSSDataReader.readLong(in);
				statement.setTimestamp(index, time == -1 ? null : new Timestamp(time));
				break;
			}
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
			case GSSConstants.SQLTypeOfWKBGeometry:
			case GSSConstants.SQLTypeOfNativeGeometry:
				statement.setBytes(index, GSSDataReader.readByte(in));
				break;
			default: // text, and WKT geometry
				statement.setString(index, GSSDataReader.readString(in));
			}
		}

		private void marker(OutputStream out, int status) throws IOException {
			GSSDataWriter.writeInt(status, out);
			out.write(GSSConstants.MAGIC_BYTES);
		}

		/** The quoted name of the caller's table, found without regard to case. */
		private String table(String name) throws SQLException {
			try (PreparedStatement statement = connection().prepareStatement("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES "
					+ "WHERE TABLE_SCHEMA = SCHEMA() AND UPPER(TABLE_NAME) = UPPER(?)")) {
				statement.setString(1, name);
				try (ResultSet rs = statement.executeQuery()) {
					if (!rs.next()) {
						throw new SQLException("Table " + name + " not found");
					}
					return "\"" + rs.getString(1).replace("\"", "\"\"") + "\"";
				}
			}
		}

		private void sendNames(String sql, OutputStream out) throws SQLException, IOException {
			List<String> names = new ArrayList<String>();
			try (Statement statement = connection().createStatement(); ResultSet rs = statement.executeQuery(sql)) {
				while (rs.next()) {
					names.add(rs.getString(1));
				}
			}
			marker(out, 0);
			GSSDataWriter.writeInt(names.size(), out);
			for (String name : names) {
				GSSDataWriter.writeString(name, out);
			}
		}

		/** Keeps the rows, then sends the marker, the metadata and the first page. */
		private void sendResult(ResultSet rs, int fetchSize, OutputStream out) throws SQLException, IOException {
			fResult = read(rs);
			marker(out, 0);
			writeMetaData(rs.getMetaData(), fResult, out);
			writePage(fResult, fetchSize, out);
		}

		private Result read(ResultSet rs) throws SQLException {
			ResultSetMetaData md = rs.getMetaData();
			Result result = new Result();
			result.fTypes = new int[md.getColumnCount()];
			for (int i = 0; i < result.fTypes.length; i++) {
				result.fTypes[i] = md.getColumnType(i + 1);
				if (md.getColumnTypeName(i + 1).startsWith("GEOMETRY")) {
					result.fTypes[i] = GSSConstants.SQLTypeOfWKBGeometry;
					if (result.fGeometryColumn < 0) {
						result.fGeometryColumn = i;
					}
				}
			}
			while (rs.next()) {
				Object[] row = new Object[result.fTypes.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = value(rs, i + 1, result.fTypes[i]);
				}
				result.fRows.add(row);
			}
			return result;
		}

		private Object value(ResultSet rs, int column, int type) throws SQLException {
			if (rs.getObject(column) == null) {
				return null;
			}
			switch (type) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				return rs.getInt(column);
			case Types.BIGINT:
				return rs.getLong(column);
			case Types.REAL:
			case Types.FLOAT:
				return rs.getFloat(column);
			case Types.DOUBLE:
				return rs.getDouble(column);
			case Types.NUMERIC:
			case Types.DECIMAL:
				return rs.getBigDecimal(column).toPlainString();
			case Types.BOOLEAN:
			case Types.BIT:
				return rs.getBoolean(column);
			case Types.DATE:
				return rs.getDate(column).getTime();
			case Types.TIME:
				return rs.getTime(column).getTime();
			case Types.TIMESTAMP:
				return rs.getTimestamp(column).getTime();
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
			case Types.BLOB:
				return rs.getBytes(column);
			case GSSConstants.SQLTypeOfWKBGeometry:
				return wkb(rs.getBytes(column));
			default:
				return rs.getString(column);
			}
		}

		/** The layout GSSResultSetMetaData.readFrom reads. */
		private void writeMetaData(ResultSetMetaData md, Result result, OutputStream out) throws SQLException, IOException {
			GSSDataWriter.writeBoolean(result.fGeometryColumn >= 0, out);
			if (result.fGeometryColumn >= 0) {
				int geometryType = 0;
				double[] bounds = new double[4];
				boolean first = true;
				for (Object[] row : result.fRows) {
					byte[] wkb = (byte[]) row[result.fGeometryColumn];
					if (wkb == null) {
						continue;
					}
					GeometryInfo info = GeometryInfo.readFromJTSGeometry(geometry(wkb));
					geometryType = first ? info.getGType() : geometryType;
					bounds = first ? new double[] { info.getMinX(), info.getMinY(), info.getMaxX(), info.getMaxY() }
							: new double[] { Math.min(bounds[0], info.getMinX()), Math.min(bounds[1], info.getMinY()),
									Math.max(bounds[2], info.getMaxX()), Math.max(bounds[3], info.getMaxY()) };
					first = false;
				}
				GSSDataWriter.writeInt(geometryType, out);
				GSSDataWriter.writeInt(GSSConstants.STORAGE_TYPE_WKB, out);
				for (double bound : bounds) {
					GSSDataWriter.writeDouble(bound, out);
				}
				GSSDataWriter.writeDouble(GSSConstants.MINIMUM_GRID_SIZE, out);
				GSSDataWriter.writeInt(0, out); // network id
				GSSDataWriter.writeInt(0, out); // bit mask
				GSSDataWriter.writeWKTCRS(null, null, out);
				GSSDataWriter.writeString(md.getColumnName(result.fGeometryColumn + 1), out);
			}
			GSSDataWriter.writeInt(result.fTypes.length, out);
			for (int i = 1; i <= result.fTypes.length; i++) {
				GSSDataWriter.writeString(md.getCatalogName(i), out);
				GSSDataWriter.writeString(md.getColumnClassName(i), out);
				GSSDataWriter.writeInt(md.getColumnDisplaySize(i), out);
				GSSDataWriter.writeString(md.getColumnLabel(i), out);
				GSSDataWriter.writeString(md.getColumnName(i), out);
				GSSDataWriter.writeInt(result.fTypes[i - 1], out);
				GSSDataWriter.writeString(md.getColumnTypeName(i), out);
				GSSDataWriter.writeInt(md.getPrecision(i), out);
				GSSDataWriter.writeInt(md.getScale(i), out);
				GSSDataWriter.writeString(md.getSchemaName(i), out);
				GSSDataWriter.writeString(md.getTableName(i), out);
				GSSDataWriter.writeBoolean(md.isAutoIncrement(i), out);
				GSSDataWriter.writeBoolean(md.isCaseSensitive(i), out);
				GSSDataWriter.writeBoolean(md.isCurrency(i), out);
				GSSDataWriter.writeBoolean(md.isDefinitelyWritable(i), out);
				GSSDataWriter.writeInt(md.isNullable(i), out);
				GSSDataWriter.writeBoolean(md.isReadOnly(i), out);
				GSSDataWriter.writeBoolean(md.isSearchable(i), out);
				GSSDataWriter.writeBoolean(md.isSigned(i), out);
				GSSDataWriter.writeBoolean(md.isWritable(i), out);
			}
		}

		/** A row count, the rows, and whether more rows remain. A fetch size of 0 sends them all. */
		private void writePage(Result result, int fetchSize, OutputStream out) throws IOException {
			int count = Math.min(result.fRows.size() - result.fSent, fetchSize <= 0 ? Integer.MAX_VALUE : fetchSize);
			GSSDataWriter.writeInt(count, out);
			for (Object[] row : result.fRows.subList(result.fSent, result.fSent + count)) {
				for (int i = 0; i < row.length; i++) {
					GSSDataWriter.writeBoolean(row[i] == null, out);
					if (row[i] instanceof Integer) {
						GSSDataWriter.writeInt((Integer) row[i], out);
					} else if (row[i] instanceof Long) {
						GSSDataWriter.writeLong((Long) row[i], out);
					} else if (row[i] instanceof Float) {
						GSSDataWriter.writeFloat((Float) row[i], out);
					} else if (row[i] instanceof Double) {
						GSSDataWriter.writeDouble((Double) row[i], out);
					} else if (row[i] instanceof Boolean) {
						GSSDataWriter.writeBoolean((Boolean) row[i], out);
					} else if (row[i] instanceof byte[]) {
						GSSDataWriter.writeBytes((byte[]) row[i], out);
					} else if (row[i] != null) {
						GSSDataWriter.writeString((String) row[i], out);
					}
				}
			}
			result.fSent += count;
			GSSDataWriter.writeBoolean(result.fSent < result.fRows.size(), out);
		}

		private ResultSet metaData(int request, InputStream in) throws IOException, SQLException {
			DatabaseMetaData md = connection().getMetaData();
			String catalog = GSSDataReader.readString(in);
			String schema = GSSDataReader.readString(in);
			String table = GSSDataReader.readString(in);
			switch (request) {
			case GSSConstants.REQUEST_GET_PRIMARY_KEYS:
				return md.getPrimaryKeys(catalog, schema, table);
			case GSSConstants.REQUEST_GET_IMPORTED_KEYS:
				return md.getImportedKeys(catalog, schema, table);
			case GSSConstants.REQUEST_GET_EXPORTED_KEYS:
				return md.getExportedKeys(catalog, schema, table);
			case GSSConstants.REQUEST_GET_INDEX_INFO:
				return md.getIndexInfo(catalog, schema, table, GSSDataReader.readBoolean(in), GSSDataReader.readBoolean(in));
			default:
				int count = GSSDataReader.readInt(in);
				String[] types = count < 0 ? null : new String[count];
				for (int i = 0; i < count; i++) {
					types[i] = GSSDataReader.readString(in);
				}
				return md.getTables(catalog, schema, table, types);
			}
		}

		/**
		 * Reads the rows of a bulk insert by the layer's column types, each followed by its geometry
		 * block, and inserts them in the connection's transaction.
		 */
		private int bulkInsert(InputStream in) throws IOException, SQLException {
			if (fBulkTable == null) {
				throw new SQLException("No bulk insert prepared");
			}
			int rows = GSSDataReader.readInt(in);
			String[] marks = new String[fBulkTypes.length];
			Arrays.fill(marks, "?");
			try (PreparedStatement statement = connection().prepareStatement(
					"INSERT INTO " + fBulkTable + " VALUES (" + String.join(", ", marks) + ")")) {
				for (int row = 0; row < rows; row++) {
					if (GSSDataReader.readInt(in) != fBulkTypes.length) {
						throw new SQLException("A bulk row must hold every column of " + fBulkTable);
					}
					int geometryColumn = -1;
					for (int i = 0; i < fBulkTypes.length; i++) {
						if (fBulkTypes[i] == GSSConstants.SQLTypeOfWKBGeometry) {
							GSSDataReader.readByte(in); // the "$GEOMETRY" placeholder
							geometryColumn = i + 1;
						} else {
							setValue(statement, i + 1, fBulkTypes[i], in);
						}
					}
					GSSDataReader.readInt(in); // geometry type
					byte[] wkb = GSSDataReader.readGeometry(in);
					in.skipNBytes(4 + 4 + 6 * 8); // parts, points, bounds, area, length
					if (geometryColumn < 0) {
						throw new SQLException(fBulkTable + " has no geometry column");
					}
					statement.setBytes(geometryColumn, wkb);
					statement.executeUpdate();
				}
			}
			return rows;
		}

		/**
		 * Calls "name(arg, ..., OUT type x, ...)" as an H2 function alias with the IN arguments, and
		 * sends the OUT values in order: one OUT is the function's value, several are the columns of
		 * the first row it returns.
		 */
		private void callProcedure(String call, OutputStream out) throws SQLException, IOException {
			Matcher matcher = PROCEDURE.matcher(call);
			if (!matcher.matches()) {
				throw new SQLException("Invalid procedure call " + call);
			}
			List<Object> inValues = new ArrayList<Object>();
			List<String> outTypes = new ArrayList<String>();
			for (String argument : splitArguments(matcher.group(2))) {
				String[] words = argument.split("\\s+");
				if (words.length == 3 && words[0].equalsIgnoreCase("OUT")) {
					outTypes.add(words[1].toUpperCase());
				} else if (argument.startsWith("'")) {
					inValues.add(argument.substring(1, argument.length() - 1).replace("''", "'"));
				} else if (argument.equalsIgnoreCase("true") || argument.equalsIgnoreCase("false")) {
					inValues.add(Boolean.valueOf(argument));
				} else {
					inValues.add(new java.math.BigDecimal(argument));
				}
			}
			String[] marks = new String[inValues.size()];
			Arrays.fill(marks, "?");
			try (PreparedStatement statement = connection().prepareStatement(
					"CALL " + matcher.group(1) + "(" + String.join(", ", marks) + ")")) {
				for (int i = 0; i < marks.length; i++) {
					statement.setObject(i + 1, inValues.get(i));
				}
				try (ResultSet rs = statement.executeQuery()) {
					if (!rs.next()) {
						throw new SQLException("The procedure gave no row");
					}
					marker(out, 0);
					for (int i = 0; i < outTypes.size(); i++) {
						int column = i + 1;
						switch (outTypes.get(i)) {
						case "INT":
							GSSDataWriter.writeInt(rs.getInt(column), out);
							break;
						case "LONG":
							GSSDataWriter.writeLong(rs.getLong(column), out);
							break;
						case "FLOAT":
							GSSDataWriter.writeFloat(rs.getFloat(column), out);
							break;
						case "DOUBLE":
							GSSDataWriter.writeDouble(rs.getDouble(column), out);
							break;
						case "BOOLEAN":
							GSSDataWriter.writeBoolean(rs.getBoolean(column), out);
							break;
						default:
							GSSDataWriter.writeString(rs.getString(column), out);
						}
					}
				}
			}
		}

		/** Splits at the commas that stand outside quotes. */
		private List<String> splitArguments(String arguments) {
			List<String> result = new ArrayList<String>();
			StringBuilder current = new StringBuilder();
			boolean quoted = false;
			for (char c : arguments.toCharArray()) {
				if (c == '\'') {
					quoted = !quoted;
				}
				if (c == ',' && !quoted) {
					result.add(current.toString().trim());
					current.setLength(0);
				} else {
					current.append(c);
				}
			}
			if (current.toString().trim().length() > 0) {
				result.add(current.toString().trim());
			}
			return result;
		}

		/** The fields in the order BaseStatement.queryRasterSchema reads them. */
		private void sendRasterSchema(String name, OutputStream out) throws SQLException, IOException {
			try (PreparedStatement statement = connection().prepareStatement("SELECT * FROM GSS_RASTERS WHERE NAME = ?")) {
				statement.setString(1, name);
				try (ResultSet rs = statement.executeQuery()) {
					if (!rs.next()) {
						throw new SQLException("Raster " + name + " not found");
					}
					marker(out, 0);
					GSSDataWriter.writeInt(rs.getInt("ID"), out);
					GSSDataWriter.writeString(rs.getString("NAME"), out);
					GSSDataWriter.writeString(rs.getString("OWNER"), out);
					String resolutions = rs.getString("RESOLUTIONS");
					String[] levels = (resolutions == null || resolutions.trim().isEmpty()) ? new String[0] : resolutions.split(",");
					GSSDataWriter.writeInt(levels.length, out);
					for (String level : levels) {
						GSSDataWriter.writeDouble(Double.parseDouble(level.trim()), out);
					}
					GSSDataWriter.writeString(rs.getString("FORMAT"), out);
					GSSDataWriter.writeString(rs.getString("WKT_CRS"), out);
					for (String column : new String[] { "ORIGIN_X", "ORIGIN_Y", "MIN_X", "MIN_Y", "MAX_X", "MAX_Y" }) {
						GSSDataWriter.writeDouble(rs.getDouble(column), out);
					}
					GSSDataWriter.writeInt(rs.getInt("TILE_WIDTH"), out);
					GSSDataWriter.writeInt(rs.getInt("TILE_HEIGHT"), out);
				}
			}
		}

		/** The fields in the order GSSNetworkSchema.readFrom reads them. */
		private void sendNetworkSchema(String name, OutputStream out) throws SQLException, IOException {
			try (PreparedStatement statement = connection().prepareStatement("SELECT * FROM GSS_NETWORKS WHERE NAME = ?")) {
				statement.setString(1, name);
				try (ResultSet rs = statement.executeQuery()) {
					if (!rs.next()) {
						throw new SQLException("Network " + name + " not found");
					}
					marker(out, 0);
					GSSDataWriter.writeInt(rs.getInt("ID"), out);
					GSSDataWriter.writeString(rs.getString("NAME"), out);
					GSSDataWriter.writeString(rs.getString("OWNER"), out);
					GSSDataWriter.writeInt(rs.getInt("SIGNIFICANT_DIGITS"), out);
					GSSDataWriter.writeString(rs.getString("WKT_CRS"), out);
					for (String column : new String[] { "MIN_X", "MIN_Y", "MAX_X", "MAX_Y" }) {
						GSSDataWriter.writeDouble(rs.getDouble(column), out);
					}
					String layers = rs.getString("LAYER_NAMES");
					String[] names = (layers == null || layers.trim().isEmpty()) ? new String[0] : layers.split(",");
					GSSDataWriter.writeInt(names.length, out);
					for (String layer : names) {
						GSSDataWriter.writeString(layer.trim(), out);
					}
				}
			}
		}

		/**
		 * A path query ("PATH network FROM node TO node [WITH GEOMETRY]"), a statistics query
		 * (SELECT), or an update.
		 */
		private void executeNML(String sql, OutputStream out) throws SQLException, IOException {
			Matcher path = PATH.matcher(sql);
			if (path.matches()) {
				sendPath(path.group(1), Integer.parseInt(path.group(2)), Integer.parseInt(path.group(3)), path.group(4) != null, out);
			} else if (sql.trim().toUpperCase().startsWith("SELECT")) {
				try (Statement statement = connection().createStatement(); ResultSet rs = statement.executeQuery(sql)) {
					sendResult(rs, 0, out);
				}
			} else {
				try (Statement statement = connection().createStatement()) {
					GSSDataWriter.writeInt(statement.executeUpdate(sql), out);
				}
			}
		}

		/**
		 * Finds the cheapest path over the network's link table, a link going from FROM_NODE to
		 * TO_NODE, and sends the reply GSSPathResultSet reads. An unreachable node gives no links.
		 */
		private void sendPath(String network, int from, int to, boolean geometry, OutputStream out) throws SQLException, IOException {
			Map<Integer, List<Object[]>> outgoing = new HashMap<Integer, List<Object[]>>();
			try (Statement statement = connection().createStatement();
					ResultSet rs = statement.executeQuery("SELECT LINK_ID, FROM_NODE, TO_NODE, COST, GEOM FROM " + table(network))) {
				while (rs.next()) {
					Object[] link = { rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getDouble(4), wkb(rs.getBytes(5)) };
					outgoing.computeIfAbsent((Integer) link[1], k -> new ArrayList<Object[]>()).add(link);
				}
			}
			Map<Integer, Double> cost = new HashMap<Integer, Double>();
			Map<Integer, Object[]> via = new HashMap<Integer, Object[]>();
			PriorityQueue<double[]> queue = new PriorityQueue<double[]>((a, b) -> Double.compare(a[0], b[0]));
			cost.put(from, 0.0);
			queue.add(new double[] { 0.0, from });
			while (!queue.isEmpty()) {
				double[] head = queue.poll();
				int node = (int) head[1];
				if (head[0] > cost.get(node)) {
					continue;
				}
				for (Object[] link : outgoing.getOrDefault(node, new ArrayList<Object[]>())) {
					int next = (Integer) link[2];
					double total = head[0] + (Double) link[3];
					if (!cost.containsKey(next) || total < cost.get(next)) {
						cost.put(next, total);
						via.put(next, link);
						queue.add(new double[] { total, next });
					}
				}
			}
			List<Object[]> links = new ArrayList<Object[]>();
			for (int node = to; via.containsKey(node) && node != from; node = (Integer) via.get(node)[1]) {
				links.add(0, via.get(node));
			}
			marker(out, 0);
			GSSDataWriter.writeString(network + " " + from + "-" + to, out);
			GSSDataWriter.writeBoolean(geometry, out);
			GSSDataWriter.writeDouble(links.isEmpty() ? 0.0 : cost.get(to), out);
			GSSDataWriter.writeInt(links.size(), out);
			for (int i = 0; i < links.size(); i++) {
				Object[] link = links.get(i);
				GSSDataWriter.writeInt(i + 1, out);
				GSSDataWriter.writeInt((Integer) link[0], out);
				// A node is no link's own, so it carries link id 0 wherever it appears.
				GSSDataWriter.writeInt((Integer) link[1], out);
				GSSDataWriter.writeInt(0, out);
				GSSDataWriter.writeInt((Integer) link[2], out);
				GSSDataWriter.writeInt(0, out);
				GSSDataWriter.writeDouble((Double) link[3], out);
				if (geometry) {
					GSSDataWriter.writeGeometry((byte[]) link[4], out);
				}
			}
		}
	}
}
