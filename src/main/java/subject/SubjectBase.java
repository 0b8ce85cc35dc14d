/*
 * Abstract base for a type that is both an RxJava Observable to subscribe to and an Observer to
 * feed events into.
 */
package subject;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class SubjectBase<T> extends Observable<T> implements Observer<T> { }
