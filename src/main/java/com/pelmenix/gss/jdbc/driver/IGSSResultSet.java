package com.pelmenix.gss.jdbc.driver;

import java.sql.ResultSet;

/**
 * A result set read from the GSS server. A geometry column gives its WKB from getBytes and
 * getObject and its WKT from getString.
 */
public interface IGSSResultSet extends ResultSet {
}
