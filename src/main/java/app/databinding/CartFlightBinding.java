/*
 * Binds the views of the basket screen to the fields of ContentBaseBinding, without binding any
 * data. The public constructor collects 62 slots with mapBindings. The private constructor casts
 * each slot into the base constructor, clears tags on five base fields and registers itself on the
 * root. dirtyFlags is set to 2 at construction and cleared by executeBindings, which writes no
 * views. hasPendingBindings only reports whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.comfortkit.state.CheckoutViewModel;

/**
 * Flight cart layout binding for showing the contents of basket
 */
public class CartFlightBinding extends ContentBaseBinding {
    /**
     * All bits are set until the constructor body runs, then the value is 2, then 0 after the
     * first executeBindings.
     */
    public long dirtyFlags = -1L;

    /**
     * Maps 57 layout ids to slots 5 to 61. Slots 0 to 4 have no entry, so mapBindings fills them
     * from the layout's data-binding tags.
     */
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    static {
        idIndexMap.put(com.valrelor.od.app.R.id.loginLayout, 5);
        idIndexMap.put(com.valrelor.od.app.R.id.content_frame, 6);
        idIndexMap.put(com.valrelor.od.app.R.id.llContainer, 7);
        idIndexMap.put(com.valrelor.od.app.R.id.rlcarthedaer, 8);
        idIndexMap.put(com.valrelor.od.app.R.id.llbookflighttab, 9);
        idIndexMap.put(com.valrelor.od.app.R.id.llcartheader, 10);
        idIndexMap.put(com.valrelor.od.app.R.id.imgCross, 11);
        idIndexMap.put(com.valrelor.od.app.R.id.llheadertext, 12);
        idIndexMap.put(com.valrelor.od.app.R.id.txttitle, 13);
        idIndexMap.put(com.valrelor.od.app.R.id.deleteContainer, 14);
        idIndexMap.put(com.valrelor.od.app.R.id.imgdelete, 15);
        idIndexMap.put(com.valrelor.od.app.R.id.llmenuContainer, 16);
        idIndexMap.put(com.valrelor.od.app.R.id.imgmenu, 17);
        idIndexMap.put(com.valrelor.od.app.R.id.llDataView, 18);
        idIndexMap.put(com.valrelor.od.app.R.id.rlcartdata, 19);
        idIndexMap.put(com.valrelor.od.app.R.id.subcontainer, 20);
        idIndexMap.put(com.valrelor.od.app.R.id.lltotalfarefees, 21);
        idIndexMap.put(com.valrelor.od.app.R.id.totalTxt, 22);
        idIndexMap.put(com.valrelor.od.app.R.id.imgInfo, 23);
        idIndexMap.put(com.valrelor.od.app.R.id.llprice, 24);
        idIndexMap.put(com.valrelor.od.app.R.id.txtselcurrency, 25);
        idIndexMap.put(com.valrelor.od.app.R.id.txtprice, 26);
        idIndexMap.put(com.valrelor.od.app.R.id.scrollView, 27);
        idIndexMap.put(com.valrelor.od.app.R.id.llmain, 28);
        idIndexMap.put(com.valrelor.od.app.R.id.llflightdetails, 29);
        idIndexMap.put(com.valrelor.od.app.R.id.llflightdetailsheader, 30);
        idIndexMap.put(com.valrelor.od.app.R.id.txtflightdetails, 31);
        idIndexMap.put(com.valrelor.od.app.R.id.txteditFlight, 32);
        idIndexMap.put(com.valrelor.od.app.R.id.llContainerFlight, 33);
        idIndexMap.put(com.valrelor.od.app.R.id.lladdonsmain, 34);
        idIndexMap.put(com.valrelor.od.app.R.id.lladdonssheader, 35);
        idIndexMap.put(com.valrelor.od.app.R.id.txtaddonsdetails, 36);
        idIndexMap.put(com.valrelor.od.app.R.id.txtedit, 37);
        idIndexMap.put(com.valrelor.od.app.R.id.lladdonsInsurace, 38);
        idIndexMap.put(com.valrelor.od.app.R.id.txtInsurance, 39);
        idIndexMap.put(com.valrelor.od.app.R.id.imgInsurance, 40);
        idIndexMap.put(com.valrelor.od.app.R.id.txtInsurancePrice, 41);
        idIndexMap.put(com.valrelor.od.app.R.id.lladdonsSms, 42);
        idIndexMap.put(com.valrelor.od.app.R.id.txtSms, 43);
        idIndexMap.put(com.valrelor.od.app.R.id.imgSMS, 44);
        idIndexMap.put(com.valrelor.od.app.R.id.txtSmsPrice, 45);
        idIndexMap.put(com.valrelor.od.app.R.id.llAddons, 46);
        idIndexMap.put(com.valrelor.od.app.R.id.addonsJourneyRecyclerView, 47);
        idIndexMap.put(com.valrelor.od.app.R.id.buttonLayout, 48);
        idIndexMap.put(com.valrelor.od.app.R.id.txtInformativeMsg, 49);
        idIndexMap.put(com.valrelor.od.app.R.id.txtTotal, 50);
        idIndexMap.put(com.valrelor.od.app.R.id.imgUparrow, 51);
        idIndexMap.put(com.valrelor.od.app.R.id.txtTotalPrice, 52);
        idIndexMap.put(com.valrelor.od.app.R.id.linearLayout, 53);
        idIndexMap.put(com.valrelor.od.app.R.id.btnPayLater, 54);
        idIndexMap.put(com.valrelor.od.app.R.id.guideLine, 55);
        idIndexMap.put(com.valrelor.od.app.R.id.btnPayNow, 56);
        idIndexMap.put(com.valrelor.od.app.R.id.rlErrorView, 57);
        idIndexMap.put(com.valrelor.od.app.R.id.txtErrorMsg, 58);
        idIndexMap.put(com.valrelor.od.app.R.id.menu_layout, 59);
        idIndexMap.put(com.valrelor.od.app.R.id.menu_list_view, 60);
        idIndexMap.put(com.valrelor.od.app.R.id.txtVersionName, 61);
    }

