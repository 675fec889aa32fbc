/*
 * Shows the flight maps passed in the "list" extra, one row per flight, with each field bound to
 * its own view. An empty list shows the empty view instead.
 */
package com.allenex.Fragment.TravelAssistant.hangbandongtai;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 航班动态详情：列出搜索到的每个航班，没有航班时提示未找到
 */
public class HangBanDongTaiDetailsActivity extends TulingBaseActivity {
    // 航班的字段和显示它的控件，一一对应
    private static final String[] KEYS = {"FlightNo", "FlightCompany", "FlightState", "FlightDeptimePlanDate",
            "FlightArrtimePlanDate", "FlightDepAirport", "FlightHTerminal", "FlightArrAirport", "FlightTerminal",
            "OntimeRate", "CheckinTable", "BoardGate", "BaggageID"};
    /**
     * Paired with KEYS by index, so both arrays must keep the same length and order; KEYS[0]
     * "FlightNo" fills IDS[0].
     */
    private static final int[] IDS = {R.id.hang_ban_details_flight_no, R.id.hang_ban_details_company,
            R.id.hang_ban_details_state, R.id.hang_ban_details_dep_time, R.id.hang_ban_details_arr_time,
            R.id.hang_ban_details_dep_airport, R.id.hang_ban_details_dep_terminal, R.id.hang_ban_details_arr_airport,
            R.id.hang_ban_details_arr_terminal, R.id.hang_ban_details_ontime_rate, R.id.hang_ban_details_checkin,
            R.id.hang_ban_details_gate, R.id.hang_ban_details_baggage};

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_ban_dong_tai_details);
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
        ListView listView = (ListView) findViewById(R.id.hang_ban_dong_tai_details_listview);
        listView.setEmptyView(findViewById(R.id.hang_ban_dong_tai_details_empty));
        // SimpleAdapter writes the text of each map value into the matching view of the row
        // layout.
        listView.setAdapter(new SimpleAdapter(this, list, R.layout.hang_ban_dong_tai_details_item, KEYS, IDS));
    }

    /**
     * Public and taking a View, so the layout can bind it as a click handler; it closes the
     * screen.
     */
    public void hang_ban_dong_tai_details_click(View view) {
        finish();
    }
}
