/*
 * Updates a TextView only for non-null, non-empty content, otherwise leaving its existing text.
 */
package com.allenex.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {
	//判断如果有返回的有效数据时再加载否则有缓存
	public static void setText(TextView mTextView, String content){
		if (!TextUtils.isEmpty(content)){
			mTextView.setText(content);
		}
	}
}
