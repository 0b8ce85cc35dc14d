// Stands in for the measurement SDK's user-id task (one class for two calls, as in the SDK): built
// with a user id it sets it; built with a holder it reads the current user id into the holder.
package app.inject;

public final class CleanupTask implements Runnable {
    private final ServiceHost service;
    private final String userId;
    private final ResultHolder result;

    public CleanupTask(ServiceHost service, String userId) {
        this.service = service;
        this.userId = userId;
        this.result = null;
    }

    public CleanupTask(ServiceHost service, ResultHolder result) {
        this.service = service;
        this.userId = null;
        this.result = result;
    }

    @Override
    public void run() {
        if (result != null) result.set(service.getUserId());
        else service.setUserId(userId);
    }
}
