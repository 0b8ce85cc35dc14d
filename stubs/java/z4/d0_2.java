// Stands in for ML Kit's Firelog logger registry implementation (obfuscated z4.d0_2): one logger per
// distinct options, made on first request. Nothing is sent from here; a logger only holds its options.
package z4;

import java.util.HashMap;
import java.util.Map;

public final class d0_2 extends e0_2 {
    private final Map<s_2, Logger> loggers = new HashMap<>();

    @Override
    public synchronized Object b(s_2 options) {
        Logger logger = loggers.get(options);
        if (logger == null) {
            logger = new Logger(options);
            loggers.put(options, logger);
        }
        return logger;
    }

    public static final class Logger {
        public final s_2 options;

        Logger(s_2 options) {
            this.options = options;
        }
    }
}
