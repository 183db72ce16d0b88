/*
 * Serializable status block of a user response, holding errno, errmsg and err, plus a reference to
 * the UserInfo that owns it.
 */
package com.pridelin.pridelin.member;

import java.io.Serializable;

public final class ApiStatus implements Serializable{

	public int errno;
	public String errmsg;
	public int err;
	
	final UserInfo owner;

	public ApiStatus(final UserInfo owner) {
		this.owner = owner;
	}
}
