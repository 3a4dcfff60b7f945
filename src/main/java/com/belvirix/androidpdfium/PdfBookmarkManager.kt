package com.belvirix.androidpdfium

import com.belvirix.androidpdfium.util.StringSupport
import java.util.Stack

/**
 * Provides access and edit bookmarks of PdfData
 */
class PdfBookmarkManager(val document: PdfDocument) {
    /**
     * Pointer 0 stands for the outline root, so listing its children returns the top-level
     * bookmarks and creating with it adds at top level.
     */
    val rootBookmark = PdfBookmark(document, 0L, null)

    init {
        traverseBookmarks()
    }

    /**
     * Depth-first search that tests children, never the root itself, and returns the first match
     * in stack order, which is not document order.
     */
    private fun findInTree(predicate: (PdfBookmark) -> Boolean): PdfBookmark? {
        val stack = Stack<PdfBookmark>()
        stack.add(rootBookmark)
        while(stack.isNotEmpty()) {
            stack.pop().children.forEach {
                if(predicate(it)) {
                    return it
                }
                stack.add(it)
            }
        }
        return null
    }

    /**
     * Matching nodes are dropped along with their whole subtree. Only non-matching children are
     * pushed, so descendants of a removed node are never tested.
     */
    private fun removeAllInTree(predicate: (PdfBookmark) -> Boolean) {
        val stack = Stack<PdfBookmark>()
        stack.add(rootBookmark)
        while(stack.isNotEmpty()) {
            val bookmark = stack.pop()
            bookmark.children.removeAll {
                if(predicate(it)) {
                    true
                }
                else {
                    stack.add(it)
                    false
                }
            }
        }
    }

    private fun traverseBookmarks() {
        // Guards against outlines whose sibling or child links loop. A handle already seen ends
        // that sibling chain instead of looping forever.
        val visitedPointers = mutableSetOf<Long>()
        val stack = Stack<PdfBookmark>()
        stack.add(rootBookmark)
        while(stack.isNotEmpty()) {
            val currentBookmark = stack.pop()
            var bookmark = PdfLibrary.nativeBookmarkGetFirstChild(document.pointer, currentBookmark.pointer)
            while(bookmark != 0L && !visitedPointers.contains(bookmark)) {
                val bookmarkModel = PdfBookmark(document, bookmark, currentBookmark)
                visitedPointers.add(bookmark)
                stack.add(bookmarkModel)
                currentBookmark.children.add(bookmarkModel)
                bookmark = PdfLibrary.nativeBookmarkGetNextSibling(document.pointer, bookmark)
            }
        }
    }

    /**
     * Add bookmark for the specified page to PdfData
     *
     * @returns created bookmark. If creating a bookmark failed, will return null
     */
    fun addBookmarkForPage(pageIndex: Int): PdfBookmark? {
        // Any failure below returns null but leaves the partly built action, destination or
        // bookmark in the document.
        val action = PdfLibrary.nativeActionCreateNew(document.pointer, PdfActionTypes.GOTO.value)
        if(action == 0L) {
            return null
        }
        val dest = PdfLibrary.nativeActionCreateNewDest(document.pointer, action)
        if(dest == 0L) {
            return null
        }
        if(!PdfLibrary.nativeDestSetDestPageIndex(dest, pageIndex)) {
            return null
        }
        // Parent 0 places the new bookmark at the outline's top level, matching the root it is
        // attached to below.
        val bookmark = PdfLibrary.nativeBookmarkCreateNew(document.pointer, 0L)
        if(bookmark == 0L) {
            return null
        }
        if(!PdfLibrary.nativeBookmarkSetAction(bookmark, document.pointer, action)) {
            return null
        }
        val bookmarkModel = PdfBookmark(document, bookmark, rootBookmark)
        rootBookmark.children.add(bookmarkModel)
        return bookmarkModel
    }

    /**
     * Get bookmark for the specified page.
     *
     * @returns bookmark for the specified page if exists, otherwise null
     */
    fun bookmarkForPage(pageIndex: Int): PdfBookmark? {
        return findInTree {
            // A direct destination wins, and the action's destination is the fallback.
            val destination = it.destination ?: it.action?.destination
            if(destination != null) {
                return@findInTree destination.pageIndex == pageIndex
            }
            false
        }
    }

    /**
     * Create bookmark for PdfData
     * @param parent Parent of bookmarks to be created. 当parent是null时，其默认为根目录
     * @param action Action bookmark should trigger. Pass null to not assign an action
     * @param name Name of action
     *
     * @returns the bookmark that was created, null if the action could not be added
     */
    fun createBookmark(action: PdfAction?, name: String?, parent: PdfBookmark? = null) : PdfBookmark? {
        val bookmark = PdfLibrary.nativeBookmarkCreateNew(
            document.pointer,
            parent?.pointer ?: 0L
        )
        if(bookmark == 0L) {
            return null
        }
        // The native bookmark already exists here, so a failed action leaves it in the document
        // without a wrapper.
        if(action != null && !PdfLibrary.nativeBookmarkSetAction(bookmark, document.pointer, action.pointer)) {
            return null
        }
        if(name != null) {
            PdfLibrary.nativeBookmarkSetTitle(bookmark, StringSupport.toUTF16NullTerminated(name))
        }
        // The native parent and the wrapper parent must agree, so null maps to pointer 0 natively
        // and to rootBookmark here.
        val parentBookmark = parent ?: rootBookmark
        val bookmarkModel = PdfBookmark(document, bookmark, parentBookmark)
        parentBookmark.children.add(bookmarkModel)
        return bookmarkModel
    }

    /**
     * Finds a bookmark by its name and returns it.
     *
     * @param name Name of bookmark to be found
     *
     * @returns bookmark that was found, otherwise null
     */
    fun findBookmark(name: String) : PdfBookmark? {
        val bookmark = PdfLibrary.nativeBookmarkFind(
            document.pointer,
            StringSupport.toUTF16NullTerminated(name)
        )
        if(bookmark != 0L) {
            // The native search returns a handle, which is mapped back to the cached wrapper. If
            // the tree snapshot lacks it, the result is null.
            return findInTree {
                it.pointer == bookmark
            }
        }
        return null
    }

    /**
     * Removes a bookmark from data file
     *
     * @param bookmark Bookmark to be removed
     */
    fun removeBookmark(bookmark: PdfBookmark) : Boolean {
        if(PdfLibrary.nativeBookmarkRemove(document.pointer, bookmark.pointer)) {
            // Only the wrapper is detached from its parent; its children stay attached to it and
            // leave the cached tree with it.
            bookmark.parent?.children?.remove(bookmark)
            return true
        }
        return false
    }

    /**
     * Removes all bookmarks associated with `pageIndex`
     */
    fun removeBookmarksForPage(pageIndex: Int) {
        removeAllInTree {
            val destination = it.destination ?: it.action?.destination
            if(destination != null) {
                if(destination.pageIndex == pageIndex) {
                    // The native removal result is ignored, so a wrapper leaves the tree even if
                    // native removal fails.
                    PdfLibrary.nativeBookmarkRemove(document.pointer, it.pointer)
                    return@removeAllInTree true
                }
            }
            return@removeAllInTree false
        }
    }
}
