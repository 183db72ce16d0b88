/*
 * Stand-in for ShareSDK's store of a platform account. No account is ever signed in, so it holds
 * no user.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	public String getUserName() {
		return null;
	}

	public String getUserId() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
