/*
 * Handles the rate row and the watermark purchase row of GeneralSettingsFragment; action 0 opens
 * this app's store listing, and any other value starts the watermark removal purchase.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateClickListener implements View.OnClickListener {
    public final int action;
    public final GeneralSettingsFragment fragment;

    public RateClickListener(GeneralSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                final GeneralSettingsFragment fragment = this.fragment;
                int index = GeneralSettingsFragment.DEFAULT_INDEX;
                Context context = fragment.getContext();
                String packageName = context == null ? null : context.getPackageName();
                // Without a context there is no package name, and the click does nothing.
                if (packageName != null) {
                    try {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the market: scheme, the same listing is opened as a
                        // web page instead.
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
                return;
            default:
                final GeneralSettingsFragment fragment1 = this.fragment;
                int defaultIndex = GeneralSettingsFragment.DEFAULT_INDEX;
                fragment1.startPurchase("ihs.watermark.remove");
                return;
        }
    }
}
