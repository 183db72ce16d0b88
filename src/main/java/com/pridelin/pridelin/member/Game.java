package com.pridelin.pridelin.member;

import java.io.Serializable;

/**
 * The game a review is written for, passed to activity/EditGameCommentActivity as the "game" extra:
 * its title and its page's uri, which name the game's review topic.
 */
public class Game implements Serializable {
	public String title;
	public String uri;
}
