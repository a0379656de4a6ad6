package com.dratalor.aprendizaje.modules.base

import java.lang.ref.WeakReference

abstract class BasePresenter<View> {

    /**
     * Held weakly so the presenter does not keep a finished view alive; view reads null once it is
     * collected.
     */
    private var weakView: WeakReference<View>? = null

    var view: View?
        get() = weakView?.get()
        set(view) {
            weakView = WeakReference(view)
            // A non-null view triggers onAttach and a null view triggers onDetach.
            if (view != null) {
                onAttach()
            } else {
                onDetach()
            }
        }

    open fun onCreate() {}
    open fun onAttach() {}
    open fun onResume() {}
    open fun onDetach() {}
    open fun onDestroy() {}

}
