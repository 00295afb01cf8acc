/*
 * Binding for the full price row. mapBindings fills nine slots, the base class receives them in
 * its parameter order, and the root is tagged with this binding. There are no variables or
 * observed fields, so the single binding pass only clears the initial dirty flag and changes no
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class PriceItemBinding extends PriceItemBaseBinding {
  /**
   * Slot 0 is the root RelativeLayout, matched by its tag. The id parentLayout1 maps to slot 1,
   * which is the inner ConstraintLayout, not the parentLayout field.
   */
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags = -1;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.parentLayout1, 1);
    viewIdMap.put(R.id.imageView3, 2);
    viewIdMap.put(R.id.txtLabel, 3);
    viewIdMap.put(R.id.txtFrom, 4);
    viewIdMap.put(R.id.txtCurrency, 5);
    viewIdMap.put(R.id.txtPrice, 6);
    viewIdMap.put(R.id.imgArrow, 7);
    viewIdMap.put(R.id.imgCheck, 8);
  }

  public PriceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root plus the eight mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
  }

  private PriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (RelativeLayout) bindings[0]
        , (ConstraintLayout) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        );
    // parentLayout is slot 0, the root, so this clears the root's binding marker before the
    // binding itself is stored on the root.
    this.parentLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    synchronized(this) {
        // Pending work makes requestRebind schedule one executeBindings pass.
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
    synchronized(this) {
        // Resetting the flags ends the pending state set in the constructor. hasPendingBindings
        // then returns false.
        this.dirtyFlags = 0;
    }
  }
}
