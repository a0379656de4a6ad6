/*
 * Shows a page in a WebView by loading the URL stored under the "Path" argument. Before loading,
 * it passes the WebView to the hosting UnitActivity through sendWebView. The fragment can only be
 * hosted by UnitActivity.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.unit.UnitActivity
import kotlinx.android.synthetic.main.fragment_unit_visor.view.*

class UnitVisorFragment : Fragment() {

    private lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        mView = inflater.inflate(R.layout.fragment_unit_visor, container, false)

        // Throws if the arguments or the "Path" entry are missing.
        val str = this.arguments?.getString("Path")!!

        // The cast throws if the fragment is attached to any other activity.
        val unitActivity = activity as UnitActivity

        unitActivity.sendWebView(mView.visorWebView, true)

        mView.visorWebView.loadUrl(str)

        return mView
    }

    companion object {

        fun newInstance(): UnitVisorFragment {

            return UnitVisorFragment()

        }

    }
}
