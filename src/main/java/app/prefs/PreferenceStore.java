/*
 * Keeps int, boolean and string settings in a named shared preferences file and tells registered
 * ValueListener objects about each write. The constructor hands the loading of the file to a
 * WaitFlag, and every getter and setter calls await on that flag before it touches prefs. Each
 * setter saves with apply and then dispatches a matching change event callback to the listener
 * set.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;


import sync.WaitFlag;

import java.util.HashMap;

import listeners.ListenerSet;



import prefs.ValueListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreferenceStore implements prefs.PreferenceStore {
    /**
     * Set by the loader run through initializer; while it is still null the accessors throw an
     * uninitialized property error that names mPreferences.
     */
    public SharedPreferences prefs;
    public final WaitFlag initializer;
    /**
     * dispatch is handed event callbacks whose invoke takes a single ValueListener.
     */
    public final ListenerSet listeners;

    public PreferenceStore(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.initializer = new WaitFlag();
        this.listeners = new ListenerSet(ValueListener.class);
        new HashMap<>();
        // the preferences are loaded through the initializer; every accessor waits for it
        final class InitPrefs extends Lambda implements Function0 {
            InitPrefs() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
                SharedPreferences sharedPreferences = context.getSharedPreferences("SmoothTravel", 0);
                PreferenceStore.this.prefs = sharedPreferences;
                return Unit.INSTANCE;
            }
        }
        this.initializer.run(new InitPrefs());
    }

    @Override
    public void putInt(String key, int value) {
        this.initializer.await();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // listeners run before the disk write ends, but getInt already returns the new value.
        editor.apply();
        this.listeners.dispatch(new IntChangeEvent(key, value));
    }

    @Override
    public int getInt(String key, int defaultValue) {
        this.initializer.await();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferences");
            throw null;
        }
        // Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException
        // if the key holds a non-int value.
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        this.initializer.await();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        this.listeners.dispatch(new BooleanChangeEvent(key, value));
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        this.initializer.await();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferences");
            throw null;
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.initializer.await();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        this.listeners.dispatch(new StringChangeEvent(key, value));
    }

    @Override
    public String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.initializer.await();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferences");
            throw null;
        }
        // getString returns null only when the key is absent and defaultValue is null, and
        // checkNotNull then throws a NullPointerException, so callers need a non-null default.
        String string = sharedPreferences.getString(key, defaultValue);
        Intrinsics.checkNotNull(string);
        return string;
    }

    @Override
    public void registerListener(ValueListener valueListener) {
        // A listener hears about writes made after it is added; earlier values are not replayed.
        this.listeners.add(valueListener);
    }
}
