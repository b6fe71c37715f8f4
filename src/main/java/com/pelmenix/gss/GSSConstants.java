/*
 * Shared constants for the supported DBMS types and their JDBC driver classes, request codes,
 * storage, geometry and layer type codes, schema selection flags and property key names. The
 * values are plain ints, so codes from different groups overlap (1 is both RDBMS_ORACLE and
 * TYPE_POINT), and only the context in which a value is used tells them apart.
 */
package com.pelmenix.gss;

public interface GSSConstants {
	// constants for acceptable RDBMS types on which AdaptiveGSS can work
	public static final int RDBMS_ORACLE = 1;
	/**
	 * These codes are reused as the intValue of the matching DBMSInfo entries below.
	 */
	public static final int RDBMS_TIBERO = 2;
	public static final int RDBMS_MSSQL = 3;
	
	// Storage Types
	public static final int STORAGE_TYPE_NORMALIZED = 0;

	public static final int STORAGE_TYPE_WKB = 1;

	public static final int STORAGE_TYPE_NATIVE = 2;

	// spatio-temporal masks
	public static final int SPATIO_TEMPORAL_MASK = 0x01;

	// request types
	public static final int REQUEST_HANDLE_EXCEPTION = 0x00;

	/**
	 * Request codes fall into ranges: 1000 to 1052 for queries, schema, bulk load, raster and
	 * network work, 1101 to 1105 for connections and streams, 1201 to 1204 for transactions, and
	 * 1205, 1301 and 1302 for validity and connection info. The numbering has gaps, for example
	 * 1019 and 1020.
	 */
	public static final int REQUEST_EXECUTE_NATIVE_QUERY = 1000;

	public static final int REQUEST_EXECUTE_QUERY = 1001;

	public static final int REQUEST_NEXT_RESULTS = 1002;

	public static final int REQUEST_QUERY_SCHEMA = 1003;

	public static final int REQUEST_ALL_LAYERS = 1004;

	public static final int REQUEST_GENERATED_FIDS = 1005;

	public static final int REQUEST_EXECUTE_UPDATE = 1006;

	public static final int REQUEST_SET_PROPERTIES = 1007;

	public static final int REQUEST_EXECUTE_DDL = 1008;

	public static final int REQUEST_PREPARE_BULK_INSERT = 1009;

	public static final int REQUEST_END_BULK_INSERT = 1010;

	public static final int REQUEST_BULK_INSERT = 1011;

	public static final int REQUEST_LOAD_DATA = 1012;

	public static final int REQUEST_GET_PRIMARY_KEYS = 1013;

	public static final int REQUEST_GET_IMPORTED_KEYS = 1014;

	public static final int REQUEST_GET_EXPORTED_KEYS = 1015;

	public static final int REQUEST_GET_INDEX_INFO = 1016;

	public static final int REQUEST_GET_TABLES = 1017;

	public static final int REQUEST_GET_VIEWS = 1018;

	public static final int REQUEST_EXECUTE_USER_PROCEDURE = 1021;

	public static final int REQUEST_GET_PROPERTY = 1022;
	
	public static final int REQUEST_ALL_RASTERS = 1031;
	
	public static final int REQUEST_RASTER_SCHEMA = 1032;
	
	public static final int REQUEST_GET_TILES = 1033;
	
	public static final int REQUEST_ALL_NETWORKS = 1050;
	
	public static final int REQUEST_NETWORK_SCHEMA = 1051;
	
	public static final int REQUEST_EXECUTE_NML = 1052;

	public static final int REQUEST_CONNECT = 1101;

	public static final int REQUEST_CLOSE = 1102;

	public static final int REQUEST_OPEN_STREAM = 1103;

	public static final int REQUEST_CLOSE_STREAM = 1104;

	public static final int REQUEST_CLOSE_RESULTS = 1105;

	public static final int REQUEST_BEGIN_TRANSACTION = 1201;

	public static final int REQUEST_COMMIT_TRANSACTION = 1202;

	public static final int REQUEST_ROLLBACK_TRANSACTION = 1203;
	
	public static final int REQUEST_END_TRANSACTION = 1204;

	public static final int REQUEST_CHECK_VALIDITY_OLD = 1205;

	public static final int REQUEST_CHECK_VALIDITY = 1301;
	
