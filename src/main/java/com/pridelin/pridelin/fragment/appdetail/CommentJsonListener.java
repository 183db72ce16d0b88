/*
 * Handles a comment-page response that arrives as a JSONObject. It turns the "data" array into
 * Comment objects, appends them to the fragment's list and refreshes the adapter. Network and
 * parse failures end in showLoadResult with false, and a page that was added ends with true.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentJsonListener implements ResponseListener {
    final AppCommentFragment fragment;

    CommentJsonListener(AppCommentFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // VolleyErrorCodes maps the Volley error to a numeric code, which is passed on together
        // with the failure flag.
        int errorCode = VolleyErrorCodes.getErrorCode(error);
        AppCommentFragment.showLoadResult(fragment, false, errorCode);
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            JSONArray dataArray = json.getJSONArray("data");
            int dataCount = dataArray.length();
            // A page with fewer than 20 entries counts as the last one. For example, 12 comments
            // mark no more data, while exactly 20 leave paging open.
            if (dataCount < 20) {
                AppCommentFragment.markNoMoreData(fragment);
            }
            List list = new ArrayList(dataCount);
            for (int i = 0; i < dataCount; i++) {
                // optJSONObject gives null for an entry that is not an object, and that null is
                // passed to Comment.fromJson as it is.
                Comment comment = Comment.fromJson(dataArray.optJSONObject(i));
                list.add(comment);
            }
            fragment.comments.addAll(list);
            fragment.adapter.notifyDataSetChanged();
            // Clearing the temporary list leaves fragment.comments intact, because addAll has
            // already copied the references.
            list.clear();

        } catch (JSONException e) {
            // A missing "data" key, or a response that is not a JSONObject (caught by the next
            // branch), adds nothing and reports failure with code 0.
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
