/*
 * Implements DragCallback without overrides, so only its default members apply.
 */
package com.belvirix.flexcilnote

import app.billing2.DragCallback

class NestedNoOpUiListener : DragCallback
