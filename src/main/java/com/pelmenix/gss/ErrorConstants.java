package com.pelmenix.gss;

public class ErrorConstants {
	public static final int NonException = 0;
	public static final int ExceptionOccurred = -1;

	// 공용적(GSSPeer의 예외 상황이면서 서로 다른 GSSConnection 객체가 DBMS 접속에서 문제점이 생길 때 
	//        통제할 수 없는 자원을 담은 socket connection 으로 인한 결과가 주는 에러) 
	//        DBMS 서버의 관리자 또는 사용자의 자발적인 AdaptiveGSS 접속 해제가 발생하는 경우도 속함
	public static final int AbnormalConnection = -10000;	

	/**
	 * check whether the error code is thrown by the backend DBMS or not
	 * 
	 * @param code
	 * @return true if the error code is thrown by the backend DBMS
	 */
	public static boolean isBackendDBMSErrorCode(int code) {
		// Backend DBMS codes are -6999 to -5000 inclusive: -5000 and -6999 are backend codes,
		// -7000 and -4999 are not.
		if(code <= -5000) {
			if(code > -7000)
				return true;
		}
		return false;
	}
}
