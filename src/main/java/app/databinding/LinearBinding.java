/*
 * Binds a single LinearLayout with no data. mapBindings is asked for one slot and no id map, so
 * slot 0, found from the layout's binding tag, becomes layoutRoot. Construction sets dirtyFlags to
 * 2 and schedules a rebind, and its executeBindings only clears the flags.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class LinearBinding extends SingleLinearBinding {
    public long dirtyFlags = -1L;

    public LinearBinding(androidx.databinding.DataBindingComponent context, View root) {
        super(context, root, 0, (LinearLayout) ViewDataBinding.mapBindings(context, root, 1, null, null)[0]);
        this.layoutRoot.setTag((Object)null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object fieldObj, int fieldId) {
        // There are no observable fields, so nothing triggers a rebind.
        return false;
    }
}
