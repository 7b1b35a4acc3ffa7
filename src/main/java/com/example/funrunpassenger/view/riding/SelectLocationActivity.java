/*
 * Lets the user pick a place by typing. Each edit of the search box sends an asynchronous AMap
 * input-tips query, limited to the city passed in the launching intent. The tips that come back
 * replace the contents of the shared tips list, which the RecyclerView shows through TipAdapter.
 * Tapping a tip posts that Tip object on the default EventBus and closes the screen, so
 * subscribers for Tip events get the choice. The cancel text closes the screen without posting
 * anything, and POI search results are only written to the log.
 */
package com.example.funrunpassenger.view.riding;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.adapter.TipAdapter;
import com.example.funrunpassenger.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends AppCompatActivity implements
        View.OnClickListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    private EditText searchInput;
    private RecyclerView resultList;
    private TipAdapter tipAdapter;
    private Context context;
    private TextView cancelView;
    /**
     * Handed to TipAdapter by reference. onGetInputtips refills it in place and onTipClick indexes
     * into it, so the adapter's positions and this list must stay one and the same object.
     */
    private ArrayList<Tip> tips = new ArrayList<>();
    /**
     * City name taken from the intent extra "city". It is passed to every tips query, and
     * setCityLimit(true) asks the service to keep results inside it.
     */
    private String city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        context = this;
        setTitle(R.string.select_location);
        city = getIntent().getStringExtra("city");
        initViews();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_location);
        // The hint text also comes from the launching intent, under the extra "hint".
        searchInput.setHint(getIntent().getStringExtra("hint"));
        resultList = (RecyclerView) findViewById(R.id.listview);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        tipAdapter = new TipAdapter(context, tips);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke issues a new query. Trimming makes "ab
                // " and "ab" send the same keyword.
                String keyWord = s.toString().trim();
                searchTips(keyWord);
            }
        });
        tipAdapter.setOnTipClickListener(new TipAdapter.OnTipClickListener() {
            @Override
            public void onTipClick(View view, int pos) {
                // pos is a position in the adapter built on tips, so it picks the tapped tip from
                // this list.
                Tip tip = tips.get(pos);
                // The selected Tip itself is the event object; subscribers to Tip on the default
                // bus receive it.
                EventBus.getDefault().post(tip);
                finish();
            }
        });
        resultList.setAdapter(tipAdapter);
        cancelView.setOnClickListener(this);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // Keeps the soft keyboard open on entry, so the focused search box can be typed into at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void searchTips(String keyWord) {
        // A new Inputtips is built for each keystroke with this activity as its listener, so every
        // response lands in onGetInputtips.
        InputtipsQuery inputquery = new InputtipsQuery(keyWord, city);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Results are applied only for code 1000 with a non-null list; any other response leaves
        // the previous tips on screen. The list is cleared and refilled rather than replaced so
        // the adapter keeps reading the same list.
        if (rCode == 1000 && list != null) {
            resultList.setVisibility(View.VISIBLE);
            tips.clear();
            tips.addAll(list);
            tipAdapter.notifyDataSetChanged();
            Logger.info("fxp 模糊搜索", tips.size() + "条数据");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener; it finishes without posting a Tip.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // For code 1000 this logs the descriptive fields of each returned POI; nothing is shown or
        // posted.
        if (rCode == 1000) { // 查询结果
            List<PoiItem> poiItemList = poiResult.getPois();
            for (PoiItem poiItem : poiItemList) {
                Logger.info("fxp getAdName", poiItem.getAdName());
                Logger.info("fxp getDirection", poiItem.getDirection());
                Logger.info("fxp getProvinceName", poiItem.getProvinceName());

                Logger.info("fxp getTitle", poiItem.getTitle());
                Logger.info("fxp getSnippet", poiItem.getSnippet());
                Logger.info("fxp getTypeDes", poiItem.getTypeDes());

                Logger.info("fxp getWebsite", poiItem.getWebsite());
                Logger.info("fxp getParkingType", poiItem.getParkingType());
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }
}
