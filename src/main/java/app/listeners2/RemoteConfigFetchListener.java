package app.listeners2;

import android.util.Log;

import com.valrelor.od.app.activity.LandingScreenActivity;

/**
 * When a remote config fetch succeeds, makes the fetched values active if they differ from the
 * active ones.
 */
public class RemoteConfigFetchListener implements g.h.a.b.p.c<Void> {
    public final g.h.c.z.c config;

    public RemoteConfigFetchListener(LandingScreenActivity activity, g.h.c.z.c config) {
        this.config = config;
    }

    @Override
    public void a(g.h.a.b.p.h_2<Void> task) {
        if(task.p()) {
            Log.e("mFirebaseRemoteConfig", "firebaseRemoteConfigInit");
            g.h.c.z.l.f_2 appliedConfig = config.c.c();
            if(appliedConfig != null) {
                g.h.c.z.l.f_2 activeConfig = config.d.c();
                // Values are activated when there is no active config or when its content differs
                // from the fetched one.
                boolean configUpdated = activeConfig == null || !appliedConfig.c.equals(activeConfig.c) ? true : false;
                if(configUpdated) {
                    g.h.c.z.l.e_2 activeCache = config.d;
                    // The cache field is set while holding the cache lock, so other users of the
                    // same cache do not see a half-written value.
                    synchronized (activeCache) {
                        activeCache.c = g.h.a.b.f.s.k_2.v(appliedConfig);
                    }
                    activeCache.e(appliedConfig, false).f(config.b, new g.h.c.z.a(config));
                }
            }
        } else {
            // A failed fetch logs the same message as a successful one, so the log cannot tell the
            // two outcomes apart.
            Log.e("mFirebaseRemoteConfig", "firebaseRemoteConfigInit");
        }
    }
}
