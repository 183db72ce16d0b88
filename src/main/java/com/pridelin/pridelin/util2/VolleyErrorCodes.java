/*
 * Maps a Volley request error to one of the integer codes in the public static fields by testing
 * the error's class in a fixed order.
 */
package com.pridelin.pridelin.util2;

public final class VolleyErrorCodes {
	
	public static int noConnectionCode=100;
	public static int serverCode=101;
	public static int parseCode=102;
	public static int timeoutCode=103;
	public static int otherCode=104;
	
	
	/**
	 * The first matching class test decides the code; an error that matches none of the tested
	 * classes gets serverCode.
	 */
	public static int getErrorCode(com.android.volley.VolleyError error){
		if(com.android.volley.AuthFailureError.class.isInstance(error)){
			return otherCode;
		}else if(com.android.volley.NetworkError.class.isInstance(error)){
			return serverCode;
		}else if(com.android.volley.ParseError.class.isInstance(error)){
			return parseCode;
		}else if(com.android.volley.ServerError.class.isInstance(error)){
			return serverCode;
		}else if(com.android.volley.TimeoutError.class.isInstance(error)){
			return timeoutCode;
		}
		return serverCode;
	}
	
}
