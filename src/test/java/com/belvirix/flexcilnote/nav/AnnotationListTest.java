package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.audio.model.RecordedPage;
import app.belradex.SideAnnoFilterType;
import app.richtext.Frame;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceSource;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationItem;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationPage;

import org.junit.Test;

import java.util.ArrayList;

/**
 * Job 51, the annotation list: the rows of one page under each filter of the panel (annotations
 * without a link, everything, links), each link row keyed by the object at its end on this page.
 * (The panel itself needs the editor activity, which is not built yet.)
 */
public class AnnotationListTest {
    @Test
    public void rowsOfAPageUnderEachFilter() {
        AnnotationPage page = new AnnotationPage(3, "PAGE-4");
        page.items.add(new AnnotationItem(1, "INK-1"));
        ReferenceSource source = new ReferenceSource("belvirixRD://link/DOC-A/PAGE-4/TEXT-9", "A", 3,
                ReferenceSource.DocumentSourceType.text, new Frame(0f, 0f, 10f, 10f), new Frame(0f, 0f, 10f, 10f), new ArrayList<>(), "see");
        RecordedPage target = new RecordedPage(0, "belvirixRD://link/DOC-B/PAGE-1/IMG-2", "B");
        page.items.add(new AnnotationItem(AnnotationItem.Kind.REFERENCE_SOURCE, 30, new ReferenceModel(source, target)));
        page.items.add(new AnnotationItem(11, "HL-5"));

        assertEquals(2, page.countItems(SideAnnoFilterType.ANNOTATION));
        assertEquals(3, page.countItems(SideAnnoFilterType.ALL));
        assertEquals(1, page.countItems(SideAnnoFilterType.LINK));

        assertEquals("HL-5", page.getItem(1, SideAnnoFilterType.ANNOTATION).key);
        assertEquals("TEXT-9", page.getItem(0, SideAnnoFilterType.LINK).key);
        assertEquals(AnnotationItem.Kind.REFERENCE_SOURCE, page.getItem(1, SideAnnoFilterType.ALL).kind);
        assertNull(page.getItem(1, SideAnnoFilterType.LINK));
    }
}
