package app.engage.request;

import android.net.Uri;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The fields of one push payload, as PayloadParser reads them.
 */
public class NotificationConfig {
    public String title;
    public String message;
    public String image;
    public String deeplink;
    public String trid;
    public Uri soundUri;
    public JSONArray carousel;
    public boolean sound;
    public String channelId;
    public String type;
    public String customPayload;
    public ArrayList<NameValuePair> actionButtons;
}
