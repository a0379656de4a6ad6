/*
 * Turns navigation requests from the unit collection screen into actions on the hosting activity.
 * It can start UnitActivity with the unit's identifiers as extras, show a dialog fragment for
 * joining a group or for the product menu, open a URL in whatever app handles it, or finish the
 * activity. Every method works only through the activity given to the constructor, so each call
 * must happen while that activity is alive and its fragment manager can show dialogs.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dratalor.aprendizaje.model.TypeMenuDialog
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.joinGroup.JoinGroupFragment
import com.dratalor.aprendizaje.modules.productMenuDialog.ProductMenuDialogFragment
import com.dratalor.aprendizaje.modules.unit.UnitActivity

class UnitCollectionRouter(
    private val activity: AppCompatActivity,
    private val interactor: UnitCollectionInteractor
) : BaseRouter(), UnitCollectionContract.Wireframe {


    override fun openUnit(
        codUser: String,
        isUserEducamos: Boolean,
        codProduct: String,
        idCurso: Int,
        codUnit: String,
        language: String?
    ) {
        // The extras use plain string keys, so the receiving screen must read these exact
        // spellings; language may be null and is then stored as a null extra.
        val intent = Intent(this.activity, UnitActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("IsUserEducamos", isUserEducamos)
        intent.putExtra("CodProduct", codProduct)
        intent.putExtra("IdCurso", idCurso)
        intent.putExtra("CodUnit", codUnit)
        intent.putExtra("Language", language)

        activity.startActivity(intent)
    }

    override fun openJoinGroup(codUser: String, idCurso: String) {

        // newInstance returns a nullable fragment, and the !! throws NullPointerException if it is
        // null; "JoinGroup" is the tag the fragment manager files the dialog under.
        val type = JoinGroupFragment.BundleIntents.newInstance(codUser, idCurso)!!
        type.show(activity.supportFragmentManager, "JoinGroup")

    }

    override fun showPiezaWeb(url:String) {

        // Uri.parse does not check the URL, and startActivity throws ActivityNotFoundException if
        // no installed app can handle it.
        val webpage = Uri.parse(url)

        var i = Intent(Intent.ACTION_VIEW, webpage)
        var bundle:Bundle = Bundle()
        // The new_window flag travels in the intent's extras to whichever app opens the page.
        bundle.putBoolean("new_window", true)
        i.putExtras(bundle)

        activity.startActivity(i)

    }

    override fun openMenuUnits(
        codUser: String,
        isUserEducamos: Boolean,
        codProduct: String,
        nameUnidad: String,
        numUnidad: String,
        downloading:Boolean,
        downloaded: Boolean,
        allDownloaded: Boolean,
        typeMenu: TypeMenuDialog,
        state:String,
        lstUnitModel:Array<UnitModel>
    ) {

        // The menu type is passed as its value rather than the enum itself, and the !! throws if
        // newInstance returns null.
        val type =ProductMenuDialogFragment.BundleIntents.newInstance(
            codUser, isUserEducamos, codProduct, nameUnidad,numUnidad,downloading,downloaded, allDownloaded ,typeMenu.value,state,lstUnitModel
        )!!
        type.show(activity.supportFragmentManager, "CreateAcount")

    }

    override fun back() {
        // Finishing the activity closes the collection screen and returns to whatever lies below
        // it in the back stack.
        activity.finish()
    }


}
