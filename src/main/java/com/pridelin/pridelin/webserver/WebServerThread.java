/*
 * Runs a small HTTP server on the loopback address at port 5755. run binds the socket and builds
 * an HttpService with standard response interceptors, routing every path to
 * DownloadRequestHandler. It then accepts connections in a loop and hands each one to its own
 * daemon ConnectionWorker. stopServer, called from another thread, clears the running flag and
 * closes the socket, so the blocked accept throws and run exits.
 */
package com.pridelin.pridelin.webserver;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public final class WebServerThread extends Thread {

	private int port = 5755;
	private Context context;
	/**
	 * Both fields are volatile because stopServer runs on a different thread from run.
	 */
	private volatile boolean bIsRunning = false;
	private volatile ServerSocket activeServerSocket;

	public WebServerThread(Context context) {
		super();
		this.context = context;
	}

	public void stopServer() {
		this.bIsRunning = false;
		// Copied to a local so the null check and the close act on the same reference.
		ServerSocket s = this.activeServerSocket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException ignore) {
			}
		}
	}

	@Override
	public void run() {

		ServerSocket serverSocket = null;
		try {
			// InetAddress.getByName(null) returns the loopback address, so only processes on the
			// device can connect; up to 50 pending connections queue.
			serverSocket = new ServerSocket(port, 50, InetAddress.getByName(null));
			activeServerSocket = serverSocket;

			BasicHttpProcessor httpproc = new BasicHttpProcessor();
			httpproc.addInterceptor(new ResponseDate());
			httpproc.addInterceptor(new ResponseServer());
			httpproc.addInterceptor(new ResponseContent());
			httpproc.addInterceptor(new ResponseConnControl());

			HttpService httpService = new HttpService(httpproc,
					new DefaultConnectionReuseStrategy(),
					new DefaultHttpResponseFactory());

			HttpParams params = new BasicHttpParams();
			// A connection idle for 5000 ms times out, which ends its ConnectionWorker; Nagle's
			// algorithm is off and every reply names a fixed origin server.
			params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
					.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,
							8 * 1024)
					.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
					.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
					.setParameter(CoreProtocolPNames.ORIGIN_SERVER,
							"WebServer/1.1");
			httpService.setParams(params);

			HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
			// The "*" pattern routes every request URI to the single download handler.
			registry.register("*", new DownloadRequestHandler(context));
			httpService.setHandlerResolver(registry);

			bIsRunning = true;
			// The flag is checked only between accepts; a blocked accept ends only when stopServer
			// closes the socket.
			while (bIsRunning && !Thread.interrupted()) {
				final Socket socket = serverSocket.accept();

				DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
				try {
					// A socket that fails to bind is closed and skipped, keeping the accept loop
					// running.
					conn.bind(socket, params);
				} catch (IOException e) {
					e.printStackTrace();
					try {
						socket.close();
					} catch (IOException ignore) {
					}
					continue;
				}
				Thread t = new ConnectionWorker(httpService, conn);
				// Daemon workers do not keep the process alive on their own.
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// Any IOException from binding or accept, including the one caused by stopServer
			// closing the socket, ends the server.
			bIsRunning = false;
			e.printStackTrace();
		} finally {
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException ignore) {
				}
			}
		}
	}
}
