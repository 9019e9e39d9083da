/*
 * Single-line edit box whose hint and hint colour come from layout attributes. After every text
 * change it reports the whole current text to an optional listener. setChildrenNonTouch lets the
 * field act as a tappable button instead of an input.
 */
package com.lanmevik.base.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanmevik.resources.Styleables;

/**
 * 搜索框
 */
public class GWSearchView extends EditText
{
	private OnSearchChangeListener searchChangeListener = null;

	/**
	 * 搜索内容变化的回调
	 */
	public interface OnSearchChangeListener
	{
		public void onTextChanged(String text);
	}

	public GWSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSingleLine(true);

		// The attribute array is recycled in finally, so it is released even if reading an
		// attribute throws.
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.GWSearchView);
		try
		{
			// 提示文字及颜色
			setHint(ta.getString(Styleables.StyleableIds.GWSearchView_hinText));
			// When the colour attribute is absent, the current hint colour is kept.
			setHintTextColor(ta.getColor(Styleables.StyleableIds.GWSearchView_hinTextColor, getCurrentHintTextColor()));
		}
		finally
		{
			ta.recycle();
		}

		addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (searchChangeListener != null) {
					// Runs after every change, including ones made with setText. The listener
					// receives the full text, not the changed part. With no listener set, nothing
					// happens.
					searchChangeListener.onTextChanged(s.toString());
				}
			}
		});
	}

	/**
	 * true: no focus, no cursor and no text selection, so a tap only reaches the click listener;
	 * false: an ordinary edit field again.
	 */
	public void setChildrenNonTouch(boolean nonTouch)
	{
		setFocusable(!nonTouch);
		setFocusableInTouchMode(!nonTouch);
		setCursorVisible(!nonTouch);
		setLongClickable(!nonTouch);
	}

	public void setOnSearchChangeCallBack(OnSearchChangeListener listener)
	{
		this.searchChangeListener = listener;
	}
}
