/*
 * EditCallback that acts only on reset, refreshing the side menu's recent and favorite lists when
 * the menu and each layout exist; cancel and confirm do nothing.
 */
package com.belvirix.flexcilnote

import app.popup.EditCallback

class SideMenuListener(private val activity: MainActivity) : EditCallback {
    override fun onCancel() {}
    override fun onConfirm() {}
    override fun onReset() {
        activity.sideMenu?.let { sideMenu ->
            sideMenu.recentListLayout?.refresh()
            sideMenu.favoriteListLayout?.refresh()
        }
    }
}
