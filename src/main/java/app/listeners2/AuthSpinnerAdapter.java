/*
 * Array adapter for the authentication form's ID-type spinner that treats row 0 as a prompt that
 * cannot be chosen. Drop-down rows are tinted grey for the prompt and the theme colour otherwise,
 * and each enabled check on another row also recolours the spinner's shown item and asks the
 * activity to revalidate field 3.
 */
package app.listeners2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AuthenticationFormOLCIActivity;

public class AuthSpinnerAdapter extends ArrayAdapter<String> {
    public final AuthenticationFormOLCIActivity activity;

    public AuthSpinnerAdapter(AuthenticationFormOLCIActivity authenticationFormOLCIActivity, Context context,
                              int select_passport, String[] passport_array){
        super(context, select_passport,passport_array);
        this.activity = authenticationFormOLCIActivity;
    }
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View mView = super.getDropDownView(position, convertView, parent);
        TextView mTextView = (TextView) mView;
        // Row 0 stays grey so it reads as a hint rather than a choice.
        if (position == 0) {
            mTextView.setTextColor(Color.GRAY);
        } else {
            mTextView.setTextColor(activity.getResources().getColor(R.color.colortheme));
        }
        return mView;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0) {
            return false;
        } else {
            // This runs whenever the list asks whether a non-prompt row is enabled, not only on
            // selection, and it needs the spinner to already have a child view at index 0.
            TextView textView = (TextView) activity.idTypeSpinner.getChildAt(0);
            textView.setTextColor(activity.getResources().getColor(R.color.colortheme));
            activity.validateField(3);
            return true;
        }
    }
}
