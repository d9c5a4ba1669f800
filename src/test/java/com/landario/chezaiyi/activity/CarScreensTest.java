/*
 * Drives the car screens against the server: adding and editing a car, the brand and colour
 * pickers, how callbacks react to failed requests, deleting a car, binding and unbinding its
 * device, and the alert switches. Each test makes a new user and opens PersonalCenterActivity
 * first. Screens are chained by taking the intent a screen started and building the next activity
 * from it, and results are checked on the server's car records and on the car's preferences file,
 * named car plus the car id.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.view.BindTachDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {
	private ServerStandIn s;
	private Application app;
	private Data.User user;
	private PersonalCenterActivity center;
	/**
	 * Set by manage, so a test can later pause and resume the CarManage screen it built.
	 */
	private ActivityController<CarManage> manageCtl;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		// The add-car test expects this screen to be finished once the car is saved.
		center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
	}

	/**
	 * Asserts the next activity the from screen started is of this type and builds it from that
	 * same intent, so its extras carry over.
	 */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens CarManage for a car through its preferences file name, the same name TestEnv.car
	 * writes.
	 */
	private CarManage manage(Data.Car car) {
		manageCtl = Robolectric.buildActivity(CarManage.class,
				new Intent(app, CarManage.class).putExtra("filename", "car" + car.id)).setup();
		return manageCtl.get();
	}

	/**
	 * Clicks a button in the most recently shown dialog, such as the confirm dialog for delete or
	 * unbind.
	 */
	private void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void addCarSendsFieldsAndPhotoThenReopensPersonalCenter() throws Exception {
		center.findViewById(R.id.add_car_tv).performClick();
		AddCarActivity add = next(center, AddCarActivity.class);
		add.findViewById(R.id.add_carbrand).performClick();
		Intent picker = shadowOf(add).getNextStartedActivity();
		assertEquals(AddCarByBrand.class.getName(), picker.getComponent().getClassName());
		// Hands back the picker's result as if it had returned, with result code 10009 and the
		// carBrand extra.
		shadowOf(add).receiveResult(picker, 10009, new Intent().putExtra("carBrand", "宝马"));
		assertEquals("宝马", text(add, R.id.add_carbrand_tv));
		byte[] photo = { 1, 2, 3, 4 };
		// The photo goes into the DCIM folder as carhead.jpg before saving; the server must then
		// hold exactly these bytes behind car_avator.
		FileOutputStream out = new FileOutputStream(new File(FileUtils.getDcimDir(add), "carhead.jpg"));
		out.write(photo);
		out.close();
		// Mapping checked below: car_brand_input ends up in car_type_num, while the picked brand
		// ends up in car_name.
		type(add, R.id.car_brand_input, "X5");
		type(add, R.id.car_number_input, "京B12345");
		type(add, R.id.car_year_input, "2015");
		type(add, R.id.displacement_input, "2.0");
		type(add, R.id.registtrantion_input, "L123");
		type(add, R.id.engine_no_input, "E456");
		add.findViewById(R.id.btn_change).performClick();
		TestEnv.until(add::isFinishing);

		// The user's only car, since setUp makes a new user for each test.
		Data.Car car = s.data.cars.values().stream().filter(c -> user.uid.equals(c.uid)).findFirst().get();
		assertEquals("宝马", car.info.get("car_name"));
		assertEquals("X5", car.info.get("car_type_num"));
		assertEquals("京B12345", car.info.get("car_number"));
		assertEquals("2015", car.info.get("car_year"));
		assertEquals("L123", car.info.get("car_cert"));
		assertEquals("E456", car.info.get("car_engine_num"));
		assertArrayEquals(photo, s.file(car.info.get("car_avator")));
		assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		// Saving finishes the old personal center and starts a new one, after which the car's
		// preferences file must get its carname.
		assertTrue(center.isFinishing());
		PersonalCenterActivity reopened = next(add, PersonalCenterActivity.class);
		TestEnv.until(() -> app.getSharedPreferences("car" + car.id, 0).contains("carname"));
		assertEquals("宝马", app.getSharedPreferences("car" + car.id, 0).getString("carname", null));
		reopened.finish();
	}

	@Test
	public void carDetailsShowStoredFieldsAndEditSendsTheCarId() throws Exception {
		Data.Car car = TestEnv.car(app, user);
		// Set on the server's car directly, so the screens must show values they fetched.
		car.info.put("car_type_num", "A6");
		car.info.put("car_volume", "1.6L");
		PersonalCenterActivity list = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.car_container);
		// The list fills in later; one row for the one car.
		TestEnv.until(() -> rows.getChildCount() == 1);
		rows.getChildAt(0).performClick();
		CarManage manage = next(list, CarManage.class);
		assertEquals(car.info.get("car_name"), text(manage, R.id.carmanage_car_trademark_tv));
		assertEquals("A6", text(manage, R.id.carmanage_car_kind_tv));
		assertEquals(car.info.get("car_number"), text(manage, R.id.textView2));
		// Despite its id, this view must show the volume, and the label beside it, the parent's
		// first child, must read car_volume.
		View volume = manage.findViewById(R.id.registtrantion_tv);
		assertEquals("1.6L", ((TextView) volume).getText().toString());
		assertEquals(app.getString(R.string.car_volume),
				((TextView) ((ViewGroup) volume.getParent()).getChildAt(0)).getText().toString());
		assertEquals("ID:" + car.tachId, text(manage, R.id.chezaiyi_id));
		// A bound car offers unbind.
		assertEquals(app.getString(R.string.unbind), text(manage, R.id.cartach_bind_text));

		manage.findViewById(R.id.btn_change).performClick();
		AddCarActivity edit = next(manage, AddCarActivity.class);
		assertEquals(app.getString(R.string.edit_car), text(edit, R.id.title));
		assertEquals(car.info.get("car_number"), text(edit, R.id.car_number_input));
		type(edit, R.id.car_year_input, "2013");
		// Editing must update the car in place: the year changes, untouched fields keep their
		// values and no car is added.
		int cars = s.data.cars.size();
		edit.findViewById(R.id.btn_change).performClick();
		TestEnv.until(edit::isFinishing);
		assertEquals("2013", car.info.get("car_year"));
		assertEquals("A6", car.info.get("car_type_num"));
		assertEquals("1.6L", car.info.get("car_volume"));
		assertEquals(cars, s.data.cars.size());
	}

	@Test
	public void brandPickerGroupsByLetterAndReturnsTheTappedBrand() throws Exception {
		ActivityController<AddCarByBrand> pickerCtl = Robolectric.buildActivity(AddCarByBrand.class).setup();
		AddCarByBrand picker = pickerCtl.get();
		ListView list = picker.listView;
		TestEnv.until(() -> list.getAdapter() != null);
		// Six letter groups; row 1 is B, with three brands in its grid.
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("B", ((TextView) row.findViewById(R.id.alpha)).getText().toString());
		GridView grid = (GridView) row.findViewById(R.id.car_brand_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// Tapping the letter row only toasts a brand name; the grid tap then returns the brand at
		// position 1 with result code 10009 and finishes the picker.
		list.performItemClick(row, 1, 1);
		assertEquals("宝马", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 1, 1);
		assertEquals(10009, shadowOf(picker).getResultCode());
		assertEquals("奔驰", shadowOf(picker).getResultIntent().getStringExtra("carBrand"));
		assertTrue(picker.isFinishing());
		// An error reply and a body holding one empty object go straight to the listener; the test
		// needs only that neither throws.
		new AddCarByBrandResponseListener(picker, new ArrayList()).onResponse(ServerStandIn.fail("1", "x").toString());
		new AddCarByBrandResponseListener(picker, new ArrayList()).onResponse("{\"errcode\":\"0\",\"body\":[{}]}");
		// The letter overlay stays attached while the screen lives and is removed once it is
		// destroyed and the looper runs.
		assertTrue(picker.overlayView.isAttachedToWindow());
		pickerCtl.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picker.overlayView.isAttachedToWindow());
	}

	@Test
	public void colourPickerReturnsTheTappedColour() throws Exception {
		PlusCarColorActivity picker = Robolectric.buildActivity(PlusCarColorActivity.class).setup().get();
		TestEnv.until(() -> picker.colorList.getAdapter() != null
				&& picker.colorList.getAdapter().getCount() == 6);
		// A failure reply after the list has loaded must not throw, and the tap at position 2 must
		// still return its colour with result code 10002.
		new PlusCarColorResponseListener(picker).onResponse(ServerStandIn.fail("1", "x").toString());
		picker.colorList.performItemClick(null, 2, 2);
		assertEquals(10002, shadowOf(picker).getResultCode());
		assertEquals("银色", shadowOf(picker).getResultIntent().getStringExtra("color"));
	}

	@Test
	public void failedRequestsCloseTheProgressAndSaySo() throws Exception {
		String error = app.getString(R.string.network_error);
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		// The test supplies the dialog itself so it can check that each callback dismisses it.
		add.progressDialog = new ProgressDialog(add);
		add.progressDialog.show();
		new AddCarCallback(add).onFailure(new HttpException("HTTP 500", null), "HTTP 500");
		assertFalse(add.progressDialog.isShowing());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		add.progressDialog.show();
		// A reply with errcode 1 counts as a failure, and its msg text is toasted.
		new AddCarCallback(add).onSuccess(new ResponseInfo<String>(ServerStandIn.fail("1", "车辆不存在").toString()));
		assertFalse(add.progressDialog.isShowing());
		assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());

		BindChezaiyi bind = Robolectric.buildActivity(BindChezaiyi.class).setup().get();
		ProgressDialog dialog = new ProgressDialog(bind);
		dialog.show();
		new BindChezaiyiCallback(bind, dialog).onFailure(new HttpException("HTTP 500", null), "HTTP 500");
		assertFalse(dialog.isShowing());
		// Clears earlier toasts, so the network error seen next comes from the unbind listener and
		// its empty reply.
		ShadowToast.reset();
		CarManage manage = manage(TestEnv.car(app, user));
		dialog.show();
		new UnbindResponseListener(manage, dialog).onResponse("");
		assertFalse(dialog.isShowing());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAsksFirstThenRemovesTheCarAndItsPrefs() throws Exception {
		Data.Car car = TestEnv.car(app, user);
		// Android keeps shared preferences as XML files under the data dir; deleting the car must
		// remove this file too.
		File prefsFile = new File(app.getDataDir(), "shared_prefs/car" + car.id + ".xml");
		assertTrue(prefsFile.exists());
		CarManage manage = manage(car);
		manage.findViewById(R.id.car_manager_delete).performClick();
		// Cancelling the confirm dialog must leave the car on the server.
		clickDialog(R.id.dialog_cancel);
		assertTrue(s.data.cars.containsKey(car.id));
		manage.findViewById(R.id.car_manager_delete).performClick();
		clickDialog(R.id.dialog_sure);
		TestEnv.until(manage::isFinishing);
		assertFalse(s.data.cars.containsKey(car.id));
		assertEquals(app.getString(R.string.toast_deletecar_success), ShadowToast.getTextOfLatestToast());
		assertFalse(prefsFile.exists());
		assertEquals(PersonalCenterActivity.class.getName(),
				shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindStoresTheDeviceImAccountAndUnbindClearsIt() throws Exception {
		Data.Car car = TestEnv.car(app, user);
		// Strips the binding on the server and on the phone, so the screen starts unbound.
		car.tachId = null;
		car.tachImId = null;
		SharedPreferences prefs = app.getSharedPreferences("car" + car.id, Context.MODE_PRIVATE);
		prefs.edit().remove("tachid").remove("tachhuanxin").remove("tachpwd").commit();
		CarManage manage = manage(car);
		assertEquals(app.getString(R.string.bind), text(manage, R.id.cartach_bind_text));
		manage.findViewById(R.id.bind_chezaiyi).performClick();
		BindChezaiyi bind = next(manage, BindChezaiyi.class);
		// A new device id on each run, from the nano clock.
		String mid = "2016" + System.nanoTime();
		type(bind, R.id.bind_czy_name, mid);
		type(bind, R.id.bind_czy_pwd, "8888");
		bind.findViewById(R.id.bind_czy_btn).performClick();
		TestEnv.until(bind::isFinishing);
		assertEquals(mid, car.tachId);
		// The IM id was nulled above, so the one stored here must come from the server at bind
		// time, kept with the device id and password.
		assertEquals(car.tachImId, prefs.getString("tachhuanxin", null));
		assertEquals(mid, prefs.getString("tachid", null));
		assertEquals("8888", prefs.getString("tachpwd", null));
		assertTrue(s.dashcams.containsKey(car.tachImId));

		// A second car, which TestEnv.car also selects; the bind dialog must target it, not the
		// car CarManage shows.
		Data.Car other = TestEnv.car(app, user);
		BindTachDialog dialog = new BindTachDialog(manage);
		dialog.show();
		dialog.findViewById(R.id.binddialog_btn_yes).performClick();
		BindChezaiyi second = next(manage, BindChezaiyi.class);
		assertEquals("car" + other.id, second.carFileName);
		// The same device with a wrong password must be refused with the server's text, while the
		// screen stays open and the second car's own binding is untouched.
		type(second, R.id.bind_czy_name, mid);
		type(second, R.id.bind_czy_pwd, "0000");
		second.findViewById(R.id.bind_czy_btn).performClick();
		TestEnv.until(() -> "设备密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
		assertEquals(other.tachImId, app.getSharedPreferences("car" + other.id, 0).getString("tachhuanxin", null));

		// CarManage was built while unbound; pausing and resuming must refresh its label to
		// unbind.
		manageCtl.pause().resume();
		assertEquals(app.getString(R.string.unbind), text(manage, R.id.cartach_bind_text));
		manage.findViewById(R.id.bind_chezaiyi).performClick();
		// Confirming unbind must clear the binding on the phone and on the server, toast, and
		// offer bind again.
		clickDialog(R.id.dialog_sure);
		TestEnv.until(() -> !prefs.contains("tachid"));
		assertNull(car.tachId);
		assertNull(prefs.getString("tachhuanxin", null));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.bind), text(manage, R.id.cartach_bind_text));
	}

	@Test
	public void alertSwitchesStartOnAndAreSavedUnderTheKeysTheSecurityScreenReads() throws Exception {
		Data.Car car = TestEnv.car(app, user);
		CarManage manage = manage(car);
		manage.findViewById(R.id.safemsg_container).performClick();
		AnfangActivity anfang = next(manage, AnfangActivity.class);
		// Boxes and keys pair up by index.
		int[] boxes = { R.id.tingqiIv, R.id.zhengdongIv, R.id.shacheIv, R.id.wenduIv };
		String[] keys = { AppConstants.stopKey, AppConstants.shakeKey, AppConstants.brakeKey, AppConstants.tmpKey };
		SharedPreferences prefs = app.getSharedPreferences("car" + car.id, 0);
		for (int i = 0; i < 4; i++) {
			CheckBox box = (CheckBox) anfang.findViewById(boxes[i]);
			assertTrue(box.isChecked());
			// Checked with no key stored: each switch starts on.
			assertFalse(prefs.contains(keys[i]));
			box.performClick();
			// One click stores false under the key.
			assertFalse(prefs.getBoolean(keys[i], true));
		}
		((CheckBox) anfang.findViewById(R.id.shacheIv)).performClick();
		// A second click on brake stores true again, and a new screen built with the same intent
		// must show it checked.
		assertTrue(prefs.getBoolean(AppConstants.brakeKey, false));
		assertTrue(((CheckBox) Robolectric.buildActivity(AnfangActivity.class, anfang.getIntent()).setup().get()
				.findViewById(R.id.shacheIv)).isChecked());
	}
}
