/*
 * Two static lists searched in order by key, with the popup flag picking the list. Nothing here
 * adds entries or keeps keys unique.
 */
package viewstate;

import java.util.ArrayList;

/**
 * The saved view states of the documents seen in this session, one list for the main page view
 * and one for the popup note.
 */
public final class ViewStateStore {
    public static final ArrayList<ViewState> documentStates = new ArrayList<>();
    public static final ArrayList<ViewState> popupStates = new ArrayList<>();

    private ViewStateStore() {
    }

    public static ViewState find(String documentKey, boolean popup) {
        for (ViewState state : popup ? popupStates : documentStates) {
            // The first match wins, so a key added twice returns the earlier state; stored null
            // keys are skipped, and a null documentKey argument finds nothing.
            if (state.documentKey != null && state.documentKey.equals(documentKey)) {
                return state;
            }
        }
        // null means no state is saved for that document in the chosen list.
        return null;
    }
}
