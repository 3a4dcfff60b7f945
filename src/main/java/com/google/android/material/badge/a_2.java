/*
 * Draws a badge as a shaped background with optional text or a number, positioned against an
 * anchor view. The constructor reads a BadgeState, builds the background from shape resource ids
 * chosen by whether there is content, sets up the text paint held in c, and derives the number cap
 * y. h stores the anchor and an optional FrameLayout parent as weak references, and i recomputes
 * the center (f, g), the half sizes (A, B) and the bounds rect d from the anchor rect, offsets,
 * gravity and text size. draw paints the background and then the string from b centered on (f, g).
 * Visual state is read from e.b, and most changes end with invalidateSelf so the host redraws.
 */
package com.google.android.material.badge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.dmc.R;
import com.google.android.material.internal.j_2;
import com.google.android.material.internal.l_2;

import i0.g0_2;
import i0.t0_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.WeakHashMap;

import ka.d_2;

import na.f_2;
import na.i_2;

public final class a_2 extends Drawable implements j_2.b_2 {
    /**
     * A and B are the half width and half height computed in i, and z is the fixed corner radius,
     * or -1 when the size comes from the state's widths and heights.
     */
    public float A;
    public float B;
    /**
     * C holds the anchor view and D an optional FrameLayout parent, both weakly held so the badge
     * does not keep them alive.
     */
    public WeakReference<View> C;
    public WeakReference<FrameLayout> D;
    /**
     * f and g are the badge center x and y, in D's coordinates when D is set, otherwise in the
     * anchor's own drawing rect.
     */
    public float f;
    public float g;
    public float z;
    /**
     * Held weakly; each use checks get() for null and skips its work when the context is gone.
     */
    public final WeakReference<Context> a;
    /**
     * Current bounds, also reported as the intrinsic width and height.
     */
    public final Rect d;
    public final j_2 c;
    public final BadgeState e;
    public final f_2 b;
    /**
     * Largest number shown before b switches to the capped format.
     */
    public final int y;

    public a_2(Context context) {
        this.a = new WeakReference<>(context);
        l_2.c(context, l_2.b, "Theme.MaterialComponents");
        d = new Rect();
        c = new j_2(this);
        Paint textPaint = c.a;
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.e = new BadgeState(context);
        Object ignored = f_2.O;
        boolean hasContent = e();
        BadgeState.State state = this.e.b;
        // The with-text shape ids are used only when e() reports text or a number, the same choice
        // g makes later.
        i_2 shapeModel = i_2.a(context,
                hasContent ? state.badgeWithTextShapeAppearanceResId.intValue() : state.badgeShapeAppearanceResId.intValue(),
                e() ? state.badgeWithTextShapeAppearanceOverlayResId.intValue()
                : state.badgeShapeAppearanceOverlayResId.intValue(), new na.a_2(0)).a();
        b = new f_2(shapeModel);
        g();
        Context currentContext = this.a.get();
        if (currentContext != null) {
            int textAppearanceResId = state.badgeTextAppearanceResId;
            d_2 textAppearance = new d_2(currentContext, textAppearanceResId);
            // The text appearance is applied only when it differs from the one already in c,
            // followed by the text color and a bounds refresh.
            if (c.g != textAppearance) {
                c.b(textAppearance, currentContext);
                textPaint.setColor(state.badgeTextColor.intValue());
                invalidateSelf();
                i();
                invalidateSelf();
            }
        }
        // -2 means no character limit, so the state's own maxNumber is used; otherwise the cap is
        // 10^(n-1)-1, e.g. a limit of 4 characters gives 999.
        if (state.maxCharacterCount != -2) {
            y = (int) Math.pow(10.0, state.maxCharacterCount - 1.0) - 1;
        } else {
            y = state.maxNumber;
        }
        c.e = true;
        i();
        invalidateSelf();
        c.e = true;
        g();
        i();
        invalidateSelf();
        textPaint.setAlpha(getAlpha());
        invalidateSelf();
        ColorStateList backgroundColor = ColorStateList.valueOf(state.backgroundColor);
        // The background color is replaced only when it differs, avoiding a needless invalidate.
        if (b.a.c != backgroundColor) {
            b.n(backgroundColor);
            invalidateSelf();
        }
        textPaint.setColor(state.badgeTextColor.intValue());
        invalidateSelf();
        Reference anchorReference = C;
        if (anchorReference != null && anchorReference.get() != null) {
            View view = C.get();
            Reference parentReference = D;
            h(view, parentReference != null ? (FrameLayout) parentReference.get() : null);
        }
        i();
        // Visibility comes from the state, passing false so no animation is restarted.
        setVisible(state.isVisible, false);
    }

