/*
 * Immutable pair of kind and payload; the payload's references say what the kind added or removed.
 */
package app.undo;

/** What an action reports to the document after it ran: its kind and the references it touched. */
public final class ActionCommand {
    public final ActionType type;
    public final ActionPayload payload;

    public ActionCommand(ActionType type, ActionPayload payload) {
        this.type = type;
        this.payload = payload;
    }
}
