/*
 * Click handler for one stepper control of a custom color editor, bound to one
 * ColorCustomItemLayout. Step 0 lowers blue by one; any other step raises green by one.
 */
package color.picker;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorCustomItemLayout;

public final class ColorStepperClickListener implements View.OnClickListener {

    // Selects which of the two click actions this listener performs.
    public final int step;
    public final ColorCustomItemLayout layout;

    public ColorStepperClickListener(ColorCustomItemLayout layout, int step) {
        this.step = step;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so 1, -1 or any other value all take the default branch.
        switch (step) {
            case 0: {
                ColorCustomItemLayout itemLayout = layout;
                itemLayout.adjustBlue(-1);
                return;
            }
            default: {
                ColorCustomItemLayout itemLayout = layout;
                itemLayout.adjustGreen(1);
                return;
            }
        }
    }
}
