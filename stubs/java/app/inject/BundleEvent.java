// Stands in for the measurement SDK task that sets the default event parameters on the executor.
package app.inject;

import android.os.Bundle;

public final class BundleEvent implements Runnable {
    private final ServiceHost service;
    private final Bundle parameters;

    public BundleEvent(ServiceHost service, Bundle parameters) {
        this.service = service;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        service.setDefaultParameters(parameters);
    }
}
