// Stands in for the measurement SDK task that reads the session id on the executor into a holder.
package app.inject;

public final class UserPropertyTask implements Runnable {
    private final ServiceHost service;
    private final ResultHolder result;

    public UserPropertyTask(ServiceHost service, ResultHolder result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        result.set(service.getSessionId());
    }
}
