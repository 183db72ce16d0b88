/*
 * Handles the answer to one gift claim. Success needs no exception and a status of exactly 1. Then
 * the code is stored on the gift, the gift is saved, the adapter is notified, a confirmation
 * dialog is shown and ACTION_TO_FRESH_GIFT is broadcast.
 */
package com.pridelin.pridelin.gamedownload;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.cache.LocalCacheManager;
import com.pridelin.pridelin.member.GiftInfo;

/**
 * The answer to claiming a gift ({"status": 1, "code": "..."} when claimed, else {"status": 0,
 * "msg": "..."}): a claimed gift is kept with its code among the received gifts.
 */
final class GiftCollectCallback implements FutureCallback<JsonObject> {
	final GiftSubFragment fragment;
	final GiftInfo gift;

	GiftCollectCallback(GiftSubFragment fragment, GiftInfo gift) {
		this.fragment = fragment;
		this.gift = gift;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		GiftSubFragment f = fragment;
		// Once the fragment has left its activity the result is dropped, because the toast, cache
		// and broadcast below all need it.
		if (f.getActivity() == null) {
			return;
		}
		JsonElement status = result == null ? null : result.get("status");
		// An exception, a missing status or any value other than 1 all take this path. It toasts
		// the server's msg, or "领取失败" when msg is absent.
		if (e != null || status == null || status.getAsInt() != 1) {
			f.showProgress(false);
			JsonElement msg = result == null ? null : result.get("msg");
			Toast.makeText(f.getActivity(), msg == null ? "领取失败" : msg.getAsString(), Toast.LENGTH_SHORT).show();
			return;
		}
		JsonElement code = result.get("code");
		// A missing code is stored as an empty string, so gift.code is never null after a success.
		gift.code = code == null ? "" : code.getAsString();
		LocalCacheManager.getInstance(f.getActivity()).saveReceivedGift(gift);
		f.adapter.notifyDataSetChanged();
		f.showConfirmDialog();
		f.getActivity().sendBroadcast(new Intent("ACTION_TO_FRESH_GIFT"));
	}
}
