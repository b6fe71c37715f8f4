package com.pelmenix.gss.driver.parse.call;

/**
 * An OUT parameter of a CALL statement.
 *
 */
public class OutParameter {
    /**
     * Both fields are public and stay null until assigned.
     */
    public Class<?> mType;
    public String mName;
}
