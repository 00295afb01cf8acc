/*
 * Concrete binding for the bank list dialog. The public constructor finds the layout's views with
 * mapBindings, hands them to the abstract parent by index, tags the root with this binding and
 * schedules a first rebind. The layout binds no expressions, so executeBindings only clears
 * dirtyFlags and setData ignores its argument. The flags only make hasPendingBindings report true
 * between construction and the first executeBindings call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.R;

import g.i.a.a.b.bankselect.BankViewModel;

public class ActivityBankListDialogBinding2 extends ActivityBankListDialogBinding {
    /**
     * View ids of this layout mapped to their index in the bindings array.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // Index 0 is reserved for the root view, so ids start at 1; each index here must match the
        // cast applied to that slot in the private constructor.
        VIEWS_WITH_IDS.put(R.id.recyclerViewBankList, 1);
        VIEWS_WITH_IDS.put(R.id.headerLayout, 2);
        VIEWS_WITH_IDS.put(R.id.imgClose, 3);
        VIEWS_WITH_IDS.put(R.id.txtTitle, 4);
        VIEWS_WITH_IDS.put(R.id.btnSelect, 5);
    }

    public long dirtyFlags = -1L;

    /**
     * The root view of the layout.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Binds the bank list dialog layout.
     *
     * @param _bindingComponent
     * @param _root
     */
    public ActivityBankListDialogBinding2(DataBindingComponent _bindingComponent, View _root) {
        // The count 6 sizes the returned array for the root at index 0 plus the five ids mapped
        // above.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 6, null, VIEWS_WITH_IDS));
    }

    private ActivityBankListDialogBinding2(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0,
                (Button) bindings[5],
                (ConstraintLayout) bindings[2],
                (ImageView) bindings[3],
                (RecyclerView) bindings[1],
                (TextView) bindings[4]);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Tagging the root with the library's dataBinding id lets the library look this binding up
        // again from the root view.
        _root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        // invalidate + rebind layout
        synchronized(this) {
            dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Setter for the data binding; this layout binds nothing from it.
     * @param data
     */
    @Override
    public void setData(@Nullable BankViewModel data) {

    }
}
