/*
 * Binding for the compact price row. Its root is a ConstraintLayout, kept in its own rootLayout
 * field rather than the base class's parentLayout. Six ids fill slots 1 to 6 and the root takes
 * slot 0 by its tag. Slot numbers differ from PriceItemBinding: for example, imageView3 is slot 1
 * here and slot 2 there.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class PriceItemCompactBinding extends PriceItemBaseBinding {
  public static final SparseIntArray viewIdMap;

  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.imageView3, 1);
    viewIdMap.put(R.id.txtLabel, 2);
    viewIdMap.put(R.id.txtFrom, 3);
    viewIdMap.put(R.id.txtCurrency, 4);
    viewIdMap.put(R.id.txtPrice, 5);
    viewIdMap.put(R.id.imgArrow, 6);
  }

  public PriceItemCompactBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus the six mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
  }

  private PriceItemCompactBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // This layout has no check icon, outer RelativeLayout or inner ConstraintLayout, so check and
    // parentLayout are null on this binding.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[6]
        , null
        , null
        , null
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's binding marker. The next statement then stores this binding on the root
    // under the dataBinding key.
    this.rootLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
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
    // There are no bindings to apply. Resetting the flags ends the pending state set in the
    // constructor.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
