/*
 * Declares what a driver statement offers: fetch size, closing, table and raster schema lookup,
 * layer and raster name listing, generated ID retrieval and server property setting.
 */
package com.pelmenix.gss.jdbc.driver;

import java.sql.SQLException;

public interface IBaseStatement {
    public int getFetchSize() throws SQLException;

    public void close(
            ) throws SQLException;

    /**
     * Unlike close, declares no SQLException, so callers need not handle a checked exception.
     */
    public void absolutelyClose();


    public IGSSResultSetMetaData querySchema(String tableName) throws SQLException;

    public String[] getAllLayerNames() throws SQLException;
    public int[] getGeneratedFIDs() throws SQLException;
    public String[] getGeneratedRowIDs() throws SQLException;
    public void setServerProperty(String propertyName, String propertyValue) throws SQLException;


    // Raster
    public String[] getAllRasterNames() throws SQLException;

    public GSSRasterMetadata queryRasterSchema(String rasterName) throws SQLException;
}
