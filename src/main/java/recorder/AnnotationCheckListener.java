package recorder;

/**
 * Action listener that can be handed to RecordingToolbarSetLayout, which does not keep it.
 */
public interface AnnotationCheckListener {
}
