/*
 * Robolectric tests cover the gift card GiftPopupActivity, opened the way the app does it. open()
 * starts MainActivity, shows the gift tab, waits for the named row in the first page's list, taps
 * it and builds the card from the intent that tap started. The tests follow the claim flow against
 * stub data: a log-in prompt when no user is saved, a prompt when the game is missing, and a code
 * that is kept in RecordStore, shown on the card and copied on the next tap. A code the server
 * already holds comes back without a second claim. The screen is 2000dp tall so the ListView lays
 * out more rows as children for open() to find.
 */
package com.pridelin.pridelin.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.MainActivityTest;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.download.DownloadHost;
import com.pridelin.pridelin.fragment.GiftFragmentAdapter;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.view.MyPullToRefreshViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GiftPopupActivityTest {

	@Before
	public void setUp() throws Exception {
		LoginActivityTest.device("860000000000016");
	}

	@Test
	public void cardShowsPeriodDescriptionAndRemainingAndClaimAsksToLogInFirst() throws Exception {
		GiftPopupActivity card = open("斗地主欢乐豆礼包");
		// the card has no title bar above it
		assertNull(card.findViewById(R.id.title));
		assertEquals("2026.01.01~2030.01.01", text(card, R.id.period_txt_view));
		assertEquals("欢乐豆x5000，记牌器（3天）x1", text(card, R.id.gift_desc_txt));
		assertEquals("每个账号限领一次", text(card, R.id.gift_note_txt));
		assertEquals("剩余64%", text(card, R.id.status_txt));
		// With no saved user, the claim button only brings up the receiveDialog asking to log in.
		// Its button then starts LoginActivity.
		card.findViewById(R.id.button_layout).performClick();
		ShadowLooper.idleMainLooper();
		View dialog = dialog(card);
		assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.tologin_now).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInClaimNeedsTheGameThenGetsACodeThatIsKeptCopiedAndShownAgain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Only 天天跑酷 is installed, so with a saved user the 仙侠奇缘 claim stops at the install prompt.
		DownloadHost.install("com.example.dailyrun", "天天跑酷", "1.0", 0, "/data/app/com.example.dailyrun.apk");
		UserAccount.saveUserInfo(app, user("10002", "lihua", "李华"));
		// 仙侠奇缘 is not installed: the card asks for the game
		GiftPopupActivity card = open("仙侠奇缘新手礼包");
		card.findViewById(R.id.button_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("你要安装了游戏才能领取礼包哦~", ((TextView) dialog(card).findViewById(R.id.message)).getText().toString());

		card = open("天天跑酷新手礼包");
		assertEquals("剩余75%", text(card, R.id.status_txt));
		card.findViewById(R.id.button_layout).performClick();
		// claimed() waits for gift 205's record. The code starts with LB205-, then the uid 10002
		// and a dash; the rest is not fixed.
		String code = claimed(app, "205").code;
		assertEquals("LB205-10002-", code.substring(0, 12));
		assertEquals("激活码:" + code + "\n请尽快进入游戏激活,避免激活码失效",
				((TextView) dialog(card).findViewById(R.id.message)).getText().toString());
		assertEquals(code, text(card, R.id.status_txt));
		// Once a code is held, the same button copies it to the clipboard.
		card.findViewById(R.id.button_layout).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// the server counts the claim: the list shows one less, and the card the kept code
		card = open("天天跑酷新手礼包");
		// The card takes the code from RecordStore rather than claiming again. The list's stock
		// reads 74%, down from the card's 75% before the claim.
		assertEquals(code, text(card, R.id.status_txt));
		assertEquals("复制并打开游戏", text(card, R.id.button_layout));
		card.findViewById(R.id.button_layout).performClick();
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("库存74%", stock);
	}

	@Test
	public void aGiftTheServerKnowsAsClaimedGetsItsCodeBackWithoutASecondClaim() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DownloadHost.install("com.example.threekingdoms", "三国群英传", "1.0", 0, "/data/app/com.example.threekingdoms.apk");
		// 小明 claimed it before (stubs/data/users.json), on a device that kept no record of it
		UserAccount.saveUserInfo(app, user("10001", "xiaoming", "小明"));
		// This uid already holds gift 203 on the server. The claim therefore returns the existing
		// code and the repeat-claim message, and it saves the record locally.
		GiftPopupActivity card = open("三国群英传新手礼包");
		assertEquals("剩余50%", text(card, R.id.status_txt));
		card.findViewById(R.id.button_layout).performClick();
		GiftInfo record = claimed(app, "203");
		assertEquals("SGQX-7K2M-A19C", text(card, R.id.status_txt));
		assertEquals("你已经领取过该礼包,请勿重复领取", ((TextView) dialog(card).findViewById(R.id.message)).getText().toString());
		assertEquals("SGQX-7K2M-A19C", record.code);
	}

	/**
	 * Holds the gift_size_view text of the row that the latest open() tapped.
	 */
	static String stock;

	static UserInfo user(String uid, String username, String nickname) {
		// Builds a minimal user; the gender is fixed and any other fields stay at their defaults.
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.username = username;
		user.nickname = nickname;
		user.gender = "F";
		return user;
	}

	/** Waits for the claim's answer: the gift's record that the card keeps in RecordStore. */
	static GiftInfo claimed(Context app, String id) throws InterruptedException {
		// Polls up to 100 × 50 ms for the record, then idles once more so UI updates queued after
		// the save run before the caller reads the views. Returns null if no record appears.
		for (int i = 0; i < 100 && RecordStore.getInstance(app).getDetail(id) == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		return RecordStore.getInstance(app).getDetail(id);
	}

	static GiftPopupActivity open(String name) throws InterruptedException {
		MainActivity main = MainActivityTest.started();
		// Showing tab 2 needs a looper idle before the "libao" fragment and its pager views exist.
		main.showTab(2);
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) ((MyPullToRefreshViewPager) main.getSupportFragmentManager().findFragmentByTag("libao")
				.getView().findViewById(R.id.view_pager)).getRefreshableView();
		ListView list = (ListView) ((GiftFragmentAdapter) pager.getAdapter()).getFragment(0).getView().findViewById(R.id.listview);
		View row = null;
		// The gift list loads asynchronously. Each poll scans only the laid-out children, and
		// children without a gift_name_view leave row null. If nothing matches in 100 tries, row
		// stays null.
		for (int i = 0; i < 100 && row == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (int j = 0; j < list.getChildCount() && row == null; j++) {
				TextView title = (TextView) list.getChildAt(j).findViewById(R.id.gift_name_view);
				row = title != null && title.getText().toString().equals(name) ? list.getChildAt(j) : null;
			}
		}
		stock = ((TextView) row.findViewById(R.id.gift_size_view)).getText().toString();
		// This drains what start-up opened, so the next started intent is the one from the row
		// tap.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the start-up opened (the one-key install may come up)
		}
		row.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(GiftPopupActivity.class, intent).setup().get();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View dialog(GiftPopupActivity card) {
		// The card shows its dialogs through a DialogFragment tagged receiveDialog. The dialog's
		// root view is reached from its message view.
		DialogFragment dialog = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("receiveDialog");
		return dialog.getDialog().findViewById(R.id.message).getRootView();
	}
}
