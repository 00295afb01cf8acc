package com.valrelor.od.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.LandingScreenActivity;
import com.valrelor.od.app.activity.PromotionAlertActivity;
import com.valrelor.od.app.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A new user's walk from the launcher on a phone of 360 by 740 dp, by touch: each control and text of each screen it
 * reaches has a size, lies on the screen (or in a list or scroll view that does) and is the view a touch at its
 * middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private static final List<String> faults = new ArrayList<>();

    @Test @SuppressWarnings("unchecked")
    public void eachWayInFromTheStartIsUsableByTouch() throws Exception {
        AppRun.startBackend();
        Activity landing = AppRun.run(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), Duration.ofSeconds(6));
        assertEquals(LandingScreenActivity.class, landing.getClass());
        usable(landing);
        Activity signIn = AppRun.next(touch(landing, landing.findViewById(R.id.buttonBookFlight)));
        usable(signIn);
        touch(signIn, signIn.findViewById(R.id.txtForgetPassword)); // the sign-in screen's pop-up, then its sign-up form
        Dialog forgot = ShadowDialog.getLatestDialog();
        usable("forgot password", forgot.getWindow().getDecorView());
        forgot.dismiss();
        touch(signIn, signIn.findViewById(R.id.join_malindo));
        usable(signIn);
        for (int button : new int[] {R.id.buttonMyBookings, R.id.buttonCheckin}) {
            usable(AppRun.next(touch(landing, landing.findViewById(button))));
        }
        DrawerLayout drawer = landing.findViewById(R.id.drawerLayout);
        ListView menu = landing.findViewById(R.id.menu_list_view);
        for (int row = 0; row < menu.getChildCount(); row++) { // each shown row of the side menu, opened by More
            if (AppRun.texts(menu.getChildAt(row)).isEmpty()) continue; // a menu item the app hides
            touch(landing, landing.findViewById(R.id.buttonMore));
            assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
            if (row == 0) usable(landing);
            touch(landing, menu.getChildAt(row));
            assertFalse("menu row " + row, drawer.isDrawerOpen(Gravity.RIGHT));
            Intent next = shadowOf(landing).getNextStartedActivity();
            Activity screen = next == null ? null : AppRun.start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            if (screen != null) usable(screen);
            if (screen instanceof PromotionAlertActivity) usable(touch(screen, screen.findViewById(R.id.txtEvents))); // its other tab
        }
        assertEquals("", String.join("\n", faults));
    }

    /** Touches the middle of a view as a finger would (down, up), through its window, and lets the app answer. */
    static Activity touch(Activity a, View v) throws Exception {
        Rect at = box(v);
        float x = at.exactCenterX(), y = at.exactCenterY();
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) { // the screen draws its frames, which move animations such as the drawer's on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
        return a;
    }

    static void usable(Activity a) throws Exception {
        usable(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    /** Fails on a shown control or text of 0 px, off the screen, or not the one a touch at its middle reaches. */
    static void usable(String screen, View root) throws Exception {
        AppRun.settle();
        check(screen, root, root, new Rect(0, 0, root.getWidth(), root.getHeight()));
    }

    private static void check(String screen, View root, View v, Rect seen) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) return;
        Rect box = box(v);
        boolean control = v.hasOnClickListeners() || v instanceof android.widget.EditText || v instanceof android.widget.CompoundButton;
        if (control || v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String name = screen + " " + name(v);
            View hit = control ? hit(root, box.centerX(), box.centerY()) : v;
            if (v.getWidth() == 0 || v.getHeight() == 0) faults.add(name + " is 0 px");
            else if (!seen.contains(box.centerX(), box.centerY())) faults.add(name + " is off the screen at " + box);
            else if (hit != v && !isUnder(hit, v)) faults.add(name + " is covered by " + name(hit));
        }
        if (v instanceof ViewGroup) {
            Rect inner = v instanceof ScrollView || v instanceof android.widget.HorizontalScrollView || v instanceof androidx.viewpager.widget.ViewPager || v instanceof NestedScrollView || v instanceof AbsListView || v instanceof RecyclerView
                    ? new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE) : seen; // a list or scroll view brings its content on, from either side
            if (inner != seen && !seen.contains(box.centerX(), box.centerY())) return;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(screen, root, ((ViewGroup) v).getChildAt(i), inner);
        }
    }

    /** The view a touch at (x, y) reaches: the topmost clickable one, as the window hands the touch down. */
    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE || !box(v).contains(x, y)) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View h = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (h != null) return h;
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isUnder(View child, View parent) {
        for (View p = child; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == parent) return true;
        return false;
    }

    private static Rect box(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String name(View v) {
        if (v == null) return "nothing";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        return v instanceof TextView ? id + " \"" + ((TextView) v).getText() + "\"" : id;
    }
}
