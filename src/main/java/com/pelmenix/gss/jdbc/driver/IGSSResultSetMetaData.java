package com.pelmenix.gss.jdbc.driver;

import java.sql.ResultSetMetaData;

/**
 * Result set metadata with an optional block describing one geometry column.
 */
public interface IGSSResultSetMetaData extends ResultSetMetaData {
    boolean hasGeometryColumn();

    int getGeometryType();

    int getStorageType();

    /**
     * min x, min y, max x, max y
     */
    double[] getBounds();

    int getBitMask();

    String getWKTCoordinateReferenceSystem();

    String getGeometryColumn();

    double getGridSize();

    int getNetworkId();
}
