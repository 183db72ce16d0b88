/*
 * Thrown when free storage cannot hold the remaining download bytes; error code 3.
 */
package com.pridelin.pridelin.download.exception;

public final class NoMemoryException extends DownloadException {

	public NoMemoryException(String string) {
		super(string);
	}

}
