/*
 * Setup that runs entirely in the constructor. Under the e0_2 class lock it builds an s_2 from the
 * label "common", the flag true and the event type 1, gets the shared d0_2 held in e0_2.a or
 * creates it on first use, and passes the options to its b method.
 */
package app.logging;

import x7.i_2;

import z4.d0_2;
import z4.e0_2;
import z4.s_2;

public final class FirelogEventSender {
    public FirelogEventSender(i_2 components) {
        e0_2 factory;
        synchronized (e0_2.class) {
            Boolean enableFirelog = true;
            Integer firelogEventType = 1;

            // If a value were null, the message would list each missing name after the prefix, for
            // example " enableFirelog firelogEventType".
            if (enableFirelog == null || firelogEventType == null) {
                StringBuilder missing = new StringBuilder();

                if (enableFirelog == null) {
                    missing.append(" enableFirelog");
                }

                if (firelogEventType == null) {
                    missing.append(" firelogEventType");
                }

                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }

            s_2 options = new s_2("common", enableFirelog, firelogEventType);

            // Taking the same class lock again is reentrant; the null check creates e0_2.a once
            // and reuses it after that.
            synchronized (e0_2.class) {
                if (e0_2.a == null) {
                    e0_2.a = new d0_2();
                }

                factory = e0_2.a;
            }

            factory.b(options);
        }
    }
}
