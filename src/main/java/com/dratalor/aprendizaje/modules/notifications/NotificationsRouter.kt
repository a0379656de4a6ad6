/*
 * Empty router that joins the shared BaseRouter behaviour, including openUrl, to the notification
 * wireframe role.
 */
package com.dratalor.aprendizaje.modules.notifications

import com.dratalor.aprendizaje.modules.base.BaseRouter

class NotificationsRouter : BaseRouter(), NotificationContract.Wireframe
