package app.export;

/**
 * One step of a render: how far the renderer has got (position) out of the length of the range
 * being rendered (duration), both in the renderer's time units. ExportTask reads the same two
 * values as current and total.
 */
public final class RenderProgress {
    public final long position;
    public final long duration;

    public RenderProgress(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    /** The rendered position; the name ExportTask uses. */
    public long getCurrent() {
        return position;
    }

    /** The length of the rendered range; the name ExportTask uses. */
    public long getTotal() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderProgress)) {
            return false;
        }
        RenderProgress other = (RenderProgress) o;
        return position == other.position && duration == other.duration;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(position) * 31 + Long.hashCode(duration);
    }

    @Override
    public String toString() {
        return "RenderProgress(position=" + position + ", duration=" + duration + ")";
    }
}
