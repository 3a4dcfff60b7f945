/*
 * Turns a descriptor-based decoder request into legacy graphics' byte-array path. The bytes are
 * read from the descriptor's current offset, which the read moves forward, and passed with the
 * same preferAnimation and source to the byte-array nCreate.
 */
package com.belvirix.nativelib;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * Stands in for the device's image decoder reading a file descriptor (ImageDecoder's native
 * nCreate(FileDescriptor, long, boolean, Source)), which Robolectric's legacy graphics leaves out
 * on SDK 35, so ImageView.setImageURI of a file (NoteEditLayout.loadNote's cover) met a null
 * decoder. Under Robolectric this shadow (named in src/test/resources/robolectric.properties) reads
 * the descriptor's bytes and decodes them as legacy graphics decodes a byte array; every other
 * member is legacy graphics' own, and native graphics keeps its shadow.
 */
@Implements(value = ImageDecoder.class, shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    /** The image from the descriptor's position: length bytes, or to its end when length is unknown (-1). */
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // The descriptor stays open: the caller's AssetFileDescriptor closes it.
        FileInputStream in = new FileInputStream(fd);
        byte[] bytes = length < 0 ? in.readAllBytes() : in.readNBytes((int) length);
        return nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }

    /** This shadow under legacy graphics, Robolectric's own under native graphics. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }
}