	public static final int REQUEST_CONNECTIONS_INFO = 1302;
	
	public static final int REQUEST_SHUTDOWN = 4444;
	
	public static final double MINIMUM_GRID_SIZE = 0.0;
	
	// Magic Bytes for the query message
	public static final byte[] MAGIC_BYTES = {'G','N','I','S'};

	// DBMS별 타입 이름, 상수 값 및 JDBC 드라이버
	public static enum DBMSInfo {
		/**
		 * Each entry holds a lowercase type key, a second DBMS name that can differ from it (mssql
		 * versus sqlserver), its code as an int and as a string, and the fully qualified JDBC
		 * driver class name.
		 */
		ORACLE("oracle", "oracle", RDBMS_ORACLE, "1", "oracle.jdbc.driver.OracleDriver"),
		TIBERO("tibero", "tibero", RDBMS_TIBERO, "2", "com.tmax.tibero.jdbc.TbDriver"),
		MSSQL("mssql", "sqlserver", RDBMS_MSSQL, "3", "com.microsoft.sqlserver.jdbc.SQLServerDriver"),
		/**
		 * Altibase has no RDBMS_ constant, so its int code 4 is written directly here.
		 */
		ALTIBASE("altibase", "Altibase", 4, "4", "Altibase.jdbc.driver.AltibaseDriver");
		
		public String dbmsType;
		public String dbmsName;
		public int intValue;
		/**
		 * stringValue repeats intValue as text, for example "3" for the int 3; the two must be
		 * kept in step when an entry is added.
		 */
		public String stringValue;
		public String driver;
		
		DBMSInfo(String type, String name, int intValue, String stringValue, String driver) {
			this.dbmsType = type;
			this.dbmsName = name;
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.driver = driver;
		}
	}
	
	/**
	 * Attribute type codes are distinct single bits (1, 2, 4, 8), so several can be combined with
	 * bitwise OR into one mask.
	 */
	public static final int TYPE_FixedNumber = 0x01;
	public static final int TYPE_FloatingNumber = 0x02;	
	public static final int TYPE_DATE = 0x04;
	public static final int TYPE_String = 0x08;

	// the following three type numbers must be greater than the above number
	public static final int SQLTypeOfWKBGeometry = 10001;
	/**
	 * All three exceed every attribute type bit above; even all four bits OR-ed together give only
	 * 15, so these codes never collide with such a mask.
	 */
	public static final int SQLTypeOfWKTGeometry = 10002;
	public static final int SQLTypeOfNativeGeometry = 10003;
	
	// geometry types
	public static final int TYPE_POINT = 0x01;
	/**
	 * Codes 1 to 6 match the WKBConstants type values, so a type code read from WKB compares
	 * directly with these.
	 */
	public static final int TYPE_LINESTRING = 0x02;
	public static final int TYPE_POLYGON = 0x03;
	public static final int TYPE_MULTI_POINT = 0x04;
	public static final int TYPE_MULTI_LINESTRING = 0x05;
	public static final int TYPE_MULTI_POLYGON = 0x06;
	

	// layer types : normalized layer type
	public static final int LAYER_FEATURE = 0;
	public static final int LAYER_VIEW = 1;
	public static final int LAYER_NETWORK_FEATURE = 2;
	public static final int LAYER_NETWORK_SELF = 3;
	
	// GSS 서버로부터 얻을 스키마 정보를 선택적으로 얻기위한 값 
	public static final int SelectionOfAttribute = 0x01;
	public static final int SelectionOfGeometry = 0x02;	
	/**
	 * Mixture is 0x01 | 0x02 = 0x03, asking for both attribute and geometry schema information.
	 */
	public static final int SelectionOfMixture = SelectionOfAttribute | SelectionOfGeometry;
	
	/**
	 * property keys
	 */
	public static final String KEY_MAX_ROWS = "gss.max.rows";
	public static final String KEY_FETCH_SIZE = "gss.fetch.size";
	public static final String KEY_ENCODING = "gss.encoding";
	public static final String KEY_TOPOLOGY_CLUSTER_TOLERANCE = "gss.topo.cluster.tolerance";
	public static final String KEY_LEVEL = "gss.lod.level";
	
	// default property keys for establishing GSS instance
	public static final String PROPERTY_DBMS_TYPE = "gss.dbms.type"; 
	
	
}