    public CartFlightBinding(androidx.databinding.DataBindingComponent context, View root) {
        // 62 is one past the last index used, txtVersionName at 61, so every value in idIndexMap
        // must stay below this count. A view that the layout lacks leaves its slot null.
        this(context, root, ViewDataBinding.mapBindings(context, root, 62, null, idIndexMap));
    }

    // Views are mapped before the base constructor receives them
    private CartFlightBinding(androidx.databinding.DataBindingComponent context, View root, Object[] bindings) {
        // Arguments match by position, not name. For example, R.id.btnPayNow maps to 56, so the
        // third argument is (Button) bindings[56], while bindings[54] from btnPayLater is the
        // second. Moving an entry in idIndexMap means changing its index here too. Slot 0 is cast
        // to DrawerLayout and slots 1 to 4 to ConstraintLayout, so the tagged views must have
        // those classes. R.id.scrollView at slot 27 must be a plain ScrollView, or the cast
        // throws.
        super(context, root, 0, (RecyclerView) bindings[47], (Button) bindings[54], (Button) bindings[56],
                (ConstraintLayout) bindings[48], (FrameLayout) bindings[6], (ConstraintLayout) bindings[14],
                (DrawerLayout) bindings[0], (View) bindings[55], (ImageView) bindings[11],
                (ImageView) bindings[23], (ImageView) bindings[40], (ImageView) bindings[44],
                (ImageView) bindings[51], (ImageView) bindings[15], (ImageView) bindings[17],
                (ConstraintLayout) bindings[53], (ConstraintLayout) bindings[46], (ConstraintLayout) bindings[7],
                (LinearLayout) bindings[33], (ConstraintLayout) bindings[18], (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[38], (ConstraintLayout) bindings[42], (ConstraintLayout) bindings[34],
                (ConstraintLayout) bindings[35], (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[10],
                (ConstraintLayout) bindings[29], (ConstraintLayout) bindings[30], (ConstraintLayout) bindings[12],
                (ConstraintLayout) bindings[28], (ConstraintLayout) bindings[16], (ConstraintLayout) bindings[24],
                (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[21], (View) bindings[5], (ConstraintLayout) bindings[59],
                (ListView) bindings[60], (ConstraintLayout) bindings[57], (ConstraintLayout) bindings[19],
                (ConstraintLayout) bindings[8], (ScrollView) bindings[27], (ConstraintLayout) bindings[20],
                (TextView) bindings[22], (TextView) bindings[58], (TextView) bindings[49], (TextView) bindings[39],
                (TextView) bindings[41], (TextView) bindings[43], (TextView) bindings[45], (TextView) bindings[50],
                (TextView) bindings[52], (TextView) bindings[61], (TextView) bindings[36], (TextView) bindings[37],
                (TextView) bindings[32], (TextView) bindings[31], (TextView) bindings[26], (TextView) bindings[25],
                (TextView) bindings[13]);
        // Clears the view tags on five fields kept by ContentBaseBinding, the same count as the
        // tag-mapped slots 0 to 4.
        this.drawerLayout.setTag((Object) null);
        this.itemLayout.setTag((Object) null);
        this.detailsLayout.setTag((Object) null);
        this.bannerLayout.setTag((Object) null);
        this.footnoteLayout.setTag((Object) null);
        // Storing the binding under the dataBinding tag of root lets the data binding library find
        // it again from that view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 2 is non-zero, so hasPendingBindings returns true from here until executeBindings
            // clears it.
            this.dirtyFlags = 2L;
        }
        // Schedules executeBindings rather than calling it during construction.
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Only clears the flags. No view is written, so the views keep whatever the inflated
        // layout set.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock as the writes in the constructor and executeBindings, so a
            // caller on another thread sees a consistent value.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object fieldObj, int fieldId) {
        // No observable fields are registered (local field count 0), so this returns false and
        // never requests a rebind.
        return false;
    }

    @Override
    public void setDetailsModel(CheckoutViewModel detailsModel) {
    }
}
