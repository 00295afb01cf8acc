/*
 * Shows the error popup described by an ErrorMessageRunnable, reading its activity and message
 * fields. A non-empty message is shown as it is. A null or empty one is replaced by the activity's
 * generic errormsg string. The popup is anchored to the activity's llContainer view and passed 0
 * as its last argument.
 */
package com.valrelor.od.app.activity;

import android.text.TextUtils;

import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.config.ErrorPopup;

public class ShowErrorRunnable implements Runnable {
    public final ErrorMessageRunnable errorMessageRunnable;

    public ShowErrorRunnable(final ErrorMessageRunnable errorMessageRunnable) {
        this.errorMessageRunnable = errorMessageRunnable;
    }

    @Override
    public void run() {
        final ErrorPopup errorPopup = AppHelpers.createNewInstance();
        if (!TextUtils.isEmpty(errorMessageRunnable.message)) {
            errorPopup.showErrorPopup(errorMessageRunnable.activity,
                    errorMessageRunnable.message, errorMessageRunnable.activity.findViewById(R.id.llContainer), 0);
        } else {
            errorPopup.showErrorPopup(errorMessageRunnable.activity,
                    errorMessageRunnable.activity.getString(R.string.errormsg),
                    errorMessageRunnable.activity.findViewById(R.id.llContainer), 0);
        }
    }
}
