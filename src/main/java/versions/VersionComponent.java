package versions;

/** A library-version component: the version string it reports is read from the app's context. */
public final class VersionComponent {
    private VersionComponent() {}

    /** Reads one version string, e.g. the min or target SDK version, from a Context. */
    public interface VersionExtractor {
        String getVersion(Object ctx);
    }
}
