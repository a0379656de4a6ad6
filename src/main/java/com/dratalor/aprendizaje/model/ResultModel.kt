package com.dratalor.aprendizaje.model

/**
 * Both fields start null, and nothing here stops data and error from being set together.
 */
class ResultModel<T, S> {
    var data: T? = null
    var error: S? = null
}
