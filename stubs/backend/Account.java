/*
 * The back end's account part (stand-in for my.portal.example's service/user/*): account login checked against
 * the users of stubs/data/users.json (the password compared in the form the app sends it), third-party login by
 * openid, binding a nickname to a new third-party user (kept in memory), and logout; and the two web pages the
 * app opens in its web view: registering (pridelin/reg/, a new account kept in memory, handed to the app through
 * its JS bridge window.wst.loginSucces) and setting a forgotten password anew (pridelin/findpwd/).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Account implements BackEnd.Area {
	/** The users, for the gift part to tell whose a claim is (the same server holds both). */
	static Account current;

	final List<JSONObject> users = new ArrayList<JSONObject>();

	Account(BackEnd backEnd) throws IOException, JSONException {
		JSONArray array = new JSONArray(BackEnd.read(backEnd.dataDir + "/users.json"));
		for (int i = 0; i < array.length(); i++) {
			users.add(array.getJSONObject(i));
		}
		current = this;
	}

	@Override
	public synchronized Object answer(BackEnd.Request r) throws JSONException {
		String path = r.path;
		if (path.equals("/service/user/checkLogin2")) {
			String username = r.params.get("username");
			JSONObject user = find("username", username);
			if (user == null || user.getString("password").isEmpty()
					|| !sameSecret(r.params.get("password"), username, user.getString("password"))) {
				return failure(10001, "用户名或密码错误");
			}
			return login(user);
		}
		if (path.equals("/service/user/userinfobyopenid/")) {
			JSONObject user = find("openid", r.params.get("openid"));
			// no user with this openid yet: the app asks for a nickname and binds it
			return user == null ? failure(10010, "用户不存在，请设置昵称") : login(user);
		}
		if (path.equals("/service/user/binding2/")) {
			String openid = r.params.get("openid");
			String nickname = r.params.get("username");
			if (openid == null || openid.isEmpty() || nickname == null || nickname.trim().isEmpty()) {
				return failure(10012, "参数错误");
			}
			if (find("nickname", nickname) != null || find("username", nickname) != null) {
				return failure(10011, "昵称已被使用");
			}
			JSONObject user = find("openid", openid);
			if (user == null) {
				user = add(nickname, "", nickname, value(r, "gender", "U"), value(r, "avatar", ""), openid);
			}
			return login(user);
		}
		if (path.startsWith("/pridelin/reg/")) {
			r.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			String username = value(r, "username", "").trim();
			String password = value(r, "password", "");
			String nickname = value(r, "nickname", "").trim();
			if (!r.method.equals("POST")) {
				return registerForm("");
			}
			if (username.isEmpty() || password.isEmpty() || nickname.isEmpty()) {
				return registerForm("请填写用户名、密码和昵称");
			}
			if (find("username", username) != null || find("nickname", nickname) != null) {
				return registerForm("用户名或昵称已被使用");
			}
			// the password is kept as typed, as for the other accounts: the login check encrypts it to compare
			JSONObject user = add(username, password, nickname, "U", "", "");
			return page("注册成功", "<p>注册成功</p><script>window.wst.loginSucces(JSON.stringify(" + login(user)
					+ "));</script>");
		}
		if (path.startsWith("/pridelin/findpwd/")) {
			r.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			String username = value(r, "username", "").trim();
			String password = value(r, "password", "");
			if (!r.method.equals("POST")) {
				return passwordForm("");
			}
			if (username.isEmpty() || password.isEmpty()) {
				return passwordForm("请填写用户名和新密码");
			}
			JSONObject user = find("username", username);
			if (user == null) {
				return passwordForm("用户不存在");
			}
			user.put("password", password);
			return page("找回密码", "<p>密码已重置，请用新密码登录</p>");
		}
		if (path.equals("/service/user/mobilelogout")) {
			// The app keeps no server session beyond its own prefs (its requests carry the uid each time), and
			// its logout request names no one: the server just acknowledges it.
			return new JSONObject().put("errno", 0).put("errmsg", "").toString();
		}
		return null;
	}


	/** The user whose uid, sent as DesEncryptor.encrypt(imei, uid) (Base64), is encrypted, or null. */
	synchronized JSONObject userByUid(String imei, String encrypted) throws JSONException {
		if (imei == null || encrypted == null) {
			return null;
		}
		for (JSONObject user : users) {
			if (sameSecret(encrypted, imei, user.getString("uid"))) {
				return user;
			}
		}
		return null;
	}

	private JSONObject find(String key, String value) throws JSONException {
		for (JSONObject user : users) {
			if (value != null && !value.isEmpty() && value.equals(user.optString(key))) {
				return user;
			}
		}
		return null;
	}

	/** A new account, kept with the others (in memory). */
	private JSONObject add(String username, String password, String nickname, String gender, String avatar,
			String openid) throws JSONException {
		JSONObject user = new JSONObject().put("uid", String.valueOf(10001 + users.size())).put("username", username)
				.put("password", password).put("nickname", nickname).put("gender", gender).put("email", "")
				.put("emailverify", 0).put("mobile", "").put("mobileverify", 0).put("avatar", avatar)
				.put("openid", openid).put("claims", new JSONArray());
		users.add(user);
		return user;
	}

	private static String registerForm(String message) {
		return form("新用户注册", "/pridelin/reg/", message, "username", "用户名", "password", "密码", "nickname", "昵称");
	}

	private static String passwordForm(String message) {
		return form("找回密码", "/pridelin/findpwd/", message, "username", "用户名", "password", "新密码");
	}

	/** A page with a message (if any) and a form posting its fields (name, label pairs) to action. */
	private static String form(String title, String action, String message, String... fields) {
		StringBuilder html = new StringBuilder("<form method=\"post\" action=\"" + action + "\">");
		if (!message.isEmpty()) {
			html.append("<p class=\"error\">").append(message).append("</p>");
		}
		for (int i = 0; i < fields.length; i += 2) {
			html.append("<p><label>").append(fields[i + 1]).append(" <input name=\"").append(fields[i])
					.append(fields[i].equals("password") ? "\" type=\"password\">" : "\">").append("</label></p>");
		}
		return page(title, html.append("<p><button type=\"submit\">提交</button></p></form>").toString());
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	private static String value(BackEnd.Request r, String key, String fallback) {
		String v = r.params.get(key);
		return v == null ? fallback : v;
	}

	private String login(JSONObject user) throws JSONException {
		JSONObject data = new JSONObject();
		for (String key : new String[] { "uid", "username", "nickname", "email", "emailverify", "mobile",
				"mobileverify", "avatar", "gender" }) {
			data.put(key, user.get(key));
		}
		return new JSONObject().put("status", "true").put("errno", 0).put("err", 0).put("errmsg", "")
				.put("timestamp", System.currentTimeMillis() / 1000).put("data", data).toString();
	}

	private static String failure(int errno, String message) throws JSONException {
		return new JSONObject().put("status", "false").put("errno", errno).put("err", 1).put("errmsg", message)
				.put("timestamp", System.currentTimeMillis() / 1000).toString();
	}

	/**
	 * Whether sent (Base64, as the app's DesEncryptor.encrypt(key, plain) gives it) is plain encrypted the same
	 * way: the server encrypts the value it knows and compares, it decrypts nothing.
	 */
	static boolean sameSecret(String sent, String key, String plain) {
		if (sent == null || key == null) {
			return false;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede")
					.generateSecret(new DESedeKeySpec(hex.toString().getBytes(StandardCharsets.UTF_8))),
					new IvParameterSpec("foaocuen".getBytes(StandardCharsets.UTF_8)));
			byte[] expected = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			return Arrays.equals(expected, Base64.getMimeDecoder().decode(sent.trim()));
		} catch (Exception e) {
			return false;
		}
	}
}
