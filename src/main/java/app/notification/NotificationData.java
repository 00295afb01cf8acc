/*
 * Holds the values needed to show one notification: icon, tap intent, text, sound, id, link, tag
 * and action pairs. Callers fill a Builder's public fields and pass it to the constructor, which
 * copies all of them except uri.
 */
package app.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

import app.engage.request.NameValuePair;

public class NotificationData {

    public Bitmap icon = null;
    public PendingIntent intent;
    public String title;
    public String message;
    public String sound;
    /**
     * The constructor always replaces this 0 default with the builder's value.
     */
    public int notificationId = 0;
    public String url ;
    public String tag;
    public ArrayList<NameValuePair> actions;

    /**
     * The assignments copy references only, so the Bitmap, PendingIntent and actions list stay
     * shared with the builder.
     */
    public NotificationData(Builder builder)
    {
        this.icon = builder.icon;
        this.intent = builder.intent;
        this.title = builder.title;
        this.message = builder.message;
        this.sound = builder.sound;
        this.notificationId = builder.notificationId;
        this.url = builder.url;
        this.tag = builder.tag;
        this.actions = builder.actions;
    }

    public static class Builder{

        public Bitmap icon;
        public PendingIntent intent;
        public String title;
        public String message;
        public String sound;
        public int notificationId;
        public String url ;
        public String tag;
        public ArrayList<NameValuePair> actions;
        public Uri uri;

    }

}
