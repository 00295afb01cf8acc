/*
 * Declares the abstract binding for the bank list dialog layout. It keeps the select button, the
 * close image and the bank list RecyclerView as final fields, and leaves setData to a subclass
 * that decides what a BankViewModel changes.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import g.i.a.a.b.bankselect.BankViewModel;

public abstract class ActivityBankListDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSelect;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final RecyclerView recyclerViewBankList;

    /**
     * Receives five mapped views but stores only btnSelect, imgClose and recyclerViewBankList;
     * headerLayout and txtTitle are dropped after the call.
     */
    public ActivityBankListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         Button btnSelect, ConstraintLayout headerLayout, ImageView imgClose,
                                         RecyclerView recyclerViewBankList, TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSelect = btnSelect;
        this.imgClose = imgClose;
        this.recyclerViewBankList = recyclerViewBankList;
    }

    public abstract void setData(@Nullable BankViewModel data);

}
