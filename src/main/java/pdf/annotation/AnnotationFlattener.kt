package pdf.annotation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.SizeF
import app.analytics.CacheUtils
import app.audio.model.AnnotationContext
import app.constants.AppResources
import app.pagemodel.Hyperlink
import app.pagemodel.ShapeFigure
import app.pagemodel.TextBox
import app.pagemodel.TextFigure
import app.settings2.AppAnalytics
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfBookmark
import com.belvirix.androidpdfium.PdfBookmarkManager
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfFlattenFlags
import com.belvirix.androidpdfium.PdfFont
import com.belvirix.androidpdfium.PdfGoToAction
import com.belvirix.androidpdfium.PdfPage
import com.belvirix.androidpdfium.PdfPathObject
import com.belvirix.androidpdfium.TransformationHelper
import com.belvirix.androidpdfium.internal.PdfFillModes
import com.belvirix.androidpdfium.util.Color
import com.belvirix.androidpdfium.util.Point
import com.belvirix.androidpdfium.util.Rect
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage
import crop.cache.BitmapCache
import outline.DocumentEntry
import outline.OutlineNode
import java.lang.ref.WeakReference

/**
 * Writes a page's objects into its PDF page (export): drawings as ink/shape annotations, text
 * markups as highlight/underline annotations, images as stamps, text boxes as free text and
 * hyperlinks as link annotations; bookmarks and outlines as PDF bookmarks; the free version's
 * watermark bars.
 */
object AnnotationFlattener {
    /**
     * A single shared instance whose fixed colors, texts and font drawWatermark reads.
     */
    @JvmField
    val watermark: Watermark = Watermark()

    /** Fonts loaded into the document being written, by file path (FreeTextAnnotationDrawer). */
    @JvmField
    var fontCache: HashMap<String, PdfFont> = HashMap()

