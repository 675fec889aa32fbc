/*
 * Shows a two-pane picker for a trip checklist: categories on the left, all of their detail items
 * flattened into one list on the right. onCreateView wires the views, then initData fetches the
 * page on a background thread and hands the parsed bean to the handler, which builds the flat list
 * and fills both ListViews. Toggling a detail flips its checked flag in the shared bean, recounts
 * the selected items per category and refreshes the category list. The confirm button joins the
 * ids of every checked detail into a comma-separated string and passes it to
 * ChuXingQingDanFifthWoDeFragment through the host activity.
 */
package com.allenex.Fragment.TravelAssistant.chuxingqingdan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.ChuXingQingDanActivity;
import com.allenex.R;
import com.allenex.javabean.TravelChuXingQingDanForthDetailsDataBean;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChuXingQingDanForthDetailsFragment extends Fragment implements  View.OnClickListener{
    private View view;
    private FragmentManager manager;
    private ImageView travel_chu_xing_qing_dan_forth_details_back;
    /**
     * Query string appended to DETAILS_URL; it is built once in initData from the arguments and
     * the stored uuid.
     */
    private String params = "";
    private ChuXingQingDanActivity activity;
    private Button travel_chu_xing_qing_dan_forth_details_title_queding;
    private ListView travel_chu_xing_qing_dan_forth_details_listview_first_list;
    private ListView travel_chu_xing_qing_dan_forth_details_listview_second_list;
    /**
     * These three values come from the fragment arguments and are sent to the server unchanged;
     * when no arguments were set they stay null.
     */
    private String selectedString;
    private String trip_list_id;
    private String checked_detail_ids;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ChuXingQingDanActivity, otherwise this cast throws
        // ClassCastException; the reference is needed later to call changFragment.
        this.activity = (ChuXingQingDanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chu_xing_qing_dan_forth_details, container, false);
        manager = getActivity().getSupportFragmentManager();
        // initView must run before initData, because the handler that initData eventually triggers
        // fills the ListViews found here.
        initView();
        initData();
        return view;
    }

    /**
     * Written by the loader thread and then read on the main thread by the handler, both adapters,
     * setSelected and upLoad; it stays null until a response parses, which the confirm button
     * checks.
     */
    private TravelChuXingQingDanForthDetailsDataBean data;
    /**
     * A Handler made with no Looper argument is bound to the Looper of the thread that creates it,
     * so handleMessage runs on the thread that built the fragment and can touch the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Flatten all category details into one list; only the first category starts checked
                    for (int i=0;i<data.getUser_define_categories().size();i++){
                        data.getUser_define_categories().get(i).setUser_define_category_isChecked(false);
                        for (int j=0;j<data.getUser_define_categories().get(i).getUser_define_category_details().size();j++){
                            list.add(data.getUser_define_categories().get(i).getUser_define_category_details().get(j));
                        }
                    }
                    // Without this guard an empty category list would throw
                    // IndexOutOfBoundsException on get(0).
                    if (data.getUser_define_categories().size() > 0) {
                        data.getUser_define_categories().get(0).setUser_define_category_isChecked(true);
                    }
                    FillListView();
                    break;
            }
        }
    };

    private void FillListView() {

        // Both adapters hold the same category list and detail objects as data, so a flag changed
        // through one adapter is seen by the other.
        CategoryAdapter categoryAdapter = new CategoryAdapter(data.getUser_define_categories());
        travel_chu_xing_qing_dan_forth_details_listview_first_list.setAdapter(categoryAdapter);


        // The detail adapter gets the category adapter so that every toggle can call
        // notifyDataSetChanged on the left pane and refresh its selected counts.
        DetailAdapter detailAdapter = new DetailAdapter(list,categoryAdapter);
        travel_chu_xing_qing_dan_forth_details_listview_second_list.setAdapter(detailAdapter);
    }

    private void initData() {

        Bundle bundle = getArguments();
        if (null!=bundle){
            selectedString = bundle.getString("selectedString");
             trip_list_id = bundle.getString("trip_list_id");
            checked_detail_ids = bundle.getString("checked_detail_ids");
            Log.d("ChuXingQingDanForthDetailsFragment","出行清单－点击新增checked_detail_ids===="+checked_detail_ids);
        }


        // Java string concatenation turns null into the text "null", so with no arguments and no
        // stored uuid this yields "uuid=null&trip_list_id=null&…".
        params = "uuid="+getUuid()+"&trip_list_id="+trip_list_id+"&quick_change_category_detail_ids="+selectedString+"&detail_ids="+checked_detail_ids;


        new Thread(){
            public void run() {
                super.run();

                Log.d("ChuXingQingDanForthDetailsFragment","出行清单－点击新增url===="+DETAILS_URL+params);
                // A null result means no request body was read; nothing is posted in that case, so
                // the lists stay empty and data stays null.
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(DETAILS_URL + params);
                if (bytes!=null){
                    try {
                        // The response bytes are decoded as UTF-8 before parsing; if the parser
                        // returns null, no message is sent.
                        data = JsonUtils.getTravelChuXingQingDanForthDetailsData(new String(bytes, "utf-8"));
                        if (null!=data){
                            Message message = Message.obtain();
                            message.what=1;
                            // The handler reads the field data rather than msg.obj, so obj is not
                            // used on the receiving side.
                            message.obj=data;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();
    }

    private void initView() {
        travel_chu_xing_qing_dan_forth_details_back = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_back);
        travel_chu_xing_qing_dan_forth_details_back.setOnClickListener(this);
        travel_chu_xing_qing_dan_forth_details_title_queding = (Button) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_title_queding);
        travel_chu_xing_qing_dan_forth_details_title_queding.setOnClickListener(this);
        travel_chu_xing_qing_dan_forth_details_listview_first_list = (ListView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list);
        travel_chu_xing_qing_dan_forth_details_listview_second_list = (ListView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_second_list);
    }
    private static final String DETAILS_URL = "http://h5.tripapp.example/interface/trip_on_mobiles/user_define_page?";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_chu_xing_qing_dan_forth_details_back:
                // Back pops this fragment off the support back stack and does not save any
                // selections.
                manager.popBackStack();
                break;
            case R.id.travel_chu_xing_qing_dan_forth_details_title_queding:
                // 数据还没加载到（或加载失败）时不做处理
                if (data == null) {
                    break;
                }
                // upLoad has to run first, because stringBuilder is null until upLoad creates it
                // and toString would then throw.
                upLoad();
                ChuXingQingDanFifthWoDeFragment fragment = new ChuXingQingDanFifthWoDeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("trip_list_id",trip_list_id);
                bundle.putString("from", "forth");
                // Holds the comma-separated ids of the checked details, for example "7,12,".
                bundle.putString("stringBuilder", stringBuilder.toString());
                fragment.setArguments(bundle);
                helper = new FragmentChangeHelper();
                helper.setTargetFragment(fragment);
                helper.setTagFragment("ChuXingQingDanFifthWoDeFragment");

                // The target fragment and its tag are handed to the activity, which performs the
                // actual switch.
                activity.changFragment(helper);
                break;
        }
    }

    private FragmentChangeHelper helper;

    /**
     * Flat detail list in category order: every detail of category 0, then every detail of
     * category 1, and so on. Positions in the right-hand list index into it.
     */
    private List<TravelChuXingQingDanForthDetailsDataBean.UserDefineCategoriesEntity.UserDefineCategoryDetailsEntity> list = new ArrayList<>();

    /**
     * Scratch counter used by setSelected; it is reset to zero after each category.
     */
    private int count = 0;

    /**
     * Receives one count per category while setSelected runs and is cleared at the end of each
     * call.
     */
    private List<Integer> listCount=new ArrayList<>();

    /**
     * Adapter for the left-hand category list. It shows the name and "selected/total" counts, and
     * the highlighted row follows the isChecked flag on each category.
     */
    class CategoryAdapter extends BaseAdapter {
        private List<TravelChuXingQingDanForthDetailsDataBean.UserDefineCategoriesEntity> list;

        public CategoryAdapter(List<TravelChuXingQingDanForthDetailsDataBean.UserDefineCategoriesEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            int ret = 0;
            if (list!=null){
                ret = list.size();
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view==null){
               // Rows are inflated only when no recycled view is given; every field is rebound on
               // each call, so a recycled row takes on the state of its new position.
               view = LayoutInflater.from(getActivity()).inflate(R.layout.chu_xing_qing_dan_forth_details_listview_first_list_item, null);
            }
            TextView textView_title = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview);
            TextView textView_total_textView = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview_count);
            TextView textView_selected_textView = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview_selected_count);
            textView_title.setText(list.get(position).getUser_define_category_name());
            textView_total_textView.setText(list.get(position).getUser_define_category_details_total_count()+"");
            textView_selected_textView.setText(list.get(position).getUser_define_category_details_selected_count()+"/");
            // The highlight is read from data rather than from list, which works only because both
            // refer to the same category list.
            if (data.getUser_define_categories().get(position).isUser_define_category_isChecked()){
                textView_title.setTextColor(getResources().getColor(R.color.title_color));
                textView_total_textView.setTextColor(getResources().getColor(R.color.title_color));
                textView_selected_textView.setTextColor(getResources().getColor(R.color.title_color));

                for (int i=0;i<data.getUser_define_categories().size();i++){
                    if (data.getUser_define_categories().get(i).isUser_define_category_isChecked()){
                        travel_chu_xing_qing_dan_forth_details_listview_first_list.setSelection(position);
                    }
                }
            }else{
                textView_title.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
                textView_total_textView.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
                textView_selected_textView.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
            }

            // The click listener is set again on every getView call; each assignment replaces the
            // previous one, so only one listener is active at a time.
            travel_chu_xing_qing_dan_forth_details_listview_first_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Scroll the detail list to the first item of the clicked category
                    int count=0;
                    // The detail list has no headers, so a category's first item sits at the sum
                    // of the totals of all the categories before it.
                    if (position ==0){
                        count=0;
                    }else{
                        for (int i=0;i<position;i++){
                            // Example: totals [3, 5, 2] and a click on position 2 give 3 + 5 = 8,
                            // the index of the first detail of the third category. This holds only
                            // while each total_count equals the size of that category's detail
                            // list.
                            count+=data.getUser_define_categories().get(i).getUser_define_category_details_total_count();
                        }
                    }
                    travel_chu_xing_qing_dan_forth_details_listview_second_list.setSelection(count);
                    // Only the rows on screen exist as child views, so every visible row is greyed
                    // out first and then the clicked row is coloured. The isChecked flags are not
                    // changed here.
                    for(int i = 0 ; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i) ;
                        TextView textView_title = (TextView) child.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview);
                        TextView textView_total_textView = (TextView) child.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview_count);
                        TextView textView_selected_textView = (TextView) child.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview_selected_count);
                        textView_title.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
                        textView_total_textView.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
                        textView_selected_textView.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));

                    }
                    TextView textView_title = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview);
                    TextView textView_total_textView = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview_count);
                    TextView textView_selected_textView = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list_textview_selected_count);
                    textView_title.setTextColor(getResources().getColor(R.color.title_color));
                    textView_total_textView.setTextColor(getResources().getColor(R.color.title_color));
                    textView_selected_textView.setTextColor(getResources().getColor(R.color.title_color));
                }
            });

            return view;
        }
    }

    /**
     * Adapter for the right-hand detail list. A row's selected state and text colour mirror its
     * checked flag, and tapping either the name or the marker toggles the flag.
     */
    class DetailAdapter extends BaseAdapter {
        private List<TravelChuXingQingDanForthDetailsDataBean.UserDefineCategoriesEntity.UserDefineCategoryDetailsEntity> details;
        private CategoryAdapter categoryAdapter;

        public DetailAdapter(List<TravelChuXingQingDanForthDetailsDataBean.UserDefineCategoriesEntity.UserDefineCategoryDetailsEntity> details, CategoryAdapter categoryAdapter) {
            this.details = details;
            this.categoryAdapter = categoryAdapter;
        }

        @Override
        public int getCount() {
            int ret = 0;
            if (details!=null){
                ret = details.size();
            }
            return ret;
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view==null){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.chu_xing_qing_dan_forth_details_listview_second_list_item, null);
            }
            final TextView textView_name = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_second_list_item_textview1);
            textView_name.setText(details.get(position).getUser_define_category_detail_name());
            if (details.get(position).isUser_define_category_detail_checked()){
                textView_name.setTextColor(getResources().getColor(R.color.title_color));
            }else {
                textView_name.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
            }
            final TextView textView_image = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_second_list_item_textview2);
            // The marker's selected state is the only UI copy of the checked flag; setSelected
            // reads it back to decide which way to toggle.
            textView_image.setSelected(details.get(position).isUser_define_category_detail_checked());
            // The name and the marker share one handler, so a tap on either toggles the same item.
            textView_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(textView_image,textView_name,position,categoryAdapter);
                }
            });
            textView_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(textView_image,textView_name,position,categoryAdapter);
                }
            });
            return view;
        }

        /**
         * Flips the visual state and the bean flag together, then walks every category to move the
         * category highlight and recount the selections.
         */
        public void setSelected(TextView textView_image, TextView textView_name, int position, CategoryAdapter categoryAdapter) {
            // The current state is read from the view's selected flag, which getView last set from
            // the bean, so the view and the bean stay in step.
            if(textView_image.isSelected()){
                textView_image.setSelected(false);
                textView_name.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
                details.get(position).setUser_define_category_detail_checked(false);
            }else{
                textView_image.setSelected(true);
                textView_name.setTextColor(getResources().getColor(R.color.title_color));
                details.get(position).setUser_define_category_detail_checked(true);
            }

            // Highlight the category holding the toggled item and recount the checked items per category
            for (int j=0;j<data.getUser_define_categories().size();j++){
                // Every category is cleared first, so afterwards only the category whose details
                // contain the toggled id is highlighted.
                data.getUser_define_categories().get(j).setUser_define_category_isChecked(false);
                for (int i=0;i<data.getUser_define_categories().get(j).getUser_define_category_details().size();i++){
                    // list and details are the same list object, so list.get(position) is the
                    // toggled item. The id is matched against each category's own detail entries
                    // to find the category that holds it.
                    if (list.get(position).getUser_define_category_detail_id() == data.getUser_define_categories().get(j).getUser_define_category_details().get(i).getUser_define_category_detail_id()){
                        final int categoryPosition = j;
                        // Posting defers the scroll until the current click handling, including
                        // the notifyDataSetChanged call below, has run on the UI thread.
                        travel_chu_xing_qing_dan_forth_details_listview_first_list.post(new Runnable() {
                            @Override
                            public void run() {
                                travel_chu_xing_qing_dan_forth_details_listview_first_list.requestFocusFromTouch();
                                travel_chu_xing_qing_dan_forth_details_listview_first_list.setSelection(categoryPosition);
                            }

                        });
                        data.getUser_define_categories().get(j).setUser_define_category_isChecked(true);
                    }
                    // Counts the checked details of category j. Example: if two of its four
                    // details are checked, its selected count becomes 2 and its row shows "2/4".
                    if (data.getUser_define_categories().get(j).getUser_define_category_details().get(i).isUser_define_category_detail_checked()){
                        count++;
                    }
                }
                listCount.add(count);
                data.getUser_define_categories().get(j).setUser_define_category_details_selected_count(count);
                count=0;
            }
            // Redraws the category rows so that the new counts and the new highlight appear.
            categoryAdapter.notifyDataSetChanged();
            listCount.clear();
        }
    }

    private String getUuid() {
        // Returns null when the preference file has no "uuid" entry.
        String uuid = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).getString("uuid", null);
        return uuid;
    }
    private StringBuilder stringBuilder;
    private void upLoad() {
        // Rebuilt from scratch on each confirm. Checked detail ids are appended in category order,
        // each followed by a comma, so ids 7 and 12 give "7,12," and nothing checked gives an
        // empty string.
        stringBuilder = new StringBuilder();
        for (int i=0;i<data.getUser_define_categories().size();i++){
            for (int j=0;j<data.getUser_define_categories().get(i).getUser_define_category_details().size();j++){
                if (data.getUser_define_categories().get(i).getUser_define_category_details().get(j).isUser_define_category_detail_checked()){
                    stringBuilder.append(data.getUser_define_categories().get(i).getUser_define_category_details().get(j).getUser_define_category_detail_id()).append(",");
                }
            }
        }
    }
}