    @Override
    public final void a() {
        invalidateSelf();
    }

    /**
     * Returns the string to draw: custom text takes priority over a number, and null means neither
     * is set. If the context is gone when truncation or capping is needed, an empty string is
     * returned.
     */
    public final String b() {
        BadgeState badgeState = this.e;
        boolean hasText = badgeState.a();
        Reference contextReference = this.a;
        String text = "";
        if (hasText) {
            String rawText = badgeState.b.text;
            int maxChars = badgeState.b.maxCharacterCount;
            // A limit of -2 or a null text skips truncation; otherwise, e.g. with a limit of 4,
            // "hello" becomes "hel" plus an ellipsis passed to the exceed format resource.
            if (maxChars == -2 || rawText == null || rawText.length() <= maxChars) {
                text = rawText;
            } else {
                Context context = (Context) contextReference.get();
                if (context != null) {
                    Object[] args = new Object[2];
                    maxChars--;
                    args[0] = rawText.substring(0, maxChars);
                    args[1] = "\u2026";
                    text = String.format(context.getString(R.string.m3_exceed_max_badge_text_suffix), args);
                }
            }
            return text;
        }
        if (f()) {
            int maxNumber = this.y;
            BadgeState.State state = badgeState.b;
            // A cap of -2 disables capping; e.g. with y 99 and number 150, the capped format gets
            // 99 and "+", otherwise the number is formatted for the state's locale.
            if (maxNumber != -2 && d() > this.y) {
                Context context = (Context) contextReference.get();
                if (context != null) {
                    text = String.format(state.numberLocale, context.getString(R.string.mtrl_exceed_max_badge_number_suffix),
                            Integer.valueOf(this.y), "+");
                }
            } else {
                text = NumberFormat.getInstance(state.numberLocale).format(d());
            }
            return text;
        }
        return null;
    }

    public final FrameLayout c() {
        Reference reference = D;
        return reference != null ? (FrameLayout) reference.get() : null;
    }

    public final int d() {
        BadgeState badgeState = this.e;
        // -1 marks an unset number and is reported as 0.
        return badgeState.b.number != -1 ? badgeState.b.number : 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn for empty bounds, zero alpha or an invisible badge.
        if (!getBounds().isEmpty() && getAlpha() != 0 && isVisible()) {
            b.draw(canvas);
            if (e()) {
                String text = b();
                if (text != null) {
                    Rect rect = new Rect();
                    j_2 textHelper = c;
                    textHelper.a.getTextBounds(text, 0, text.length(), rect);
                    // Subtracting the text rect's center puts the text's middle on g, e.g. g 20
                    // and text bounds -10..0 give a baseline at 25.
                    float textY = g - rect.exactCenterY();
                    // When the text bounds' bottom is at or above zero the baseline is truncated,
                    // otherwise rounded; x uses f with the paint's center alignment.
                    canvas.drawText(text, f, rect.bottom <= 0 ? (int) textY : Math.round(textY), textHelper.a);
                }
            }
        }
    }

    public final boolean e() {
        // True when there is custom text or a set number.
        return e.a() || f();
    }

    public final boolean f() {
        BadgeState badgeState = this.e;
        // A number counts only when there is no custom text, so text always wins.
        return !badgeState.a() && badgeState.b.number != -1;
    }

    /**
     * Rebuilds the background shape from the with-text or plain ids to match current content; does
     * nothing once the context is gone.
     */
    public final void g() {
        Context context = a.get();
        if (context == null) {
            return;
        }
        boolean hasContent = e();
        BadgeState badgeState = this.e;
        i_2 shapeModel = i_2.a(context,
                hasContent ? badgeState.b.badgeWithTextShapeAppearanceResId.intValue() : badgeState.b.badgeShapeAppearanceResId.intValue(),
                e() ? badgeState.b.badgeWithTextShapeAppearanceOverlayResId.intValue()
                : badgeState.b.badgeShapeAppearanceOverlayResId.intValue(), new na.a_2(0)).a();
        b.setShapeAppearanceModel(shapeModel);
        invalidateSelf();
    }

    @Override
    public final int getAlpha() {
        return e.b.alpha;
    }

    @Override
    public final int getIntrinsicHeight() {
        return d.height();
    }

