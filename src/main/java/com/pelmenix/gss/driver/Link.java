package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.driver.ILink;
import com.pelmenix.gss.jdbc.driver.INodeIdentifier;

/**
 * <p>Title: Link</p>
 * <p>Description: Represents a shortest path link.</p>
 * 
 */
public class Link implements ILink
{
    /**
     * Fields are public, so callers may read and write them directly as well as through the
     * accessors below.
     */
    public int               mNetworkId;
    public int               mID;
    public int               mSeq;
    public double            mCost;
    public INodeIdentifier   mFromNodeIdentifier;
    public INodeIdentifier   mToNodeIdentifier;
    /**
     * Geometry is held as a plain Object, and its concrete type is whatever the caller sets.
     */
    public Object            mLinestring;

    /**
     * Two links are equal when their network ID and link ID match
     */
    @Override
    public boolean equals(Object obj)
    {
        // A null argument or any object that is not a Link returns false here.
        if(!(obj instanceof Link))
        {
            return false;
        }

        Link target = (Link) obj;
        // Only the network ID and the link ID decide equality. Sequence, cost, end nodes and
        // geometry are ignored, so two links that differ only in position or cost compare equal.
        return (mNetworkId == target.mNetworkId) && (mID == target.mID);
    }

    /**
     * Hash code of the network ID and link ID, so that equal links hash alike
     */
    @Override
    public int hashCode()
    {
        return 31 * mNetworkId + mID;
    }

    /**
     * Get network ID
     * 
     * @return Network ID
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
     * Get link ID
     * 
     * @return Link ID
     */
    public int getID()
    {
        return mID;
    }

    /**
     * Set link ID
     * 
     * @param aLinkId
     */
    public void setID(int aLinkId)
    {
        mID = aLinkId;
    }

    /**
     * Get sequence
     * 
     * @return Sequence of link
     */
    public int getSeq()
    {
        return mSeq;
    }

    /**
     * Set sequence
     * 
     * @param aSeq -
     *            Sequence of link
     */
    public void setSeq(int aSeq)
    {
        mSeq = aSeq;
    }

    /**
     * Get cost
     * 
     * @return Cost
     */
    public double getCost()
    {
        return mCost;
    }

    /**
     * Set cost
     * 
     * @param aCost -
     *            Cost
     */
    public void setCost(double aCost)
    {
        mCost = aCost;
    }

    /**
     * Get "from node" identifier
     * 
     * @return "From node" identifier
     */
    public INodeIdentifier getFromNodeIdentifier()
    {
        return mFromNodeIdentifier;
    }

    /**
     * Set "from node" identifier
     * 
     * @param aFromId -
     *            "From node" identifier
     */
    public void setFromNodeIdentifier(INodeIdentifier aFromId)
    {
        mFromNodeIdentifier = aFromId;
    }

    /**
     * Get "to node" identifier
     * 
     * @return "To node" identifier
     */
    public INodeIdentifier getToNodeIdentifier()
    {
        return mToNodeIdentifier;
    }

    /**
     * Set "to node" identifier
     * 
     * @param aToId -
     *            "To" node identifier
     */
    public void setToNodeIdentifier(INodeIdentifier aToId)
    {
        mToNodeIdentifier = aToId;
    }

    /**
     * Get geometry
     * 
     * @return LINESTRING geometry
     */
    public Object getLinestring()
    {
        return mLinestring;
    }

    /**
     * Get geometry
     * 
     * @return LINESTRING geometry
     */
    @Override
    public Object getLineString()
    {
        return mLinestring;
    }

    /**
     * Set geometry
     * 
     * @param aLinestring -
     *            LINESTRING geometry
     */
    public void setLinestring(Object aLinestring)
    {
        mLinestring = aLinestring;
    }
}
