/*
 * Turns the gift detail response into a GiftDetail, stores it on GiftDetailActivity and binds it
 * to the screen. The text and number helpers turn absent or JSON-null fields into an empty string
 * or 0. By contrast, id, startTime and endTime are read directly and throw if they are absent.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.member.GiftDetail;
import com.pridelin.pridelin.member.GiftInfo;

/**
 * GiftDetailActivity's gift ({"data": {"id", "title", "imageUrl", "total", "received", "startTime",
 * "endTime" in seconds, "condition", "description", "extra", "status", "gifts": [gift, ...]}}).
 */
final class GiftContentCallback implements FutureCallback<JsonObject> {
	final GiftDetailActivity activity;

	GiftContentCallback(GiftDetailActivity activity) {
		this.activity = activity;
	}

	static String text(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int number(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		GiftDetailActivity a = activity;
		if (a.isFinishing()) {
			return;
		}
		a.progressBar.setVisibility(View.GONE);
		if (e != null) {
			a.contentLayout.setVisibility(View.VISIBLE);
			return;
		}
		GiftDetail gift = new GiftDetail();
		JsonObject data = result.get("data").getAsJsonObject();
		gift.id = data.get("id").getAsLong();
		gift.title = text(data, "title");
		gift.name = gift.title;
		gift.imageUrl = text(data, "imageUrl");
		gift.thumbnail = gift.imageUrl;
		gift.total = number(data, "total");
		gift.received = number(data, "received");
		// Remaining is derived, not sent: a total of 100 with 30 received gives 70.
		gift.remaining = gift.total - gift.received;
		// The server sends seconds, and multiplying by 1000 gives milliseconds, so 90 becomes
		// 90000. Reading a long keeps the product from overflowing an int.
		gift.startTime = data.get("startTime").getAsLong() * 1000;
		gift.endTime = data.get("endTime").getAsLong() * 1000;
		gift.condition = text(data, "condition");
		gift.description = text(data, "description");
		gift.extra = text(data, "extra");
		gift.status = number(data, "status");
		// Each gifts entry becomes a GiftInfo through GiftInfo.fromJson. A missing or non-array
		// gifts field leaves the list as the new GiftDetail created it.
		JsonElement gifts = data.get("gifts");
		if (gifts != null && gifts.isJsonArray()) {
			for (JsonElement item : gifts.getAsJsonArray()) {
				gift.gifts.add(GiftInfo.fromJson(item.getAsJsonObject()));
			}
		}
		// GiftCollectCallback later builds the saved gift from a.gift, so it must hold this
		// detail.
		a.gift = gift;
		a.scrollView.setVisibility(View.VISIBLE);
		a.bindGift(gift);
	}
}
