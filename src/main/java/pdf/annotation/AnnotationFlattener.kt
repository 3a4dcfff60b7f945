package pdf.annotation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.SizeF
import app.analytics.CacheUtils
import app.audio.model.AnnotationContext
import app.collections.TypeMap
import app.constants.AppResources
import app.document.DocumentEntry
import app.document.OutlineNode
import app.layout.SimpleGroup
import app.pagetree.DocumentNode
import app.pagemodel.Hyperlink
import app.pagemodel.ShapeFigure
import app.pagemodel.TextBox
import app.pagemodel.TextFigure
import app.richtext.Frame
import app.pen.PenSettings
import app.tracking.AppAnalytics
import com.belvirix.androidpdfium.PdfAnnotationSubTypes
import com.belvirix.androidpdfium.PdfBookmark
import com.belvirix.androidpdfium.PdfBookmarkManager
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfFillModes
import com.belvirix.androidpdfium.PdfFlattenFlags
import com.belvirix.androidpdfium.PdfFont
import com.belvirix.androidpdfium.PdfGoToAction
import com.belvirix.androidpdfium.PdfPage
import com.belvirix.androidpdfium.PdfPathObject
import com.belvirix.androidpdfium.TransformationHelper
import com.belvirix.androidpdfium.util.Color
import com.belvirix.androidpdfium.util.Point
import com.belvirix.androidpdfium.util.Rect
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage
import crop.cache.BitmapCache
import java.lang.ref.WeakReference

object AnnotationFlattener {
    val watermark: Watermark = Watermark()
    var fontCache: TypeMap<String, PdfFont> = TypeMap()

