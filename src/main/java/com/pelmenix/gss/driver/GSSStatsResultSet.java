/*
 * Reads a grouped statistics table from a stream in the constructor: counts, statistic titles,
 * then per group its key strings and double values. Afterwards it is read like a cursor. next
 * moves from before the first group, and getGroupKey and getStatisticsValue return data for the
 * current group.
 */
package com.pelmenix.gss.driver;

import java.io.IOException;
import java.io.InputStream;

public class GSSStatsResultSet {

	private int mNumGroupByMembers;
	private int mNumStatistics;
	private String[] mStatisticsTitles;
	private int mNumGroups;
	private double[][] mStatisticsRecords;
	private String[][] mGroupKeys;
	/**
	 * Starts at -1, before the first group, so the first next() moves to group 0.
	 */
	private int mCursor;

	{
		mCursor = -1;
	}

	@Deprecated
	public GSSStatsResultSet(InputStream input) throws IOException {
		this(input, null);
	}

	public GSSStatsResultSet(InputStream input, String encoding) throws IOException {

		/* Read number of group by members */
		mNumGroupByMembers = GSSDataReader.readInt(input);

		/* Read number of statistics */
		mNumStatistics = GSSDataReader.readInt(input);

		/* Read statistics titles */

		mStatisticsTitles = new String[mNumStatistics];
		for (int i = 0; i < mNumStatistics; i++) {
			mStatisticsTitles[i] = GSSDataReader.readString(input, encoding);
		}

		/* Read statistics records */
		mNumGroups = GSSDataReader.readInt(input);
		mGroupKeys = new String[mNumGroups][];
		mStatisticsRecords = new double[mNumGroups][];
		// Each group is read as all its keys followed by all its values; the stream must match
		// this order.
		for (int i = 0; i < mNumGroups; i++) {

			/* Read group keys */
			mGroupKeys[i] = new String[mNumGroupByMembers];
			for (int j = 0; j < mNumGroupByMembers; j++) {
				mGroupKeys[i][j] = GSSDataReader.readString(input, encoding);
			}

			/* Read statistics values */
			mStatisticsRecords[i] = new double[mNumStatistics];
			for (int j = 0; j < mNumStatistics; j++) {
				mStatisticsRecords[i][j] = GSSDataReader.readDouble(input);
			}
		}
	}

	public int getNumberOfGroups() {
		return mNumGroups;
	}

	public int getNumberOfStatistics() {
		return mNumStatistics;
	}

	public String[] getStatisticsTitles() {
		return mStatisticsTitles;
	}

	public boolean next() {
		mCursor++;
		// With two groups, next returns true twice, then false; each call still advances the
		// cursor.
		if (mCursor < mNumGroups) {
			return true;
		}
		return false;
	}

	public String[] getGroupKey() {
		return mGroupKeys[mCursor];
	}

	/**
	 * Index is 1-based: index 1 reads column 0. Before the first next() the cursor is -1 and the
	 * array access throws.
	 */
	public double getStatisticsValue(int index) {// Start from index 1
		return mStatisticsRecords[mCursor][index - 1];
	}

}
