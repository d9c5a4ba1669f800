/*
 * Shows one car's details and device actions from a per-car SharedPreferences file, whose name
 * arrives as the "filename" extra. onCreate opens that file first, then initViews fills the views
 * from it, then bindListeners wires every tappable row to onClick. onResume re-reads "tachid" each
 * time the screen returns, so the bind row's label and background follow the stored device state.
 * onClick later compares that label to decide between binding and unbinding. Confirmations use
 * ThemedDialog windows built from dialog_layout, with listener objects that receive this activity.
 * The package-private helpers send signed requests through RequestSigner into
 * MyApplication.requestQueue, or remove the stored device keys or the whole prefs file.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.view.ThemedDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CarManage extends Activity implements View.OnClickListener {
    // 返回键
    private ImageView backButton;
    // 标题
    private TextView titleView;
    // 车商标
    private TextView trademarkView;
    // 车型
    private TextView kindView;
    // 车牌号
    private TextView plateView;
    // 发动机号
    private TextView engineView;
    // 出厂年份
    private TextView yearView;
    // 排量
    private TextView registrationView;
    // 车图片
    private ImageView carImage;

    // 编辑按钮
    private Button changeButton;

    // ID
    private TextView idView;
    // 删除车辆按钮
    private Button deleteButton;
    // 绑定车载仪容器
    private FrameLayout bindContainer;
    // 绑定文字
    private TextView bindText;

    /**
     * Row that opens FlowActivity for this car, passing the same prefs file name.
     */
    private RelativeLayout flowContainer;

    /**
     * Opened in onCreate from the "filename" extra; every car field and device key on this screen
     * is read from or removed from this one file.
     */
    private SharedPreferences prefs;
    // 传递的文件名参数
    private String fileName;

    // 绑定背景
    private ImageView bindBackground;

    // wifi容器
    private View wifiContainer;

    // wifi连接容器
    private RelativeLayout wifiConnectContainer;

    // 恢复出厂设置容器
    private View resetContainer;

    // 安防信息容器
    private RelativeLayout safeContainer;
    /**
     * Trimmed "tachid" value set in onResume; null or empty means no device is bound.
     */
    private String tachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_manage);
        MyApplication.cachedList.add(this);
        fileName = getIntent().getStringExtra("filename");
        // Must be opened before initViews, because fillCarInfo reads every car field from prefs.
        prefs = getSharedPreferences(fileName, MODE_PRIVATE);

        // logEvent has an empty body, so these two calls have no effect.
        logEvent("GET-TRAFFIC");
        logEvent("GET_NETWORK_TYPE");
        initViews();
        // 修改标题文字
        titleView.setText(getResources().getString(R.string.car_manager));
        // 按钮绑定监听器
        bindListeners();
    }

    @Override
    protected void onResume() {
        // 从偏好设置中读取汽车探头信息,查看是否绑定了探头
        tachId = getSharedPreferences(fileName, MODE_PRIVATE).getString("tachid", null);
        if (tachId != null) {
            tachId = tachId.trim();
        }
        // 显示ID信息
        idView.setText("ID:" + prefs.getString("tachid", " "));
        // Trimming first makes a blank value count as unbound: "  " becomes "", isEmpty is true,
        // and the row shows the bind text with the normal background.
        if (tachId == null || TextUtils.isEmpty(tachId)) {
            bindText.setText(getResources().getString(R.string.bind));
            bindBackground.setBackgroundResource(R.drawable.clgl_bangding_bg);
        } else {
            bindText.setText(getResources().getString(R.string.unbind));
            bindBackground.setBackgroundResource(R.drawable.clgl_bangding_red);
        }

        super.onResume();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bindContainer.setOnClickListener(this);
        flowContainer.setOnClickListener(this);
        wifiContainer.setOnClickListener(this);
        resetContainer.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        wifiConnectContainer.setOnClickListener(this);
        safeContainer.setOnClickListener(this);

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.ret);
        changeButton = (Button) findViewById(R.id.btn_change);
        changeButton.setVisibility(View.VISIBLE);
        changeButton.setText(getResources().getString(R.string.edit));
        carImage = (ImageView) findViewById(R.id.carmanage_car_iv);

        trademarkView = (TextView) findViewById(R.id.carmanage_car_trademark_tv);
        kindView = (TextView) findViewById(R.id.carmanage_car_kind_tv);
        plateView = (TextView) findViewById(R.id.textView2);
        engineView = (TextView) findViewById(R.id.car_engine_tv);
        yearView = (TextView) findViewById(R.id.car_year_tv);
        registrationView = (TextView) findViewById(R.id.registtrantion_tv);
        idView = (TextView) findViewById(R.id.chezaiyi_id);

        deleteButton = (Button) findViewById(R.id.car_manager_delete);

        bindText = (TextView) findViewById(R.id.cartach_bind_text);
        bindContainer = (FrameLayout) findViewById(R.id.bind_chezaiyi);
        bindBackground = (ImageView) findViewById(R.id.cartach_bind_bg);

        flowContainer = (RelativeLayout) findViewById(R.id.liuliang_manage_container);

        wifiContainer = findViewById(R.id.wifi_container);

        wifiConnectContainer = (RelativeLayout) findViewById(R.id.connectwifi_container);

        resetContainer = findViewById(R.id.huifuchuchang_container);

        safeContainer = (RelativeLayout) findViewById(R.id.safemsg_container);

        // 填入车信息
        fillCarInfo();
    }

    /**
     * 填入车信息
     */
    private void fillCarInfo() {

        // The "caravator" value is handed to the shared image loader as the image source, with the
        // app-wide display options.
        MyApplication.imageLoader.displayImage(
                prefs.getString("caravator", null), carImage,
                MyApplication.displayOptions);
        trademarkView.setText(prefs.getString("carname", null) /* 车的商标 */);
        kindView.setText(prefs.getString("cartype", null) /* 车型 */);
        plateView.setText(prefs.getString("carnum", null) /* 车牌号 */);
        engineView.setText(prefs.getString("carengnum", null) /* 发动机号 */);
        yearView.setText(prefs.getString("caryear", null) /* 出厂年份 */);
        registrationView.setText(prefs.getString("carvolum", null) /* 排量 */);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Shared by the plain navigation cases; the edit case builds its own intent.
        Intent intent = new Intent();
        switch (viewId) {
            case R.id.ret:
                finish();
                break;
            case R.id.btn_change:
                Intent changeIntent = new Intent(
                        CarManage.this,
                        AddCarActivity.class);
                // Edit mode is marked with setType rather than an extra, so the receiver has to
                // read getType().
                changeIntent.setType("edit");
                // Copies ten car keys from prefs; any key that is missing is sent as a null extra.
                changeIntent.putExtra("carname",
                        prefs.getString("carname", null));
                changeIntent.putExtra("cartype",
                        prefs.getString("cartype", null));
                changeIntent.putExtra("carcolor",
                        prefs.getString("carcolor", null));
                changeIntent.putExtra("carnum",
                        prefs.getString("carnum", null));
                changeIntent.putExtra("carcert",
                        prefs.getString("carcert", null));
                changeIntent.putExtra("carengnum",
                        prefs.getString("carengnum", null));
                changeIntent.putExtra("caryear",
                        prefs.getString("caryear", null));
                changeIntent.putExtra("carvolum",
                        prefs.getString("carvolum", null));
                changeIntent.putExtra("caravator",
                        prefs.getString("caravator", null));
                changeIntent.putExtra("carid",
                        prefs.getString("carid", null));

                startActivity(changeIntent);
                // Finishing here means going back from the edit screen does not return to this
                // screen with its old values.
                finish();
                break;

            case R.id.car_manager_delete:// 车型信息删除
                ThemedDialog confirmDialog = new ThemedDialog(
                        CarManage.this, R.style.add_dialog);
                confirmDialog.setContentView(R.layout.dialog_layout);
                Window window = confirmDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                TextView text = (TextView) confirmDialog
                        .findViewById(R.id.textView1);
                text.setText(getResources().getString(
                        R.string.confirm_to_deletecar));
                Button btnCancel = (Button) confirmDialog
                        .findViewById(R.id.dialog_cancel);
                Button btnSure = (Button) confirmDialog
                        .findViewById(R.id.dialog_sure);
                // Both buttons get listener objects holding this activity and the dialog; no click
                // is handled inline.
                btnCancel.setOnClickListener(new DeleteCarCancelListener(this, confirmDialog));
                btnSure.setOnClickListener(new DeleteCarConfirmListener(this, confirmDialog));
                window.setAttributes(lp);
                confirmDialog.show();

                break;
            // 绑定车载仪
            case R.id.bind_chezaiyi:
                // The choice rests on the label that onResume set, not on tachId. Any text other
                // than the bind string counts as bound and leads to the unbind confirmation.
                if (!getResources().getString(R.string.bind).equals(
                        bindText.getText().toString())) {

                    final ThemedDialog dialog = new ThemedDialog(this,
                            R.style.add_dialog);
                    dialog.setContentView(R.layout.dialog_layout);

                    window = dialog.getWindow();
                    lp = window.getAttributes();
                    window.setGravity(Gravity.CENTER);

                    Button cancel = (Button) dialog
                            .findViewById(R.id.dialog_cancel);
                    Button sure = (Button) dialog.findViewById(R.id.dialog_sure);
                    ((TextView) dialog.findViewById(R.id.textView1))
                            .setText(getResources().getString(
                                    R.string.confirm_to_unbind));
                    cancel.setOnClickListener(new CloseDialogListener(this, dialog));
                    sure.setOnClickListener(new UnbindConfirmListener(this, dialog));
                    window.setAttributes(lp);
                    dialog.show();
                } else {
                    // Unbound path: opens BindChezaiyi with this car's file name. On return,
                    // onResume refreshes the label from "tachid".
                    intent.setClass(this, BindChezaiyi.class);
                    intent.putExtra("filename", fileName);
                    startActivity(intent);
                }
                break;

            case R.id.liuliang_manage_container:// 流量管理
                intent.setClass(CarManage.this, FlowActivity.class);
                intent.putExtra("filename", fileName);
                startActivity(intent);
                break;

            // 添加wifi
            case R.id.wifi_container:
                // Hides the code_type view in this screen's layout before the Wifi screen opens.
                View codeCheck = findViewById(R.id.code_type);
                codeCheck.setVisibility(View.GONE);
                intent.setClass(CarManage.this, Wifi.class);
                // Wifi receives the name under "fileName", spelled differently from the "filename"
                // extra the other screens get.
                intent.putExtra("fileName", fileName);
                startActivity(intent);
                break;
            // 连接wifi
            case R.id.connectwifi_container:
                intent.setClass(CarManage.this, Wifi.class);
                intent.putExtra("fileName", fileName);
                // Same Wifi screen as the add path; only this path adds "type" = "connect", which
                // tells the two apart.
                intent.putExtra("type", "connect");
                startActivity(intent);
                break;

            // 恢复出厂设置
            case R.id.huifuchuchang_container:
                // Reuses the delete case's dialog variables. No message text is set here, so
                // dialog_layout's own text is what shows.
                confirmDialog = new ThemedDialog(CarManage.this,
                        R.style.add_dialog);
                confirmDialog.setContentView(R.layout.dialog_layout);
                window = confirmDialog.getWindow();
                lp = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                btnCancel = (Button) confirmDialog
                        .findViewById(R.id.dialog_cancel);
                btnSure = (Button) confirmDialog.findViewById(R.id.dialog_sure);
                btnCancel.setOnClickListener(new HideDialogListener(this, confirmDialog));
                btnSure.setOnClickListener(new CancelDialogListener(this, confirmDialog));
                window.setAttributes(lp);
                confirmDialog.show();

                break;

            // 安防信息容器
            case R.id.safemsg_container:
                intent.setClass(CarManage.this, AnfangActivity.class);
                intent.putExtra("filename", fileName);
                startActivity(intent);
                break;
        }
    }

    /**
     * Removes the three device keys, so the next onResume finds "tachid" null and shows the bind
     * state. commit writes synchronously before returning.
     */
    final void clearTachPrefs() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("tachhuanxin");
        edit.remove("tachid");
        edit.remove("tachpwd");
        edit.commit();
    }

    // 请求删除车辆
    final void deleteCar() {
        // The car's server id is sent as "id", and is null if "carid" was never stored. The result
        // goes to the two listener objects built with this activity.
        String carId = prefs.getString("carid", null);
        Map<String, String> map = new HashMap<>();
        map.put("id", carId);
        RequestSigner.addSignedRequest(MyApplication.requestQueue,
                ApiUrls.delCarUrl, map, new DeleteCarResponseListener(this),
                new DeleteCarErrorListener(this));
    }

    /**
     * Clears this car's prefs, so the copy kept in memory is emptied too, and deletes the XML file
     * behind them, at <data dir>/shared_prefs/<fileName>.xml; for example "car1" maps to car1.xml.
     */
    final void deleteCarPrefsFile() {
        prefs.edit().clear().commit();
        File sharedPre = new File(getApplicationInfo().dataDir
                + "/shared_prefs", fileName + ".xml");
        if (sharedPre.exists()) {
            sharedPre.delete();
        }
    }

    final void unbindTach() {
        // Touching outside does not close the progress dialog; it is handed to
        // UnbindResponseListener along with this activity.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.toast_unbinding));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String tachHuanXin = prefs.getString("tachhuanxin", null);
        Map<String, String> map = new HashMap<>();
        // The request combines three sources: the car id from this car's file, "machine_id" from
        // "tachhuanxin", and "uid" from the separate "user" prefs file.
        map.put("carid", prefs.getString("carid", null));
        map.put("machine_id", tachHuanXin);
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        map.put("uid", sp.getString("userid", null));
        RequestSigner.addSignedRequest(MyApplication.requestQueue,
                ApiUrls.bindOutUrl, map,
                new UnbindResponseListener(this, dialog),
                new CarManageErrorListener(this));
    }

    // 空实现
    private void logEvent(String eventId) {
    }
}
