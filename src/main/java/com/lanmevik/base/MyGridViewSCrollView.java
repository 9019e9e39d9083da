/*
 * A plain GridView that measures itself at the full height of all its rows instead of a fixed
 * viewport.
 */
package com.lanmevik.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridViewSCrollView extends GridView {

	public MyGridViewSCrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridViewSCrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridViewSCrollView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec.
        // AT_MOST with it lets every row count toward the measured height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
