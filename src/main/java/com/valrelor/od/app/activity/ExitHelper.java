package com.valrelor.od.app.activity;

import android.content.Context;
import android.content.Intent;

import com.valrelor.od.app.model.MyApplication;

/**
 * Leaves the online check-in flow: the landing screen starts as the only screen of a new task.
 */
public class ExitHelper {

    public static void exitOLCI() {
        Context context = MyApplication.getAppContext();
        Intent intent = new Intent(context, LandingScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
