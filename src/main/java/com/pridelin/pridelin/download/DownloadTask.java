/*
 * Downloads one URL into a ".tmp" file on a background AsyncTask thread and reports start,
 * progress, completion or an error code to a DownloadTaskListener. doInBackground runs
 * runDownload, which calls connectAndDownload. That method checks connectivity and the Wi-Fi-only
 * setting, follows 301/302 redirects, and accepts only APK or octet-stream content or a URL ending
 * in .apk. It then resumes an existing temp file with a Range request and checks free storage.
 * Bytes pass through copyStream into a ProgressFile, whose writes publish progress back to
 * onProgressUpdate on the main thread, and onPostExecute renames the temp file on success.
 */
package com.pridelin.pridelin.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.pridelin.pridelin.download.exception.AbortException;
import com.pridelin.pridelin.download.exception.DownloadException;
import com.pridelin.pridelin.download.exception.NoMemoryException;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public final class DownloadTask extends
		AsyncTask<Object, Integer, Long> {
	private Context context;
	private String url;
	private File targetFile;
	private File tempFile;
	private URL parsedUrl;
	private RandomAccessFile outputFile;
	/**
	 * Bytes written in the current session, set only in onProgressUpdate from the count
	 * ProgressFile publishes; copyStream reads it for the speed figure.
	 */
	private long sessionBytes;
	private HttpGet request;
	private HttpResponse response;
	/**
	 * Length of the temp file when a Range request was sent; zero when starting fresh or when the
	 * server answered 200 and the temp file was dropped.
	 */
	private long resumeOffset;
	private long totalSize;
	private AndroidHttpClient httpClient;
	private long percent;
	private DownloadTaskListener listener;
	private long startTime;
	private long elapsedTime;
	private long speed;
	private long lastSpeedTime = 0;
	private long lastSpeedBytes = 0;
	/**
	 * Stays -1 on success; runDownload sets 0 to 6 by exception type and onPostExecute treats any
	 * other value as failure.
	 */
	private int errorCode = -1;
	private boolean cancelled = false;
	private boolean notifyDisabled = false;
	String fileName;

	/**
	 * The URL is parsed first, so a MalformedURLException is thrown before any directory is made.
	 * Without fileName, the name is the last segment of the URL path, e.g. "/files/game.apk" gives
	 * target "game.apk" and temp "game.apk.tmp"; mkdir creates only the last directory level.
	 */
	public DownloadTask(Context context2, String url, String filePath,
			String fileName, DownloadTaskListener listener)
			throws MalformedURLException {
		super();
		this.url = url;
		parsedUrl = new URL(url);
		this.listener = listener;
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (fileName != null) {
			targetFile = new File(filePath, fileName);
			tempFile = new File(filePath, fileName + ".tmp");
		} else {
			String name = new File(parsedUrl.getFile()).getName();
			targetFile = new File(filePath, name);
			tempFile = new File(filePath, name + ".tmp");
		}
		this.context = context2;
		this.fileName = fileName;
	}

	/**
	 * Appends the response body to outputFile in 10240-byte chunks and returns the bytes written
	 * in this call, or -1 if either argument is null. Between chunks it refreshes the speed,
	 * throws NetworkErrorException when connectivity drops and throws ConnectTimeoutException
	 * after more than 30000 ms at zero speed; the cancelled flag is read before each chunk.
	 */
	private synchronized int copyStream(InputStream inputStream,
			RandomAccessFile outputFile) throws IOException, NetworkErrorException {
		if (inputStream == null || outputFile == null) {
			return -1;
		}
		int result = 0;
		byte temp[] = new byte[10240];
		int n;
		InputStream bufferedStream = new BufferedInputStream(inputStream, 10240);
		try {
			// Seeking to the current length makes a resumed download append after the bytes
			// already in the temp file.
			outputFile.seek(outputFile.length());
			lastSpeedTime = System.currentTimeMillis();
			lastSpeedBytes = 0;
			long timeOutCount = -1;
			while (!cancelled && (n = bufferedStream.read(temp, 0, 10240)) != -1) {
				synchronized (outputFile) {
					// calculate speed
					long currT = System.currentTimeMillis();
					// The first pass seeds speed with sessionBytes; later, once a second has
					// passed, speed is the byte delta per second, e.g. 200000 to 500000 bytes over
					// 1.5 s gives 200000 B/s. sessionBytes only moves when onProgressUpdate runs,
					// so speed lags the writes.
					if (lastSpeedBytes == 0) {
						lastSpeedBytes = sessionBytes;
						speed = lastSpeedBytes;
					} else {
						if ((currT - lastSpeedTime) >= 1000) {
							float seconds = (currT - lastSpeedTime) / 1000.0f;
							long currS = sessionBytes;
							speed = (long) ((currS - lastSpeedBytes) / seconds);
							lastSpeedTime = currT;
							lastSpeedBytes = currS;
						}
					}
					outputFile.write(temp, 0, n);
					result += n;
				}
				// check network
				if (!AppUtils.isNetworkAvailable(context)) {
					throw new NetworkErrorException("Network blocked.");
				}
				// abort when the speed stays at zero for more than 30 seconds
				if (speed == 0) {
					// timeOutCount holds the moment speed was first seen at zero; any nonzero
					// speed resets it to -1.
					if (timeOutCount <= 0) {
						timeOutCount = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis() - timeOutCount > 30000) {
							throw new org.apache.http.conn.ConnectTimeoutException(
									"connection time out.");
						}
					}
				} else {
					if (timeOutCount > 0)
						timeOutCount = -1;
				}
			}
		} finally {
			// Nulling httpClient after closing it keeps runDownload's finally block from closing
			// it a second time.
			httpClient.close();
			httpClient = null;
			outputFile.close();
			bufferedStream.close();
			inputStream.close();
		}
		return result;
	}
	/**
	 * Returns the value of the last header in the array, "nohead" for a null array and an empty
	 * string for an empty one.
	 */
	private static String lastHeaderValue(Header headers[]) {
		String value = "";
		if (headers == null) {
			value = "nohead";
		} else {
			for (Header h : headers)
				value = h.getValue();
		}
		return value;
	}
	/**
	 * Reissues GET requests, each to the last "location" header, until the status is neither 301
	 * nor 302; request and response are left holding the final exchange for connectAndDownload to
	 * read.
	 */
	private void followRedirects(String url) throws IOException {
		do {
			request = new HttpGet(url);
			response = httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status == 302 || status == 301) {
				Header[] headers = response.getHeaders("location");
				for (Header h : headers)
					url = h.getValue();
			} else {
				break;
			}
		} while (true);
	}

	/**
	 * Maps failures to errorCode: 0 socket timeout, 1 network, 5 other socket error, 2 abort, 3 no
	 * storage, 4 other I/O, 6 anything else; the result stays -1 unless the download finished. The
	 * I/O subclasses must be caught above IOException to be reached, and the 30-second stall from
	 * copyStream, a ConnectTimeoutException, lands in the IOException branch as code 4.
	 */
	private Long runDownload() {
		Long result = -1L;
		try {
			result = connectAndDownload();
		} catch (SocketTimeoutException e2) {
			errorCode = 0;
		} catch (NetworkErrorException e) {
			errorCode = 1;
		} catch (SocketException e) {
			errorCode = 5;
		} catch (AbortException e) {
			errorCode = 2;
		} catch (NoMemoryException e5) {
			errorCode = 3;
			Log.e("tag", "tree  No Memory Excption...");
		} catch (OutOfMemoryError e7) {
		} catch (IOException ioex) {
			errorCode = 4;
		} catch (Exception e) {
			errorCode = 6;
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return result;
	}

	private synchronized long connectAndDownload()
			throws IOException, NetworkErrorException, DownloadException {
		// Connectivity and the Wi-Fi-only preference are checked before any client is created;
		// both failures end as error code 1.
		if (!AppUtils.isNetworkAvailable(context)) {
			throw new NetworkErrorException("Network blocked.");
		}
		if (!AppUtils.isWifiConnected(context) && AppUtils.isWifiOnly(context)) {
			throw new NetworkErrorException("Network blocked.");
		}
		httpClient = AndroidHttpClient.newInstance("DownloadTask", context);
		request = new HttpGet(url);
		response = httpClient.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// After a redirect, the status is read again below from the final response left by
		// followRedirects.
		if (status == 302 || status == 301) {
			String  str = "";
			Header headerArr[] = response.getHeaders("location");
			for (Header h : headerArr) {
				str = h.getValue();
			}
			followRedirects(str);
		}
		status = response.getStatusLine().getStatusCode();
		if (status < 200 || status >= 300) {
			throw new IOException("HTTP status " + status);
		}
		String filetype = lastHeaderValue(response.getHeaders("Content-Type"));
		// The .apk suffix test uses the original url field, not the redirect target.
		if (filetype.contains("application/vnd.android.package-archive")
				|| filetype.contains("application/octet-stream")
				|| url.endsWith(".apk")) {
		} else {
			throw new IOException("不是是apk 链接");
		}
		// totalSize keeps the full length from this first response even when a Range request
		// follows; a missing Content-Length gives -1.
		totalSize = response.getEntity().getContentLength();
		// Resumes only when the sizes differ and a temp file exists: a 4096-byte temp file sends
		// "bytes=4096-" on the same request object, so the Range goes to the redirect target.
		if (totalSize != targetFile.length()) {
			if (tempFile.exists()) {
				request.addHeader("Range", "bytes=" + tempFile.length() + "-");
				resumeOffset = tempFile.length();
				httpClient.close();
				httpClient = AndroidHttpClient.newInstance("DownloadTask",
						context);
				response = httpClient.execute(request);
				status = response.getStatusLine().getStatusCode();
				// A 200 means the server ignored the range, so the download starts over from zero;
				// 206 and 416 are accepted as they are.
				if (status == 200) {
					resumeOffset = 0;
					tempFile.delete();
				} else if (status != 206 && status != 416) {
					throw new IOException("HTTP status " + status);
				}
			}
		}
		long sdavailBlock = StorageUtils.getAvailableBytes();
		// Only the bytes still missing must fit; an unknown size of -1 makes the difference
		// negative and always passes.
		if ((totalSize - tempFile.length()) > sdavailBlock) {
			throw new NoMemoryException("SD card no memory.");
		}
		outputFile = new ProgressFile(this, tempFile, "rw");
		// Two values tell onProgressUpdate to set totalSize rather than count bytes.
		publishProgress(0, (int) totalSize);
		InputStream input = response.getEntity().getContent();
		int read = copyStream(input, outputFile);
		// Success needs resumeOffset plus this session's bytes to equal the full size, e.g. 4096 +
		// 5904 = 10000; an unknown size or cancellation skips the check.
		if (this.resumeOffset + read == this.totalSize || totalSize == -1
				|| cancelled) {
		} else {
			throw new IOException("Download incomplete: " + read + " != "
					+ totalSize);
		}
		return Long.valueOf(read);
	}

	// lets ProgressFile report written bytes through the protected publishProgress
	void reportProgress(Integer... values) {
		publishProgress(values);
	}

	public final String getUrl() {
		return url;
	}

	public final long getPercent() {
		return percent;
	}

	public final long getDownloadedBytes() {
		// resumeOffset is added because sessionBytes counts only bytes written by this run's
		// ProgressFile.
		return sessionBytes + resumeOffset;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	@Override
	protected final Long doInBackground(Object objs[]) {
		return runDownload();
	}

	public final long getSpeed() {
		return speed;
	}

	public final void disableNotify() {
		notifyDisabled = true;
	}

	@Override
	public final void onCancelled() {
		super.onCancelled();
		cancelled = true;
	}

	@Override
	protected final void onPostExecute(Long result) {
		// Any error, cancellation or -1 result goes to onError, unless disableNotify was called.
		if ((result == -1) || cancelled || errorCode != -1) {
			if (listener != null && !notifyDisabled) {
				listener.onError(this, errorCode);
			}
			return;
		}
		// The temp file is renamed to the target path plus ".apk", e.g. target "/dir/game" becomes
		// "/dir/game.apk".
		String filePath = targetFile.toString() + ".apk";
		tempFile.renameTo(new File(filePath));
		if (listener != null) {
			listener.onComplete(this);
		}
		Log.e("tag", "tree this is result size:" + result);
	}

	@Override
	protected final void onPreExecute() {
		startTime = System.currentTimeMillis();
		if (listener != null) {
			listener.onStart(this);
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... objs) {
		Integer ints[] = objs;
		// Two values come from connectAndDownload and carry the total size; one value comes from
		// ProgressFile and carries session bytes.
		if (ints.length > 1) {
			totalSize = ints[1].intValue();
		} else {
			elapsedTime = System.currentTimeMillis() - startTime;
			sessionBytes = ints[0].intValue();
			if (totalSize > 0) {
				// Percent covers resumed bytes too: 4096 resumed plus 904 new of 10000 gives 50.
				percent = ((sessionBytes + resumeOffset) * 100L / totalSize);
			}
			if (listener != null) {
				listener.onProgress(this);
			}
		}
	}

}
