package filelist;

/**
 * Touch actions on a document thumbnail (DocsPageThumbnailImageView.setDocTouchActionListener,
 * which ignores the listener; no member is called).
 */
public interface DocTouchActionListener {
}
