/*
 * Shows a full-screen dialog that keeps its WebView open until the back view is tapped, and passes
 * JSON messages from the page to the hosting UnitCollectionActivity. BundleIntents.newInstance
 * stores a path and a piece in the arguments. onCreateDialog inflates the layout into mView, and
 * onStart reads both arguments, sets up the WebView and loads the path. Page scripts call
 * postMessage through either of two interface names; it parses the message and calls activity
 * methods according to its action. mPiece is first set in onStart, so configWebView must not run
 * before it.
 */
package com.dratalor.aprendizaje.modules.unit.subviews

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.DialogFragment

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.VisorWebViewModel
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionActivity

class UnitVisorFragmentDialog : DialogFragment() {

    private lateinit var mView: View
    private lateinit var mPiece: UnitPieceGsonModel

    companion object {
        fun newInstance() =
            UnitVisorFragmentDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mView = View.inflate(context, R.layout.fragment_unit_interactivo, null)
        // Theme_Light gives a full-screen window, and since it cannot be cancelled, the back
        // view's listener is the way this dialog closes itself.
        val dialogView = Dialog(context!!, android.R.style.Theme_Light)
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView.setCancelable(false)
        dialogView.setContentView(mView)

        mView.findViewById<View>(R.id.backInteractivoWebView).setOnClickListener {
            this.dismiss()
        }
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // Both arguments are required, and a missing key throws here; the keys must match the
        // literals used by BundleIntents.
        val sPath = arguments?.getString("Path")!!
        mPiece = arguments?.getParcelable<UnitPieceGsonModel>("Piece")!!
        val myWebView = mView.findViewById<WebView>(R.id.interactivoWebView)
        configWebView(myWebView)
        // onStart runs each time the dialog becomes visible again, so the page reloads from the
        // start and the interfaces are added again.
        mView.findViewById<WebView>(R.id.interactivoWebView).loadUrl("$sPath")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reloading on every configuration change drops any page state not already saved through
        // the activity.
        val sPath = arguments?.getString("Path")!!
        mView.findViewById<WebView>(R.id.interactivoWebView).loadUrl(sPath)
    }

    fun configWebView(webView: WebView) {
        // Scale 1 together with overview mode and a wide viewport makes the page fit the screen
        // width.
        webView.setInitialScale(1)
        webView.zoomOut()
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.allowFileAccess = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        webView.settings.cacheMode= WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true;
        // Two instances answer to two names, so pages may use either name for the same bridge.
        webView.addJavascriptInterface(WebAppInterface(context!!,mPiece.id!!,mPiece), "AndroidInterface")
        webView.addJavascriptInterface(WebAppInterface(context!!,mPiece.id!!,mPiece), "appInterface")


        webView.webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(wView: WebView, url: String): Boolean {

                // CMS activity pieces keep navigation inside the WebView's default handling
                return if (this@UnitVisorFragmentDialog::mPiece.isInitialized) {
                    if (mPiece.tipoPieza != "sm_actividad_cms")
                        wView.loadUrl(url)
                    mPiece.tipoPieza != "sm_actividad_cms"
                } else {
                    wView.loadUrl(url)
                    false
                }
            }
        }
    }

    /**
     * mPiece holds the piece id, not the model. mContext must be a UnitCollectionActivity, or the
     * cast in postMessage throws.
     */
    class WebAppInterface( private val mContext: Context, private val mPiece: String,  private val pieza: UnitPieceGsonModel) {

        @JavascriptInterface
        @Throws(JsonProcessingException::class)
        fun postMessage(message: String) {
            // Malformed JSON makes readValue throw JsonProcessingException out of the script call.
            // A null action becomes an empty string, which matches no branch, so the message is
            // ignored.
            val mapper = jacksonObjectMapper()
            mapper.registerKotlinModule()
            val jsoModel : VisorWebViewModel = mapper.readValue(message)
            val activity = mContext as UnitCollectionActivity

            when (jsoModel.action ?: "") {
                "syncAnnotations" -> {
                     // An empty or null data field requests the stored state; otherwise the data
                     // is saved under the piece id and type.
                     if (jsoModel.data.isNullOrEmpty())
                        activity.getStatePiece(mPiece,pieza.tipoPieza!!)
                    else
                        activity.saveStatePiece(jsoModel.data!!, mPiece,pieza.tipoPieza!!)
                }
                "open"->{
                    // Only the link type is acted on; any other type does nothing.
                    if (jsoModel.type == "link"){
                        activity.openPieceWeb(jsoModel.path!!)
                    }
                }
                "open_reference"->{
                    activity.getPiece(jsoModel.imessage!!)
                }
                "initActivityCms"->{
                    // A message that carries data is ignored here; only an empty one requests the
                    // stored state.
                    if (jsoModel.data.isNullOrEmpty())
                        activity.getStatePiece(mPiece,pieza.tipoPieza!!)
                }

                "saveStateActCms"->{
                    // Unlike syncAnnotations, empty data is dropped rather than turned into a
                    // state request.
                    if (!jsoModel.data.isNullOrEmpty() )
                        activity.saveStatePiece(jsoModel.data!!, mPiece,pieza.tipoPieza!!)
                }

            }
        }
    }


    class BundleIntents{
        companion object{
            const val Path = "Path"
            private const val Piece = "Piece"
            /**
             * The Piece key is private, but onStart reads the same literal directly.
             */
            fun newInstance(path : String, piece : UnitPieceGsonModel) = UnitVisorFragmentDialog().apply {
                this.arguments = Bundle().apply {
                    putString(Path, path)
                    putParcelable(Piece, piece)
                }
            }
        }
    }


}
