// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks) under the name the
// first-commit copy app.buffer.ManagedBuffer uses (app.tasks.Task). The same class as tasks.Task.
package app.tasks;

public class Task<T> extends tasks.Task<T> {
}
