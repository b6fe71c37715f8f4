/*
 * Holds the column metadata of a result set, plus an optional description of one geometry column,
 * either built from given column definitions or parsed by readFrom from a binary stream in a fixed
 * field order. The geometry getters, except grid size and network id, throw IllegalStateException
 * unless a geometry block was read. The per-column getters turn JDBC's 1-based column number into
 * an index into one shared definitions array.
 */
package com.pelmenix.gss.driver;

import com.pelmenix.gss.GSSColumnDefinition;
import com.pelmenix.gss.jdbc.common.GSSConstraint;
import com.pelmenix.gss.jdbc.driver.IGSSResultSetMetaData;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class GSSResultSetMetaData implements ResultSetMetaData,
		IGSSResultSetMetaData {

	/**
	 * True only after readFrom reads a true leading flag; the guarded geometry getters check it.
	 */
	private boolean fHasGeometry;
	private int fGeometryType;
	private int fStorageType;
	/**
	 * Holds four values in the order minx, miny, maxx, maxy.
	 */
	private double[] fBounds;
	private int fBitMask;
	private String fWKTCRS;
	private String fGeometryColumn;
	private GSSColumnDefinition[] fColumnDefinitions;
	private double fGridSize;
	private int fNetworkId;

	/**
	 * Used by readFrom, which fills the fields directly after creating the instance.
	 */
	private GSSResultSetMetaData() {

	}

	/**
	 * Metadata built here has no geometry block, so the guarded geometry getters throw; the given
	 * array is stored as the column list.
	 */
	public GSSResultSetMetaData(GSSColumnDefinition[] columnDefinitions) {
		fHasGeometry = false;
		fColumnDefinitions = columnDefinitions;
	}

	@Deprecated
	protected static GSSResultSetMetaData readFrom(InputStream input)
			throws IOException {
		// Delegates to the two-argument overload with a null encoding.
		return readFrom(input, null);
	}
	/**
	 * Each read consumes the next field of the stream, so the order of these calls must match the
	 * order the stream carries them; moving one read shifts every later field.
	 */
	protected static GSSResultSetMetaData readFrom(InputStream input, String encoding)
			throws IOException {

		GSSResultSetMetaData md = new GSSResultSetMetaData();

		// The leading boolean says whether a geometry block follows; when false the next value is
		// the column count, and the geometry fields keep their defaults.
		if (GSSDataReader.readBoolean(input)) {

			md.fHasGeometry = true;
			md.fGeometryType = GSSDataReader.readInt(input);
			md.fStorageType = GSSDataReader.readInt(input);
			double minx = GSSDataReader.readDouble(input);
			double miny = GSSDataReader.readDouble(input);
			double maxx = GSSDataReader.readDouble(input);
			double maxy = GSSDataReader.readDouble(input);
			md.fGridSize = GSSDataReader.readDouble(input);
			md.fNetworkId = GSSDataReader.readInt(input);
			md.fBitMask = GSSDataReader.readInt(input);
			md.fWKTCRS = GSSDataReader.readWKTCRS(input, encoding);
			// The four bounds are read before grid size, network id, bit mask and CRS, but are
			// stored together only here.
			md.fBounds = new double[] { minx, miny, maxx, maxy };
			md.fGeometryColumn = GSSDataReader.readString(input, encoding);
		}

		// A count of zero gives an empty array, so getColumnCount returns 0; a negative count
		// makes the array creation throw NegativeArraySizeException.
		int count = GSSDataReader.readInt(input);
		GSSColumnDefinition[] defs = new GSSColumnDefinition[count];
		for (int i = 0; i < count; i++) {
			defs[i] = new GSSColumnDefinition();
			defs[i].fCatalogName = GSSDataReader.readString(input, encoding);
			defs[i].fColumnClassName = GSSDataReader.readString(input, encoding);
			defs[i].fColumnDisplaySize = GSSDataReader.readInt(input);
			defs[i].fColumnLabel = GSSDataReader.readString(input, encoding);
			defs[i].fColumnName = GSSDataReader.readString(input, encoding);
			// Only the type code is remapped below; for an NVARCHAR column the code becomes
			// VARCHAR, while the type name read next is kept as sent.
			defs[i].fColumnType = GSSDataReader.readInt(input);
			
			// National character types are reported as their plain equivalents
			if (defs[i].fColumnType == Types.NVARCHAR) {
				defs[i].fColumnType = Types.VARCHAR;
			}
			if (defs[i].fColumnType == Types.NCHAR) {
				defs[i].fColumnType = Types.CHAR;
			}
			defs[i].fColumnTypeName = GSSDataReader.readString(input, encoding);
			defs[i].fPrecision = GSSDataReader.readInt(input);
			defs[i].fScale = GSSDataReader.readInt(input);
			defs[i].fSchemaName = GSSDataReader.readString(input, encoding);
			defs[i].fTableName = GSSDataReader.readString(input, encoding);
			defs[i].fIsAutoIncrement = GSSDataReader.readBoolean(input);
			defs[i].fIsCaseSensitive = GSSDataReader.readBoolean(input);
			defs[i].fIsCurrency = GSSDataReader.readBoolean(input);
			defs[i].fIsDefinitelyWritable = GSSDataReader.readBoolean(input);
			// Read as an int rather than a boolean, because ResultSetMetaData.isNullable reports
			// one of three int codes.
			defs[i].fIsNullable = GSSDataReader.readInt(input);
			defs[i].fIsReadOnly = GSSDataReader.readBoolean(input);
			defs[i].fIsSearchable = GSSDataReader.readBoolean(input);
			defs[i].fIsSigned = GSSDataReader.readBoolean(input);
			defs[i].fIsWritable = GSSDataReader.readBoolean(input);
		}

		md.fColumnDefinitions = defs;

		return md;
	}

	/**
	 * Throws on every call.
	 */
	public GSSConstraint[] getConstraints() {
		throw new UnsupportedOperationException();
	}

	public int getGeometryType() {

		// Same guard as the other geometry getters: without a geometry block there is no
		// meaningful value to return.
		if (!this.fHasGeometry) {
			throw new IllegalStateException(
					SqlMessages.getMessage("NOT_CONTAIN_GEOMETRY_COLUMN"));
		}

		return fGeometryType;
	}

	public int getStorageType() {

		if (!this.fHasGeometry) {
			throw new IllegalStateException(
					SqlMessages.getMessage("NOT_CONTAIN_GEOMETRY_COLUMN"));
		}

		return fStorageType;
	}

	public double[] getBounds() {

		if (!this.fHasGeometry) {
			throw new IllegalStateException(
					SqlMessages.getMessage("NOT_CONTAIN_GEOMETRY_COLUMN"));
		}

		// Returns the stored array itself, so a caller that changes it also changes these bounds.
		return fBounds;
	}

	@Override
	public boolean hasGeometryColumn() {
		return fHasGeometry;
	}

	public int getBitMask() {

		if (!this.fHasGeometry) {
			throw new IllegalStateException(
					SqlMessages.getMessage("NOT_CONTAIN_GEOMETRY_COLUMN"));
		}
		return fBitMask;
	}

	public String getWKTCoordinateReferenceSystem() {

		if (!this.fHasGeometry) {
			throw new IllegalStateException(
					SqlMessages.getMessage("NOT_CONTAIN_GEOMETRY_COLUMN"));
		}

		return fWKTCRS;
	}

	public String getGeometryColumn() {

		if (!this.fHasGeometry) {
			throw new IllegalStateException(
					SqlMessages.getMessage("NOT_CONTAIN_GEOMETRY_COLUMN"));
		}

		return fGeometryColumn;
	}

	/**
	 * Unlike the other geometry getters this has no guard; without a geometry block it returns the
	 * default 0.0, and getNetworkId likewise returns 0.
	 */
	public double getGridSize() {
		return fGridSize;
	}

	public int getNetworkId() {
		return fNetworkId;
	}

	@Override
	public String getCatalogName(int column) throws SQLException {
		// Column numbers are 1-based, so column 1 reads index 0; a column of 0 or above the count
		// throws ArrayIndexOutOfBoundsException, not SQLException, and every per-column getter
		// below works the same way.
		return fColumnDefinitions[column - 1].fCatalogName;
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fColumnClassName;
	}

	@Override
	public int getColumnCount() throws SQLException {
		return fColumnDefinitions.length;
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fColumnDisplaySize;
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fColumnLabel;
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fColumnName;
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fColumnType;
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fColumnTypeName;
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fPrecision;
	}

	@Override
	public int getScale(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fScale;
	}

	@Override
	public String getSchemaName(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fSchemaName;
	}

	@Override
	public String getTableName(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fTableName;
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsAutoIncrement;
	}

	@Override
	public boolean isCaseSensitive(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsCaseSensitive;
	}

	@Override
	public boolean isCurrency(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsCurrency;
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsDefinitelyWritable;
	}

	@Override
	public int isNullable(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsNullable;
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsReadOnly;
	}

	@Override
	public boolean isSearchable(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsSearchable;
	}

	@Override
	public boolean isSigned(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsSigned;
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		return fColumnDefinitions[column - 1].fIsWritable;
	}

	public boolean isKeyColumn(int column) throws SQLException {
		// Returns false for every column number, without checking it against the column count.
		return false;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Both wrapper methods throw UnsupportedOperationException on every call instead of
		// answering or throwing SQLException.
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException();
	}
}
