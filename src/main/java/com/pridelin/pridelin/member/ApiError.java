/*
 * Plain holder for an API error's numeric code, message and detail text.
 */
package com.pridelin.pridelin.member;

public final class ApiError {

	public int code;
	public String message;
	public String detail;
}
