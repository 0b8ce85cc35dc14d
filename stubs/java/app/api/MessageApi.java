// Stands in for the measurement SDK's interface behind AppMeasurementSdk (the calls the analytics
// facade makes), under the names app.service.MessageBinder implements.
package app.api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MessageApi {
    void logEvent(String eventName);
    void logEventWithParams(String origin, String event, Bundle extras);
    void logEventInternal(String origin, String event, Bundle extras);
    String getAppInstanceId();
    String getGmpAppId();
    String getSessionId();
    long getMaxTimestamp();
    void setUserId(String userId);
    void setDefaultParameters(Bundle defaultParameters);
    String getCurrentValue();
    List<Bundle> getConditionalUserProperties(String origin, String prefix);
    Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal);
    int getMaxUserProperties(String origin);
}
