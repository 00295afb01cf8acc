/*
 * Shows an error message in a full-width popup placed at the top of the anchor's window, pushed
 * down by the given height. A cross icon inside the popup dismisses it. The popup is kept in a
 * field so that the icon's listener can reach it, and each call replaces that field.
 */
package app.config;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class ErrorPopup
{
	public PopupWindow popupWindow;

	public void showErrorPopup(Context context, String mStrError, View anchorView, int height)
	{
		try
		{
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// Inflate the custom layout/view
			View customView = layoutInflater.inflate(R.layout.errorlayout, null);
			TextView txtErrMsg = (TextView) customView.findViewById(R.id.txtErrorval);
			ImageView imgerrcross = (ImageView) customView.findViewById(R.id.imgerrcross);
			txtErrMsg.setText(mStrError);

			imgerrcross.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
				}
			});

			// Initialize a new instance of popup window
			popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Focusable and outside-touchable with a background drawable set, so touches outside
			// and the back key can dismiss the popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			popupWindow.setAnimationStyle(R.style.Animationspopup);
			// x is 1 and y is the caller's height from the top edge. Any failure, such as an
			// anchor not yet attached to a window, is printed and ignored.
			popupWindow.showAtLocation(anchorView, Gravity.TOP,
					1,
					height);

			popupWindow.update();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
