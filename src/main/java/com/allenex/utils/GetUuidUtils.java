/*
 * Reads the uuid stored in the private "tulinguuid" preferences file, returning null when none has
 * been saved.
 */
package com.allenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GetUuidUtils {
	//因为在很多地方都要使用uuid所以将获取uuid的过程单独封装起来方便调用
	public static String getUuid(Context mContext){
		String uuid = null;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
		uuid = sharedPreferences.getString("uuid",null);
		return uuid;
	};
}
