package com.belvirix.flexciljsonmodel.jsonmodel.objects.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;

import app.copyright.ItemKind;

import java.util.Locale;
import java.util.UUID;

import app.pagemodel.PageObject;

import app.richtext.Frame;

import app.annotation.AnnotationRecord;

import kotlin.Pair;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ImagePage extends PageObject {
    @Expose
    @SerializedName("frame")
    private Frame frame;
    @Expose
    @SerializedName("rotate")
    private double rotation;
    /**
     * Fractions of the frame, not page units: x and y give the visible part's origin and width and
     * height its share, so (0, 0, 1, 1) shows the whole image.
     */
    @Expose
    @SerializedName("cropBox")
    private Frame cropBox;

    @Expose
    @SerializedName("copyright")
    private String copyright;

    /**
     * Runtime-only image data that Gson neither writes nor reads, and copy() does not carry it
     * over.
     */
    @Expose(serialize = false, deserialize = false)
    public Bitmap bitmap;

    @Expose(serialize = false, deserialize = false)
    public boolean loaded;

    public ImagePage(final String uuid, final Frame location, final String copyright, final double rotation, final Frame cropBox) {
        super(ItemKind.imageFile);
        this.frame = new Frame();
        this.setKey(uuid);
        this.frame = location;
        this.rotation = rotation;
        this.cropBox = cropBox;
        this.copyright = ((copyright != null) ? copyright.toCharArray() : null) != null ? new String(copyright.toCharArray()) : null;
    }

    /**
     * Builds a fresh image at position with the full crop box; no key is set here and rotation
     * keeps its default of 0.
     */
    public ImagePage(final RectF position, final String copyright) {
        super(ItemKind.imageFile);
        this.frame = new Frame();
        this.frame = new Frame(position);
        this.cropBox = new Frame(0.0f, 0.0f, 1.0f, 1.0f);
        this.copyright = ((copyright != null) ? copyright.toCharArray() : null) != null ? new String(copyright.toCharArray()) : null;
    }

    /**
     * Copies imgObj keeping the same key, scaling the frame's position and size uniformly by
     * scale's width only; for a frame (10, 20, 100, 50) and width 2 the result is (20, 40, 200,
     * 100).
     */
    public ImagePage(final ImagePage imgObj, final SizeF scale) {
        super(ItemKind.imageFile);
        this.frame = new Frame();
        this.setKey(new String(imgObj.getKey().toCharArray()));
        Frame r = imgObj.frame;
        final float x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();
        final float s = scale.getWidth();

        r = new Frame(x * s, y * s, w * s, h * s);
        this.frame = r;
        this.rotation = imgObj.rotation;
        this.cropBox = new Frame(imgObj.cropBox);
        String copy = imgObj.copyright;
        this.copyright = ((copy != null) ? copy.toCharArray() : null) != null ? new String(copy.toCharArray()) : null;
    }

    /**
     * Returns the visible rectangle times s: with a frame (100, 200, 400, 300), crop (0.25, 0.5,
     * 0.5, 0.5) and s = 2, the cropped rect (200, 350, 400, 500) becomes (400, 700, 800, 1000); an
     * uncropped image uses the whole frame.
     */
    @Override
    public RectF getBounds(final float s) {
        if (this.isCropped()) {
            final RectF r = PageGeometry.computeCroppedRect(this.frame, this.cropBox);
            final float left = r.left * s;
            final float top = r.top * s;
            return new RectF(left, top, left + r.width() * s, top + r.height() * s);
        }

        final RectF frameRect = this.frame.toRectF();
        final float frameLeft = frameRect.left * s;
        final float frameTop = frameRect.top * s;
        return new RectF(frameLeft, frameTop, frameLeft + frameRect.width() * s, frameTop + frameRect.height() * s);
    }

    @Override
    public AnnotationRecord copy() {
        final String uuid = UUID.randomUUID().toString();
        // Locale.ROOT keeps the uppercase key independent of the device's language rules.
        final Locale locale = Locale.ROOT;
        final String upperUuid = uuid.toUpperCase(locale);

        // Frames are copied so the new object and this one do not share Frame instances, and the
        // key is a new uppercase random UUID.
        return new ImagePage(upperUuid, new Frame(this.frame), this.copyright, this.rotation, new Frame(this.cropBox));
    }

    /**
     * Always applies the crop box, even when isCropped() is false; for the full crop (0, 0, 1, 1)
     * this equals the frame.
     */
    public final RectF getBoundsRect() {
        final RectF f = PageGeometry.computeCroppedRect(this.frame, this.cropBox);
        return f;
    }

    public final Frame getCropBox() {
        return this.cropBox;
    }

    public final Frame getFrame() {
        return this.frame;
    }

    public final double getRotation() {
        return this.rotation;
    }

    /**
     * Uses a 0.01 tolerance on each edge, so a crop box like (0.005, 0, 0.995, 1) still counts as
     * uncropped.
     */
    public final boolean isCropped() {
        return this.cropBox.getX() > 0.01f || this.cropBox.getY() > 0.01f
                || this.cropBox.getWidth() < 0.99f
                || this.cropBox.getHeight() < 0.99f;
    }

    @Override
    public boolean hitTest(final PointF point) {
        /* cropped bounds of the image, rotated around their center */
        RectF bounds = this.getBoundsRect();

        boolean hit = false;

        final Matrix matrix = new Matrix();
        // rotation is stored in radians
        matrix.setRotate((float) (this.rotation / 3.141592653589793 * 180.0f), bounds.centerX(), bounds.centerY());

        // mapRect replaces bounds with the axis-aligned box enclosing the rotated rectangle, so
        // the point is tested against that box in unscaled page units.
        matrix.mapRect(bounds);
        if (bounds.contains(point.x, point.y)) {
            hit = true;
        }
        return hit;
    }

    /**
     * Only the frame moves; the crop box is relative to it and follows along.
     */
    @Override
    public void move(final float offsetX, final float offsetY) {
        this.frame.translate(offsetX, offsetY);
    }

    public final void draw(final Canvas canvas, final Paint paint, final Bitmap bmp, final Size renderSize, final float scale) {
        final Pair<Rect, RectF> result = this.computeRects(scale, renderSize);
        final float deg = (float) ((this.rotation / 3.141592653589793) * 180.0f);

        // Skips the save, rotate and restore when there is no rotation; otherwise restore undoes
        // the rotation so later drawing on this canvas is unaffected.
        if (deg == (float) 0.0) {
            canvas.drawBitmap(bmp, result.getFirst(), result.getSecond(), paint);
        } else {
            RectF dest = result.getSecond();
            canvas.save();
            canvas.rotate(deg, dest.centerX(), dest.centerY());
            canvas.drawBitmap(bmp, result.getFirst(), result.getSecond(), paint);
            canvas.restore();
        }
    }

    public final String getCopyright() {
        return this.copyright;
    }

    /**
     * Converts the crop box to left, top, right, bottom fractions, e.g. (0.25, 0.5, 0.5, 0.5)
     * gives (0.25, 0.5, 0.75, 1.0).
     */
    public final RectF cropRect() {
        final float left = this.cropBox.getX();
        final float top = this.cropBox.getY();
        final float right = this.cropBox.getX() + this.cropBox.getWidth();
        final float bottom = this.cropBox.getY() + this.cropBox.getHeight();
        return new RectF(left, top, right, bottom);
    }

    /**
     * Returns the source rectangle in pixels of an image of renderSize and the destination in
     * scaled page units. With renderSize 1000x800, frame (100, 200, 400, 300), crop (0.25, 0.5,
     * 0.5, 0.5) and s = 2, src is (250, 400, 750, 800) and dst is (400, 700, 800, 1000), the same
     * as getBounds(2).
     */
    public final Pair<Rect, RectF> computeRects(final float s, final Size renderSize) {
        final int pageW = renderSize.getWidth();
        final int pageH = renderSize.getHeight();

        RectF frm = this.frame.toRectF();
        final float frameLeft = frm.left * s;
        final float frameTop = frm.top * s;
        frm = new RectF(frameLeft, frameTop, frameLeft + frm.width() * s, frameTop + frm.height() * s);

        final float imgW = frm.width(), imgH = frm.height();
        final float right = this.cropBox.getX() + this.cropBox.getWidth(), bottom = this.cropBox.getY() + this.cropBox.getHeight();

        final Rect src = new Rect((int) (this.cropBox.getX() * pageW), (int) (this.cropBox.getY() * pageH), (int) (pageW * right), (int) (pageH * bottom));

        final RectF dst = new RectF(this.cropBox.getX() * imgW, this.cropBox.getY() * imgH, imgW * right, imgH * bottom);

        // dst was built relative to the frame's own origin, and the offset moves it to the frame's
        // scaled position.
        dst.offset(frm.left, frm.top);

        final Pair<Rect, RectF> p = new Pair<>(src, dst);
        return p;
    }


    public final void setFrame(final RectF frame) {
        this.frame = new Frame(frame);
    }

    /**
     * Stores the given instance rather than a copy, unlike setFrame.
     */
    public final void setCropBox(final Frame cropBox) {
        this.cropBox = cropBox;
    }

    public final void setRotation(final double rotation) {
        this.rotation = rotation;
    }

    public static final class PageGeometry {
        public static final RectF computeCroppedRect(final Frame frame, final Frame cropBox) {
            float width = frame.getWidth();
            float height = frame.getHeight();

            float left = cropBox.getX() * width;
            float top = cropBox.getY() * height;
            float right = (cropBox.getX() + cropBox.getWidth()) * width;
            float bottom = (cropBox.getY() + cropBox.getHeight()) * height;
            RectF rect = new RectF(left, top, right, bottom);
            float offsetX = frame.getX();
            float offsetY = frame.getY();
            rect.offset(offsetX, offsetY);
            return rect;
        }

        /**
         * Inverse of computeCroppedRect, rebuilding the full image frame from the visible frame
         * and its crop box. Frame (200, 350, 200, 150) with crop (0.25, 0.5, 0.5, 0.5) gives size
         * (400, 300) and position (100, 200). Crop width and height must be non-zero.
         */
        public static final Frame mapCropFrame(final Frame frame, final Frame cropBox) {
            // An exact full crop returns the same frame instance, not a copy.
            if (cropBox.getX() == 0.0f && cropBox.getY() == 0.0f && cropBox.getWidth() == 1.0f && cropBox.getHeight() == 1.0f) {
                return frame;
            }
            Frame rect = new Frame();

            float width = frame.getWidth();
            float height = frame.getHeight();
            width /= cropBox.getWidth();
            height /= cropBox.getHeight();

            float offsetX = cropBox.getX() * width;
            float offsetY = cropBox.getY() * height;
            rect.setSize(width, height);
            rect.setPosition(frame.getX() - offsetX, frame.getY() - offsetY);

            return rect;
        }
    }
}
