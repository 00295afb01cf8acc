/*
 * Abstract holder for the main screen's views and its ComfortKitViewModel. A concrete subclass
 * maps the layout, passes the views in this constructor's parameter order and implements
 * setViewModel. Only views that have a field are stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.comfortkit.state.ComfortKitViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class MainBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Public and non-final. The constructor never assigns it, so it is null until set.
   */
  public ComfortKitViewModel viewModel;

  public MainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button,
      FrameLayout frameLayout, DrawerLayout drawerLayout, ImageView imageButton2, ImageView menuIcon,
      ImageView imageView, ImageView imageView2, LinearLayout linearLayout, LinearLayout linearLayout2,
      RelativeLayout headerLayout, LinearLayout relativeLayout5, FrameLayout recyclerView, LinearLayout relativeLayout7,
      View view0, NestedScrollView navigationView, RelativeLayout root, ListView listView,
      LinearLayout progressBar, RelativeLayout tabTwo, LinearLayout tabTree,
      TabLayout tabLayoutId, ConstraintLayout tabOne, TextView textView4, TextView title,
      RecyclerView recyclerView2, TextView textView7, TextView view) {
    // _localFieldCount is passed to ViewDataBinding unchanged and sizes its table of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.drawerLayout = drawerLayout;
    this.menuIcon = menuIcon;
    // Several fields take parameters with different names: backIcon comes from imageView,
    // bottomBar from relativeLayout5, contentLayout from progressBar and tabs from tabLayoutId.
    // Renaming a parameter does not change which argument position feeds each field.
    this.backIcon = imageView;
    this.headerLayout = headerLayout;
    this.bottomBar = relativeLayout5;
    this.contentLayout = progressBar;
    this.tabs = tabLayoutId;
    this.title = title;
    // The field comes from recyclerView2. The parameter named recyclerView is a FrameLayout and is
    // not stored.
    this.recyclerView = recyclerView2;
  }

  /**
   * Abstract: each concrete subclass decides how the model is stored and bound. The annotation
   * declares null acceptable.
   */
  public abstract void setViewModel(@Nullable ComfortKitViewModel viewModel);
}
