package app.engage;

import com.valrelor.od.app.R;

/**
 * Layout ids of the notification views this package inflates, beside ResourceIds for view ids.
 */
public final class LayoutIds {
    public static final int layout_carousel = R.layout.layout_carousel;
}
