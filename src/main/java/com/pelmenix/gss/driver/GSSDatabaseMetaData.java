/*
 * Answers JDBC metadata calls for a GSS connection through a statement created for it. getTables,
 * getPrimaryKeys, getImportedKeys, getExportedKeys and getIndexInfo each build a request body that
 * starts with the catalog, schema and table strings from table(). Each sends it with request() on
 * the statement's socket and wraps the reply in a GSSResultSetOriginal that reads from that
 * socket. getViews instead reads its reply straight into a list. Driver name and version come from
 * GSSDriver, URL and user name come from the connection's local state, and close() ends the
 * statement.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.jdbc.driver.IGSSDatabaseMetaData;
import com.pelmenix.gss.jdbc.driver.IView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Metadata of the database behind a GSS connection. Tables, keys and index information come from
 * the server on a statement socket of their own, in the reply layout of a query's result set.
 */
public class GSSDatabaseMetaData implements IGSSDatabaseMetaData {

	/**
	 * Used only by getConnection(), getURL() and getUserName(); no request goes through the
	 * connection's own socket.
	 */
	private GSSConnection fConnection;
	/**
	 * Every request and result set of this object uses this statement's socket, streams and
	 * encoding, and close() closes it.
	 */
	private GSSStatement fStatement;

	/**
	 * Called from GSSConnection.getMetaData(), which passes a statement made just for this object.
	 */
	protected GSSDatabaseMetaData(GSSConnection connection, GSSStatement statement) {
		fConnection = connection;
		fStatement = statement;
	}

	/**
	 * Sends a request on the statement's socket and reads its status. A negative status is
	 * followed by the server's error.
	 */
	private void request(int request, byte[] body) throws IOException, SQLException {
		// Reads the statement's fInput and fEncoding fields directly rather than through getters.
		fStatement.sendRequest(request, body);

		int response = GSSDataReader.readInt(fStatement.fInput);
		// Unlike GSSConnection.request(), a non-negative status is discarded, and I/O errors are
		// left for the caller to wrap.
		if (response < 0) {
			throw GSSSQLException.generateSQLException(fStatement.fInput, fStatement.fEncoding);
		}
	}

