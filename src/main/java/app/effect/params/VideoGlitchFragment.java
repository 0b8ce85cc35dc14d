package app.effect.params;

/**
 * Editor of the glitch effect. Its four parameters (sensitivity, distance, left and right colour)
 * all have their own slider or colour row on the parameter screen, so the fragment is the
 * single-frame preview: each change re-renders the frame at the cursor.
 */
public final class VideoGlitchFragment extends VideoFrameFragment {
}
