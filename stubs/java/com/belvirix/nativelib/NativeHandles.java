/*
 * Every object gets a handle from an increasing counter through put. stable remembers the handle
 * per key by identity and reuses it only while the registry still holds it. get gives null for an
 * unknown handle or a wrong type. removeAll drops the document and every Owned object of it, then
 * prunes stable entries whose handles are gone.
 */
package com.belvirix.nativelib;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * Stands in for the handle side of native-lib (the PDFium-based engine behind
 * com/belvirix/androidpdfium/PdfLibrary.kt): the Long handles the natives hand out are keys into
 * this registry of Apache PDFBox objects. Handles start high, so small numbers such as flags or
 * indices are never mistaken for one. Bookmarks, actions and destinations keep one handle per
 * PDF object, as PDFium's do; pages, annotations and text pages get a new handle on every load and
 * are freed by their close call.
 */
final class NativeHandles {
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final Map<Object, Long> STABLE = new IdentityHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x10000);

    private NativeHandles() {
    }

    static long put(Object object) {
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, object);
        return handle;
    }

    /** One handle per key object (a COS object), created on first use. */
    static synchronized long stable(Object key, Object object) {
        Long handle = STABLE.get(key);
        if (handle != null && HANDLES.containsKey(handle)) {
            return handle;
        }
        long created = put(object);
        STABLE.put(key, created);
        return created;
    }

    static <T> T get(long handle, Class<T> type) {
        Object object = HANDLES.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /** The first of the handles that holds an object of the type, for calls whose callers pass handles in either order. */
    static <T> T either(Class<T> type, long... handles) {
        for (long handle : handles) {
            T found = get(handle, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Object remove(long handle) {
        return HANDLES.remove(handle);
    }

    /** Drops every handle that belongs to the document. */
    static synchronized void removeAll(PDDocument document) {
        Iterator<Map.Entry<Long, Object>> it = HANDLES.entrySet().iterator();
        while (it.hasNext()) {
            Object object = it.next().getValue();
            if (object == document || (object instanceof Owned && ((Owned) object).document() == document)) {
                it.remove();
            }
        }
        STABLE.values().removeIf(handle -> !HANDLES.containsKey(handle));
    }

    static synchronized List<PDDocument> documents() {
        List<PDDocument> documents = new ArrayList<>();
        for (Object object : HANDLES.values()) {
            if (object instanceof PDDocument) {
                documents.add((PDDocument) object);
            }
        }
        return documents;
    }

    static synchronized void clear() {
        HANDLES.clear();
        STABLE.clear();
    }

    /** A handle object that belongs to one document. */
    interface Owned {
        PDDocument document();
    }

    /** A loaded page: the page object itself, so its index follows moves. */
    static final class Page implements Owned {
        final PDDocument doc;
        final PDPage page;
        /** Page objects inserted since the last nativeGenerateContent. */
        final List<PageObject> pending = new ArrayList<>();

        Page(PDDocument doc, PDPage page) {
            this.doc = doc;
            this.page = page;
        }

        int index() {
            return doc.getPages().indexOf(page);
        }

        @Override
        public PDDocument document() {
            return doc;
        }
    }

    static final class Annot implements Owned {
        final Page page;
        final PDAnnotation annotation;

        Annot(Page page, PDAnnotation annotation) {
            this.page = page;
            this.annotation = annotation;
        }

        COSDictionary dict() {
            return annotation.getCOSObject();
        }

        @Override
        public PDDocument document() {
            return page.doc;
        }
    }

    /** A bookmark, action or destination: the COS object and its document. */
    static final class Ref<T> implements Owned {
        final PDDocument doc;
        final T object;
        /** For a destination made through an action: the action it belongs to. */
        final Object owner;

        Ref(PDDocument doc, T object, Object owner) {
            this.doc = doc;
            this.object = object;
            this.owner = owner;
        }

        @Override
        public PDDocument document() {
            return doc;
        }
    }

    /** A font file loaded by path; embedded into a document when an annotation uses it. */
    static final class Font {
        final java.io.File file;

        Font(java.io.File file) {
            this.file = file;
        }
    }
}
