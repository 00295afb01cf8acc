/*
 * Abstract base that stores one LinearLayout as layoutRoot and passes the component, root and
 * field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SingleLinearBinding extends ViewDataBinding {
    public final LinearLayout layoutRoot;

    public SingleLinearBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout layoutRoot) {
        super(bindingComponent, root, localFieldCount);
        this.layoutRoot = layoutRoot;
    }
}