    @Override
    public final int getIntrinsicWidth() {
        return d.width();
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * The anchor's parent must be a non-null ViewGroup; its child and padding clipping is turned
     * off before the bounds are recomputed.
     */
    public final void h(View view, FrameLayout layout) {
        C = new WeakReference<>(view);
        D = new WeakReference<>(layout);
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        i();
        invalidateSelf();
    }

    /**
     * Recomputes the center, half sizes and bounds; does nothing when the context or anchor is
     * gone.
     */
    public final void i() {
        Reference contextReference = this.a;
        Context context = (Context) contextReference.get();
        Reference anchorReference = C;
        ViewGroup anchorParent = null;
        View view;
        if (anchorReference != null) {
            view = (View) anchorReference.get();
        } else {
            view = null;
        }
        if (context != null && view != null) {
            Rect oldBounds = new Rect();
            Rect bounds = d;
            // The previous bounds are kept so setBounds runs only on a real change.
            oldBounds.set(bounds);
            Rect anchorRect = new Rect();
            view.getDrawingRect(anchorRect);
            Reference parentReference = D;
            if (parentReference != null) {
                anchorParent = (ViewGroup) parentReference.get();
            }
            if (anchorParent != null) {
                // Moves the anchor rect into D's coordinates when D is set.
                anchorParent.offsetDescendantRectToMyCoords(view, anchorRect);
            }
            boolean hasContent = e();
            BadgeState badgeState = this.e;
            float radius;
            if (hasContent) {
                radius = badgeState.d;
            } else {
                radius = badgeState.c;
            }
            this.z = radius;
            // A fixed radius makes both half sizes equal to it; otherwise they are half the
            // state's width and height, with-text or plain, e.g. a width of 16 gives A 8.
            if (radius != -1.0F) {
                A = radius;
                B = radius;
            } else {
                A = Math.round((e() ? badgeState.g : badgeState.e) / 2.0F);
                B = Math.round((e() ? badgeState.h : badgeState.f) / 2.0F);
            }
            if (e()) {
                // Grow the badge so the text plus padding fits
                String text = b();
                float currentHalfWidth = A;
                j_2 textHelper = c;
                float textWidth;
                if (!textHelper.e) {
                    textWidth = textHelper.c;
                } else {
                    textHelper.a(text);
                    textWidth = textHelper.c;
                }
                // Grows to fit the text plus padding, e.g. text width 20 and padding 4 give a half
                // width of at least 14; c.e decides whether c.a(text) is called before c.c and c.d
                // are read.
                A = Math.max(currentHalfWidth, textWidth / 2.0F + badgeState.b.badgeHorizontalPadding.intValue());
                float currentHalfHeight = B;
                float textHeight;
                if (!textHelper.e) {
                    textHeight = textHelper.d;
                } else {
                    textHelper.a(text);
                    textHeight = textHelper.d;
                }
                float newHalfHeight = B = Math.max(currentHalfHeight, textHeight / 2.0F + badgeState.b.badgeVerticalPadding.intValue());
                // The half width is never below the half height, so the badge is never narrower
                // than it is tall.
                A = Math.max(A, newHalfHeight);
            }
            int verticalOffset = badgeState.b.verticalOffsetWithoutText;
            boolean hasContentForOffset = e();
            BadgeState.State state = badgeState.b;
            if (hasContentForOffset) {
                verticalOffset = state.verticalOffsetWithText;
                Context currentContext = (Context) contextReference.get();
                if (currentContext != null) {
                    // Interpolate the offset towards the large-font adjustment by font scale
                    verticalOffset = v9.a_2.c(v9.a_2.b(0.0F, 1.0F, 0.3F, 1.0F,
                            currentContext.getResources().getConfiguration().fontScale - 1.0F), verticalOffset,
                            verticalOffset - state.largeFontVerticalOffsetAdjustment.intValue());
                }
            }
            int offsetAlignmentMode = badgeState.k;
            // In mode 0 the half height is subtracted, e.g. offset 10 and B 6 give 4, before the
            // additional offset is added.
            int adjustedVerticalOffset = offsetAlignmentMode == 0 ? verticalOffset - Math.round(B) : verticalOffset;
            int totalVerticalOffset = state.additionalVerticalOffset.intValue() + adjustedVerticalOffset;
            int verticalGravity = state.badgeGravity;
            // For these two gravity values the center is measured up from the anchor's bottom; for
            // all others, down from its top.
            if (verticalGravity != 8388691 && verticalGravity != 8388693) {
                this.g = anchorRect.top + totalVerticalOffset;
            } else {
                this.g = anchorRect.bottom - totalVerticalOffset;
            }
            int horizontalOffset;
            if (e()) {
                horizontalOffset = state.horizontalOffsetWithText;
            } else {
                horizontalOffset = state.horizontalOffsetWithoutText;
            }
            // In mode 1 the horizontal offset also gains j with content or i without.
            int adjustedHorizontalOffset = offsetAlignmentMode == 1 ? horizontalOffset + (e() ? badgeState.j : badgeState.i) : horizontalOffset;
            int totalHorizontalOffset = state.additionalHorizontalOffset.intValue() + adjustedHorizontalOffset;
            int horizontalGravity = state.badgeGravity;
            // For gravities other than these two, layout direction 0 puts the center A past the
            // anchor's right edge less the offset, and other directions mirror it to the left
            // edge; the two listed gravities swap the sides.
            if (horizontalGravity != 8388659 && horizontalGravity != 8388691) {
                WeakHashMap<View, t0_2> animatorMap = g0_2.a;
                f = view.getLayoutDirection() == 0 ? anchorRect.right + A - totalHorizontalOffset : anchorRect.left - A + totalHorizontalOffset;
            } else {
                WeakHashMap<View, t0_2> animatorMap = g0_2.a;
                f = view.getLayoutDirection() == 0 ? anchorRect.left - A + totalHorizontalOffset : anchorRect.right + A - totalHorizontalOffset;
            }
            adjust: {
                // Keep the badge inside the bounds of the anchor's grandparent
                if (state.autoAdjustToWithinGrandparentBounds) {
                    View view1 = c();
                    float x;
                    float y;
                    // Without D, the anchor's parent is the reference and the anchor's position is
                    // added; when D has the mtrl_anchor_parent id, D's parent and D's position are
                    // used; any other D is used directly with no extra position.
                    if (view1 == null) {
                        if (!(view.getParent() instanceof View)) {
                            break adjust;
                        }
                        y = view.getY();
                        x = view.getX();
                        view1 = (View) view.getParent();
                    } else {
                        View view2 = c();
                        if (view2 != null && view2.getId() == R.id.mtrl_anchor_parent) {
                            if (!(view1.getParent() instanceof View)) {
                                break adjust;
                            }
                            y = view1.getY();
                            x = view1.getX();
                            view1 = (View) view1.getParent();
                        } else {
                            y = 0.0F;
                            x = 0.0F;
                        }
                    }
                    // All four overflows are computed before any shift, so corrections on opposite
                    // sides add up; e.g. a topOffset of -3 moves g down by 3 and a rightOverflow
                    // of 5 moves f left by 5.
                    float top = this.g - B;
                    float topOffset = view1.getY() + top + y;
                    float left = f - A;
                    float leftOffset = view1.getX() + left + x;
                    float bottomOverflow;
                    if (view1.getParent() instanceof View) {
                        View parent = (View) view1.getParent();
                        bottomOverflow = this.g + B - (parent.getHeight() - view1.getY()) + y;
                    } else {
                        bottomOverflow = 0.0F;
                    }
                    float rightOverflow;
                    if (view1.getParent() instanceof View) {
                        View parent = (View) view1.getParent();
                        rightOverflow = f + A - (parent.getWidth() - view1.getX()) + x;
                    } else {
                        rightOverflow = 0.0F;
                    }
                    if (topOffset < 0.0F) {
                        float oldY = this.g;
                        this.g = Math.abs(topOffset) + oldY;
                    }
                    if (leftOffset < 0.0F) {
                        float oldX = f;
                        f = Math.abs(leftOffset) + oldX;
                    }
                    if (bottomOverflow > 0.0F) {
                        this.g -= Math.abs(bottomOverflow);
                    }
                    if (rightOverflow > 0.0F) {
                        f -= Math.abs(rightOverflow);
                    }
                }
            }
            float centerX = f;
            float centerY = this.g;
            float halfWidth = A;
            float halfHeight = B;
            // Edges are the center plus or minus the half sizes, cast to int, e.g. f 30, g 10, A
            // 8, B 6 give (22, 4, 38, 16).
            bounds.set((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth), (int) (centerY + halfHeight));
            float cornerRadius = this.z;
            f_2 shapeDrawable = b;
            // With a fixed radius, all four corners of the shape are set to it.
            if (cornerRadius != -1.0F) {
                i_2.a_2 builder = shapeDrawable.a.a.e();
                builder.e = new na.a_2(cornerRadius);
                builder.f = new na.a_2(cornerRadius);
                builder.g = new na.a_2(cornerRadius);
                builder.h = new na.a_2(cornerRadius);
                shapeDrawable.setShapeAppearanceModel(builder.a());
            }
            if (!oldBounds.equals(bounds)) {
                shapeDrawable.setBounds(bounds);
            }
        }
    }

    @Override
    public final boolean isStateful() {
        return false;
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Both state copies get the new alpha, and the text paint follows the value that getAlpha
        // then reads back.
        BadgeState badgeState = this.e;
        badgeState.a.alpha = alpha;
        badgeState.b.alpha = alpha;
        c.a.setAlpha(getAlpha());
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
