/*
 * Tests the personal center and the screens it opens: car selection, profile editing, email and
 * phone change, SOS contacts, settings with cache clearing and logout, feedback and the language
 * picker. setUp gets the server, the app's "user" shared preferences and a fresh user. Each test
 * then checks both the local preferences and the user record on the server. The type, awaitToast
 * and started helpers come from AccountTest; tearDown logs out of the IM session so later tests
 * start disconnected.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.LanChangeActivity;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.server.DashCam;
import standin.server.Data;
import standin.server.ServerStandIn;

import static com.landario.chezaiyi.activity.AccountTest.awaitToast;
import static com.landario.chezaiyi.activity.AccountTest.started;
import static com.landario.chezaiyi.activity.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private ServerStandIn s;
	private Application app;
	private SharedPreferences prefs;
	private Data.User user;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		user = TestEnv.user(app);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	/**
	 * Reads the text of the TextView with the given id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void write(File file, byte[] content) throws Exception {
		// Parent directories are created first, so nested paths such as sub/deeper can be written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
	}

	/**
	 * Presses a button on the latest alert dialog, then drains the main looper so work posted by
	 * its click handler runs before the next check.
	 */
	private static void confirm(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalCenterListsTheCarsPicksOneAndOpensItsEntries() throws Exception {
		Data.Car bound = TestEnv.car(app, user);
		Data.Car unbound = new Data.Car();
		// A second car is added straight into server data, under the lock of s.data, with a car
		// name but no tach fields, so it counts as unbound.
		synchronized (s.data) {
			unbound.id = s.data.nextId();
			unbound.uid = user.uid;
			unbound.info.put("car_name", "second");
			s.data.cars.put(unbound.id, unbound);
		}
		ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(
				PersonalCenterActivity.class).setup();
		PersonalCenterActivity center = controller.get();
		assertEquals(app.getString(R.string.nickname) + ":" + user.info.get("u_name"),
				text(center, R.id.tv_personal_center_name));
		assertEquals(user.name, text(center, R.id.tv_personal_center_phone));
		ViewGroup cars = (ViewGroup) center.findViewById(R.id.car_container);
		// Both of the user's cars are listed once the load finishes.
		TestEnv.until(() -> cars.getChildCount() == 2);
		// A bare errcode-0 reply to the listener must not add or duplicate car rows; the count
		// stays 2.
		new PersonalCenterResponseListener(center).onResponse("{\"errcode\":\"0\"}");
		assertEquals(2, cars.getChildCount());
		// Each car's data goes into a preferences file named "car" plus its id; the unbound car
		// gets an empty tachid.
		SharedPreferences first = app.getSharedPreferences("car" + bound.id, Context.MODE_PRIVATE);
		assertEquals(bound.tachId, first.getString("tachid", null));
		assertEquals(bound.tachImId, first.getString("tachhuanxin", null));
		assertEquals("", app.getSharedPreferences("car" + unbound.id, Context.MODE_PRIVATE).getString("tachid", null));
		CheckBox firstBox = (CheckBox) cars.getChildAt(0).findViewById(R.id.car_checkbox);
		CheckBox secondBox = (CheckBox) cars.getChildAt(1).findViewById(R.id.car_checkbox);
		// The first car starts checked, and checking another one unchecks it and makes its file
		// the current car.
		assertTrue(firstBox.isChecked() && !secondBox.isChecked());
		secondBox.performClick();
		assertTrue(!firstBox.isChecked() && secondBox.isChecked());
		assertEquals("car" + unbound.id, AppConstants.currentCarFile);

		// Parallel arrays: clicking entries[i] must start screens[i]; the last one, the Wifi
		// screen, gets type "host".
		int[] entries = { R.id.ibtn_change, R.id.iv_personal_center_head, R.id.personal_center_email_container,
				R.id.personal_center_phone_container, R.id.add_car_tv, R.id.personal_center_photos_container,
				R.id.personal_center_sos_container, R.id.hostwifi_container };
		Class<?>[] screens = { SettingActivity.class, PersonalAlter.class, PersonalMailSet.class,
				PersonalPhoneSet.class, AddCarActivity.class, MyPublicActivity.class, SOSSeting.class, Wifi.class };
		Intent intent = null;
		for (int i = 0; i < entries.length; i++) {
			center.findViewById(entries[i]).performClick();
			intent = shadowOf(center).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		assertEquals("host", intent.getStringExtra("type"));
		// Closing the screen stores the selected car file under selectcarid.
		controller.pause().stop().destroy();
		assertEquals("car" + unbound.id, prefs.getString("selectcarid", null));
	}

	@Test
	public void editedProfileIsSavedHereAndOnTheServer() throws Exception {
		UserSexActivity sexScreen = Robolectric.buildActivity(UserSexActivity.class).setup().get();
		ListView sexList = (ListView) sexScreen.findViewById(R.id.lv_plus_car_color);
		// Row 1 is the female entry; the screen returns it with result code 10007.
		shadowOf(sexList).performItemClick(1);
		assertEquals(10007, shadowOf(sexScreen).getResultCode());
		Intent sex = shadowOf(sexScreen).getResultIntent();
		assertEquals(app.getString(R.string.female), sex.getStringExtra("sex"));

		PersonalAlter alter = Robolectric.buildActivity(PersonalAlter.class).setup().get();
		alter.findViewById(R.id.usersex_iv).performClick();
		// The sex result is fed back to the edit screen as if the picker had returned it.
		shadowOf(alter).receiveResult(shadowOf(alter).getNextStartedActivity(), 10007, sex);
		type(alter, R.id.username_et, "newname");
		// "3a" is not a valid age, so saving stops at the age toast and the username is not
		// stored.
		type(alter, R.id.useryear_et, "3a");
		type(alter, R.id.user_signature, "sig");
		alter.findViewById(R.id.btn_change).performClick();
		assertEquals(app.getString(R.string.edit_correctage), ShadowToast.getTextOfLatestToast());
		assertFalse("newname".equals(prefs.getString("username", null)));

		alter.findViewById(R.id.header_container).performClick();
		Intent pick = shadowOf(alter).getNextStartedActivity();
		// The head picture is requested under the name uid plus "head".
		assertEquals(user.uid + "head", pick.getStringExtra("imagename"));
		byte[] head = DashCam.snapshot();
		// The picture is written where the app reads the user head file before the pick result
		// arrives.
		write(FileUtils.getUserHeadFile(app), head);
		shadowOf(alter).receiveResult(pick, Activity.RESULT_OK, null);
		assertTrue(((ImageView) alter.findViewById(R.id.header_image)).getDrawable() != null);
		type(alter, R.id.useryear_et, "30");
		alter.findViewById(R.id.btn_change).performClick();
		assertEquals("newname", prefs.getString("username", null));
		// Female is saved as "0" both locally and on the server.
		assertEquals("0", prefs.getString("userSex", null));
		TestEnv.until(() -> alter.isFinishing());
		assertEquals("newname", user.info.get("u_name"));
		assertEquals("0", user.info.get("u_sex"));
		assertEquals("30", user.info.get("u_old"));
		assertEquals("sig", user.info.get("u_detail"));
		// The server's stored avatar must be byte-for-byte the picture written above.
		assertArrayEquals(head, s.file(user.info.get("u_avator")));
	}

	@Test
	public void emailAndPhoneChangeWithTheCodeSentToTheNewOne() throws Exception {
		// The address includes the uid, so each test user gets a distinct one.
		String mail = "u" + user.uid + "@example.com";
		PersonalMailSet mailSet = Robolectric.buildActivity(PersonalMailSet.class).setup().get();
		// The old-address row is hidden while the user has no email.
		assertEquals(View.GONE, mailSet.findViewById(R.id.mail_old_container).getVisibility());
		type(mailSet, R.id.mail_set_newnum, mail);
		mailSet.findViewById(R.id.mail_set_getcode).performClick();
		awaitToast(app.getString(R.string.toast_send_code));
		type(mailSet, R.id.mail_set_code, "x");
		mailSet.findViewById(R.id.mail_set_sure).performClick();
		awaitToast("验证码错误");
		assertFalse(mailSet.isFinishing());
		// The server keeps the last code sent, keyed by the address it was sent to.
		type(mailSet, R.id.mail_set_code, s.data.codes.get(mail));
		mailSet.findViewById(R.id.mail_set_sure).performClick();
		TestEnv.until(() -> mailSet.isFinishing());
		assertEquals(10005, shadowOf(mailSet).getResultCode());
		assertEquals(mail, shadowOf(mailSet).getResultIntent().getStringExtra("mail"));
		assertEquals(mail, prefs.getString("userEmail", null));
		assertEquals(mail, user.info.get("u_email"));

		// The uid is padded to four digits: uid 7 gives 13700000007.
		String phone = "1370000" + String.format("%04d", Integer.valueOf(user.uid));
		PersonalPhoneSet phoneSet = Robolectric.buildActivity(PersonalPhoneSet.class).setup().get();
		assertEquals(user.name, text(phoneSet, R.id.phone_set_oldnum));
		type(phoneSet, R.id.phone_set_newnum, phone);
		phoneSet.findViewById(R.id.phone_set_getcode).performClick();
		awaitToast(app.getString(R.string.toast_send_code));
		type(phoneSet, R.id.phone_set_code, s.data.codes.get(phone));
		phoneSet.findViewById(R.id.phone_set_sure).performClick();
		TestEnv.until(() -> phoneSet.isFinishing());
		assertEquals(10004, shadowOf(phoneSet).getResultCode());
		assertEquals(phone, shadowOf(phoneSet).getResultIntent().getStringExtra("phone"));
		assertEquals(phone, prefs.getString("userPhone", null));
		assertEquals(phone, user.info.get("u_phone"));
	}

	@Test
	public void sosContactsAreLoadedCheckedAndSaved() throws Exception {
		// Seeds the first SOS contact on the server, under its data lock, before the screen loads
		// it.
		synchronized (s.data) {
			user.info.put("u_sos_name1", "Li");
			user.info.put("u_sos_phone1", "13911112222");
		}
		SOSSeting sos = Robolectric.buildActivity(SOSSeting.class).setup().get();
		TestEnv.until(() -> "Li".equals(text(sos, R.id.first_contact_name_et)));
		assertEquals("13911112222", text(sos, R.id.first_contact_phone_et));
		// A second phone without a second name stops saving at the name toast.
		type(sos, R.id.second_contact_phone_et, "13933334444");
		type(sos, R.id.first_contact_mail_et, "li@example");
		sos.findViewById(R.id.sos_sure_btn).performClick();
		assertEquals(app.getString(R.string.edit_correct_name), ShadowToast.getTextOfLatestToast());
		type(sos, R.id.second_contact_name_et, "Wang");
		sos.findViewById(R.id.sos_sure_btn).performClick();
		assertEquals(app.getString(R.string.edit_correct_email), ShadowToast.getTextOfLatestToast());
		type(sos, R.id.first_contact_mail_et, "li@example.com");
		sos.findViewById(R.id.sos_sure_btn).performClick();
		TestEnv.until(() -> sos.isFinishing());
		assertEquals("Wang", user.info.get("u_sos_name2"));
		assertEquals("13933334444", user.info.get("u_sos_phone2"));
		assertEquals("li@example.com", user.info.get("u_sos_email1"));
		// An email left blank is stored on the server as an empty string.
		assertEquals("", user.info.get("u_sos_email2"));
	}

	@Test
	public void settingsShowTheCacheSizeAndClearItBehindAConfirmation() throws Exception {
		// Creates a channel with only owner, name and ctype, so the settings screen finds exactly
		// one group.
		Map<String, String> channel = new HashMap<String, String>();
		channel.put("u_huaixin", user.imId);
		channel.put("channel_name", "c" + user.uid);
		channel.put("ctype", "1");
		String[] reply = new String[1];
		RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.createChannelUrl, channel,
				response -> reply[0] = (String) response, null);
		TestEnv.until(() -> reply[0] != null);
		String group = new JSONObject(reply[0]).getJSONObject("body").getString("groupid");
		// Adds one local message to that group's conversation so clearing can be shown to empty
		// it.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("hi"));
		EMChatManager.getInstance().getConversation(group).addMessage(message);
		File cache = new File(FileUtils.getAlarmsDir(app));
		// The three files total 1020 + 3072 + 2048 = 6140 bytes, which shows as "5KB": 6140 / 1024
		// is about 5.996, shown as 5.
		write(new File(cache, "a.mp4"), new byte[1020]);
		write(new File(cache, "sub/b.mp4"), new byte[3072]);
		write(new File(cache, "sub/deeper/c.mp4"), new byte[2048]);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestEnv.until(() -> settings.groupIds.size() == 1);
		assertEquals("5KB", text(settings, R.id.huancun_text_view));
		settings.findViewById(R.id.delete_huancun).performClick();
		// Cancelling deletes nothing.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(cache, "sub/b.mp4").exists());
		settings.findViewById(R.id.delete_huancun).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		// Confirming deletes the files and subfolders, empties the conversation, and the size then
		// reads "0KB".
		TestEnv.until(() -> "0KB".equals(text(settings, R.id.huancun_text_view)));
		assertFalse(new File(cache, "a.mp4").exists() || new File(cache, "sub").exists());
		assertEquals(0, EMChatManager.getInstance().getConversation(group).getAllMsgCount());

		settings.findViewById(R.id.about_us).performClick();
		assertEquals(AboutUs.class.getName(), started(settings));
		settings.findViewById(R.id.yijianfankui_container).performClick();
		assertEquals(YijianFankuiActivity.class.getName(), started(settings));
	}

	@Test
	public void logoutEndsTheImSessionAndEveryScreenAndForgetsTheUser() throws Exception {
		TestEnv.imLogin(user);
		TestEnv.car(app, user);
		// AboutUs is opened first so the test can check that logout finishes other screens too.
		Activity about = Robolectric.buildActivity(AboutUs.class).setup().get();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_exist_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.make_sure_exit), shadowOf(dialog).getMessage().toString());
		// Cancelling the exit dialog keeps the IM session connected.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(EMChatManager.getInstance().isConnected());
		settings.findViewById(R.id.setting_exist_btn).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertFalse(EMChatManager.getInstance().isConnected());
		// Confirming ends the session, finishes every screen, opens LoginActivity and clears the
		// stored user id, selected car and current car file.
		TestEnv.until(() -> settings.isFinishing());
		assertTrue(about.isFinishing());
		assertEquals(LoginActivity.class.getName(), started(settings));
		assertNull(prefs.getString("userid", null));
		assertNull(prefs.getString("selectcarid", null));
		assertNull(AppConstants.currentCarFile);
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		YijianFankuiActivity feedback = Robolectric.buildActivity(YijianFankuiActivity.class).setup().get();
		type(feedback, R.id.yijian_et, "works well");
		feedback.findViewById(R.id.yijian_sure_btn).performClick();
		TestEnv.until(() -> feedback.isFinishing());
		assertEquals(app.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickedLanguageChangesTheConfiguration() throws Exception {
		LanChangeActivity screen = Robolectric.buildActivity(LanChangeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_lan);
		// The adapter is set with two languages.
		TestEnv.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The ListView's rows are created so its children can be read.
		shadowOf(list).populateItems();
		assertEquals("英文", ((TextView) list.getChildAt(1).findViewById(R.id.tv_lan_item)).getText().toString());
		shadowOf(list).performItemClick(1);
		// Picking row 1 switches the configuration locale to English and shows the change button.
		assertEquals(Locale.ENGLISH, screen.getResources().getConfiguration().locale);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_change).getVisibility());
		shadowOf(list).populateItems();
		// After the pick the check mark shows on row 1 and is hidden on row 0.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_lan_item).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_lan_item).getVisibility());
	}
}
