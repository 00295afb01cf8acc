// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (Google Pay, not served): would show
// the payment sheet for the task; no sheet exists here, so no result reaches the activity.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
    }
}
