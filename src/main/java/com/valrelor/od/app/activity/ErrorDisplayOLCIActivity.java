/*
 * Shows an error screen whose header, title and description come from the launching Intent's
 * "header", "errortitle" and "errordesc" extras; the title and description are hidden when their
 * extra is missing or null. The "errorcode" extra picks the action button: "73" shows Done, while
 * any other code or no code shows Contact, so exactly one of the two is visible. Back, menu,
 * Contact and Done each get a listener object built with this activity.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.boarding.NavigationMenu;
import app.listeners2.ErrorCloseClickListener;
import app.listeners2.ErrorContactUsClickListener;
import app.listeners2.ErrorFinishClickListener;
import app.listeners2.ErrorRetryClickListener;

/**
 * Activity for displaying errors from OLCI.
 */
public class ErrorDisplayOLCIActivity extends Activity {

	public TextView headerText;
	public TextView descriptionText;
	public TextView titleText;
	public Button doneButton;
	public Button contactButton;


	public NavigationMenu sideMenu;
	public ImageView backImage;
	public ImageView menuImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_display_olci);
		sideMenu = new NavigationMenu(this, this, true);

	   backImage =  (ImageView)findViewById(R.id.imgBack);
		menuImage = (ImageView)findViewById(R.id.imgmenu);

		titleText = (TextView) findViewById(R.id.textViewTitle);
		descriptionText = (TextView) findViewById(R.id.txtdesc);
		headerText =(TextView) findViewById(R.id.txtbookflightHeader);
		contactButton = (Button) findViewById(R.id.btnContact);
		doneButton = (Button) findViewById(R.id.btnDone);

		contactButton.setOnClickListener(new ErrorContactUsClickListener(this));
		doneButton.setOnClickListener(new ErrorFinishClickListener(this));

		backImage.setOnClickListener(new ErrorCloseClickListener(this));
		menuImage.setOnClickListener(new ErrorRetryClickListener(this));

		// Without the extra, the header keeps the text from the layout.
		if(getIntent().hasExtra("header") && getIntent().getStringExtra("header")!=null)
		{
			headerText.setText(getIntent().getStringExtra("header"));
		}

		if(getIntent().hasExtra("errortitle") && getIntent().getStringExtra("errortitle")!=null)
		{
			titleText.setText(getIntent().getStringExtra("errortitle"));
			 titleText.setVisibility(View.VISIBLE);
		}
		else
			titleText.setVisibility(View.GONE);

		if(getIntent().hasExtra("errordesc") && getIntent().getStringExtra("errordesc")!=null)
		{
			descriptionText.setText(getIntent().getStringExtra("errordesc"));
			 descriptionText.setVisibility(View.VISIBLE);
		}
		else
			descriptionText.setVisibility(View.GONE);

		if(getIntent().hasExtra("errorcode") && getIntent().getStringExtra("errorcode")!=null)
		{
			// The code is compared as text, ignoring case; every other value falls through to the
			// Contact button.
			if(getIntent().getStringExtra("errorcode").equalsIgnoreCase("73")) {
				contactButton.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
			}
			else {
				contactButton.setVisibility(View.VISIBLE);
				doneButton.setVisibility(View.GONE);
			}
		}
		else {
			contactButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);
		}
		
		
	}

 


}
