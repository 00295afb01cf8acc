/*
 * Shows the account-locked screen with a navigation drawer. The forgot-password handler returns
 * RESULT_OK to the caller, while the other handlers open the drawer or act as the back button.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrelor.od.app.R;

import app.boarding.NavigationMenu;

public class AccountLockedActivity extends Activity{

	public NavigationMenu menuHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_locked);		
		
		menuHelper = new NavigationMenu(this, this, false);

	}

	public void onForgotPassword(View v)
	{
		// Sends back an empty intent, so the caller receives only RESULT_OK.
		Intent resultIntent = new Intent();
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	public void onMenu(View v)
	{
		menuHelper.toggleDrawer(true);
	}
	
	public void onBackPress(View v)
	{
		onBackPressed();
	}
	
	
	
}
