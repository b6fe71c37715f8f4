/*
 * Unchecked exception for a geometry type that cannot be handled; the WKB to WKT converter throws
 * it for an unknown type code.
 */
package com.pelmenix.geometry;

import java.io.Serializable;

public class UnsupportedGeometryException extends RuntimeException implements Serializable {
	private static final long	serialVersionUID	= 6234205667659322562L;

	public UnsupportedGeometryException() {
		super();
	}

	public UnsupportedGeometryException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedGeometryException(String message) {
		super(message);
	}

	public UnsupportedGeometryException(Throwable cause) {
		super(cause);
	}
}
