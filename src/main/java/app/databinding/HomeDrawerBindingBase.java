/*
 * Holds typed references to a drawer screen with three text inputs, a checkbox and two buttons.
 * The constructor forwards obj, view and localFieldCount to ViewDataBinding, then keeps sixteen of
 * its twenty-nine view arguments as final fields. It declares no model, no setter and no binding
 * logic, so all of that rests with a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class HomeDrawerBindingBase extends ViewDataBinding {
    public final TextView titleText;
    public final Button addButton;
    public final Button saveButton;
    public final CheckBox termsCheckBox;
    public final DrawerLayout drawerLayout;
    public final EditText firstNameInput;
    public final EditText lastNameInput;
    public final EditText emailInput;
    public final ImageView clearEmailImage;
    public final ImageView clearNameImage;
    public final TextView errorText;
    public final TextView hintText;
    public final LinearLayout menuContainer;
    public final ImageView menuIcon;
    public final ConstraintLayout headerContainer;
    public final TextView menuTitleText;

    /**
     * localFieldCount is the number of observable slots a subclass may register, and arguments
     * must arrive in exactly this order. navigationContainer, firstRow, secondRow, formLayout,
     * separatorView, logoImage, menuHeaderLayout, menuLayout, buttonList, titleText2,
     * topTitleText, navTitleText and itemText1 are accepted but not stored.
     */
    public HomeDrawerBindingBase(Object obj, View view, int localFieldCount,
                                 TextView titleText, Button addButton, Button saveButton,
                                 CheckBox termsCheckBox, FrameLayout navigationContainer,
                                 DrawerLayout drawerLayout, EditText firstNameInput,
                                 EditText lastNameInput, EditText emailInput,
                                 ImageView clearEmailImage, ImageView clearNameImage,
                                 TextView errorText, TextView hintText, LinearLayout menuContainer,
                                 RelativeLayout firstRow, RelativeLayout secondRow,
                                 ConstraintLayout formLayout, View separatorView, ImageView logoImage,
                                 ConstraintLayout menuHeaderLayout, RelativeLayout menuLayout,
                                 ListView buttonList, ImageView menuIcon,
                                 ConstraintLayout headerRoot, TextView titleText2,
                                 TextView topTitleText, TextView menuTitleText,
                                 TextView navTitleText, TextView itemText1) {
        super(obj, view, localFieldCount);
        this.titleText = titleText;
        this.addButton = addButton;
        this.saveButton = saveButton;
        this.termsCheckBox = termsCheckBox;
        this.drawerLayout = drawerLayout;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.emailInput = emailInput;
        this.clearEmailImage = clearEmailImage;
        this.clearNameImage = clearNameImage;
        this.errorText = errorText;
        this.hintText = hintText;
        this.menuContainer = menuContainer;
        this.menuIcon = menuIcon;
        // headerContainer is the headerRoot argument. The names differ, so match by position when
        // wiring a subclass.
        this.headerContainer = headerRoot;
        this.menuTitleText = menuTitleText;
    }
}
