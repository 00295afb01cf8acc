/*
 * Keeps five of six route-row views as final fields. The locationsLayout argument is accepted but
 * not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RouteBindingBase extends ViewDataBinding {

    public final ImageView routeIcon;

    public final LinearLayout routeContainer;

    public final TextView sourceText;

    public final TextView destinationText;

    public final TextView dateText;

    public RouteBindingBase(Object obj, View view, int localFieldCount, ImageView routeIcon,
                            LinearLayout locationsLayout, LinearLayout routeRow, TextView sourceText,
                            TextView destinationText, TextView dateText) {
        super(obj, view, localFieldCount);
        this.routeIcon = routeIcon;
        // routeContainer holds routeRow, which RouteBinding fills with the root view.
        this.routeContainer = routeRow;
        this.sourceText = sourceText;
        this.destinationText = destinationText;
        this.dateText = dateText;
    }
}
