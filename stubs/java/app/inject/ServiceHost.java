// Stands in for the measurement SDK client that app.service.MessageBinder forwards to. Nothing is
// sent: events go to the FirebaseAnalytics stand-in's recorder (the same client there), user id,
// default parameters and user properties are kept here; work runs on one background thread.
package app.inject;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ServiceHost {
    /** The measurement SDK's limit on user properties per origin. */
    private static final int MAX_USER_PROPERTIES = 25;

    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "measurement");
        t.setDaemon(true);
        return t;
    });
    private final FirebaseAnalytics.Recorder recorder;
    private final String gmpAppId;
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private final String sessionId = Long.toString(System.currentTimeMillis() / 1000);
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<Bundle> conditionalUserProperties = new ArrayList<>();
    private final Bundle defaultParameters = new Bundle();
    private String userId;
    private long lastTimestamp;

    public ServiceHost(FirebaseAnalytics.Recorder recorder, String gmpAppId) {
        this.recorder = recorder;
        this.gmpAppId = gmpAppId;
    }

    /** Logs an event; the default parameters are added under the event's own. */
    public void logEvent(String origin, String name, Bundle params, boolean flag1, boolean flag2, Long timestamp) {
        Bundle all = new Bundle();
        synchronized (this) {
            all.putAll(defaultParameters);
        }
        if (params != null) all.putAll(params);
        recorder.b(origin, name, all, flag1, flag2, timestamp);
    }

    public String getAppInstanceId() { return appInstanceId; }

    public String getGmpAppId() { return gmpAppId; }

    public String getSessionId() { return sessionId; }

    /** A millisecond timestamp that never repeats or goes back. */
    public synchronized long getMaxTimestamp() {
        lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
        return lastTimestamp;
    }

    public synchronized String getUserId() { return userId; }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
        if (userId == null) userProperties.remove("_id"); else userProperties.put("_id", userId);
    }

    public synchronized void setDefaultParameters(Bundle parameters) {
        if (parameters == null) defaultParameters.clear(); else defaultParameters.putAll(parameters);
    }

    public synchronized List<Bundle> getConditionalUserProperties(String origin, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle b : conditionalUserProperties) {
            String name = b.getString("name", "");
            if ((origin == null || origin.equals(b.getString("origin")))
                    && (prefix == null || name.startsWith(prefix))) found.add(new Bundle(b));
        }
        return found;
    }

    /** Internal properties are those whose names start with "_". */
    public synchronized Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> e : userProperties.entrySet()) {
            String name = e.getKey();
            if ((includeInternal || !name.startsWith("_")) && (prefix == null || name.startsWith(prefix))) {
                found.put(name, e.getValue());
            }
        }
        return found;
    }

    public int getMaxUserProperties(String origin) { return MAX_USER_PROPERTIES; }
}
