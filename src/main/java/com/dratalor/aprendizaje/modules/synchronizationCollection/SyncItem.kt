/*
 * Holds one row of the synchronization list; itemType picks its layout in the adapter, and name
 * and both models may be null.
 */
package com.dratalor.aprendizaje.modules.synchronizationCollection

import com.dratalor.aprendizaje.model.ActivityStatePieceModel
import com.dratalor.aprendizaje.model.UnitModel

data class SyncItem (val title:String, val name:String?, val unitModel: UnitModel?,
                     val activityStatePieceModel: ActivityStatePieceModel?, val itemType: SyncItemType)
