/*
 * Declares a radio list row's binding type; of its three views, only the label is kept as a field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadioItemBinding extends ViewDataBinding {
  public final TextView radioLabel;

  /**
   * The icon and the radio button are accepted but dropped.
   */
  public RadioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView radioIcon, TextView radioLabel, RadioButton selectedButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioLabel = radioLabel;
  }
}
