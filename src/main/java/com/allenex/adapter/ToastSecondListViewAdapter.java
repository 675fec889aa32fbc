/*
 * Backs a list of scenic-spot rows, each with an image, an address, a distance, a title, a name, a
 * price and a like icon, and sends like requests for them. Tapping the icon flips its selected
 * state locally, stores the row's id and starts a worker thread that calls the like endpoint with
 * that id and a uuid read from shared preferences. The parsed JSON reply goes to likeHandler. When
 * the status is 200, likeHandler shows a toast and calls requestZanCount. That method fetches
 * urlParams on another thread and posts the parsed bean as what=1 to the Handler passed to the
 * constructor.
 */
package com.allenex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.allenex.R;
import com.allenex.javabean.ToastWorldSecondDataBean;
import com.allenex.utils.DataUtils;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastSecondListViewAdapter extends BaseAdapter {
	/**
	 * Receives the reloaded data bean as a what=1 message; nothing in this adapter reads it back.
	 */
	private Handler handler;
	/**
	 * Held by reference; a null list gives zero rows from getCount, while getItem and getView
	 * expect it to be non-null.
	 */
	private List<ToastWorldSecondDataBean.ListEntity> list;
	private Context context;
	/**
	 * Full URL that requestZanCount fetches, used exactly as given.
	 */
	private String urlParams;
	/**
	 * Base like endpoint; requestZan appends the query parameters directly after the trailing "?".
	 */
	private static final String UrlZan = "http://h5.travel-guide.example/interface/scenic_spots/like?";
	private String params = "";
	/**
	 * Last bean parsed by requestZanCount; it is written from the worker thread.
	 */
	private ToastWorldSecondDataBean data;

	public ToastSecondListViewAdapter(Context context, List<ToastWorldSecondDataBean.ListEntity> list, Handler handler,
			String urlParams) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.urlParams = urlParams;
	}
    /**
     * Reloads the list data off the main thread; a null response body or a null parse result sends
     * no message.
     */
    private void requestZanCount() {

    	new Thread(){
    		public void run() {
    			super.run();
    			byte[] bytes=HttpURLConnHelper.loadByteFromURL(urlParams);
    			if(bytes!=null){
    				String listJson;
    				try {
						listJson=new String(bytes,"utf-8");
						 data = JsonUtils.getToastWorldSecondData(listJson);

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
    		};
    	}.start();
	}

	@Override
	public int getCount() {
		if (list != null)
			return list.size();
		else
			return 0;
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
		View view;
		if(convertView!=null){
			view=convertView;
		}else{
			view=View.inflate(context, R.layout.toast_second_listview_item, null);
		}
		// A fresh holder is built on every call, so the view lookups run for each bind and the tag
		// is overwritten each time.
		ViewHolder holder=null;
		if(holder==null){
			holder=new ViewHolder();
			holder.toastListviewTextViewAddress=(TextView) view.findViewById(R.id.toast_second_listview_textview_address);
			holder.toastListviewTextViewName=(TextView) view.findViewById(R.id.toast_second_listview_textview_name);
		    holder.toastListViewTextViewTitle=(TextView) view.findViewById(R.id.toast_second_listview_textview_title);
		    holder.imageView=(ImageView) view.findViewById(R.id.toast_second_listview_imageview);
		    holder.toast_second_dianzan_icon=(ImageView) view.findViewById(R.id.toast_second_dianzan_icon);
		    holder.toastSecondPrice=(TextView)view.findViewById(R.id.toast_second_price_textview);
		    holder.toastSecondDistance=(TextView) view.findViewById(R.id.toast_second_listview_textview_distance);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		int width = DataUtils.getWidth(context);

        // The image gets the usable width minus 40 and a 16:9 height by integer division; for
        // example, width 1080 gives 1040 by 585 (1040 / 16 = 65, times 9).
        RelativeLayout.LayoutParams params_imageview = new RelativeLayout.LayoutParams(width - 40, (width - 40) / 16 * 9);
        holder.imageView.setLayoutParams(params_imageview);
        // A null or empty image URL shows the bundled guide001 drawable, so a recycled row does
        // not keep the previous row's picture.
        if (list.get(position).getImage()!=null&&list.get(position).getImage().length()>0) {
			Picasso.with(context).load(list.get(position).getImage()).into(holder.imageView);
		}else{
			holder.imageView.setImageResource(R.drawable.guide001);
		}
        // An address longer than 13 characters is cut to its first 10 followed by "...·", with the
        // distance moved to its own view; for example, a 15-character address keeps 10 characters.
        // Shorter addresses carry the distance inline, and the separate view is hidden.
        if (list.get(position).getAddress().length()>13) {
			holder.toastListviewTextViewAddress.setText(list.get(position).getAddress().substring(0, 10)+"...·");
			holder.toastSecondDistance.setText(list.get(position).getDistance()+"km");
			holder.toastSecondDistance.setVisibility(View.VISIBLE);
		}else {
			holder.toastListviewTextViewAddress.setText(list.get(position).getAddress()+"·"+list.get(position).getDistance()+"km");
			holder.toastSecondDistance.setVisibility(View.GONE);
		}
		holder.toastListViewTextViewTitle.setText(list.get(position).getTitle());
		holder.toastListviewTextViewName.setText(list.get(position).getName());
		// The icon state is reset from the server flag on every bind, so a local toggle from a tap
		// lasts only until the row is bound again.
		holder.toast_second_dianzan_icon.setSelected(list.get(position).isIs_thumbed_up());
		// Concatenating with an empty string turns the value into text before it is passed to
		// setText.
		holder.toastSecondPrice.setText(list.get(position).getConsumption()+"");
		// A final copy so the anonymous click listener can capture it.
		final ViewHolder rowHolder = holder;
		// Each bind replaces the previous listener, so a recycled view always acts on its current
		// position.
		holder.toast_second_dianzan_icon.setOnClickListener(new View.OnClickListener() {  
				
            @Override  
            public void onClick(View v) {  
                if (rowHolder.toast_second_dianzan_icon.isSelected()) {  
                	rowHolder.toast_second_dianzan_icon.setSelected(false);
                } else {  
                	rowHolder.toast_second_dianzan_icon.setSelected(true);
                }  
                // The id field is overwritten on each tap; requestZan takes the value as an
                // argument, so a later tap does not alter a request already built.
                id = list.get(position).getId() + "";
            	requestZan(id);
            } 

        });  


		return view;
	}
	
	/**
	 * Id of the most recently tapped row.
	 */
	private String id = "";
	// Sends a like request for the scenic spot; the response is handled by likeHandler
	private void requestZan(final String id) {
		// The query is built on the calling thread before the worker starts.
		final String params = "scenic_spot_id=" + id + "&" + "uuid=" + getUuid();

		new Thread() {
			public void run() {
				super.run();
				// The raw JSON reply goes to likeHandler as what=1. A null body or malformed JSON is
				// dropped after logging.
				byte[] bytes = HttpURLConnHelper.loadByteFromURL(UrlZan + params);
				if (bytes != null) {
					String replyText;
					try {
						replyText = new String(bytes, "utf-8");

						JSONObject reply = new JSONObject(replyText);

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
			};
		}.start();
	}
	/**
	 * Child views of one row, looked up in getView and stored as the view's tag.
	 */
	static class ViewHolder{
		private TextView toastListviewTextViewAddress;
		private TextView toastListviewTextViewName;
		private TextView toastListViewTextViewTitle;
		private ImageView imageView;
		private ImageView toast_second_dianzan_icon;
		private TextView toast_second_dianzan_count;
		private TextView toastSecondPrice;
		private TextView toastSecondDistance;
	}
	// Shows the like result; on status 200 the list data is reloaded
	private Handler likeHandler = new Handler() {
		// The handler is created during field initialization, so it binds to the Looper of the
		// thread that constructs the adapter, and its toasts are shown on that thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
			switch (msg.what) {
			case 1:
				JSONObject reply=(JSONObject) msg.obj;
				try {
					String replyMessage=reply.getString("message");
					// Both keys must be present; a missing one throws JSONException, and the reply
					// is dropped after logging.
					int result_Zan=Integer.parseInt(reply.getString("status"));
					// Status 0 shows nothing. Status 200 shows the server's message and reloads
					// through requestZanCount. Any other status shows a generic error toast.
					if (result_Zan!=0) {
						switch (result_Zan) {
						case 200:
							Toast.makeText(context, replyMessage, Toast.LENGTH_SHORT).show();
							requestZanCount();
							break;
						default:
							Toast.makeText(context, "出错了", Toast.LENGTH_SHORT).show();
							break;
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Returns null when nothing has been stored under the "uuid" key.
	 */
	private String getUuid() {
		SharedPreferences sp = context.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
		return sp.getString("uuid", null);
	}
}
