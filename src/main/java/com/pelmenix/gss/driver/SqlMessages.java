package com.pelmenix.gss.driver;

import java.util.ResourceBundle;

/**
 * All constants for the SQL Messages [GSS]
 */

public class SqlMessages
{
    /**
     * The bundle is loaded once, when the class is initialised. FORMAT_PROPERTIES limits lookup to
     * sql_messages .properties files and skips class-based bundles. The locale is the default
     * locale at load time, so later changes to the default locale are not picked up. If no base
     * bundle is found, class initialisation fails, and the first use of this class throws an
     * ExceptionInInitializerError.
     */
    private static final ResourceBundle BUNDLE                               = ResourceBundle.getBundle(
                                                                                     "com.pelmenix.gss.driver.sql_messages",
                                                                                     ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));

    /**
     * Each constant's value is its own name and serves as a bundle key, not as the message itself.
     * The trailing comments describe the text the key resolves to. Any key added here needs a
     * matching entry in the properties file, or getMessage throws for it.
     */
    public static final String          ABNORMAL_CONNECTION                  = "ABNORMAL_CONNECTION";                 // Abnormal gss connection
    public static final String          CLOSED_STATEMENT                     = "CLOSED_STATEMENT";                    // The Statement is closed.
    public static final String          INVALID_RESPONSE_STREAM              = "INVALID_RESPONSE_STREAM";             // Invalid response stream
    public static final String          INVALID_CURSOR_LOCATION              = "INVALID_CURSOR_LOCATION";             // cursor location invalid
    public static final String          USER_ACCOUNT_NOT_EXIST               = "USER_ACCOUNT_NOT_EXIST";              // GSS account does not exist.
    public static final String          UNKNOWN_HOST                         = "UNKNOWN_HOST";                        // Unknown host
    public static final String          CONNECT_FAIL                         = "CONNECT_FAIL";                        // Cannot connect to GSS Server
    public static final String          OPEN_REQUEST_STREAM_FAIL             = "OPEN_REQUEST_STREAM_FAIL";            // Open request stream failure
    public static final String          NO_OBJECT_FOUND                      = "NO_OBJECT_FOUND";                     // Object does not exist
    public static final String          NOT_SUPPORT                          = "NOT_SUPPORT";                         // feature not support
    public static final String          REGISTER_GSS_DRIVER_FAIL             = "REGISTER_GSS_DRIVER_FAIL";            // Unable to register the gss driver.
    public static final String          INVALID_URL                          = "INVALID_URL";                         // Invalid gss JDBC connection string
    public static final String          CONNECT_CLUSTERING_GSS_FAIL          = "CONNECT_CLUSTERING_GSS_FAIL";         // Cannot connect to any one of the clustering gss servers
    public static final String          INVALID_SQL_STATEMENT                = "INVALID_SQL_STATEMENT";               // Invalid SQL statement
    public static final String          ILLEGAL_GEOMETRY_COLUMN_TYPE         = "ILLEGAL_GEOMETRY_COLUMN_TYPE";        // The geometry column type is invalid
    public static final String          NOT_QUERY_STATEMENT                  = "NOT_QUERY_STATEMENT";                 // The SQL statement is not a query statement
    public static final String          NOT_SET_PARAMETER_VALUE              = "NOT_SET_PARAMETER_VALUE";             // Parameter value not set
    public static final String          UNSUPPORTED_DATA_TYPE_PARAMETER      = "UNSUPPORTED_DATA_TYPE_PARAMETER";     // A parameter with unsupported type is specified
    public static final String          INVALID_RANGE_PARAMETER_INDEX        = "INVALID_RANGE_PARAMETER_INDEX";       // Parameter index is out of valid range
    public static final String          NOT_COMPATIBLE_TYPE                  = "NOT_COMPATIBLE_TYPE";                 // Incompatible type
    public static final String          QUERY_STATEMENT                      = "QUERY_STATEMENT";                     // A query statement
    public static final String          NULL_SET_GEOMETRY                    = "NULL_SET_GEOMETRY";                   // Attempting to set a geometry value to null
    public static final String          INVALID_PARAMETER_TYPE               = "INVALID_PARAMETER_TYPE";              // Invalid parameter type
    public static final String          FETCH_BULK_STREAM_FAIL               = "FETCH_BULK_STREAM_FAIL";              // Failed to fetch response data stream
    public static final String          FETCH_RECORDS_FAIL                   = "FETCH_RECORDS_FAIL";                  // Failed to fetch records
    public static final String          INVALID_BULK_STREAM                  = "INVALID_BULK_STREAM";                 // Invalid response data stream
    public static final String          UNSUPPORTED_STORAGE_TYPE_GEOMETRY    = "UNSUPPORTED_STORAGE_TYPE_GEOMETRY";   // Unsupported geometry storage type
    public static final String          SERVER_ERROR_CLOSING                 = "SERVER_ERROR_CLOSING";                // Server error when closing
    public static final String          FIND_COLUMN_FAIL                     = "FIND_COLUMN_FAIL";                    // Cannot find a column with the specified column name
    public static final String          TYPE_NOT_MATCH                       = "TYPE_NOT_MATCH";                      // Does not match with the geometry column type
    public static final String          CLOSED_RESULTSET                     = "CLOSED_RESULTSET";                    // The ResultSet is already closed
    public static final String          WKT_ENCODING_FAIL                    = "WKT_ENCODING_FAIL";                   // Failure of encoding geometry to WKT
    public static final String          UNSUPPORTED_COLUMN_TYPE              = "UNSUPPORTED_COLUMN_TYPE";             // Unsupported column type
    public static final String          NOT_CONTAIN_GEOMETRY_COLUMN          = "NOT_CONTAIN_GEOMETRY_COLUMN";         // The table does not contain a geometry column
    public static final String          BULK_INSERT_PREPARED                 = "BULK_INSERT_PREPARED";                // The bulk copy is already prepared
    public static final String          BULK_INSERT_AUTO_COMMIT_FAIL         = "BULK_INSERT_AUTO_COMMIT_FAIL";        // Failure of auto commit change
    public static final String          BULK_INSERT_NOT_PREPARED             = "BULK_INSERT_NOT_PREPARED";            // The bulk copy has not been prepared
    public static final String          BULK_INSERT_LAYER_NAME_NOT_MATCH     = "BULK_INSERT_LAYER_NAME_NOT_MATCH";    // Layer name does not match
    /**
     * The keys from here on have no description and take their text only from the bundle.
     */
    public static final String          UNSUPPORTED_DATA_TYPE                = "UNSUPPORTED_DATA_TYPE";
    public static final String          INVALID_PROCEDURE_CALL               = "INVALID_PROCEDURE_CALL";
    public static final String          FETCH_SIZE_LESS_THAN_ZERO            = "FETCH_SIZE_LESS_THAN_ZERO";
    public static final String          INVALID_MAX_NUMBER_OF_ROWS           = "INVALID_MAX_NUMBER_OF_ROWS";

    /**
     * Get the corresponding message according to the key
     * 
     * @param msgkey -
     *            Message key
     * @return Message according to the key
     */
    public static String getMessage(String msgkey)
    {
        // There is no fallback text. An unknown key throws MissingResourceException, and a null
        // key throws NullPointerException.
        return BUNDLE.getString(msgkey);
    }
}
