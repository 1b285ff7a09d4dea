/*
 * Shows an alert dialog with the given title and message and a single button labelled with the
 * app's localized OK string.
 */
package com.valnevia.gpsmaps.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drivingroutedirections.R;

public class AlertDialogHelper {

	public AlertDialogHelper() {
		super();
	}

	public  void showAlert(Context applicationContext, String title, String message, Boolean status) {
		// Any exception raised while building or showing the dialog is caught and dropped, so the
		// caller gets no sign that it failed.
		try {
			AlertDialog alert = new AlertDialog.Builder(applicationContext)
					.create();
			alert.setTitle(title);
			alert.setMessage(message);
			alert.setButton(applicationContext.getResources().getString(R.string.text_AlertOption_Ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alert.show();
		} catch (Exception ignore) {
		}
	}
}
