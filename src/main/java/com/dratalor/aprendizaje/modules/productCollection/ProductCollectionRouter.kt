/*
 * Turns the presenter's navigation requests into Android screens. Activities are started with
 * intents that carry the user code, the Educamos flag and product details as extras, and the
 * product menu is shown as a dialog fragment. The extra keys used here, such as "CodUser" and
 * "IsUserEducamos", are the names the receiving screens have to look up.
 */
package com.dratalor.aprendizaje.modules.productCollection

import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.dratalor.aprendizaje.model.GrupoModel
import com.dratalor.aprendizaje.model.ProductModel
import com.dratalor.aprendizaje.model.TypeMenuDialog
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.modules.addLicense.AddLicenseActivity
import com.dratalor.aprendizaje.modules.base.BaseRouter
import com.dratalor.aprendizaje.modules.productMenuDialog.ProductMenuDialogFragment
import com.dratalor.aprendizaje.modules.unitCollection.UnitCollectionActivity

class ProductCollectionRouter(private val activity: AppCompatActivity) : BaseRouter(), ProductCollectionContract.Wireframe {

    override fun openAddLicenses(codUser: String, isUserEducamos: Boolean) {
        val intent = Intent(this.activity, AddLicenseActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("IsUserEducamos", isUserEducamos)
        this.activity.startActivity(intent)
        // Finishes every activity of this task's affinity after starting the add-license screen,
        // so going back does not return to the product list.
        this.activity.finishAffinity()
    }

    override fun openUnits(codUser: String, isUserEducamos: Boolean, product: ProductModel, idCurso: Int, grupo: GrupoModel?) {
        val intent = Intent(this.activity, UnitCollectionActivity::class.java)
        intent.putExtra("CodUser", codUser)
        intent.putExtra("IsUserEducamos", isUserEducamos)
        intent.putExtra("CodProduct", product.codProduct)
        // The cast selects the Parcelable overload of putExtra and allows grupo to be null.
        intent.putExtra("Grupo", grupo as Parcelable?)
        intent.putExtra("IdCurso", idCurso)
        intent.putExtra("NameProduct", product.title)
        this.activity.startActivity(intent)
    }

    override fun openMenuUnits(codUser: String, isUserEducamos: Boolean, codProduct: String,
                               downloading: Boolean, downloaded: Boolean, allDownloaded: Boolean, state: String, lstUnits: Array<UnitModel>) {
        // Passes two empty strings and the PRODUCT menu type along with the units array.
        val fragment = ProductMenuDialogFragment.BundleIntents
                .newInstance(codUser, isUserEducamos, codProduct, "", "", downloading, downloaded, allDownloaded,
                        TypeMenuDialog.PRODUCT.value, state, lstUnits)
        // `!!` throws if newInstance returns null.
        fragment!!.show(this.activity.supportFragmentManager, "CreateAcount")
    }

    override fun back() {
        // Closes every activity of the task's affinity, not only the current one.
        this.activity.finishAffinity()
    }

}
