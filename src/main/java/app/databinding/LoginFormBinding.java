/*
 * Gathers the views of a login screen that sits inside a drawer with a menu list, and passes them
 * to HomeDrawerBindingBase for typed access. The constructor maps 28 view slots, hands them over
 * by position, clears the binding tags on the drawer and menu container, marks bit 0x2 and
 * schedules a pass. executeBindings then just zeroes mDirtyFlags, because nothing in the layout is
 * bound to data. It uses the same slot numbers as BookingLoginBinding, but the id at slot 4 and
 * the position of the null argument differ.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrelor.od.app.R;

public class LoginFormBinding extends HomeDrawerBindingBase{

    /**
     * Slot table for views located by id. Slots 0 and 1 are left out because mapBindings fills
     * them from binding tags, giving the DrawerLayout root at 0 and a LinearLayout at 1.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.loginLayout, 2);
        viewIds.put(R.id.content_frame, 3);
        // Slot 4 comes from R.id.llbookflighthedaer, and that view is passed to the base as a
        // RelativeLayout.
        viewIds.put(R.id.llbookflighthedaer,4);
        viewIds.put(R.id.imgBack, 5);
        viewIds.put(R.id.txttitle, 6);
        viewIds.put(R.id.imgmenu, 7);
        viewIds.put(R.id.logo_container, 8);
        viewIds.put(R.id.logo, 9);
        viewIds.put(R.id.text1, 10);
        viewIds.put(R.id.text2, 11);
        viewIds.put(R.id.login_container, 12);
        viewIds.put(R.id.edtEmail, 13);
        viewIds.put(R.id.edtPassword, 14);
        viewIds.put(R.id.preview_password, 15);
        viewIds.put(R.id.edtCfmPassword, 16);
        viewIds.put(R.id.lable_password, 17);
        viewIds.put(R.id.chkRemember, 18);
        viewIds.put(R.id.btnLogin, 19);
        viewIds.put(R.id.btnContinue, 20);
        viewIds.put(R.id.txtForgetPassword, 21);
        viewIds.put(R.id.sign_up_container, 22);
        viewIds.put(R.id.join_malindo, 23);
        viewIds.put(R.id.booking_flow_lable, 24);
        viewIds.put(R.id.menu_layout, 25);
        viewIds.put(R.id.menu_list_view, 26);
        viewIds.put(R.id.txtVersionName, 27);
    }
    /**
     * Nonzero means a pass is pending. The -1 start value is overwritten with 0x2 in the
     * constructor before the first rebind request.
     */
    public long mDirtyFlags = -1L;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        // 28 matches slots 0 through 27.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, viewIds));
    }
    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are matched to base parameters by position alone, so reordering either list swaps
        // fields or fails a cast at runtime. Here null comes before the slot-4 RelativeLayout, the
        // reverse of BookingLoginBinding, so the base receives that view in the other parameter.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[24]
                , (android.widget.Button) bindings[20]
                , (android.widget.Button) bindings[19]
                , (android.widget.CheckBox) bindings[18]
                , (android.widget.FrameLayout) bindings[3]
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.EditText) bindings[16]
                , (android.widget.EditText) bindings[13]
                , (android.widget.EditText) bindings[14]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[17]
                , (android.widget.LinearLayout) bindings[1]
                ,null
                ,  (android.widget.RelativeLayout) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.ListView) bindings[26]
                , (android.widget.ImageView) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[6]
                        );
        // Removes the binding tags, after mapBindings has read them, from the two tag-located
        // views that the base keeps as drawerLayout and menuContainer.
        this.drawerLayout.setTag(null);
        this.menuContainer.setTag(null);
        // Lets the binding be retrieved later from the root view.
        setRootTag(root);
        synchronized(this) {
                // Gives the scheduled pass a pending bit to clear.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // With no binding expressions, a pass has nothing to write to the views. Zeroing under the
        // lock makes hasPendingBindings report false from then on.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observed fields exist, since 0 was given as the field count, so this never asks for a
        // rebind.
        return false;
    }
}
