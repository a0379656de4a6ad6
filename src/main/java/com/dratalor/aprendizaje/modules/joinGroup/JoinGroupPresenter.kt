/*
 * Mediates between the join-group view and its interactor. It forwards key edits and submit
 * requests, with the user and course fixed at construction, and maps interactor callbacks to view
 * calls. On success it logs an analytics event, dismisses the view and finishes the hosting
 * activity.
 */
package com.dratalor.aprendizaje.modules.joinGroup

import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.analytics.contracts.AnalyticsManager
import com.dratalor.aprendizaje.analytics.contracts.Event
import com.dratalor.aprendizaje.analytics.contracts.EventParameter
import com.dratalor.aprendizaje.analytics.contracts.Screens
import com.dratalor.aprendizaje.modules.base.BasePresenter

class JoinGroupPresenter (private val interactor: JoinGroupContract.InteractorInput,
                          private val codUser : String,
                          private val idCourse: String,
                          private val context: AppCompatActivity ):
        BasePresenter<JoinGroupContract.View>(), JoinGroupContract.InteractorOutput{

    init{
        // Registers itself as the interactor's output during construction, so callbacks work
        // without a separate attach step. The interactor holds it only weakly.
        interactor.output = this
    }

    override fun onDisableButton(){
        view?.disableButton()
    }

    override fun onEnableButton() {
        view?.enableButton()
    }

    override fun onButtonEnabled(keygroup: String) {
        interactor.buttonEnabled(keygroup)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onSendKeyGroup(keygroup: String) {

        // The activity is passed as the context used to build any error message text.
        interactor.sendKeyGroup(codUser = codUser, idCourse = idCourse, keygroup = keygroup, context = context )

    }

    override fun onSuccess() {

        // The event records the course id and a fixed screen name, whichever screen actually
        // started the join.
        AnalyticsManager.getInstance().trackEvent(context, Event.JOIN_GROUP, mapOf(
            EventParameter.SCREEN_NAME.parameterName to Screens.Indice_unidades.screenName,
            EventParameter.COURSE.parameterName to idCourse
        ))

        // The view is dismissed first, then the activity given at construction is closed.
        view?.dismiss()
        context.finish()
    }

    override fun onShowError(errorMessage: String) {
        view?.showError(errorMessage)
    }
}
