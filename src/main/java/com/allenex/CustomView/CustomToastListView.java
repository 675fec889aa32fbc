/*
 * Measures the list as tall as all its rows, so an enclosing ScrollView does the scrolling.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：按全部行的高度测量（同CustomToastGridView）
 */
public class CustomToastListView extends ListView {

	public CustomToastListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge bound makes ListView add up every row's height. The shift keeps the
		// size clear of the MeasureSpec mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
