package app.addons.home;

import android.view.View;

import app.callback.StringCallback;

/**
 * Reports an add-on row's label to the delegate when the row is tapped.
 */
public final class SkuClickListener implements View.OnClickListener {
    public final StringCallback callback;
    public final String label;

    public SkuClickListener(StringCallback callback, String label) {
        this.callback = callback;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        callback.accept(label);
    }
}
