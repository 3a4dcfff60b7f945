/*
 * A transparent touch layer over the note canvas that takes every MotionEvent and fans it out to
 * listeners injected through setters. dispatchTouchEvent is the hub. It resolves stylus-button and
 * eraser state and hands single-pointer strokes to a movable object under the finger. It also
 * tracks three-finger scrolling, runs a span-based zoom detector inline, feeds the platform
 * GestureDetector and ScaleGestureDetector, counts two- and three-finger double taps, and finally
 * forwards strokes to the drawing sink. The detectors call back into this view's own listener
 * methods (onScroll, onFling, onLongPress, onScale, onGestureStart and so on), which translate the
 * gestures into CanvasGestureListener calls. Flags such as fingerContentScrolling,
 * threeFingerContentScrolling and longPressDelaying are shared between those callbacks and
 * dispatchTouchEvent, and a single-pointer ACTION_UP clears them.
 */
package com.belvirix.flexcilnote.miveVia.gesture;

import app.editor.text.AnnotationTextBox;
import app.editor.text.EditMode;
import app.editor.text.EditTextSelectionManager;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.activity.TaskRunnable;
import androidx.fragment.app.p0_2;

import java.util.ArrayList;

import app.constants.LayoutMetrics;

import app.drawing2.PenManager;

import gesture.ScaleGestureListener;
import gesture.StrokeListener;
import gesture.TouchEventSink;

import gesture2.GestureListener;
import gesture2.GestureState;
import gesture2.PivotInfo;
import gesture2.ZoomDetector;

import gesture3.CanvasGestureListener;

import app.files.ViewSizeUtils;

import app.settings.AppSettings;

import app.analytics.CacheUtils;

import kotlin.collections.CollectionsKt;

import app.writing.PenMode;

import app.pen.PenEraserState;

public final class GestureConnectorView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ZoomDetector.ZoomListener, GestureListener {
    public static final int $stable;
    /**
     * Set by onScroll when a drag is handed to the canvas. While true, single-pointer events reach
     * the drawing sink only if the touch is active. A stylus event or a single-pointer ACTION_UP
     * clears it.
     */
    public boolean fingerContentScrolling;
    /**
     * Set by updateThreeFingerScrolling once three fingers are spread apart. While true, onScroll
     * refuses drags and onFling routes to the three-finger fling callback.
     */
    public boolean threeFingerContentScrolling;
    /**
     * Topmost finger Y at the first qualifying three-finger event. Null means no three-finger
     * gesture has started yet, and a single-pointer UP resets it to null.
     */
    public Float threeFingerClickY;
    /**
     * True once a three-finger drag has begun. After that, every qualifying event is reported
     * through onThreeFingerDragged instead of being tested against the trigger distance.
     */
    public boolean threeFingerDrawScrolling;
    /**
     * True while onLongPress has a delayed callback pending. dispatchTouchEvent clears it when the
     * first pointer leaves a small square around ptLongPressedPointF.
     */
    public boolean longPressDelaying;
    /**
     * Set when a scale ends by falling below the minimum span. While set, onFling swallows flings
     * slower than 8000 on both axes.
     */
    public boolean ignoreFlingMoment;
    /**
     * Carries the eraser state across events, so that a following DOWN or CANCEL can first close
     * the eraser stroke with a synthetic UP.
     */
    public boolean usingEraserTool;
    public CanvasGestureListener dragPinchGestureListener;
    public MultiFingerGestureListener multiFingerGestureListener;
    public TouchEventSink drawingGestureListener;
    public MovableHitesterListener movableHitesterListener;
    /**
     * Stroke owner found under a single-pointer DOWN by the hit tester. It receives the following
     * single-pointer moves until UP, or until an event with a different tool type cancels it.
     */
    public StrokeListener activeGesture;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleGestureDetector;
    public final ZoomDetector multiTouchDetector;
    /**
     * Multi-finger tap state. pointerCount counts lifts from two pointers, state counts lifts from
     * three pointers, and a downTime of 0 means no tap window is open.
     */
    public final GestureState doubleTapTracker;
    /**
     * Pointer counts of the events between a DOWN and the next UP. onScroll uses it for palm
     * rejection.
     */
    public final ArrayList pointerCountHistory;
    /**
     * Last X positions of the three fingers. It is prefilled with three zeros so that set(0..2)
     * never goes out of range.
     */
    public final ArrayList<Float> threeFingerXs;
    public final boolean pointerHistoryEnabled;
    public PointF ptLongPressedPointF;
    /**
     * Main-looper handler that runs the delayed long press posted by onLongPress after 400 ms.
     */
    public final Handler delayedLongpressHandler;
    /**
     * Custom action values for the pen button. dispatchTouchEvent maps them back to ACTION_DOWN,
     * ACTION_UP and ACTION_MOVE with the button treated as held.
     */
    public final int SPEN_MOTIONEVENT_ACTIONDOWN_WITH_BUTTON_CODE;
    public final int SPEN_MOTIONEVENT_ACTIONUP_WITH_BUTTON_CODE;
    public final int SPEN_MOTIONEVENT_ACTIONMOVE_WITH_BUTTON_CODE;

    /**
     * Callbacks for three-finger gestures. In every call, minX and maxX bound the fingers
     * horizontally and y is the topmost finger.
     */
    public interface MultiFingerGestureListener {
        /**
         * Called once, when the fingers have moved upward past the trigger distance without an
         * earlier go-ahead from shouldStartThreeFingerDrag.
         */
        void onThreeFingerDragStarted(float y, float minX, float maxX);

        void onThreeFingerDragged(float y, float minX, float maxX);

        /**
         * onFling ignores the returned value and always reports the fling as consumed.
         */
        boolean onThreeFingerFling(float minX, float maxX, float velocityX, float velocityY);

