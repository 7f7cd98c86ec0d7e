/*
 * Builds two dialogs: a loading indicator whose layout fills its window, which the caller must
 * show and dismiss, and an exit confirmation that shows itself.
 */
package com.velneren.roso.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velneren.roso.R;

public class DialogUtil {

	public static Dialog createLoadingDialog(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.o_loading_buffer_layout, null);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	public static void exitAppDialog(Context context) {
		new AlertDialog.Builder(context).setMessage("确定要退出吗?").setTitle("提示")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming finishes every registered activity and ends the process
						// through ActivityStack; the cancel button has no listener and only closes
						// the dialog.
						ActivityStack.getInstance().exitApp();
					}
				}).create().show();
	}
}
