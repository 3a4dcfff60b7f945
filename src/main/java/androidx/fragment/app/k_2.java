/*
 * Runs one deferred UI action picked by kind, reading the three captured values in a layout that
 * differs per kind. The values are fixed at construction, and each case casts them to the types it
 * needs, so a kind paired with values of other types throws ClassCastException only when run. Any
 * kind without a case does nothing.
 */
package androidx.fragment.app;

import com.belvirix.flexcilnote.MainActivity;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

/**
 * One Runnable class for several deferred actions with three captured values; kind picks the
 * action and first, second and third must be of the types that kind casts them to.
 */
public final class k_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public k_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // MainActivity.showProgress: optional title and message resources, then the
                // progress panel is shown.
                MainActivity activity = (MainActivity) second;
                // Nothing happens while the activity has no progress panel. The title and message
                // are each skipped when null, so with both null the panel is shown with whatever
                // text it last had.
                if (activity.processingProgressLayout != null) {
                    if (third != null) {
                        activity.processingProgressLayout.setTitle((Integer) third);
                    }
                    if (first != null) {
                        activity.processingProgressLayout.setMessage((Integer) first);
                    }
                    activity.processingProgressLayout.setVisibility(android.view.View.VISIBLE);
                }
                return;
            }
            case 2: {
                // MainActivity.showProgressText: the message text, and the title when given.
                MainActivity activity = (MainActivity) second;
                if (activity.processingProgressLayout != null) {
                    // Unlike the title, the message is set even when third is null.
                    activity.processingProgressLayout.setMessage((String) third);
                    if (first != null) {
                        activity.processingProgressLayout.setTitle((String) first);
                    }
                }
                return;
            }
            case 5:
                // A folder of the file navigator was renamed or recoloured: once the reloaded list
                // has laid out, the folder's row is brought into view again.
                ((PDFFilesNavigationLayout) second).selectItemKey((String) first, true, true);
                return;
            case 4: {
                // Merge progress: the panel shows the step message under the current item's name.
                Fragment fragment = (Fragment) first;
                FragmentActivity host = fragment.getActivity();
                // A detached fragment returns null from getActivity and fails this check, as does
                // any other host, so then no progress text is shown.
                if (host instanceof MainActivity) {
                    ((MainActivity) host).showProgressText((String) third, (String) second);
                }
                return;
            }
            default:
                // Kinds 1 and 2 (MainActivity messages on the UI thread) belong to their
                // callers' areas.
        }
    }
}