	/**
	 * Sends a request on the statement's socket and returns the result set of its reply.
	 */
	private ResultSet query(int request, ByteArrayOutputStream body) throws SQLException {
		try {
			request(request, body.toByteArray());
			// Created only after a non-negative status, so an error reply never reaches it. The
			// result set is given the statement's input and output streams and its encoding, so
			// its rows come from the statement's socket.
			return new GSSResultSetOriginal(fStatement, fStatement.fInput, fStatement.fOutput, fStatement.fEncoding);
		} catch (IOException e) {
			// The same AbnormalConnection wrapping as GSSConnection.request(), keeping the cause
			// and its stack trace. SQLExceptions from request() pass through unchanged.
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * The catalog, schema and table of a key or index request.
	 */
	private ByteArrayOutputStream table(String catalog, String schema, String table) throws IOException {
		// The three strings go in this fixed order: catalog, schema, table. Callers that need more
		// fields append them after these, as getTables and getIndexInfo do.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GSSDataWriter.writeString(catalog, fStatement.fEncoding, baos);
		GSSDataWriter.writeString(schema, fStatement.fEncoding, baos);
		GSSDataWriter.writeString(table, fStatement.fEncoding, baos);
		return baos;
	}

	@Override
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		try {
			// The schema and table patterns go into the same slots that take exact names in the
			// key and index requests.
			ByteArrayOutputStream baos = table(catalog, schemaPattern, tableNamePattern);
			// -1 stands for no type filter.
			GSSDataWriter.writeInt(types == null ? -1 : types.length, baos);
			// An empty array writes 0 and no names, unlike null's -1. For example, {"TABLE",
			// "VIEW"} writes 2 followed by the two names. The null test in the loop condition
			// keeps a null array from being read.
			for (int i = 0; types != null && i < types.length; i++) {
				GSSDataWriter.writeString(types[i], fStatement.fEncoding, baos);
			}
			return query(GSSConstants.REQUEST_GET_TABLES, baos);
		} catch (IOException e) {
			// query() wraps its own I/O errors, so an IOException here can only come from building
			// the body. It becomes a plain SQLException without the AbnormalConnection code.
			throw new SQLException(e);
		}
	}

	@Override
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		try {
			// The body is exactly the three strings; only the request code distinguishes primary,
			// imported and exported keys.
			return query(GSSConstants.REQUEST_GET_PRIMARY_KEYS, table(catalog, schema, table));
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		try {
			// Same body as getPrimaryKeys, with the imported-keys request code.
			return query(GSSConstants.REQUEST_GET_IMPORTED_KEYS, table(catalog, schema, table));
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		try {
			// Same body again, with the exported-keys request code.
			return query(GSSConstants.REQUEST_GET_EXPORTED_KEYS, table(catalog, schema, table));
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	@Override
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		try {
			ByteArrayOutputStream baos = table(catalog, schema, table);
			// The two flags follow the table name in parameter order: unique first, then
			// approximate.
			GSSDataWriter.writeBoolean(unique, baos);
			GSSDataWriter.writeBoolean(approximate, baos);
			return query(GSSConstants.REQUEST_GET_INDEX_INFO, baos);
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The reply holds the marker "GNIS", a count, then each view's name and SQL text.
	 */
	@Override
	public ArrayList<IView> getViews() throws SQLException {
		try {
			// No body is sent, so the request carries no catalog, schema or name filter.
			request(GSSConstants.REQUEST_GET_VIEWS, null);
			fStatement.checkMarker();
			// A count of 0 or less skips the loop and returns an empty list.
			int num = GSSDataReader.readInt(fStatement.fInput);
			ArrayList<IView> views = new ArrayList<IView>();
			for (int i = 0; i < num; i++) {
				View view = new View();
				// For each entry the name is read before the SQL text; reading them in the other
				// order would shift every following view.
				view.fName = GSSDataReader.readString(fStatement.fInput, fStatement.fEncoding);
				view.fSQL = GSSDataReader.readString(fStatement.fInput, fStatement.fEncoding);
				views.add(view);
			}
			return views;
		} catch (IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection, e);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * Its fields are private but are filled in by the enclosing class's getViews(), which Java
	 * allows for a nested class. Callers only get the two getters.
	 */
	private static class View implements IView {
		private String fName;
		private String fSQL;

		@Override
		public String getName() {
			return fName;
		}

		@Override
		public String getSQL() {
			return fSQL;
		}
	}

	/**
	 * Gives the statement's socket back to the connection.
	 */
	@Override
	public void close() {
		try {
			// If the statement's close() throws, absolutelyClose() is called instead, so no
			// SQLException leaves this method.
			fStatement.close();
		} catch (SQLException e) {
			fStatement.absolutelyClose();
		}
	}

	@Override
	public Connection getConnection() throws SQLException {
		// The connection passed to the constructor.
		return fConnection;
	}

	@Override
	public String getURL() throws SQLException {
		// Delegates to the connection, which builds the URL from its address and port.
		return fConnection.getURL();
	}

	@Override
	public String getUserName() throws SQLException {
		// The user name given at connect time, read from the connection's local properties without
		// a server request.
		return fConnection.getConnectionProperty("user");
	}

	@Override
	public String getDriverName() throws SQLException {
		// GSSDriver's fully qualified class name, the same string the example loads with
		// Class.forName.
		return GSSDriver.class.getName();
	}

	@Override
	public String getDriverVersion() throws SQLException {
		// Joins the three version numbers with dots; numbers 1, 4 and 2 give "1.4.2".
		return GSSDriver.VERSION.getFirstNumber() + "." + GSSDriver.VERSION.getMiddleNumber() + "." + GSSDriver.VERSION.getLastNumber();
	}

	@Override
	public int getDriverMajorVersion() {
		// The first of the three version numbers.
		return GSSDriver.VERSION.getFirstNumber();
	}

	@Override
	public int getDriverMinorVersion() {
		// The middle number; the last number appears only in getDriverVersion().
		return GSSDriver.VERSION.getMiddleNumber();
	}

	/**
	 * This and every method below throws UnsupportedOperationException. It is unchecked, so
	 * generic JDBC tools calling them fail outside any SQLException handler.
	 */
	@Override
	public boolean allProceduresAreCallable() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean allTablesAreSelectable() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean deletesAreDetected(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean generatedKeyAlwaysReturned() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * For identifying rows, getPrimaryKeys is the request the server answers.
	 */
	@Override
	public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCatalogSeparator() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getCatalogTerm() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Catalogs cannot be listed, although getTables and the key requests still pass a catalog
	 * string to the server.
	 */
	@Override
	public java.sql.ResultSet getCatalogs() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getClientInfoProperties() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Column descriptions are not served; only tables, keys, index information and views are.
	 */
	@Override
	public java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Foreign key links are reached through getImportedKeys and getExportedKeys instead.
	 */
	@Override
	public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getDatabaseMajorVersion() throws SQLException {
		// The server version read at connect time is available from GSSConnection.getGSSVersion().
		throw new UnsupportedOperationException();
	}

	@Override
	public int getDatabaseMinorVersion() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDatabaseProductName() throws SQLException {
		// The product name and version cannot be read here either; see getGSSVersion() on the
		// connection.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDatabaseProductVersion() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getDefaultTransactionIsolation() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getExtraNameCharacters() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getIdentifierQuoteString() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getJDBCMajorVersion() throws SQLException {
		// The JDBC version is not reported, unlike the driver numbers above.
		throw new UnsupportedOperationException();
	}

	@Override
	public int getJDBCMinorVersion() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxBinaryLiteralLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxCatalogNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxCharLiteralLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxColumnNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxColumnsInGroupBy() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxColumnsInIndex() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxColumnsInOrderBy() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxColumnsInSelect() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxColumnsInTable() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxConnections() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxCursorNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxIndexLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxProcedureNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxRowSize() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxSchemaNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxStatementLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxStatements() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxTableNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxTablesInSelect() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxUserNameLength() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getNumericFunctions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getProcedureTerm() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSQLKeywords() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSQLStateType() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSchemaTerm() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Schemas cannot be listed, although schema strings are still sent in table, key and index
	 * requests.
	 */
	@Override
	public java.sql.ResultSet getSchemas() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSearchStringEscape() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getStringFunctions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSystemFunctions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The names accepted in getTables' types array are not listed through this class.
	 */
	@Override
	public java.sql.ResultSet getTableTypes() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTimeDateFunctions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Type descriptions cannot be listed; column types are only visible through a query's own
	 * result set.
	 */
	@Override
	public java.sql.ResultSet getTypeInfo() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean insertsAreDetected(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isCatalogAtStart() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		// Read-only status is not reported here; GSSConnection.isReadOnly throws as well.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Since isWrapperFor and unwrap throw, this object cannot be unwrapped through JDBC. A
		// cast to IGSSDatabaseMetaData is needed to reach getViews().
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean locatorsUpdateCopy() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean nullPlusNonNullIsNull() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean nullsAreSortedAtEnd() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean nullsAreSortedAtStart() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean nullsAreSortedHigh() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean nullsAreSortedLow() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean othersDeletesAreVisible(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean othersInsertsAreVisible(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean ownDeletesAreVisible(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean ownInsertsAreVisible(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean storesLowerCaseIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean storesMixedCaseIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean storesUpperCaseIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsANSI92FullSQL() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsBatchUpdates() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsColumnAliasing() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsConvert() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCoreSQLGrammar() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsCorrelatedSubqueries() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsExpressionsInOrderBy() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsExtendedSQLGrammar() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsFullOuterJoins() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsGetGeneratedKeys() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsGroupByBeyondSelect() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsGroupByUnrelated() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsGroupBy() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsLikeEscapeClause() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsLimitedOuterJoins() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsMultipleOpenResults() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsMultipleResultSets() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsMultipleTransactions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsNamedParameters() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsNonNullableColumns() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsOrderByUnrelated() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsOuterJoins() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsPositionedDelete() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsPositionedUpdate() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsResultSetType(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSavepoints() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSelectForUpdate() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsStatementPooling() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsStoredProcedures() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSubqueriesInComparisons() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSubqueriesInExists() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSubqueriesInIns() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsTableCorrelationNames() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws even though the connection offers setAutoCommit, commit and rollback.
	 */
	@Override
	public boolean supportsTransactions() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsUnionAll() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean supportsUnion() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// See isWrapperFor: unwrapping throws here too.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean updatesAreDetected(int type) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean usesLocalFilePerTable() throws SQLException {
		// Whether the database keeps local files cannot be asked through this class;
		// usesLocalFiles below throws likewise.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean usesLocalFiles() throws SQLException {
		throw new UnsupportedOperationException();
	}
}
