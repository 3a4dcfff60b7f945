package color.picker;

import billing.TrialRequest;

/**
 * Marker event carrying no data; its type alone signals that a trial was requested.
 */
public final class TrialRequestEvent implements TrialRequest {
}
