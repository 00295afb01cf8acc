/*
 * Adapts a string array into rows of a menu list. Each row is inflated once and then reused. Its
 * text view is found, and its visibility is set from the text and the login state held by
 * MyApplication. An icon is then chosen by the row's position, and a semibold font is applied
 * through Helpers.
 */
package app.ui.adapter;

import app.util.Helpers;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;

public class BurgerMenuAdapter extends ArrayAdapter<String>
{
	public Context context;
    public LayoutInflater inflater;
    /**
     * Zero means no text view ID was given, in which case getView treats the whole inflated row as
     * the TextView.
     */
    public int itemLayoutId = 0;
    public int textViewId = 0;
    public BurgerMenuAdapter(Context context, int itemLayoutId, int textViewId, String[] arr)
    {
        super(context, itemLayoutId, textViewId, arr);
    	this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.textViewId = textViewId;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	LayoutInflater inflater = this.inflater;
        int layoutId = this.itemLayoutId;

        // Rows scrolled off screen come back as convertView, so inflation only happens for the
        // first use of a row object; passing false lets the list attach the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }

		TextView control = null;
		try {
			// With no ID the row root itself is cast to TextView, so a layout whose root is some
			// other view ends in the IllegalStateException below.
			if (textViewId == 0) {
				// If no custom field is assigned, assume the whole resource is the TextView
				control = (TextView)convertView;
			} else {
				// Otherwise, find the TextView field within the layout
				control = convertView.findViewById(textViewId);

				// An ID that is set but absent from the layout fails at once with the resource
				// name in the message.
				if (control == null) {
					throw new RuntimeException("Failed to find view with ID "
							+ context.getResources().getResourceName(textViewId) + " in item layout");
				}
			}
		} catch (ClassCastException e) {
			throw new IllegalStateException(e);
		}

		Object item = getItem(position);
		if(item instanceof CharSequence) {
        	// The entry whose text matches the ll_my_booking string, ignoring case, is hidden with
        	// GONE while the profile is logged out and shown again once logged in.
        	if(item.toString().equalsIgnoreCase(context.getString(R.string.ll_my_booking)))
			{
				if(!MyApplication.getInstance().get_profileIsLogin(context)) {
					if(item.toString().equalsIgnoreCase("Home")){

					}else
						control.setVisibility(View.GONE);
				}
				else
					control.setVisibility(View.VISIBLE);
			}
			else
			{
				// Recycled rows may carry GONE or a lowered alpha from a previous position, so
				// every other entry is reset here.
				control.setVisibility(View.VISIBLE);
				control.setAlpha(1f);
			}
		
            control.setText((CharSequence)item);
		}
        else
		{
			// Items that are not CharSequence go through the same visibility rules using their
			// toString() text.
			if(item.toString().equalsIgnoreCase(context.getString(R.string.ll_my_booking))) 
			{
				if(!MyApplication.getInstance().get_profileIsLogin(context))
					control.setVisibility(View.GONE);
					else
					control.setVisibility(View.VISIBLE);
			}
			else
			{
				control.setAlpha(1f);
				control.setVisibility(View.VISIBLE);
			}
            control.setText(item.toString());
		}
		ImageView menuIcon = (ImageView) convertView.findViewById(R.id.custom_burger_menu_item_icon);
		// Icons follow position, not text, so the menu array must keep this order; for example,
		// position 4 is the booking entry, whose icon is hidden while logged out, matching the
		// text rule above.
		switch (position)
		{
			case 0:
				menuIcon.setImageResource(R.mipmap.icon_home);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 1:
				menuIcon.setImageResource(R.mipmap.landing_book_flight_icon);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 2:
				menuIcon.setImageResource(R.mipmap.managebooking);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 3:
				menuIcon.setImageResource(R.mipmap.paylater_icon);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 4:
				menuIcon.setImageResource(R.mipmap.my_booking_icon);
				if(!MyApplication.getInstance().get_profileIsLogin(context))
				{
					menuIcon.setVisibility(View.GONE);
				}else
				{
					menuIcon.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				menuIcon.setImageResource(R.mipmap.checkin_icon);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 6:
				menuIcon.setImageResource(R.mipmap.flight_status);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 7:
				menuIcon.setImageResource(R.mipmap.promotion_white);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
			case 8:
				menuIcon.setImageResource(R.mipmap.landing_contact_us_icon);
				menuIcon.setAlpha(1f);
				menuIcon.setVisibility(View.VISIBLE);
				break;
		}
		// The font is applied on every bind, including reused rows.
		Helpers.applySemiboldFont(context, control);
        return convertView;
    }
}
