/*
 * Receives Firebase push messages and either lets the Smartech notification helper handle them or
 * builds a promotion notification itself. onMessageReceived first offers the data map, with its
 * "data" entry parsed, to NotificationHelper; only when that returns false does it read the
 * "promotion", "body" and "subject" entries. It stores type, id, body and subject in instance
 * fields, which showNotification then reads to pick the activity to open and to post the
 * notification. onNewToken passes each refreshed token to both the application and the Smartech
 * SDK.
 */
package com.valrelor.od.app.Receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PromotionAlertActivity;
import com.valrelor.od.app.activity.PromotionDetailsActivity;
import com.valrelor.od.app.activity.PromotionEventActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.cart.DataService;

import app.engage.SmartechSdk;
import app.push.notification.NotificationHelper;

import org.json.JSONObject;

public class FirebaseMsgService extends FirebaseMessagingService {

    /**
     * Inside onMessageReceived a local of the same name hides this field, so that method reaches
     * it as this.logTag.
     */
    public String logTag = FirebaseMsgService.class.getSimpleName();


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        AppLogger.e(logTag, remoteMessage.getData().toString());

            Context appContext = getApplicationContext();
            String logTag = SmartechSdk.logTag;
            boolean isNetcoreNotification = false;

        try {
            // The data map is converted to JSON directly, its "data" entry (JSON text) read in as an
            // object; if that throws, the exception is logged and the message falls through to the
            // promotion path below.
            JSONObject payload = new JSONObject(remoteMessage.getData());
            if (payload.has("data")) {
                payload.put("data", new JSONObject(payload.getString("data")));
            }
            // The returned flag decides the branch below: true means the helper took the message
            // and the promotion path is skipped.
            isNetcoreNotification = NotificationHelper.handleNotification(appContext, payload, 0);
        }catch (Exception ex){
            Log.e(SmartechSdk.logTag, "Netcore Error: " + ex.getMessage());
        }

        if(!isNetcoreNotification) {

                  AppLogger.e(this.logTag, remoteMessage.getData().toString());

                Gson mJsonMapper = new Gson();

                try {
                    // The "promotion" entry is JSON text. If it is absent, Gson returns null and
                    // the next line throws, which the catch below swallows, so no notification is
                    // posted.
                    PromotionData promotionData = mJsonMapper.fromJson(remoteMessage.getData().get("promotion"), PromotionData.class);
                    // These fields must be set before showNotification runs, because it reads
                    // promotionType and promotionId from them rather than from parameters.
                    promotionType = promotionData.getType();

                    messageBody = remoteMessage.getData().get("body");
                    messageSubject = remoteMessage.getData().get("subject");

                    promotionId = promotionData.getId();

                    showNotification(messageBody, messageSubject);

                    MyApplication.clickMe(getString(R.string.eventcategory),messageSubject, getString(R.string.eventactionrecieved));

                    // The subject is stored as pushMessageSubject even when it is null.
                    DataService.getInstance().pushMessageSubject=messageSubject;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                AppLogger.e("Push from netcore: ", remoteMessage.getData().toString());
                AppLogger.e("Push Noti Msg: ",remoteMessage.getData().toString());
            }

    }

    @Override
    public void onNewToken(String token) {

        // The token is stored and registered with the SDK even when null or empty; only the
        // identity and login event below require a non-empty token.
        MyApplication.getInstance().set_pushNotificationTokenId(MyApplication.getAppContext(), token);

        SmartechSdk.saveRegistrationId(MyApplication.getAppContext(), token);

        try {
            if (token != null) {
                if (!token.isEmpty()) {
                    SmartechSdk.setIdentity(MyApplication.getAppContext(), token);
                    SmartechSdk.sendLoginEvent(MyApplication.getAppContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs promotionType non-null. A type equal to "promotion", ignoring case, opens
     * PromotionDetailsActivity, and any other type opens PromotionEventActivity. A missing id
     * replaces either target with PromotionAlertActivity. An id such as "42" becomes the int extra
     * 42, and a non-numeric id makes parseInt throw NumberFormatException back to the caller.
     */
    public final void showNotification(String messageBody, String title)
    {
        Intent intent = null;
        if (promotionType.equalsIgnoreCase("promotion")) {
             intent = new Intent(this, PromotionDetailsActivity.class);
            intent.putExtra("lauchedFromNotification", true);
            if(!TextUtils.isEmpty(promotionId)) {
                intent.putExtra("promotionID", Integer.parseInt(promotionId));
            }else
            {
                // This fresh intent drops the launch flag put above, so the alert screen gets no
                // extras on this branch.
                intent = new Intent(this, PromotionAlertActivity.class);
            }
        } else {
             intent = new Intent(this, PromotionEventActivity.class);
            if(!TextUtils.isEmpty(promotionId)) {
                intent.putExtra("promotionID", Integer.parseInt(promotionId));
            }else
            {
                intent = new Intent(this, PromotionAlertActivity.class);
            }
            // Placed after the inner branch, so on this path the alert screen also receives the
            // launch flag.
            intent.putExtra("lauchedFromNotification", true);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.malindo_app_icon);
        long[] vibratePattern = new long[]{100, 1000, 1000, 1000, 1000, 1000};

        Bitmap largeIconnew = BitmapFactory.decodeResource(getResources(), R.mipmap.malindo_app_icon);
        Uri defaultsoundnew = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        PendingIntent contentIntentnew;
        // The millisecond clock is truncated to an int and serves as both the PendingIntent
        // request code and the notification id. Each message therefore gets its own notification
        // and its own intent instead of replacing the previous one.
        int uniqueInt = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // From Android 8.0 a notification must name a channel. The channel is created only when
        // missing, and Android keeps the settings of an existing channel, so changing the
        // importance here does not affect devices where the channel already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "voyage_channel_1";
            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;

                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "skyline", importance);

                notificationChannel.getDescription();

                notificationChannel.enableVibration(true);

                notificationManager.createNotificationChannel(notificationChannel);

            }
            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            contentIntentnew = PendingIntent.getActivity(
                    this,
                    uniqueInt,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(getResources().getColor(R.color.colorNotification))
                    .setContentText(messageBody)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntentnew)
                    .setTicker(messageBody)
                    .setSound(sound)
                    .setVibrate(vibratePattern)
                    .setLargeIcon(largeIconnew);
        }else {
            // Before Android 8.0 there is no channel, and the builder is given only sound, icons
            // and content, without the vibration pattern used above.
            contentIntentnew = PendingIntent.getActivity(this, uniqueInt, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(getResources().getColor(R.color.colorNotification))
                    .setLargeIcon(largeIconnew).setContentText(messageBody)
                    .setSound(defaultsoundnew)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(contentIntentnew);
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same uniqueInt used as the request code identifies the posted notification.
        notificationManager.notify(uniqueInt, notificationBuilder.build());
    }

    public String promotionType;
    public String promotionId;
    public String messageBody, messageSubject;
}
