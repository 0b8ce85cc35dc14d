/*
 * Handles the share row and the ad-removal purchase row of GeneralSettingsFragment; action 0
 * shares the app, and any other value starts the ad removal purchase.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.SolsaBex.APP2.R;

public final class SocialClickListener implements View.OnClickListener {
    public final int action;
    public final GeneralSettingsFragment fragment;

    public SocialClickListener(GeneralSettingsFragment fragment, int action) {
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
                // Without a context there is no package name, and nothing is shared.
                if (packageName != null) {
                    // The shared text is the store page address built from this app's package
                    // name; the app name is used as both subject and title.
                    String app = "https://play.google.com/store/apps/details?id=" + packageName;
                    String titleString = fragment.getString(R.string.app_name);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, titleString);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, titleString);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, app);
                    int resId = R.string.share_app_link_prompt;
                    Object[] argsArray = new Object[]{titleString};
                    // The chooser title is share_app_link_prompt formatted with the app name as
                    // its single argument.
                    fragment.startActivity(Intent.createChooser(shareIntent, fragment.getResources().getString(resId, argsArray)));
                    return;
                }
                return;
            default:
                final GeneralSettingsFragment fragment1 = this.fragment;
                int defaultIndex = GeneralSettingsFragment.DEFAULT_INDEX;
                fragment1.startPurchase("ihs.ads.remove");
                return;
        }
    }
}
