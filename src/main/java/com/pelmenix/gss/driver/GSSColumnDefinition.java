/*
 * Holds the descriptive attributes of one result column as public mutable fields with no
 * validation, to be filled and read directly.
 */
package com.pelmenix.gss.driver;

public class GSSColumnDefinition {
	
	public boolean fIsAutoIncrement;

	public boolean fIsCaseSensitive;

	public boolean fIsSearchable;

	public boolean fIsCurrency;

	/**
	 * An int, unlike the other flag fields, so it can hold more than two states.
	 */
	public int fIsNullable;

	public boolean fIsSigned;

	public int fColumnDisplaySize;

	public String fColumnLabel;

	public String fColumnName;

	public String fSchemaName;

	public int fPrecision;

	public int fScale;

	public String fTableName;

	public String fCatalogName;

	public int fColumnType;

	public String fColumnTypeName;

	public boolean fIsReadOnly;

	public boolean fIsWritable;

	public boolean fIsDefinitelyWritable;

	public String fColumnClassName;
	
	/**
	 * Prints only the catalog, column class name, display size and label; unset string fields
	 * print as null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CatalogName:")
			.append(fCatalogName)
			.append(" ColumnClassName:")
			.append(fColumnClassName);
		sb.append(" ColumnDisplaySize:")
			.append(fColumnDisplaySize)
			.append(" ColumnLabel:");
		sb.append(fColumnLabel);
		
		return sb.toString();
	}
}