    fun addPathAnnotation(document: PdfDocument, page: PdfPage, figure: ShapeFigure) {
        val pageMetrics = page.pageInfo
        val bgWidth = pageMetrics.width

        val bgHeight: Float = pageMetrics.height

        val sn = Rect(0.0f, 0.0f, bgWidth, bgHeight)
        val lineWidth: Float = figure.firstScale
        val figureType: Int = figure.figure
        // Figure type 6 and unknown types are not drawn
        val annotation: AnnotationDrawer? = if (figureType == 2) {
            ShapeAnnotation(
                figure.colorValue,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 3) {
            InkAnnotation2(
                figure.colorValue,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 4) {
            CircleAnnotation(
                figure.colorValue,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 5) {
            PolygonAnnotation(
                figure.colorValue,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 1) {
            // Mode 20 uses maxScale as the width instead of firstScale, matching the mode 20
            // branch of type 0.
            if (figure.mode == 20) {
                SmoothInkAnnotation(
                    figure.colorValue,
                    figure.dashType,
                    figure.maxScale,
                    figure.strokeColor,
                    figure.points
                )
            } else {
                LineAnnotation(
                    figure.colorValue,
                    figure.dashType,
                    lineWidth,
                    figure.strokeColor,
                    figure.points
                )
            }
        } else if (figureType == 7) {
            PolylineAnnotation(
                figure.colorValue,
                figure.dashType,
                lineWidth,
                figure.strokeColor,
                figure.points
            )
        } else if (figureType == 0) {
            // Mode 5 with more than two points is drawn as a line group; with two or fewer points
            // it falls through to the ink stroke drawer.
            if (figure.mode == 5 && figure.points.size > 2) {
                LineGroup(
                    figure.colorValue,
                    figure.dashType,
                    figure.maxScale,
                    figure.strokeColor,
                    figure.points
                )
            } else if (figure.mode == 20) {
                SmoothInkAnnotation(
                    figure.colorValue,
                    figure.dashType,
                    figure.maxScale,
                    figure.strokeColor,
                    figure.points
                )
            } else {
                InkStrokeAnnotation(
                    figure.colorValue,
                    figure.dashType,
                    lineWidth,
                    figure.strokeColor,
                    figure.points
                )
            }
        } else {
            null
        }

        annotation?.figureRef = WeakReference<ShapeFigure>(figure)
        annotation?.documentRef = WeakReference<PdfDocument>(document)
        annotation?.pageRef = WeakReference<PdfPage>(page)
        annotation?.draw(pageMetrics, sn)
    }

    fun addTextAnnotation(document: PdfDocument, page: PdfPage, textFigure: TextFigure) {
        var annotation: AnnotationDrawer? = null
        val pageMetrics = page.pageInfo
        val sn = Rect(0.0f, 0.0f, pageMetrics.width, pageMetrics.height)
        val figureType = textFigure.mode
        // Mode 10 draws an underline and mode 11 a highlight; any other mode leaves annotation
        // null and draws nothing.
        if (figureType != 10) {
            if (figureType == 11) {
                annotation = HighlightAnnotation(
                    textFigure.getDashType(),
                    textFigure.getFirstPathScale(),
                    textFigure.getMarkerRect().toRectF(),
                    textFigure.getMarkerFrame().toRectF(),
                    textFigure.getPaths(),
                    textFigure.getText()
                )
            }
        } else {
            annotation = UnderlineAnnotation(
                textFigure.getDashType(),
                textFigure.getFirstPathScale(),
                textFigure.getMarkerRect().toRectF(),
                textFigure.getMarkerFrame().toRectF(),
                textFigure.getPaths(),
                textFigure.getText()
            )
        }
        annotation?.figureRef = WeakReference<TextFigure>(textFigure)
        annotation?.documentRef = WeakReference<PdfDocument>(document)
        annotation?.pageRef = WeakReference<PdfPage>(page)
        annotation?.draw(pageMetrics, sn)
    }

    fun addLinkAnnotation(
        document: PdfDocument,
        page: PdfPage,
        hyperlink: Hyperlink,
        pageKeys: List<String>

    ) {
        val context = page.pageInfo
        val rect = Rect(0.0f, 0.0f, context.width, context.height)
        if (hyperlink.actionType == 1) {
            // A page link only resolves when its target key is among the exported pages; its value
            // becomes the zero-based index of that page in pageKeys, and links to other pages are
            // dropped.
            val pageKeyIndex = pageKeys.indexOfFirst { it == hyperlink.link }
            if (pageKeyIndex in 0..pageKeys.lastIndex) {
                val link = createPageLink(hyperlink, pageKeyIndex)
                link.hyperlinkRef = WeakReference<Hyperlink>(hyperlink)
                link.documentRef = WeakReference<PdfDocument>(document)
                link.pageRef = WeakReference<PdfPage>(page)
                link.draw(context, rect)
            }
        } else {
            // Links of any other action type keep hyperlink.link as their value, or an empty
            // string when it is null.
            val r10 = createPageLink(hyperlink, null)
            r10.hyperlinkRef = WeakReference<Hyperlink>(hyperlink)
            r10.documentRef = WeakReference<PdfDocument>(document)
            r10.pageRef = WeakReference<PdfPage>(page)
            r10.draw(context, rect)
        }
    }

    fun addStampAnnotation(document: PdfDocument, page: PdfPage, textBox: TextBox) {
        val pageMetrics = page.pageInfo
        val sn2 = Rect(0.0f, 0.0f, pageMetrics.width, pageMetrics.height)
        SizeF(pageMetrics.width, pageMetrics.height)
        PointF(0.0f, 0.0f)
        val t4 = DocumentNode(SimpleGroup())
        val lines = textBox.getTextLines(true)
        val sb = StringBuilder()
        // Lines are concatenated without a separator, and null entries are skipped.
        for (line in lines.indices) {
            val text = lines.getOrNull(line) as String?
            if (text != null) {
                sb.append(text)
            }
        }
        val contents = sb.toString()
        val frame = textBox.frame
        val font2 = textBox.font
        val drawer = FreeTextAnnotationDrawer()
        drawer.contents = ""
        drawer.bounds = Frame()
        drawer.viewRef = WeakReference<DocumentNode>(t4)
        // NUL characters are stripped from the joined text before it is drawn.
        drawer.contents = contents.replace("\u0000", "")
        drawer.bounds = frame
        drawer.font = font2
        drawer.figureRef = WeakReference<TextBox>(textBox)
        drawer.documentRef = WeakReference<PdfDocument>(document)
        drawer.pageRef = WeakReference<PdfPage>(page)
        drawer.draw(pageMetrics, sn2)
    }

    fun addImageAnnotation(documentKey: String, document: PdfDocument, page: PdfPage, image: ImagePage) {
        val pageMetrics = page.pageInfo
        val bgWidth = pageMetrics.width
        val bgHeight = pageMetrics.height
        val sn2 = Rect(0.0f, 0.0f, bgWidth, bgHeight)

        val bitmap = BitmapCache.getKt(documentKey, image.bitmapKey)
        // Half-float bitmaps are redrawn into an ARGB_8888 copy before use
        val annotation = if (bitmap != null && bitmap.config == Bitmap.Config.RGBA_F16) {
            val argb8888 = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            Canvas(argb8888).drawBitmap(bitmap, 0F, 0F, Paint())
            ImageStampAnnotation(argb8888, image.getFrame(),image.cropBox, image.getRotation())
        } else {
            ImageStampAnnotation(bitmap, image.getFrame(),image.cropBox, image.getRotation())
        }
        annotation.figureRef = WeakReference<ImagePage>(image)
        annotation.documentRef = WeakReference<PdfDocument>(document)
        annotation.pageRef = WeakReference<PdfPage>(page)
        annotation.draw(pageMetrics, sn2)
    }

    fun releaseFontCache() {
        // Every cached font is closed before the map is cleared and replaced, so none of the old
        // PdfFont instances may be used afterwards.
        val it = fontCache.entries.iterator()
        while (it.hasNext()) {
            it.next().value.close()
        }
        fontCache.clear()
        fontCache = TypeMap()
    }

    fun createPageLink(hyperlink: Hyperlink, pageNumber: Int?): LinkAnnotation {
        // An explicit page number takes priority over the hyperlink's own link text.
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
            val sn2 = SizeF(pageSize.width, pageSize.height)
            val annotationTypes = context.annotationTypes
            // When annotation types are given, only those existing page annotations are removed,
            // and nothing is removed if they map to no subtypes; otherwise only existing link
            // annotations are removed.
            if (annotationTypes != null) {
                val types = PenSettings.toAnnotSubTypes(annotationTypes)
                if (types.isNotEmpty()) {
                    page.removeAnnotTypes(types)
                }
            } else {
                page.removeAnnotTypes(listOf(PdfAnnotationSubTypes.LINK))
            }
            // The watermark bars and notes are drawn before any object annotations, so later
            // annotations are painted over them.
            if (CacheUtils.enabled) {
                drawWatermark(document, page)
            }
            val object2 = DocumentObjectList(documentKey, config.getDocumentName(), pageKey)
            var shouldFlatten = false
            val objectKeys = object2.annotations
            // Images carrying a copyright are drawn first and flattened separately
            for (objectKey in objectKeys.snapshot("setAnnotation")) {
                val objS5 = object2.getObject(objectKey.getType(), objectKey.getKey())
                val key3 = objectKey.getType()
                if (key3 == 20 && AppAnalytics.features.isImageEnabled()) {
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
            // Each snapshot is released after its loop; the second pass takes a new snapshot from
            // the same annotations object.
            objectKeys.release()
            if (shouldFlatten) {
                page.flatten(PdfFlattenFlags.FLAT_NORMALDISPLAY)
            }
            val objectKeys2 = object2.annotations
            val it = objectKeys2.snapshot("setAnnotation").iterator()
            while (it.hasNext()) {
                val objectKey2 = it.next()
                val objS6 = object2.getObject(objectKey2.getType(), objectKey2.getKey())
                val key = objectKey2.getType()
                if (key == 1 || key == 2) {
                    if (AppAnalytics.features.isShapeEnabled()) {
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
                    if (AppAnalytics.features.isShapeEnabled()) {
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
                    if (AppAnalytics.features.isImageEnabled()) {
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
                    if (AppAnalytics.features.isTextBoxEnabled()) {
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
            // Flattening here bakes the shape, text, image and stamp annotations into content;
            // links are added afterwards so they stay live annotations.
            if (isDrawWatermark) {
                page.flatten(PdfFlattenFlags.FLAT_NORMALDISPLAY)
            }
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

    fun addBookmarks(document: PdfDocument, selectedPageKeys: List<String>, entries: ArrayList<DocumentEntry>) {
        var root: PdfBookmark? = null
        if (entries.isNotEmpty()) {
            val bookmarkManager: PdfBookmarkManager = document.bookmarkManager
            for (entry in entries) {
                var goToAction: PdfGoToAction? = null
                val pageKey = entry.pageKey
                if (pageKey != null && selectedPageKeys.contains(pageKey)) {
                    // pageIndex counts the keys passed before the match, giving the zero-based
                    // position; the -1 branch is unreachable here because contains() was checked
                    // first.
                    var pageIndex = 0
                    val iterator = selectedPageKeys.iterator()
                    while (true) {
                        if (iterator.hasNext()) {
                            if (iterator.next() == pageKey) {
                                break
                            }
                            pageIndex += 1
                        } else {
                            pageIndex = -1
                            break
                        }
                    }
                    goToAction = document.createGoToAction(pageIndex)
                }
                if (goToAction != null) {
                    // The shared root bookmark is created lazily, so a list whose entries all fall
                    // outside selectedPageKeys adds no empty root.
                    if (root == null) {
                        root = bookmarkManager.createBookmark(null, AppResources.bookmarksTitle)
                    }
                    bookmarkManager.createBookmark(goToAction, entry.title, root)
                }
            }
        }
    }

    fun addOutlines(
        document: PdfDocument,
        selectedPageKeys: List<String>,

        outlines: List<OutlineNode>,
        bookmark: PdfBookmark?
    ) {
        val bookmarkManager: PdfBookmarkManager = document.bookmarkManager
        for (outline in outlines) {
            val pageKey = outline.pageKey
            val pageIndex = outline.getPageIndex()
            var goToAction: PdfGoToAction? = null
            // pageIndex2 starts at -1 and gains one per non-matching key plus one on the match, so
            // it ends equal to the key's zero-based position; for keys [a, b, c] and pageKey c it
            // is -1 + 1 + 1 + 1 = 2.
            if (pageIndex != null && pageIndex == 1 && selectedPageKeys.contains(pageKey)) {
                var pageIndex2 = -1
                val iterator = selectedPageKeys.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        if (iterator.next() == pageKey) {
                            pageIndex2 = pageIndex2 + 1

                            break
                        }
                        pageIndex2 += 1

                    } else {
                        pageIndex2 = -1
                        break
                    }
                }

                goToAction = document.createGoToAction(pageIndex2)
            }
            var createBookmark: PdfBookmark? = null
            if (goToAction != null) {
                createBookmark = bookmarkManager.createBookmark(
                    goToAction,
                    outline.title,
                    bookmark
                )
            }
            val children = outline.children
            // Children are always visited, even when this node produced no bookmark; they are then
            // created under a null parent instead of under this node.
            addOutlines(
                document,
                selectedPageKeys,
                children,
                createBookmark
            )
        }
    }

    // Draws a colored bar with a note at the top and at the bottom of the page
    fun drawWatermark(document: PdfDocument, page: PdfPage) {
        var pdfObject: PdfPathObject?

        val pageMetrics = page.pageInfo
        val bgWidth = pageMetrics.width
        val bgHeight = pageMetrics.height
        val canvasRect = Rect(0.0f, 0.0f, bgWidth, bgHeight)

        // Both bars are 30 view units tall and span the full page width.
        val line = 30.0f
        val watermark = this.watermark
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
            if (pdfObject != null) {
                pdfObject.setFillColor(white)
                pdfObject.setDrawMode(PdfFillModes.WINDING, false)
                page.insertObject(pdfObject)
            }
        }
        // The bottom bar's origin is the page height itself, in view coordinates.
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
        var pdfText = document.createTextObject(fontName, f)
        val decorColor = watermark.getTextColor()

        pdfText?.let{text->
            text.setFillColor(decorColor)

            val value = watermark.getModifiedNote()
            text.setText(value)

            val textBounds = text.getBounds()
            if (textBounds != null) {
                val textWidth = textBounds.right - textBounds.left
                val textHeight = textBounds.bottom - textBounds.top
                // The header text is centered horizontally in the top bar and its baseline placed
                // so the text sits vertically centered: with a bar of 30 and text height 12 the y
                // is 30 - (30 - 12) / 2 = 21.
                val sn5 = Point(
                    ((pageMetrics.width - textWidth) / 2.0f),
                    (line - (line - textHeight) / 2.0f)
                )
                val scale = TransformationHelper.convertViewPointToPDFPoint(sn5, pageMetrics, canvasRect)
                if (scale != null) {
                    // Translation only; the text keeps its size and orientation and is moved to
                    // the converted PDF point.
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

                // The footer y is measured up from the page bottom: with page height 800, bar 30
                // and text height 12 it is 800 - 9 = 791.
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

        // Content is regenerated once after all bar and text objects are inserted, so the inserted
        // objects are written into the page.
        page.generateContent()
    }

    class Watermark {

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
