/*
 * Empty DragCallback that deleteCurrentPen passes to the store upsell dialog.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.pentools;

import app.billing2.DragCallback;

public final class DeletePenCallback implements DragCallback {
}
