package com.dratalor.aprendizaje.utils

import android.content.Context
import androidx.fragment.app.DialogFragment

/**
 * A dialog that reports to its host activity, kept as activityInstance while attached.
 */
abstract class BaseDialogFragment<T> : DialogFragment() {
    var activityInstance: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityInstance = activity as T?
    }

    override fun onDetach() {
        activityInstance = null
        super.onDetach()
    }
}
