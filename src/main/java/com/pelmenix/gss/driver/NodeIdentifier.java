package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.driver.INodeIdentifier;

/**
 * <p> Title: NodeIdentifier </p>
 * <p> Description: Node identifier </p>
 * 
 */
public class NodeIdentifier implements INodeIdentifier
{
    public int  mNetworkId;
    public int  mNodeId;

    /**
     * Initialize NodeIdentifier
     * 
     * @param aNetworkId -
     *            A network identifier
     * @param aNodeId -
     *            A node identifier
     */
    public NodeIdentifier(int aNetworkId, int aNodeId)
    {
        mNetworkId = aNetworkId;
        mNodeId = aNodeId;
    }

    /**
     * Initialize NodeIdentifier
     * 
     * @param aNodeId -
     *            A node identifier
     */
    public NodeIdentifier(int aNodeId)
    {
        // The network ID keeps its default of 0, so this identifier equals one built with (0,
        // aNodeId).
        mNodeId = aNodeId;
    }

    /**
     * Two identifiers are equal when their network ID and node ID match
     */
    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof NodeIdentifier))
        {
            return false;
        }

        NodeIdentifier ni = (NodeIdentifier) obj;
        return mNetworkId == ni.mNetworkId && mNodeId == ni.mNodeId;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Example: network 2, node 5 gives 17*37+2 = 631, then 631*37+5 = 23352. Large IDs wrap in
        // int arithmetic, which still matches equals. Changing either ID through a setter changes
        // the hash.
        int hash = 17;
        hash = hash * 37 + mNetworkId;
        hash = hash * 37 + mNodeId;
        return hash;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Example: network 2, node 5 prints as "2, 5".
        return mNetworkId + ", " + mNodeId;
    }

    /**
     * Get network ID
     * 
     * @return the Network ID
     */
    public int getNetworkId()
    {
        return mNetworkId;
    }

    /**
     * Set network ID
     * 
     * @param aNetworkId -
     *            Network ID
     */
    public void setNetworkId(int aNetworkId)
    {
        mNetworkId = aNetworkId;
    }

    /**
     * Get node ID
     * 
     * @return Node ID
     */
    @Override
    public int getNodeId()
    {
        return mNodeId;
    }

    /**
     * Set node ID
     * 
     * @param aNodeId -
     *            Node ID
     */
    @Override
    public void setNodeId(int aNodeId)
    {
        mNodeId = aNodeId;
    }

    /**
     * This identifier holds no link.
     */
    @Override
    public int getLinkId()
    {
        throw new UnsupportedOperationException();
    }
}
