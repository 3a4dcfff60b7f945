package loginflow;

/**
 * Told when the user leaves the onboarding guide of the login flow.
 */
public interface GuideActionListener {
    void onGuideAction();
}
