/*
 * Supplies a new SettingsStorage on each get() call. It builds it from the stored Context plus two
 * values taken from the stored container, the second looked up by the EventPublisher class.
 */
package app.init;

import android.content.Context;

public final class AppSessionProvider implements javax.inject.Provider {
    public final com.google.firebase.a_2 container;
    public final Context context;

    public AppSessionProvider(com.google.firebase.a_2 container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override // providers.Provider
    public Object get() {
        com.google.firebase.a_2 container = this.container;
        Context context = this.context;
        return new storage.SettingsStorage(context, container.c(), container.d.a(events.EventPublisher.class));
    }
}
