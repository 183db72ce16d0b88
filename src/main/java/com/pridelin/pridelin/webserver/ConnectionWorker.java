/*
 * Serves each request on one accepted HTTP connection by calling the shared HttpService repeatedly
 * until the thread is interrupted or the connection closes, then shuts the connection down.
 */
package com.pridelin.pridelin.webserver;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpService;

public final class ConnectionWorker extends Thread {

	private final HttpService httpservice;
	private final HttpServerConnection conn;

	public ConnectionWorker(final HttpService httpservice,
			final HttpServerConnection conn) {
		super();
		this.httpservice = httpservice;
		this.conn = conn;
	}

	@Override
	public void run() {
		BasicHttpContext context = new BasicHttpContext();
		try {
			// Each pass handles one request, so a keep-alive client is served request after
			// request; end of stream, read timeouts and protocol errors leave the loop through the
			// empty catches, and finally then shuts the connection.
			while (!Thread.interrupted() && this.conn.isOpen()) {
				this.httpservice.handleRequest(this.conn, context);
			}
		} catch (ConnectionClosedException e) {
		} catch (IOException e) {
		} catch (HttpException e) {
		} finally {
			try {
				this.conn.shutdown();
			} catch (IOException ignore) {
			}
		}
	}
}
