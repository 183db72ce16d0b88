/*
 * Model of one user comment and its JSON parser; fromJson fills nickname, time, content and face
 * and leaves imageInfos null.
 */
package com.pridelin.pridelin.member;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class Comment implements Serializable {
    /** 评论者昵称. */
    public String nickname;
    /** 评论发布时间. */
    public long time;
    /** 评论内容. */
    public String content;
    /** 评论者头像url. */
    public String face;
    /** 评论配图 (NewsImageInfo), shown by view.MyMutiImageView. */
    public ArrayList imageInfos;
    
    /**
     * nickname, time, content and face are required: getString and getLong throw JSONException
     * when a key is missing, and the caller must handle it.
     */
    public static Comment fromJson(JSONObject json) throws JSONException {
        Comment comment = new Comment();

        comment.nickname = json.getString("nickname");
        comment.time = json.getLong("time");
        comment.content = json.getString("content");

        // An empty face and the text "null" both become "", so callers only need an isEmpty check
        // before loading an avatar.
        String caption = json.getString("face");
        if (!TextUtils.isEmpty(caption) && !caption.equals("null")) {
            comment.face = caption;
        } else {
            comment.face = "";
        }
        return comment;
    }
}
