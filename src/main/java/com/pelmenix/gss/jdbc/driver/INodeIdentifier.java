package com.pelmenix.gss.jdbc.driver;

/**
 * Identifies a node of a path.
 */
public interface INodeIdentifier {
    int getNodeId();

    void setNodeId(int nodeId);

    int getLinkId();
}
