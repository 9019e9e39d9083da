package com.lanmevik.base.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.lanmevik.resources.Resources2;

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

		TypedArray ta = context.obtainStyledAttributes(attrs, Resources2.StyleableIds.GWSearchView);
		try
		{
			// 输入框背景
			Drawable background = ta.getDrawable(Resources2.StyleableIds.GWSearchView_componentBackground);
			if (background != null) {
				setBackgroundDrawable(background);
			}
			// 提示文字及颜色
			String hint = ta.getString(Resources2.StyleableIds.GWSearchView_hinText);
			if (hint != null) {
				setHint(hint);
			}
			if (ta.hasValue(Resources2.StyleableIds.GWSearchView_hinTextColor)) {
				setHintTextColor(ta.getColor(Resources2.StyleableIds.GWSearchView_hinTextColor, 0));
			}
			// 输入文字的字号及颜色
			if (ta.hasValue(Resources2.StyleableIds.GWSearchView_explainTextSize)) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(Resources2.StyleableIds.GWSearchView_explainTextSize, 0f));
			}
			if (ta.hasValue(Resources2.StyleableIds.GWSearchView_explainTextColor)) {
				setTextColor(ta.getColor(Resources2.StyleableIds.GWSearchView_explainTextColor, 0));
			}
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
