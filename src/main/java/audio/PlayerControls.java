package audio;

/**
 * Type of the audio player service; AppServices locks on it while creating the one instance.
 */
public interface PlayerControls {
}
