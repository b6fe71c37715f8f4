/*
 * Read-only accessors for a network's id, name, owner, significant digits, WKT coordinate system,
 * bounding box and associated layer names.
 */
package com.pelmenix.gss.jdbc.driver;

public interface IGSSNetworkSchema {

    int getNetworkID();

    String getNetworkName();

    String getOwner();

    int getSignificantDigits();

    String getWKTCRS();

    double getMinX();

    double getMinY();

    double getMaxX();

    double getMaxY();

    String[] getAssociatedLayerNames();
}
