/*
 * Handles a comment-page response that arrives as a raw string. It parses the JSON, gets Comment
 * objects from AppCommentFragment.parseComments, appends them to the fragment's list and refreshes
 * the adapter, then reports the outcome through showLoadResult.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentStringListener implements DataCallback {
    final AppCommentFragment fragment;

    CommentStringListener(AppCommentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onError(VolleyError error) {
        int errorCode = VolleyErrorCodes.getErrorCode(error);
        AppCommentFragment.showLoadResult(fragment, false, errorCode);
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            ArrayList list = AppCommentFragment.parseComments(json);
            // The result is not kept, but the call still throws JSONException when "total" is
            // missing or not a number. That sends the response down the failure path before
            // anything is added.
            json.getInt("total");
            int dataCount = list.size();
            // The same 20-entry rule as in CommentJsonListener applies: fewer entries mark the
            // last page.
            if (dataCount < 20) {
                AppCommentFragment.markNoMoreData(fragment);
            }

            fragment.comments.addAll(list);
            fragment.adapter.notifyDataSetChanged();
            list.clear();
        } catch (JSONException e) {
            AppCommentFragment.showLoadResult(fragment, false, 0);
            return;

        }catch (Exception e) {
            AppCommentFragment.showLoadResult(fragment, false, 0);
            return;

        } catch (Throwable e) {
            AppCommentFragment.showLoadResult(fragment, true, 0);
            throw e;
        }
        AppCommentFragment.showLoadResult(fragment, true, 0);
    }
}
