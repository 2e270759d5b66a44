/*
 * A styled dialog with a text line, an optional input box, and accept and cancel buttons. The
 * static factory lays it out, and the click handler passes the choice, the box's text and the
 * stored account name to a listener. Set the listener before a button can be pressed, because
 * onClick uses it without a check. The dialog never closes itself here; that is left to the
 * listener.
 */
package com.selvazo.nbgame.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellezo.usboss.downjoy.R;

public class CustomAlertDialogCancelAccpt extends Dialog implements View.OnClickListener {
	private Data.DialogListenerAcceptOrCancel dialogListenerAcceptOrCancel;
	private EditText editText;
	private String accountName;

	public CustomAlertDialogCancelAccpt(Context context) {
		super(context, R.style.CustomDialog);
	}

	public static CustomAlertDialogCancelAccpt createCustomAlertDialogCancelAccpt(Context context, String text,
			boolean showCancel, boolean showEdit, String accountName, boolean cancelable) {
		CustomAlertDialogCancelAccpt dialog = new CustomAlertDialogCancelAccpt(context);
		dialog.setContentView(R.layout.customalertdialogcancelaccpt);
		((TextView) dialog.findViewById(R.id.customalertdialogcancelaccpt_tex1)).setText(text);
		dialog.editText = dialog.findViewById(R.id.customalertdialogcancelaccpt_etx1);
		// The box is hidden, not removed. When it is GONE, onClick still reads it and sends its
		// text.
		dialog.editText.setVisibility(showEdit ? View.VISIBLE : View.GONE);
		View cancel = dialog.findViewById(R.id.customalertdialogcancelaccpt_canel);
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(dialog);
		dialog.findViewById(R.id.customalertdialogcancelaccpt_accept).setOnClickListener(dialog);
		dialog.accountName = accountName;
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public void setDialogListenerAcceptOrCancel(Data.DialogListenerAcceptOrCancel listener) {
		dialogListenerAcceptOrCancel = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the accept button counts as cancel, so true means accept and false
		// means cancel.
		dialogListenerAcceptOrCancel.getAcceptOrCancel(v.getId() == R.id.customalertdialogcancelaccpt_accept,
				editText.getText().toString(), accountName);
	}
}
