/*
 * Feeds a RecyclerView of units from its own lstUnitsItem list rather than from the list that
 * ListAdapter manages. updateData replaces that list, getItemViewType reads each item's type, and
 * onCreateViewHolder maps the type to a header, general or separator row. For general units,
 * onBindViewHolder loads a thumbnail from app-private storage with Glide and then hands the unit
 * to its holder. onViewRecycled detaches the holder from the presenter's package observers.
 * updateState posts to the main thread, resets statuses, applies the given id and status pairs,
 * and then redraws every row.
 */
package com.dratalor.aprendizaje.modules.unitCollection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dratalor.aprendizaje.AppConfig
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.model.TipoUnidad
import com.dratalor.aprendizaje.model.UnitItem
import com.dratalor.aprendizaje.model.UnitModel
import com.dratalor.aprendizaje.model.UpdateState
import com.dratalor.aprendizaje.services.PackageObserver
import com.dratalor.aprendizaje.utils.AppExecutor
import java.io.File

/**
 * Adaptador de la lista de unidades. Contiene varios diseños y permite actualizar
 * el estado de las unidades.
 */
class UnitCollectionAdapter(
    private val context: Context,
    private val presenter: UnitCollectionPresenter,
    private val hasGroup : Boolean
) : ListAdapter<UnitModel, RecyclerView.ViewHolder>(ListItemCallback()) {

    /**
     * Backing list for the item count, the view types and binding. updateData swaps in a copy,
     * while updateState changes the status of the UnitItem objects inside it.
     */
    private var lstUnitsItem: List<UnitItem> = ArrayList()
    /**
     * A single executor, shared with the general and separator holders and used by updateState to
     * reach the main thread.
     */
    private val appExecutor = AppExecutor()

    override fun getItemViewType(position: Int): Int {
        // The view type is the item's own type field, which onCreateViewHolder compares with the
        // UnitViewType ordinals.
        return lstUnitsItem[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        // Any type that matches neither the HEADER ordinal nor the GENERAL ordinal falls through
        // to the separator layout.
        if (viewType == UnitViewType.HEADER.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_unit_title, parent, false)
            viewHolder = UnitViewHolderHeader(context, view, presenter, hasGroup)
        } else if (viewType == UnitViewType.GENERAL.ordinal) { //general
            val view = LayoutInflater.from(context).inflate(R.layout.row_unit_layout, parent, false)
            viewHolder = ViewHolder(context, view, presenter, appExecutor)
        } else { //separador
            val view = LayoutInflater.from(context).inflate(R.layout.row_unit_separador_layout, parent, false)
            viewHolder = SeparadorViewHolder(context, view, presenter, appExecutor)
        }

        return viewHolder

    }

    override fun getItemCount(): Int {
        return lstUnitsItem.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Holders that aren't UnitViewHolder get no binding here.
        if (holder is UnitViewHolder) {
            //miniatura tipo General
            val item = lstUnitsItem[position]

            // Thumbnail path under filesDir. For example, codProducto P1 and miniatura a.png make
            // the path end in /P1/a.png. A null unit puts the text null into the path.
            val path = "file:///" + context.filesDir.path +
                    File.separator + AppConfig.pathLocalProducts +
                    File.separator + item.unit?.codProducto + File.separator + item.unit?.miniatura
            if (item.unit?.tipoUnidad == TipoUnidad.GENERAL && path.length > 0) {
                // This cast assumes that a GENERAL unit sits in the general row holder that
                // onCreateViewHolder creates for that view type.
                val generalHolder = holder as ViewHolder
                Glide.with(context).load(path)
                    .error(android.R.drawable.stat_notify_error)
                    .centerCrop()
                    .apply(RequestOptions().placeholder(R.color.blue_unit_download))
                    .into(generalHolder.unitImageView)
            }
            val unitHolder = holder as UnitViewHolder
            // Throws if the item has no unit.
            unitHolder.onBindView(item.unit!!)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is UnitViewHolder) {
            val model = (holder as UnitViewHolder).unit
            model?.let {
                // Passes the holder, as a PackageObserver, to the presenter for removal under its
                // unit's id. The cast throws if the holder doesn't implement PackageObserver.
                presenter.onRemoveObserver(it.id, holder as PackageObserver)
            }
        }

    }

    fun updateState(list: List<Pair<String, String>>) {
        // All the work runs on the main thread, so the list changes and the notify call happen on
        // the thread where the RecyclerView reads the list.
        appExecutor.mainThread().execute {

            // Collects the items whose type isn't 0 and resets their status to NONE. The new list
            // holds the same objects, so the reset also lands in lstUnitsItem.
            ArrayList<UnitItem>().apply {
                lstUnitsItem.forEach { item ->
                    if (item.type != 0) {
                        add(item)
                    }
                }
            }.forEach { unit -> unit.unit?.statusUnit = UpdateState.NONE.status }

            // Each pair is read as unit id, then status, and ids that aren't in the list are
            // skipped. For example, ("U3", s) sets s on the first item whose idUnidad is U3.
            list.forEach { pair ->
                val index = getPosition(pair.first)
                if (index != -1) {
                    lstUnitsItem[index].unit?.statusUnit = pair.second
                }
            }
            // Redraws every row, because any status may have changed.
            notifyDataSetChanged()
        }
    }

    private fun getPosition(idUnidad: String): Int {
        // Gives the index of the first item with that idUnidad, or -1 when no item matches.
        val unit = lstUnitsItem.find { x -> x.unit?.idUnidad == idUnidad }
        return lstUnitsItem.indexOf(unit)
    }

    fun updateData(units: List<UnitItem>?) {
        // Stores a copy, so later changes to the caller's list don't reach the adapter, and null
        // yields an empty list. This method makes no notify call.
        if (units != null)
            this.lstUnitsItem = ArrayList(units)
        else this.lstUnitsItem = ArrayList()
    }

    /**
     * Clase necesaria para determinar cuándo un contenido ha sido cambiado y/o modificado
     */
    class ListItemCallback : DiffUtil.ItemCallback<UnitModel>() {
        override fun areItemsTheSame(oldItem: UnitModel, newItem: UnitModel): Boolean {
            // Items count as the same only when they are equal.
            return oldItem == newItem
        }
        override fun areContentsTheSame(oldItem: UnitModel, newItem: UnitModel): Boolean {
            // Contents are compared by titulo alone, so changes to other fields don't count as
            // changed content.
            return oldItem.titulo == newItem.titulo
        }
    }

}
