package com.pelmenix.gss.driver;

import com.pelmenix.gss.ErrorConstants;
import com.pelmenix.gss.GSSConstants;
import com.pelmenix.gss.jdbc.driver.IGSSNetworkSchema;
import com.pelmenix.gss.jdbc.driver.IGSSNetworkStatement;
import com.pelmenix.gss.jdbc.driver.IGSSPathResultSet;
import com.pelmenix.gss.jdbc.driver.IGSSResultSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.SQLException;

/**
 * 교통망 관련 질의를 서버에 전달하기 위한 Statement 클래스이다.<br>
 * 
 */
public class GSSNetworkStatement extends BaseStatement implements IGSSNetworkStatement {

	/**
	 * GSSNetworkStatement 객체를 생성한다.
	 * 
	 * @param producer
	 *            Statement 객체를 생성한 Connection 객체
	 * @param connectionID
	 *            Statement 객체의 번호
	 * @param socket
	 *            서버와 연결된 소켓
	 * @param legacySocket
	 *            레거시 소켓 사용 여부
	 * @param ioBuffering
	 *            입출력 버퍼링 여부
	 * @param defaultFetchSize
	 *            기본 Fetch 크기
	 * @throws SQLException
	 */
	@Deprecated
	protected GSSNetworkStatement(GSSConnection producer, int connectionID, Socket socket, boolean legacySocket, boolean ioBuffering, int defaultFetchSize) throws SQLException {
		this(producer, connectionID, socket, legacySocket, ioBuffering, defaultFetchSize, null);
	}

	/**
	 * GSSNetworkStatement 객체를 생성한다.
	 * 
	 * @param producer
	 *            Statement 객체를 생성한 Connection 객체
	 * @param connectionID
	 *            Statement 객체의 번호
	 * @param socket
	 *            서버와 연결된 소켓
	 * @param legacySocket
	 *            레거시 소켓 사용 여부
	 * @param ioBuffering
	 *            입출력 버퍼링 여부
	 * @param defaultFetchSize
	 *            기본 Fetch 크기
	 * @param encoding
	 *            문자열 인코딩 방식
	 * @throws SQLException
	 */
	protected GSSNetworkStatement(GSSConnection producer, int connectionID, Socket socket, boolean legacySocket, boolean ioBuffering, int defaultFetchSize, String encoding)
			throws SQLException {
		super(producer, connectionID, socket, legacySocket, ioBuffering, defaultFetchSize, encoding);
	}

	/**
	 * 교통망 이름에 해당하는 교통망 스키마 정보를 조회해오는 명령을 서버에 전달한다. <br>
	 * 만약, 명령이 실행되어 조회결과가 나올 경우 그 조회결과를 반환한다.<br>
	 * 
	 * @param name
	 *            교통망 이름
	 * @return 교통망 스키마 정보
	 */
	@Override
	public IGSSNetworkSchema queryNetworkSchema(String name) throws SQLException {
		try {
			ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
			GSSDataWriter.writeString(name, fEncoding, arrayStream);
			// The reply starts with a 4-byte int. A negative value means an error description
			// follows; otherwise the marker bytes G, N, I, S follow, then the schema.
			sendRequest(GSSConstants.REQUEST_NETWORK_SCHEMA, arrayStream.toByteArray());
			int reply = GSSDataReader.readInt(fInput);
			if(reply < 0)
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			else {
				// The || chain stops at the first mismatching byte, leaving the rest of the marker
				// unread. End of stream (-1) also counts as a mismatch.
				if(fInput.read() != 'G' || fInput.read() != 'N' || fInput.read() != 'I' || fInput.read() != 'S')
					throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
				return GSSNetworkSchema.readFrom(fInput, fEncoding);
			}
		} catch(IOException e) {
			// No cause is attached, so copying the IOException's stack trace keeps the place where
			// the I/O failed. Every broken-connection case in this class uses vendor code -10000.
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	/**
	 * 교통망 이름 목록을 조회해오는 명령을 서버에 전달한다.<br>
	 * 만약, 명령이 실행되어 조회결과가 나올 경우 그 조회결과 교통망 이름 목록을 반환한다.<br>
	 * 
	 * @return 교통망 이름 목록
	 */
	@Override
	public String[] getAllNetworkNames() throws SQLException {
		if(fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}

		try {
			// This request has no payload. The reply is the marker, then a count and that many
			// names.
			sendRequest(GSSConstants.REQUEST_ALL_NETWORKS, null);
			int reply = GSSDataReader.readInt(fInput);
			if(reply < 0)
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			else {
				if(fInput.read() == 'G' && fInput.read() == 'N' && fInput.read() == 'I' && fInput.read() == 'S') {
					int num = GSSDataReader.readInt(fInput);
					String[] result = new String[num];
					for(int cnt = 0; cnt < num; cnt++)
						result[cnt] = GSSDataReader.readString(fInput, fEncoding);
					return result;
				} else
					throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
			}
		} catch(IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	@Override
	public IGSSPathResultSet executePathQuery(String sql) throws SQLException {

		if(fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		try {
			ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
			GSSDataWriter.writeString(sql, fEncoding, arrayStream);
			// Path, statistics and update queries all send request code 1052 with the SQL text;
			// they differ only in how the reply is read.
			sendRequest(GSSConstants.REQUEST_EXECUTE_NML, arrayStream.toByteArray());
			int reply = GSSDataReader.readInt(fInput);
			if(reply < 0)
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			else {
				if(fInput.read() != 'G' || fInput.read() != 'N' || fInput.read() != 'I' || fInput.read() != 'S')
					throw new SQLException(SqlMessages.getMessage("INVALID_RESPONSE_STREAM"));
				// The path result set reads the whole reply from the stream in its constructor.
				return new GSSPathResultSet(fInput, fOutput, fEncoding);
			}
		} catch(IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	@Override
	public IGSSResultSet executeStatsQuery(String sql) throws SQLException {
		if(fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		try {
			ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
			GSSDataWriter.writeString(sql, fEncoding, arrayStream);
			sendRequest(GSSConstants.REQUEST_EXECUTE_NML, arrayStream.toByteArray());
			int reply = GSSDataReader.readInt(fInput);
			if(reply < 0)
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			else {
				// No marker is checked here; the result set reads straight after the reply int.
				return new GSSResultSet(this, fInput, fOutput, fEncoding);
			}
		} catch(IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		if(fIsClosed) {
			throw new SQLException(SqlMessages.getMessage("CLOSED_STATEMENT"));
		}
		try {
			ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
			GSSDataWriter.writeString(sql, fEncoding, arrayStream);
			sendRequest(GSSConstants.REQUEST_EXECUTE_NML, arrayStream.toByteArray());
			int reply = GSSDataReader.readInt(fInput);
			if(reply < 0)
				throw GSSSQLException.generateSQLException(fInput, fEncoding);
			else {
				// A non-negative reply is returned as the update count.
				return reply;
			}
		} catch(IOException e) {
			SQLException se = new SQLException(SqlMessages.getMessage("ABNORMAL_CONNECTION"), null, ErrorConstants.AbnormalConnection);
			se.setStackTrace(e.getStackTrace());
			throw se;
		}
	}
}
