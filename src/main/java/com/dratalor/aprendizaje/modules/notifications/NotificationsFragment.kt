/*
 * Hosts the notifications screen and assembles its module. Once the host activity is created, it
 * reads the user code from its arguments and builds the interactor, router and presenter. It then
 * triggers a fetch on every resume. Instances should come from BundleIntents.newInstance so that
 * the CodUser argument is present.
 */
package com.dratalor.aprendizaje.modules.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.base.BaseActivity
import com.dratalor.aprendizaje.modules.base.BaseFragment

class NotificationsFragment : BaseFragment(), NotificationContract.View {

    private lateinit var activity: BaseActivity
    private lateinit var presenter: NotificationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_notifications, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must extend BaseActivity; the presenter later also needs it to be a
        // MainMenuActivity.
        this.activity = (this.getActivity() as BaseActivity)

        // Both !! operators throw if the fragment was created without the CodUser argument.
        val codUser = this.arguments!!.getString(NotificationsFragment.BundleIntents.CodUser)!!
        this.presenter = this.assembleModule(codUser)
    }

    private fun assembleModule(codUser: String): NotificationPresenter {

        val context = this.getContext()!!
        val interactor = NotificationInteractor(context)
        val wireframe = NotificationsRouter()
        val activity = (this.activity as AppCompatActivity)
        val presenter = NotificationPresenter(codUser, interactor, wireframe, activity)
        // Setting the view completes the wiring, since the presenter's constructor has already
        // registered the presenter as the interactor's output.
        presenter.view = (this)

        return  presenter
    }

    override fun onResume() {
        super.onResume()
        // onActivityCreated runs before onResume, so the presenter already exists here; the fetch
        // repeats each time the user returns to this fragment.
        this.presenter.onFetchNotifications()
    }

    // ============================================================
    // Constants "class" for managed every constants interchange for this fragment module.
    // Include BundleIntents keys for sending values through Fragment arguments
    // ============================================================

    class BundleIntents {

        companion object {
            const val CodUser = "CodUser"

            /**
             * Factory that stores codUser under the CodUser key, matching what onActivityCreated
             * reads.
             */
            fun newInstance(codUser: String): NotificationsFragment {
                val newFragment = NotificationsFragment()
                val bundle = Bundle()
                bundle.putString(CodUser, codUser)
                newFragment.arguments = bundle
                return newFragment
            }
        }
    }
}
