// Stands in for the measurement SDK task that logs an event by name only, on the client's executor.
package app.inject;

public final class LogTask implements Runnable {
    private final ServiceHost service;
    private final String eventName;

    public LogTask(ServiceHost service, String eventName) {
        this.service = service;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        service.logEvent(null, eventName, null, true, true, null);
    }
}
