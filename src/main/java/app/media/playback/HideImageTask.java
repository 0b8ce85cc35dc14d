/*
 * Hides the activity's cached image view when run as a no-argument Kotlin function, and always
 * returns Unit. A null lookup leaves nothing to change. MediaLiveDataObserver launches it to
 * remove the preview image.
 */
package app.media.playback;

import android.view.View;

import kotlin.jvm.internal.Lambda;
import com.SolsaBex.APP2.R;
import com.solsabex.app2.media.MediaActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class HideImageTask extends Lambda implements Function0 {
    public final MediaActivity activity;

    public HideImageTask(MediaActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        View[] views = {activity.getCachedView(R.id.image)};
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
