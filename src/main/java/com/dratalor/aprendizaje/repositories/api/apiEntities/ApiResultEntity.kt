/*
 * Generic mutable holder for a response code, plus optional typed result data and an optional
 * error.
 */
package com.dratalor.aprendizaje.repositories.api.apiEntities

class ApiResultEntity<T> {
    var responseCode: Int = 0
    var resultData: T? = null
    var errorData: Error? = null
}
