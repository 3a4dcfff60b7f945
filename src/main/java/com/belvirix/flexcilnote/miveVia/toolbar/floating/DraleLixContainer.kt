/*
 * Implements a draggable floating toolbar that can fold by rotating itself 90 degrees, and that
 * grows or shrinks its pen and subtool sections with width animations. onFinishInflate looks up
 * the child views, wires their listeners and registers with PenManager. Touches arrive through the
 * StrokeListener callbacks: onStrokePoint records the down point, onStrokeMove clamps the view's x
 * and y to the offset bounds, and onStrokeSegment ends the gesture and may treat it as a tap.
 * toggleFolded and the three inner animator listeners share the folded and animating flags, which
 * block a new fold and tap detection. Drag events from the pen list go on to
 * brivaTecDraggingListener, with their points transposed while folded.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.floating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.analytics.CacheUtils
import app.constants.LayoutMetrics
import app.copyright.PenType
import app.drawing2.PenManager
import app.brivatec.DragStartEvent
import app.writing.PenMode
import app.brivatec.BrivaTecDraggingListener
import app.settings.AppSettings
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.FloatingPenButtonListView
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView
import dralelix.DraleLixActionListener
import dralelix.DraleLixCallback
import dralelix.DraleLixClickListener
import dralelix.DraleLixPanelListener
import dralelix.DraleLixResetListener
import dralelix.DraleLixToggleListener
import gesture.StrokeListener

class DraleLixContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), StrokeListener {

    /**
     * Arrow overlay that fades in when a drag passes the move slop and fades out to INVISIBLE when
     * the gesture ends. Its visibility also acts as a flag: onStrokeMove sets hasMoved only while
     * it is not VISIBLE.
     */
    @JvmField var arrowsLayout: FrameLayout? = null

    /**
     * Width is animated between 0 and getBrivatecWidth() by updatePenSubtoolLayouts; applyRotation
     * mirrors it on the X axis while folded.
     */
    @JvmField var brivatecLayout: LinearLayout? = null
    /**
     * Its drag callbacks are wrapped in onFinishInflate so that points are re-mapped while folded;
     * its getRequiredWidth feeds getBrivatecWidth.
     */
    @JvmField var penButtonList: FloatingPenButtonListView? = null
    @JvmField var penSubtoolLayout: LinearLayout? = null
    var penSubtool2Layout: LinearLayout? = null

    /**
     * Its position and padding set the drag bounds in getMinXOffset, getMinYOffset and
     * getMaxYOffset; when it is null, those treat the padding as zero.
     */
    @JvmField var innerContainer: LinearLayout? = null

    @JvmField var modeButtonIcon: ImageView? = null
    @JvmField var addPenButton: ImageButton? = null
    @JvmField var eraserLayout: LinearLayout? = null
    @JvmField var eraserMoreView: View? = null
    @JvmField var triangleButton: ImageButton? = null
    @JvmField var lasoButton: ImageButton? = null
    @JvmField var laserButton: ImageButton? = null
    @JvmField var textButton: ImageButton? = null
    @JvmField var imageButton: ImageButton? = null
    @JvmField var rotateButton: ImageButton? = null

    @JvmField var textContainer: ViewGroup? = null
    @JvmField var imageContainer: ViewGroup? = null
    @JvmField var lasoContainer: ViewGroup? = null
    @JvmField var laserContainer: ViewGroup? = null

    /**
     * All six lock overlays are shown or hidden together by updateLockVisibility; only addPenLock
     * and triangleLock take part in the fold rotation.
     */
    @JvmField var addPenLock: View? = null
    @JvmField var triangleLock: View? = null
    @JvmField var textLock: View? = null
    @JvmField var imageLock: View? = null
    @JvmField var lasoLock: View? = null
    @JvmField var laserLock: View? = null

    /**
     * True while the toolbar is rotated 90 degrees. toggleFolded flips it first; applyRotation,
     * updateIconPositions, slideLockView and the drag adapters then read it, and it is saved
     * through setVerticalPenTools.
     */
    var folded = false
    /**
     * Set true by every update frame of a fold or width animation and set false on end or cancel.
     * While it is true, toggleFolded returns at once and a released touch is not checked for a
     * tap.
     */
    var animating = false

    /**
     * Each animator is replaced by a new instance whenever its animation starts, so each field
     * holds only the latest one; it stays unset until that first start.
     */
    lateinit var foldingAnimator: ValueAnimator
    lateinit var widthAnimator: ValueAnimator
    lateinit var brivatecWidthAnimator : ValueAnimator
    lateinit var subtoolAnimator : ValueAnimator
    lateinit var subtool2Animator : ValueAnimator

    /**
     * The view's x and y, captured on the first move or release of a gesture. Finger deltas are
     * added to it, and it is cleared when the gesture ends.
     */
    @JvmField var startPosition: PointF? = null
    /**
     * Set by onStrokePoint and dereferenced with !! by the move and release handlers, so a point
     * callback must come before them; it is cleared on release.
     */
    @JvmField var touchDownPoint: PointF? = null

    /**
     * onStrokeMove drops up to moveSlopCountLimit early events whose displacement is under the
     * move slop on at least one axis. After that many, even small moves reposition the toolbar.
     */
    var moveCount = 0
    val moveSlopCountLimit = 20
    /**
     * Becomes true once a move exceeds the move slop while the arrows are hidden. It then turns
     * off the early-move filter and the tap check for the rest of the gesture; onStrokePoint
     * resets it.
     */
    var hasMoved = false

    /**
     * Top limit for dragging, read by getMinYOffset; it stays 0 unless assigned from outside.
     */
    var toolbarAreaHeight = 0f

    /**
     * Tool type from the most recent onStrokePoint, returned by getTouchStartToolType.
     */
    private var touchStartToolType = 0

    /**
     * Receives the drag, move, open, close and drag-start callbacks. If onFloatingDrag returns
     * true, it claims the release and the tap check is skipped.
     */
    @JvmField var floatingToolbarListener : DraleLixCallback? = null

    /**
     * Receives the pen list's drag events after the fold transform is applied.
     */
    @JvmField var brivaTecDraggingListener: BrivaTecDraggingListener? = null

    companion object {
        /**
         * Passed as the int argument to the click listeners created in onFinishInflate, alongside
         * the literal 1.
         */
        const val DEFAULT_STATE = 0

        /**
         * Reflects a point across the diagonal through the top-left corner of the view's global
         * visible rect. x comes from a -90 degree rotation about that corner and y from a +90
         * degree one. Example: corner (100, 200) and point (130, 210); -90 maps the point to (110,
         * 170) and +90 maps it to (90, 230), so the result is (110, 230). In effect the point's x
         * and y offsets from the corner swap.
         */
        fun rotatePointForView(container: DraleLixContainer, view: FloatingPenButtonListView, point: PointF): PointF {

            val ps = Rect()

            view.getGlobalVisibleRect(ps)

            val matrix = Matrix()
            val m2 = Matrix()

            matrix.setRotate(-90f, ps.left.toFloat(), ps.top.toFloat())
            m2.setRotate(90f, ps.left.toFloat(), ps.top.toFloat())

            val ptRotate = RectF(point.x, point.y, point.x, point.y)
            val ptRotate2 = RectF(point.x, point.y, point.x, point.y)

            m2.mapRect(ptRotate)
            matrix.mapRect(ptRotate2)

            return PointF(ptRotate2.left, ptRotate.top)
        }
    }

    /**
     * Lets x go left of zero by the inner container's x plus its left padding. Example:
     * container.x 8 and paddingLeft 12 give -20. Returns 0 when innerContainer is null.
     */
    fun getMinXOffset(): Float {
        val container = innerContainer
        var offset = 0f
        if (container != null) {
            val left = -container.x
            offset = left
            offset -= container.paddingLeft
        }
        return offset
    }

    /**
     * Screen width minus the view's height, plus a 16dp margin. Example: a 1080 px screen, height
     * 200 and density 2 give 1080 − (200 − 32) = 912.
     */
    fun getMaxXOffset() : Float {
        val offset = height.toFloat()
        val margin = 16 * LayoutMetrics.density
        val width = LayoutMetrics.screenSize.width - (offset - margin)
        return width
    }

    /**
     * toolbarAreaHeight minus the inner container's y and top padding. Example: 100 − (4 + 10) =
     * 86.
     */
    fun getMinYOffset(): Float {
        val offset = toolbarAreaHeight
        val container = innerContainer
        var containerPadding = 0f
        if (container != null) {
            containerPadding = container.y + container.paddingTop
        }
        return offset - containerPadding
    }

    /**
     * Screen height minus twice the inner container's bottom padding, and minus the status and
     * navigation bar heights when the settings show them. Example with both bars shown: 2000 − 16
     * − 50 − 90 = 1844.
     */
    fun getMaxYOffset(): Float {
        val container = innerContainer
        var offset = (container?.paddingBottom?.toFloat() ?: 0.0f) * 2f
        val settings = AppSettings.viewSettings

        if (settings.isShowStatusBar()) {
            offset += LayoutMetrics.statusBarHeight
        }
        if (settings.isShowNavigationBar()) {
            offset += LayoutMetrics.navigationBarHeight
        }
        val screenHeight = LayoutMetrics.screenSize.height
        return (screenHeight - offset)
    }

    /**
     * Pivot at 37.5dp on both axes of the view's own coordinates, e.g. (75, 75) px at density 2.
     * Both the immediate and the animated fold rotate about it.
     */
    fun getRotatePivotPointF(): PointF {
        val context = context
        val applyDimension = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            37.5f, context.resources.displayMetrics)

        return  PointF(applyDimension, applyDimension)
    }

    /**
     * A 5dp threshold, used by onStrokeMove both for the early-move filter and for the
     * hasMoved/arrows trigger.
     */
    private fun getMovedSlopAmount(): Float {
        return 5.0f * LayoutMetrics.density
    }

    /**
     * A 9dp tolerance per axis, checked on release to decide whether the touch was a tap.
     */
    private fun getButtonTapSlop(): Float {
        return 9.0f * LayoutMetrics.density
    }



    /**
     * The same duration applies to both fold phases: the width change, then the width restore.
     */
    fun getFoldingAnimationDuration(): Long {
        return if (AppSettings.isGestureMode()) 300L else 400L
    }



    /**
     * updatePenButtons receives true in portrait. The non-animated subtool pass runs afterwards so
     * that getBrivatecWidth reads the list's updated required width.
     */
    fun refreshPenButtons() {
        val list = penButtonList
        if (list != null) {
            list.updatePenButtons(!LayoutMetrics.isLandscape())
        }
        updatePenSubtoolLayouts(false)
    }

    /**
     * Rotation target is 90 when folding and 0 when unfolding. With animate, the container's width
     * first animates to cFoldingWidth; FoldingAnimatorListener applies the rotation when that
     * ends, then animates back to the pre-fold width. Without animate, pivot, rotation and the
     * child counter-rotation are set at once. In both cases the vertical-tools setting is saved
     * immediately, before any animation finishes.
     */
    fun toggleFolded(animate: Boolean) {
        if (animating) return

        val endRotation = if (folded) 0.0f else 90.0f

        val pivot = getRotatePivotPointF()

        // Flipped at once, even when animating, so the rotation applied when the folding animation
        // ends already sees the new folded state; the fold without animation below reads it too.
        folded = !folded

        if (animate) {
            // startWidth is handed to the listener as the width to restore after rotating, not as
            // the end value of this animation.
            val startWidth = width

            val endWidth = LayoutMetrics.cFoldingWidth.toInt()


            foldingAnimator = ValueAnimator.ofInt(startWidth, endWidth)

            val listener = FoldingAnimatorListener(pivot.x, pivot.y, endRotation, startWidth)


            foldingAnimator.run {
                interpolator = DecelerateInterpolator()
                duration = getFoldingAnimationDuration()
                addUpdateListener(listener)
                addListener(listener)
                start()
            }
        } else {
            pivotX = pivot.x
            pivotY = pivot.y
            rotation = endRotation
            // Children get the opposite angle, so a 90 degree container turn and a -90 degree
            // child turn leave the icons at their screen orientation.
            applyRotation(-endRotation)
        }

        val foldedState = folded
        AppSettings.uiSettings.setVerticalPenTools(foldedState)
    }

    /**
     * Called with the negated container rotation, 0 or -90, and treats any non-zero value as
     * folded. In that case rotationX 180 flips the pen list text, pen collection, eraser, triangle
     * and add-pen lock, and the triangle lock gets 25dp left and 10dp top padding. The rotate
     * button's icon follows folded, not the argument.
     */
    fun applyRotation(rotation: Float) {
        modeButtonIcon?.rotation = rotation
        addPenButton?.rotation = rotation
        textContainer?.rotation = rotation
        imageContainer?.rotation = rotation
        lasoContainer?.rotation = rotation
        laserContainer?.rotation = rotation
        rotateButton?.rotation = rotation

        val rotateBtn = rotateButton

        if (rotateBtn != null) {
            if (folded) {
                rotateBtn.setImageResource(R.drawable.ic_floating_rotation_v)
            } else {
                rotateBtn.setImageResource(R.drawable.ic_floating_rotation)
            }
        }

        val rotationX = if (rotation == 0.0f) 0f else 180f
        penButtonList?.setTextFlipDegree(rotationX)

        brivatecLayout?.rotationX = rotationX
        addPenLock?.rotation = rotation
        addPenLock?.rotationX = rotationX
        eraserLayout?.rotationX = rotationX
        triangleButton?.rotationX = rotationX

        val paddingLeft = if (rotation == 0.0f) 0 else (25 * LayoutMetrics.density).toInt()
        val paddingTop = if (rotation == 0.0f) 0 else (10 * LayoutMetrics.density).toInt()

        triangleLock?.rotation = rotation
        triangleLock?.setPadding(paddingLeft, paddingTop, 0, 0)

        updateIconPositions()
    }

    /**
     * Two y values swap with folded. Unfolded, "off" is -cSpacingLarge and "on" is 0; folded, they
     * are reversed. The eraser sits at "on" and shows its more indicator only while the eraser is
     * active. The triangle sits at "on" only in drawing mode with modeLocked. Example, unfolded
     * with cSpacingLarge 12: an active eraser is at y 0 and an inactive one at -12.
     */
    fun updateIconPositions() {
        val initialY = if (folded) 0.0f else -LayoutMetrics.cSpacingLarge
        val targetY = if (folded) -LayoutMetrics.cSpacingLarge else 0.0f

        if (PenManager.isEraserActive()) {
            eraserLayout?.y = targetY
            eraserMoreView?.visibility = VISIBLE
        } else {
            eraserLayout?.y = initialY
            eraserMoreView?.visibility = GONE
        }

        triangleButton?.y = if (PenManager.isDrawingMode() && PenManager.modeLocked) targetY else initialY
    }

    /**
     * Visibility is all-or-nothing on CacheUtils.enabled; the pen list is refreshed afterwards in
     * both cases.
     */
    fun updateLockVisibility() {
        if (CacheUtils.enabled) {
            addPenLock?.visibility = VISIBLE
            triangleLock?.visibility = VISIBLE
            textLock?.visibility = VISIBLE
            imageLock?.visibility = VISIBLE
            lasoLock?.visibility = VISIBLE
            laserLock?.visibility = VISIBLE
        } else {
            addPenLock?.visibility = GONE
            triangleLock?.visibility = GONE
            textLock?.visibility = GONE
            imageLock?.visibility = GONE
            lasoLock?.visibility = GONE
            laserLock?.visibility = GONE
        }

        penButtonList?.refreshList()
    }

    /**
     * Picks the same folded-dependent value as updateIconPositions, the "on" value when isRefresh
     * and the "off" value otherwise, and animates translationY to it over 200 ms. Nothing runs for
     * a null view or when the view's y already equals that value.
     */
    fun slideLockView(view: View?, isRefresh: Boolean) {
        if (view == null) return

        val initialY = if (folded) 0.0f else -LayoutMetrics.cSpacingLarge
        val targetY = if (folded) -LayoutMetrics.cSpacingLarge else 0.0f
        val finalTranslationY = if (isRefresh) targetY else initialY

        if (view.y != finalTranslationY) {
            val animator = ObjectAnimator.ofFloat(view, "translationY", finalTranslationY)
            animator.duration = 200
            animator.start()
        }
    }

    /**
     * Returns null only when addPenButton is null. A rect is still returned if
     * getGlobalVisibleRect reports the button as not visible.
     */
    fun getAddPenButtonGlobalRect(): Rect? {
        val rect = Rect()
        addPenButton?.getGlobalVisibleRect(rect) ?: return null
        return rect
    }

    /**
     * The list's required width, or the pencollection_size dimen when the list is missing, plus
     * the pencollectionex_size dimen. Example: 240 + 48 gives 288.
     */
    private fun getBrivatecWidth(): Int {
        val listView = penButtonList
        val penListWidth = listView?.getRequiredWidth()
            ?: resources.getDimension(R.dimen.floatingtoolbar_pencollection_size).toInt()

        return (resources.getDimension(R.dimen.floatingtoolbar_pencollectionex_size) + penListWidth).toInt()
    }

    /**
     * Also sets the mode icon and, in compact layouts, shows the laser tools only in gesture or
     * reading mode. Nothing past those two steps runs unless both brivatecLayout and
     * penSubtoolLayout exist. With isRefresh, gesture or reading mode collapses the pen collection
     * and subtool to 0 and hides them at the end. Any other mode sets them to width 0, makes them
     * visible and grows them to full width. Without isRefresh, widths and visibility are set
     * directly.
     */
    fun updatePenSubtoolLayouts(isRefresh: Boolean) {
        if (AppSettings.isGestureMode()) {
            modeButtonIcon?.setImageResource(R.drawable.ic_floatingtb_gesturemode)
        } else {
            modeButtonIcon?.setImageResource(R.drawable.ic_floatingtb_penmode)
        }

        if (LayoutMetrics.isCompactLayout()) {
            laserContainer?.visibility = if (AppSettings.isGestureMode() || (AppSettings.uiSettings.getMode() == PenMode.READING)) VISIBLE else GONE
        } else {
            laserContainer?.visibility = VISIBLE
        }

        val targetBrivatecLayout = brivatecLayout
        val targetSubTool = penSubtoolLayout

        if (targetBrivatecLayout != null && targetSubTool != null) {
            val brivatecWidth = getBrivatecWidth()

            val subTool2Width = resources.getDimensionPixelSize(R.dimen.floatingtoolbar_pensubtool2layout_size)

            val openAnim = isRefresh
            if (openAnim) {
                if (AppSettings.isGestureMode() || (AppSettings.uiSettings.getMode() == PenMode.READING)) {
                    brivatecWidthAnimator = ValueAnimator.ofInt(brivatecWidth, 0)
                    val widthAnimatorListener = WidthAnimatorListener(targetBrivatecLayout, brivatecWidth, true, false)
                    brivatecWidthAnimator.apply {
                        interpolator = DecelerateInterpolator()
                        duration = 300
                        addUpdateListener(widthAnimatorListener)
                        addListener(widthAnimatorListener)
                        start()
                    }

                    val subToolWidth = resources.getDimensionPixelSize(R.dimen.floatingtoolbar_pensubtoollayout_size)
                    subtoolAnimator = ValueAnimator.ofInt(subToolWidth, 0)
                    val subToolAnimatorListener = WidthAnimatorListener(targetSubTool, subToolWidth, true, false)
                    subtoolAnimator.apply {
                        interpolator = DecelerateInterpolator()
                        duration = 300
                        addUpdateListener(subToolAnimatorListener)
                        addListener(subToolAnimatorListener)
                        start()
                    }
                } else {
                    // Width is zeroed before the layout becomes VISIBLE, so the expansion starts
                    // at 0 rather than at the previous width.
                    targetBrivatecLayout.layoutParams?.width = 0
                    targetBrivatecLayout.visibility = VISIBLE
                    brivatecWidthAnimator = ValueAnimator.ofInt(0, brivatecWidth)
                    val widthAnimatorListener = WidthAnimatorListener(targetBrivatecLayout, 0, collapsing = false,
                        wrapContentOnEnd = false)
                    brivatecWidthAnimator.apply {
                        interpolator = DecelerateInterpolator()
                        duration = 300
                        addUpdateListener(widthAnimatorListener)
                        addListener(widthAnimatorListener)
                        start()
                    }

                    targetSubTool.layoutParams?.width = 0
                    targetSubTool.visibility = VISIBLE
                    val subToolWidth = resources.getDimensionPixelSize(R.dimen.floatingtoolbar_pensubtoollayout_size)
                    subtoolAnimator = ValueAnimator.ofInt(0, subToolWidth)
                    val subToolAnimatorListener = WidthAnimatorListener(targetSubTool, 0, collapsing = false, wrapContentOnEnd = false)
                    subtoolAnimator.apply {
                        interpolator = DecelerateInterpolator()
                        duration = 300
                        addUpdateListener(subToolAnimatorListener)
                        addListener(subToolAnimatorListener)
                        start()
                    }
                }

                // Subtool2 targets 0 in reading mode and full width otherwise. Outside reading
                // mode it starts from its current laid-out width, so a refresh while it is already
                // open runs from full to full. In reading mode it always runs from full to 0. It
                // is never marked as collapsing, so it stays VISIBLE at width 0.
                val targetSubtool2LayoutWidth = if ((AppSettings.uiSettings.getMode() == PenMode.READING)) 0 else subTool2Width
                val initialSubtool2LayoutWidth = penSubtool2Layout?.width ?: if ((AppSettings.uiSettings.getMode() == PenMode.READING)) subTool2Width else 0
                subtool2Animator = if (!(AppSettings.uiSettings.getMode() == PenMode.READING)) ValueAnimator.ofInt(initialSubtool2LayoutWidth, targetSubtool2LayoutWidth) else
                    ValueAnimator.ofInt(subTool2Width, 0)
                val subtool2AnimatorListener = WidthAnimatorListener(penSubtool2Layout, initialSubtool2LayoutWidth, false,
                    false)
                subtool2Animator.apply {
                    interpolator = DecelerateInterpolator()
                    duration = 300
                    addUpdateListener(subtool2AnimatorListener)
                    addListener(subtool2AnimatorListener)
                    start()
                }
                penSubtool2Layout?.visibility = VISIBLE
            } else {
                // On the direct path, reading mode zeroes both widths. The subtool hides in
                // gesture or reading mode, while the pen collection hides only in gesture mode.
                penSubtool2Layout?.layoutParams?.width = if ((AppSettings.uiSettings.getMode() == PenMode.READING)) 0 else subTool2Width

                targetBrivatecLayout.layoutParams?.width = if ((AppSettings.uiSettings.getMode() == PenMode.READING)) 0 else brivatecWidth

                targetSubTool.visibility = if (AppSettings.isGestureMode() || (AppSettings.uiSettings.getMode() == PenMode.READING)) GONE else VISIBLE
                targetBrivatecLayout.visibility = if (AppSettings.isGestureMode()) GONE else VISIBLE
            }

            // Re-places the eraser and triangle icons after the widths change.
            updateIconPositions()
        }
    }

    /**
     * Start of a touch: records the tool type and down point and resets the move counters for the
     * new gesture.
     */
    override fun onStrokePoint(toolType: Int, point: PointF, rawPoint: PointF) {
        touchStartToolType = toolType
        moveCount = 0
        hasMoved = false
        touchDownPoint = PointF(point.x, point.y)
    }

    /**
     * Selection follows PenManager's current mode; the laser icon shows the line-pointer or dot
     * variant, chosen by laserConfig.
     */
    fun setSelectionFrom() {
        textButton?.isSelected = PenManager.getCurrentMode() == PenType.addTextbox
        imageButton?.isSelected = PenManager.getCurrentMode() == PenType.addImage
        lasoButton?.isSelected = PenManager.isLasoMode()
        laserButton?.isSelected = PenManager.isLaserMode()

        val laserResId = if (AppSettings.laserConfig.isSelectingLaserLinePointer()) {
            R.drawable.ic_selector_laserpointer
        } else {
            R.drawable.ic_selector_laserpointer_dot
        }

        laserButton?.setImageDrawable(context.resources.getDrawable(laserResId, null))
    }

    /**
     * Handles the release. The vertical drag is first offered to onFloatingDrag; if that returns
     * true, the gesture state is cleared and nothing else runs, and moveCount keeps its value.
     * Otherwise the current x and y are stored via setClampedPointer and the arrows fade out. If
     * the toolbar is not animating and never passed the move slop, a release within the tap slop
     * on both axes calls onFloatingClose in gesture mode or onFloatingOpen otherwise. Example at
     * density 2: the slop is 18 px, so an offset of (10, 5) is a tap.
     */
    override fun onStrokeSegment(point: PointF, rawPoint: PointF) {
        if (startPosition == null) {
            startPosition = PointF(x, y)
        }

        val deltaY = point.y - touchDownPoint!!.y
        val newPositionY = startPosition!!.y + deltaY
        val dragHandled = floatingToolbarListener?.onFloatingDrag(newPositionY)

        if (dragHandled == true) {
            touchDownPoint = null
            startPosition = null
            return
        }

        AppSettings.setClampedPointer(x, y)

        if (arrowsLayout?.visibility == VISIBLE) {
            fadeArrows(false)
        }

        if (!animating && !hasMoved) {
            val deltaX = point.x - touchDownPoint!!.x
            val deltaYSegment = point.y - touchDownPoint!!.y
            val absX = kotlin.math.abs(deltaX)
            val absY = kotlin.math.abs(deltaYSegment)
            val slop = getButtonTapSlop()

            if (absX < slop && absY < slop) {
                if (AppSettings.isGestureMode()) {
                    floatingToolbarListener?.onFloatingClose()
                } else {
                    floatingToolbarListener?.onFloatingOpen()
                }
            }
        }

        touchDownPoint = null
        startPosition = null
        moveCount = 0
    }

    /**
     * Early events under the 5dp slop on either axis are counted and dropped, up to 20 of them.
     * After that, the position is the start position plus the finger delta, clamped between the
     * min and max offsets; the listener receives the unclamped y. Example: newX 950 with maxX 912
     * gives x 912; if maxX is below minX, minX wins. The first move past the slop while the arrows
     * are hidden sets hasMoved and fades the arrows in.
     */
    override fun onStrokeMove(point: PointF, rawPoint: PointF) {
        if (moveCount < moveSlopCountLimit && !hasMoved) {
            val absX = kotlin.math.abs(point.x - touchDownPoint!!.x)
            val absY = kotlin.math.abs(point.y - touchDownPoint!!.y)
            val slop = getMovedSlopAmount()
            if (absX < slop || absY < slop) {
                moveCount++
                return
            }
        }

        if (touchDownPoint != null) {
            if (startPosition == null) {
                startPosition = PointF(x, y)
            }
            val deltaX = point.x - touchDownPoint!!.x
            val deltaY = point.y - touchDownPoint!!.y

            val minX = getMinXOffset()
            val minY = getMinYOffset()
            val maxX = getMaxXOffset()
            val maxY = getMaxYOffset()

            val newX = startPosition!!.x + deltaX
            val newY = startPosition!!.y + deltaY

            floatingToolbarListener?.onFloatingMove(newY)

            x = kotlin.math.max(minX, kotlin.math.min(maxX, newX))
            y = kotlin.math.max(minY, kotlin.math.min(maxY, newY))

            if (arrowsLayout?.visibility != VISIBLE) {
                val slop = getMovedSlopAmount()
                if (kotlin.math.abs(deltaX) > slop || kotlin.math.abs(deltaY) > slop) {
                    hasMoved = true
                    fadeArrows(true)
                }
            }
        }
    }

    /**
     * Does nothing; the gesture fields stay set until the next onStrokePoint resets them.
     */
    override fun onStrokeCancel() { }

    /**
     * Unregisters the PenManager listener that onFinishInflate registered.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PenManager.unregisterListener(this)
    }

    /**
     * Children are looked up with safe casts, so a missing id or a different view type leaves the
     * field null and every later use skips it. After registering with PenManager, it syncs the
     * subtool layout, pen buttons, locks and selection. It then hides the laser container last,
     * overriding the visibility that updatePenSubtoolLayouts just set.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        arrowsLayout = findViewById<View>(R.id.id_floating_arrows) as? FrameLayout

        brivatecLayout = findViewById<View>(R.id.id_floating_brivatec_layout) as? LinearLayout

        penButtonList = (findViewById<View>(R.id.id_floating_pentoollistView) as? FloatingPenButtonListView)?.apply {
            // While folded, points pass through rotatePointForView before they are forwarded,
            // which transposes them about the list's top-left corner. Drag-over events pass
            // through unchanged, and drag start goes to floatingToolbarListener instead of
            // brivaTecDraggingListener.
            setBrivaTecDraggingListener(object : BrivaTecDraggingListener {
                override fun onDragMoved(point: PointF?, index: Int, x: Float, y: Float) {
                    // Transform coordinates if folded using the companion helper
                    val transformedPoint = if (folded && point != null && penButtonList != null) {
                        rotatePointForView(this@DraleLixContainer, penButtonList!!, point)
                    } else {
                        point
                    }
                    this@DraleLixContainer.brivaTecDraggingListener?.onDragMoved(transformedPoint, index, x, y)
                }

                override fun onDragOverList(view: PenButtonListView, index: Int, row: Int, x: Float, y: Float) {
                    this@DraleLixContainer.brivaTecDraggingListener?.onDragOverList(view, index, row, x, y)
                }

                override fun onDropped(view: PenButtonListView, point: PointF?, index: Int, row: Int, x: Float, y: Float) {
                    val transformedPoint = if (folded && point != null && penButtonList != null) {
                        rotatePointForView(this@DraleLixContainer, penButtonList!!, point)
                    } else {
                        point
                    }
                    this@DraleLixContainer.brivaTecDraggingListener?.onDropped(view, transformedPoint, index, row, x, y)
                }

                override fun onDragPreview(bitmap: Bitmap?, point: PointF?, index: Int, x: Float, y: Float) {
                    val transformedPoint = if (folded && point != null && penButtonList != null) {
                        rotatePointForView(this@DraleLixContainer, penButtonList!!, point)
                    } else {
                        point
                    }

                    // Rotate and mirror the preview to match the rotated toolbar.
                    val previewBitmap = if (folded && bitmap != null) {
                        val matrix = Matrix()
                        val pivotX = bitmap.width / 2f
                        val pivotY = bitmap.height / 2f
                        matrix.postRotate(90f)
                        matrix.postScale(-1f, 1f, pivotX, pivotY)
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    } else {
                        bitmap
                    }

                    this@DraleLixContainer.brivaTecDraggingListener?.onDragPreview(previewBitmap, transformedPoint, index, x, y)
                }

                override fun onDragStarted(event: DragStartEvent) {
                    floatingToolbarListener?.onDragStart(event)
                }
            })
        }

        penSubtoolLayout = findViewById<View>(R.id.id_pen_subtool_layout) as? LinearLayout
        penSubtool2Layout = findViewById<View>(R.id.id_pen_subtool2_layout) as? LinearLayout

        innerContainer = findViewById<View>(R.id.id_floating_toolbar_innerContainer) as? LinearLayout

        modeButtonIcon = findViewById<View>(R.id.id_mode_btn) as? ImageView

        // Each of the four listener types is created once with DEFAULT_STATE and once with 1,
        // always with this container as its first argument.
        addPenButton = (findViewById<View>(R.id.id_floating_addpen) as? ImageButton)?.apply {
            setOnClickListener(DraleLixClickListener(this@DraleLixContainer, DEFAULT_STATE))
        }

        eraserLayout = (findViewById<View>(R.id.id_floating_eraser) as? LinearLayout)?.apply {
            setOnClickListener(DraleLixActionListener(this@DraleLixContainer, DEFAULT_STATE))
        }
        eraserMoreView = findViewById<View>(R.id.id_floating_eraser_more)

        triangleButton = (findViewById<View>(R.id.id_floating_triangle) as? ImageButton)?.apply {
            setOnClickListener(DraleLixToggleListener(this@DraleLixContainer, DEFAULT_STATE))
        }

        lasoButton = (findViewById<View>(R.id.id_floating_laso) as? ImageButton)?.apply {
            setOnClickListener(DraleLixResetListener(this@DraleLixContainer, DEFAULT_STATE))
        }

        laserButton = (findViewById<View>(R.id.id_floating_laser) as? ImageButton)?.apply {
            setOnClickListener(DraleLixClickListener(this@DraleLixContainer, 1))
        }

        textButton = (findViewById<View>(R.id.id_floating_text) as? ImageButton)?.apply {
            setOnClickListener(DraleLixActionListener(this@DraleLixContainer, 1))
        }

        imageButton = (findViewById<View>(R.id.id_floating_image) as? ImageButton)?.apply {
            setOnClickListener(DraleLixToggleListener(this@DraleLixContainer, 1))
        }

        rotateButton = (findViewById<View>(R.id.id_rotate_toolbar) as? ImageButton)?.apply {
            setOnClickListener(DraleLixResetListener(this@DraleLixContainer, 1))
        }

        textContainer = findViewById<View>(R.id.id_floating_text_container) as? ViewGroup
        imageContainer = findViewById<View>(R.id.id_floating_image_container) as? ViewGroup
        lasoContainer = findViewById<View>(R.id.id_floating_laso_container) as? ViewGroup
        laserContainer = findViewById<View>(R.id.id_floating_laser_container) as? ViewGroup

        addPenLock = findViewById<View?>(R.id.id_floating_addpen_lock)
        triangleLock = findViewById<View?>(R.id.id_floating_triangle_lock)
        textLock = findViewById<View?>(R.id.id_floating_text_lock)
        imageLock = findViewById<View?>(R.id.id_floating_image_lock)
        lasoLock = findViewById<View?>(R.id.id_floating_laso_lock)
        laserLock = findViewById<View?>(R.id.id_floating_laser_lock)

        PenManager.registerListener(this@DraleLixContainer,
            DraleLixPanelListener(this@DraleLixContainer)
        )
        updatePenSubtoolLayouts(false)
        refreshPenButtons()
        updateLockVisibility()
        setSelectionFrom()

        laserContainer?.visibility = GONE // View is initially hidden by default
    }

    /**
     * Returns false for every real event, so this view never consumes touches itself; its movement
     * comes only from the stroke callbacks.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event == null) super.onTouchEvent(event) else false
    }

    /**
     * The min y offset minus 30dp. Example at density 2: 86 − 60 = 26.
     */
    fun getFloatingToolbarAttachOffset(): Float {
        val offsetValue = 30 * LayoutMetrics.density

        return getMinYOffset() - offsetValue
    }

    override fun getTouchStartToolType(): Int = touchStartToolType

    /**
     * true fades the arrows in from 0 to 1; false fades them out from 1 to 0 and then sets them
     * INVISIBLE. Both make the layout visible first and run for 200 ms. The alpha from before the
     * call is kept so a cancel can restore it.
     */
    fun fadeArrows(doFade: Boolean) {
        if (doFade) {
            val currentAlpha = arrowsLayout?.alpha ?: 1.0f
            arrowsLayout?.alpha = 0.0f
            arrowsLayout?.visibility = VISIBLE

            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            val listener = FadeAnimatorListener(currentAlpha, false)
            animator.addUpdateListener(listener)
            animator.addListener(listener)
            animator.duration = 200
            animator.start()
        } else {
            val currentAlpha = arrowsLayout?.alpha ?: 0.0f
            arrowsLayout?.alpha = 1.0f
            arrowsLayout?.visibility = VISIBLE

            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            val listener = FadeAnimatorListener(currentAlpha, true)
            animator.addUpdateListener(listener)
            animator.addListener(listener)
            animator.duration = 200
            animator.start()
        }
    }

    /**
     * First phase of an animated fold. Each frame writes the animated width into the container's
     * layout params. On end it sets the pivot and rotation, counter-rotates the children, then
     * starts widthAnimator back to targetWidth, the pre-fold width, finishing with wrap-content.
     * Cancel restores that width; Android then also calls onAnimationEnd, so the rotation and the
     * second phase still run.
     */
    inner class FoldingAnimatorListener(
        private val pivotX: Float,
        private val pivotY: Float,
        private val targetRotation: Float,
        private val targetWidth: Int
    ) : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val currentWidth = animation.animatedValue as Int
            layoutParams?.width = currentWidth
            parent?.requestLayout()
            animating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            animating = false
            this.pivotX.let { pivotX ->
                this@DraleLixContainer.pivotX = pivotX
                this@DraleLixContainer.pivotY = this.pivotY
                this@DraleLixContainer.rotation = targetRotation
            }
            this@DraleLixContainer.applyRotation(-targetRotation)
            val startWidth = this@DraleLixContainer.width
            val targetWidth = targetWidth

            widthAnimator = ValueAnimator.ofInt(startWidth, targetWidth)
            val widthListener = WidthAnimatorListener(this@DraleLixContainer,
                targetWidth, false, true)

            widthAnimator.apply {
                interpolator = DecelerateInterpolator()
                duration = getFoldingAnimationDuration()
                addUpdateListener(widthListener)
                addListener(widthListener)
                start()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            layoutParams.width = targetWidth
            animating = false
        }

    }

    /**
     * Sets arrowsLayout's alpha on each frame. Cancel restores startAlpha, but onAnimationEnd
     * follows a cancel, so a cancelled fade-out still ends INVISIBLE.
     */
    inner class FadeAnimatorListener(
        private val startAlpha: Float,
        private val hideOnEnd: Boolean
    ) : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val finalAlpha = animation.animatedValue as Float
            arrowsLayout?.let {
                it.alpha = finalAlpha
                it.invalidate()
            }
        }
        override fun onAnimationEnd(animation: Animator) {
            if (hideOnEnd) {
                arrowsLayout?.visibility = INVISIBLE
            }
        }
        override fun onAnimationStart(animation: Animator) {
        }
        override fun onAnimationCancel(animation: Animator) {
            arrowsLayout?.alpha = startAlpha
        }
        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    /**
     * Writes each animated width to targetView and requests a layout from its parent. On end,
     * collapsing hides the view, which requires a non-null targetView; otherwise wrapContentOnEnd
     * switches the width to WRAP_CONTENT. Cancel writes targetWidth to this container's own layout
     * params and clears animating.
     */
    inner class WidthAnimatorListener(
        private val targetView: ViewGroup?,
        private val targetWidth: Int,
        private val collapsing: Boolean,
        private val wrapContentOnEnd: Boolean
    ) : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val currentWidth = animation.animatedValue as Int
            targetView?.layoutParams?.width = currentWidth
            targetView?.parent?.requestLayout()
            this@DraleLixContainer.animating = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (collapsing) {
                targetView!!.visibility = GONE
            } else if (wrapContentOnEnd) {
                targetView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                targetView?.parent?.requestLayout()
            }
            this@DraleLixContainer.animating = false
        }

        override fun onAnimationCancel(animation: Animator) {
            this@DraleLixContainer.layoutParams.width = targetWidth
            this@DraleLixContainer.animating = false
        }
    }
}
