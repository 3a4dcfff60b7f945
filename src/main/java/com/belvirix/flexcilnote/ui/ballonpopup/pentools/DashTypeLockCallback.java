/*
 * Empty DragCallback implementation that declares no members of its own.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.pentools;

import app.billing2.DragCallback;

public final class DashTypeLockCallback implements DragCallback {
}
