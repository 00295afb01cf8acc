/*
 * Builds the server version info from root's version-info node plus an optional timestamp, and
 * sends both to the first version-capable callback the delegate implements.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import app.helpers.AppHelpers;
import app.order.delegate.LookupCallback;
import app.order.delegate.TravelPlanCallback;
import app.order.delegate.VersionCallback;
import app.http.response.HttpClient;
import app.util.Helpers;

import com.caltetia.sdk.dao.cyraZoVersionInfo;

import java.sql.Timestamp;

public class VersionResponses {

    public static void handleVersionInfo(TypedMap<String, Object> root, HttpClient client, PlannerContext ctx) {
        cyraZoVersionInfo serverInfo = cyraZoVersionInfo.produceInfo((TypedMap<String, Object>)((TypedMap<String, Object>)root.get("root")).get("version-info"));
        Timestamp ts = null;
        // Without a timestamp node, the delegate receives a null timestamp.
        if (((TypedMap<String, Object>) root.get("root")).get("timestamp") != null) {
            ts = Helpers.parseTimestampSafe(((TypedMap<String, Object>) root.get("root")).getString("timestamp"));
        }
        // The interfaces are tested in this order and only the first match is called, so a
        // delegate implementing both VersionCallback and LookupCallback gets a single call through
        // VersionCallback.
        if (ctx.delegate instanceof VersionCallback) {
            ((VersionCallback)ctx.delegate).onVersion(serverInfo, ts, client, ctx);
        } else if (ctx.delegate instanceof LookupCallback) {
            ((LookupCallback) ctx.delegate).onVersion(serverInfo, ts, client, ctx);
        } else if (ctx.delegate instanceof TravelPlanCallback) {
            ((TravelPlanCallback) ctx.delegate).onVersion(serverInfo, ts, client, ctx);
        } else {
            StringBuilder builder = AppHelpers.newBuilder("Delegate: \"");
            AppHelpers.logClassName(ctx.delegate, builder, "\" must implement method: \"handleVersionInfo\" defined by interface: \"mCommunicateDelegate\"", "com.caltetia.sdk.mCommunicateProcessHelper");
        }
    }
}
