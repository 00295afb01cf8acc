/*
 * Static helpers, each wrapping one or two calls. They build strings with StringBuilder or
 * StringBuffer, set colors, text and visibility on Android views from resource ids, inflate
 * layouts and size dialogs, add cart item and trip prices to running totals, test SKUs, and read
 * values from TypedMap, HashMap and SparseArray. The class has no fields, so the calls need no
 * particular order. Several builder helpers copy one builder into a shared buffer and then return
 * a new StringBuilder seeded with the next piece, so a caller can pass that result into the next
 * call.
 */
package app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetia.sdk.dao.PriceInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.morder.cyraZoCartItem;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTripInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.FlightStatusDetailsActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.SignUpDetailsActivity;
import com.valrelor.od.app.model.MyApplication;

import app.cart.DataService;

import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.InputValidator;

import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import app.order.delegate.ApiDelegate;
import app.order.delegate.CartProduct;

import app.booking.comfortkit.state.CheckoutViewModel;

import app.ancillary.LoginFragment;
import app.ancillary.SeatMapFragment;
import app.ancillary.SignUpFragment;

import app.util.Helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

public class AppHelpers {
    /**
     * Only value[start, end) is uppercased. The rest is taken from restStart on, so characters
     * between end and restStart are dropped unless the two are equal. Example: an empty builder,
     * "hello", 0, 1, restStart 1 gives "Hello". Out-of-range indices make substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String appendUpperSubstring(String value, int start, int end, StringBuilder stringBuilder, int restStart) {
        stringBuilder.append(value.substring(start, end).toUpperCase());
        stringBuilder.append(value.substring(restStart));
        return stringBuilder.toString();
    }

    public static void setEditHintColor(NewSignUpActivity activity, int colorRes, EditText editText) {
        editText.setHintTextColor(activity.getResources().getColor(colorRes));
    }

    public static void setEditBackgroundColor(NewSignUpActivity activity, int colorRes, EditText editText) {
        editText.setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    /**
     * Any value already stored under key is replaced by a new empty TypedMap.
     */
    public static void putNewMap(TypedMap parent, String key) {
        parent.put(key, new TypedMap<>());
    }

    public static int getTextLength(EditText editText) {
        return editText.getText().toString().length();
    }

    /**
     * The text is message followed by the decimal limit, and capacity only sizes the builder. It
     * is built before checkArgument runs, whether condition holds or not.
     */
    public static void showToast(int capacity, String message, int limit, boolean condition) {
        Helpers.checkArgument(condition, new StringBuilder(capacity).append(message).append(limit).toString());
    }

    /**
     * Returns everything sb holds, not just the two strings, because sb may already carry earlier
     * content.
     */
    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Stores the boxed value under key in parent, then reads id from map. If map is parent and id
     * equals key, the value just stored comes back.
     */
    public static Object putAndGet(int value, TypedMap parent, String key, TypedMap map, String id) {
        parent.put(key, value);
        return map.get(id);
    }

    public static void setEditBackgroundFromRes(SignUpFragment fragment, int resId, EditText editText) {
        editText.setBackgroundColor(fragment.getResources().getColor(resId));
    }

    /**
     * String.valueOf turns null into "null", so lengthPlusInt(null, 2) returns 4 + 2 = 6.
     */
    public static int lengthPlusInt(String value, int pos) {
        return String.valueOf(value).length() + pos;
    }

    /**
     * Each checkNotNullExpressionValue call gets the label passed alongside the value it checks, and those checks run
     * before the SKU is compared with tag.
     */
    public static boolean skuMatchesFlag(cyraZoCartItem flightCartItem, String getProductId, String skuId, String tag, boolean ignoreCase) {
        CartProduct flightCartProduct = flightCartItem.getProduct();
        Intrinsics.checkNotNullExpressionValue(flightCartProduct, getProductId);
        String productSKU = flightCartProduct.getSKU();
        Intrinsics.checkNotNullExpressionValue(productSKU, skuId);
        // ignoreCase is handed to kotlin.text.StringsKt.startsWith together with the SKU and tag; skuMatches makes the same
        // call.
        return kotlin.text.StringsKt.startsWith(productSKU, tag, ignoreCase);
    }

