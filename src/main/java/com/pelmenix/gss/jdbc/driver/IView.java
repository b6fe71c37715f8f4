package com.pelmenix.gss.jdbc.driver;

/**
 * One view as IGSSDatabaseMetaData.getViews lists it.
 */
public interface IView {
    String getName();

    String getSQL();
}
