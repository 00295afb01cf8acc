/*
 * Shows a welcome screen after sign-up with the name held in SignUpDetailsActivity.displayName.
 * Continue opens MyProfileActivity while this screen stays on the stack, back closes it, and the
 * menu button toggles the side drawer.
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

public class SignUpSuccessActivity extends Activity {

    public NavigationMenu navigationHelper;

    public void onBackPress(View view) {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_up_success);
        this.userNameText = (TextView) this.findViewById(R.id.txtUserName);
        // The name is read from a static field once, when the screen is created.
        this.userNameText.setText(SignUpDetailsActivity.displayName);
        this.navigationHelper = new NavigationMenu(this, this, false);
        Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        // The continue button is looked up as a TextView only to set its font.
        TextView txtTitle = (TextView) findViewById(R.id.btnContinue);
        txtTitle.setTypeface(mFont);
    }

    public void onContinue(View view) {
        this.startActivity(new Intent(this, MyProfileActivity.class));
    }

    public void onMenu(View v) {
        this.navigationHelper.toggleDrawer(true);
    }

    public TextView userNameText;

}
