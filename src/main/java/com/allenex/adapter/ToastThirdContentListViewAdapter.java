/*
 * Binds comment entries to rows that show an avatar, a user name, a time and the comment text,
 * loading avatars through Picasso. Rows are recycled through convertView, and each row's views are
 * kept in a holder stored as the view's tag.
 */
package com.allenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allenex.R;
import com.allenex.javabean.ToastWorldThirdDataBean;

import java.util.List;

public class ToastThirdContentListViewAdapter extends BaseAdapter {
	private List<ToastWorldThirdDataBean.CommentsEntity> list;
	private Context context;

	public ToastThirdContentListViewAdapter(Context context, List<ToastWorldThirdDataBean.CommentsEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView expect the list to be non-null.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.toast_third_content_listview_item, null);
		}
		// The holder starts as null, so this branch runs on every call and rebuilds the tag; the
		// getTag read below returns that same holder.
		ViewHolder holder = null;
		if (holder == null) {
			holder = new ViewHolder();
			holder.toastThirdListViewImageView = (ImageView) view.findViewById(R.id.toast_third_listview_touxiang);
			holder.toastThirdListViewName = (TextView) view.findViewById(R.id.toast_third_listview_name);
			holder.toastThirdListViewTime = (TextView) view.findViewById(R.id.toast_third_listview_time);
			holder.toastThirdListViewContent = (TextView) view.findViewById(R.id.toast_third_listview_content);

			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();
		// Appending an empty string converts each value to text; a null value appears as the text
		// "null".
		holder.toastThirdListViewName.setText(list.get(position).getUser_name() + "");
		holder.toastThirdListViewTime.setText(list.get(position).getC_time()+"");
		holder.toastThirdListViewContent.setText(list.get(position).getContent()+"");
		// A null or empty icon URL falls back to the launcher drawable, so a recycled row does not
		// keep the previous user's avatar.
		if (!TextUtils.isEmpty(list.get(position).getUser_icon())) {
			Picasso.with(context).load(list.get(position).getUser_icon()).into(holder.toastThirdListViewImageView);
		}else{
			holder.toastThirdListViewImageView.setImageResource(R.drawable.ic_launcher);
		}
		return view;

	}

	/**
	 * Child views of one comment row, kept as the row's tag.
	 */
	static class ViewHolder {
		private ImageView toastThirdListViewImageView;
		private TextView toastThirdListViewName;
		private TextView toastThirdListViewTime;
		private TextView toastThirdListViewContent;
	}
}
