/*
 * Holds a document's overall size, its page groups, an optional header and a title in final fields
 * set once by the constructor. The constructor stores the given page list as passed, without
 * copying it.
 */
package app.document.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 문서 크기, 페이지 그룹 목록, 헤더, 제목을 함께 보관하는 모델.
 */
public final class DocumentPageInfo {
    public final List<PageGroup> pages;
    public final DocumentWrapper header;
    public final String title;

    public final Size2 document;
    public static final int DEFAULT_FLAGS = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public DocumentPageInfo(Size2 document, List<PageGroup> pages, DocumentWrapper header, String title) {
        this.document = document;
        this.pages = pages;
        this.header = header;
        this.title = title;
    }

    /**
     * Mutable counterpart with defaults: an empty raw page list, a null header and size, and an
     * empty title.
     */
    public static final class Builder {
        public final ArrayList pages = new ArrayList();
        public DocumentWrapper header = null;
        public String title = "";

        public Size2 document = null;

    }
}
