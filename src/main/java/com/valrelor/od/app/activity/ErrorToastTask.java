/*
 * Shows the message held by its ErrorDisplayTask in an error popup over llContainer, falling back
 * to the generic errormsg string when that message is null or empty.
 */
package com.valrelor.od.app.activity;

import android.text.TextUtils;

import com.valrelor.od.app.R;

import app.config.ErrorPopup;
import app.helpers.AppHelpers;

 class ErrorToastTask implements Runnable{
	private final ErrorDisplayTask brTask;
	public ErrorToastTask(ErrorDisplayTask task) {
		brTask = task;
	}
	@Override
	public void run() {
		ErrorPopup popup = AppHelpers.createNewInstance();
		if(!TextUtils.isEmpty(brTask.message)){
		popup.showErrorPopup(brTask.activity, brTask.message, brTask.activity.findViewById(R.id.llContainer), 0);
		}else{
			popup.showErrorPopup(brTask.activity, brTask.activity.getString(R.string.errormsg), brTask.activity.findViewById(R.id.llContainer), 0);
		}
	}
}
