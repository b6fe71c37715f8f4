/*
 * Statement for networks: looks up a network's schema by table name, lists network names, runs
 * path and statistics queries, and runs updates that return an int.
 */
package com.pelmenix.gss.jdbc.driver;

import java.sql.SQLException;

public interface IGSSNetworkStatement extends IBaseStatement {
    IGSSNetworkSchema queryNetworkSchema(String networkTableName)
    	throws SQLException;
    
    String[] getAllNetworkNames() throws SQLException;
    
    IGSSPathResultSet executePathQuery(String sql)
    	throws SQLException;

    IGSSResultSet executeStatsQuery(String sql)
    	throws SQLException;
    
    int executeUpdate(String sql)
    	throws SQLException;
}
