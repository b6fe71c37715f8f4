/*
 * Public, unchecked fields describe a raster: id, name, owner, level count and resolutions,
 * format, WKT coordinate system, origin, extent and tile size.
 */
package com.pelmenix.gss.jdbc.driver;

public class GSSRasterMetadata {

	public int mId;
	public String mName;
	public String  mOwner;
	
	public int mNumberOfLevels;
	public double[] mResolutions;
	public String mFormat;
	
	public String mWktCRS;
	public double mOriginX;
	public double mOriginY;
	public double mMinX;
	public double mMinY;
	public double mMaxX;
	public double mMaxY;
	public int mTileWidth;
	public int mTileHeight;
}
