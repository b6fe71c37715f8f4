package com.pelmenix.gss.jdbc.driver;

/**
 * One node of a path.
 */
public interface INode {
    INodeIdentifier getNodeIdentifier();

    /**
     * The node's POINT geometry.
     */
    Object getPoint();
}
