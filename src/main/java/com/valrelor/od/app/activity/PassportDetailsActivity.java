/*
 * Displays the passport details form. Of its view handlers, only onUpdate acts, finishing the
 * activity without storing any field; onBackPress and onMenu have empty bodies.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrelor.od.app.R;

public class PassportDetailsActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passport_details);
        EditText passportNumber = (EditText) findViewById(R.id.edtPassportNumber);
        TextView issueDate = (TextView) findViewById(R.id.txtPassportIssueDate);
        TextView expiryDate = (TextView) findViewById(R.id.txtPassportExpiryDate);
        Spinner issueCountry = (Spinner) findViewById(R.id.spinnerPassportIssueCountry);
        Spinner nationality = (Spinner) findViewById(R.id.spinnerNationality);
	}

    public void onBackPress(View view)
    {
    }

    /**
     * Finishing sets no result and writes nothing, so the caller just resumes.
     */
    public void onUpdate(View view)
    {
        this.finish();
    }

    public void onMenu(View view)
    {
    }
}
