package com.pelmenix.gss.driver;

/**
 * Invalid geometry exception
 */
public class UnsupportedGeometryException extends Exception 
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds. Change it only
	 * when the serialized form is meant to become incompatible.
	 */
	private static final long serialVersionUID = 5228050583236852362L;
	
	/**
	 * Constructor
	 */
	public UnsupportedGeometryException() {
		super();
	}
	
	/**
	 * Constructor
	 * @param aMessage - Message
	 * @param aCause - Cause
	 */
	public UnsupportedGeometryException(String aMessage, Throwable aCause) {
		super(aMessage,aCause);
	}	
	/**
	 * Constructor
	 * @param aMessage - Message
	 */
	public UnsupportedGeometryException(String aMessage) {
		super(aMessage);
	}	
	/**
	 * Constructor
	 * @param aCause - Cause
	 */
	public UnsupportedGeometryException(Throwable aCause) {
		super(aCause);
	}		

}
