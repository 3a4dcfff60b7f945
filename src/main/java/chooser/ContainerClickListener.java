package chooser;

import android.view.View;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginChooserLayout;

import loginflow.LoginTypeCallback;

/**
 * Click on the Korean service container of the login chooser (kind 3): picks the second login
 * type.
 */
public final class ContainerClickListener implements View.OnClickListener {
    public final int kind;
    public final DMCLoginChooserLayout layout;

    public ContainerClickListener(int kind, DMCLoginChooserLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                LoginTypeCallback listener = this.layout.loginChooserActionListener;
                if (listener != null) {
                    listener.onSecondType();
                }
                return;
            }
            default:
                return;
        }
    }
}
