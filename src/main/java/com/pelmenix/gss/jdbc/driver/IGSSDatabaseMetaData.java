/*
 * Extends JDBC database metadata with a close method and a way to list views.
 */
package com.pelmenix.gss.jdbc.driver;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IGSSDatabaseMetaData extends DatabaseMetaData {

    void close();

    ArrayList<IView> getViews() throws SQLException;
}
