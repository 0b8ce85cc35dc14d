package app.face;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

/** Holds the {@code mlkit:vision} transport. */
public final class EventTransportHolder {

  public final j4.n_2 transport;
  public final AtomicLong lastEventTimeMs = new AtomicLong(-1L);

  public EventTransportHolder(Context context, String moduleName) {
    final j4.o_2 defaultName = j4.o_2.q;
    transport =
        new l4.c_2(
            context, new j4.o_2("mlkit:vision"));
  }
}
