/*
 * Text watcher that revalidates all email fields on the offline boarding pass screen while the
 * changed text or the watched EditText holds any characters.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valrelor.od.app.activity.OfflineBoardingPassFragmentActivity;

public class OfflineTextWatcher implements TextWatcher {
    public final OfflineBoardingPassFragmentActivity activity;
    public final EditText text;
    public OfflineTextWatcher(OfflineBoardingPassFragmentActivity activity, EditText text){
        this.activity = activity;
        this.text = text;
    }
    @Override public void beforeTextChanged(CharSequence s,int start,int count,int after){}
    @Override public void onTextChanged(CharSequence s,int start,int before,int count){
        // When both are empty, as after clearing the field, validation is skipped.
        if((s != null && s.length() > 0) || text.getText().length() > 0){
            OfflineBoardingPassFragmentActivity.validateAllEmails(activity);
        }
    }
    @Override public void afterTextChanged(Editable e){}
}
