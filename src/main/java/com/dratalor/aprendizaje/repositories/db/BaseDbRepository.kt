/*
 * Base for database repositories whose companion runs a block on the Default dispatcher.
 */
package com.dratalor.aprendizaje.repositories.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class BaseDbRepository {
    companion object{
        fun executeQuery(block: () -> Unit){
            // runBlocking holds the calling thread until block finishes, so results are ready on
            // return, and exceptions reach the caller.
            runBlocking {
                withContext(Dispatchers.Default){
                    block()
                }
            }
        }
    }
}
