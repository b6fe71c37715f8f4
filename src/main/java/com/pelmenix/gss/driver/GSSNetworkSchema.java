package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.driver.IGSSNetworkSchema;

import java.io.IOException;
import java.io.InputStream;

/**
 * 교통망 스키마 정보를 담는 클래스이다.
 * 
 */
public class GSSNetworkSchema implements IGSSNetworkSchema {

	/**
	 * 교통망 식별 번호를 반환한다.
	 * 
	 * @return 교통망의 유일한 식별번호
	 */
	@Override
	public int getNetworkID() {
		return fNetworkID;
	}

	/**
	 * 교통망 이름을 반환한다.
	 * 
	 * @return 교통망 이름
	 */
	@Override
	public String getNetworkName() {
		return fNetworkName;
	}

	/**
	 * 교통망 주인을 반환한다.
	 * 
	 * @return 교통망 주인
	 */
	@Override
	public String getOwner() {
		return fOwner;
	}

	/**
	 * 교통망 좌표체계의 자리수를 반환한다.
	 * 
	 * @return 교통망 좌표체계의 자리수
	 */
	@Override
	public int getSignificantDigits() {
		return fSignificantDigits;
	}

	/**
	 * 교통망 좌표체계를 WKT(Well-known Text) 형태로 반환한다.
	 * 
	 * @return 교통망 좌표체계 WKT
	 */
	@Override
	public String getWKTCRS() {
		return fWKTCRS;
	}

	/**
	 * 교통망 가시화 영역 최소 X값을 반환한다.
	 * 
	 * @return 교통망 가시화 영역 최소 X값
	 */
	@Override
	public double getMinX() {
		return fMinX;
	}

	/**
	 * 교통망 가시화 영역 최소 Y값을 반환한다.
	 * 
	 * @return 교통망 가시화 영역 최소 Y값
	 */
	@Override
	public double getMinY() {
		return fMinY;
	}

	/**
	 * 교통망 가시화 영역 최대 X값을 반환한다.
	 * 
	 * @return 교통망 가시화 영역 최대 X값
	 */
	@Override
	public double getMaxX() {
		return fMaxX;
	}

	/**
	 * 교통망 가시화 영역 최대 Y값을 반환한다.
	 * 
	 * @return 교통망 가시화 영역 최대 Y값
	 */
	@Override
	public double getMaxY() {
		return fMaxY;
	}

	/**
	 * 교통망 시각화 레이어의 이름을 반환한다.
	 * 
	 * @return 교통망 시각화 레이어의 이름
	 */
	@Override
	public String[] getAssociatedLayerNames() {
		// Returns the stored array itself, so changes made by the caller show through this schema.
		return fAssociatedLayerNames;
	}

	/**
	 * Instances come only from readFrom.
	 */
	private GSSNetworkSchema() {
	}

	/**
	 * 입력 스트림으로부터 교통망 스키마 정보를 읽어들인다.
	 * 
	 * @param input
	 *            입력 스트림
	 * @return 교통망 스키마 정보
	 * @throws IOException
	 */
	@Deprecated
	protected static IGSSNetworkSchema readFrom(InputStream input) throws IOException {

		// Passes a null encoding to the two-argument form.
		return readFrom(input, null);

	}

	/**
	 * 입력 스트림으로부터 교통망 스키마 정보를 읽어들인다.
	 * 
	 * @param input
	 *            입력 스트림
	 * @param encoding
	 *            문자열 인코딩 방식
	 * @return 교통망 스키마 정보
	 * @throws IOException
	 */
	protected static IGSSNetworkSchema readFrom(InputStream input, String encoding) throws IOException {
		// Fields must be read in the order the server writes them: ID, name, owner, significant
		// digits, CRS WKT, min X, min Y, max X, max Y, then a count followed by that many layer
		// names.
		GSSNetworkSchema schema = new GSSNetworkSchema();
		schema.fNetworkID = GSSDataReader.readInt(input);
		schema.fNetworkName = GSSDataReader.readString(input, encoding);
		schema.fOwner = GSSDataReader.readString(input, encoding);
		schema.fSignificantDigits = GSSDataReader.readInt(input);
		schema.fWKTCRS = GSSDataReader.readWKTCRS(input, encoding);
		schema.fMinX = GSSDataReader.readDouble(input);
		schema.fMinY = GSSDataReader.readDouble(input);
		schema.fMaxX = GSSDataReader.readDouble(input);
		schema.fMaxY = GSSDataReader.readDouble(input);
		// A count of zero gives an empty array; a negative count makes the array allocation throw.
		int num = GSSDataReader.readInt(input);
		schema.fAssociatedLayerNames = new String[num];
		for(int cnt = 0; cnt < num; cnt++)
			schema.fAssociatedLayerNames[cnt] = GSSDataReader.readString(input, encoding);
		return schema;
	}

	private int fNetworkID;
	private String fNetworkName;
	private String fOwner;
	private int fSignificantDigits;
	private String fWKTCRS;
	private double fMinX;
	private double fMinY;
	private double fMaxX;
	private double fMaxY;
	private String[] fAssociatedLayerNames;
}
