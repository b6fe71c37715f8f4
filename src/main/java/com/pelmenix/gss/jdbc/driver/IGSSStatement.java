package com.pelmenix.gss.jdbc.driver;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/**
 * A java.sql.Statement that also offers the GSS statement operations. executeQuery and
 * getConnection narrow their JDBC return types so callers need no cast.
 */
public interface IGSSStatement extends Statement, IBaseStatement {
    IGSSResultSet executeQuery(String sql) throws SQLException;

    /**
     * Sends the SQL to the backend DBMS as it is.
     */
    IGSSResultSet executeNativeQuery(String sql) throws SQLException;

    /**
     * Runs "CALL name(arg, ..., OUT type name, ...)" and returns the OUT values by name.
     */
    Map<String, Object> executeProcedure(String callStatement) throws SQLException;

    IGSSConnection getConnection() throws SQLException;
}
