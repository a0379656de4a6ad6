/*
 * Binds a list of UserViewModel items to rows inflated from row_user_layout. Each ViewHolder gets
 * the presenter so that row actions go straight to it. The adapter keeps its own copy of the list.
 * Neither updateData nor showDeleteButtons notifies the RecyclerView, so callers must call
 * notifyDataSetChanged afterwards. Delete mode is stored as a flag on each item, not in the
 * adapter.
 */
package com.dratalor.aprendizaje.modules.usersCollection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratalor.aprendizaje.R
import com.dratalor.aprendizaje.modules.productCollection.viewModels.UserViewModel

class UsersCollectionAdapter(private val context : Context, private val presenter: UsersCollectionPresenter) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Null until the first updateData; getItemCount reports 0 while it is null.
     */
    private var users: ArrayList<UserViewModel>? = null

    /*********************************************************************************************
     * Interface Adapter Methods
     *********************************************************************************************/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_user_layout, parent, false)
        view.layoutParams = view.layoutParams
        return ViewHolder(view, presenter)
    }

    override fun getItemCount(): Int {
        return if (users == null) 0 else users!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users?.get(position)
        // The same role label is read for every row and passed to the holder together with the
        // user.
        val role = holder.itemView.context.getString(R.string.user_collection_profesor)
        holder.updateUser(user!!, role)
    }

    /*********************************************************************************************
     * Interface Methods
     *********************************************************************************************/

    fun updateData (users: List<UserViewModel>?) {
        // Copies into a new ArrayList so later changes to the caller's list do not alter the rows;
        // null clears the data.
        this.users = users?.let { ArrayList(it) }
    }

    /**
     * Changes the current items in place; a later updateData brings new items that carry their own
     * flag values.
     */
    fun showDeleteButtons(show: Boolean) {
        users!!.forEach {
            it.deleteMode = show
        }
    }
}
