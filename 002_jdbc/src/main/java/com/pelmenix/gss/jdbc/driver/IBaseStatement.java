package com.pelmenix.gss.jdbc.driver;

import java.sql.SQLException;

public interface IBaseStatement {
    int getFetchSize() throws SQLException;
    void close() throws SQLException;
    /**
     * Declares no SQLException, so it can be called where a checked exception cannot be thrown or
     * handled.
     */
    void absolutelyClose();

    IGSSResultSetMetaData querySchema(String tableName) throws SQLException;
    String[] getAllLayerNames() throws SQLException;
    
    int[] getGeneratedFIDs() throws SQLException;
    String[] getGeneratedRowIDs() throws SQLException;
    
    void setServerProperty(String key, String value) throws SQLException;
        
    // Raster
    String[] getAllRasterNames() throws SQLException;
    /**
     * Returns the driver's own raster metadata type rather than a JDBC one.
     */
    GSSRasterMetadata queryRasterSchema(String rasterName) throws SQLException;
}
