/*
 * Turns a NotificationData into a posted Android notification. display builds a NotificationCompat
 * notification from the data's title, message, image, content intent and action buttons, then
 * posts it through the NotificationManager the caller passes in. The constructor only stores the
 * context and data. display reads both, and writes data.notificationId back when it has to pick an
 * id.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import in.netcore.smartechfcm.StateListener;

import java.util.Random;

import app.engage.SmartechSdk;
import app.engage.storage.AppUtils;
import app.notification.NotificationData;

public class NotificationDisplayer extends BaseNotifier {

    public Context context;
    public NotificationData data;

    public NotificationDisplayer(Context context, NotificationData data) {
        this.context = context;
        this.data = data;
    }

    public void display(NotificationManager notificationManager) {
        Context context = this.context;
        // The sound field carries the channel id, which NotificationHelper.showNotification fills
        // with the resolved channel.
        String channelId = this.data.sound;

        NotificationCompat.Builder builder;

        // Channels exist only from Android O on, so older versions build without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context, (String) null);
        }

        int smallIcon = AppUtils.getSmallIconId(context);

        builder.setSmallIcon(smallIcon)
                .setColor(SmartechSdk.getPushIconColor(context))
                .setAutoCancel(true)
                .setContentTitle(this.data.title)
                .setContentText(this.data.message)
                .setContentIntent(this.data.intent);

        // With an image, the expanded view shows it as a big picture and bigLargeIcon(null) hides
        // the large icon there; without an image, the full message is shown as expandable text.
        if (null != this.data.icon) {
            NotificationCompat.BigPictureStyle style =
                    new NotificationCompat.BigPictureStyle()
                            .setSummaryText(this.data.message)
                            .bigPicture(this.data.icon)
                            .bigLargeIcon((Bitmap) null);
            builder.setStyle(style);
        } else {
            NotificationCompat.BigTextStyle style =
                    new NotificationCompat.BigTextStyle()
                            .bigText(this.data.message);
            builder.setStyle(style);
        }

        if (null != this.data.intent) {
            builder.setContentIntent(this.data.intent);
        }

        if (this.data.actions != null && this.data.actions.size() > 0) {

            if (this.data.actions != null && this.data.actions.size() > 0) {
                // Each code is r × n + i + 1, with r a fresh random 0–99 and n the button count.
                // Because i + 1 runs from 1 to n, the codes leave different remainders mod n. For
                // example, with n = 3, r = 37 at i = 1 gives 113 and r = 12 at i = 2 gives 39.
                for (int i = 0; i < this.data.actions.size(); i++) {
                    // Request codes are random but differ per button, since with FLAG_UPDATE_CURRENT a
                    // repeat would replace the extras of an earlier button's intent.
                    int dummyRequestCode = (int) (Math.random() * 100) * this.data.actions.size() + i + 1;
                    Bundle bundle = new Bundle();
                    String actionName = this.data.actions.get(i).key;
                    String actionDeeplink = this.data.actions.get(i).value;
                    bundle.putString("action", actionName);
                    bundle.putString("deeplink", actionDeeplink);
                    bundle.putString("trid", this.data.tag);
                    bundle.putInt("pushid", this.data.notificationId);
                    bundle.putString("customPayload", this.data.url);

                    // Button taps go as a broadcast to StateListener, using the same action string
                    // as the body tap built in PayloadParser.buildPendingIntent.
                    Intent intent = new Intent(this.context, StateListener.class);
                    intent.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.putExtras(bundle);

                    PendingIntent pIntent = PendingIntent.getBroadcast(context,
                            dummyRequestCode,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Action action = new NotificationCompat.Action(0, actionName, pIntent);
                    builder.addAction(action);
                }
            }
        }

        // The resource id found by this name is compared with the app icon id to decide whether
        // AppUtils.getLargeIcon is applied.
        int drawable = AppUtils.getDrawableId(this.context, "SMT_LARGE_NOTIFICATION_ICON");

        int appIcon = AppUtils.getAppIcon(this.context);

        boolean smartechIconIsTheSameAsAppIcon = drawable == appIcon;

        // Set the large icon only when it differs from the app icon
        if (!smartechIconIsTheSameAsAppIcon) {
            builder.setLargeIcon(AppUtils.getLargeIcon(this.context));
        }

        // An id of 0 is replaced by a random value from 0 to 999,999,999 and stored back into
        // data. Posting again under an id already shown replaces that notification.
        int pushId = data.notificationId;
        if (pushId == 0) {
            pushId = new Random(System.nanoTime()).nextInt(1000000000);
            this.data.notificationId = pushId;
        }

        notificationManager.notify(pushId, builder.build());
    }
}
