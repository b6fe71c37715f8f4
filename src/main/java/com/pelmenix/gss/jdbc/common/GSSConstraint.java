/*
 * Holds a constraint's name, integer type code and member column names as a mutable bean. The
 * setters store values exactly as passed, with no checks.
 */
package com.pelmenix.gss.jdbc.common;

/**
 * A class to hold the metadata of a constraint.
 */
public class GSSConstraint {
    /**
     * Primary key constraint type.
     */
    public static final int TYPE_PRIMARY = 0x00000001;
    /**
     * Unique constraint type.
     */
    public static final int TYPE_UNIQUE = 0x00000002;

    private String fConstraintName;
    /**
     * Meant to hold TYPE_PRIMARY or TYPE_UNIQUE, but the setter accepts any int.
     */
    private int fConstraintType;
    private String[] fMemberColumns;

    public String getConstraintName() {
        return fConstraintName;
    }

    public void setConstraintName(String constraintName) {
        this.fConstraintName = constraintName;
    }

    public int getConstraintType() {
        return fConstraintType;
    }

    public void setConstraintType(int constraintType) {
        this.fConstraintType = constraintType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes show in this object.
     */
    public String[] getMemberColumns() {
        return fMemberColumns;
    }

    public void setMemberColumns(String[] memberColumns) {
        this.fMemberColumns = memberColumns;
    }
}
