// Stands in for the measurement SDK task that logs an event with its parameters, on the executor.
package app.inject;

import android.os.Bundle;

public final class EventTask implements Runnable {
    private final ServiceHost service;
    private final String origin;
    private final String event;
    private final Bundle extras;

    public EventTask(ServiceHost service, String origin, String event, Bundle extras) {
        this.service = service;
        this.origin = origin;
        this.event = event;
        this.extras = extras;
    }

    @Override
    public void run() {
        service.logEvent(origin, event, extras, true, true, null);
    }
}
