package com.pelmenix.gss.jdbc.driver;

/**
 * The header of a path query's result.
 */
public interface IMetadata {
    String getPathName();

    double getPathCost();

    int getNumberOfNodes();

    int getNumberOfLinks();

    boolean geometryContained();
}
