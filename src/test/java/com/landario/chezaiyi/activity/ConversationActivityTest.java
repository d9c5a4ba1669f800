/*
 * Exercises ConversationActivity, a group voice chat screen, with two users put into one chat
 * group by setUp. Voice is recorded by sending touch events to the talk button and advancing the
 * main looper's clock. It is then checked on the relay's history, in the server's stored file and
 * on the receiving user's screen. AppConstants.conversationMode is static, so setUp resets it to 0
 * for every test. One test sets it to 1, which makes the screen command the dash cam instead of
 * listing messages.
 */
package com.landario.chezaiyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.util.VoicePlayer;
import com.landario.chezaiyi.util.VoiceRecorder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.server.Data;
import standin.server.DashCam;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
	/**
	 * Bytes written where a recording belongs; they are compared byte for byte after upload and
	 * download.
	 */
	private static final byte[] AMR = "#!AMR\n voice frames".getBytes();
	private ServerStandIn s;
	private Context app;
	private Data.User a, b;
	private Data.Car carA;
	private String gid;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		b = TestEnv.user(app);
		a = TestEnv.user(app);
		carA = TestEnv.car(app, a);
		// Deriving the group id from a's uid gives each test its own group, and setUp adds both
		// users to it on the relay.
		gid = "group" + a.uid;
		s.relay.group(gid).add(a.imId, b.imId);
		AppConstants.conversationMode = 0;
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	private void login(Data.User user) throws Exception {
		EMChatManager.getInstance().logout();
		// Logging out first lets a test switch users. The wait on isConnected keeps sends from
		// starting before the session is up.
		EMChatManager.getInstance().login(user.imId, user.password, new SendMessageCallback(this));
		TestEnv.until(() -> EMChatManager.getInstance().isConnected());
	}

	private ActivityController<ConversationActivity> open() {
		Intent intent = new Intent(app, ConversationActivity.class).putExtra("groupId", gid)
				.putExtra("channleName", "road");
		// setup() runs create, start and resume. Callers keep the controller when they must tear
		// the screen down later.
		return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
	}

	private static void idle(long ms) {
		// Advances the main looper's clock, which runs delayed work such as recording timers and
		// the end of playback.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private static void touch(View view, int action) {
		// Only the action matters to the button; the times and the point (10,10) are fixed.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/** Holds the talk button 1.5 s after the long press; the host's MediaRecorder writes nothing, so the test plays the microphone. */
	private static EMMessage record(ConversationActivity activity) throws Exception {
		View button = activity.findViewById(R.id.record_btn);
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.conversation_anima_contaier).getVisibility());
		// Per the comment above, the long press has begun by 600 ms, so getOutputPath names the
		// file to fill before the button is released.
		idle(600);
		File recording = new File(VoiceRecorder.getInstance(null).getOutputPath());
		recording.getParentFile().mkdirs();
		Files.write(recording.toPath(), AMR);
		idle(1500);
		touch(button, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, activity.findViewById(R.id.conversation_anima_contaier).getVisibility());
		// Index 0 is the new message because the group's conversation starts empty in each test.
		return EMChatManager.getInstance().getConversation(activity.groupId).getAllMessages().get(0);
	}

	@Test
	public void voiceMessageGoesFromOneMemberToTheOtherWhoPlaysIt() throws Exception {
		login(a);
		ActivityController<ConversationActivity> controller = open();
		ConversationActivity activity = controller.get();
		EMMessage sent = record(activity);
		// Polls with 20 ms idles so the main looper keeps running while the send completes.
		TestEnv.until(() -> {
			idle(20);
			return sent.status == EMMessage.Status.SUCCESS;
		});
		assertEquals(1, ((VoiceMessageBody) sent.getBody()).getLength());
		// The last history entry is the sent message. Its type, chat type, recipient and sender
		// are joined into one string, and the push title carries "road" from open().
		JSONObject relayed = s.relay.history.get(s.relay.history.size() - 1);
		assertEquals("VOICE GroupChat " + gid + " " + a.imId, relayed.getString("type") + " "
				+ relayed.getString("chatType") + " " + relayed.getString("to") + " " + relayed.getString("from"));
		assertEquals("群road有新的语音消息",
				relayed.getJSONObject("attrs").getJSONObject("em_apns_ext").getString("em_push_title"));
		assertArrayEquals(AMR, s.file(relayed.getString("url")));
		controller.pause().stop().destroy();
		EMChatManager.getInstance().logout();

		// Before b logs in, b's uid goes into preferences and b gets a car, so the reopened screen
		// acts as b.
		app.getSharedPreferences("user", 0).edit().putString("userid", b.uid).commit();
		TestEnv.car(app, b);
		login(b);
		TestEnv.until(() -> EMChatManager.getInstance().getConversation(gid).getAllMessages().size() == 1);
		ConversationActivity screen = open().get();
		ListView list = (ListView) screen.findViewById(R.id.conversation_list);
		// Waits until the sender's name is cached in channelDao and the single row is laid out,
		// since the row's name view is checked at the end.
		TestEnv.until(() -> screen.channelDao.queryFace(a.imId).get("name") != null && list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("1'", ((TextView) row.findViewById(R.id.recorder_time)).getText().toString());
		EMMessage received = screen.messageAdapter.getMessage(0);
		String path = ((VoiceMessageBody) received.getBody()).getLocalUrl();
		assertArrayEquals(AMR, Files.readAllBytes(new File(path).toPath()));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());

		// Gives the downloaded file a 1000 ms duration so the player can prepare it. idle(1200)
		// then passes its end, so isPlaying turns false.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row.findViewById(R.id.recorder_name_container).performClick();
		assertTrue(VoicePlayer.isPlaying);
		// Clicking the row marks the message listened and hides the unread dot at once.
		assertTrue(received.isListened());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
		idle(1200);
		assertFalse(VoicePlayer.isPlaying);
		assertEquals(a.info.get("u_name"), ((TextView) list.getChildAt(0).findViewById(R.id.recoder_name)).getText().toString());
	}

	private void voiceFromB() throws Exception {
		// Puts a 2-second voice message from b straight onto the relay. A return of 0 is asserted
		// as the relay accepting it.
		assertEquals(0, s.relay.send(new JSONObject().put("id", UUID.randomUUID().toString()).put("from", b.imId)
				.put("to", gid).put("chatType", "GroupChat").put("type", "VOICE").put("time", 1L)
				.put("attrs", new JSONObject()).put("url", s.putFile("v.amr", AMR)).put("length", 2)));
	}

	/**
	 * In mode 1 the screen sends the dash cam an open command carrying gid and "road" joined by
	 * '#', hides the talk button and keeps incoming voice out of the list. The phone tab sends the
	 * close command, sets mode 0 and shows the button, after which both messages appear. Switching
	 * back repeats the open command, so inbox entries 0 and 2 match.
	 */
	@Test
	public void tabsSendTheirCommandToTheDashCamAndOnlyPhoneModeShowsArrivals() throws Exception {
		login(a);
		AppConstants.conversationMode = 1;
		ConversationActivity activity = open().get();
		View button = activity.findViewById(R.id.record_btn);
		DashCam cam = s.dashcam(carA.tachImId);
		assertEquals("OPEN_INTERPHONE_COMMAND-" + gid + "#road", cam.await("OPEN_INTERPHONE_COMMAND-", 5000));
		assertEquals(View.GONE, button.getVisibility());
		voiceFromB();
		TestEnv.until(() -> EMChatManager.getInstance().getConversation(gid).getAllMessages().size() == 1);
		idle(100);
		assertEquals(0, activity.messageAdapter.getCount());

		activity.findViewById(R.id.conversation_phone).performClick();
		// The progress dialog shows as the phone tab is clicked, and it has closed once 2 s have
		// passed.
		assertTrue(activity.progressDialog.isShowing());
		assertEquals("CLOSE_INTERPHONE_COMMAND", cam.await("CLOSE_INTERPHONE_COMMAND", 5000));
		assertEquals(0, AppConstants.conversationMode);
		assertEquals(View.VISIBLE, button.getVisibility());
		voiceFromB();
		TestEnv.until(() -> activity.messageAdapter.getCount() == 2);
		idle(2000);
		assertFalse(activity.progressDialog.isShowing());

		activity.findViewById(R.id.conversation_interphone).performClick();
		assertEquals(1, AppConstants.conversationMode);
		TestEnv.until(() -> cam.inbox.size() == 3);
		assertEquals(cam.inbox.get(0), cam.inbox.get(2));
	}

	/**
	 * Scrolls to the top and calls the refresh listener directly, then waits 1.1 s for the load to
	 * land.
	 */
	private static void pull(ConversationActivity activity) {
		activity.listView.setSelection(0);
		new ConversationRefreshListener(activity).onRefresh();
		idle(1100);
	}

	@Test
	public void swipeDownLoadsFiveOlderMessagesUntilTheFirst() throws Exception {
		File file = new File(app.getCacheDir(), "old.amr");
		Files.write(file.toPath(), AMR);
		for (int i = 0; i < 12; i++) {
			EMMessage old = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			old.status = EMMessage.Status.SUCCESS;
			old.setChatType(EMMessage.ChatType.GroupChat);
			old.setReceipt(gid);
			old.addBody(new VoiceMessageBody(file, i));
			EMChatManager.getInstance().saveMessage(old, false);
		}
		ConversationActivity activity = open().get();
		idle(100);
		assertEquals(5, activity.messageAdapter.getCount());
		assertEquals(7, ((VoiceMessageBody) activity.messageAdapter.getMessage(0).getBody()).getLength());
		pull(activity);
		assertEquals(10, activity.messageAdapter.getCount());
		assertTrue(activity.initialized);
		pull(activity);
		assertEquals(12, activity.messageAdapter.getCount());
		assertEquals(0, ((VoiceMessageBody) activity.messageAdapter.getMessage(0).getBody()).getLength());
		assertFalse(activity.initialized);
		pull(activity);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// The host's player knows no media in old.amr: it cannot be prepared, so nothing plays.
		activity.listView.getChildAt(0).findViewById(R.id.recorder_name_container).performClick();
		assertFalse(VoicePlayer.isPlaying);
	}

	@Test
	public void shortPressIsDroppedAndASendOutsideTheGroupShowsWhy() throws Exception {
		login(a);
		ConversationActivity activity = open().get();
		View button = activity.findViewById(R.id.record_btn);
		// A 200 ms press is too short: it shows a toast and stores no message.
		touch(button, MotionEvent.ACTION_DOWN);
		idle(200);
		touch(button, MotionEvent.ACTION_UP);
		idle(100);
		assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(0, EMChatManager.getInstance().getConversation(gid).getAllMessages().size());

		// With a out of the relay group, the next send fails. The screen shows the reason as a
		// toast, marks the message FAIL and shows the status icon on its row.
		s.relay.group(gid).remove(a.imId);
		EMMessage sent = record(activity);
		TestEnv.until(() -> {
			idle(20);
			return "发送失败：您已不在该频道中".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(EMMessage.Status.FAIL, sent.status);
		assertEquals(View.VISIBLE, activity.listView.getChildAt(0).findViewById(R.id.msg_status).getVisibility());
		// A short press after it leaves the kept recording's file alone.
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		assertTrue(new File(((VoiceMessageBody) sent.getBody()).getLocalUrl()).exists());
	}
}
