package r2;

import h2.w_2;

import java.io.File;

/**
 * Holds one non-null File and hands it back unchanged from get.
 */
public final class b_2 implements w_2 {
    public final Object a;

    /**
     * A null file fails here at once, so c and get never see null.
     */
    public b_2(File file) {
        if (file != null) {
            this.a = file;
        } else {
            throw new NullPointerException("Argument must not be null");
        }
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Class<File> c() {
        return (Class<File>) this.a.getClass();
    }

    @Override
    public final void d() {
    }

    @Override
    public final Object get() {
        return this.a;
    }
}
