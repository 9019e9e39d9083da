/*
 * Builds a bottom-anchored dialog that lists text options as a vertical stack of centred
 * TextViews. The Builder collects the items and a listener. create() builds the dialog and keeps a
 * reference to it. Each item's click comes back to the Builder's onClick, which reports the chosen
 * text and closes that same dialog. For this reason create() must run before any click can close
 * it.
 */
package com.lanmevik.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevik.easyparking.R;

import java.util.List;

public class OptionDialog extends Dialog {

	public OptionDialog( Context context, int theme ) {
		super(context, theme);
	}
	
	/**
	 * The Builder acts as the click listener for every item it creates.
	 */
	public static class Builder implements View.OnClickListener {
		
		private Context context = null;
		private List<String> items = null;
		private OnChoiceListener listener = null;
		/**
		 * create() sets this field. onClick reads it to close the dialog, so its value is null
		 * until create() has run.
		 */
		private OptionDialog dialog = null;		

		public Builder( Context context ) {
			this.context = context;
		}

		public interface OnChoiceListener {
			public void onChoice( String item );
		}
		
		private void addItems(LinearLayout contentLayout, Resources resources) {
	
			// With a null or empty list, the dialog is built with only its padding and no rows.
			if (items == null || items.size() <= 0) {
				return;
			}

			int count = items.size();
			int width = (int) resources.getDimension(R.dimen.ratio_720px);
			int height = (int) resources.getDimension(R.dimen.ratio_82px);
			// All rows share one LayoutParams, so each row has the same fixed width and height
			// taken from dimension resources.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			for(int i = 0; i < count; i++) {
				TextView item = new TextView(context);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(resources.getColor(R.color.pure_646464));
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ratio_32px));
				item.setBackgroundResource(R.drawable.season_tab_indicator);
				item.setText(items.get(i));
				item.setOnClickListener(this);
				item.setTag("choice_item");

				contentLayout.addView(item, params);
			}
		}
		
		public Builder setListener( OnChoiceListener listener )
		{
			this.listener = listener;
			return this;
		}
		
		public Builder setItems(List<String> items, Boolean needCancelButton) {
			this.items = items;
			// needCancelButton must be non-null because it is unboxed. When it is true, the
			// caller's own list is changed and must accept add. The indexOf check keeps a second
			// call with the same list from adding 取消 twice.
			if (needCancelButton && this.items.indexOf("取消") == -1) {
				this.items.add("取消");
			} 

			return this;
		}
		
		
		@SuppressLint("InflateParams")
		public OptionDialog create() {
			Resources resources = context.getResources();
			dialog = new OptionDialog(context, R.style.jtseasondialog);
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white_ffffff));
			contentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			
			contentLayout.setPadding(0,
					(int) resources.getDimension(R.dimen.ratio_20px), 0,
					(int) resources.getDimension(R.dimen.ratio_20px));
			contentLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.dividers_style_1_1_c5c5c5));
			// The rows are added before the layout is attached, so the dialog's content is
			// complete when it is first shown.
			addItems(contentLayout, resources);
			dialog.addContentView(contentLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0; // 新位置X坐标
			// Bottom gravity with x at 0 places the dialog at the bottom edge of the screen.
			lp.gravity = Gravity.BOTTOM;
			dialog.setCancelable(true);
			dialogWindow.setAttributes(lp);
			return dialog;
		}

		public void onClick(View view) {
			if (listener != null) {
				if (view instanceof TextView) {
					String value = ((TextView) view).getText().toString();
					// Clicking the 取消 row closes the dialog without notifying the listener. Any
					// other row passes its text to onChoice first. If no listener is set, a click
					// only closes the dialog.
					if (!value.equals("取消")) {
						listener.onChoice(value);
					}
				}
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}
		}
	}
}
