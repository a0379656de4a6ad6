/*
 * Runs a learning-unit screen: it reads the user, product, unit and course codes from the
 * launching intent, builds a UnitPresenter with its interactor and router, and asks it for the
 * user and the unit. The UnitContract.View callbacks then open blocks and pieces as fragments or
 * dialogs on the UI thread. A fragment hands its WebView back through sendWebView, which
 * configures and stores it, and later JavaScript calls are injected into that stored WebView.
 * Pages post JSON messages to WebAppInterface, which turns them into presenter calls that load or
 * save a piece's state. showUnit must have set unitModel, and showVisor or showCms must have set
 * the current piece, before a WebView with events is configured.
 */
package com.dratalor.aprendizaje.modules.unit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.android.material.navigation.NavigationView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.model.JsCmsParamsModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.OfficePieceModel
import com.dratalor.aprendizaje.model.UnitBlockGsonModel
import com.dratalor.aprendizaje.model.UnitGsonModel
import com.dratalor.aprendizaje.model.UnitPieceGsonModel
import com.dratalor.aprendizaje.model.UserModel
import com.dratalor.aprendizaje.model.VisorWebViewModel
import com.dratalor.aprendizaje.modules.base.BaseFragmentActivity
import com.dratalor.aprendizaje.modules.unit.subviews.SectionAdapter
import com.dratalor.aprendizaje.modules.unit.subviews.UnitAudioFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitCmsFragmentDialog
import com.dratalor.aprendizaje.modules.unit.subviews.UnitInteractivoFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitRecursosFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitVideoFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitVisorFragment
import com.dratalor.aprendizaje.modules.unit.subviews.UnitZipFragment
import com.dratalor.aprendizaje.utils.CustomDialog
import com.dratalor.aprendizaje.utils.LanguageHelper

import kotlinx.android.synthetic.main.activity_unit.*

import java.io.Serializable

class UnitActivity : BaseFragmentActivity(), UnitContract.View, BaseFragmentActivity.WebViewInterface, CustomDialog.OnDialogFragmentClickListener, Serializable {

    /**
     * Set only by sendWebView; load posts to it, so injecting JavaScript before any WebView
     * arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: WebView
    private lateinit var mUser: UserModel
    /**
     * Piece currently on screen, set by showVisor and showCms; URL handling and startCms read it.
     */
    private lateinit var mPieceId: UnitPieceGsonModel
    private var language: String? = null
    private lateinit var presenter: UnitPresenter
    private lateinit var unitModel: UnitGsonModel
    /**
     * Id of that same piece; configWebView looks the piece up in unitModel.piezas by this id, and
     * first throws NoSuchElementException when no piece matches.
     */
    private lateinit var mPieceIdCode: String
    private lateinit var codUnit: String
    private lateinit var codUser: String
    private lateinit var codProduct: String

    /**
     * Keys for the intent extras and the fragment tags used by this screen.
     */
    class BundleIntents {
        companion object {
            const val FragmentVisor = "FragmentVisor"
            const val FragmentInteractivo = "FragmentInteractivo"
            const val FragmentAudio = "FragmentAudio"
            const val FragmentVideo = "FragmentVideo"
            const val FragmentZip = "FragmentZip"
            const val FragmentCms = "FragmentCms"
            const val CodUser = "CodUser"
            const val CodUnit = "CodUnit"
            const val IdCurso = "IdCurso"
            const val CodProduct = "CodProduct"
            const val IsUserEducamos = "IsUserEducamos"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit)
        // The !! makes CodUser, CodProduct and CodUnit required extras: a missing one throws here,
        // before anything is shown.
        this.codUser = intent.extras?.getString(BundleIntents.CodUser)!!
        val isUserEducamos = intent.extras!!.getBoolean(BundleIntents.IsUserEducamos)
        this.codProduct = intent.extras?.getString(BundleIntents.CodProduct)!!
        this.codUnit = intent.extras?.getString(BundleIntents.CodUnit)!!
        val idCurso = intent.extras!!.getInt(BundleIntents.IdCurso)
        // Language may be absent and stays null; it is only forwarded to the resources fragment.
        this.language = intent.extras?.getString("Language")

