/*
 * Shows a one-button dialog whose message is chosen from an integer error code. The constructor
 * builds the dialog and sets its text at once, but it does not show it; the caller must call
 * show(). The confirm button closes the dialog through hide().
 */
package com.lanmevik.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmevik.easyparking.R;

public class TipDialog {

	Context context;
	Dialog dialog;
	TextView messageView;
	TextView confirmButton;

	public TipDialog(Context context, int errorCode) {
		this.context = context;
		dialog = new Dialog(context, R.style.dialogNotitle);
		dialog.setContentView(R.layout.xtdialog);
		messageView = (TextView) dialog.findViewById(R.id.input_money_edit);
		confirmButton = (TextView) dialog.findViewById(R.id.determine);
		// The message is set before the click listener is attached. Both happen in the
		// constructor, before show() can be called.
		showMessage(errorCode);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	/**
	 * Codes 3 to 6, 17 and 30 to 39 each map to a fixed message. For example, 36 gives 请输入密码. Any
	 * other code, such as 0 or 40, falls through to the generic 未知错误 message.
	 */
	private void showMessage(int errorCode) {
		if (errorCode == 30) {
			messageView.setText("非法操作");
		} else if (errorCode == 31) {
			messageView.setText("请输入有效的手机号码");
		} else if (errorCode == 32) {
			messageView.setText("请输入账号或密码");
		} else if (errorCode == 33) {
			messageView.setText("两次输入的密码不一致");
		} else if (errorCode == 34) {
			messageView.setText("请输入手机号");
		} else if (errorCode == 35) {
			messageView.setText("请输入验证码");
		} else if (errorCode == 36) {
			messageView.setText("请输入密码");
		} else if (errorCode == 37) {
			messageView.setText("请再次输入密码");

		} else if (errorCode == 38) {
			messageView.setText("协议未同意");
		} else if (errorCode == 3) {
			messageView.setText("密码错误");
		} else if (errorCode == 4) {
			messageView.setText("用户名不存在");
		} else if (errorCode == 5) {
			messageView.setText("用户名已经被注册");
		} else if (errorCode == 6) {
			messageView.setText("验证码错误");

		} else if (errorCode == 39) {
			messageView.setText("密码只能为数字和字母");
		} else if (errorCode == 17) {
			messageView.setText("验证码超时,请重新获取");
		}  else {
			messageView.setText("未知错误，请稍后再试");
		}
	}

	public void show() {
		dialog.show();
	}

	public void hide() {
		dialog.dismiss();
	}
}
