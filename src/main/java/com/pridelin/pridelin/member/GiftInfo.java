package com.pridelin.pridelin.member;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.a.a.t;
import com.a.a.w;
import com.pridelin.pridelin.ctrl.AppUtils;

public class GiftInfo implements Parcelable {

    public long id;

    public String startTime;
    public String endTime;

    public String name;
    public String code;

    public int remaining;
    public int total;

    public String thumbnail;

    public int status;

    /**
     * Column names differ from field names: "retain" fills remaining, "startime" fills startTime,
     * "thumb" fills thumbnail and "title" fills name. A missing column throws
     * IllegalArgumentException.
     */
    public static GiftInfo fromCursor(Cursor c) {
        GiftInfo info = new GiftInfo();
        info.code = c.getString(c.getColumnIndexOrThrow("code"));
        info.endTime = c.getString(c.getColumnIndexOrThrow("endtime"));
        info.name = c.getString(c.getColumnIndexOrThrow("title"));
        info.id = c.getLong(c.getColumnIndexOrThrow("serverid"));
        info.remaining = c.getInt(c.getColumnIndexOrThrow("retain"));
        info.total = c.getInt(c.getColumnIndexOrThrow("total"));
        info.startTime = c.getString(c.getColumnIndexOrThrow("startime"));
        info.thumbnail = c.getString(c.getColumnIndexOrThrow("thumb"));
        info.status = c.getInt(c.getColumnIndexOrThrow("status"));

        return info;
    }

    /**
     * The server times are in seconds and are scaled to milliseconds before formatting, e.g. 60
     * becomes 60000.
     */
    public static GiftInfo fromJson(w json) {
        GiftInfo info = new GiftInfo();

        info.id = json.a("id").f();
        info.startTime = AppUtils.formatDate(json.a("startTime").f() * 1000);
        info.endTime = AppUtils.formatDate(json.a("endTime").f() * 1000);

        info.name = json.a("giftName").c();
        info.remaining = json.a("remaining").g();
        info.total = json.a("total").g();

        info.thumbnail = json.a("appThumbnail").c();

        //may be null
        t st = json.a("collectStatus");
        // An absent collectStatus maps to status 0.
        info.status = st == null ? 0 : st.g();

        t codeJson = json.a("code");
        // An absent code becomes an empty string, so code from this path is never null.
        if(codeJson != null){
            info.code = codeJson.c();
        }else {
            info.code = "";
        }

        return info;
    }

    /**
     * Copies field by field from a GiftDetail.
     */
    public static GiftInfo fromGiftRecord(GiftDetail g) {
        GiftInfo info = new GiftInfo();

        info.code = g.code;
        info.endTime = g.endTime;
        info.name = g.name;
        info.id = g.id;
        info.remaining = g.remaining;
        info.total = g.total;
        info.startTime = g.startTime;
        info.status = g.status;
        info.thumbnail = g.thumbnail;


        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(endTime);
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeInt(remaining);
        dest.writeInt(total);
        dest.writeString(startTime);
        dest.writeString(thumbnail);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator CREATOR = new GiftInfoCreator();
}
