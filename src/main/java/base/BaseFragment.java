package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: each one drops its cached views in {@link #clearViewCache()}.
 */
public abstract class BaseFragment extends Fragment {
    public void clearViewCache() {
    }
}
