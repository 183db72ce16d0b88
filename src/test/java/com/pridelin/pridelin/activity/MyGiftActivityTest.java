/*
 * Covers the user's claimed-gift list. setUp gives the device its id through
 * LoginActivityTest.device. The first test logs in xiaoming through LoginActivity, waits in open
 * for the list to show, checks two gift rows, opens the second row's card and copies its code to
 * the clipboard. The second test stores a user the server does not know straight into UserAccount,
 * without logging in, and expects the error view's empty state with no retry button.
 */
package com.pridelin.pridelin.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.view.ErrorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

	@Before
	public void setUp() throws Exception {
		// on this device 小明's uid is sealed as "7o/pJjPWK8Y=": its '/' goes escaped in the gift list's path
		LoginActivityTest.device("860000000000042");
	}

	@Test
	public void listsTheUsersClaimedGiftsAndOneOpensItsCardWithTheCode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginActivityTest.submit(login, "xiaoming", "xm123456");
		// Waits up to about 5 s for the login to finish, so the user is stored before the gift
		// list asks for it.
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		MyGiftActivity gifts = open();
		ListView list = (ListView) gifts.findViewById(R.id.listview);
		// The footer views are subtracted so only the gift rows are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Rows are built with getView rather than read from laid-out children, so they exist
		// whatever is on screen.
		assertEquals("王者之剑公测礼包", GiftPopupActivityTest.text(list.getAdapter().getView(0, null, list), R.id.gift_name));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("三国群英传新手礼包", GiftPopupActivityTest.text(row, R.id.gift_name));
		assertEquals("SGQX-7K2M-A19C", GiftPopupActivityTest.text(row, R.id.gift_count));

		row.findViewById(R.id.gift_click_area).performClick();
		Intent intent = shadowOf(gifts).getNextStartedActivity();
		// The card is built from the intent the row started, so it shows that gift's code and
		// note.
		GiftPopupActivity card = Robolectric.buildActivity(GiftPopupActivity.class, intent).setup().get();
		assertEquals("SGQX-7K2M-A19C", GiftPopupActivityTest.text(card, R.id.status_txt));
		assertEquals("每个账号限领一次", GiftPopupActivityTest.text(card, R.id.gift_note_txt));
		assertEquals("复制卡密", GiftPopupActivityTest.text(card, R.id.button_layout));
		// Clicking the button copies the code to the system clipboard and shows a toast.
		card.findViewById(R.id.button_layout).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SGQX-7K2M-A19C", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserTheServerDoesntKnowGetsTheEmptyView() throws Exception {
		// Saved directly, this user needs no server login, but the server has no gifts for it.
		UserAccount.saveUserInfo(RuntimeEnvironment.getApplication(), GiftPopupActivityTest.user("99999", "nobody", "无名"));
		MyGiftActivity gifts = open();
		ErrorView error = (ErrorView) gifts.findViewById(R.id.error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("暂无数据", GiftPopupActivityTest.text(gifts, R.id.tv_no_netework));
		// For this empty result the retry button is hidden and only the no-data message shows.
		assertEquals(View.GONE, gifts.findViewById(R.id.btn_news_retry).getVisibility());
	}

	/**
	 * Polls up to 100 rounds of 50 ms for the list to become visible. It returns the activity
	 * either way, so each caller checks the state it expects.
	 */
	static MyGiftActivity open() throws InterruptedException {
		MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		for (int i = 0; i < 100 && gifts.findViewById(R.id.listview).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return gifts;
	}
}
