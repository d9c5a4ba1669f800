/*
 * Shows one day's driving track on an AMap 2D map and lets the user choose which day. A track file
 * named by its yyyy-MM-dd date is downloaded over HTTP when the network is up, or otherwise read
 * from the downloads folder. readTrackFile parses each line into a Position, appends it to
 * trackPoints and posts message 1 to the handler, and drawTrack turns the list into markers plus
 * distance and speed totals. The date comes from a popup of three wheels whose ranges are kept in
 * step by getYearIndex, getMonthIndex and updateDays through the shared fields monthCount and
 * daysInMonth. The map view and the location client follow the activity lifecycle and the
 * LocationSource activate/deactivate calls.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.LoginService;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.BirthYearAdapter;
import com.landario.chezaiyi.adapter.ListItemAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.model.Position;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.view.MyListDialog;
import com.landario.chezaiyi.wheelview.WheelView;
import com.lidroid.xutils.HttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecorderActivity extends Activity implements View.OnClickListener,
        AMapLocationListener, LocationSource {
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout enlargeLayout;
    FrameLayout mapContainer;
    /**
     * Layout params of mapContainer, read once in initViews and then changed in place by the
     * enlarge button.
     */
    private LinearLayout.LayoutParams mapLayoutParams;
    /**
     * Reference height for the enlarge toggle in onClick: the map is either this height or one and
     * a half times it.
     */
    int mapBaseHeight;
    private Button refreshButton;
    private TextView distanceText, speedText, maxSpeedText;
    private String tachHuanxinId;
    ProgressDialog progressDialog;

    private String selectedDate;

    /**
     * Raw list of Position objects, appended to by readTrackFile. Every caller that starts a new
     * load clears it first, so it holds one day's points at a time.
     */
    List trackPoints = new ArrayList<>();
    private LocationManagerProxy locationClient;// 定位类
    private LinearLayout rootLayout;
    private TextView titleText;
    private PopupWindow timePopup;
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * Both ends are 14, so the wheel adapters get one text size for every item.
     */
    private int textSizeMin = 14, textSizeMax = 14;
    /**
     * Today's year, month (1-based) and day, captured once in initViews and used as the wheels'
     * defaults and upper limits.
     */
    int currentYear;
    private int currentMonth;
    private int currentDay;

    private ArrayList<String> yearItems = new ArrayList<String>();
    private ArrayList<String> monthItems = new ArrayList<String>();
    private ArrayList<String> dayItems = new ArrayList<String>();
    BirthYearAdapter yearAdapter, monthAdapter, dayAdapter;
    /**
     * Number of selectable months for the chosen year, set by getYearIndex (12, or the current
     * month for the current year) and read by getMonthIndex.
     */
    private int monthCount;
    /**
     * Day count for the chosen year and month, written by updateDays and used by setupWheels to
     * fill the day wheel.
     */
    int daysInMonth;
    MyListDialog listDialog;
    private List timeSlots;
    private ListItemAdapter dialogAdapter;

    String yearString, monthString, dayString;
    private ImageView backImage;

    /**
     * Receives message 1 from readTrackFile once a file has been parsed.
     */
    private Handler handler = new TrackDrawHandler(this);

    /**
     * 在地图上标出轨迹点并统计里程与速度
     */
    void drawTrack(List<Position> points) {
        // The zoom and the clearing happen even when there are too few points to draw, so an empty
        // or one-point track leaves a cleared map and unchanged totals.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.clear();
        // One MarkerOptions is reused for every marker, and addMarker takes its current position
        // and icon on each call.
        MarkerOptions markerOpitons = new MarkerOptions();
        // Nothing is drawn or counted unless there are at least two points, since distance needs a
        // pair.
        if (points.size() > 1) {
            double maxSpeed = 0, averageSpeed = 0;
            float distance = 0;
            int effectiveCount = 0;
            for (int i = 0; i < points.size(); i++) {
                double accuracy = points.get(i).getAccuracy();
                // The value stored as accuracy is the fourth field of each file line, and here it
                // is used as the point's speed in km/h.
                if (accuracy > maxSpeed)
                    maxSpeed = accuracy;
                // Zero readings are left out of the average. For example, values 0, 40 and 60 give
                // effectiveCount 2 and an average of 50.
                if (accuracy > 0) {
                    averageSpeed += accuracy;
                    effectiveCount++;
                }
                // Distance is summed over consecutive pairs, and any jump longer than 150 m is
                // dropped. For example, segments of 100, 200 and 50 m add up to 150 m.
                if (i < points.size() - 1) {
                    float d = AMapUtils.calculateLineDistance(points.get(i)
                                    .getLatLng(), points.get(i + 1).getLatLng()
                    );
                    if (d <= 150)
                        distance += d;
                }
                // The start point gets its own marker with hue 210. Because it is not the last
                // point, the else branch below also puts a coloured dot at the same spot.
                if (i == 0) {// 画轨迹的起始点
                    markerOpitons
                            .position(points.get(i).getLatLng())
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(210.0F));
                    aMap.addMarker(markerOpitons);
                }
                // The last point gets only the red end marker. Every other point is coloured by
                // its value: up to 80 is the plain dot, up to 100 blue, up to 120 yellow, and
                // anything above is red.
                if (i == points.size() - 1) {// 画轨迹的终点
                    markerOpitons
                            .position(points.get(i).getLatLng())
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    aMap.addMarker(markerOpitons);
                } else {// 画轨迹中的点
                    if (accuracy <= 80) {
                        markerOpitons
                                .position(points.get(i).getLatLng())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.new_func_dot));
                        aMap.addMarker(markerOpitons);
                    } else if (accuracy > 80 && accuracy <= 100) {
                        markerOpitons
                                .position(points.get(i).getLatLng())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.new_func_blue));
                        aMap.addMarker(markerOpitons);
                    } else if (accuracy > 100 && accuracy <= 120) {
                        markerOpitons
                                .position(points.get(i).getLatLng())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.new_func_yellow));
                        aMap.addMarker(markerOpitons);
                    } else {
                        markerOpitons
                                .position(points.get(i).getLatLng())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.new_func_red));
                        aMap.addMarker(markerOpitons);
                    }
                }

            }
            // Metres are cast to whole kilometres, so the 150 m in the example above shows as 0km.
            distanceText
                    .setText(getResources()
                            .getString(R.string.day_distance)
                            + (int) (distance / 1000) + "km");
            // This guard skips the division when every point read zero, which leaves the speed
            // text as it was.
            if (effectiveCount > 0)
                speedText
                        .setText(getResources()
                                .getString(R.string.day_speed)
                                + (int) (averageSpeed / effectiveCount) + "km/h");
            maxSpeedText
                    .setText(getResources().getString(R.string.max_speed) + ": "
                            + (int) maxSpeed + "km/h");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiluyi);
        tachHuanxinId = FileUtils.getTachHuanxinId(this);
        // The default date uses the same yyyy-MM-dd form as the track file names, so a refresh
        // before any picker choice loads today's track.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
                .currentTimeMillis()));
        mapView = (MapView) findViewById(R.id.jiluyi_map);
        // MapView must be given onCreate before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initViews();
        MyApplication.cachedList.add(this);
        timeSlots = new ArrayList<String>();
        // Fills timeSlots with twenty identical time strings.
        for (int i = 0; i < 20; i++) {
            timeSlots.add("18:33");
        }
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.jiluyi_main);
        backImage = (ImageView) findViewById(R.id.ret);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        enlargeLayout = (RelativeLayout) findViewById(R.id.biger);
        refreshButton = (Button) findViewById(R.id.refresh_location);
        distanceText = (TextView) findViewById(R.id.distance);
        distanceText.setText(getResources().getString(R.string.day_distance)
                + ": 0km");
        speedText = (TextView) findViewById(R.id.speed);
        speedText.setText(getResources().getString(R.string.day_speed) + ": 0km/h");
        maxSpeedText = (TextView) findViewById(R.id.max_speed);
        maxSpeedText.setText(getResources().getString(R.string.max_speed)
                + ": 0km/h");
        refreshButton.setOnClickListener(this);
        mapLayoutParams = (LinearLayout.LayoutParams) mapContainer
                .getLayoutParams();
        // The listener object gets this activity and runs on each layout pass of the map
        // container.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewHeightListener(this));
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to match the 1-based wheel values and
        // the date strings.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        monthString = String.valueOf(currentMonth);
        dayString = String.valueOf(currentDay);
        yearString = String.valueOf(currentYear);
        titleText.setText(monthString + "-" + dayString);
        titleText.setOnClickListener(this);

        // Registering as the location source leads the map to call activate, which starts the
        // location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        ImageView frontPicImage = (ImageView) findViewById(R.id.jiluyi_fornt_pic);
        ImageView backPicImage = (ImageView) findViewById(R.id.jiluyi_back_pic);
        backImage.setOnClickListener(this);
        enlargeLayout.setOnClickListener(this);
        frontPicImage.setOnClickListener(this);
        backPicImage.setOnClickListener(this);
    }

    /**
     * 请求获取某一天的轨迹文件
     */
    private void downloadTrackFile(String fileName) {
        HttpUtils httpUtils = new HttpUtils();
        // fileName is expected to be year-month-day joined by dashes. A name Y-M-D turns into the
        // path tachId/Y/M/road_D.txt under roadMessageUrl.
        String[] date = fileName.split("-");
        String fileURI = ApiUrls.roadMessageUrl + FileUtils.getTachId(this)
                + "/" + date[0] + "/" + date[1] + "/" + "road_" + date[2]
                + ".txt";
        // The downloaded file is saved under the date name itself, the same name that
        // readTrackFile and loadTrack look up.
        File downloadFile = new File(FileUtils.getDownloadsDir(this), fileName);
        httpUtils.download(fileURI, downloadFile.getAbsolutePath(),
                new TrackDownloadCallback(this, fileName));
    }

    /**
     * 读取轨迹文件的轨迹信息
     */
    void readTrackFile(String fileName) {
        File trackPointsFile = new File(FileUtils.getDownloadsDir(this),
                fileName);
        // When the file is missing, only a toast is shown and trackPoints stays as the caller left
        // it.
        if (trackPointsFile.exists()) {
            Position position;
            long currentTime;
            LatLng currentPoint;
            double velocity;
            FileInputStream inputStream = null;
            BufferedReader fileReader = null;
            try {
                inputStream = new FileInputStream(trackPointsFile);
                fileReader = new BufferedReader(new InputStreamReader(
                        inputStream));
                String fileData;
                while ((fileData = fileReader.readLine()) != null) {
                    if (CommonUtils.isNotEmpty(fileData)) {
                        // Each line holds time, latitude, longitude and speed joined by dashes.
                        // Lines that do not split into exactly four parts are skipped, and this
                        // includes any line with a negative number, because its minus sign adds a
                        // part.
                        String[] res = fileData.split("-");
                        if (res.length == 4) {
                            currentTime = Long.parseLong(res[0].trim());
                            currentPoint = new LatLng(
                                    Double.parseDouble(res[1].trim()),
                                    Double.parseDouble(res[2].trim())
                            );
                            velocity = Double.parseDouble(res[3].trim());
                            position = new Position();
                            position.setTime(currentTime);
                            position.setLatLng(currentPoint);
                            position.setAccuracy(velocity);
                            trackPoints.add(position);
                        }
                    }
                }
                // The message is sent only after the whole file has been read, so the handler sees
                // the complete list.
                handler.sendEmptyMessage(1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The toast is posted through runOnUiThread, so this method can be called from a
            // worker thread.
            runOnUiThread(() -> Toast.makeText(this,
                    getResources().getString(R.string.without_data),
                    Toast.LENGTH_SHORT).show());
        }
    }

    private void startLocation() {
        // The null check keeps a second activate from starting a second client. deactivate resets
        // it to null so that a later activate creates a new one.
        if (locationClient == null) {
            locationClient = LocationManagerProxy.getInstance(this);
            // Updates come from the AMap network provider with a minimum distance of 15 between
            // fixes and are delivered to onLocationChanged(AMapLocation).
            locationClient.requestLocationData(LocationProviderProxy.AMapNetwork, -1L, 15.0F, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ret:
                onBackPressed();
                break;
            case R.id.biger:
                // With weight set to 0, the explicit height decides the size. The toggle works
                // like this: with a base of 400, a height under 402 becomes 600, and 600 goes back
                // to 400.
                mapLayoutParams.weight = 0;
                if (mapLayoutParams.height < mapBaseHeight + 2) {
                    mapLayoutParams.height = mapBaseHeight + mapBaseHeight / 2;
                } else {
                    mapLayoutParams.height = mapBaseHeight;
                }
                mapLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
                mapContainer.setLayoutParams(mapLayoutParams);
                break;
            case R.id.refresh_location:
                // Online, the file is downloaded fresh for selectedDate behind a non-dismissable
                // progress dialog. Offline, any file already on disk is read.
                if (CommonUtils.isNetworkConnected(this)) {
                    aMap.clear();
                    trackPoints.clear();
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(
                            R.string.draw_lines));
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);
                    downloadTrackFile(selectedDate);
                } else {
                    loadTrack(selectedDate);
                }
                break;
            case R.id.jiluyi_fornt_pic:
                // The two picture buttons differ only in the trailing 0 or 1 of the command sent
                // to PhotoCallActivity.
                startIfConnected("START_PICTURE_MODE-0", PhotoCallActivity.class);
                break;
            case R.id.jiluyi_back_pic:
                startIfConnected("START_PICTURE_MODE-1", PhotoCallActivity.class);
                break;
            case R.id.title:
                showTimePicker();
                // A new popup is built on each title tap, and its cancel and confirm buttons are
                // routed back to this onClick.
                timePopup.setAnimationStyle(R.style.popupwindow_animation);
                timePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_myinfo_cancel:
                timePopup.dismiss();
                break;
            case R.id.btn_myinfo_sure:
                // Confirming only updates the title and selectedDate. The new day's track is
                // loaded on the next refresh tap.
                titleText.setText(monthString + "-" + dayString);
                listDialog = new MyListDialog(this, new DialogDismissListener(
                        this), new DialogCancelListener(this),
                        R.style.dialog, dialogAdapter);
                // Month and day are padded to two digits so that selectedDate matches the
                // yyyy-MM-dd file names. For example, month 3 and day 7 become 03 and 07.
                String mo = monthString;
                if (mo.length() < 2) {
                    mo = "0" + monthString;
                }
                String day = dayString;
                if (day.length() < 2) {
                    day = "0" + dayString;
                }
                selectedDate = yearString + "-" + mo + "-" + day;
                timePopup.dismiss();
                break;
            default:
                break;
        }
    }

    private boolean startIfConnected(String command, Class cls) {
        boolean started;
        // When chat is disconnected, no activity is started. Instead the stored account and
        // password from the "user" preferences go to LoginService, and false is returned.
        if (EMChatManager.getInstance().isConnected()) {
            Intent intent = new Intent(this, cls);
            intent.putExtra("command", command);
            startActivity(intent);
            started = true;
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginService.class);
            intent.putExtra("account",
                    getSharedPreferences("user", MODE_PRIVATE).getString(
                            "userHuanXin", null));
            intent.putExtra("passWord",
                    getSharedPreferences("user", MODE_PRIVATE).getString(
                            "userPwd", null));
            startService(intent);
            started = false;
        }
        return started;
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.time_pick, null);
        // The popup spans the full width and wraps its height. It is focusable, and touches
        // outside it do not dismiss it.
        timePopup = new PopupWindow(popupView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(false);
        TextView dismissText = (TextView) popupView.findViewById(R.id.btn_myinfo_cancel);
        TextView sureText = (TextView) popupView.findViewById(R.id.btn_myinfo_sure);
        dismissText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        yearWheel = (WheelView) popupView.findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) popupView.findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) popupView.findViewById(R.id.wv_birth_day);
        setupWheels();
    }

    private void setupWheels() {
        fillYears();
        // getYearIndex runs first and sets monthCount, which the later getMonthIndex call depends
        // on.
        yearAdapter = new BirthYearAdapter(this, yearItems,
                getYearIndex(currentYear), textSizeMin, textSizeMax);
        yearWheel.setVisibleItems(3);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(getYearIndex(currentYear));

        // getMonthIndex, called while the month adapter is built, also runs updateDays and so sets
        // daysInMonth before fillDays reads it below.
        fillMonths(12);
        monthAdapter = new BirthYearAdapter(this, monthItems,
                getMonthIndex(currentMonth), textSizeMin, textSizeMax);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        // Months are 1-based, so month m sits at wheel index m-1, and the same holds for days.
        monthWheel.setCurrentItem(currentMonth - 1);

        fillDays(daysInMonth);
        dayAdapter = new BirthYearAdapter(this, dayItems, currentMonth,
                textSizeMin, textSizeMax);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(currentDay - 1);

        // The year, month and day wheels each get a changing listener and a scrolling listener,
        // each built with this activity.
        yearWheel.addChangingListener(new YearWheelChangedListener(this));
        yearWheel.addScrollingListener(new YearWheelScrollListener(this));
        monthWheel.addChangingListener(new MonthWheelChangedListener(this));
        monthWheel.addScrollingListener(new MonthWheelScrollListener(this));
        dayWheel.addChangingListener(new DayWheelChangedListener(this));
        dayWheel.addScrollingListener(new DayWheelScrollListener(this));
    }

    /**
     * 填充年份
     */
    public void fillYears() {
        // Covers 1990 through the current year inclusive, at index year-1990.
        yearItems.clear();
        int startDate = 1990;
        while (startDate <= Calendar.getInstance().get(Calendar.YEAR)) {
            yearItems.add(String.valueOf(startDate));
            startDate++;
        }
    }

    /**
     * 填充月份
     */
    public void fillMonths(int number) {
        monthItems.clear();
        int startMonth = 1;
        while (startMonth <= number) {
            monthItems.add(String.valueOf(startMonth));
            startMonth++;
        }
    }

    /**
     * 更新天数
     */
    public void updateDays(int year, int months) {
        // The leap rule is every fourth year, except centuries not divisible by 400. So 2000 is a
        // leap year and 1900 is not.
        boolean isRunYear = false;
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            isRunYear = true;
        }
        int i = 1;
        // Every pass of the loop makes the same choice from months alone. A month outside 1 to 12
        // leaves daysInMonth unchanged.
        while (i <= 12) {
            switch (months) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    daysInMonth = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    daysInMonth = 30;
                    break;
                case 2:
                    if (isRunYear)
                        daysInMonth = 29;
                    else
                        daysInMonth = 28;
                    break;
                default:
                    break;
            }
            i++;
        }
        // For the current year and month, days are capped at today, so no future day can be
        // picked.
        if (year == getCurrentYear() && months == getCurrentMonth())
            daysInMonth = getCurrentDay();
    }

    /**
     * 按所选年月的天数刷新第三个WheelView
     */
    void refreshDayWheel(int days) {
        // dayItems is cleared and refilled in place, so the list object passed to dayAdapter stays
        // the same.
        fillDays(days);
        // Set again so the wheel redraws the new count and its day stays within it.
        dayWheel.setViewAdapter(dayAdapter);
    }

    /**
     * 获取第二个WheelView月表项索引
     */
    public int getMonthIndex(int months) {
        int idx = 0;
        // The updateDays call is a side effect: it sets daysInMonth for this month of currentYear.
        updateDays(currentYear, months);
        // The index counts up until i equals months, and it stops at monthCount-1. With monthCount
        // 12, month 12 gives 11, and with monthCount 5, month 5 gives 4.
        for (int i = 1; i < monthCount; i++) {
            if (months == i) {
                break;
            } else {
                idx++;
            }
        }
        return idx;
    }

    /**
     * Android LocationListener callbacks are unused; fixes arrive through
     * onLocationChanged(AMapLocation).
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix only recentres the camera and shows the map. The listener passed to activate is
        // never called.
        if (location != null) {
            mapView.setVisibility(View.VISIBLE);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location
                    .getLatitude(), location.getLongitude())));
        }

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener argument is not kept, since fixes are handled directly in
        // onLocationChanged(AMapLocation).
        startLocation();
    }

    /**
     * 获取当前年份
     */
    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * 填充天数
     */
    public void fillDays(int number) {
        dayItems.clear();
        int startDate = 1;
        while (startDate <= number) {
            dayItems.add(String.valueOf(startDate));
            startDate++;
        }
    }

    /**
     * 获取当前月份
     */
    public int getCurrentMonth() {
        return currentMonth;
    }

    /**
     * 获取第一个WheelView年表项索引
     */
    public int getYearIndex(int year) {
        // Sets monthCount as a side effect, so the current year offers only the months up to
        // today's.
        if (year != getCurrentYear())
            monthCount = 12;
        else
            monthCount = getCurrentMonth();
        int idx = 0;
        // Counting from 1990 gives index year-1990. For example, 1992 gives 2.
        int years = 1990;
        // A year outside 1990..current year returns one past the last index.
        while (years <= Calendar.getInstance().get(Calendar.YEAR) && years != year) {
            years++;
            idx++;
        }
        return idx;
    }

    /**
     * 获取当前天数
     */
    public int getCurrentDay() {
        return currentDay;
    }

    @Override
    public void deactivate() {
        // The client stops updates and is destroyed, and the field is set back to null so that
        // startLocation can create a new one.
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
            locationClient = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The map view and location are torn down before the activity finishes.
        mapView.onDestroy();
        deactivate();
        super.onBackPressed();
    }

    /**
     * The map is cleared first, then the existing file is handed to TrackReadTask by its date name.
     */
    private void loadTrack(String fileName) {
        aMap.clear();
        trackPoints.clear();
        // TrackReadTask gets this activity and the date name.
        new TrackReadTask(RecorderActivity.this).execute(new String[]{fileName});
    }

    @Override
    protected void onDestroy() {
        // MapView needs its own onDestroy, onResume, onPause and onSaveInstanceState calls from
        // the matching activity lifecycle methods.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
