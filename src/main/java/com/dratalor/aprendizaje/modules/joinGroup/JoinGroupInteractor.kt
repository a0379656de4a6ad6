/*
 * Handles joining a group with a key. The presenter sets itself as output, then calls
 * buttonEnabled while the key is edited and sendKeyGroup on submit. sendKeyGroup asks
 * GroupServices to join, refreshes products through ProductsServices on success, and reports the
 * result through the weakly held output.
 */
package com.dratalor.aprendizaje.modules.joinGroup

import android.content.Context
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.GroupServices
import com.dratalor.aprendizaje.services.ProductsServices
import java.lang.ref.WeakReference

class JoinGroupInteractor(context: Context) : JoinGroupContract.InteractorInput {

    private val database = AppDatabase.getInstance(context)

    private val groupServices: GroupServices = GroupServices(context,database)
    private val productServices: ProductsServices = ProductsServices(context, database)

    /**
     * Held weakly so the interactor does not keep the presenter alive. The getter returns null
     * once the presenter is collected or after onDestroy, and every callback is then skipped.
     */
    private var weakOutput: WeakReference<JoinGroupContract.InteractorOutput?>? = null
    override var output: JoinGroupContract.InteractorOutput?
        get() = weakOutput?.get()
        set (value) {
            weakOutput = WeakReference(value)
        }

    override fun buttonEnabled(keygroup: String) {
        // Any non-empty key enables the button, even a single space. Only the empty string
        // disables it.
        if(keygroup.isNotEmpty()) {
            output?.let{
                it.onEnableButton()
            }
        }else{
            output?.let{
                it.onDisableButton()
            }
        }
    }

    override fun onDestroy() {
        output = null
    }
    override fun sendKeyGroup(codUser: String, idCourse: String, keygroup: String, context: Context){
        val model = groupServices.joinGroup(codUser,idCourse, keygroup)

        // A non-null data field means the join worked. Products for the course are refreshed
        // before onSuccess is reported.
        if(model.data != null){
            productServices.refreshProducts(idCourse, codUser)
            output?.let {
                it.onSuccess()
            }
        }else{
            output?.let {
                // Otherwise the error type is turned into message text using the given context,
                // and only that text is passed on.
                it.onShowError(MessageModel.getMessage(model.error!!, context).message)
            }
        }

    }
}
