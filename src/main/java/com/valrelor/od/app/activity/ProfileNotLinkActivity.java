/*
 * Offers login and sign-up, with a navigation drawer handled by NavigationMenu. Both actions open
 * NewSignUpActivity and finish this screen. Sign-up differs only by adding a boolean extra named
 * NewSignUpActivity set to true. The back handler delegates to onBackPressed, and the menu handler
 * calls toggleDrawer(true).
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.boarding.NavigationMenu;

public class ProfileNotLinkActivity extends Activity {

	public NavigationMenu loginHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_not_link);
        loginHelper = new NavigationMenu(this, this, false);
        TextView txtLogin = (TextView) findViewById(R.id.btnLogin);
        // The same font asset is loaded separately for each of the two buttons.
        Typeface sourceSansPro_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Semibold.ttf");
        txtLogin.setTypeface(sourceSansPro_Regular);
        TextView txtSignup = (TextView) findViewById(R.id.btnSignup);
        txtSignup.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Semibold.ttf"));
	}

	public void onLogin(View v)
    {
		startActivity(new Intent(this, NewSignUpActivity.class));
		finish();
	}

    public void onSignUp(View v){
        startActivity(new Intent(this, NewSignUpActivity.class).putExtra("NewSignUpActivity", true));
        finish();
	}

	public void onBackPress(View v) {
        onBackPressed();
	}

    public void onMenu(View v){
        loginHelper.toggleDrawer(true);
	}
	
}
