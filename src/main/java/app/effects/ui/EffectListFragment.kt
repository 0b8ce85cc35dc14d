/*
 * A fragment that shows a vertical list of effects of one type, with the type passed in arguments
 * by newInstance.
 */
package app.effects.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.SolsaBex.APP2.R

class EffectListFragment : BaseFragment() {

    /**
     * Read on first use; a fragment created without arguments throws here, so create it through
     * newInstance.
     */
    private val effectType: Int by lazy {
        requireArguments().getInt(EXTRA_TYPE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The view already exists here because onCreateView inflated it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // The host activity must implement EffectCallback, or this cast throws ClassCastException.
        recyclerView.adapter = EffectAdapter(effectType, activity as EffectCallback)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(view?.context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_recycler_view, container, false)
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_TYPE"

        @JvmStatic fun newInstance(type: Int): EffectListFragment {
            val fragment = EffectListFragment()
            val args = Bundle()
            args.putInt(EXTRA_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
