/*
 * Hides the loading indicator, sets DataService initialized to true and posts an ErrorToastTask to
 * show the message; if posting throws, the generic error popup is shown instead.
 */
package com.valrelor.od.app.activity;

import com.valrelor.od.app.R;

import app.cart.DataService;
import app.config.CommonHelper;
import app.config.ErrorPopup;

 class ErrorDisplayTask implements Runnable{
    /**
     * Both fields are read by ErrorToastTask.
     */
    final EmergencyContactOLCIActivity activity;
	final String message;
	ErrorDisplayTask(EmergencyContactOLCIActivity activity, String msg){
		this.activity = activity;
		this.message = msg;
	}
		@Override
		public void run() {
			CommonHelper.getInstance().hideLoading();
			DataService.getInstance().initialized = true;
			try{
			activity.runOnUiThread(new ErrorToastTask(this));
			}catch (Exception e) {
				ErrorPopup popup = new ErrorPopup();
				popup.showErrorPopup(activity, activity.getString(R.string.errormsg), activity.findViewById(R.id.llContainer), 0);
				e.printStackTrace();
			}
		}
	}
