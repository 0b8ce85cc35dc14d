// Stands in for FirebaseApp (obfuscated com.google.firebase.a_2) with what app.init.AppSessionProvider
// reads: c() = getPersistenceKey(), d = the app's components (d.a(type) = get(type)).
package com.google.firebase;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;

public class a_2 {
    private final String name;
    private final String applicationId;
    public final Components d;

    public a_2(String name, String applicationId, Map<Class<?>, Object> components) {
        this.name = name;
        this.applicationId = applicationId;
        this.d = new Components(components);
    }

    /** The app's name and application id, each in URL-safe Base64 without padding, joined by "+". */
    public String c() {
        return encode(name) + "+" + encode(applicationId);
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(Charset.defaultCharset()),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static final class Components {
        private final Map<Class<?>, Object> byType;

        Components(Map<Class<?>, Object> byType) {
            this.byType = byType;
        }

        /** The component registered for type, or null. */
        public <T> T a(Class<T> type) {
            return type.cast(byType.get(type));
        }
    }
}
