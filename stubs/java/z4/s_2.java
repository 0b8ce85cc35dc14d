// Stands in for ML Kit's Firelog logging options (obfuscated z4.s_2): library name, whether Firelog
// is on, and the Firelog event type. Equal options share one logger.
package z4;

import java.util.Objects;

public final class s_2 {
    public final String libraryName;
    public final boolean enableFirelog;
    public final int firelogEventType;

    public s_2(String libraryName, Boolean enableFirelog, Integer firelogEventType) {
        this.libraryName = libraryName;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof s_2)) return false;
        s_2 other = (s_2) o;
        return libraryName.equals(other.libraryName) && enableFirelog == other.enableFirelog
                && firelogEventType == other.firelogEventType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(libraryName, enableFirelog, firelogEventType);
    }
}
