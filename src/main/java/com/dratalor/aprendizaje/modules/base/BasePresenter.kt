/*
 * Holds its view only through a weak reference, so the presenter does not keep a screen alive.
 * Assigning a non-null view calls onAttach and assigning null calls onDetach, and the other
 * lifecycle hooks are empty defaults.
 */
package com.dratalor.aprendizaje.modules.base

import java.lang.ref.WeakReference

abstract class BasePresenter<View> {

    private var weakView: WeakReference<View>? = null

    @get:JvmName("view") @set:JvmName("view")
    var view: View?
        get() = weakView?.get()
        set(view) {
            weakView = WeakReference(view)
            if (view != null) {
                onAttach()
            } else {
                onDetach()
            }
        }

    fun getView(): View? = view
    fun setView(view: View?) { this.view = view }

    open fun onCreate() {}
    open fun onAttach() {}
    open fun onResume() {}
    open fun onDetach() {}
    open fun onDestroy() {}

}
