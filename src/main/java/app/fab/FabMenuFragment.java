/*
 * Base fragment whose hooks are empty and whose canGoBack returns false until a subclass overrides
 * them.
 */
package app.fab;

import androidx.fragment.app.Fragment;

public class FabMenuFragment extends Fragment {
    public FabMenuHost menuHost;
    public FabMenuCallback menuListener;

    public boolean canGoBack() {
        return false;
    }

    public void onContentRefreshed() {
    }

    /**
     * A subclass that overrides onContentRefreshed also changes what this call does.
     */
    public void b0() {
        onContentRefreshed();
    }

    public void setEditable(boolean z10) {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onResult(int i10, int i11) {
    }
}
