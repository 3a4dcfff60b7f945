/*
 * Implements DragCallback with an empty body, relying only on the interface.
 */
package com.belvirix.flexcilnote.activities

import app.billing2.DragCallback

class SilentDragCallback: DragCallback
