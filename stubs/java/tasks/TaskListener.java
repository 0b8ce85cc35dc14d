// Stand-in for com.google.android.gms.tasks.OnCompleteListener (play-services-tasks), under the
// name the first-commit files use (tasks.TaskListener).
package tasks;

public interface TaskListener<T> {
    void onComplete(Task<T> task);
}
