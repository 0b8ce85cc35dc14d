/*
 * Declares a buffer source that returns a Task yielding a BufferHolder for each BufferRequest;
 * because it is Closeable and a LifecycleObserver, its lifetime can be bound to an Android
 * lifecycle.
 */
package app.buffer;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

import app.request.BufferRequest;
import app.tasks.Task;

public interface ManagedBuffer extends Closeable, LifecycleObserver
{
    Task<BufferHolder> load(@RecentlyNonNull BufferRequest request);

    // Closed automatically when the observed lifecycle is destroyed.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void close();
}
