package com.pelmenix.gss.driver;

import com.pelmenix.gss.jdbc.common.GSSVersion;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * GSS 서버에 연결하기 위한 드라이버이다.<br>
 * DriverManager 클래스에 이 드라이버가 Driver 인터페이스를 구현함을 자동으로 알린다.<br>
 * 
 */
public class GSSDriver implements Driver {
	static {
		// Runs when the class is loaded, so loading it by name is enough to register it with
		// DriverManager. A registration failure becomes an IllegalStateException, and the class
		// then fails to initialize.
		try {
			DriverManager.registerDriver(new GSSDriver());
		} catch(Exception e) {
			throw new IllegalStateException(SqlMessages.getMessage("REGISTER_GSS_DRIVER_FAIL"));
		}
	}

	/**
	 * GSS 드라이버의 버전이다.
	 */
	public static final GSSVersion VERSION = new GSSVersion(3, 5, 0);

	/**
	 * 이 드라이버가 받아들이는 URL 패턴이다.
	 */
	public static final Pattern fUrlPattern = Pattern.compile(
			"jdbc:gss://(((\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}|\\p{Alnum}+([.]\\p{Alnum}+)*):\\d{4,6})|(cluster[(](type=\\p{ASCII}+[,])?((\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}|\\p{Alnum}+([.]\\p{Alnum}+)*):\\d{4,6})([,](\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}|\\p{Alnum}+([.]\\p{Alnum}+)*):\\d{4,6})*[)]))",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 이 드라이버가 URL을 읽어들일 수 있으면 true를 반환하고 그렇지 않으면 false를 반환한다.<br>
	 * 
	 * @param url
	 *            데이터 베이스 URL
	 * @return URL을 읽어들일 수 있으면 true
	 */
	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// The whole URL must match. It is either one host:port with a 4 to 6 digit port, or
		// cluster(...) listing one or more host:port entries, optionally led by a type= entry.
		return fUrlPattern.matcher(url).matches();
	}

	/**
	 * 이 드라이버가 접속하고자 하는 URL에 대한 적절한 Connection 객체를 반환한다.
	 * 
	 * @param url
	 *            데이터 베이스 URL
	 * @param info
	 *            속성 목록
	 * @return 접속하고자 하는 URL에 대한 적절한 Connection 객체
	 */
	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url))
			throw new SQLException("Invalid URL " + url);

		// The pattern is case-insensitive, so lower-casing makes the cache key and the prefix and
		// type checks case-insensitive too.
		url = url.toLowerCase();
		if(url.startsWith("jdbc:gss://cluster(")) {
			Cluster cluster = CLUSTER_CONFIGURATIONS.get(url);
			if(cluster == null) {
				cluster = new Cluster();

				String[] configs = url.substring("jdbc:gss://cluster(".length(), url.length() - 1).split(",");
				for(String config : configs) {
					if(config.startsWith("type=")) {
						if(config.substring(5).trim().equals("load-balancing"))
							cluster.mType = Cluster.LOAD_BALANCING;
					} else {
						AddressPort addressPort = new AddressPort();
						int colonIndex = config.indexOf(':');
						addressPort.mAddress = config.substring(0, colonIndex);
						addressPort.mPort = Integer.parseInt(config.substring(colonIndex + 1));
						cluster.mAddressPorts.add(addressPort);
					}
				}
				CLUSTER_CONFIGURATIONS.put(url, cluster);
			}
			// Tries every address once, starting at mTurn and wrapping. With 3 addresses and mTurn
			// 2 the order is 2, 0, 1. Under load balancing, a success at index i makes the next
			// connect start at i+1; active-standby always starts at the first address.
			int turn = -1;
			int size = cluster.mAddressPorts.size();
			for(int cnt = 0; cnt < size; cnt++) {
				if(turn == -1)
					turn = cluster.mTurn;
				else
					turn++;
				// mTurn can equal size after a success on the last address, so the start index
				// must wrap here as well.
				if(turn == size)
					turn = 0;
				AddressPort addressPort = cluster.mAddressPorts.get(turn);
				try {
					Connection conn = new GSSConnection(addressPort.mAddress, addressPort.mPort, info);
					if(cluster.mType == Cluster.LOAD_BALANCING)
						cluster.mTurn = turn + 1;
					return conn;
				} catch(SQLException e) {
					// 접속 실패 시 다음 주소로 시도한다
				}
			}
			// Reached only when every address failed; the individual failures are discarded.
			throw new SQLException("클러스터링 GSS 연결에 실패하였습니다.");
		} else {
			int colonIndex = url.indexOf(':', 10);
			String address = url.substring(11, colonIndex);

			int port = Integer.parseInt(url.substring(colonIndex + 1));

			return new GSSConnection(address, port, info);
		}
	}

	/**
	 * 이 드라이버의 주 버전을 반환한다.
	 * 
	 * @return 이 드라이버의 주 버전
	 */
	@Override
	public int getMajorVersion() {
		return VERSION.getFirstNumber();
	}

	/**
	 * 이 드라이버의 부 버전을 반환한다.
	 * 
	 * @return 이 드라이버의 부 버젼
	 */
	@Override
	public int getMinorVersion() {
		return VERSION.getMiddleNumber();
	}

	/**
	 * 이 드라이버의 속성 정보를 반환한다.
	 * 
	 * @param url
	 *            데이터 베이스 URL
	 * @param info
	 *            속성 정보
	 * @return 이 드라이버의 속성 정보
	 */
	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return new DriverPropertyInfo[0];
	}

	/**
	 * 이 드라이버가 jdbc를 준수하면 true를 반환한다.
	 * 
	 * @return jdbc를 준수하면 true
	 */
	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	private class AddressPort {
		public String mAddress;
		public int mPort;

		@Override
		public String toString() {
			return mAddress + ":" + mPort;
		}
	}

	private class Cluster {
		public static final int ACTIVE_STANDBY = 1;
		public static final int LOAD_BALANCING = 2;

		public int mType = ACTIVE_STANDBY;
		public List<AddressPort> mAddressPorts = new ArrayList<AddressPort>();
		public int mTurn = 0;
	}

	/**
	 * Keyed by the lower-cased URL. The parsed Cluster, including its mTurn, is shared by every
	 * connect with that URL.
	 */
	private static HashMap<String, Cluster> CLUSTER_CONFIGURATIONS = new HashMap<String, Cluster>();
}
