/*
 * Logs a new user into IM, then has DashCam accounts and a relay group send it messages and checks
 * what the app does with them: values written to the car's preferences, the upload service
 * started, the photo screen's count, and notifications with their texts and target screens. Every
 * step waits with TestEnv.until, because replies come through the server and the main looper.
 */
package com.landario.chezaiyi;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.activity.ConversationActivity;
import com.landario.chezaiyi.activity.PhotoCallActivity;
import com.landario.chezaiyi.activity.SafeMsgActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.DashCam;
import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {
	private ServerStandIn s;
	private Application app;
	private Data.User user;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		TestEnv.imLogin(user);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	@Test
	public void repliesFromTheBoundDeviceAreStoredOrHandedOn() throws Exception {
		Data.Car car = TestEnv.car(app, user);
		DashCam cam = s.dashcam(car.tachImId);
		SharedPreferences carPrefs = app.getSharedPreferences("car" + car.id, Context.MODE_PRIVATE);
		// One message at a time: Robolectric fails ordered broadcasts posted to one receiver in a burst.
		String stranger = "stranger" + car.id;
		// This sender is not the car's bound cam: its message must still land in a conversation,
		// while networktype stays unset at the −1 default.
		s.dashcam(stranger).sendText(user.imId, "NETWORK_TYPE-9");
		// Waiting for the stored message shows it was handled before the preference is checked.
		TestEnv.until(() -> EMChatManager.getInstance().getConversation(stranger).getAllMsgCount() == 1);
		assertEquals(-1, carPrefs.getInt("networktype", -1));
		// 5242880 bytes is 5 × 1048576, stored as 5.
		cam.sendText(user.imId, "USED_TRAFFIC-5242880");
		TestEnv.until(() -> carPrefs.getInt("usedflow", -1) == 5);
		// 3221225472 is above Integer.MAX_VALUE (2147483647), so it cannot be parsed as an int;
		// divided by 1048576 it gives 3072.
		cam.sendText(user.imId, "USED_TRAFFIC-3221225472");
		TestEnv.until(() -> carPrefs.getInt("usedflow", -1) == 3072);
		cam.sendText(user.imId, "NETWORK_TYPE-3");
		TestEnv.until(() -> carPrefs.getInt("networktype", -1) == 3);
		// The number after the underscore must become the id extra of the UpLoadService start.
		cam.sendText(user.imId, "SHORTVIDEO_42");
		TestEnv.until(() -> shadowOf(app).peekNextStartedService() != null);
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
		assertEquals("42", upload.getStringExtra("id"));

		// The command extra alone must make the screen show a record count of 1/1.
		PhotoCallActivity photos = Robolectric.buildActivity(PhotoCallActivity.class,
				new Intent().putExtra("command", "START_PICTURE_MODE-1")).setup().get();
		TextView count = (TextView) photos.findViewById(R.id.record_count);
		TestEnv.until(() -> "1/1".equals(count.getText().toString()));
	}

	@Test
	public void notificationsNameTheChannelOrTheAlarmAndOpenItsScreen() throws Exception {
		// The service is created before any message is sent; each message below is then expected
		// to produce a notification.
		Robolectric.buildService(NotificationService.class).create();
		Data.Car car = TestEnv.car(app, user);
		s.dashcam(car.tachImId).sendText(user.imId, "SecurityMsgTypes-2");
		// Passing null as the earlier notification accepts the first one that appears.
		Notification alarm = awaitNotification(null);
		assertEquals(app.getString(R.string.shockmsg), alarm.extras.getString(Notification.EXTRA_TITLE));
		// The text must be the summary of one contact and one message.
		assertEquals("1个联系人发来1条消息", alarm.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(alarm.contentIntent).getSavedIntent();
		assertEquals(SafeMsgActivity.class.getName(), open.getComponent().getClassName());

		String group = "group" + user.uid;
		String peer = "peer" + user.uid;
		// Registers a group on the relay with the user and a peer, then posts a raw group message
		// whose em_apns_ext push title is the text the notification must show.
		s.relay.group(group).add(user.imId, peer);
		s.relay.send(new JSONObject().put("id", group + "m").put("from", peer).put("to", group)
				.put("chatType", "GroupChat").put("type", "TXT").put("time", System.currentTimeMillis())
				.put("text", "hi").put("attrs", new JSONObject().put("em_apns_ext", "{\"em_push_title\":\"车友频道\"}")));
		Notification groupNote = awaitNotification(alarm);
		assertEquals("车友频道", groupNote.extras.getString(Notification.EXTRA_TEXT));
		open = shadowOf(groupNote.contentIntent).getSavedIntent();
		assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(group, open.getStringExtra("groupId"));
	}

	/** The notification shown once it is another than before. */
	private Notification awaitNotification(Notification before) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) is compared by reference with before, so the wait ends only when a different
		// Notification object is first in the list, not while the earlier one is still there.
		TestEnv.until(() -> !shadowOf(manager).getAllNotifications().isEmpty()
				&& shadowOf(manager).getAllNotifications().get(0) != before);
		return shadowOf(manager).getAllNotifications().get(0);
	}
}