    /**
     * The array follows the key order of the map that getTrips returns.
     */
    public static Object[] getTripKeys(cyraZoTravelProductInfo flightCartProduct) {
        return flightCartProduct.getTrips().keySet().toArray();
    }

    public static void logWarning(int capacity, String first, String second, String tag) {
        // capacity is only the builder's starting size. The warning is logged under tag, which is
        // the last argument.
        Log.w(tag, new StringBuilder(capacity).append(first).append(second).toString());
    }

    /**
     * Adds margin to the default display's width in pixels.
     */
    public static int getDisplayWidthPlus(WindowManager manager, int margin) {
        return manager.getDefaultDisplay().getWidth() + margin;
    }

    /**
     * Appends the built URL to whatever sb already holds before logging it at debug level under
     * tag.
     */
    public static void logBuilderResult(PlannerContext cyraZoClient, String siteMoniker, StringBuilder sb, String tag) {
        sb.append(cyraZoClient.buildUrl(siteMoniker).toString());
        Log.d(tag, sb.toString());
    }

    /**
     * The error-level entry is whatever sb already holds, then delegate's runtime class name, then
     * suffix.
     */
    public static void logClassName(ApiDelegate delegate, StringBuilder sb, String suffix, String tag) {
        sb.append(delegate.getClass().getName());
        sb.append(suffix);
        Log.e(tag, sb.toString());
    }

    /**
     * After storing an empty TypedMap under key, this reads another key from the same map. When
     * value equals key, the new empty map is returned.
     */
    public static Object putNewAndGetSecond(TypedMap parent, String key, String value) {
        parent.put(key, new TypedMap<>());
        return parent.get(value);
    }

    /**
     * Like putNewMap, except the result comes from source, which may be a different map.
     */
    public static Object putNewMapAndGet(TypedMap parent, String key, TypedMap source, String id) {
        parent.put(key, new TypedMap<>());
        return source.get(id);
    }

    /**
     * Looks journeys up by the trip origin's ID and yields null when there is no entry. A null
     * origin throws NullPointerException.
     */
    public static Object getTripByOrigin(cyraZoTripInfo tripInfo, LinkedHashMap cyraZoJourneys) {
        return cyraZoJourneys.get(tripInfo.getOrigin().getID());
    }

