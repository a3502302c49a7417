/*
 * Wraps a ViewHost so ad code can show a view under a type label and reach its activity.
 */
package com.android.vinterface.util.ad

import android.app.Activity
import android.view.View
import app.ads.manager.ViewHost

class ADContainer(var container: ViewHost) {
    fun addADView(view: View, type: String) {
        container.showView(view, type)
    }

    val activity: Activity
        get() = container.activity
}
