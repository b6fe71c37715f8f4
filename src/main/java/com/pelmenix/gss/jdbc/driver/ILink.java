package com.pelmenix.gss.jdbc.driver;

/**
 * One link of a path.
 */
public interface ILink {
    int getSeq();

    int getID();

    INodeIdentifier getFromNodeIdentifier();

    INodeIdentifier getToNodeIdentifier();

    double getCost();

    /**
     * The link's LINESTRING geometry.
     */
    Object getLineString();
}
