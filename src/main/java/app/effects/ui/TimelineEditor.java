package app.effects.ui;

/** Contracts between an effect timeline editor and the screen that hosts it. */
public final class TimelineEditor {
    private TimelineEditor() {
    }

    /** Receives the playback state of the edited timeline. */
    public interface EditorCallbacks extends EffectParamsFragment.Observer {
        void setPlaying(boolean isPlaying);

        /** The preview fragment reports its playing state through onToggled. */
        @Override
        default void onToggled(boolean isPlaying) {
            setPlaying(isPlaying);
        }
    }
}
