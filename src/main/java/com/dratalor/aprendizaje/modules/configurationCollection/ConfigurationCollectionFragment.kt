/*
 * Shows the configuration screen for one user and wires its controls to a presenter. newInstance
 * stores codUser and the isUserEducamos flag as arguments. onActivityCreated reads them, builds
 * the presenter with its interactor and router, then fills in the name, initials and two option
 * rows. Each row and its help button ask the presenter to show a message of its own MessageType,
 * and the add-license button, shown only when the flag is false, leads to presenter.checkLicense.
 * The lateinit fields activity and presenter are set in onActivityCreated, and the later callbacks
 * depend on them.
 */
package com.dratalor.aprendizaje.modules.configurationCollection

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.application.ApplicationController
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.base.BaseFragment
import com.dratalor.aprendizaje.utils.SpanFormatter
import com.dratalor.aprendizaje.utils.TextFirstLetterHelper

class ConfigurationCollectionFragment : BaseFragment(), ConfigurationCollectionContract.View {
    private lateinit var presenter: ConfigurationCollectionPresenter
    private lateinit var activity: BaseActivity

    /**
     * Holds the argument keys and the factory to use, so that onActivityCreated finds both values
     * in the arguments bundle.
     */
    class BundleIntents{
        companion object {
            const val CodUser = "CodUser"
            const val IsUserEducamos = "IsUserEducamos"

            fun newInstance(codUser: String, isUserEducamos: Boolean): ConfigurationCollectionFragment {
                val fragment = ConfigurationCollectionFragment()
                val bundle = Bundle().apply {
                    putString(CodUser, codUser)
                    putBoolean(IsUserEducamos, isUserEducamos)
                }
                fragment.arguments = bundle
                return fragment
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_configuration_collection, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assigned before assembleModule because that method reads this field to build the router
        // and the presenter.
        activity = getActivity() as BaseActivity
        // The !! assertions assume the fragment came from newInstance; getBoolean yields false
        // when its key is absent.
        val codUser = arguments!!.getString(BundleIntents.CodUser)!!
        val isUserEducamos = arguments!!.getBoolean(BundleIntents.IsUserEducamos)

        presenter = assembleModule(codUser, isUserEducamos)

        // When the flag is true the add-license button is removed from the layout with GONE, so it
        // gets no listener.
        if(isUserEducamos){
            requireView().findViewById<ImageView>(R.id.add_license_button).visibility = View.GONE
        }else{
            requireView().findViewById<ImageView>(R.id.add_license_button).setOnClickListener{
                val hasCamera = context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA)

                // Because && short-circuits, cameraPermissions is called only on devices that have
                // a camera; when it returns false this click does nothing.
                if(hasCamera!! && cameraPermissions(activity = activity)){
                    presenter.checkLicense(true, activity= activity as AppCompatActivity)
                }
            }
        }

        // The formatted title and the initials below both come from presenter.onGetName, so they
        // show the same name.
        val userNameText = SpanFormatter.format(getText(R.string.configuration_collection_title), presenter.onGetName())

        requireView().findViewById<TextView>(R.id.tv_user_name).text = userNameText

        // option1 and option2 use the same row layout, so each row's tv_option, btn_help and
        // configRowContent are looked up inside that row's view.
        val optionView1 = requireView().findViewById<View>(R.id.option1)

        optionView1.findViewById<TextView>(R.id.tv_option).text = getString(R.string.configuration_collection_option1)

        val optionView2 = requireView().findViewById<View>(R.id.option2)

        optionView2.findViewById<TextView>(R.id.tv_option).text = getString(R.string.configuration_collection_option2)

        requireView().findViewById<TextView>(R.id.row_user_acronym).text = TextFirstLetterHelper.getFirstLetters(presenter.onGetName())

        requireView().findViewById<TextView>(R.id.row_user_acronym).setOnClickListener{
            presenter.onOpenUserMenu(activity= activity as AppCompatActivity)
        }

        // Help buttons show the *_HELP message types, and tapping a row's content shows
        // DELETE_ALL_USERS or DELETE_ALL_DOWNLOADS; option1 is the users row and option2 the
        // downloads row.
        requireView().findViewById<View>(R.id.option1).findViewById<FrameLayout>(R.id.btn_help).setOnClickListener{
            presenter.onShowMessage(
                MessageModel.Companion.getMessage(
                    messageType = MessageType.DELETE_ALL_USERS_HELP,
                    activity as Context
                )
            )
        }

        requireView().findViewById<View>(R.id.option2).findViewById<FrameLayout>(R.id.btn_help).setOnClickListener{
            presenter.onShowMessage(
                MessageModel.Companion.getMessage(
                    messageType = MessageType.DELETE_ALL_DOWNLOADS_HELP,
                    activity as Context
                )
            )
        }

        requireView().findViewById<View>(R.id.option1).findViewById<LinearLayout>(R.id.configRowContent).setOnClickListener{
            presenter.onShowMessage(
                MessageModel.Companion.getMessage(
                    messageType = MessageType.DELETE_ALL_USERS,
                    activity as Context
                )
            )
        }

        requireView().findViewById<View>(R.id.option2).findViewById<LinearLayout>(R.id.configRowContent).setOnClickListener{
            presenter.onShowMessage(
                MessageModel.Companion.getMessage(
                    messageType = MessageType.DELETE_ALL_DOWNLOADS,
                    activity as Context
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume rather than once, so the header text is written again whenever the
        // fragment returns to the foreground.
        val titleText = getText(R.string.configuration_collection_header)

        requireView().findViewById<TextView>(R.id.tv_header_title).text = titleText
    }

    private fun assembleModule(codUser :String, isUserEducamos: Boolean): ConfigurationCollectionPresenter{
        // The interactor gets the application-wide download manager from ApplicationController;
        // the router and presenter get this fragment's host activity.
        val presenter = ConfigurationCollectionPresenter(
            interactor = ConfigurationCollectionInteractor(
                context = context!!,
                downloadManager =  ApplicationController.instance.downloadManager
            ),
            router = ConfigurationCollectionRouter(activity = activity as AppCompatActivity),
            codUser = codUser,
            isUserEducamos = isUserEducamos,
            activity = activity as AppCompatActivity
        )

        // Attaching the view lets the presenter call back into showCloseSession and this
        // fragment's Translator methods.
        presenter.setView(this)

        return presenter
    }

    //region Events
    fun closeSession(){
        // These events only forward to the presenter, which decides what closing the session or
        // deleting data does.
        presenter.onCloseSession()
    }

    fun deleteAllDownloads(){
        presenter.onDeleteAllDownloads()
    }

    fun deleteAllUsers(){
        presenter.onDeleteAllUsers()
    }
    //endregion

    override fun showCloseSession() {
        // Closing the session goes back through the presenter as a CLOSE_SESSION message, the same
        // dialog path the option rows use.
        presenter.onShowMessage(
            MessageModel.Companion.getMessage(
                messageType = MessageType.CLOSE_SESSION,
                context!!
            )
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty permissions array leads to no call. Otherwise checkLicense gets true only when
        // CAMERA is first and granted and WRITE_EXTERNAL_STORAGE is second and granted. For
        // example, permissions [CAMERA, WRITE_EXTERNAL_STORAGE] with results [GRANTED, DENIED]
        // calls checkLicense(false).
        if(permissions.isNotEmpty()){
            if(permissions[0] == Manifest.permission.CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && permissions[1] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                presenter.checkLicense(true, activity= activity as AppCompatActivity)
            }else{
                presenter.checkLicense(false, activity= activity as AppCompatActivity)
            }
        }
    }
}
