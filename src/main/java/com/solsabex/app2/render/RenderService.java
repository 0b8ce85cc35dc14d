/*
 * Keeps render tasks and runs each one once the service is started for its project path.
 * createTask stores a task under its path; onStartCommand then moves that task to renderersById
 * under the start id, subscribes to its frames with a ServiceStopAction for that id as a finally
 * step, and runs a RenderTaskRunnable on the io scheduler. A task is only started if createTask
 * ran for the same path before the start command arrives. Both maps are read and changed only
 * under lock, and all subscriptions go into one CompositeDisposable disposed in onDestroy.
 */
package com.solsabex.app2.render;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.SparseArray;

import app.export.ExportTask;
import app.export.RenderParams;
import app.export.RenderTaskRegistry;
import app.export.RenderTaskRunnable;
import app.export.ServiceStopAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BlockCallable;
import app.ui.IgnoringConsumer;
import app.ui.NoOpRunnable;

/**
 * Runs render tasks. Tasks are registered by project path and moved to
 * [renderersById] under the start id once the service is started for their path.
 */
public final class RenderService extends Service implements RenderTaskRegistry {
    public static final int FLAGS_NONE = 0;

    /**
     * Guards both task maps, which are touched from clients and from onStartCommand.
     */
    public final Object lock = new Object();
    public final LocalBinder binder = new LocalBinder();
    /**
     * Keyed by start id; entries are added in onStartCommand and nothing in this class removes
     * them.
     */
    public final SparseArray<ExportTask> renderersById = new SparseArray<>();
    public final HashMap<String, ExportTask> renderersByPath = new HashMap<>();

    public final io.reactivex.disposables.CompositeDisposable scheduler = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public ExportTask createTask(RenderParams params) {
        // Built outside the lock; only the map update needs it.
        ExportTask task = new ExportTask(params);
        synchronized (lock) {
            // A second createTask for the same path replaces the earlier task while it is still
            // unstarted.
            this.renderersByPath.put(params.projectPath, task);
        }
        return task;
    }

    @Override
    public Map<String, ExportTask> getTasks() {
        HashMap<String, ExportTask> result = new HashMap<>();
        synchronized (this.lock) {
            // A copy: the tasks created and not started yet, so that the list follows an export
            // from its hand-over on, then the started ones. If two started tasks share a path, the
            // one at the higher index wins.
            result.putAll(renderersByPath);
            for (int i = 0; i < renderersById.size(); i++) {
                ExportTask value = renderersById.valueAt(i);
                result.put(value.params.projectPath, value);
            }
        }
        return result;
    }

    @Override
    public void cancelTask(String projectPath) {
        if (projectPath == null) {
            return;
        }

        synchronized (this.lock) {
            // A task not yet started is dropped without cancel being called on it.
            this.renderersByPath.remove(projectPath);

            // Only the first started task with a matching path is cancelled, and the loop returns
            // right after it.
            for (int i = 0; i < this.renderersById.size(); i++) {
                ExportTask task = renderersById.valueAt(i);
                if (Intrinsics.areEqual(task.params.projectPath, projectPath)) {
                    task.cancel();
                    return;
                }
            }
        }
    }

    @Override
    public int onStartCommand(
            Intent intent,
            int flags,
            int startId
    ) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing extra gives null, which matches only a task stored under a null path.
        final String projectPath = intent.getStringExtra("EXTRA_PROJECT_PATH");
        ExportTask task;
        io.reactivex.disposables.Disposable disposable;

        synchronized (this.lock) {
            // Removing and re-keying in one locked step means a given created task is started by
            // at most one start command.
            task = renderersByPath.remove(projectPath);
            disposable = null;
            if (task != null) {
                renderersById.put(startId, task);
            }
        }

        if (task != null) {
            io.reactivex.Observable frames = task.frames;
            // Without frames nothing is subscribed, so the runnable below is not run either.
            if (frames != null) {
                ServiceStopAction stopAction = new ServiceStopAction(this, startId);
                // The ServiceStopAction for this start id runs when the frame stream ends, fails
                // or is disposed.
                io.reactivex.Observable stream = new io.reactivex.internal.operators.observable.ObservableDoFinally<>(frames, stopAction);
                io.reactivex.functions.Consumer<Object> ignore = io.reactivex.internal.functions.Functions.emptyConsumer();
                // All values and errors are ignored; the subscription exists only to drive the
                // stream and its finally step.
                disposable = stream.subscribe(ignore, ignore, io.reactivex.internal.functions.Functions.EMPTY_ACTION, ignore);
            }
        }

        if (disposable != null) {
            scheduler.add(disposable);
            Objects.requireNonNull(task);

            RenderTaskRunnable runnable = new RenderTaskRunnable(
                    task,
                    this
            );

            // Runs the runnable as a completable on an io thread; completion is a no-op and errors
            // are ignored.
            BlockCallable blockCallable = new BlockCallable(runnable);
            scheduler.add(new io.reactivex.internal.operators.completable.CompletableFromCallable(blockCallable)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(
                            NoOpRunnable.INSTANCE,
                            IgnoringConsumer.INSTANCE
                    ));
        }

        // 3 is START_REDELIVER_INTENT, so the system redelivers the last intent if the process is
        // killed before the service stops.
        return 3;
    }

    @Override
    public void onDestroy() {
        scheduler.dispose();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Returning true makes the system call onRebind when new clients bind later.
        return true;
    }

    /**
     * Binder handed to clients of the service.
     */
    public final class LocalBinder extends Binder {
        /**
         * Gives clients in the same process direct access to the registry methods.
         */
        public RenderService getService() {
            return RenderService.this;
        }
    }
}
