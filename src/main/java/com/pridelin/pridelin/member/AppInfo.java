/*
 * Holds one game listing. fromJson builds it from server JSON, fillDetail later adds the intro and
 * screenshot URLs, and writeToParcel flattens it so it can travel in Intent extras and fragment
 * arguments. The download and favourite fields are not read from JSON here.
 */
package com.pridelin.pridelin.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class AppInfo implements Parcelable {

	public long id;
	
	public String title;    //游戏名称
	public float rate;      //游戏评分
	public int type;        //游戏类型
	public String beta;
	public String apkUrl;   //下载地址
	public String thumbnail;    //游戏图片
	public boolean selected = false;
	
	public String intro;
	public ArrayList smallPictures = new ArrayList();
	public ArrayList pictures = new ArrayList();

	public long totalBytes;
	public long downloadedBytes;
	public int status;
	public boolean favorite;
	
	public boolean isWeb;
	public String murl;

	// list rows of the other version's screens: a section header row, the app's name and source, the
	// state of its downloaded package (101: downloaded) and whether it is a favourite
	public boolean isHeader;
	public String name;
	public int source;
	public int apkStatus;
	public boolean favorited;
	
	/**
	 * Every key must be present. JsonObject.get returns null for a missing key, so the chained
	 * getter then throws NullPointerException.
	 */
	public static AppInfo fromJson(JsonObject json) {
		AppInfo app = new AppInfo();
		
		app.title = json.get("title").getAsString();
		app.thumbnail = json.get("thumbnail").getAsString();
		app.id = json.get("serverid").getAsLong();
		app.rate = json.get("rate").getAsFloat();
		app.apkUrl = json.get("apkurl").getAsString();
		app.beta = json.get("beta").getAsString();
		app.type = json.get("type").getAsInt();
		// "isweb" is an int flag: 0 gives false, and any other value, such as 2, gives true.
		app.isWeb = json.get("isweb").getAsInt() != 0;
		app.murl = json.get("murl").getAsString();
		
		return app;
	}
	
	/**
	 * Adds to the existing picture lists instead of replacing them, and overwrites murl with the
	 * value from the detail JSON.
	 */
	public static void fillDetail(AppInfo app, JsonObject json) {
		app.intro = json.get("intro").getAsString();
		JsonArray pics = json.get("pic").getAsJsonArray();
		app.murl = json.get("murl").getAsString();
		int len = pics.size();
		for (int i = 0; i < len; i++) {
			JsonObject item = pics.get(i).getAsJsonObject();
			String smallUrl = item.get("small_picture").getAsString();
			String bigUrl = item.get("picture").getAsString();
			// A pair is kept only when both URLs are non-empty. smallPictures and pictures
			// therefore always grow together, and index i in one matches index i in the other,
			// which DetailFragment's screenshot loop relies on.
			if (!TextUtils.isEmpty(smallUrl) && !TextUtils.isEmpty(bigUrl)) {
				app.smallPictures.add(smallUrl);
				app.pictures.add(bigUrl);
			}
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out in a fixed order, with booleans written as 1 or 0 ints. The creator that
		// rebuilds the object has to read them back in exactly this order.
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeFloat(rate);
		dest.writeInt(type);
		dest.writeString(beta);
		dest.writeString(apkUrl);
		dest.writeString(thumbnail);
		dest.writeInt(selected ? 1 : 0);

		dest.writeString(intro);
		dest.writeStringList(smallPictures);
		dest.writeStringList(pictures);
		
		dest.writeLong(totalBytes);
		dest.writeLong(downloadedBytes);
		dest.writeInt(status);
		dest.writeInt(favorite ? 1 : 0);
		dest.writeInt(isWeb ? 1 : 0);
		
		dest.writeString(murl);
	}
	
	/**
	 * Android looks up this static field by name to recreate an AppInfo from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AppInfoCreator();
}
