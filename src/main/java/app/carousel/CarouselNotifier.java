/*
 * Builds and posts a custom expanded notification that shows two carousel items side by side, with
 * arrows and tap targets. showPayload fills a process-wide singleton from a NotificationConfig and
 * has CarouselImageLoader fetch the images. showNotification then drops items without an image
 * file: if fewer than two remain it posts a plain notification, otherwise showCarousel renders the
 * first pair. Each tap target sends a broadcast to CarouselEventReceiver carrying a CarouselData
 * snapshot, which restoreState can load back into the singleton. Many fields, several of them
 * static, are shared between calls, so clearState resets them before each new payload and after a
 * deeplink is opened.
 */
package app.carousel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import in.netcore.smartechfcm.carousel.CarouselEventReceiver;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.engage.LayoutIds;
import app.engage.ResourceIds;
import app.engage.SmartechSdk;
import app.engage.request.NotificationConfig;
import app.engage.storage.AppUtils;
import app.helpers.AppHelpers;
import app.notification.NotificationData;
import app.push.notification.NotificationDisplayer;
import app.push.notification.PayloadParser;

public class CarouselNotifier {
    public ArrayList<CarouselItem> items;
    public Context context;
    /**
     * The default id under which the carousel is posted and cancelled. restoreState can replace it
     * with the id stored in a snapshot.
     */
    public int notificationId = 123456789;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * The single shared instance, created lazily by getInstance.
     */
    public static CarouselNotifier instance;
    /**
     * -1 means the icon is not resolved yet. showCarousel resolves it on first use and clearState
     * sets it back to -1.
     */
    public static int notificationIcon = -1;
    public String title, contentText, smallIconPath, largeIconPath, placeholderIconPath, carouselTitle, carouselContent; public Uri sound;
    public CarouselItem leftItem, rightItem; public static int priority;
    public String leftTitle, leftDescription, rightTitle, rightDescription; public Bitmap leftImage, rightImage;
    public String leftDeeplink, rightDeeplink, channelId, messageId, campaignId, customPayload;
    /**
     * currentIndex is static, so it is shared by every instance. showNotification resets it to 0
     * before the first render.
     */
    public static int currentIndex; public boolean showImagesFlag = true;
    /**
     * These bitmaps are static and outlive any single payload. defaultIcon is set once in
     * getInstance and is never cleared by clearState.
     */
    public static Bitmap smallIconBitmap, largeIconBitmap, placeholderBitmap, defaultIcon; public int color;
    public NotificationConfig config; public Notification notification;
    public RemoteViews remoteViews;
    public CarouselData carouselData;

