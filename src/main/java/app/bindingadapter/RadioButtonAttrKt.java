package app.bindingadapter;

import android.view.View;
import android.widget.TextView;

/**
 * Binding adapter of the radio rows: the label runs the given click callback.
 */
public class RadioButtonAttrKt {
    public static void onclickCallback(TextView view, View.OnClickListener callback) {
        view.setOnClickListener(callback);
    }
}
