package com.belvirix.flexcilnote.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import app.copyright.CopyrightAction;
import app.copyright.CopyrightCheckResult;
import app.copyright.CopyrightInfo;
import app.copyright.CopyrightRegistry;
import app.copyright.PageFlags;
import app.copyright.ToastConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The copyright registry's rules for course documents: a document opens only when its
 * copyright is registered (or it has none); the flags registered for a copyright decide export and
 * share (disableExportImport) and restore (disableRestoreBackup); merging documents ORs their flags;
 * merge and duplicate are answered from the copyright's toast settings, a one-shot caution only
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyrightRulesTest {
    private static final String COURSE = "Copyright (c) Test Courses";

    /** The registry is static: earlier tests' starts (NorriLorClient.init) leave their copyrights in it. */
    @Before
    public void setUp() {
        // Clearing before each test, and not only after it, also removes state left by test
        // classes that ran earlier in the same JVM, which this class's tearDown never saw.
        tearDown();
    }

    @After
    public void tearDown() {
        CopyrightRegistry.registeredCopyrights.clear();
        CopyrightRegistry.settingsByCopyright.clear();
        CopyrightRegistry.toastsByCopyright.clear();
    }

    private static CopyrightInfo registerCourse(String alias) {
        // A course copyright as the account registers it: restore off, export allowed, merge silent.
        PageFlags flags = new PageFlags(true, false, false, false, false, true, false, false);
        ToastConfig toasts = new ToastConfig();
        toasts.toastError = CopyrightCheckResult.NONE;
        return CopyrightRegistry.register(COURSE, "test-course-key", alias, flags, toasts);
    }

    @Test
    public void documentsOpenOnlyWithRegisteredCopyright() {
        assertTrue(CopyrightRegistry.isRegistered(null));
        assertTrue(CopyrightRegistry.isRegistered(""));
        assertFalse(CopyrightRegistry.isRegistered(COURSE));

        CopyrightInfo session = registerCourse("studymini_minji");
        assertTrue(CopyrightRegistry.isRegistered(COURSE));
        assertTrue(CopyrightRegistry.isRegistered("Lesson 1 " + COURSE.toUpperCase()));
        assertTrue(CopyrightRegistry.isRegistered("owned by studymini_minji"));
        assertFalse(CopyrightRegistry.isRegistered("Copyright (c) Other Publisher"));
        // findCopyright returns the very instance that register returned.
        assertSame(session, CopyrightRegistry.findCopyright(COURSE));
        // The owner is filled in by register itself, because the helper never passes one.
        assertEquals("Norrilor", session.owner);
    }

    @Test
    public void exportShareAndRestoreFollowTheFlags() {
        registerCourse(null);
        PageFlags course = CopyrightRegistry.settingsFor(COURSE);
        assertFalse(course.disableExportImport);
        assertTrue(course.disableRestoreBackup);

        // An unknown copyright is held to the strict defaults; no copyright has no rules.
        PageFlags unknown = CopyrightRegistry.settingsFor("Copyright (c) Other Publisher");
        assertSame(CopyrightRegistry.defaultSettings, unknown);
        assertTrue(unknown.disableRestoreBackup);
        assertNull(CopyrightRegistry.settingsFor(""));

        CopyrightRegistry.register("Copyright (c) Closed Course", "other-key", null,
                new PageFlags(false, false, false, false, true, false, false, false), new ToastConfig());
        List<Pair<String, String>> pages = new ArrayList<>();
        pages.add(new Pair<>("page1", COURSE));
        pages.add(new Pair<>("page2", "Copyright (c) Closed Course"));
        // Each flag is ORed across the pages. Export ends up disabled because the closed course
        // disables it, and restore ends up disabled because the course disables it, so one
        // restrictive page restricts the whole result.
        PageFlags merged = CopyrightRegistry.mergeSettings(pages);
        assertTrue(merged.disableExportImport);
        assertTrue(merged.disableRestoreBackup);
        assertTrue(merged.enableVerifyTime);
        // This is checked after the merge, so an OR written into the shared DEFAULT flags would
        // show up here.
        assertFalse(PageFlags.DEFAULT.disableExportImport);
    }

    @Test
    public void mergeAndDuplicateAnswers() {
        registerCourse(null);
        assertEquals(CopyrightCheckResult.NONE, CopyrightRegistry.consumeToast(COURSE, CopyrightAction.MERGE));
        // DUPLICATE is a one-shot caution: the first call consumes it and returns TOAST, and the
        // second returns NONE.
        assertEquals(CopyrightCheckResult.TOAST, CopyrightRegistry.consumeToast(COURSE, CopyrightAction.DUPLICATE));
        assertEquals(CopyrightCheckResult.NONE, CopyrightRegistry.consumeToast(COURSE, CopyrightAction.DUPLICATE));
        assertEquals(CopyrightCheckResult.NONE, CopyrightRegistry.consumeToast("Copyright (c) Other Publisher", CopyrightAction.MERGE));
    }
}
