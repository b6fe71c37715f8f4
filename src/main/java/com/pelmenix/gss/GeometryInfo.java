package com.pelmenix.gss;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/**
 * geometry information
 * read it from a JTS geometry
 *
 */
public class GeometryInfo {
	public int fGType;
	public int fNumPoints;
	public int fNumParts;
	/**
	 * All four bounds start at negative infinity and keep it until readFromJTSGeometry or the
	 * setters fill them.
	 */
	public double fMinX = Double.NEGATIVE_INFINITY;
	public double fMinY = Double.NEGATIVE_INFINITY;
	public double fMaxX = Double.NEGATIVE_INFINITY;
	public double fMaxY = Double.NEGATIVE_INFINITY;

	public double fArea;
	public double fLength;


	public GeometryInfo() {
	}

	/**
	 * @param g the JTS geometry to read
	 * @return the geometry information of g
	 */
	public static GeometryInfo readFromJTSGeometry(Geometry g) {
		// Collects type code, counts, bounding box, area and length from one JTS geometry in a
		// single pass.
		GeometryInfo info = new GeometryInfo();

		// gType
		if (g instanceof Point) {
			info.fGType = GSSConstants.TYPE_POINT;
		} else if (g instanceof LineString) {
			// A JTS LinearRing is a LineString subclass, so it is recorded as TYPE_LINESTRING.
			info.fGType = GSSConstants.TYPE_LINESTRING;
		} else if (g instanceof Polygon) {
			info.fGType = GSSConstants.TYPE_POLYGON;
		} else if (g instanceof MultiPoint) {
			info.fGType = GSSConstants.TYPE_MULTI_POINT;
		} else if (g instanceof MultiLineString) {
			info.fGType = GSSConstants.TYPE_MULTI_LINESTRING;
		} else if (g instanceof MultiPolygon) {
			info.fGType = GSSConstants.TYPE_MULTI_POLYGON;
		} else {
			// Any other type, such as a plain GeometryCollection, ends here with a
			// RuntimeException. A null g also lands here and fails with NullPointerException on
			// getGeometryType.
			throw new RuntimeException("unsupported geometry type " + g.getGeometryType());
		}

		// num points
		info.fNumPoints = g.getNumPoints();

		// num parts
		info.fNumParts = g.getNumGeometries();

		// mbr
		Envelope env = g.getEnvelopeInternal();
		// For an empty geometry JTS returns a null envelope, whose min and max values do not
		// describe a real box.
		info.fMinX = env.getMinX();
		info.fMinY = env.getMinY();
		info.fMaxX = env.getMaxX();
		info.fMaxY = env.getMaxY();

		// area
		info.fArea = g.getArea();

		// length
		info.fLength = g.getLength();

		// fNumParts is 1 for a single geometry and the member count for a Multi* one; fNumPoints
		// counts every vertex, including the closing vertex of each ring.
		return info;
	}

	/**
	 * @return Returns the gType.
	 */
	public int getGType() {
		return this.fGType;
	}
	/**
	 * @param gType The gType to set.
	 */
	public void setGType(int gType) {
		this.fGType = gType;
	}
	/**
	 * @return Returns the numPoints.
	 */
	public int getNumPoints() {
		return this.fNumPoints;
	}
	/**
	 * @param numPoints The numPoints to set.
	 */
	public void setNumPoints(int numPoints) {
		this.fNumPoints = numPoints;
	}
	/**
	 * @return Returns the numParts.
	 */
	public int getNumParts() {
		return this.fNumParts;
	}
	/**
	 * @param numParts The numParts to set.
	 */
	public void setNumParts(int numParts) {
		this.fNumParts = numParts;
	}
	/**
	 * @return Returns the minX.
	 */
	public double getMinX() {
		return this.fMinX;
	}
	/**
	 * @param minX The minX to set.
	 */
	public void setMinX(double minX) {
		this.fMinX = minX;
	}
	/**
	 * @return Returns the minY.
	 */
	public double getMinY() {
		return this.fMinY;
	}
	/**
	 * @param minY The minY to set.
	 */
	public void setMinY(double minY) {
		this.fMinY = minY;
	}
	/**
	 * @return Returns the maxX.
	 */
	public double getMaxX() {
		return this.fMaxX;
	}
	/**
	 * @param maxX The maxX to set.
	 */
	public void setMaxX(double maxX) {
		this.fMaxX = maxX;
	}
	/**
	 * @return Returns the maxY.
	 */
	public double getMaxY() {
		return this.fMaxY;
	}
	/**
	 * @param maxY The maxY to set.
	 */
	public void setMaxY(double maxY) {
		this.fMaxY = maxY;
	}
	/**
	 * @return Returns the area.
	 */
	public double getArea() {
		return this.fArea;
	}
	/**
	 * @param area The area to set.
	 */
	public void setArea(double area) {
		this.fArea = area;
	}
	/**
	 * @return Returns the length.
	 */
	public double getLength() {
		return this.fLength;
	}
	/**
	 * @param length The length to set.
	 */
	public void setLength(double length) {
		this.fLength = length;
	}
}
