/*
 * Abstract binding base that stores the textView10, textView8 and imageView17 arguments as
 * titleText, valueText and iconImage for subclasses and callers.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderTextBinding extends ViewDataBinding {

	public final TextView titleText;
	public final TextView valueText;
	public final ImageView iconImage;

	public HeaderTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView10, ImageView imageView17, TextView textView7, TextView textView8) {
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = textView10;
		this.iconImage = imageView17;
		this.valueText = textView8;

	}
}
