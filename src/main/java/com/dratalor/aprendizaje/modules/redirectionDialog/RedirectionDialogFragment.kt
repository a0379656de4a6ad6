/*
 * Shows a dialog with a title, a button and a target URL taken from its arguments. Tapping the
 * button passes the URL through the presenter and interactor to the router. The presenter is built
 * in onActivityCreated and torn down in onDestroy.
 */
package com.dratalor.aprendizaje.modules.redirectionDialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dratalor.aprendizaje.R

class RedirectionDialogFragment : DialogFragment(), RedirectionDialogContract.View {

    private lateinit var presenter: RedirectionDialogPresenter

    /**
     * Argument keys. All three must be present, because onActivityCreated unwraps each one with !!
     * and throws otherwise.
     */
    class BundleIntents {
        companion object {
            const val TitleText = "titleText"
            const val ButtonText = "buttonText"
            const val UrlLink = "urlLink"
        }
    }

    companion object {
        /**
         * Sets no arguments, so callers must add the three BundleIntents keys before showing the
         * dialog.
         */
        fun newInstance() = RedirectionDialogFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.presenter = assembleModule()

        //Show the indicated text
        requireView().findViewById<TextView>(R.id.textDialogRedirectionTextView).text =
            arguments!![BundleIntents.TitleText]!!.toString()

        requireView().findViewById<Button>(R.id.dialogRedirectionBtn).text =
            arguments!![BundleIntents.ButtonText]!!.toString()

        // Read once when the view is set up, so later taps reuse this value.
        val urlString = arguments!![BundleIntents.UrlLink]!!.toString()

        //Redirect the user to the indicated url by clicking on the button
        requireView().findViewById<Button>(R.id.dialogRedirectionBtn).setOnClickListener {
            presenter.navigationAction(urlString)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            val rect = Rect()
            val root = window.decorView
            root.getWindowVisibleDisplayFrame(rect)
            val layout = inflater.inflate(R.layout.dialog_redirection, container, false)
            // Minimum width is 90% of the visible frame; a frame 1080 px wide gives 972 px.
            layout.minimumWidth = (rect.width() * 0.9f).toInt()
            return layout
        }
        return null
    }



    override fun onDestroy() {
        this.presenter.onDestroy()
        super.onDestroy()
    }

    override fun assembleModule(): RedirectionDialogPresenter {
        // Needs an attached context, because the router is built from it.
        val presenter = RedirectionDialogPresenter(RedirectionDialogInteractor(), RedirectionDialogRouter(context!!))
        presenter.view = this
        return presenter

    }
}
