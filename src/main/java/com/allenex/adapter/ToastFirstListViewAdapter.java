/*
 * Binds a list of ToastWorldDataBean.MeiRiSouLuoEntity items to list rows. Each row shows a 16:9
 * image, the address and distance, title, name, price and a like toggle. Tapping the toggle flips
 * its selected state at once and starts a background request with the item id and a uuid read from
 * SharedPreferences. The reply comes back to likeHandler on the adapter's own thread. On status
 * 200 that handler shows the server's message, fetches the full data from urlParams on another
 * thread, and sends the parsed bean to the caller's handler as message 1.
 */
package com.allenex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.allenex.R;
import com.allenex.javabean.ToastWorldDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.ImageCache.MyLruCache;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 吐司首页列表适配器
 */
public class ToastFirstListViewAdapter extends BaseAdapter {

    /**
     * Base of the like request; requestZan appends its query string directly after the '?'.
     */
    private static final String UrlZan = "http://h5.scenic-app.example/interface/scenic_spots/like?";
    /**
     * The constructor replaces this with the caller's list, so the adapter reads the caller's list
     * directly.
     */
    private List<ToastWorldDataBean.MeiRiSouLuoEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Last bean parsed by requestZanCount; it is written from a background thread and the same
     * object is sent to handler.
     */
    private ToastWorldDataBean data;
    private String urlParams;
    /**
     * Caller's handler; it receives message 1 with a fresh ToastWorldDataBean after each like the
     * server accepts.
     */
    private Handler handler;
    private String params = "";
    /**
     * Id of the most recently tapped row, set in the click listener just before requestZan.
     */
    private String id = "";

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the adapter. That thread is where the Toast calls and the refetch thread start
     * happen. Message 1 carries the like reply as a JSONObject.
     */
    private Handler likeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject reply = (JSONObject) msg.obj;
                    try {
                        String replyMessage = reply.getString("message");
                        // status arrives as a string and is parsed to an int; only JSONException
                        // is caught below, so a non-numeric status throws NumberFormatException on
                        // this thread.
                        int result_Zan = Integer.parseInt(reply.getString("status"));
                        switch (result_Zan) {
                            // 200 means the like was accepted: the server's message is shown and
                            // the whole list data is fetched again.
                            case 200:
                                Toast.makeText(context, replyMessage, Toast.LENGTH_SHORT).show();
                                requestZanCount();
                                break;
                            // Status 0 passes silently; any other number shows the generic error
                            // toast.
                            case 0:
                                break;
                            default:
                                Toast.makeText(context,"出错了",Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //应用可用的最大内存（KB）
    private int MAXMEMONRY = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private HashMap<String, SoftReference<Bitmap>> cacheMap;
    private MyLruCache myLruCache;
    private String fileName = "";
    private int height;

    public ToastFirstListViewAdapter(Context context, List<ToastWorldDataBean.MeiRiSouLuoEntity> list,
                                     Handler handler, String urlParams, int height) {
        myLruCache = null;
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.urlParams = urlParams;
        // One eighth of the heap limit in bytes, e.g. 268435456 / 8 = 33554432.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        myLruCache = new MyLruCache(maxSize, cacheMap);
        cacheMap = new HashMap<>();
        this.height = height;
    }

    @Override
    public int getCount() {
        int ret = 0;
        // A null list counts as empty rather than throwing.
        if (list != null) {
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
        // The position serves as the id, so an id does not follow its item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.toast_first_listview_item, null);
        }
        ViewHolder holder = null;
        if (holder == null) {
            holder = new ViewHolder();
            holder.toastListviewTextViewAddress = (TextView) convertView
                    .findViewById(R.id.toast_first_listview_textview_address);
            holder.toastListviewTextViewName = (TextView) convertView
                    .findViewById(R.id.toast_first_listview_textview_name);
            holder.toastListViewTextViewTitle = (TextView) convertView
                    .findViewById(R.id.toast_first_listview_textview_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.toast_first_listview_imageview);
            holder.toast_first_meirisouluo_dianzan = (ImageView) convertView
                    .findViewById(R.id.toast_first_meirisouluo_dianzan);
            holder.toast_first_listview_textview_distance = (TextView) convertView
                    .findViewById(R.id.toast_first_listview_textview_distance);
            holder.toastFirstPrice = (TextView) convertView
                    .findViewById(R.id.toast_first_price_textview);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A final copy lets the click listener capture this row's holder.
        final ViewHolder rowHolder = holder;
        // The image width is the display width minus 40 px, and its height keeps 16:9 with integer
        // division first. For example, a 720 px display gives 680 / 16 = 42, and 42 * 9 = 378 px
        // tall.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        RelativeLayout.LayoutParams params_image = new RelativeLayout.LayoutParams(width - 40, (width - 40) / 16 * 9);
        holder.imageView.setLayoutParams(params_image);

        if (list.get(position).getImage() != null && list.get(position).getImage().contains("http://")) {
            Picasso.with(context).load(list.get(position).getImage()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.guide001);
        }

        // Addresses over 13 characters show their first 10 plus "...·", and the distance goes in
        // its own view. Addresses of 13 or fewer show "address·2.5km" in one view, with the
        // distance view hidden. A null address throws here.
        if (list.get(position).getAddress().length() > 13) {
            holder.toastListviewTextViewAddress.setText(list.get(position).getAddress().substring(0, 10) + "...·");
            holder.toast_first_listview_textview_distance.setText(list.get(position).getDistance() + "km");
            holder.toast_first_listview_textview_distance.setVisibility(View.VISIBLE);
        } else {
            holder.toastListviewTextViewAddress.setText(list.get(position).getAddress() + "·" + list.get(position).getDistance() + "km");
            holder.toast_first_listview_textview_distance.setVisibility(View.GONE);
        }
        holder.toastListViewTextViewTitle.setText(list.get(position).getTitle());
        holder.toastListviewTextViewName.setText(list.get(position).getName());
        // The toggle state comes from the bean on every bind. The click below does not update the
        // bean, so a rebind shows the bean's value until refreshed data replaces the list.
        holder.toast_first_meirisouluo_dianzan.setSelected(list.get(position).isIs_thumbed_up());
        holder.toastFirstPrice.setText(list.get(position).getConsumption() + "");

        // A new listener is set on every bind, so a recycled row acts on its current position.
        holder.toast_first_meirisouluo_dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle flips before any reply arrives, and a failed or rejected request
                // leaves it flipped.
                if (rowHolder.toast_first_meirisouluo_dianzan.isSelected()) {
                    rowHolder.toast_first_meirisouluo_dianzan.setSelected(false);
                } else {
                    rowHolder.toast_first_meirisouluo_dianzan.setSelected(true);
                }

                // The id is written to the shared field, and requestZan captures it in its own
                // final copy for the thread.
                id = list.get(position).getId() + "";
                requestZan(id);

            }
        });
        return convertView;
    }

    /**
     * Holds lookups of a row's views and is stored as that row's tag.
     */
    static class ViewHolder {
        private TextView toastListviewTextViewAddress;
        private TextView toastListviewTextViewName;
        private TextView toastListViewTextViewTitle;
        private TextView toast_first_meirisouluo_dianzan_count;
        private ImageView toast_first_meirisouluo_dianzan;
        private TextView toast_first_listview_textview_distance;
        private TextView toastFirstPrice;
        private ImageView imageView;

    }

    /**
     * Loads urlParams on a new thread. When bytes arrive and parse to a non-null bean, it posts
     * that bean to the caller's handler as what 1. A failed load or a null parse sends nothing.
     */
    private void requestZanCount() {
        //开启线程，进行网络请求
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(urlParams);
                if (bytes != null) {
                    try {
                        data = JsonUtils.getToastWorldData(new String(bytes, "utf-8"));
                        if (data != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = data;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * The uuid may be null, which string concatenation writes as "null". The reply is parsed off
     * the main thread and passed to likeHandler. No reply, or invalid JSON, sends nothing and
     * leaves the toggled view as it is.
     */
    private void requestZan(final String id) {

        // The query is built on the calling thread, with the id and uuid inserted as they are,
        // without URL encoding.
        final String params = "scenic_spot_id=" + id + "&uuid=" + getUuid();

        //开启线程，进行网络请求
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(UrlZan + params);
                if (bytes != null) {
                    try {
                        // Bytes are decoded as UTF-8; a body that is not a JSON object throws
                        // JSONException, and the reply is dropped.
                        JSONObject reply = new JSONObject(new String(bytes, "utf-8"));
                        if (reply != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = reply;
                            likeHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();


    }

    /**
     * Reads "uuid" from the private "tulinguuid" preferences and returns null when nothing is
     * stored.
     */
    private String getUuid() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        return sharedPreferences.getString("uuid", null);
    }
}
