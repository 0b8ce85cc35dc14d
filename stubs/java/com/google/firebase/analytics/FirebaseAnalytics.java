// Stand-in for Firebase Analytics: nothing is sent; the events it is given are kept in
// `a.events` (name and parameters) so a test can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The event recorder (obfuscated `a` in the SDK). */
    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public static final class Recorder {
        public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

        /** Logs event `name` with `params` (origin, the flags and timestamp are ignored). */
        public void b(String origin, String name, Bundle params, boolean flag1, boolean flag2, Long timestamp) {
            events.add(Pair.create(name, params));
        }
    }
}
