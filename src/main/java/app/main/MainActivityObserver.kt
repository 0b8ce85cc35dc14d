/*
 * Observer shared by two MainActivity streams, with kind choosing the meaning of the value. Kind 0
 * treats the value as an AdItem and fills the native ad view. Any other kind treats it as a
 * ProjectEntity list and hands it to the recycler's ProjectListAdapter.
 */
package app.main

import ads.AdItem
import ads.NativeAdPresenter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.SolsaBex.APP2.R
import com.solsabex.app2.main.MainActivity

class MainActivityObserver(
    val activity: MainActivity,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> (it as AdItem).let { ad ->
                NativeAdPresenter.populateNativeAdView(activity.adView, ad)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = it as List<ProjectEntity>
                activity.findViewById<RecyclerView>(R.id.recycler)!!.let { recycler ->
                    (recycler.adapter as ProjectListAdapter).updateItems(items)
                    // resultHandled is used once: the list scrolls to the top and the flag is
                    // cleared, so later updates keep the scroll position.
                    if (activity.resultHandled) {
                        activity.resultHandled = false
                        recycler.layoutManager?.scrollToPosition(0)
                    }
                }
            }
        }

    }

}