    /**
     * Picks a drawer from figure.figure, and for codes 0 and 1 also from figure.mode. Most drawers
     * get firstScale as width, but smooth ink (mode 20) and the vector pen outline get maxScale.
     * For example, figure 0 with mode 5 and two points becomes an InkStrokeAnnotation with width
     * firstScale. Codes with no branch give null, and the safe calls at the end then draw nothing.
     */
    fun addPathAnnotation(document: PdfDocument, page: PdfPage, figure: ShapeFigure) {
        val pageMetrics = page.pageInfo
        val bgWidth = pageMetrics.width

        val bgHeight: Float = pageMetrics.height

        // The drawing area starts at the origin and spans the full page width and height.
        val sn = Rect(0.0f, 0.0f, bgWidth, bgHeight)
        val lineWidth: Float = figure.firstScale
        val figureType: Int = figure.figure
        // Figure 6 (polygon) and unknown figures are not drawn
        val annotation: AnnotationDrawer? = if (figureType == 2) {
            SquareAnnotation(
                figure.type,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 3) {
            InkAnnotation2(
                figure.type,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 4) {
            CircleAnnotation(
                figure.type,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 5) {
            PolygonAnnotation(
                figure.type,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 1) {
            // Only mode 20 turns a figure-1 shape into a smooth ink stroke; every other mode draws
            // it as a line.
            if (figure.mode == 20) {
                SmoothInkAnnotation(
                    figure.type,
                    figure.dashType,
                    figure.maxScale,
                    figure.strokeColor,
                    figure.points
                )
            } else {
                LineAnnotation(
                    figure.type,
                    figure.dashType,
                    lineWidth,
                    figure.strokeColor,
                    figure.points
                )
            }
        } else if (figureType == 7) {
            PolylineAnnotation(
                figure.type,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 0) {
            // A vector pen stroke (mode 5) of more than two points is written as its filled
            // outline; with two or fewer points it falls through to the ink stroke drawer.
            if (figure.mode == 5 && figure.points.size > 2) {
                InkAnnotation(
                    figure.type,
                    figure.dashType,
                    figure.maxScale,
                    figure.strokeColor,
                    figure.points
                )
            } else if (figure.mode == 20) {
                SmoothInkAnnotation(
                    figure.type,
                    figure.dashType,
                    figure.maxScale,
                    figure.strokeColor,
                    figure.points
                )
            } else {
                InkStrokeAnnotation(
                    figure.type,
                    figure.dashType,
                    lineWidth,
                    figure.strokeColor,
                    figure.points
                )
            }
        } else {
            null
        }

        // The drawer holds the document and page only weakly, and both references are set before
        // draw runs.
        annotation?.documentRef = WeakReference<PdfDocument>(document)
        annotation?.pageRef = WeakReference<PdfPage>(page)
        annotation?.draw(pageMetrics, sn)
    }

    /**
     * Builds a highlight or underline from the figure's marker rect, its frame converted to RectF,
     * its paths and its text.
     */
    fun addTextAnnotation(document: PdfDocument, page: PdfPage, textFigure: TextFigure) {
        var annotation: AnnotationDrawer? = null
        val pageMetrics = page.pageInfo
        val sn = Rect(0.0f, 0.0f, pageMetrics.width, pageMetrics.height)
        // An underline (annotation ballpen, type 10) or a highlight (annotation highlighter, 11);
        // other types draw nothing.
        val figureType = textFigure.type
        if (figureType == 11) {
            annotation = HighlightAnnotation(
                textFigure.dashType,
                textFigure.strokeColor,
                textFigure.markerRect,
                textFigure.frame.toRectF(),
                textFigure.paths,
                textFigure.text
            )
        } else if (figureType == 10) {
            annotation = UnderlineAnnotation(
                textFigure.dashType,
                textFigure.strokeColor,
                textFigure.markerRect,
                textFigure.frame.toRectF(),
                textFigure.paths,
                textFigure.text
            )
        }
        annotation?.documentRef = WeakReference<PdfDocument>(document)
        annotation?.pageRef = WeakReference<PdfPage>(page)
        annotation?.draw(pageMetrics, sn)
    }

    /**
     * For a page link (action type 1), hyperlink.link must match one of pageKeys. The written
     * value is that key's index among the exported pages, so with keys [a, b, c] and link "c" the
     * value is "2". Any other action type keeps hyperlink.link as the value.
     */
    fun addLinkAnnotation(
        document: PdfDocument,
        page: PdfPage,
        hyperlink: Hyperlink,
        pageKeys: List<String>

    ) {
        val context = page.pageInfo
        val rect = Rect(0.0f, 0.0f, context.width, context.height)
        if (hyperlink.actionType == 1) {
            val pageKeyIndex = pageKeys.indexOfFirst { it == hyperlink.link }
            // indexOfFirst gives -1 when the key is absent, so a link to a page that was not
            // exported is left out.
            if (pageKeyIndex in 0..pageKeys.lastIndex) {
                val link = createPageLink(hyperlink, pageKeyIndex)
                link.documentRef = WeakReference<PdfDocument>(document)
                link.pageRef = WeakReference<PdfPage>(page)
                link.draw(context, rect)
            }
        } else {
            val r10 = createPageLink(hyperlink, null)
            r10.documentRef = WeakReference<PdfDocument>(document)
            r10.pageRef = WeakReference<PdfPage>(page)
            r10.draw(context, rect)
        }
    }

    /**
     * Despite the name, writes a free-text annotation: the box's lines are joined with no
     * separator and drawn with the box's frame and font.
     */
    fun addStampAnnotation(document: PdfDocument, page: PdfPage, textBox: TextBox) {
        val pageMetrics = page.pageInfo
        val sn2 = Rect(0.0f, 0.0f, pageMetrics.width, pageMetrics.height)
        val lines = textBox.getTextLines(true)
        val sb = StringBuilder()
        for (line in lines.indices) {
            // Null lines are skipped, so they add nothing to the text.
            val text = lines.getOrNull(line) as String?
            if (text != null) {
                sb.append(text)
            }
        }
        val drawer = FreeTextAnnotationDrawer()
        // NUL characters are stripped from the joined text before it becomes the annotation
        // contents.
        drawer.contents = sb.toString().replace("\u0000", "")
        drawer.bounds = textBox.frame
        drawer.style = textBox.font
        drawer.documentRef = WeakReference<PdfDocument>(document)
        drawer.pageRef = WeakReference<PdfPage>(page)
        drawer.draw(pageMetrics, sn2)
    }

    /**
     * Loads the image's bitmap from BitmapCache by document key and image key. A null result still
     * goes to ImageStampAnnotation unchanged, together with the frame, crop box and rotation.
     */
    fun addImageAnnotation(documentKey: String, document: PdfDocument, page: PdfPage, image: ImagePage) {
        val pageMetrics = page.pageInfo
        val bgWidth = pageMetrics.width
        val bgHeight = pageMetrics.height
        val sn2 = Rect(0.0f, 0.0f, bgWidth, bgHeight)

        val bitmap = BitmapCache.loadBitmap(documentKey, image.key)
        // Half-float bitmaps are redrawn into an ARGB_8888 copy before use
        val annotation = if (bitmap != null && bitmap.config == Bitmap.Config.RGBA_F16) {
            // The copy has the same size, and the original is drawn at its origin with a default
            // Paint.
            val argb8888 = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            Canvas(argb8888).drawBitmap(bitmap, 0F, 0F, Paint())
            ImageStampAnnotation(argb8888, image.getFrame(), image.getCropBox(), image.getRotation())
        } else {
            ImageStampAnnotation(bitmap, image.getFrame(), image.getCropBox(), image.getRotation())
        }
        annotation.documentRef = WeakReference<PdfDocument>(document)
        annotation.pageRef = WeakReference<PdfPage>(page)
        annotation.draw(pageMetrics, sn2)
    }

    /**
     * Closes every cached font, then starts over with an empty map, so fonts used later are loaded
     * fresh into the cache.
     */
    @JvmStatic
    fun releaseFontCache() {
        val it = fontCache.entries.iterator()
        while (it.hasNext()) {
            it.next().value.close()
        }
        fontCache.clear()
        fontCache = HashMap()
    }

    /**
     * The value is pageNumber as text when one is given, otherwise hyperlink.link, otherwise an
     * empty string. The bounds are the hyperlink's frame unchanged.
     */
    fun createPageLink(hyperlink: Hyperlink, pageNumber: Int?): LinkAnnotation {
        val sn = pageNumber?.toString() ?: hyperlink.link ?: ""
        val link = hyperlink.actionType
        val rect = hyperlink.frame
        return LinkAnnotation().apply {
            actionType = link
            actionValue = sn
            bounds = rect
        }
    }

    fun applyAnnotations(documentKey: String, document: PdfDocument, config: AnnotationContext, page: PdfPage,
                         pageKey: String, selectedPageKeys: List<String>, isDrawWatermark: Boolean,
                         copyrightInfo: CopyrightInfo?) {
        val context = config
        try {
            val context2 = page.pageInfo
            val pageSize = context2.size
            // The page size is passed to each copied object's constructor below.
            val sn2 = SizeF(pageSize.width, pageSize.height)
            // With a list of subtypes, only those are removed, and an empty list removes nothing.
            // With null, only existing link annotations are removed.
            val annotationTypes = context.annotationSubTypes
            if (annotationTypes != null) {
                val types = annotationTypes.map { PdfAnnotationSubTypes.getByValue(it) }
                if (types.isNotEmpty()) {
                    page.removeAnnotTypes(types)
                }
            } else {
                page.removeAnnotTypes(listOf(PdfAnnotationSubTypes.LINK))
            }
            // The bars depend on CacheUtils.enabled, not on isDrawWatermark, which only controls
            // the second flatten.
            if (CacheUtils.enabled) {
                drawWatermark(document, page)
            }
            val object2 = DocumentObjectList(documentKey, pageKey)
            var shouldFlatten = false
            val objectKeys = object2.objects
            // Images carrying a copyright are drawn first and flattened separately
            for (objectKey in objectKeys.snapshot("setAnnotation")) {
                val objS5 = object2.getObject(objectKey.type, objectKey.key)
                val key3 = objectKey.type
                if (key3 == 20 && AppAnalytics.pdfSettings.includeImage) {
                    val image3 = objS5 as? ImagePage
                    val sn3 = image3?.getCopyright() // image content 의 copyright text
                    if (image3 != null && sn3 != null) {
                        addImageAnnotation(documentKey, document, page, ImagePage(image3, sn2))
                        copyrightInfo?.hasCopyrightImage = true
                        copyrightInfo?.copyrights?.let { copyrights ->
                            if (!copyrights.contains(sn3)) {
                                copyrights.add(String(sn3.toCharArray()))
                            }
                        }
                        shouldFlatten = true
                    }
                }
            }
            // The first snapshot is released before the second pass takes its own.
            objectKeys.release()
            if (shouldFlatten) {
                page.flatten(PdfFlattenFlags.FLAT_NORMALDISPLAY)
            }
            val objectKeys2 = object2.objects
            val it = objectKeys2.snapshot("setAnnotation").iterator()
            while (it.hasNext()) {
                val objectKey2 = it.next()
                val objS6 = object2.getObject(objectKey2.type, objectKey2.key)
                val key = objectKey2.type
                // Types 1 and 2 are shapes, 10 and 11 are text markups, 20 is an image and 30 is a
                // text box. An object whose cast fails is skipped.
                if (key == 1 || key == 2) {
                    if (AppAnalytics.pdfSettings.includeDrawing) {
                        val path = objS6 as? ShapeFigure
                        if (path != null) {
                            addPathAnnotation(
                                document,
                                page,
                                ShapeFigure(path, sn2, false)
                            )
                        }
                    }
                } else if (key == 10 || key == 11) {
                    if (AppAnalytics.pdfSettings.includeDrawing) {
                        val textPath = objS6 as? TextFigure
                        if (textPath != null) {
                            addTextAnnotation(
                                document,
                                page,
                                TextFigure(textPath, sn2)
                            )
                        }
                    }
                } else if (key == 20) {
                    if (AppAnalytics.pdfSettings.includeImage) {
                        val image = objS6 as? ImagePage
                        if (image != null && image.getCopyright() == null) {
                            addImageAnnotation(
                                documentKey, document,
                                page,
                                ImagePage(image, sn2)
                            )
                        }
                    }
                } else if (key == 30) {
                    if (AppAnalytics.pdfSettings.includeTextbox) {
                        val textBox = objS6 as? TextBox
                        if (textBox != null) {
                            addStampAnnotation(
                                document,
                                page,
                                TextBox(textBox, sn2)
                            )
                        }
                    }
                }
            }
            objectKeys2.release()
            // This flatten covers everything added so far. The hyperlinks are added afterwards, so
            // they stay as link annotations.
            if (isDrawWatermark) {
                page.flatten(PdfFlattenFlags.FLAT_NORMALDISPLAY)
            }
            // Each stored hyperlink is rebuilt with the page size and resolved against the
            // exported page keys.
            val objects2 = object2.objects2
            if (objects2.isNotEmpty()) {
                for (linkURL in objects2) {
                    addLinkAnnotation(
                        document, page,
                        Hyperlink(linkURL, sn2),
                        selectedPageKeys
                    )
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /** The document's bookmarks on exported pages, under one root bookmark. */
    fun addBookmarks(document: PdfDocument, selectedPageKeys: List<String>, entries: ArrayList<DocumentEntry>) {
        // The root bookmark is created lazily, so an export with no matching entries adds no
        // bookmark at all.
        var root: PdfBookmark? = null
        val bookmarkManager: PdfBookmarkManager = document.bookmarkManager
        for (entry in entries) {
            // A bookmark's key is its page key; bookmarks of pages not exported are left out.
            val pageIndex = selectedPageKeys.indexOf(entry.key)
            if (pageIndex < 0) {
                continue
            }
            // An entry whose go-to action cannot be created is skipped, and it does not trigger
            // creation of the root.
            val goToAction: PdfGoToAction = document.createGoToAction(pageIndex) ?: continue
            if (root == null) {
                root = bookmarkManager.createBookmark(null, AppResources.bookmarksTitle)
            }
            // Each entry becomes a child of the single root, in the order of entries.
            bookmarkManager.createBookmark(goToAction, entry.title, root)
        }
    }

    /**
     * The document's outline as PDF bookmarks: a page link (link type 1) jumps to its page among
     * the exported ones; children are always visited, under a null parent when their node made
     * no bookmark.
     */
    fun addOutlines(
        document: PdfDocument,
        selectedPageKeys: List<String>,
        outlines: List<OutlineNode>,
        bookmark: PdfBookmark?
    ) {
        // Recurses once per outline level, passing the bookmark just made as the parent of the
        // children.
        val bookmarkManager: PdfBookmarkManager = document.bookmarkManager
        for (outline in outlines) {
            var goToAction: PdfGoToAction? = null
            // The destination is looked up for every node, but it is used only for page links.
            val pageIndex = selectedPageKeys.indexOf(outline.destination)
            if (outline.linkType == 1 && pageIndex >= 0) {
                goToAction = document.createGoToAction(pageIndex)
            }
            var createBookmark: PdfBookmark? = null
            if (goToAction != null) {
                createBookmark = bookmarkManager.createBookmark(goToAction, outline.title, bookmark)
            }
            // For example, a node that is not a page link, with a page-link child, makes that
            // child a top-level bookmark.
            addOutlines(document, selectedPageKeys, outline.children, createBookmark)
        }
    }

    // Draws a colored bar with a note at the top and at the bottom of the page
    fun drawWatermark(document: PdfDocument, page: PdfPage) {
        var pdfObject: PdfPathObject?

        val pageMetrics = page.pageInfo
        val bgWidth = pageMetrics.width
        val bgHeight = pageMetrics.height
        val canvasRect = Rect(0.0f, 0.0f, bgWidth, bgHeight)

        // The height of each bar, in view units.
        val line = 30.0f
        val watermark = this.watermark
        // The top bar is anchored at view point (0, 30) and the bottom bar at (0, page height).
        // Each anchor is converted to PDF coordinates, and a bar as wide as the page and 30 units
        // tall is created there.
        val topPdfScale = TransformationHelper.convertViewPointToPDFPoint(
            Point(0.0f, line),
            pageMetrics, canvasRect
        )
        val white = watermark.getAccentColor()
        if (topPdfScale != null) {
            pdfObject = document.createPathObject(
                topPdfScale,
                pageMetrics.width, line
            )
            // If the point conversion or the path creation yields null, that bar is simply not
            // drawn.
            if (pdfObject != null) {
                pdfObject.setFillColor(white)
                // Each bar is filled with the accent color using the winding rule.
                pdfObject.setDrawMode(PdfFillModes.WINDING, false)
                page.insertObject(pdfObject)
            }
        }
        val bottomPdfScale = TransformationHelper.convertViewPointToPDFPoint(Point(0.0f, pageMetrics.height), pageMetrics, canvasRect)

        if (bottomPdfScale != null) {
            pdfObject = document.createPathObject(
                bottomPdfScale,
                pageMetrics.width, line)

            if (pdfObject != null) {
                pdfObject.setFillColor(white)
                pdfObject.setDrawMode(PdfFillModes.WINDING, false)
                page.insertObject(pdfObject)
            }
        }

        val fontName = watermark.getFontName()
        val f = watermark.getFontSize()
        // Both notes use the watermark's font and size. If creating a text object fails, that note
        // is skipped.
        var pdfText = document.createTextObject(fontName, f)
        val decorColor = watermark.getTextColor()

        pdfText?.let{text->
            text.setFillColor(decorColor)

            val value = watermark.getModifiedNote()
            text.setText(value)

            // The note is centered in the top bar. For a 612-wide page and text 300 wide and 10
            // tall, the view point is x = (612 − 300) / 2 = 156 and y = 30 − (30 − 10) / 2 = 20.
            val textBounds = text.getBounds()
            if (textBounds != null) {
                val textWidth = textBounds.right - textBounds.left
                val textHeight = textBounds.bottom - textBounds.top
                val sn5 = Point(
                    ((pageMetrics.width - textWidth) / 2.0f),
                    (line - (line - textHeight) / 2.0f)
                )
                val scale = TransformationHelper.convertViewPointToPDFPoint(sn5, pageMetrics, canvasRect)
                if (scale != null) {
                    // This is a pure translation to the converted point. When the bounds or the
                    // conversion are null, the text is inserted without being moved.
                    text.transform(1.0, 0.0, 0.0, 1.0, scale.x.toDouble(), scale.y.toDouble())
                }
            }
            page.insertObject(text)
        }

        pdfText = document.createTextObject(fontName, f)
        pdfText?.let { stamp ->
            stamp.setFillColor(decorColor)

            stamp.setText(watermark.getFooterNote())

            val objRect2 = stamp.getBounds()

            if (objRect2 != null) {

                // The footer is centered in the bottom bar. On a page 792 tall with text 10 tall,
                // y = 792 − (30 − 10) / 2 = 782.
                val sn4 = Point(
                    ((pageMetrics.width - (objRect2.right - objRect2.left)) / 2.0f),
                    (pageMetrics.height - (line - (objRect2.bottom - objRect2.top)) / 2.0f)
                )

                val transformedPoint = TransformationHelper.convertViewPointToPDFPoint(sn4, pageMetrics, canvasRect)

                transformedPoint?.let {
                    stamp.transform(1.0, 0.0, 0.0, 1.0, it.x.toDouble(), it.y.toDouble())
                }

            }

            page.insertObject(stamp)
        }

        // Commits the inserted bars and texts to the page content.
        page.generateContent()
    }

    /**
     * Fixed values for the bars and notes, exposed only through getters.
     */
    class Watermark {

        /**
         * The bar fill color, as red, green, blue and alpha components.
         */
        private val accentColor = Color(71, 147, 239, 255)
        private val modifiedNote = "This Document has been modified with Penmark app (Android) https://www.penmark.example"
        private val footerNote = "Penmark - The Smart Study Toolkit & PDF, Annotate, Note"
        private val textColor = Color(255, 255, 255, 255)

        private val fontSize = 12.0f
        private val fontName = "Arial"

        fun getAccentColor(): Color = accentColor
        fun getModifiedNote(): String = modifiedNote
        fun getFooterNote(): String = footerNote
        fun getTextColor(): Color = textColor
        fun getFontSize(): Float = fontSize
        fun getFontName(): String = fontName
    }
}

/** What an export learned about copyrighted images (they are flattened into the page). */
class CopyrightInfo {
    @JvmField
    var hasCopyrightImage: Boolean = false
    @JvmField
    val copyrights: ArrayList<String> = ArrayList()
}
