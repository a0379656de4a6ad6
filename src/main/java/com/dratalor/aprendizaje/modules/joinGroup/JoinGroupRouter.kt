/*
 * Router for joining a group, adding nothing to what BaseRouter provides.
 */
package com.dratalor.aprendizaje.modules.joinGroup

import com.dratalor.aprendizaje.modules.base.BaseRouter

class JoinGroupRouter : BaseRouter(), JoinGroupContract.Wireframe {
}
