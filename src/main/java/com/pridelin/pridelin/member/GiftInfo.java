/*
 * Describes one gift package and builds it from a database row (fromCursor), server JSON
 * (fromJson) or a GiftDetail record (fromGiftRecord). Each path fills the same nine core fields:
 * id, name, code, start and end times, remaining, total, thumbnail and claim status. The Parcel
 * form carries only those nine fields. The class is also Serializable.
 */
package com.pridelin.pridelin.member;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class GiftInfo implements Serializable, Parcelable {

    public long id;

    public long startTime;
    public long endTime;

    public String name;
    public String code;

    public int remaining;
    public int total;

    public String thumbnail;

    public PageStatus status;

    public String subtitle;
    public String icon;
    public String percent;
    public String gameName;
    public String packageName;
    public String[] packages;
    public String content;
    public String howToUse;
    public String remarks;
    public String address;
    public long downId;
    public int minSdk;
    public boolean received;


    /** The other version's claim status of the gift (fromJson's collectStatus, the "status" column). */
    public int collectStatus;

    /**
     * Column names differ from field names: title becomes name, retain becomes remaining, startime
     * becomes startTime and thumb becomes thumbnail. getColumnIndexOrThrow throws
     * IllegalArgumentException if any of these columns is missing. The times are copied as stored,
     * without scaling.
     */
    public static GiftInfo fromCursor(Cursor c) {
        GiftInfo info = new GiftInfo();
        info.code = c.getString(c.getColumnIndexOrThrow("code"));
        info.endTime = c.getLong(c.getColumnIndexOrThrow("endtime"));
        info.name = c.getString(c.getColumnIndexOrThrow("title"));
        info.id = c.getLong(c.getColumnIndexOrThrow("serverid"));
        info.remaining = c.getInt(c.getColumnIndexOrThrow("retain"));
        info.total = c.getInt(c.getColumnIndexOrThrow("total"));
        info.startTime = c.getLong(c.getColumnIndexOrThrow("startime"));
        info.thumbnail = c.getString(c.getColumnIndexOrThrow("thumb"));
        info.collectStatus = c.getInt(c.getColumnIndexOrThrow("status"));

        return info;
    }

    /**
     * The server times are in seconds and are scaled to milliseconds, e.g. 60 becomes 60000.
     */
    public static GiftInfo fromJson(JsonObject json) {
        GiftInfo info = new GiftInfo();

        // Apart from collectStatus and code, each key is required, because a missing key makes get
        // return null and the chained getter throw.
        info.id = json.get("id").getAsLong();
        info.startTime = json.get("startTime").getAsLong() * 1000;
        info.endTime = json.get("endTime").getAsLong() * 1000;

        info.name = json.get("giftName").getAsString();
        info.remaining = json.get("remaining").getAsInt();
        info.total = json.get("total").getAsInt();

        info.thumbnail = json.get("appThumbnail").getAsString();

        //may be null
        JsonElement st = json.get("collectStatus");
        // An absent or null collectStatus maps to status 0.
        info.collectStatus = (st == null || st.isJsonNull()) ? 0 : st.getAsInt();

        JsonElement codeJson = json.get("code");
        // Only an absent key falls back to the empty string; a present value is read as text.
        if(codeJson != null){
            info.code = codeJson.getAsString();
        }else {
            info.code = "";
        }

        return info;
    }

    /**
     * Copies field by field; the record's status becomes collectStatus.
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
        info.collectStatus = g.status;
        info.thumbnail = g.thumbnail;


        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the nine core fields in this order; the creator must read them back in the
        // same order.
        dest.writeString(code);
        dest.writeLong(endTime);
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeInt(remaining);
        dest.writeInt(total);
        dest.writeLong(startTime);
        dest.writeString(thumbnail);
        dest.writeInt(collectStatus);
    }

    /**
     * Static creator that Android looks up by name when unparcelling a GiftInfo.
     */
    public static final Parcelable.Creator CREATOR = new GiftInfoCreator();
}
