/*
 * Binds a list of ToastWorldDataBean.BenZhouRenQiEntity items to list rows showing an image,
 * address and distance, title, name, price and a like toggle. A tap flips the toggle and sends the
 * item id with a stored uuid to the like URL on a background thread. The parsed JSON reply goes to
 * likeHandler on the adapter's thread. A status of 200 shows the server message and starts a
 * refetch of urlParams, whose parsed bean is sent to the caller's handler as message 1.
 */
package com.allenex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastFirstListViewAdapterSpecial extends BaseAdapter {

    /**
     * The like query string is appended right after this '?'.
     */
    private static final String UrlZan = "http://h5.scenic-app.example/interface/scenic_spots/like?";
    /**
     * The caller's list, used directly; null makes getCount report zero.
     */
    private List<ToastWorldDataBean.BenZhouRenQiEntity> list;
    private Context context;
    private boolean b = false;
    private String URL = "";
    /**
     * Bean from the latest refetch, assigned on a worker thread before being posted.
     */
    private ToastWorldDataBean data;
    /**
     * Receives what 1 with the refreshed bean after each like the server accepts.
     */
    private Handler handler;
    private String urlParams;
    /**
     * Last tapped item's id as a string, assigned in the click listener.
     */
    private String id = "";
    private String params = "";
    private int height;

    /**
     * The no-argument Handler attaches to the Looper of the thread that builds the adapter, so
     * toasts and the refetch start from there.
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
                        // Integer.parseInt on the status string; a non-numeric status raises
                        // NumberFormatException, which the JSONException catch does not cover.
                        int result_Zan = Integer.parseInt(reply.getString("status"));
                        switch (result_Zan) {
                            // Accepted like: the server's message is toasted, then the data is
                            // reloaded for the caller.
                            case 200:
                                Toast.makeText(context, replyMessage, Toast.LENGTH_SHORT).show();
                                requestZanCount();
                                break;
                            // Status 0 shows nothing; every other status shows the error toast.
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

    /**
     * Argument order differs from the sibling adapter: list first, then context, urlParams,
     * handler.
     */
    public ToastFirstListViewAdapterSpecial(List<ToastWorldDataBean.BenZhouRenQiEntity> list, Context context,
                                            String urlParams, Handler handler, int height) {
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.urlParams = urlParams;
        this.height = height;
    }


    @Override
    public int getCount() {
        int ret = 0;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.toast_first_listview_item_special, null);
        }
        // The holder is read from the tag, so a recycled row reuses its view lookups and a new row
        // builds and stores one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.toastListviewTextViewAddress = (TextView) convertView
                    .findViewById(R.id.toast_listview_textview_address_special);
            holder.toastListviewTextViewName = (TextView) convertView
                    .findViewById(R.id.toast_listview_textview_name_special);
            holder.toastListViewTextViewTitle = (TextView) convertView
                    .findViewById(R.id.toast_listview_textview_title_special);
            holder.imageView = (ImageView) convertView.findViewById(R.id.toast_listview_imageview_special);
            holder.toast_first_benzhourenqi_dianzan = (ImageView) convertView
                    .findViewById(R.id.toast_first_benzhourenqi_dianzan);
            holder.toastFirstPrice = (TextView) convertView
                    .findViewById(R.id.toast_first_price_textview_special);
            holder.toast_listview_textview_distance_special1 =(TextView) convertView
                    .findViewById(R.id.toast_listview_textview_distance_special1);
            convertView.setTag(holder);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The image is display width minus 40 px wide and 16:9 tall with truncating division. For
        // example, 1080 px gives 1040 / 16 = 65, and 65 * 9 = 585 px.
        RelativeLayout.LayoutParams params_image = new RelativeLayout.LayoutParams(width - 40, (width - 40) / 16 * 9);
        holder.imageView.setLayoutParams(params_image);
        // Every image string is handed to Picasso as is, with no placeholder branch.
        Picasso.with(context).load(list.get(position).getImage()).into(holder.imageView);
                // Addresses longer than 13 characters are cut to 10 characters plus "...·", and
                // the distance is shown separately. For example, a 14-character address shows its
                // first 10. Shorter addresses carry "·distancekm" inline, and the separate view is
                // hidden.
                if (list.get(position).getAddress().length() > 13) {
            holder.toastListviewTextViewAddress.setText(list.get(position).getAddress().substring(0, 10) + "...·");
            holder.toast_listview_textview_distance_special1.setText(list.get(position).getDistance() + "km");
            holder.toast_listview_textview_distance_special1.setVisibility(View.VISIBLE);
        } else {
            holder.toastListviewTextViewAddress.setText(list.get(position).getAddress() + "·" + list.get(position).getDistance() + "km");
            holder.toast_listview_textview_distance_special1.setVisibility(View.GONE);
        }
        holder.toastListViewTextViewTitle.setText(list.get(position).getTitle());
        holder.toastListviewTextViewName.setText(list.get(position).getName());
        // The toggle is reset from the bean on each bind; taps do not write back to the bean.
        holder.toast_first_benzhourenqi_dianzan.setSelected(list.get(position).isIs_thumbed_up());
        holder.toastFirstPrice.setText(list.get(position).getConsumption() + "");

        // A final reference so the listener can flip this row's toggle.
        final ViewHolder rowHolder = holder;
        rowHolder.toast_first_benzhourenqi_dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rowHolder.toast_first_benzhourenqi_dianzan.isSelected()) {
                    rowHolder.toast_first_benzhourenqi_dianzan.setSelected(false);
                } else {
                    rowHolder.toast_first_benzhourenqi_dianzan.setSelected(true);
                }
                // Read when tapped, so the id belongs to the position this row was last bound to.
                id = list.get(position).getId() + "";
                requestZan(id);

            }
        });
        return convertView;
    }

    /**
     * Reloads urlParams off the main thread and posts a non-null parsed bean as what 1; null bytes
     * or a null bean post nothing.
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
     * A missing uuid becomes the text "null" in the query. The network call and JSON parse run off
     * the main thread, and only a parsed reply reaches likeHandler.
     */
    private void requestZan(final String id) {
        // The id and uuid go into the query unencoded; a null uuid appears as "null".
        final String params = "scenic_spot_id=" + id + "&uuid=" + getUuid();
        //开启线程，进行网络请求
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(UrlZan + params);
                if (bytes != null) {
                    try {
                        // Invalid JSON throws JSONException and no message is sent, so the toggle
                        // keeps its flipped state.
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
     * Stored as each row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView toastListviewTextViewAddress;
        private TextView toastListviewTextViewName;
        private TextView toastListViewTextViewTitle;
        private TextView toast_listview_textview_distance_special;
        private TextView toast_listview_textview_distance_special1;
        private TextView toast_first_benzhourenqi_dianzan_count;
        private ImageView toast_first_benzhourenqi_dianzan;
        private TextView toastFirstPrice;
        private ImageView imageView;

    }

    /**
     * Returns the "uuid" entry from the private "tulinguuid" preferences, or null if absent.
     */
    private String getUuid() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        return sharedPreferences.getString("uuid", null);
    }
}
