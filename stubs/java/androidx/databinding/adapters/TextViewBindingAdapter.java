// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data-binding adapters, not
// served): sets a bound text, leaving the view alone when the text is unchanged.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == null ? oldText.length() == 0 : text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