        // assembleModule reads the codUnit property as well as its arguments, so it must run after
        // codUnit is assigned above.
        presenter = assembleModule(codProduct, codUser, isUserEducamos, idCurso)

        backBtn.setOnClickListener {
            presenter.onBack(this.codUser)
        }

        btn_menu.setOnClickListener {
            // Toggles the navigation drawer that opens from the end edge.
            if (navigation_view.isShown) {
                drawer_layout.closeDrawer(Gravity.END)
            } else {
                drawer_layout.openDrawer(Gravity.END)
            }
        }

        row_user_acronym.text = presenter.onGetName()
        row_user_acronym.setOnClickListener {
            presenter.onOpenUserMenu(this)
        }

        if (this::codUnit.isInitialized) {
            presenter.getUser()
            presenter.getUnit(codUnit)
        }
    }

    /**
     * Wires interactor, router and presenter, all bound to this activity as context.
     */
    private fun assembleModule(
        codProduct: String,
        codUser: String,
        isUserEducamos: Boolean,
        idCurso: Int
    ): UnitPresenter {
        val unitInteractor = UnitInteractor(this)
        val unitRouter = UnitRouter(this)
        val unitPresenter = UnitPresenter(
            unitInteractor, unitRouter, codUser,
            isUserEducamos, codProduct, idCurso, codUnit, this
        )
        // Gives the presenter its view reference after construction, so later view callbacks land
        // on this activity.
        unitPresenter.setView(this)
        return unitPresenter
    }

