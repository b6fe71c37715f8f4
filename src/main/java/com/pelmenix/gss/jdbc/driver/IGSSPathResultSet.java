/*
 * Cursor-style access to a path's links and their end nodes, plus metadata and a corruption flag.
 */
package com.pelmenix.gss.jdbc.driver;

import java.sql.SQLException;

public interface IGSSPathResultSet {
	IMetadata getMetadata();
	
	boolean next();
	
	ILink getLink()  throws SQLException;
	
	INode getFromNode()  throws SQLException;

	INode getToNode()  throws SQLException;
	
	boolean isCorrupted();
}
