/*
 * Binds one list row whose root is a RelativeLayout holding an image, a TextView and a
 * RadioButton. mapBindings finds these views once and puts them in a four-slot array, and
 * RadioItemBinding receives them. The constructor marks the binding dirty and requests a rebind,
 * so the first executeBindings pass runs the click-callback adapter on radioLabel. Nothing in this
 * class sets the flags again after that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bindingadapter.RadioButtonAttrKt;

import com.valrelor.od.app.R;

public class BankItemBinding extends RadioItemBinding {
  /**
   * Only slots 2 and 3 are found by view id. Slots 0 and 1 are not listed, so mapBindings fills
   * them from the views' binding tags, which the constructor clears afterwards.
   */
  public static final SparseIntArray viewIdMap;

  @NonNull
  public final RelativeLayout rootLayout;

  public long dirtyFlags = -1;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.bankLogoImage, 2);
    viewIdMap.put(R.id.radioButton, 3);
  }

  public BankItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }

  private BankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        , (RadioButton) bindings[3]
        );
    this.radioLabel.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // The 0x2 bit makes hasPendingBindings true, so requestRebind schedules one
        // executeBindings pass.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        // The initial 0x2 passes this 0x3 mask (0x2 & 0x3 = 0x2), so the first pass calls the
        // adapter with a null callback. Once the flags are cleared to 0, later passes skip it.
        if ((dirtyFlags & 0x3L) != 0) {
                RadioButtonAttrKt.onclickCallback(this.radioLabel, null);
        }
  }
}