    /**
     * An initial scale of 1 together with overview mode and a wide viewport fits the page to the
     * screen width; the file-access flags let locally stored content load, and pages come from
     * cache before the network.
     */
    fun configWebView(webView: WebView, enableEvents: Boolean) {
        webView.setInitialScale(1)
        webView.zoomOut()
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.allowFileAccess = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        if (enableEvents) {
            // Each of the two registrations gets its own bridge bound to the current piece, so
            // page scripts that call either AndroidInterface or appInterface reach postMessage for
            // that piece.
            webView.addJavascriptInterface(WebAppInterface(this, mPieceIdCode, unitModel.piezas!!.first { x -> x.id == mPieceIdCode }, presenter), "AndroidInterface")
            webView.addJavascriptInterface(WebAppInterface(this, mPieceIdCode, unitModel.piezas!!.first { x -> x.id == mPieceIdCode }, presenter), "appInterface")
        }
        webView.webViewClient = object : WebViewClient() {
            // http and https links go to presenter.onOpenUrl and are not loaded here. For other
            // URLs with a current piece, a piece of type sm_actividad_cms returns false and lets
            // the WebView load it, while any other type loads the URL explicitly and returns true;
            // with no current piece it loads explicitly and returns false.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (URLUtil.isNetworkUrl(url)) {
                    presenter.onOpenUrl(url)
                    return true
                }
                return if (this@UnitActivity::mPieceId.isInitialized) {
                    if (mPieceId.tipoPieza != "sm_actividad_cms") {
                        view.loadUrl(url)
                    }
                    mPieceId.tipoPieza != "sm_actividad_cms"
                } else {
                    view.loadUrl(url)
                    false
                }
            }
        }
    }

    /**
     * Stores the user that startCms, loadCms and showResources read.
     */
    override fun saveUser(userModel: UserModel) {
        mUser = userModel
    }

    /**
     * Sets the current piece before showing the CMS dialog, so the WebView it sends back is
     * configured for this piece.
     */
    override fun showCms(path: String, piece: UnitPieceGsonModel) {
        this.runOnUiThread {
            mPieceIdCode = piece.id!!
            mPieceId = piece
            val fragmentZip = UnitCmsFragmentDialog.BundleIntents.newInstance(path)
            fragmentZip!!.show(supportFragmentManager, BundleIntents.FragmentCms)
        }
    }

    /**
     * Opens the block with the lowest posicion; for example blocks at posicion 3 and 1 open block
     * 1. A visor block opens the first piece of its first category in its first section, a
     * recursos block opens the resource list, and any exception on the way, such as an empty list
     * or a null piece, shows the empty-block toast.
     */
    override fun showUnit(unit: UnitGsonModel) {
        unitModel = unit
        tv_header_title.text = LanguageHelper.getTitle(unit.titulo, this.applicationContext)
        mapMenuOptions()
        try {
            val orderedBlockUnit = unitModel.bloques?.sortedBy { it.posicion }?.get(0)
            when (orderedBlockUnit?.tipoBloque) {
                "visor" -> orderedBlockUnit.secciones?.get(0)?.categorias?.get(0)?.piezas?.get(0)!!.id?.let { presenter.getPiece(it, unitModel.piezas!!) }
                "recursos" -> showResources(orderedBlockUnit)
            }
        } catch (exc: Exception) {
            Toast.makeText(this, "El bloque está vacío", Toast.LENGTH_LONG).show()
        }
    }

    private fun mapMenuOptions() {
        val unitNavigationView = findViewById<NavigationView>(R.id.navigation_view)
        val menu: Menu = unitNavigationView.menu
        // Each item uses the block's posicion as item id and its sorted index as order, so
        // selections are matched back to blocks by posicion; a null titulo throws here.
        unitModel.bloques?.sortedBy { it.posicion }?.forEachIndexed { s, c -> menu.add(0, c.posicion, s, LanguageHelper.getTitle(c.titulo!!, this)) }
        if (unitModel.bloques?.isNotEmpty()!!) {
            menu.getItem(0).isChecked = true
            tv_block_title.text = menu.getItem(0).title
            mapEventsMenu(unitNavigationView)
        }
    }

    /**
     * On selection every item is unchecked before the chosen one is checked, the header title
     * follows it, and the block is found by posicion, tracked and opened as in showUnit. Only
     * IndexOutOfBoundsException becomes the empty-block toast here, and other exceptions
     * propagate.
     */
    private fun mapEventsMenu(navigationView: NavigationView) {
        navigationView.setNavigationItemSelectedListener {
            val menu = navigationView.menu
            for (i in 0 until menu.size()) {
                menu.getItem(i).isChecked = false
            }
            menu.findItem(it.itemId).isChecked = true
            tv_block_title.text = menu.findItem(it.itemId).title
            val orderedBlockUnit = unitModel.bloques!!.firstOrNull { x -> x.posicion == it.itemId }
            if (orderedBlockUnit != null) {
                AnalyticsManager.getInstance().trackEvent(
                    this,
                    Event.BLOCK_OPEN,
                    mapOf(
                        EventParameter.SCREEN_NAME.parameterName to Screens.Unidad.screenName,
                        EventParameter.COD_PRODUCT.parameterName to this.codProduct,
                        EventParameter.COD_UNIT.parameterName to this.codUnit,
                        EventParameter.BLOCK_TYPE.parameterName to orderedBlockUnit.codTipoBloque,
                        EventParameter.TITLE.parameterName to (orderedBlockUnit.titulo ?: "")
                    )
                )
                try {
                    when (orderedBlockUnit.tipoBloque) {
                        "visor" -> orderedBlockUnit.secciones?.get(0)?.categorias?.get(0)?.piezas?.get(0)!!.id?.let { id -> presenter.getPiece(id, unitModel.piezas!!) }
                        "recursos" -> showResources(orderedBlockUnit)
                    }
                } catch (exc: IndexOutOfBoundsException) {
                    Toast.makeText(this, "El bloque está vacío", Toast.LENGTH_LONG).show()
                }
                drawer_layout.closeDrawer(Gravity.END)
            }
            // Returning true marks the tapped item as the selected one.
            true
        }
    }

    /**
     * Any audio dialog already shown under the same tag is dismissed first, so only one audio
     * dialog stays open under that tag.
     */
    override fun showAudio(path: String, titulo: String) {
        this.runOnUiThread {
            val finalTitle = titulo
            val oldAudioDialogFragment = supportFragmentManager.findFragmentByTag(BundleIntents.FragmentAudio)
            if (oldAudioDialogFragment is UnitAudioFragment) {
                oldAudioDialogFragment.dismiss()
            }
            val fragmentZip = UnitAudioFragment.BundleIntents.newInstance(
                path,
                LanguageHelper.getTitle(finalTitle, this)
            )
            fragmentZip!!.show(supportFragmentManager, BundleIntents.FragmentAudio)
        }
    }

    /**
     * onOkClicked handles a url equal to the CLOSE_SESSION message type by closing the session.
     */
    override fun showCloseSession() {
        presenter.onShowMessage(MessageModel.getMessage(MessageType.CLOSE_SESSION, this))
    }

    override fun showInteractivo(path: String) {
        this.runOnUiThread {
            val oldAudioDialogFragment = supportFragmentManager.findFragmentByTag(BundleIntents.FragmentInteractivo)
            if (oldAudioDialogFragment is UnitInteractivoFragment) {
                oldAudioDialogFragment.dismiss()
            }
            val fragmentZip = UnitInteractivoFragment.BundleIntents.newInstance(path)
            fragmentZip!!.show(supportFragmentManager, BundleIntents.FragmentInteractivo)
        }
    }

    /**
     * The user is requested only when none is stored yet; the bundle below reads mUser at once.
     */
    override fun showResources(bloque: UnitBlockGsonModel) {
        if (!this::mUser.isInitialized) {
            presenter.getUser()
        }

        this.runOnUiThread {
            AnalyticsManager.getInstance().trackEvent(
                this,
                Event.RESOURCES_OPEN,
                mapOf(
                    EventParameter.SCREEN_NAME.parameterName to Screens.Indice_unidades.screenName,
                    EventParameter.COD_PRODUCT.parameterName to this.codProduct,
                    EventParameter.COD_UNIT.parameterName to this.codUnit
                )
            )

            val presenterToPass = SectionAdapter.PresenterUnit
            // The fragment receives its presenter through the shared SectionAdapter.PresenterUnit
            // holder, so the collection presenter is cleared and only this unit presenter stays
            // set.
            presenterToPass.unitCollectionPresenter = null
            presenterToPass.unitPresenter = presenter

            val bd = Bundle()
            bd.putParcelable("Block", bloque)
            bd.putSerializable("Presenter", presenterToPass)
            bd.putParcelable("User", mUser)
            bd.putString("Language", language)
            // The resources fragment is added under the FragmentVisor tag, the same tag the visor
            // uses.
            addFragment(
                R.id.fragmentContainer,
                UnitRecursosFragment(),
                bd,
                BundleIntents.FragmentVisor
            )
        }
    }

    override fun showSyncError() {

    }

    override fun showSyncSuccess() {

    }

    override fun showVideo(path: String) {
        this.runOnUiThread {
            val oldAudioDialogFragment = supportFragmentManager.findFragmentByTag(BundleIntents.FragmentVideo)
            if (oldAudioDialogFragment is UnitVideoFragment) {
                oldAudioDialogFragment.dismiss()
            }
            val fragmentZip = UnitVideoFragment.BundleIntents.newInstance(path)
            fragmentZip!!.show(supportFragmentManager, BundleIntents.FragmentVideo)
        }
    }

    /**
     * Tracks the visor opening, then sets the current piece before adding the fragment, so the
     * WebView it sends back is configured and bridged for this piece.
     */
    override fun showVisor(path: String, piece: UnitPieceGsonModel) {
        this.runOnUiThread {
            AnalyticsManager.getInstance().trackEvent(
                this,
                Event.VISOR_OPEN,
                mapOf(
                    EventParameter.SCREEN_NAME.parameterName to Screens.Unidad.screenName,
                    EventParameter.COD_PRODUCT.parameterName to this.codProduct,
                    EventParameter.COD_UNIT.parameterName to this.codUnit,
                    EventParameter.PIECE_ID.parameterName to (piece.id ?: "")
                )
            )
            mPieceIdCode = piece.id!!
            mPieceId = piece
            val bd = Bundle()
            bd.putString("Path", path)
            addFragment(
                R.id.fragmentContainer,
                UnitVisorFragment(),
                bd,
                BundleIntents.FragmentVisor
            )
        }
    }

    /**
     * Single quotes are removed because the data is placed inside a single-quoted JavaScript
     * argument; for example {'a':1} becomes {a:1}. With no data, nothing is injected.
     */
    override fun showAnnotation(activityStatePiece: ActivityStatePieceModel) {
        if (activityStatePiece.data != null) {
            var jsonValue = activityStatePiece.data!!
            jsonValue = jsonValue.replace("'", "")
            val initAnotations =
                "initAppDevice('%s', '%s', '%s')"
            val injectionCode = String.format(
                initAnotations,
                "initSyncData",
                activityStatePiece.tipoPieza,
                jsonValue
            )
            load(injectionCode)
        }
    }

    override fun showZip(lstOfficePieces: List<OfficePieceModel>) {
        this.runOnUiThread {
            val presenterToPass = SectionAdapter.PresenterUnit
            presenterToPass.unitPresenter = presenter
            val fragmentZip = UnitZipFragment.BundleIntents.newInstance(
                lstOfficePieces.toTypedArray(),
                presenterToPass
            )
            fragmentZip!!.show(supportFragmentManager, BundleIntents.FragmentZip)
        }
    }

    /**
     * Builds the first try for a CMS activity from the piece's CMS activity type and the user's
     * role. The backslash-escaped quotes become plain quotes once the page parses the
     * single-quoted string, so with actsmT 2 and actsmR 5 the page receives
     * {"tries":[{"init":{"actsmT":2,"actsmR":5}}]}.
     */
    override fun startCms() {
        val actsm = JsCmsParamsModel(
            mPieceId.tipoActividadCms!!,
            mUser.idRol
        )
        val t = "{\\\"tries\\\":[{\\\"init\\\":{\\\"actsmT\\\":" + actsm.actsmT +
            ",\\\"actsmR\\\":" + actsm.actsmR + "}}]}"
        val initAnotations =
            "initAppDevice('%s', '%s', '%s')"
        val injectionCode = String.format(
            initAnotations,
            "initSyncData",
            mPieceId.tipoPieza!!,
            t
        )
        load(injectionCode)
    }

    /**
     * Restores a saved CMS activity: quotes in the stored tries are escaped, and the page receives
     * one object holding the comment as annotations, the grade as notaProfe, the user's
     * baseDecimal divided by 10 as baseNota, numDecimales and the tries.
     */
    override fun loadCms(activityStatePiece: ActivityStatePieceModel) {
        val t = activityStatePiece.data?.replace("\"", "\\\"")
        val anototations = "{\\\"annotations\\\":\\\"" + activityStatePiece.comment + "\\\""
        val notaProfe = "\\\"notaProfe\\\":" + activityStatePiece.grade.toString()
        // For example a baseDecimal of 100 gives a baseNota of 10.
        val baseNota = "\\\"baseNota\\\":" + (mUser.baseDecimal / 10).toString()
        val decimals = "\\\"numDecimales\\\": " + mUser.numDecimales.toString()
        // The closing brace here ends the object that the annotations fragment opens.
        val data = "\\\"tries\\\":" + t + "}"
        val initAnotations =
            "initAppDevice('%s', '%s', '%s')"
        val injectionCode = String.format(
            initAnotations,
            "initSyncData",
            activityStatePiece.tipoPieza,
            "$anototations, $notaProfe, $baseNota, $decimals, $data"
        )
        load(injectionCode)
    }

    /**
     * Posting to the WebView queues the call on its UI thread, so callers on other threads can
     * inject scripts; the script result is ignored.
     */
    private fun load(injection: String) {
        mWebView.post {
            mWebView.evaluateJavascript(injection) { }
        }
    }

    /**
     * A valid URL is opened through the presenter; otherwise a url equal to the CLOSE_SESSION
     * message type closes the session, and any other value does nothing.
     */
    override fun onOkClicked(dialog: CustomDialog?, url: String?) {
        if (URLUtil.isValidUrl(url)) {
            presenter.onOpenUrl(url!!)
        } else if (url == MessageType.CLOSE_SESSION.messageType) {
            presenter.onCloseSession()
        }
    }

    override fun onCancelClicked(dialog: CustomDialog?, url: String?) {
        // Cancelling the no-connection message opens the system Wi-Fi settings.
        if (url == MessageType.WITHOUT_CONEXION_GENERIC.messageType) startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * Destroys the WebView only if one was ever received.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::mWebView.isInitialized) {
            mWebView.destroy()
        }
    }

    /**
     * Configures before storing, and with events on the configuration needs unitModel and the
     * current piece id to be set already.
     */
    override fun sendWebView(webView: WebView, enableEvents: Boolean) {
        configWebView(webView, enableEvents)
        mWebView = webView
    }

    /**
     * JavaScript bridge bound at creation to one piece, its id and the presenter; it keeps routing
     * to that piece even if the screen later shows another one.
     */
    class WebAppInterface internal constructor(
        private val mContext: Context,
        private val mPieceId: String,
        private val pieza: UnitPieceGsonModel,
        private val presenter: UnitPresenter
    ) {
        /**
         * Runs on the WebView's bridge thread rather than the UI thread. The message is parsed by
         * Jackson into VisorWebViewModel, and malformed JSON throws from readValue.
         */
        @JavascriptInterface
        fun postMessage(message: String) {
            val mapper = jacksonObjectMapper()
            mapper.registerKotlinModule()
            val obj = mapper.readValue<VisorWebViewModel>(message)
            // The context must be this UnitActivity; open_reference uses it to reach the unit's
            // pieces.
            val unitActivity = this.mContext as UnitActivity
            // syncAnnotations loads state when data is empty and saves it otherwise; open with
            // type link opens the path; open_reference opens the piece whose id is imessage;
            // initActivityCms only loads, saveStateActCms only saves non-empty data, and unknown
            // actions are ignored.
            when (obj.action) {
                "syncAnnotations" -> {
                    if (obj.data == null || obj.data!!.isEmpty()) {
                        presenter.getStatePiece(mPieceId, pieza.tipoPieza!!)
                    } else {
                        presenter.saveStatePiece(obj.data!!, mPieceId, pieza.tipoPieza!!)
                    }
                }
                "open" -> {
                    if (obj.type == "link") {
                        presenter.openPieceWeb(obj.path!!)
                    }
                }
                "open_reference" -> presenter.getPiece(obj.imessage!!, unitActivity.unitModel.piezas!!)
                "initActivityCms" -> {
                    if (obj.data == null || obj.data!!.isEmpty()) {
                        presenter.getStatePiece(mPieceId, pieza.tipoPieza!!)
                    }
                }
                "saveStateActCms" -> {
                    if (obj.data != null && obj.data!!.isNotEmpty()) {
                        presenter.saveStatePiece(obj.data!!, mPieceId, pieza.tipoPieza!!)
                    }
                }
            }
        }
    }
}
