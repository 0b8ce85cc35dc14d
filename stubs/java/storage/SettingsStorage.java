// Stands in for Firebase's DataCollectionConfigStorage (firebase-common): the data-collection switch
// of one Firebase app, read from its preferences file, else from the manifest, else on.
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import events.EventPublisher;

/**
 * Reads one Firebase app's data-collection default once, at construction: the preferences value if
 * present, else the manifest meta-data, else true. Unlike Firebase's class, it offers no way to
 * read or change the value later and publishes no change event.
 */
public final class SettingsStorage {
    private static final String KEY = "firebase_data_collection_default_enabled";
    private final Context context;
    private final SharedPreferences preferences;
    private final EventPublisher publisher;
    private final boolean dataCollectionDefaultEnabled;

    public SettingsStorage(Context context, String persistenceKey, EventPublisher publisher) {
        this.context = context;
        this.preferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey,
                Context.MODE_PRIVATE);
        this.publisher = publisher;
        this.dataCollectionDefaultEnabled = preferences.contains(KEY)
                ? preferences.getBoolean(KEY, true) : readManifest();
    }

    private boolean readManifest() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(KEY)) {
                return info.metaData.getBoolean(KEY);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest entry to read
        }
        return true;
    }
}
