package app.push.notification.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The SDK's own notification channels: one with sound, one silent. On API 26+ the chosen channel
 * is created if missing.
 */
public class NotificationChannels {
    public static final String SOUND = "smt_default_sound", SILENT = "smt_default_silent";

    public static String getChannelId(Context context, boolean sound) {
        String id = sound ? SOUND : SILENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(id) == null) {
                NotificationChannel channel = new NotificationChannel(id, sound ? "Notifications" : "Silent notifications",
                        sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
                if (!sound) channel.setSound(null, null);
                manager.createNotificationChannel(channel);
            }
        }
        return id;
    }
}
