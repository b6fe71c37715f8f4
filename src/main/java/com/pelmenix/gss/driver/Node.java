package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.driver.INode;
import com.pelmenix.gss.jdbc.driver.INodeIdentifier;

import java.util.Objects;

/**
 * <p> Title: Node </p>
 * <p> Description: Represents a shortest path node. </p>
 * 
 */
public class Node implements INode
{
    public INodeIdentifier  mID;
    public Object           mPoint;

    /**
     * Check equality of two node by compare their identifiers
     * 
     * @param aObject -
     *            Object to be compare
     * @return true if identifies are identical
     */
    @Override
    public boolean equals(Object aObject)
    {
        // A null argument or any object that is not a Node returns false here.
        if(!(aObject instanceof Node))
        {
            return false;
        }

        Node node = (Node) aObject;
        // Identifiers are compared by their equals, so two nodes are equal when their identifiers
        // hold the same IDs, or when both identifiers are null.
        return Objects.equals(mID, node.mID);
    }

    /**
     * Hash code of the node identifier, so that equal nodes hash alike
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(mID);
    }

    /**
     * Get node identifier
     * 
     * @return Node identifier
     */
    public INodeIdentifier getID()
    {
        return mID;
    }

    /**
     * Get node identifier
     * 
     * @return Node identifier
     */
    @Override
    public INodeIdentifier getNodeIdentifier()
    {
        return mID;
    }

    /**
     * Set node identifier
     * 
     * @param aNodeIdentifier -
     *            Node identifier
     */
    public void setID(INodeIdentifier aNodeIdentifier)
    {
        mID = aNodeIdentifier;
    }

    /**
     * Get node point
     * 
     * @return Node point
     */
    public Object getPoint()
    {
        return mPoint;
    }

    /**
     * Set node point
     * 
     * @param aPoint -
     *            Node point
     */
    public void setPoint(Object aPoint)
    {
        mPoint = aPoint;
    }
}
