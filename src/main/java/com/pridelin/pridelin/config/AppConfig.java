package com.pridelin.pridelin.config;

/**
 * The review API's base address (the host of its appraise call in activity/EditGameCommentActivity).
 */
public class AppConfig {
	public static String baseUrl = "http://c.dev.example/";
}
