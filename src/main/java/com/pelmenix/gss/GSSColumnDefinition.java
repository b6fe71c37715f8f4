/*
 * Plain holder for one result column's metadata, kept in public fields that are set and read
 * directly without checks.
 */
package com.pelmenix.gss;

public class GSSColumnDefinition {
	public String	fCatalogName;
	public String	fColumnClassName;
	public int		fColumnDisplaySize;
	public String	fColumnLabel;
	public String	fColumnName;
	public int		fColumnType;
	public String	fColumnTypeName;
	public int		fPrecision;
	public int		fScale;
	public String	fSchemaName;
	public String	fTableName;
	public boolean	fIsAutoIncrement;
	public boolean	fIsCaseSensitive;
	public boolean	fIsCurrency;
	public boolean	fIsDefinitelyWritable;
	/**
	 * Nullability is an int rather than a boolean, so it can hold more than a yes or no state.
	 */
	public int		fIsNullable;
	public boolean	fIsReadOnly;
	public boolean	fIsSearchable;
	public boolean	fIsSigned;
	public boolean	fIsWritable;

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The text shows only catalog name, column class name, display size and label; the other
		// fields are left out, and null strings print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("CatalogName:").append(fCatalogName).append(" ColumnClassName:").append(fColumnClassName);
		sb.append(" ColumnDisplaySize:").append(fColumnDisplaySize).append(" ColumnLabel:");
		sb.append(fColumnLabel);
		return sb.toString();
	}
}
