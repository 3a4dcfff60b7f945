package norrilor.login;

/**
 * The action LoginFlowCallback.onResult hands over with a result: hiding the login flow's layout.
 * Nothing in the app implements or calls it yet, so it declares no members.
 */
public interface HideLayoutAction {
}
