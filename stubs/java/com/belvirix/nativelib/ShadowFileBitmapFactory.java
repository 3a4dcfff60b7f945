/*
 * Only the one-argument decodeFile is wrapped. Android documents null for an undecodable file from
 * the overload taking Options as well, and that overload is left to legacy graphics here.
 */
package com.belvirix.nativelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

/**
 * Stands in for the device's BitmapFactory.decodeFile of a file that can't be decoded (yet): a
 * device answers null, and its callers fall back (the main screen's recent list shows the PDF icon
 * while the file worker is still writing a document's thumbnail PNG), where Robolectric's legacy
 * graphics throws a RuntimeException ("Error reading PNG metadata"). Under Robolectric this shadow
 * (named in src/test/resources/robolectric.properties) answers null there; every other decode is
 * legacy graphics' own, and native graphics keeps its shadow.
 */
@Implements(value = BitmapFactory.class, shadowPicker = ShadowFileBitmapFactory.Picker.class)
public class ShadowFileBitmapFactory extends ShadowBitmapFactory {

    /** The file's image, or null when it can't be read as one. */
    @Implementation
    protected static Bitmap decodeFile(String pathName) {
        try {
            return ShadowBitmapFactory.decodeFile(pathName);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** This shadow under legacy graphics, Robolectric's own under native graphics. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }
}
