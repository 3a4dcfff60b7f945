package r2;

import image.options.h_2;
import image.options.j_2;

import h2.w_2;

import java.io.File;
import java.io.IOException;

/**
 * Wraps a File given as a plain Object into a b_2.
 */
public final class a_2 implements j_2 {
    @Override
    public final boolean a(Object obj, h_2 options) throws IOException {
        return true;
    }

    @Override
    public final w_2 b(Object obj, int width, int height, h_2 options) throws IOException {
        File file = (File) obj;
        return new b_2(file);
    }
}
