/*
 * Abort exception with no message; runDownload maps it to error code 2.
 */
package com.pridelin.pridelin.download.exception;

public final class AbortException extends DownloadException {
	protected AbortException() {
		super(null);
	}
}
