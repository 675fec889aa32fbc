/*
 * A GridView whose onMeasure always asks for enough height to lay out every row, so the grid shows
 * all of its items rather than scrolling within a bounded height.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomToastGridView extends GridView{

	public CustomToastGridView(Context context) {
		super(context);
	}
	
	public CustomToastGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec, so
		// AT_MOST with it lets the grid take the full height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public CustomToastGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

}