    public CarouselNotifier(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock. The first caller's Context is kept for as long
     * as the static instance lives. The app icon is rendered once into defaultIcon, which serves
     * as the fallback for the large and placeholder icons.
     */
    public static CarouselNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (CarouselNotifier.class) {
                if (instance == null) {
                    instance = new CarouselNotifier(context);
                    Resources resources = context.getResources();
                    defaultIcon = ImageUtils.drawableToBitmap(resources.getDrawable(context.getApplicationInfo().icon));
                }
            }
        }
        return instance;
    }

    /**
     * Shows the carousel of a push payload (items {imgUrl, imgDeeplink, imgTitle, imgMsg}) once its
     * images are downloaded; portrait and landscape payloads both use this two-item carousel.
     */
    public static void showPayload(Context context, String channelId, NotificationConfig config) {
        final CarouselNotifier notifier = getInstance(context);
        // Clears the previous carousel first, which also cancels the notification it posted,
        // because the singleton's fields are reused for the new payload.
        notifier.clearState();
        notifier.config = config;
        notifier.channelId = channelId;
        notifier.title = config.title;
        notifier.contentText = config.message;
        notifier.carouselTitle = config.title;
        notifier.carouselContent = config.message;
        notifier.sound = config.soundUri;
        notifier.campaignId = config.trid;
        notifier.customPayload = config.customPayload;
        notifier.items = new ArrayList<>();
        int downloads = 0;   // the loader counts finished downloads, so only items with an image
        for (int i = 0; i < config.carousel.length(); i++) {
            // optString returns an empty string for a missing key, so an item without imgUrl
            // simply has no image to download and is not counted.
            JSONObject json = config.carousel.optJSONObject(i);
            CarouselItem item = new CarouselItem();
            item.imageUrl = json.optString("imgUrl");
            item.deeplink = json.optString("imgDeeplink");
            item.title = json.optString("imgTitle");
            item.description = json.optString("imgMsg");
            notifier.items.add(item);
            if (!TextUtils.isEmpty(item.imageUrl)) downloads++;
        }
        // showNotification runs from the loader's completion callback, after the chained downloads
        // have finished.
        new CarouselImageLoader(context, notifier.items, downloads, new CarouselImageLoader.LoadCallback() {
            @Override
            public void onComplete() {
                notifier.showNotification();
            }
        }).startLoading();
    }
    /**
     * Adds the custom payload and the deeplink as extras and sets NEW_TASK and CLEAR_TOP so the
     * target can start from a non-activity context. A null intent is returned unchanged, and any
     * exception is logged instead of thrown.
     */
    public final Intent attachExtras(Intent intent, String customPayload, String deeplink) {
        try {
            Bundle b = new Bundle();
            b.putString("customPayload", customPayload);
            b.putString("deeplink", deeplink);

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(b);
            }

        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "Carousel");
        }

        return intent;
    }

    public final void openLaunchActivity(Context context, String deeplink) {
        try {
            // If the launch intent is null, attachExtras passes it through and the failure from
            // startActivity is caught and logged.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            attachExtras(intent, customPayload, deeplink);
            context.startActivity(intent);
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "Carousel");
        }
    }

    /**
     * Renders item1 on the left and item2 on the right. A null argument keeps that side's earlier
     * item, texts and image. The expanded view is rebuilt from scratch on each call and posted
     * again under notificationId, so a repeat call updates the same notification in place.
     */
    public final void showCarousel(CarouselItem item1, CarouselItem item2) {
        if (leftItem == null) {
            leftItem = new CarouselItem();
        }

        if (rightItem == null) {
            rightItem = new CarouselItem();
        }

        if (item1 != null) {
            leftItem = item1;
            leftTitle = item1.title;
            leftDescription = item1.description;
            leftImage = loadBitmap(item1);
            leftDeeplink = item1.deeplink;
        }

        if (item2 != null) {
            rightItem = item2;
            rightTitle = item2.title;
            rightDescription = item2.description;
            rightImage = loadBitmap(item2);
            rightDeeplink = item2.deeplink;
        }

        if (items != null && items.size() > 0) {

            // A new snapshot is built only for a fresh carousel or a different notification id.
            // Otherwise only the position and the visible pair are updated, and the icon paths
            // saved earlier are kept.
            if(carouselData == null || carouselData.notificationId != notificationId) {
                // The icons are written to app-private files so that the snapshot carries file
                // paths rather than bitmaps.
                if (smallIconBitmap != null)
                    smallIconPath = ImageUtils.saveBitmap(context, smallIconBitmap, "smallIconCarousel");
                if (largeIconBitmap != null)
                    largeIconPath = ImageUtils.saveBitmap(context, largeIconBitmap, "largeIconCarousel");
                if (placeholderBitmap != null)
                    placeholderIconPath = ImageUtils.saveBitmap(context, placeholderBitmap, "placeHolderIconCarousel");

                carouselData = new CarouselData(items, title, contentText, carouselTitle, carouselContent,
                        notificationId, currentIndex, smallIconPath, notificationIcon, largeIconPath, placeholderIconPath, leftItem, rightItem, showImagesFlag);
            } else {
                carouselData.currentIndex = currentIndex; carouselData.leftItem = leftItem; carouselData.rightItem = rightItem;
            }

            // A missing large or placeholder icon falls back to the app icon. If getInstance did
            // not produce that icon, it is decoded here.
            if(defaultIcon != null) {
                if (largeIconBitmap == null)
                    largeIconBitmap = defaultIcon; if (placeholderBitmap == null)
                    placeholderBitmap = defaultIcon;
            } else { defaultIcon = AppUtils.decodeIcon(context, AppUtils.getAppIcon(context));
                if (largeIconBitmap == null)
                    largeIconBitmap = defaultIcon;
                if(placeholderBitmap == null)
                    placeholderBitmap = defaultIcon;
            }

            // First tries the package manager lookup. If that still leaves -1, it uses the icon
            // from ApplicationInfo directly.
            if (notificationIcon < 0) {
                notificationIcon = ImageUtils.getAppIconResId(context);
            }

            if (notificationIcon < 0) {
                notificationIcon = context.getApplicationInfo().icon;
            }

            // An empty title falls back to the application label.
            if (TextUtils.isEmpty(title)) {
                final String appName = ImageUtils.getAppName(context);

                if (appName != null) {
                    title = appName;
                } else {
                    Log.w("Carousel", "Netcore: Null parameter");
                }
            }

            if(carouselTitle == null) {
                carouselTitle = "";
            }

            if(carouselContent == null) {
                carouselContent = "";
            }

            remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), LayoutIds.layout_carousel);

            // The arrows appear only when there are three or more items. Example: with 2 items
            // both are hidden; with 5 items both are shown. The right panel is hidden when there
            // is only one item.
            if (items.size() < 3) {
                remoteViews.setViewVisibility(ResourceIds.ivArrowLeft, View.GONE);
                remoteViews.setViewVisibility(ResourceIds.ivArrowRight, View.GONE);
            } else {
                remoteViews.setViewVisibility(ResourceIds.ivArrowLeft, View.VISIBLE);
                remoteViews.setViewVisibility(ResourceIds.ivArrowRight, View.VISIBLE);
            }

            if(items.size() < 2)
                remoteViews.setViewVisibility(ResourceIds.llRightItemLayout, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.llRightItemLayout, View.VISIBLE);

            // Each text view is set to GONE when its text is empty, so the layout reserves no
            // space for it.
            if(TextUtils.isEmpty(carouselContent))
                remoteViews.setViewVisibility(ResourceIds.tvCarouselContent, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.tvCarouselContent, View.VISIBLE);

            if(TextUtils.isEmpty(carouselTitle))
                remoteViews.setViewVisibility(ResourceIds.tvCarouselTitle, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.tvCarouselTitle, View.VISIBLE);

            if(TextUtils.isEmpty(leftTitle))
                remoteViews.setViewVisibility(ResourceIds.tvLeftTitleText, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.tvLeftTitleText, View.VISIBLE);

            if(TextUtils.isEmpty(leftDescription))
                remoteViews.setViewVisibility(ResourceIds.tvLeftDescriptionText, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.tvLeftDescriptionText, View.VISIBLE);

            if(TextUtils.isEmpty(rightTitle))
                remoteViews.setViewVisibility(ResourceIds.tvRightTitleText, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.tvRightTitleText, View.VISIBLE);

            if(TextUtils.isEmpty(rightDescription))
                remoteViews.setViewVisibility(ResourceIds.tvRightDescriptionText, View.GONE);
            else
                remoteViews.setViewVisibility(ResourceIds.tvRightDescriptionText, View.VISIBLE);

            // showImagesFlag shows or hides both image views together. A bitmap is applied only to
            // a side whose image actually loaded.
            if(!showImagesFlag) {
                remoteViews.setViewVisibility(ResourceIds.ivImageLeft, View.GONE);
                remoteViews.setViewVisibility(ResourceIds.ivImageRight, View.GONE);
            } else {
                remoteViews.setViewVisibility(ResourceIds.ivImageLeft, View.VISIBLE);
                remoteViews.setViewVisibility(ResourceIds.ivImageRight, View.VISIBLE);
            } if (leftImage != null)
                remoteViews.setImageViewBitmap(ResourceIds.ivImageLeft, leftImage);
            if (rightImage != null)
                remoteViews.setImageViewBitmap(ResourceIds.ivImageRight, rightImage);

            remoteViews.setImageViewBitmap(ResourceIds.ivCarouselAppIcon, largeIconBitmap);

            // Carousel title and content pass through AppUtils.toSpanned before display, while the
            // item texts are set as plain strings.
            remoteViews.setTextViewText(ResourceIds.tvCarouselTitle, AppUtils.toSpanned(carouselTitle));
            remoteViews.setTextViewText(ResourceIds.tvCarouselContent, AppUtils.toSpanned(carouselContent));

            remoteViews.setTextViewText(ResourceIds.tvRightTitleText, rightTitle);
            remoteViews.setTextViewText(ResourceIds.tvRightDescriptionText, rightDescription);

            remoteViews.setTextViewText(ResourceIds.tvLeftTitleText, leftTitle);
            remoteViews.setTextViewText(ResourceIds.tvLeftDescriptionText, leftDescription);

            // the click action code doubles as the request code of each broadcast
            PendingIntent rightClickIntent = createPendingIntent(45);
            PendingIntent leftClickIntent = createPendingIntent(44);
            PendingIntent rightSideLayoutIntent = createPendingIntent(47);
            PendingIntent leftSideLayoutIntent = createPendingIntent(46);

            // The arrows send codes 44 and 45, and the item panels send 46 and 47. The receiver
            // gets the code under carouselItemClicked, together with the current snapshot.
            remoteViews.setOnClickPendingIntent(ResourceIds.ivArrowRight, rightClickIntent);
            remoteViews.setOnClickPendingIntent(ResourceIds.ivArrowLeft, leftClickIntent);
            remoteViews.setOnClickPendingIntent(ResourceIds.llRightItemLayout, rightSideLayoutIntent);
            remoteViews.setOnClickPendingIntent(ResourceIds.llLeftItemLayout, leftSideLayoutIntent);

            notificationBuilder = new NotificationCompat.Builder(context, channelId);

            notificationBuilder.setContentTitle(title);

            notificationBuilder.setContentText(contentText);

            notificationBuilder.setSmallIcon(notificationIcon);
            notificationBuilder.setLargeIcon(largeIconBitmap);
            notificationBuilder.setColor(color);
            notificationBuilder.setSound(sound);
            notificationBuilder.setPriority(priority);

            final Intent intent = new Intent(context, CarouselEventReceiver.class);

            final Bundle args = new Bundle();

            // Tapping the notification body sends code 48, through the same key and snapshot as
            // the other tap targets.
            args.putInt("carouselItemClicked", 48);

            args.putParcelable("in.netcore.smartechfcm.CAROUSEL_SET_UP_KEY", carouselData);

            intent.putExtras(args);

            // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
            // request code, so taps always carry the latest snapshot.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 48, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(pendingIntent);

            notification = notificationBuilder.build();
            // The custom layout is used only as the expanded view. The collapsed view shows the
            // builder's title, text and icons.
            notification.bigContentView = remoteViews;

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        } else {
            // Reached only when the items list is null or empty.
            Log.w("Carousel", "Netcore: Empty item array or of length less than 2");
        }
    }

    /**
     * Loads a snapshot into the singleton, but only when no carouselData is held. If a snapshot
     * with the same notification id is already held, nothing changes. A different id clears
     * carouselData and recurses once into the first branch.
     */
    public final void restoreState(CarouselData carouselData) {
        if(this.carouselData == null) {
            this.items = carouselData.items; this.title = carouselData.title; this.contentText = carouselData.contentText; this.carouselTitle = carouselData.carouselTitle;
            this.carouselContent = carouselData.carouselContent; this.notificationId = carouselData.notificationId;
            this.currentIndex = carouselData.currentIndex; this.priority = carouselData.index;
            this.smallIconPath = carouselData.smallIconPath; this.largeIconPath = carouselData.largeIconPath;
            this.placeholderIconPath = carouselData.placeholderIconPath; this.leftItem = carouselData.leftItem; this.rightItem = carouselData.rightItem;
            this.showImagesFlag = carouselData.showImages;

            // The icons are reloaded from the app's resources, not from the saved files. A
            // non-null path only signals that an icon existed.
            if(this.smallIconPath != null) {
                this.smallIconBitmap = ImageUtils.drawableToBitmap(this.context.getResources().getDrawable(AppUtils.getSmallIconId(this.context)));
            } if(this.largeIconPath != null) {
                this.largeIconBitmap = AppUtils.getLargeIcon(this.context);
            } if(this.placeholderIconPath != null) {
                this.placeholderBitmap = AppUtils.getLargeIcon(this.context);
            }

        } else if(this.notificationId != carouselData.notificationId) {
            // a different carousel: drop the current one and restore from scratch
            this.carouselData = null;
            restoreState(carouselData);
        }
    }

    /**
     * Returns null when the item is null or lacks imageName or imagePath, so every caller must
     * handle a missing image.
     */
    public final Bitmap loadBitmap(final CarouselItem item) {
        Bitmap bitmap = null;
        if (item == null || TextUtils.isEmpty(item.imageName) || TextUtils.isEmpty(item.imagePath)) {
            return bitmap;
        }

        bitmap = ImageUtils.loadBitmapFromFile(item.imagePath, item.imageName);

        return bitmap;
    }

    public final void showNotification() {

        // Items without an imagePath are removed from the shared list before counting, so only
        // images that can be displayed are counted.
        Iterator<CarouselItem> itr = items.iterator();
        while (itr.hasNext()) {
            CarouselItem i = itr.next();
            if (i.imagePath == null)
                itr.remove();
        }

        final int size = items.size();

        // With fewer than two images, a standard notification is shown instead. It uses the one
        // remaining image, if there is one, as its icon, and that image's deeplink as its tap
        // target.
        if (size < 2) {

            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            final NotificationData.Builder builder = new NotificationData.Builder();

            builder.title = title;
            builder.message = contentText;
            builder.uri = sound;
            // The sound field carries the channel id, as NotificationDisplayer reads it.
            builder.sound = channelId;

            if (size > 0) {
                builder.icon = loadBitmap(items.get(0));
                // Writes into the shared config, so the PendingIntent built next opens that item's
                // deeplink.
                config.deeplink = items.get(0).deeplink;
            }

            builder.intent = PayloadParser.buildPendingIntent(context, config);

            final NotificationDisplayer displayer = new NotificationDisplayer(context, new NotificationData(builder));
            displayer.display(mNotificationManager);

        } else {

            // Starts at the first pair, items 0 and 1.
            currentIndex = 0;

            if (items != null && items.size() > 0) {
                if(items.size() == 1)
                    showCarousel(items.get(currentIndex), null);
                else
                    showCarousel(items.get(currentIndex), items.get(currentIndex + 1));
            }
        }
    }

    /**
     * carouselAction serves both as the extra and as the request code, so each action keeps its
     * own PendingIntent instead of overwriting the others' extras.
     */
    public final PendingIntent createPendingIntent(int carouselAction) {
        Intent intent = new Intent(context, CarouselEventReceiver.class);

        Bundle args = new Bundle();
        args.putInt("carouselItemClicked", carouselAction);

        args.putParcelable("in.netcore.smartechfcm.CAROUSEL_SET_UP_KEY", carouselData);

        intent.putExtras(args);

        return PendingIntent.getBroadcast(context, carouselAction, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Reports the open with the campaign id, then tries to view the deeplink. An empty link, a
     * null link (whose trim throws inside the try) or a failed start opens the app's launch
     * activity instead. clearState then resets the state and cancels the notification.
     */
    public final void openDeeplink(String deeplink) {
        SmartechSdk.handleNotificationOpen(context, campaignId, deeplink);
        try {
            if (!deeplink.trim().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(deeplink));
                attachExtras(intent, customPayload, deeplink);
                context.startActivity(intent);
            } else {
                openLaunchActivity(context, deeplink);
            }
        } catch (Exception e) {
            openLaunchActivity(context, deeplink);
        }

        clearState();
    }

    /**
     * Runs only when items is non-null, so nothing happens on a freshly created singleton. The
     * list is emptied in place rather than replaced.
     */
    public final void clearState() {

        if(items != null) {
            items.clear();
            notificationIcon = -1;
            showImagesFlag = true;
            smallIconBitmap = null;
            smallIconPath = null;
            largeIconBitmap = null;
            placeholderIconPath = null;
            placeholderBitmap = null;
            contentText = null;
            title = null;
            carouselContent = null;
            carouselTitle = null;
            carouselData = null;

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.cancel(notificationId);
        }
    }
}
