/*
 * Routes drop-down item clicks to one of two owners, chosen by the constructor that built it. A
 * VideoFitEffect gets the clicked index stored in its selectedIndex field, and a
 * VideoSettingsFragment gets selectItem called with it.
 */
package app.effect.params;

import android.view.View;
import android.widget.AdapterView;

import app.project.settings.VideoSettingsFragment;

public final class ItemClickRouter implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public ItemClickRouter(VideoSettingsFragment owner) {
        this.kind = 1;
        this.owner = owner;
    }

    public ItemClickRouter(VideoFitEffect owner) {
        this.kind = 0;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Any kind other than 0 falls through to the settings-fragment branch.
        switch (this.kind) {
            case 0:
                ((VideoFitEffect) this.owner).selectedIndex = index;
                return;
            default:
                ((VideoSettingsFragment) this.owner).selectItem(index);
                return;
        }
    }
}
