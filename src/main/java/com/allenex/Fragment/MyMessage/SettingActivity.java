/*
 * Shows a three-row settings list plus an exit button. The "关于我们" and "版本信息" rows both open
 * BangZhuHeFanKuiActivity, each passing a different "name" extra. The "清除缓存" row shows the current
 * cache size and clears the cache through DataCleanManager once the user confirms. Exit wipes the
 * stored login id and AppCenter's cached user, then opens LoginActivity. onCreate fills the list
 * through initData before building the adapter, so the adapter starts with all three rows.
 */
package com.allenex.Fragment.MyMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.allenex.AppCenter;
import com.allenex.Fragment.MyMessage.setting.BangZhuHeFanKuiActivity;
import com.allenex.Fragment.MyMessage.setting.DataCleanManager;
import com.allenex.LoginActivity;
import com.allenex.R;
import com.allenex.adapter.WoDeJieMianSettingListViewAdapter;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends TulingBaseActivity{

  private ListView wo_de_jie_mian_setting_listView;
  private Button wo_de_jie_mian_setting_exit;
  /**
   * Array order sets the row positions that the click listener tests, so reordering these names
   * changes which action each row runs.
   */
  private String[] settingNames = {"关于我们","清除缓存","版本信息"};
  private List<String> list = new ArrayList<>();
  private TitleBarColor titleBarColor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    if (titleBarColor == null){
      titleBarColor = new TitleBarColor();
    }
    titleBarColor.setTitleBar(this);

    wo_de_jie_mian_setting_listView  = (ListView) findViewById(R.id.wo_de_jie_mian_setting_listView);
    wo_de_jie_mian_setting_exit = (Button) findViewById(R.id.wo_de_jie_mian_setting_exit);

    // Must run before the adapter is built below, because the adapter gets this list and shows its
    // items in order.
    initData();

    final WoDeJieMianSettingListViewAdapter adapter = new WoDeJieMianSettingListViewAdapter(list, this);
    wo_de_jie_mian_setting_listView.setAdapter(adapter);
    wo_de_jie_mian_setting_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions 0 to 2 match settingNames indices; the three ifs are separate tests, and
        // exactly one matches a tapped row.
        if (position == 0) {
          Intent intent = new Intent(SettingActivity.this,
              BangZhuHeFanKuiActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("name", "关于我们");
          intent.putExtras(bundle);
          startActivity(intent);
        }

        if (position == 1) {
          try {
            // The size is read before the dialog is built so its title shows the amount that would
            // be removed. Any exception from this call or the dialog setup is caught below, and
            // then no dialog appears.
            final String cacheSize = DataCleanManager
                .getTotalCacheSize(getApplicationContext());

            AlertDialog.Builder builder = new AlertDialog.Builder(
                SettingActivity.this);
            builder.setTitle("删除提示框" + cacheSize).setMessage("确认删除该数据？");
            builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Clearing runs only on the positive button; the null negative listener just
                    // dismisses the dialog.
                    DataCleanManager
                        .clearAllCache(getApplicationContext());
                    Toast.makeText(SettingActivity.this,
                        "清除缓存成功", Toast.LENGTH_SHORT).show();
                  }
                }).setNegativeButton("取消", null);
            builder.show();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (position == 2) {
          Intent intent = new Intent(SettingActivity.this,
              BangZhuHeFanKuiActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("name", "版本号");
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
    });
    adapter.notifyDataSetChanged();

  }
  private void initData() {
    // Copies the names in order; list starts empty per instance and this runs once per onCreate,
    // so the rows are not duplicated.
    for (int i=0;i<settingNames.length;i++){
      list.add(settingNames[i]);
    }
  }

  /**
   * Handles both the back and exit views, telling them apart by view id.
   */
  public void setting_click(View view){
    switch (view.getId()){
      case R.id.wo_de_jie_mian_setting_back:
      finish();
      break;
      case R.id.wo_de_jie_mian_setting_exit:
        // Stored credentials are cleared before LoginActivity starts, and finish() then removes
        // this screen so it is not kept under the login screen.
        clearSharePreference();
        //返回登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        break;
    }
  }

  /**
   * 清除sharepreference的uuid，以及AppCenter缓存的uuid和用户信息
   */
  private void clearSharePreference() {
    SharedPreferences sp = getSharedPreferences("tulinguuid",
        Context.MODE_PRIVATE);
    Editor editor = sp.edit();
    // clear() drops every key in this preference file, not only the uuid that
    // MyMessageActivity.getUuid reads. commit() writes synchronously, so the file is already empty
    // when the login screen opens.
    editor.clear();
    editor.commit();
    AppCenter.getInstance().setUuid(null);
    AppCenter.getInstance().setUserCache(null);
  }
}
