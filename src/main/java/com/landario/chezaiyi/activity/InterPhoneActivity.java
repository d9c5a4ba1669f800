/*
 * Lists the user's talk channels, lets the user filter them by name, and opens a conversation for
 * the tapped one. onCreate builds the views and the "+" popup, requests the channel list for the
 * user id stored in the "user" preferences, and then binds listeners; pull-to-refresh repeats the
 * same request. The response and error listeners receive this activity, the refresh flag and the
 * layout. Typing in the search box rebuilds the adapter from channelList, and item clicks read
 * from whichever adapter is currently set.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.ChannelAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.model.ListItem;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.view.SlideView;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对讲机
 */

public class InterPhoneActivity extends Activity implements TextWatcher, OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshListener {
    private TextView titleText;
    private ImageButton addButton;
    private EditText searchEdit;
    private PullToRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Full unfiltered channel list; filterChannels reads it and never changes it.
     */
    List channelList = new ArrayList();

    private View popupView, scanView, channelView;
    private PopupWindow addPopup;
    /**
     * Replaced by filterChannels on each search keystroke.
     */
    ChannelAdapter adapter;
    private String chatType = "phone";
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static InterPhoneActivity instance;

    private void bindListeners() {
        addButton.setOnClickListener(this);
        scanView.setOnClickListener(this);
        channelView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void showAddPopup(View v) {
        // Drops the popup below the tapped button with no horizontal shift and 30 pixels downward.
        addPopup.showAsDropDown(v, 0, 30); // 有偏移位置
    }

    private SharedPreferences prefs;

    private void loadChannels(final PullToRefreshLayout layout, final boolean isPullToRefresh) {
        // "userid" is the value LoginActivity.saveUserInfo writes into this same "user" file.
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = prefs.getString("userid", null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        // ctype "1" matches channelType, the value also passed to CreatePindao.
        params.put("ctype", "1");
        // Both listeners get the refresh flag and a layout: onCreate passes false with the
        // screen's own layout, and onRefresh passes true with the layout that triggered the pull.
        RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.channelListUrl, params, new InterPhoneChannelListResponseListener(this, isPullToRefresh, layout),
                new InterPhoneErrorListener(this, isPullToRefresh, layout));
    }

    private String channelType = "1";

    /**
     * Case-sensitive substring match on name: "ab" keeps "Cab" and "abc" but not "AB". An empty
     * query keeps every channel, because every string contains "".
     */
    private void filterChannels(String content) {
        List temp = new ArrayList();
        for (ListItem bean : (List<ListItem>)channelList) {
            if (bean.name.contains(content)) {
                temp.add(bean);
            }
        }
        // A new adapter over the filtered copy is installed, so onItemClick positions index the
        // filtered list, not channelList.
        adapter = new ChannelAdapter(this, temp);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.talk_title));
        searchEdit = (EditText) findViewById(R.id.talk_search_ed);
        searchEdit.addTextChangedListener(this);
        ((ImageView) findViewById(R.id.ret)).setOnClickListener(this);
        addButton = (ImageButton) findViewById(R.id.ibtn_tianjia);
        popupView = getLayoutInflater().inflate(R.layout.pull_list_view, null);
        scanView = popupView.findViewById(R.id.saoyisao);
        channelView = popupView.findViewById(R.id.pindao);

        // 创建弹出框，在弹出框内加控件，设宽高
        addPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup can dismiss it.
        addPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        addPopup.setOutsideTouchable(true);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.duijiangji_phone_lv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One Intent is created per click, and only the scan and channel branches give it a
        // target.
        Intent intent = new Intent();
        switch (id) {
            case R.id.ret:
                onBackPressed();
                break;
            case R.id.ibtn_tianjia: // title右上角的+号
                showAddPopup(v);
                break;
            case R.id.saoyisao:
                addPopup.dismiss();
                intent.setClass(InterPhoneActivity.this, MipcaActivityCapture.class);
                startActivity(intent);
                break;
            case R.id.pindao:
                addPopup.dismiss();
                intent.setClass(InterPhoneActivity.this, CreatePindao.class);
                // Passes channelType, the same value the list request sends as ctype.
                intent.putExtra("ctype", channelType);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.cachedList.add(this);
        instance = this;
        setContentView(R.layout.activity_duijiangji);
        // initViews must run before bindListeners, which attaches listeners to views it creates,
        // including the popup's scan and channel entries.
        initViews();
        addButton.setVisibility(View.VISIBLE);
        loadChannels(refreshLayout, false);
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Navigation happens only when the row, a SlideView, reports itself enabled.
        if (((SlideView) view).isEnabled()) {
            Intent intent = new Intent();
            intent.setClass(InterPhoneActivity.this, ConversationActivity.class);
            ListItem channel = adapter.getChannel(position);
            String groupId = channel.groupId;
            String channleName = channel.name;
            // Stores the group id globally before opening ConversationActivity with the id, the
            // name and the chat type "phone".
            AppConstants.lastGroupId = groupId;// 环信id
            intent.putExtra("groupId", groupId);
            intent.putExtra("channleName", channleName);
            intent.putExtra("type", chatType);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        loadChannels(pullToRefreshLayout, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No paging: load-more ends at once with SUCCEED.
        pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Filters on every text change, including deletions.
        filterChannels(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
