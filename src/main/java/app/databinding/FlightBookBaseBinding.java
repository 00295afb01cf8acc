/*
 * Abstract base for a binding that stores 22 of its 39 constructor views in public final fields
 * and holds a mutable ItineraryViewModel reference. A subclass maps its layout into an array,
 * casts the entries into this constructor in parameter order, and must implement bindModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.itinerary.searchresult.notfound.price.ItineraryViewModel;

public abstract class FlightBookBaseBinding extends ViewDataBinding {
	/**
	 * Not final and left null by the constructor, so it holds whatever a subclass or caller later
	 * stores.
	 */
	public ItineraryViewModel model;
	public final CheckBox mainCheckBox;
	public final TextView textThree;
	public final LinearLayout layoutOne;
	public final ImageView imageThree;
	public final DrawerLayout drawerLayout;
	public final ConstraintLayout containerThree;
	public final ConstraintLayout containerFour;
	public final LinearLayout layoutTwo;
	public final ConstraintLayout containerTwo;
	public final ImageView imageOne;
	public final TextView textOne;
	public final TextView textFour;
	public final ConstraintLayout containerOne;
	public final Button confirmButton;
	public final CheckBox itemCheckBox;
	public final CheckBox optionCheckBox;
	public final ImageView imageTwo;
	public final ImageView imageFour;
	public final ConstraintLayout containerFive;
	public final TextView textTwo;
	public final TextView textFive;
	public final TextView textSix;

	/**
	 * Parameters are positional and include long runs of ConstraintLayout and TextView. A subclass
	 * that passes two of the same type out of order still compiles but fills the wrong fields.
	 */
	public FlightBookBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CheckBox mainCheckBox, Button buttonConfirm, TextView imagesway1, ConstraintLayout selectedItemTitle,
			ConstraintLayout selectedItemDetail, CheckBox optionCheckBox, DrawerLayout drawerLayout,
			ImageView imageOne, ImageView imageView2, ImageView imageView3, ImageView imageTwo, ImageView imageView4,
			ImageView imageThree, ImageView imageFour, ImageView imageView5, ConstraintLayout containerOne,
			ConstraintLayout containerTwo, ConstraintLayout containerThree, ConstraintLayout containerFour,
			ConstraintLayout containerImageOne, ConstraintLayout containerFive, ConstraintLayout containerImage,
			LinearLayout layoutOne, LinearLayout layoutTwo, View view21, NestedScrollView nestedScrollView,
			RelativeLayout title, ListView listView, TextView textOne, TextView textTwo,
			CheckBox itemCheckBox, TextView textThree, TextView textFour, TextView textFive, TextView textSix,
			TextView errorText, TextView mobNumber1, TextView lable1, TextView textView8) {
		// _localFieldCount sizes the binding's table of observed fields and is passed straight to
		// ViewDataBinding.
		super(_bindingComponent, _root, _localFieldCount);
		this.mainCheckBox = mainCheckBox;
		// confirmButton is filled from the buttonConfirm argument, while every other field takes
		// the parameter of the same name.
		this.confirmButton = buttonConfirm;
		this.optionCheckBox = optionCheckBox;
		this.drawerLayout = drawerLayout;
		this.imageOne = imageOne;
		this.imageTwo = imageTwo;
		this.imageThree = imageThree;
		this.imageFour = imageFour;
		this.containerOne = containerOne;
		this.containerTwo = containerTwo;
		this.containerThree = containerThree;
		this.containerFour = containerFour;
		this.containerFive = containerFive;
		this.layoutOne = layoutOne;
		this.layoutTwo = layoutTwo;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.itemCheckBox = itemCheckBox;
		this.textThree = textThree;
		this.textFour = textFour;
		this.textFive = textFive;
		this.textSix = textSix;
	}
	/**
	 * Each concrete subclass decides how the given model reaches its views.
	 */
	public abstract void bindModel(ItineraryViewModel model);
}
