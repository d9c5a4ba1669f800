/*
 * Drives ChannleInfoActivity under Robolectric against the server from TestEnv, checking both the
 * screen and the server's records after each action. Each test creates users and a channel through
 * the imported helpers, opens the screen with open(), then works it through the editor, the photo
 * picker, the confirm dialogs or the search and detail screens. Each child activity's result is
 * fed back with receiveResult, as onActivityResult would receive it. The current user reaches the
 * screen through the "user" shared preferences, and tearDown logs the chat client out so one
 * test's session never carries into the next.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.model.Account;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.Data;
import standin.server.ServerStandIn;

import static com.landario.chezaiyi.activity.InterPhoneActivityTest.answer;
import static com.landario.chezaiyi.activity.InterPhoneActivityTest.channel;
import static com.landario.chezaiyi.activity.InterPhoneActivityTest.list;
import static com.landario.chezaiyi.activity.InterPhoneActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannleInfoActivityTest {
	/**
	 * The Robolectric application, shared by every helper that creates users or writes
	 * preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	/** The channel's screen as a conversation opens it, the list below it, another channel last tapped. */
	private ChannleInfoActivity open(String gid, int members) throws Exception {
		list(1);
		AppConstants.lastGroupId = "another channel";
		ChannleInfoActivity info = Robolectric.buildActivity(ChannleInfoActivity.class,
				new Intent().putExtra("groupid", gid)).setup().get();
		// The member list loads asynchronously, and items holds one entry per member plus one
		// extra cell, so a lone host ends the wait at size 2. The invite test shows that this
		// extra cell sits at position 1 and opens the user search.
		TestEnv.until(() -> info.items.size() == members + 1);
		return info;
	}

	private static JSONArray channels(Data.User user) throws Exception {
		// Returns the "body" array of the channel-list reply for that user with ctype "1". An
		// empty array means the user belongs to no channel, which the leave and dissolve checks
		// rely on.
		return post(ApiUrls.channelListUrl, "uid", user.uid, "ctype", "1").getJSONArray("body");
	}

	private static void signIn(Context app, Data.User user) {
		// Writes the same "user" preferences the screen reads for its current user, so the next
		// open() acts as that user. commit() finishes the write before the activity is built.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", user.uid)
				.putString("userHuanXin", user.imId).commit();
	}

	private static void confirm() {
		// Clicks the positive button of the most recent dialog, then idles the main looper so that
		// work posted by the click runs before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The host sees the dissolve label and their own nickname as the first member. Renaming and
	 * rewriting the intro both open SearchUserActivity, and the intent type tells the two apart.
	 */
	@Test
	public void hostRenamesRewritesTheIntroAndChangesTheAvatar() throws Exception {
		ServerStandIn s = TestEnv.server();
		Data.User host = TestEnv.user(app);
		String gid = channel(host, "老友");
		ChannleInfoActivity info = open(gid, 1);
		assertEquals("老友", info.nameView.getText().toString());
		assertEquals("老友 intro", info.infoView.getText().toString());
		assertEquals(app.getString(R.string.dissolve_channle), info.exitButton.getText().toString());
		assertEquals(host.info.get("u_name"), ((Account) info.items.get(0)).nickname);

		// Parallel arrays: index 0 renames and index 1 rewrites the intro, and each row must
		// launch the editor with its matching type.
		int[] rows = { R.id.pindao_name, R.id.jiancheng };
		String[] types = { "changename", "changeinfo" };
		String[] texts = { "新名字", "新简介" };
		for (int i = 0; i < 2; i++) {
			info.findViewById(rows[i]).performClick();
			Intent edit = shadowOf(info).getNextStartedActivity();
			assertEquals(types[i], edit.getType());
			SearchUserActivity editor = Robolectric.buildActivity(SearchUserActivity.class, edit).setup().get();
			((EditText) editor.findViewById(R.id.search_user_edittext)).setText(texts[i]);
			editor.findViewById(R.id.search_user_btn).performClick();
			TestEnv.until(editor::isFinishing);
			// Hands the editor's result code and intent back to the info screen, which is what
			// updates nameView and infoView.
			shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		}
		assertEquals("新名字", info.nameView.getText().toString());
		assertEquals("新简介", info.infoView.getText().toString());
		// Index 0 is this channel because the host belongs to no other.
		JSONObject row = channels(host).getJSONObject(0);
		assertEquals("新名字", row.getString("channel_name"));
		assertEquals("新简介", row.getString("channel_info"));

		info.findViewById(R.id.pindaotouxiang).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
		byte[] png = "picked picture".getBytes();
		// Writes the file the screen reads once the picker returns. RESULT_OK with null data then
		// makes the change button appear.
		Files.write(new File(FileUtils.getDcimDir(info), "channlehead.jpg").toPath(), png);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_change).getVisibility());
		// The null answer holds only inside this try block, so the first upload fails with the
		// network-error toast and the screen stays open. The second click, after the block closes,
		// succeeds.
		try (AutoCloseable down = answer("/api/editChannelAvator", null)) {
			info.findViewById(R.id.btn_change).performClick();
			TestEnv.until(() -> !info.progressDialog.isShowing());
		}
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
		info.findViewById(R.id.btn_change).performClick();
		TestEnv.until(info::isFinishing);
		assertEquals(InterPhoneActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// The stored avatar's bytes must equal the file written above, so the picked file is the
		// one that was uploaded.
		assertEquals(new String(png), new String(s.file(channels(host).getJSONObject(0).getString("channel_avator"))));
	}

	/**
	 * A member gets the exit label, and the name row has no click listener, so only the host can
	 * rename.
	 */
	@Test
	public void memberClearsTheChatAndLeavesWhileTheHostDissolves() throws Exception {
		ServerStandIn s = TestEnv.server();
		Data.User host = TestEnv.user(app);
		String gid = channel(host, "车队");
		Data.User member = TestEnv.user(app);
		// Joins the second user through the API, so open() waits for two members.
		post(ApiUrls.joinUserUrl, "groupid", gid, "u_huaixin", member.imId, "xuid", member.uid);
		ChannleInfoActivity info = open(gid, 2);
		assertEquals(app.getString(R.string.exit_channle), info.exitButton.getText().toString());
		assertFalse(info.findViewById(R.id.pindao_name).hasOnClickListeners());

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("hi"));
		message.setReceipt(gid);
		// Saves a local message in gid's conversation so clearing the chat has something to
		// delete. A count of 0 after confirm shows the clear acted on that conversation.
		EMChatManager.getInstance().saveMessage(message, true);
		info.findViewById(R.id.delete_jilu).performClick();
		confirm();
		assertEquals(0, EMChatManager.getInstance().getConversation(gid).getAllMsgCount());

		info.findViewById(R.id.exist_saoyisao).performClick();
		confirm();
		TestEnv.until(info::isFinishing);
		// Leaving removes only the member, from both the channel list and the chat group, and the
		// host stays.
		assertEquals(0, channels(member).length());
		assertFalse(s.relay.group(gid).has(member.imId));
		assertTrue(s.relay.group(gid).has(host.imId));

		// With the host as current user, the same button dissolves the channel. This empties the
		// host's channel list and drops the host from the group too.
		signIn(app, host);
		ChannleInfoActivity hostInfo = open(gid, 1);
		hostInfo.findViewById(R.id.exist_saoyisao).performClick();
		confirm();
		TestEnv.until(hostInfo::isFinishing);
		assertEquals(0, channels(host).length());
		assertFalse(s.relay.group(gid).has(host.imId));
	}

	@Test
	public void inviteFindsTheUserAndJoinAddsThemToTheChannel() throws Exception {
		ServerStandIn s = TestEnv.server();
		Data.User guest = TestEnv.user(app);
		Data.User host = TestEnv.user(app);
		EMChatManager.getInstance().login(host.imId, host.password, new SendMessageCallback(this));
		// Waits for a live connection before the channel is created and the invite runs.
		TestEnv.until(() -> EMChatManager.getInstance().isConnected());
		String gid = channel(host, "邀请");
		ChannleInfoActivity info = open(gid, 1);
		GridView grid = (GridView) info.findViewById(R.id.header_grid);
		// Position 1 of the header grid is the extra cell after the host, and clicking it starts
		// SearchUserActivity with type "search".
		info.headerAdapter.getView(1, null, grid).performClick();
		Intent search = shadowOf(info).getNextStartedActivity();
		assertEquals("search", search.getType());

		SearchUserActivity searcher = Robolectric.buildActivity(SearchUserActivity.class, search).setup().get();
		EditText input = (EditText) searcher.findViewById(R.id.search_user_edittext);
		input.setText("nobody");
		searcher.findViewById(R.id.search_user_btn).performClick();
		// An unknown name leaves the searcher open with the not-exist toast. Only a real user's
		// name finishes it and starts SearchDetailActivity.
		TestEnv.until(() -> app.getString(R.string.user_not_exist).equals(ShadowToast.getTextOfLatestToast()));
		input.setText(guest.name);
		searcher.findViewById(R.id.search_user_btn).performClick();
		TestEnv.until(searcher::isFinishing);

		Intent found = shadowOf(searcher).getNextStartedActivity();
		SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, found).setup().get();
		assertEquals(guest.info.get("u_name"),
				((android.widget.TextView) detail.findViewById(R.id.search_deatil_nickname)).getText().toString());
		detail.findViewById(R.id.search_detail_join).performClick();
		TestEnv.until(detail::isFinishing);
		assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		// Joining puts the guest both in the chat group and in the server's channel list.
		assertTrue(s.relay.group(gid).has(guest.imId));
		assertEquals(gid, channels(guest).getJSONObject(0).getString("groupid"));
	}
}
