/*
 * Answers each HTTP request with a callback-wrapped script. buildResponse parses the query string
 * of the request URI. When a url parameter of two or more characters is present, it fills a
 * GameInfo, starts MainActivity with it aimed at the download manager, and returns the callback
 * invoked with {"err":0}. handle sends that text as the body with status 200.
 */
package com.pridelin.pridelin.webserver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.member.GameInfo;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadRequestHandler implements HttpRequestHandler {

	private Context context;

	public DownloadRequestHandler(Context context) {
		this.context = context;
	}

	private String buildResponse(String uri) {

		// The last '?'-separated piece is taken as the query, and a URI without '?' uses the whole
		// URI; for example "/x?url=ab&callback=f" gives the options "url=ab" and "callback=f".
		String[] targets = uri.split("\\?");
		String callback = null;
		String[] options = targets[targets.length - 1].split("&");
		String size = null;
		String packagename = null;
		String versioncode = null;
		String version = null;
		String name = null;
		String icon = null;
		String url = null;
		for (int i = 0; i < options.length; i++) {
			// Limit 2 keeps any further '=' inside the value, so "name=a=b" yields key "name" and
			// value "a=b".
			String[] opts = options[i].split("=", 2);
			if (opts.length < 2) {
				// parameter without a value
				continue;
			}
			try {
				// Values are percent-decoded as UTF-8 before matching. Names match
				// case-insensitively, and a later duplicate of a name overwrites the earlier
				// value.
				opts[1] = URLDecoder.decode(opts[1], "UTF-8");
			} catch (IOException e) {
				continue;
			}
			if (opts[0].equalsIgnoreCase("url")) {
				url = opts[1].replace("\"", "");
			} else if (opts[0].equalsIgnoreCase("shorturl")) {
				// shorturl is accepted but not used
			} else if (opts[0].equalsIgnoreCase("callback")) {
				// Only word characters, '$' and '.' survive in the callback, so "cb(1)" becomes
				// "cb1"; with no callback parameter, string concatenation prints it as "null" in
				// the reply.
				callback = opts[1].replaceAll("[^\\w$.]", "");
			} else if (opts[0].equalsIgnoreCase("icon")) {
				icon = opts[1].replace("\"", "");
			} else if (opts[0].equalsIgnoreCase("name")) {
				name = opts[1].replace("\"", "");
			} else if (opts[0].equalsIgnoreCase("packagename")) {
				packagename = opts[1].replace("\"", "");
			} else if (opts[0].equalsIgnoreCase("version")) {
				version = opts[1].replace("\"", "");
			} else if (opts[0].equalsIgnoreCase("versioncode")) {
				versioncode = opts[1];
			} else if (opts[0].equalsIgnoreCase("size")) {
				size = opts[1];
			}
		}
		JSONObject result = new JSONObject();
		try {
			result.put("err", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// With no url, or one shorter than two characters, nothing is started and the body is
		// empty.
		if (url != null && url.length() >= 2) {
			GameInfo ti = new GameInfo();
			ti.address = url;
			ti.icon = icon;
			ti.gameName = name;
			ti.packageName = packagename;
			ti.version = version;
			try{
				// A missing or non-numeric versioncode makes parseInt throw, and versionCode is
				// then left unassigned here.
				ti.versionCode = Integer.parseInt(versioncode);
			}catch(Exception e){
				
			}
			ti.sizeString = size;
			if (!TextUtils.isEmpty(ti.address)) {
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				intent.putExtra("target", "down_manager");
				intent.putExtra("task_info", ti);
				// startActivity from a Context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			return callback +"("+result.toString()+");";
		} else {
			return "";
		}
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {

		String uri = request.getRequestLine().getUri();
		response.setStatusCode(HttpStatus.SC_OK);
		response.setEntity(new StringEntity(buildResponse(uri)));
		response.setHeader("Content-Type", "text/javascript");
		// This second setHeader replaces the first, so the reply carries "text/javascript;
		// charset=utf-8".
		response.setHeader("Content-Type", "text/javascript; charset=utf-8");
	}
}
