/*
 * Builds a non-cancelable, title-less loading dialog with a transparent background around an
 * inflated loading layout. An animation that spins and fades in the plane view is started once in
 * the constructor. CommonHelper.showLoadingText makes messageText visible.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class LoadingDialog extends Dialog {

	public View loadingView;
	public TextView messageText;
	
	public LoadingDialog(Context context) {
		super(context);	
		// Window features must be requested before content is set, which is why this comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams structure = getWindow().getAttributes();
		structure.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(structure);
		setTitle(null);
		// The back key and outside touches do not close it; only an explicit dismiss does.
		setCancelable(false);
		setOnCancelListener(null);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.loading_layout, null);
		messageText = (TextView) loadingView.findViewById(R.id.txtReturnLable);
		RelativeLayout loadingPlane = (RelativeLayout) loadingView.findViewById(R.id.loading_plane);
		
		// The set's linear interpolator is shared by both children, so the rotation speed stays
		// constant.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new LinearInterpolator());
		set.setFillEnabled(true);
		set.setFillAfter(true);

		AlphaAnimation alpha = new AlphaAnimation(0, 1f);

		// Turns 36000 degrees over 200000 ms, which is 180 degrees a second, around the view's
		// centre, and restarts when done.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360 * 100,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(200000);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		// The fade runs from 300 ms to 1300 ms after start, and fill-after keeps the view fully
		// opaque afterwards.
		alpha.setStartOffset(300);
		alpha.setDuration(1000);
		alpha.setFillAfter(true);
		set.addAnimation(rotateAnimation);
		set.addAnimation(alpha);
		
		loadingPlane.startAnimation(set);
	
		setContentView(loadingView);
	}
}
