/*
 * Abstract binding base for a scrollable list screen. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding, then keeps the recycler list,
 * root layout, scroll view, title text view and footer text view as public final fields for
 * callers to use directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollableListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView footerView;

  public ScrollableListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView, RelativeLayout root, LinearLayout footerLayout, ScrollView scrollView,
      TextView titleView, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.root = root;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.footerView = footerView;
  }
}
