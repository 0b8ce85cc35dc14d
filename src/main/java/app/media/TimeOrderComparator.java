/*
 * Sorts VideoTrackDrawer.Image items by ascending stream position; INSTANCE is one shared
 * comparator.
 */
package app.media;

import java.util.Comparator;

public final class TimeOrderComparator implements Comparator {
    public static final TimeOrderComparator INSTANCE = new TimeOrderComparator();

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((VideoTrackDrawer.Image)first).getMStreamPos(), ((VideoTrackDrawer.Image)second).getMStreamPos());
    }
}
