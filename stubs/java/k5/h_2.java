// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks) under the obfuscated name
// the first-commit files use (k5.h_2), with its obfuscated members: j() = getResult(),
// l() = isComplete(), m() = isSuccessful(). The same class as tasks.Task / app.tasks.Task.
package k5;

public class h_2<T> extends app.tasks.Task<T> {
    /** getResult(): the result, or null while running or after a failure. */
    public T j() { return getResult(); }

    /** isComplete() */
    public boolean l() { return isComplete(); }

    /** isSuccessful() */
    public boolean m() { return isSuccessful(); }
}
