/*
 * Checked base exception for download failures, carrying only a message.
 */
package com.pridelin.pridelin.download.exception;

public class DownloadException extends Exception {

	public DownloadException(String msg) {
		super(msg);
	}

}
