/*
 * Feeds a RecyclerView from a list of SyncItem rows, turning each row's SyncItemType into one of
 * four view types that pick a layout and holder. The list starts null, which shows zero rows,
 * until updateData installs a private copy. updateItem and removeItem then edit that copy in
 * place. removeItem also drops a title left with no rows under it and tells the presenter when the
 * list empties.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.utils.AppExecutor

class SynchronizationCollectionAdapter(private val context: Context, private val presenter: SynchronizationCollectionPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

   /**
    * Null until updateData runs; getItemCount treats null as empty, but the other methods
    * dereference it directly.
    */
   private var  listItemSync: ArrayList<SyncItem>? = null
   private var HEADER = 0
   private val TITLE = 1
   private val ACTIVITY = 2
   private val PACKAGE = 3

    /**
     * One executor instance is shared by every package row holder.
     */
    private val appExecutor = AppExecutor()

    override fun getItemViewType(position: Int): Int {
        val item = listItemSync!![position]
        return when (item.itemType) {
            SyncItemType.HEADER -> { HEADER }
            SyncItemType.TITLE -> { TITLE }
            SyncItemType.ACTIVITY -> { ACTIVITY }
            SyncItemType.PACKAGE -> { PACKAGE }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        if (viewType == HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_sync_header, parent, false)
            viewHolder = ViewHolderHeader(context,view, presenter, listItemSync)
        } else if (viewType == TITLE) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_sync_title, parent, false)
            viewHolder = ViewHolderTitle(context,view)
        } else if (viewType == ACTIVITY) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_sync_activity, parent, false)
            viewHolder = ViewHolderActivity(context,view, presenter)
        } else if (viewType == PACKAGE) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_sync_package, parent, false)
            viewHolder = ViewHolderPackage(context, appExecutor, view, presenter)
        }
        else {
            val view = LayoutInflater.from(context).inflate(R.layout.row_sync_activity, parent, false)
        }
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        return if (listItemSync != null) listItemSync !!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val syncItem = listItemSync!![position]
        val viewType = holder.itemViewType
        // Header rows get no per-position binding.
        if (viewType == HEADER) { }
        else if (viewType == TITLE) {
            if (holder is ViewHolderTitle) {
                holder.updateTitle(syncItem)
            }
        }
        else if (viewType == ACTIVITY) {
            if (holder is ViewHolderActivity) {
                holder.updateActivity(syncItem)
            }
        }
        else if (viewType == PACKAGE) {
            if (holder is ViewHolderPackage) {
                holder.updatePackage(syncItem)
            }
        }
    }

   /**
    * Matches by data-class equality, so a copy with identical fields is found; yields -1 when
    * nothing matches, including for a null argument.
    */
   fun getPosition(syncItem: SyncItem?): Int {
        return listItemSync !!.indexOf(listItemSync!!.find { it == syncItem })
    }

    /**
     * Always installs a fresh copy, empty for null input, so later edits never touch the caller's
     * list; no notify call is made here.
     */
    fun updateData(listItemSync: List<SyncItem> ?) {
        this.listItemSync = ArrayList<SyncItem>()
        if (listItemSync != null) {
            this.listItemSync = ArrayList<SyncItem>(listItemSync)
        }
    }

    /**
     * A null or unknown item gives -1, so the !! below is reached only for a matched non-null
     * item; returns -1 when nothing was replaced.
     */
    fun updateItem(syncItem: SyncItem?): Int {
        val position = getPosition(syncItem)
        if (position >= 0) {
            this.listItemSync !![position] = syncItem!!
        }
        return position
    }

    /**
     * With rows [HEADER, TITLE, A, TITLE, B], removing 4 removes the TITLE at 3 and B and notifies
     * the range from 3 of length 2; removing 2 finds a TITLE on both sides and removes rows 1 and
     * 2; a row with a non-title neighbour is removed alone.
     */
    fun removeItem(position: Int) {
       try {
           if (listItemSync!!.size > 3 && position < listItemSync!!.size) {
               // When the item is the last one under its title, the title is removed with it
               if ((listItemSync!!.size == position + 1  && listItemSync!![position - 1].itemType == SyncItemType.TITLE) ||
                   (listItemSync!!.size != position + 1 && listItemSync!![position - 1].itemType == SyncItemType.TITLE
                           && listItemSync!![position + 1].itemType == SyncItemType.TITLE)) {
                   // Both removals use position - 1 because the first shifts the row onto that
                   // index.
                   listItemSync!!.removeAt(position - 1)
                   listItemSync!!.removeAt(position - 1)
                   notifyItemRangeRemoved(position - 1, 2)
               } else {
                   listItemSync!!.removeAt(position)
                   notifyItemRemoved(position)
               }
           } else {
               // With three rows or fewer, e.g. [HEADER, TITLE, A] at position 2, the row and its
               // title go, leaving the header, and the presenter is told instead of the
               // RecyclerView.
               listItemSync!!.removeAt(position - 1)
               listItemSync!!.removeAt(position - 1)
               presenter.onEmptyList()
           }
       } catch (e: IndexOutOfBoundsException){};
    }
}
