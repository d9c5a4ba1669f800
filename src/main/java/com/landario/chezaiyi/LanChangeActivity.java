/*
 * Screen for picking a language. onCreate registers it in MyApplication.cachedList and finds its
 * views. It then requests the language list from ApiUrls.languageUrl through RequestSigner and
 * routes list item clicks to LanguageItemClickListener.
 */
package com.landario.chezaiyi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.adapter.LanguageAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 语言选择界面
 */
public class LanChangeActivity extends Activity {

    ListView listView;
    List items;
    LanguageAdapter adapter;
    Map params;
    private TextView titleText;
    Button changeButton;

    /**
     * Must run before bindListeners, which uses listView.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_lan);
        titleText = (TextView) findViewById(R.id.title);
        changeButton = (Button) findViewById(R.id.btn_change);
        items = new ArrayList();
        adapter = new LanguageAdapter(this, items);
        titleText.setText("语言选择");
    }

    private void loadLanguages() {
        // Sends an empty parameter map; results go to LanguageListListener and failures to
        // LanguageErrorListener, both given this activity.
        Map params = new HashMap();
        RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.languageUrl, params, new LanguageListListener(this), new LanguageErrorListener(this));
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new LanguageItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan);
        // Registering here lets MainActivity.onBackPressed finish this screen along with the
        // others.
        MyApplication.cachedList.add(this);
        initViews();
        loadLanguages();
        bindListeners();
    }
}
