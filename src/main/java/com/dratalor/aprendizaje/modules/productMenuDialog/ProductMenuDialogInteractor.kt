/*
 * Runs the checks behind the product menu dialog and reports each outcome to a weakly held output.
 * Download prompts first check connectivity. They then compare twice the pending package size with
 * free space to choose between a confirmation and a not-enough-space message. URL requests need a
 * connection and a stored user. onDestroy clears the output, so any later result is dropped.
 */
package com.dratalor.aprendizaje.modules.productMenuDialog

import android.content.Context
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.helpers.NetworkHelper
import com.dratalor.aprendizaje.model.DialogModel
import com.dratalor.aprendizaje.model.MessageModel
import com.dratalor.aprendizaje.model.MessageType
import com.dratalor.aprendizaje.model.TipoUnidad
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.enum_models.TypesExternalsUrlEnum
import com.dratalor.aprendizaje.repositories.db.schema.AppDatabase
import com.dratalor.aprendizaje.services.ExternalsServices
import com.dratalor.aprendizaje.services.ProductsServices
import com.dratalor.aprendizaje.services.UserServices
import com.dratalor.aprendizaje.utils.SpaceAvailableHelper
import java.lang.ref.WeakReference

class ProductMenuDialogInteractor(context: Context): ProductMenuDialogContract.InteractorInput {
    /**
     * Keeping the output weakly means the interactor never keeps it alive. Once it is collected or
     * cleared, every output?. call does nothing.
     */
    override var output: ProductMenuDialogContract.InteractorOutput?
        get() = weakOutput?.get()
        set(value) {
            weakOutput = WeakReference(value)
        }
    private var weakOutput: WeakReference<ProductMenuDialogContract.InteractorOutput>? = null
    /**
     * All three services share this one database instance.
     */
    private val database: AppDatabase = AppDatabase.getInstance(context)
    private val externalService = ExternalsServices(context, database)
    private val productService = ProductsServices(context, database)
    private val userServices = UserServices(context, database)

    override fun onDestroy() {
        output = null
    }

    override fun delete(message: DialogModel, codProduct: String, context: Context) {
        // When getUsersByCodProduct returns true, the passed DialogModel is changed in place to
        // carry the multi-user text.
        if(productService.getUsersByCodProduct(codProduct)) {
            val temp = context.getString(R.string.menu_product_delete_multi_message)
            message.message = temp
        }
        output?.onShowMessage(message)
    }

    override fun showProduct(codUser: String, codProduct: String) {
        // If getProductDb returns null, nothing is reported.
        productService.getProductDb(codUser, codProduct)?.let { output?.onShowProduct(it) }
    }

    override fun showMessage(context: Context, messageType: MessageType, lstUnits: Array<UnitModel>) {
        var message = MessageModel.getMessage(messageType, context)
        if(NetworkHelper.isOnline(context)) {
            val notDownloaded = lstUnits.filter { !it.isDownloaded }
            val sizes = notDownloaded.map { it.sizePackage }
            val sizePackages = sizes.sum()
            // Twice the pending size must be below free space. With 100 pending and 250 free,
            // space is -50 and the download prompt is shown. With 150 free, space is 50, and that
            // 50 goes into the not-enough-space text. A result of exactly 0 also counts as too
            // little space.
            val space = (sizePackages * 2) - SpaceAvailableHelper.getSpaceAvailable(context)
            if(space < 0) {
                // The pending items are split into non-BLOQUE and BLOQUE counts. These fill the
                // format string before the total size.
                val notDownloadedUnits = lstUnits.filter { !it.isDownloaded }.filter { it.tipoUnidad != TipoUnidad.BLOQUE }.size
                val notDownloadedBlocks = lstUnits.filter { !it.isDownloaded }.filter { it.tipoUnidad == TipoUnidad.BLOQUE }.size
                val temp = context.getString(R.string.menu_product_download_message)
                message.message = String.format(temp, notDownloadedUnits, notDownloadedBlocks, sizePackages)
            }
            else {
                // The caller's messageType is replaced here by NOT_AVAILABLE_SPACE.
                message = MessageModel.getMessage(MessageType.NOT_AVAILABLE_SPACE, context)
                val temp = context.getString(R.string.error_not_enough_space_subtitle)
                message.message = String.format(temp, space)
            }
        }
        else message = MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context)

        // Each call reports exactly one message: the prompt, not-enough-space, or the generic
        // no-connection message when offline.
        output?.onShowMessage(message)
    }

    /**
     * Uses the same free-space rule as showMessage, but the prompt carries only the total pending
     * size.
     */
    override fun showUnitMessage(context: Context, messageType: MessageType, lstUnits: Array<UnitModel>) {
        var message = MessageModel.getMessage(messageType, context)
        if(NetworkHelper.isOnline(context)) {
            val notDownloaded = lstUnits.filter { !it.isDownloaded }
            val sizePackages = notDownloaded.map { it.sizePackage }.sum()
            val space = (sizePackages * 2) - SpaceAvailableHelper.getSpaceAvailable(context)

            if(space < 0) {
                val temp = context.getString(R.string.menu_unit_download_message)
                message.message = String.format(temp,sizePackages)
            }
            else {
                message = MessageModel.getMessage(MessageType.NOT_AVAILABLE_SPACE, context)
                val temp = context.getString(R.string.error_not_enough_space_subtitle)
                message.message = String.format(temp, space)
            }
        }
        else message = MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context)

        output?.onShowMessage(message)
    }

    override fun getExternalUrl(codUser:String, idCurso: Int, codUnit: String, context: Context) {
        if(NetworkHelper.isOnline(context)) {
            val user = userServices.getUserByCodUser(codUser)
            // user.data!! throws when getUserByCodUser found no user.
            val url = externalService.getExternalUrl(user.data!!, TypesExternalsUrlEnum.VIEW_CONTENT, idCurso, codUnit, null)
            // An empty URL is dropped without showing any message.
            if(url.isNotEmpty())
                output?.onOpenUrl(url)
        }
        else {
            output?.onShowMessage(MessageModel.getMessage(MessageType.WITHOUT_CONEXION_GENERIC, context))
        }
    }
}