    /**
     * state is appended as a decimal number, so 5 and "x" add "5x" to whatever sb holds.
     */
    public static String appendIntString(StringBuilder sb, int state, String suffix) {
        sb.append(state);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Adds the product price to the running total; the three ids are the labels handed to each checkNotNullExpressionValue
     * check in turn.
     */
    public static long getItemPriceAmount(cyraZoCartItem cartItem, String id, String id2, String id3, long cartItemPriceSum) {
        Intrinsics.checkNotNullExpressionValue(cartItem, id);
        CartProduct product = cartItem.getProduct();
        Intrinsics.checkNotNullExpressionValue(product, id2);
        PriceInfo price = product.getPrice();
        Intrinsics.checkNotNullExpressionValue(price, id3);
        return cartItemPriceSum + price.getAmount();
    }

    /**
     * Adds first + second as a single line to the Crashlytics log that is sent with crash reports.
     */
    public static void sendConcatenated(String first, String second, FirebaseCrashlytics crashlytics) {
        crashlytics.log(first + second);
    }

    /**
     * sb gains int_state and state, and then all of sb is copied into mCheckoutParams. The
     * returned builder starts with itemPriceSum. sb keeps its contents, so passing it in again
     * copies those contents a second time.
     */
    public static StringBuilder appendToBuilders(StringBuilder sb, int int_state, String state, StringBuilder mCheckoutParams, String itemPriceSum) {
        sb.append(int_state);
        sb.append(state);
        mCheckoutParams.append(sb.toString());
        return new StringBuilder().append(itemPriceSum);
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Concatenation renders value in decimal and a null param as "null", so (null, 7) gives
     * "null7".
     */
    public static String concatWithLong(String param, long value) {
        return param + value;
    }

    public static String concatWithInt(String value, int number) {
        return value + number;
    }

    /**
     * The fragment is rendered through its toString, or as "null".
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static void setActivityBackground(FlightStatusDetailsActivity flightStatusDetailsActivity, int resId, RelativeLayout relativeLayout) {
        relativeLayout.setBackgroundColor(flightStatusDetailsActivity.getResources().getColor(resId));
    }

    public static void setLayoutBackground(Context context, int colorRes, RelativeLayout layout) {
        layout.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextResource(Context context, int resId, TextView view) {
        view.setText(context.getResources().getString(resId));
    }

    public static void setButtonText(SeatMapFragment seatMapFragment, int resId, Button button) {
        button.setText(seatMapFragment.getResources().getString(resId));
    }

    /**
     * Image, then alpha, then visibility. An alpha of 0 hides the image even when visibility is
     * VISIBLE.
     */
    public static void setImageState(ImageView imageView, int resId, float alpha, int visibility) {
        imageView.setImageResource(resId);
        imageView.setAlpha(alpha);
        imageView.setVisibility(visibility);
    }

    /**
     * Only textView receives text. otherView just changes visibility, so the two can be toggled
     * together, for example shown and hidden.
     */
    public static void showTextWithVisibility(TextView textView, int visibility, TextView otherView, int otherVisibility, String text) {
        textView.setVisibility(visibility);
        otherView.setVisibility(otherVisibility);
        textView.setText(text);
    }

    public static ViewDataBinding inflateBinding(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // Inflates through androidx.databinding.DataBindingUtil.inflate with the parent's context; root and attachToRoot are
        // passed straight through as root and attach flag.
        return androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, root, attachToRoot);
    }

    /**
     * The window size is set before the content. The returned view is looked up inside the new
     * content, and is null when rootViewId is not in that layout.
     */
    public static View setupDialog(Dialog dialog, int width, int height, int layoutId, int rootViewId) {
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(layoutId);
        return dialog.findViewById(rootViewId);
    }

    /**
     * apply writes the edit to memory at once and to disk in the background, so it does not block
     * the caller.
     */
    public static void saveStringPref(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * The tag is the suffix argument. A null exception message is appended as "null".
     */
    public static void logErrorMessage(Exception e, StringBuilder sb, String suffix) {
        sb.append(e.getMessage());
        Log.e(suffix, sb.toString());
    }

    /**
     * value is added to sb as a decimal, all of sb is copied into target, and a new builder
     * starting with next is returned. sb itself is not cleared.
     */
    public static StringBuilder appendToBuffer(StringBuilder sb, int value, StringBuffer target, String next) {
        sb.append(value);
        target.append(sb.toString());
        return new StringBuilder().append(next);
    }

    /**
     * The two views are changed in argument order. A resId missing from the activity's layout
     * makes the call throw NullPointerException.
     */
    public static void setViewsVisibility(AddOnsActivity activity, int resId, int visibility, int resId2, int visibility2) {
        activity.findViewById(resId).setVisibility(visibility);
        activity.findViewById(resId2).setVisibility(visibility2);
    }

    /**
     * The journey tag must be a decimal integer, because Integer.parseInt throws
     * NumberFormatException otherwise. The parsed number is what applyFareBrandColor receives.
     */
    public static void showJourneyTag(cyraZoJourneyInfo journey, String id, CheckoutViewModel viewModel, Context context, RelativeLayout displayView, TextView textView) {
        String tag = journey.getTag();
        Intrinsics.checkNotNullExpressionValue(tag, id);
        viewModel.applyFareBrandColor(context, displayView, textView, Integer.parseInt(tag));
    }

    /**
     * Applies colorRes as the text color and sets the textRes string in uppercase. toUpperCase()
     * with no argument uses the default locale. The color resolved from bgColorRes is only
     * returned; the caller has to apply it.
     */
    public static int setUpperCaseText(Context context, int colorRes, TextView view, int textRes, String textId, String textIdVal, int bgColorRes) {
        view.setTextColor(context.getResources().getColor(colorRes));
        String paymentText = context.getResources().getString(textRes);
        Intrinsics.checkNotNullExpressionValue(paymentText, textId);
        String paymentTextUpper = paymentText.toUpperCase();
        Intrinsics.checkNotNullExpressionValue(paymentTextUpper, textIdVal);
        view.setText(paymentTextUpper);
        return context.getResources().getColor(bgColorRes);
    }

    public static void setSignUpBackground(SignUpDetailsActivity activity, int resId, EditText editText) {
        editText.setBackgroundColor(activity.getResources().getColor(resId));
    }

    /**
     * The parser's position description, for example its line and column, is added before suffix
     * and the full builder text is returned.
     */
    public static String appendParserPosition(XmlPullParser xmlPullParser, StringBuilder sb, String suffix) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * capacity only presizes the builder. The four strings are appended in order and the builder
     * is returned unconverted, so more can be added.
     */
    public static StringBuilder newBuilderFour(int capacity, String first, String second, String third, String fourth) {
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        return stringBuilder;
    }

    /**
     * style is a Typeface constant such as BOLD. The span covers [spanStart, spanEnd), and
     * spanFlags, for example Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, decides whether text typed at the
     * edges joins the span.
     */
    public static void setStyleSpan(int style, SpannableStringBuilder spannableStringBuilder, int spanStart, int spanEnd, int spanFlags) {
        spannableStringBuilder.setSpan(new StyleSpan(style), spanStart, spanEnd, spanFlags);
    }

    /**
     * Integer arithmetic that multiplies before dividing: (250, 100, 3, 4) gives 150 * 3 = 450,
     * and 450 / 4 = 112, truncated toward zero. A zero denominator throws ArithmeticException, and
     * a large difference times numerator can overflow int.
     */
    public static int scaleDifference(int value, int base, int numerator, int denominator) {
        return (value - base) * numerator / denominator;
    }

    public static StringBuilder newBuilderMixed(String first, int number, String second) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(first);
        stringBuilder.append(number);
        stringBuilder.append(second);
        return stringBuilder;
    }

    public static void setHintColorRes(SignUpFragment fragment, int resId, EditText editText) {
        editText.setHintTextColor(fragment.getResources().getColor(resId));
    }

    /**
     * Logs label + map at debug level using the map's toString, then starts a new builder with
     * next.
     */
    public static StringBuilder logAndNewBuilder(String label, TypedMap map, String tag, String next) {
        Log.d(tag, label + map);
        return new StringBuilder().append(next);
    }

    /**
     * builder keeps first and second after its contents are copied into buffer. Only the returned
     * builder starts fresh, with next.
     */
    public static StringBuilder appendPairToBuffer(StringBuilder builder, String first, String second, StringBuffer buffer, String next) {
        builder.append(first);
        builder.append(second);
        buffer.append(builder.toString());
        return new StringBuilder().append(next);
    }

    public static StringBuilder newBuilder(String input) {
        return new StringBuilder().append(input);
    }

    /**
     * The landing greeting for the hour of day: morning before 12, afternoon before 18, evening
     * after.
     */
    public static String getGreeting() {
        // Calendar.getInstance uses the device's default time zone, so the greeting follows the
        // local clock. For example, hour 12 falls in the afternoon branch.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        return hour < 12 ? "Good Morning" : hour < 18 ? "Good Afternoon" : "Good Evening";
    }

    /**
     * The key set comes back as a raw Set; its elements are the Integer trip keys.
     */
    public static Set getTripKeySet(cyraZoTravelProductInfo booking, String cyraZoTripsKeySet) {
        Set<Integer> cyraZoTrips = booking.getTrips().keySet();
        Intrinsics.checkNotNullExpressionValue(cyraZoTrips, cyraZoTripsKeySet);
        return cyraZoTrips;
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * value + offset is added as an int before appending, so 3 and 4 append "7", not "34".
     */
    public static String appendIntSum(int value, int offset, StringBuilder sb) {
        sb.append(value + offset);
        return sb.toString();
    }

    /**
     * The key is compared, ignoring case, with the string read through the application context
     * from MyApplication. A null key throws NullPointerException.
     */
    public static boolean equalsResourceString(int resId, String key) {
        return key.equalsIgnoreCase(MyApplication.getAppContext().getResources().getString(resId));
    }

    public static String appendItemCount(RecyclerView recyclerView, StringBuilder sb) {
        // Appends the RecyclerView's exception label (its package-private exceptionLabel()).
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    /**
     * Checks the field's current text with isValidEmail. An empty field passes an empty string.
     */
    public static boolean validateText(EditText editText, InputValidator inputValidator) {
        return inputValidator.isValidEmail(editText.getText().toString());
    }

    /**
     * The country's ISD code comes before code, after any existing builder content.
     */
    public static String appendIsdCode(cyraZoCountryConfig countryConfig, StringBuilder stringBuilder, String code) {
        stringBuilder.append(countryConfig.getISDCode());
        stringBuilder.append(code);
        return stringBuilder.toString();
    }

    /**
     * Multiplies the long stored under id by num. Long overflow wraps without an error.
     */
    public static long multiplyByCount(TypedMap cartItems, String id, long num) {
        return cartItems.getLong(id) * num;
    }

    public static boolean skuContains(cyraZoCartItem tripItem, String id) {
        // Throws NullPointerException if the product or its SKU is null; skuMatches runs checkNotNullExpressionValue
        // checks on those values first.
        return tripItem.getProduct().getSKU().contains(id);
    }

    /**
     * Each label goes with its own checkNotNullExpressionValue call, so a null value raises
     * NullPointerException naming whichever of item, product or SKU was missing. The SKU is then
     * tested for the prefix text, ignoring case when ignoreCase is set.
     */
    public static boolean skuMatches(cyraZoCartItem cartItem, String itemExpression, String productExpression, String skuExpression, String text, boolean ignoreCase) {
        Intrinsics.checkNotNullExpressionValue(cartItem, itemExpression);
        CartProduct product = cartItem.getProduct();
        Intrinsics.checkNotNullExpressionValue(product, productExpression);
        String sku = product.getSKU();
        Intrinsics.checkNotNullExpressionValue(sku, skuExpression);
        return kotlin.text.StringsKt.startsWith(sku, text, ignoreCase);
    }

    /**
     * p is rendered through its toString, or as "null".
     */
    public static String concatObject(String value, Object p) {
        return value + p;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static void setSignUpHintColor(SignUpDetailsActivity activity, int resId, EditText editText) {
        editText.setHintTextColor(activity.getResources().getColor(resId));
    }

    /**
     * capacity only sizes the builder. The result is the three strings joined without separators.
     */
    public static String buildStringThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String buildStringFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static void setEditTextColor(NewSignUpActivity activity, int colorRes, EditText editText) {
        editText.setTextColor(activity.getResources().getColor(colorRes));
    }

    public static void setEditBackgroundRes(LoginFragment loginFragment, int resId, EditText editText) {
        editText.setBackgroundColor(loginFragment.getResources().getColor(resId));
    }

    public static void setEditHintRes(LoginFragment loginFragment, int resId, EditText editText) {
        editText.setHintTextColor(loginFragment.getResources().getColor(resId));
    }

    /**
     * The three parts are joined without separators and logged at warn level under tag.
     */
    public static void logWarningMulti(int capacity, String first, String second, String third, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(first).append(second).append(third).toString());
    }

    public static long getItemPriceSum(cyraZoCartItem cartItem, long sum) {
        CartProduct product = cartItem.getProduct();
        // Unlike getItemPriceAmount, there are no checkNotNullExpressionValue checks; a null product or price throws here.
        return sum + product.getPrice().getAmount();
    }

    public static String buildString(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * Adds the product's price amount to sum. A null price throws NullPointerException.
     */
    public static long getTripPriceAmount(cyraZoTravelProductInfo product, long sum){
        return sum + product.getPrice().getAmount();
    }

    /**
     * The Integer under id is unboxed, so a missing entry throws NullPointerException. A key
     * absent from array makes SparseArray.get return null.
     */
    public static Object getSparseByKey(TypedMap map, String id, SparseArray array) {
        return array.get(map.getInteger(id).intValue());
    }

    /**
     * number + key is string concatenation, so 3 and "a" look up "3a".
     */
    public static Object getMapByStringKey(int number, String key, HashMap map) {
        return map.get(number + key);
    }

    /**
     * id + offset is summed as an int and boxed to Integer, so 3 and 4 look up Integer 7. Entries
     * stored under Long or String keys never match.
     */
    public static Object getMapByIntSum(int id, int offset, HashMap map) {
        return map.get(id + offset);
    }

    /**
     * requireNonNull throws NullPointerException if the first getInstance call returns null. The
     * returned instance comes from a second call.
     */
    public static DataService getSharedInstance() {
        Objects.requireNonNull(DataService.getInstance());
        return DataService.getInstance();
    }

    /**
     * CommonHelper.getInstance() runs before DataService.getInstance(), and its result is
     * discarded.
     */
    public static DataService getInstanceAfterInit() {
        CommonHelper.getInstance();
        return DataService.getInstance();
    }

    /**
     * As in getInstanceAfterInit, CommonHelper.getInstance() runs first and its result is unused.
     * The returned ErrorPopup is a new object on each call.
     */
    public static ErrorPopup createNewInstance() {
        CommonHelper.getInstance();
        return new ErrorPopup();
    }

    /**
     * i and index are positions from 0 to size() - 1, not keys. The value at i is added to list,
     * and the value at index is returned.
     */
    public static Object addSparseValue(SparseArray priceEntry, int i, List list, int index) {
        list.add(priceEntry.valueAt(i));
        return priceEntry.valueAt(index);
    }

    /**
     * The same pattern as appendPairToBuffer, with a StringBuilder as the target instead of a
     * StringBuffer.
     */
    public static StringBuilder appendPairToBuilder(StringBuilder sb, String first, String second, StringBuilder target, String next) {
        sb.append(first);
        sb.append(second);
        target.append(sb.toString());
        return new StringBuilder().append(next);
    }

    public static StringBuilder appendToBufferSingle(StringBuilder sb, String value, StringBuffer target, String next) {
        sb.append(value);
        target.append(sb.toString());
        return new StringBuilder().append(next);
    }

    public static StringBuilder appendToBuilderSingle(StringBuilder sb, String value, StringBuilder target, String next) {
        sb.append(value);
        target.append(sb.toString());
        return new StringBuilder().append(next);
    }

    /**
     * Copies parent[index] into priceItemList and returns priceEntryValue + i. The sum does not
     * depend on either list.
     */
    public static int copyListItemSum(ArrayList parent, int index, ArrayList priceItemList, int priceEntryValue, int i) {
        priceItemList.add(parent.get(index));
        return (priceEntryValue + i);
    }

    /**
     * Uses the parent's context. A null root with flag false gives a view without layout params
     * from a parent, which the caller must attach itself.
     */
    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean flag) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, flag);
    }

    /**
     * The window size is set before the content. With cancelable false, pressing back does not
     * close the dialog.
     */
    public static void configureDialog(Dialog dialog, int width, int height, int dialogViewRes, boolean cancelable) {
        dialog.getWindow().setLayout(width, height);
        dialog.setContentView(dialogViewRes);
        dialog.setCancelable(cancelable);
    }

    /**
     * Returns the listener it registered, so the caller can keep it and later pass it to
     * removeAuthStateListener.
     */
    public static FirebaseAuth.AuthStateListener newAuthStateListener(FirebaseAuth mFirebaseAuth, FirebaseAuth.AuthStateListener listener) {
        mFirebaseAuth.addAuthStateListener(listener);
        return listener;
    }
}
