/*
 * Extends EditText with an optional character cap, a live "typed/max" counter shown in a separate
 * TextView, and callbacks for text change, focus change and the Done or Search key. Every
 * constructor runs init, which registers the view as its own editor-action and focus listener and
 * attaches one TextChangeWatcher. That watcher trims overflow and refreshes the counter on each
 * edit. The cap and listener fields are plain state read by those handlers, so they can be set in
 * any order after construction.
 */
package com.lanmevik.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class GWEditText extends EditText implements TextView.OnEditorActionListener, View.OnFocusChangeListener
{
	private Context context = null;
	private int maxLength = 0;
	private ChangeListener changeListener = null;
	private TextView wordCountView = null;
	private FocusListener focusListener = null;
	private KeyListener keyListener = null;
	
	/**
	 * Deleting the overflow inside afterTextChanged fires this watcher again; the second pass sees
	 * the length equal to maxLength and returns, so the recursion stops after one level.
	 */
	class TextChangeWatcher implements TextWatcher 
	{

		@Override
		public void afterTextChanged(Editable s) {
			int length = s.length();
			// maxLength 0 means no cap. Example: with a cap of 10, a paste brings the text to 14,
			// so characters 10 to 13 are deleted and the cursor goes to 10.
			if (length <= maxLength||maxLength==0) {
				return;
			}
			s.delete(maxLength, length);
			onTextTrimmed(s);
			setSelection(maxLength);
		}

		@Override
		public void beforeTextChanged(CharSequence chars, int start, int before, int count)
		{
		}

		@Override
		public void onTextChanged(CharSequence chars, int start, int before, int count)
		{
			// Runs before afterTextChanged, so after that paste the counter first shows 14/10 and
			// is rewritten to 10/10 when the delete fires this method again.
			if(wordCountView!=null){
				wordCountView.setText(chars.length()+"/"+maxLength);
			}
			if(changeListener!=null){
				changeListener.onChanged(GWEditText.this);
			}
		}
		private void onTextTrimmed(CharSequence text) {
		}
	}

	public GWEditText(final Context _context)
	{
		super(_context);
		init(_context);
	}

	public GWEditText(final Context _context, final AttributeSet attrs)
	{
		super(_context, attrs);
		init(_context);
	}

	public GWEditText(final Context _context, final AttributeSet attrs,
			final int defStyle)
	{
		super(_context, attrs, defStyle);
		init(_context);
	}

	private void init(final Context _context)
	{
		context = _context;
		// A View holds one OnFocusChangeListener and one OnEditorActionListener, so setting either
		// from outside replaces these handlers and the focus and key callbacks stop.
		setOnEditorActionListener(this);
		setOnFocusChangeListener(this);
		addTextChangedListener(new TextChangeWatcher());
	}

	public ChangeListener getChangeCallBack()
	{
		return changeListener;
	}

	public FocusListener getOnFocusAcquisitionListener()
	{
		return focusListener;
	}

	public interface ChangeListener
	{
		void onChanged(GWEditText editText);
	}
	
	public interface KeyListener
	{
		void onKeyAction(GWEditText editText);
	}

	public boolean onEditorAction(final TextView view, final int actionId,
			final KeyEvent event)
	{
		// getImeOptions must equal the action exactly, so options combined with extra flags never
		// match. Returning false lets the default editor-action handling still run.
		if ((actionId == EditorInfo.IME_ACTION_DONE && getImeOptions() == EditorInfo.IME_ACTION_DONE)||
				(actionId ==EditorInfo.IME_ACTION_SEARCH&& getImeOptions()==EditorInfo.IME_ACTION_SEARCH)){
			final InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			if (keyListener != null) {
				keyListener.onKeyAction(this);
			}
		}
		return false;
	}

	public void onFocusChange(View v, boolean hasFocus)
	{
		// The keyboard is hidden on focus loss only when a FocusListener is set.
		if(focusListener!=null){
			focusListener.onFocusChanged(hasFocus);
			if(hasFocus==false){
				final InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	public interface FocusListener
	{
		void onFocusChanged(boolean hasFocus);
	}

	public void setEditTextMaxLength(int _maxLength)
	{
		maxLength = _maxLength;
		// The counter restarts at 0 whatever text is already present; it catches up on the next
		// edit.
		if(wordCountView!=null){
			wordCountView.setText("0/"+maxLength);
		}
	}

	public void setOnChangeCallBack(ChangeListener _changeListener)
	{
		changeListener = _changeListener;
	}

	public void setOnFocusAcquisitionListener(FocusListener callBack)
	{
		focusListener = callBack;
	}

	public void setOnKeyCallBack(KeyListener callBack)
	{
		keyListener = callBack;
	}

	@SuppressLint("NewApi")
	public void setWordCountComponent(TextView text)
	{
		// The view must not be null, because it is written to at once.
		wordCountView = text;
		wordCountView.setText("0/"+maxLength);
	}
}
