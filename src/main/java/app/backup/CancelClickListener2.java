/*
 * Cancel button handler: a click sets the public canceled flag, which the backup loop polls before
 * each item, and shows a cancelled progress message.
 */
package app.backup;

import android.view.View;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

public final class CancelClickListener2 implements View.OnClickListener {

    public final MainActivity activity;

    public boolean canceled;

    public CancelClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.canceled = true;
        this.activity.showProgressMessage(R.string.progressing_msg_canceled);
    }
}
