/*
 * Consumer that discards whatever it receives; the class holds no instance state, so the one
 * INSTANCE can be shared.
 */
package app.main;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {
  public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    // The error is ignored.
    @Override
    public final void accept(final Object o) {
        int flags = ProjectListAdapter.ProjectViewHolder.FLAGS;
    }
}
