/*
 * Lets an animator read and write an ImageView's image matrix through a Property.
 */
package animation2;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property<ImageView, Matrix> {

    /**
     * One Matrix owned by this property is reused by every get call instead of allocating a new
     * one.
     */
    public final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public final Matrix get(ImageView object) {
        // The returned matrix is the shared field, so a caller that keeps it will see it
        // overwritten by the next get.
        Matrix matrix = this.matrix;
        matrix.set(object.getImageMatrix());
        return matrix;
    }

    @Override
    public final void set(ImageView imageView, Matrix matrix) {
        imageView.setImageMatrix(matrix);
    }
}