        /**
         * Called when a stylus interrupts a three-finger scroll (not on legacy SDKs) and when a
         * single-pointer UP ends one.
         */
        void onThreeFingerScrollEnded();

        /**
         * Asked at the first qualifying three-finger event. Returning true starts the drag at
         * once, so the following events go to onThreeFingerDragged.
         */
        boolean shouldStartThreeFingerDrag(float y, float minX, float maxX);
    }

    public interface MovableHitesterListener {
        /**
         * Called on a single-pointer DOWN with no active stroke. A non-null result takes over the
         * stroke and consumes the event.
         */
        StrokeListener findGestureAt(PointF point);

        /**
         * Called when findGestureAt found nothing. The DOWN then continues through normal
         * processing.
         */
        void onUnhandledTouch(PointF point);
    }

    public static final class PenSourceChecker {
        /**
         * True only for a non-null event whose source equals one of the two fixed values. These
         * events are routed to the platform scale detector and drag straight into onScroll.
         */
        public static boolean isPenSource(MotionEvent motionEvent) {
            return motionEvent != null && (motionEvent.getSource() == 12290 || motionEvent.getSource() == 1048584);
        }
    }

    static {
        $stable = 0;
    }

    /**
     * Wires the three detectors with this view as their listener. The tap tracker starts idle,
     * with downTime 0 and no pivot, and reports back to this view.
     */
    public GestureConnectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(getContext(), this);
        this.scaleGestureDetector = new ScaleGestureDetector(this.getContext(), new ScaleGestureListener(this));
        this.multiTouchDetector = new ZoomDetector(this.getContext(), this);
        GestureState gestureState = new GestureState();
        gestureState.downTime = 0L;
        gestureState.isActive = false;
        gestureState.pointerCount = 0;
        gestureState.state = 0;
        gestureState.pivotInfo = null;
        gestureState.listener = this;
        this.doubleTapTracker = gestureState;
        this.pointerCountHistory = new ArrayList();
        this.threeFingerXs = CollectionsKt.arrayListOf(new Float[]{0.0F, 0.0F, 0.0F});
        this.pointerHistoryEnabled = true;
        this.ptLongPressedPointF = new PointF();
        this.delayedLongpressHandler = new Handler(Looper.getMainLooper());
        this.SPEN_MOTIONEVENT_ACTIONDOWN_WITH_BUTTON_CODE = 211;
        this.SPEN_MOTIONEVENT_ACTIONUP_WITH_BUTTON_CODE = 212;
        this.SPEN_MOTIONEVENT_ACTIONMOVE_WITH_BUTTON_CODE = 213;
    }

    @Override
    public final void onScaleEnd(int pointerCount, ZoomDetector detector, boolean zoomedOut) {
        if (dragPinchGestureListener != null) {
            dragPinchGestureListener.setSwipeAt(pointerCount, detector.getScaleFactor());
        }

        if (zoomedOut) {
            this.ignoreFlingMoment = true;
            this.postDelayed(new TaskRunnable(17, this), 100L);
        }
    }

    @Override
    public final boolean onScaleBegin(int pointerCount, ZoomDetector detector) {
        return dragPinchGestureListener == null || dragPinchGestureListener.onScroll(detector.getScaleFactor(), detector.focusX, detector.focusY, pointerCount);
    }

    @Override
    public final void onGestureStart(MotionEvent event) {
        if (event == null) {
            return;
        }
        int numberOfFingers = event.getPointerCount();
        if (numberOfFingers == 0) {
            return;
        }

        if (!AppSettings.viewSettings.getUseStylus()) {
            return;
        }

        float sumOfX = 0.0f;
        float sumOfY = 0.0f;
        for (int i = 0; i < numberOfFingers; i++) {
            if (event.getToolType(i) != MotionEvent.TOOL_TYPE_FINGER) {
                return;
            }

            sumOfX += event.getX(i);
            sumOfY += event.getY(i);
        }

        PointF center = new PointF(sumOfX / (float) numberOfFingers, sumOfY / (float) numberOfFingers);

        if (dragPinchGestureListener != null) {
            dragPinchGestureListener.onRotateGesture(center, center, center);
        }
    }

    @Override
    public final PivotInfo getPivot(MotionEvent event) {
        return (drawingGestureListener != null) ? drawingGestureListener.createTouchEvent(event) : null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A null event is not consumed and changes no state.
        if (event == null) {
            return false;
        }
        // Touches inside the rectangle of a text box being edited are left unconsumed before any
        // state is touched.
        if (EditTextSelectionManager.isTextEditing() && EditTextSelectionManager.getEditTextRect().contains((int) event.getX(), (int) event.getY())) {
            return false;
        }

        // The first pointer's tool type decides stylus versus finger for the whole event. An
        // eraser tool counts as a stylus action.
        int toolType = event.getToolType(0);
        boolean isEraserTool = (toolType == MotionEvent.TOOL_TYPE_ERASER);
        boolean stylusAction = (toolType == MotionEvent.TOOL_TYPE_STYLUS || isEraserTool);
        boolean penAction = PenSourceChecker.isPenSource(event);
        // A stylus touching down during a finger scroll ends that scroll. The three-finger
        // listener is told only on non-legacy SDKs, and the canvas is always reset.
        if (this.fingerContentScrolling && stylusAction) {
            if (this.threeFingerContentScrolling) {
                this.threeFingerContentScrolling = false;
                if (!ViewSizeUtils.isLegacySdk) {
                    if (this.multiFingerGestureListener != null) {
                        this.multiFingerGestureListener.onThreeFingerScrollEnded();
                    }
                }
            }

            this.fingerContentScrolling = false;
            if (this.dragPinchGestureListener != null) {
                this.dragPinchGestureListener.onReset();
            }
        }

        // getAction keeps the pointer-index bits, so pointer DOWN and UP events never match the
        // DOWN, UP and MOVE comparisons below.
        int action = event.getAction();
        boolean buttonDown = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;

        // S Pen button events arrive with custom action codes; map them back to the regular actions
        int rawAction = event.getAction();
        // For regular actions the held button only raises the shared eraser request. For the three
        // custom codes the action is rewritten and buttonDown forced true. For example, raw code
        // 212 becomes ACTION_UP after ending the eraser request.
        if (rawAction == MotionEvent.ACTION_DOWN) {
            if (buttonDown) {
                PenEraserState.eraserRequested = true;
            }
        } else if (rawAction == MotionEvent.ACTION_MOVE) {
            if (buttonDown) {
                PenEraserState.eraserRequested = true;
            }
        } else if (rawAction == MotionEvent.ACTION_UP) {
            if (buttonDown) {
                PenEraserState.endEraserRequest(true);
            }
        } else if (rawAction == SPEN_MOTIONEVENT_ACTIONDOWN_WITH_BUTTON_CODE) {
            PenEraserState.eraserRequested = true;
            action = MotionEvent.ACTION_DOWN;
            buttonDown = true;
        } else if (rawAction == SPEN_MOTIONEVENT_ACTIONMOVE_WITH_BUTTON_CODE) {
            PenEraserState.eraserRequested = true;
            buttonDown = true;
            action = MotionEvent.ACTION_MOVE;
        } else if (rawAction == SPEN_MOTIONEVENT_ACTIONUP_WITH_BUTTON_CODE) {
            PenEraserState.endEraserRequest(true);
            action = MotionEvent.ACTION_UP;
            buttonDown = true;
        }

        // With the button held the event is an eraser event whatever its tool type, and
        // usingEraserTool is left untouched.
        if (buttonDown) {
            isEraserTool = true;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (this.usingEraserTool) {
                        // a new stroke started while the eraser was still active: finish the eraser stroke first
                        this.usingEraserTool = false;
                        isEraserTool = true;
                        // The new DOWN is delivered as an eraser UP, so downstream code sees the
                        // previous eraser stroke end instead of a new stroke begin.
                        action = MotionEvent.ACTION_UP;
                        toolType = MotionEvent.TOOL_TYPE_ERASER;
                    } else {
                        this.usingEraserTool = isEraserTool;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    this.usingEraserTool = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.usingEraserTool = isEraserTool;
                    break;
                // A cancel during an eraser stroke is converted to an eraser UP so the stroke is
                // finished. Any other cancel clears the eraser flag.
                case MotionEvent.ACTION_CANCEL:
                    if (this.usingEraserTool) {
                        this.usingEraserTool = false;
                        isEraserTool = true;
                        action = MotionEvent.ACTION_UP;
                        toolType = MotionEvent.TOOL_TYPE_ERASER;
                    } else {
                        isEraserTool = false;
                    }
                    break;
                default:
                    // Pointer DOWN and UP and any other action are never eraser events here.
                    isEraserTool = false;
                    break;
            }
        }

        // Published for every event that reaches this point, including the synthetic eraser UPs.
        PenManager.eraserActive = isEraserTool;

        if (pointerHistoryEnabled) {
            // The history is emptied at each DOWN and UP and grows by one entry for every other
            // event. For example DOWN, POINTER_DOWN, MOVE, MOVE with two fingers leaves [2, 2, 2].
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                pointerCountHistory.clear();
            } else {
                pointerCountHistory.add(event.getPointerCount());
            }
        }

        if (dragPinchGestureListener != null) {
            // With a canvas listener set but not active, the event is dropped before any
            // detection. Otherwise the canvas sees every raw event first; with no listener
            // processing simply continues.
            if (!dragPinchGestureListener.isGestureActive()) {
                return false;
            }

            dragPinchGestureListener.onTouch(event);
        }

        if (event.getPointerCount() == 1) {
            if (this.activeGesture != null) {
                // Same tool type as the DOWN that started the stroke: a MOVE is forwarded with
                // view and raw coordinates and consumed here.
                if (this.activeGesture.getTouchStartToolType() == toolType) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (this.activeGesture != null) {
                            this.activeGesture.onStrokeMove(new PointF(event.getX(), event.getY()), new PointF(event.getRawX(), event.getRawY()));
                        }
                        return true;
                    }
                    // This checks the mapped action, so an S Pen button UP code also ends the
                    // movable stroke here.
                    if (action == MotionEvent.ACTION_UP) {
                        if (this.activeGesture != null) {
                            this.activeGesture.onStrokeSegment(new PointF(event.getX(), event.getY()), new PointF(event.getRawX(), event.getRawY()));
                        }
                        this.activeGesture = null;
                        return true;
                    }
                } else {
                    // The tool type changed, so the stroke is cancelled and the event falls
                    // through to normal processing.
                    if (this.activeGesture != null) {
                        this.activeGesture.onStrokeCancel();
                    }
                    this.activeGesture = null;
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // A DOWN with no active stroke asks the hit tester. A found owner receives the
                // tool type and start point and consumes the event; otherwise the DOWN is reported
                // as unhandled and continues.
                StrokeListener gestureAtPoint;
                if (this.movableHitesterListener != null) {
                    gestureAtPoint = this.movableHitesterListener.findGestureAt(new PointF(event.getX(), event.getY()));
                } else {
                    gestureAtPoint = null;
                }
                this.activeGesture = gestureAtPoint;
                if (gestureAtPoint != null) {
                    gestureAtPoint.onStrokePoint(toolType, new PointF(event.getX(), event.getY()), new PointF(event.getRawX(), event.getRawY()));
                    return true;
                }
                if (this.movableHitesterListener != null) {
                    this.movableHitesterListener.onUnhandledTouch(new PointF(event.getX(), event.getY()));
                }
            }
        }

        // Three-finger scrolling is tracked only for non-stylus events with exactly three
        // pointers.
        if (!stylusAction && event.getPointerCount() == 3) {
            this.updateThreeFingerScrolling(event);
        }

        // Span-based multi-pointer scale detection
        ZoomDetector zoomDetector = this.multiTouchDetector;
        int actionMasked = event.getActionMasked();
        // Quick scale feeds the detector's own gesture detector before any span math.
        if (zoomDetector.quickScaleEnabled) {
            zoomDetector.gestureDetector.onTouchEvent(event);
        }
        int pointerCount = event.getPointerCount();
        boolean stylusButtonDown = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        // Anchored mode 2 is the stylus-button scale entered below. Releasing the button ends it
        // exactly like an UP or CANCEL.
        boolean anchoredScaleCancelled = zoomDetector.anchoredMode == 2 && !stylusButtonDown;
        boolean streamComplete = actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled;
        ZoomDetector.ZoomListener zoomListener = zoomDetector.listener;
        // A DOWN or the end of the stream closes a running scale with zoomedOut false and restores
        // the default of two required pointers. An anchored scale that never started is just
        // reset.
        if (actionMasked == MotionEvent.ACTION_DOWN || streamComplete) {
            if (zoomDetector.inProgress) {
                zoomListener.onScaleEnd(zoomDetector.requiredPointers, zoomDetector, false);
                zoomDetector.requiredPointers = 2;
                zoomDetector.inProgress = false;
                zoomDetector.initialSpan = 0.0F;
                zoomDetector.anchoredMode = 0;
            } else if (zoomDetector.isInAnchoredScaleMode() && streamComplete) {
                zoomDetector.inProgress = false;
                zoomDetector.initialSpan = 0.0F;
                zoomDetector.anchoredMode = 0;
            }
        }
        if (!streamComplete) {
            // With the stylus button pressed, stylus scaling enabled and no scale running, the
            // event point becomes the fixed anchor.
            if (!zoomDetector.inProgress && zoomDetector.stylusScaleEnabled && !zoomDetector.isInAnchoredScaleMode() && stylusButtonDown) {
                zoomDetector.anchorX = event.getX();
                zoomDetector.anchorY = event.getY();
                zoomDetector.anchoredMode = 2;
                zoomDetector.initialSpan = 0.0F;
            }
            // Any change of the pointer set re-seeds all three span baselines below, so a finger
            // landing or lifting never registers as a jump in span.
            boolean configChanged = actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_UP
                    || actionMasked == MotionEvent.ACTION_POINTER_DOWN || anchoredScaleCancelled;
            boolean pointerUp = actionMasked == MotionEvent.ACTION_POINTER_UP;
            // On POINTER_UP the lifting pointer is skipped and the divisor shrinks. With three
            // pointers and one lifting, focus and span average the remaining two.
            int skipIndex = pointerUp ? event.getActionIndex() : -1;
            int divisor = pointerUp ? pointerCount - 1 : pointerCount;
            float focusX;
            float focusY;
            // In anchored mode the focus stays at the anchor, and eventBeforeAnchor records
            // whether the event lies above it.
            if (zoomDetector.isInAnchoredScaleMode()) {
                focusX = zoomDetector.anchorX;
                focusY = zoomDetector.anchorY;
                zoomDetector.eventBeforeAnchor = event.getY() < focusY;
            } else {
                float sumX = 0.0F;
                float sumY = 0.0F;
                for (int idx = 0; idx < pointerCount; idx++) {
                    if (skipIndex != idx) {
                        sumX += event.getX(idx);
                        sumY += event.getY(idx);
                    }
                }
                // Plain centroid of the counted pointers. For example, pointers at (100,200) and
                // (300,400) give a focus of (200,300).
                focusX = sumX / (float) divisor;
                focusY = sumY / (float) divisor;
            }
            float devSumX = 0.0F;
            float devSumY = 0.0F;
            for (int idx = 0; idx < pointerCount; idx++) {
                if (skipIndex != idx) {
                    devSumX += Math.abs(event.getX(idx) - focusX);
                    devSumY += Math.abs(event.getY(idx) - focusY);
                }
            }
            // Span per axis is twice the mean absolute distance from the focus. For the example
            // above this gives spanX = spanY = 200 and a diagonal span of about 282.8. Anchored
            // mode uses only the vertical span.
            float spanX = devSumX / (float) divisor * 2.0F;
            float spanY = devSumY / (float) divisor * 2.0F;
            float span = spanY;
            if (!zoomDetector.isInAnchoredScaleMode()) {
                span = (float) Math.hypot(spanX, spanY);
            }
            boolean wasInProgress = zoomDetector.inProgress;
            zoomDetector.focusX = focusX;
            zoomDetector.focusY = focusY;
            int minSpan = zoomDetector.twoFingerMinSpan;
            // Three or more pointers use the separate three-finger minimum span.
            if (event.getPointerCount() >= 3) {
                minSpan = zoomDetector.threeFingerMinSpan;
            }
            boolean belowMinSpan = span < (float) minSpan;
            // A running finger scale ends when the span drops below the minimum or the pointer set
            // changes. belowMinSpan is passed as zoomedOut, and initialSpan restarts from the
            // current span.
            if (!zoomDetector.isInAnchoredScaleMode() && zoomDetector.inProgress && (belowMinSpan || configChanged)) {
                zoomListener.onScaleEnd(zoomDetector.requiredPointers, zoomDetector, belowMinSpan);
                zoomDetector.requiredPointers = 2;
                zoomDetector.inProgress = false;
                zoomDetector.initialSpan = span;
            }
            if (configChanged) {
                zoomDetector.currentSpan = span;
                zoomDetector.previousSpan = span;
                zoomDetector.initialSpan = span;
            }
            int spanSlop = zoomDetector.spanSlop;
            // To start, anchored mode needs a span of only spanSlop, while finger mode needs
            // minSpan. Either way the event must have at least two pointers, and the scale must
            // either have been running before this event or have moved more than spanSlop from
            // initialSpan.
            int minSpanToStart = zoomDetector.isInAnchoredScaleMode() ? spanSlop : minSpan;
            if (!zoomDetector.inProgress && span >= (float) minSpanToStart && event.getPointerCount() >= 2
                    && (wasInProgress || Math.abs(span - zoomDetector.initialSpan) > (float) spanSlop)) {
                zoomDetector.requiredPointers = event.getPointerCount();
                zoomDetector.currentSpan = span;
                zoomDetector.previousSpan = span;
                // The pointer count at the start is recorded, and the listener's answer decides
                // whether the scale counts as running.
                zoomDetector.inProgress = zoomListener.onScale(zoomDetector.requiredPointers, zoomDetector);
            }
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                zoomDetector.currentSpan = span;
                // previousSpan catches up only when no scale is running or onScaleBegin accepts
                // the step. A rejected step keeps the old baseline for the next MOVE.
                if (!zoomDetector.inProgress || zoomListener.onScaleBegin(zoomDetector.requiredPointers, zoomDetector)) {
                    zoomDetector.previousSpan = zoomDetector.currentSpan;
                }
            }
        }

        boolean penScaleEvent = penAction && event.getPointerCount() >= 2;
        // The platform scale detector sees only pen-source events with two or more pointers. For
        // every other event scaleHandled is true, so processed is true as well. The
        // GestureDetector is always fed first.
        boolean scaleHandled = penScaleEvent ? this.scaleGestureDetector.onTouchEvent(event) : true;
        boolean processed = this.gestureDetector.onTouchEvent(event) || scaleHandled;

        // Two- and three-finger tap detection
        boolean multiFingerTap = false;
        GestureState doubleTapTracker = this.doubleTapTracker;
        int trackerAction = event.getActionMasked();
        int doubleTapTimeout = GestureState.DOUBLE_TAP_WINDOW;
        GestureListener gestureListener = doubleTapTracker.listener;

        // A DOWN opens a new tap window only if none is open or the old one has expired. A DOWN
        // inside the window keeps the counters, so the second tap adds to the first.
        if (trackerAction == MotionEvent.ACTION_DOWN) {
            if (doubleTapTracker.downTime == 0L || event.getEventTime() - doubleTapTracker.downTime > (long) doubleTapTimeout) {
                if (gestureListener != null) {
                    doubleTapTracker.pivotInfo = gestureListener.getPivot(event);
                }
                doubleTapTracker.downTime = event.getDownTime();
                doubleTapTracker.isActive = false;
                doubleTapTracker.pointerCount = 0;
                doubleTapTracker.state = 0;
            }
        } else if (trackerAction == MotionEvent.ACTION_UP) {
            // The first UP only arms the tracker. The UP that ends a second tap within the window
            // is the one that can fire.
            if (!doubleTapTracker.isActive) {
                doubleTapTracker.isActive = true;
            } else if (doubleTapTracker.state == 2 && event.getEventTime() - doubleTapTracker.downTime < (long) doubleTapTimeout) {
                if (gestureListener != null) {
                    gestureListener.onGestureStart(event);
                }

                doubleTapTracker.downTime = 0L;
                doubleTapTracker.pivotInfo = null;
                multiFingerTap = true;
            } else {
                long elapsed = event.getEventTime() - doubleTapTracker.downTime;
                // Two two-finger lifts inside the window fire onGestureEnd only if the view did
                // not move: a relative scale difference under 2% and identical pivot points. For
                // example, scales 1.0 and 1.015 differ by 0.015 and pass, and max(1e-5) keeps the
                // division defined. A missing current pivot or pivot point fires unconditionally.
                if (doubleTapTracker.pointerCount == 2 && elapsed > 0L && elapsed < (long) doubleTapTimeout) {
                    PivotInfo pivot = gestureListener.getPivot(event);
                    PivotInfo startPivot;
                    if (pivot != null && (startPivot = doubleTapTracker.pivotInfo).pivot != null && pivot.pivot != null) {
                        if (Math.abs(startPivot.scale - pivot.scale) / Math.max(1.0E-5F, doubleTapTracker.pivotInfo.scale) < 0.02F) {
                            PointF startPoint = doubleTapTracker.pivotInfo.pivot;
                            if (startPoint.x == pivot.pivot.x && startPoint.y == pivot.pivot.y) {
                                if (doubleTapTracker.listener != null) {
                                    doubleTapTracker.listener.onGestureEnd(event);
                                }
                            }
                        }
                    } else {
                        if (doubleTapTracker.listener != null) {
                            doubleTapTracker.listener.onGestureEnd(event);
                        }
                    }
                    // The window closes whether or not the pivot check passed.
                    doubleTapTracker.downTime = 0L;
                    doubleTapTracker.pivotInfo = null;
                    multiFingerTap = true;
                }
            }
        } else if (trackerAction == MotionEvent.ACTION_POINTER_UP) {
            // A lift from three pointers counts toward the three-finger tap and a lift from two
            // toward the two-finger tap. A lift from four or more zeroes downTime, which makes
            // every later elapsed check fail until a fresh DOWN.
            if (event.getPointerCount() == 3) {
                ++doubleTapTracker.state;
            } else if (event.getPointerCount() == 2) {
                ++doubleTapTracker.pointerCount;
            } else {
                doubleTapTracker.downTime = 0L;
            }
        }

        if (multiFingerTap) {
            processed = true;
        }

        // A pending long press is dropped once the first pointer leaves a square of 5 dp
        // half-width around the press point. At density 2 this is 10 px on each side.
        if (longPressDelaying) {
            float fThresHold = LayoutMetrics.density * 5.0F;
            PointF tempActionDownPointF = ptLongPressedPointF;
            RectF tempActionDownPointF2 = new RectF(tempActionDownPointF.x - fThresHold, tempActionDownPointF.y - fThresHold, tempActionDownPointF.x + fThresHold, tempActionDownPointF.y + fThresHold);

            if (!tempActionDownPointF2.contains(event.getX(0), event.getY(0))) {
                longPressDelaying = false;
            }
        }

        boolean touchActive = false;
        // Stylus events always count as an active touch. Finger events count only while the
        // drawing sink reports an active touch.
        if (stylusAction) {
            touchActive = true;
        } else if ((this.drawingGestureListener != null) && this.drawingGestureListener.isTouchActive()) {
            touchActive = true;
        }

        if (!penScaleEvent) {
            // Single-finger events with no content scroll, or any active touch, drive the full
            // stroke: DOWN, MOVE and UP (as onPointerChanged with the tool type). Otherwise only
            // the UP is delivered, as onTouchUp. Pen scale events never reach the sink.
            if (!this.fingerContentScrolling && !this.threeFingerContentScrolling && event.getPointerCount() == 1 || touchActive) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (this.drawingGestureListener != null) {
                            this.drawingGestureListener.onTouchDown(event);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (this.drawingGestureListener != null) {
                            this.drawingGestureListener.onTouchMove(event);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (this.drawingGestureListener != null) {
                            this.drawingGestureListener.onPointerChanged(event, toolType);
                        }
                        break;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (this.drawingGestureListener != null) {
                    this.drawingGestureListener.onTouchUp(event);
                }
            }
        }

        if (action == MotionEvent.ACTION_UP) {
            // A single-pointer UP ends every scrolling mode and any pending long press. The
            // three-finger listener is notified first if a three-finger scroll was active.
            if (event.getPointerCount() == 1) {
                if (this.threeFingerContentScrolling) {
                    if (this.multiFingerGestureListener != null) {
                        this.multiFingerGestureListener.onThreeFingerScrollEnded();
                    }
                }

                this.fingerContentScrolling = false;
                this.threeFingerContentScrolling = false;
                this.threeFingerClickY = null;
                this.threeFingerDrawScrolling = false;
                this.longPressDelaying = false;
            }
        }

        return processed;
    }

    private void updateThreeFingerScrolling(MotionEvent event) {
        // Only events whose three fingers are pairwise more than 15 dp apart horizontally are
        // tracked. At density 2 that means more than 30 px between every pair; any other event
        // changes no state.
        float x1 = event.getX(0);
        float x2 = event.getX(1);
        float x3 = event.getX(2);
        float xDist1 = Math.abs(x1 - x2);
        float xDist2 = Math.abs(x1 - x3);
        float xDist3 = Math.abs(x2 - x3);
        float triggerInterval = 15 * LayoutMetrics.density;
        if (triggerInterval < xDist1 && triggerInterval < xDist2 && triggerInterval < xDist3) {
            this.threeFingerXs.set(0, event.getX(0));
            this.threeFingerXs.set(1, event.getX(1));
            this.threeFingerXs.set(2, event.getX(2));
            float minX = Float.MAX_VALUE;
            float maxX = Float.MIN_VALUE;
            for (Float x : this.threeFingerXs) {
                if (minX > x)
                    minX = x;

                if (maxX < x)
                    maxX = x;
            }

            // Y is the topmost finger. The trigger distance is 100 dp, or 150 dp on large screens.
            float y = Math.min(event.getY(0), Math.min(event.getY(1), event.getY(2)));
            float triggerDistance = LayoutMetrics.density * (float) (LayoutMetrics.isLargeScreen ? 150 : 100);
            Float startY = this.threeFingerClickY;
            // At the first qualifying event the start Y is stored and the listener may start the
            // drag at once.
            if (startY == null) {
                this.threeFingerClickY = y;
                if (this.multiFingerGestureListener != null && this.multiFingerGestureListener.shouldStartThreeFingerDrag(y, minX, maxX)) {
                    this.threeFingerDrawScrolling = true;
                }
            } else if (this.threeFingerDrawScrolling) {
                if (this.multiFingerGestureListener != null) {
                    this.multiFingerGestureListener.onThreeFingerDragged(y, minX, maxX);
                }
            } else if (startY > triggerDistance + y) {
                this.threeFingerDrawScrolling = true;
                if (this.multiFingerGestureListener != null) {
                    this.multiFingerGestureListener.onThreeFingerDragStarted(y, minX, maxX);
                }
            }
            // Every qualifying event marks three-finger scrolling, even before a drag starts.
            this.threeFingerContentScrolling = true;
        }
    }

    @Override
    public final void onGestureEnd(MotionEvent event) {
        if (event == null) {
            return;
        }
        int numberOfFingers = event.getPointerCount();
        if (numberOfFingers == 0) {
            return;
        }

        if (!AppSettings.viewSettings.getUseStylus()) {
            return;
        }

        float sumOfX = 0.0f;
        float sumOfY = 0.0f;

        for (int i = 0; i < numberOfFingers; ++i) {
            if (event.getToolType(i) != MotionEvent.TOOL_TYPE_FINGER) {
                return;
            }

            sumOfX += event.getX(i);
            sumOfY += event.getY(i);
        }

        PointF center = new PointF(sumOfX / (float) numberOfFingers, sumOfY / (float) numberOfFingers);
        if (dragPinchGestureListener != null) {
            dragPinchGestureListener.onStrokeDrag(center, center);
        }
    }

    @Override
    public final boolean onScale(int pointerCount, ZoomDetector detector) {
        return (dragPinchGestureListener == null) || dragPinchGestureListener.onSwipeAt(pointerCount, detector.getScaleFactor());
    }

    public final Handler getDelayedLongpressHandler() {
        return this.delayedLongpressHandler;
    }

    public final boolean getFingerContentScrolling() {
        return this.fingerContentScrolling;
    }

    public final boolean getIgnoreFlingMoment() {
        return this.ignoreFlingMoment;
    }

    public final boolean getLongPressDelaying() {
        return this.longPressDelaying;
    }

    public final PointF getPtLongPressedPointF() {
        return this.ptLongPressedPointF;
    }

    public final int getSPEN_MOTIONEVENT_ACTIONDOWN_WITH_BUTTON_CODE() {
        return this.SPEN_MOTIONEVENT_ACTIONDOWN_WITH_BUTTON_CODE;
    }

    public final int getSPEN_MOTIONEVENT_ACTIONMOVE_WITH_BUTTON_CODE() {
        return this.SPEN_MOTIONEVENT_ACTIONMOVE_WITH_BUTTON_CODE;
    }

    public final int getSPEN_MOTIONEVENT_ACTIONUP_WITH_BUTTON_CODE() {
        return this.SPEN_MOTIONEVENT_ACTIONUP_WITH_BUTTON_CODE;
    }

    public final boolean getThreeFingerContentScrolling() {
        return this.threeFingerContentScrolling;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return dragPinchGestureListener == null || dragPinchGestureListener.onDoubleTap(e);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        if (dragPinchGestureListener != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return dragPinchGestureListener == null || dragPinchGestureListener.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PointF pt1 = e1 != null ? new PointF(e1.getX(), e1.getY()) : null;
        PointF pt2 = new PointF(e2.getX(), e2.getY());
        // During a three-finger scroll, the bounds come from the last stored finger positions,
        // seeded with the first element. The listener's answer is ignored and the fling is
        // consumed.
        if (threeFingerContentScrolling) {
            float minX = threeFingerXs.get(0);
            float maxX = threeFingerXs.get(0);

            for (final Float n : threeFingerXs) {
                if (minX > n) {
                    minX = n;
                }

                if (maxX < n) {
                    maxX = n;
                }
            }

            if (this.multiFingerGestureListener != null) {
                this.multiFingerGestureListener.onThreeFingerFling(minX, maxX, velocityX, velocityY);
            }
            return true;
        }
        // flings right after a scale gesture are ignored
        if (this.ignoreFlingMoment && Math.abs(velocityX) < 8000.0F && Math.abs(velocityY) < 8000.0F) {
            Log.d("ignore Fling", String.format("due to scaling end, %f, %f", velocityX, velocityY));
            return true;
        }
        // The canvas handles flings only in reading mode or during a finger scroll. Any other
        // fling is consumed without action.
        if (this.dragPinchGestureListener != null && (AppSettings.uiSettings.getMode() == PenMode.READING || this.fingerContentScrolling)) {
            return dragPinchGestureListener.handleFling(pt1, pt2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (EditTextSelectionManager.isEditTextVisible()) {
            if (EditTextSelectionManager.getEditTextRect().contains((int) e.getX(), (int) e.getY())) {
                return;
            }

            EditTextSelectionManager.release();
        }

        // Long press needs a canvas listener, and in pen mode also the long-press-pen setting. In
        // gesture mode it is delayed only for lasso; every other mode delays.
        if (this.dragPinchGestureListener != null && (!AppSettings.isPenMode() || AppSettings.viewSettings.isLongPressPenEnabled())) {
            if (AppSettings.isGestureMode()) {
                longPressDelaying = PenManager.isLasoMode();
            } else {
                longPressDelaying = true;
            }

            // A delayed press records its point and posts a runnable after 400 ms. A finger moving
            // away in dispatchTouchEvent clears longPressDelaying meanwhile. Otherwise the canvas
            // gets the point at once.
            if (longPressDelaying) {
                ptLongPressedPointF = new PointF(e.getX(0), e.getY(0));
                delayedLongpressHandler.postDelayed(new p0_2(this, 12, e), 400L);
            } else {
                dragPinchGestureListener.onPointDown(new PointF(e.getX(), e.getY()));
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return false;
        } else if (this.threeFingerContentScrolling) {
            return false;
        } else {
            int fingerCount = 0;

            // Pen-source drags skip every finger rule, mark a content scroll and go straight to
            // the canvas.
            if (PenSourceChecker.isPenSource(e1) || PenSourceChecker.isPenSource(e2)) {
                if (this.dragPinchGestureListener != null) {
                    this.fingerContentScrolling = true;
                    return (this.dragPinchGestureListener.handleDrag(new PointF(e1.getX(), e1.getY()), new PointF(e2.getX(), e2.getY()), distanceX, distanceY));
                }
            }

            // Finger drags proceed only with single-finger panning, in reading mode, or with
            // exactly two pointers.
            if (!AppSettings.viewSettings.isSingleFingerPanningActive() && AppSettings.uiSettings.getMode() != PenMode.READING && e2.getPointerCount() != 2) {
                return false;
            } else {
                PointF startPointF2 = new PointF(e1.getX(), e1.getY());
                int viewMargin = LayoutMetrics.isLargeScreen ? 54 : 18;
                float margin = LayoutMetrics.density * (float) viewMargin;

                // Drags starting within 18 dp (54 dp on large screens) of the left, right or
                // bottom edge are refused. At density 2 and width 1000, a start with x below 36 or
                // above 964 is rejected. An unknown screen size only logs a warning.
                if (LayoutMetrics.screenSize.getWidth() != 0 && LayoutMetrics.screenSize.getHeight() != 0) {
                    if (startPointF2.x < margin || startPointF2.x > (float) LayoutMetrics.screenSize.getWidth() - margin || startPointF2.y > (float) LayoutMetrics.screenSize.getHeight() - margin) {
                        return false;
                    }
                } else {
                    Log.w("onScroll", "invalide ScreenSize");
                }

                if (this.dragPinchGestureListener != null) {
                    int toolType = e1.getToolType(0);
                    if (AppSettings.viewSettings.isSingleFingerPanningActive()) {
                        fingerCount = 1;
                    } else {
                        fingerCount = 2;
                    }

                    int activeFingerCount = 0;
                    if (AppSettings.viewSettings.isSingleFingerPanningActive()) {
                        activeFingerCount = 1;
                    } else {
                        activeFingerCount = 2;
                    }

                    // palm rejection: reject the scroll if the pointer count changed during the gesture
                    if (this.pointerHistoryEnabled && activeFingerCount == 2) {
                        final ArrayList pointerHistory = this.pointerCountHistory;

                        if (pointerHistory.size() > 3) {
                            int size = pointerHistory.size();
                            int startIndex2 = 1;
                            while (true) {
                                if (startIndex2 >= size) {
                                    startIndex2 = 0;
                                    break;
                                } else if (activeFingerCount == (Integer) pointerHistory.get(startIndex2)) {
                                    break;
                                }
                                ++startIndex2;
                            }

                            int endIndex = pointerHistory.size() - 1;

                            for (int idx = startIndex2; idx < endIndex; ++idx) {
                                if (activeFingerCount != (Integer) pointerHistory.get(idx)) {
                                    Log.d("palm", String.format("%s - will reject in scroll", "onScroll"));
                                    if (activeFingerCount == 1) {
                                        final Integer pc = (Integer) CollectionsKt.getOrNull(pointerHistory, 2);
                                        if (pc == null || pc == 2) {
                                            Log.d("palm", String.format("%s - will scroll", "onScroll"));
                                            continue;
                                        }
                                    }
                                    Log.d("palm", String.format("%s - rejected in scroll", "onScroll"));
                                    return false;
                                }
                            }
                        }
                    }

                    // The first pointer must be a finger and either event must carry the required
                    // count. Single-finger panning also gives way to a zoom in progress.
                    if (toolType == MotionEvent.TOOL_TYPE_FINGER && (e1.getPointerCount() == fingerCount || e2.getPointerCount() == fingerCount)) {
                        if (fingerCount == 1 && (this.dragPinchGestureListener != null) && this.dragPinchGestureListener.isZooming()) {
                            return false;
                        }

                        this.fingerContentScrolling = true;
                        return (dragPinchGestureListener.handleDrag(new PointF(e1.getX(), e1.getY()), new PointF(e2.getX(), e2.getY()), distanceX, distanceY));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        if (dragPinchGestureListener != null) {
            dragPinchGestureListener.onShowPress(e);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return (dragPinchGestureListener == null) || dragPinchGestureListener.onSingleTapConfirmed(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // While a text box is shown and CacheUtils is disabled, a tap inside the box switches the
        // current box, if any, to text editing, and a tap outside releases the selection. The
        // canvas then receives the tap point either way.
        if (EditTextSelectionManager.isEditTextVisible() && !CacheUtils.enabled) {
            if (EditTextSelectionManager.getEditTextRect().contains((int) e.getX(), (int) e.getY())) {
                AnnotationTextBox editTextBox = EditTextSelectionManager.currentEditText.get();
                if (editTextBox != null) {
                    editTextBox.setEditingMode(EditMode.TEXT_EDITING);
                }
            } else {
                EditTextSelectionManager.release();
            }
        }

        if (dragPinchGestureListener != null) {
            return dragPinchGestureListener.onSingleTapUp(new PointF(e.getX(), e.getY()));
        }
        return false;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Asks LayoutMetrics to refresh from the context on every size change. This view reads
        // LayoutMetrics for density, screen size and the large-screen thresholds.
        super.onSizeChanged(w, h, oldw, oldh);

        Context context = this.getContext();
        LayoutMetrics.updateScreenMetrics(context);
    }

    public final void setDragPinchGestureListener(CanvasGestureListener var1) {
        this.dragPinchGestureListener = var1;
    }

    public final void setDrawingGestureListener(TouchEventSink drawingGestureListener) {
        this.drawingGestureListener = drawingGestureListener;
    }

    public final void setIgnoreFlingMoment(boolean var1) {
        this.ignoreFlingMoment = var1;
    }

    public final void setLongPressDelaying(boolean value) {
        longPressDelaying = value;
    }

    public final void setMovableHitesterListener(MovableHitesterListener var1) {
        this.movableHitesterListener = var1;
    }

    public final void setMultiFingerGestureListener(MultiFingerGestureListener var1) {
        this.multiFingerGestureListener = var1;
    }

    public final void setPtLongPressedPointF(PointF var1) {
        this.ptLongPressedPointF = var1;
    }

    /**
     * Sets only the two-finger minimum span. Events with three or more pointers keep the separate
     * three-finger minimum.
     */
    public final void setScaleGestureMinSpan(int var1) {
        this.multiTouchDetector.twoFingerMinSpan = var1;
    }

    public final void setUsingEraserTool(boolean var1) {
        this.usingEraserTool = var1;
    }

    public final void setYOffsetForKeyboard(float yOffsetForKeyboard) {
    }
}
