/*
 * Keeps process-wide UI resources in one singleton: bitmaps, drawables, popup sizes, colors,
 * localized labels and format patterns. Each field starts with a hard-coded fallback, and
 * loadResources overwrites it from the app's Android resources. loadResources has to run once with
 * a Context before any lateinit bitmap is read; until then getMarkerBitmap, getFolderColorIdByName
 * and createLockedDocumentPreview return null. The other helpers keep no state of their own. They
 * tint mask bitmaps, render a PDF's first page as a thumbnail with a password-aware fallback, and
 * resolve, copy or read files bundled as assets.
 */
package app.constants

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Size
import android.util.SizeF
import android.widget.ImageView
import app.analytics.CacheUtils
import app.cache.page.MarkerType
import androidx.core.graphics.drawable.toBitmap
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfPage
import com.belvirix.flexcilnote.dmc.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

object AppResources {

    // marker for each type
    @JvmField
    var markerTextIcon: Bitmap? = null
    /**
     * The three marker icons are returned by getMarkerBitmap and stay null until loadResources
     * decodes them.
     */
    @JvmField
    var markerImageIcon: Bitmap? = null
    @JvmField
    var markerRefIcon: Bitmap? = null

    /**
     * Source image for createLockedDocumentPreview. loadResources assigns it outside its try
     * block, so a failure while loading it propagates to the caller instead of being printed.
     */
    @JvmField
    var lockedDocumentIcon: Bitmap? = null
    @JvmField
    var sideMenuTextIcon: Bitmap? = null
    @JvmField
    var sideMenuImageIcon: Bitmap? = null
    @JvmField
    var sideMenuHighlightMask: Bitmap? = null
    @JvmField
    var sideMenuUnderlineMask: Bitmap? = null
    @JvmField
    var sideMenuUnderlineIcon: Bitmap? = null
    @JvmField
    var markerHighlightMask: Bitmap? = null
    @JvmField
    var markerHighlightIcon: Bitmap? = null
    @JvmField
    var markerUnderlineMask: Bitmap? = null
    @JvmField
    var markerUnderlineIcon: Bitmap? = null
    /**
     * Reading any lateinit bitmap before loadResources has assigned it throws
     * UninitializedPropertyAccessException. Every lateinit assignment sits inside one try block,
     * so an exception partway through leaves all later lateinit fields unset.
     */
    lateinit var toolbarBallpenMask: Bitmap
    lateinit var toolbarVectorpenMask: Bitmap
    lateinit var toolbarHighlightpenMask: Bitmap
    lateinit var toolbarSquareHighlightpenMask: Bitmap

    lateinit var toolbarBallpenRulerBg: Bitmap
    lateinit var toolbarVectorpenRulerBg: Bitmap
    lateinit var toolbarHighlightpenRulerBg: Bitmap
    lateinit var toolbarSquareHighlightpenRulerBg: Bitmap

    lateinit var floatingBallpenRulerBg: Bitmap
    lateinit var floatingVectorpenRulerBg: Bitmap
    lateinit var floatingHighlightpenRulerBg: Bitmap
    lateinit var floatingSquareHighlightpenRulerBg: Bitmap

    lateinit var toolbarBallpenBg: Bitmap
    lateinit var toolbarVectorpenBg: Bitmap
    lateinit var toolbarHighlightpenBg: Bitmap
    lateinit var toolbarSquareHighlightpenBg: Bitmap

    lateinit var floatingBallpenBg: Bitmap
    lateinit var floatingVectorpenBg: Bitmap
    lateinit var floatingHighlightpenBg: Bitmap
    lateinit var floatingSquareHighlightpenBg: Bitmap

    lateinit var penDashLine: Bitmap
    lateinit var penDotLine: Bitmap
    lateinit var rotateHandleIcon: Bitmap
    /**
     * Default of 20 is a plain number; loadResources replaces it with the resource dimension,
     * which getDimension returns in pixels for the current density.
     */
    @JvmField
    var rotateHandleRightMargin: Float = 20.toFloat()

    @JvmField
    var writingSettingsPopupSize: SizeF = SizeF(400f, 800f)
    /**
     * Fixed opaque colors built from 0–255 channels; unlike most fields these are vals and
     * loadResources never changes them.
     */
    @JvmField
    val blueColor = Color.argb(255, 71, 147, 239)
    @JvmField
    val redColor = Color.argb(255, 233, 12, 12)

    init {
        Color.argb(255, 152, 223, 254)
    }

    /**
     * Popup sizes are SizeF values (width, height). The literal defaults apply only until
     * loadResources reads the matching dimension pairs.
     */
    @JvmField
    var defaultConfirmPopupSize: SizeF = SizeF(400f, 400f)

    // for pen editing popup
    @JvmField
    var penEditingPopupSize: SizeF = SizeF(400f, 800f)
    /**
     * Stored as a negative offset: loadResources negates the resource dimension, so a 30 px
     * dimension yields -30, the same as this default.
     */
    @JvmField
    var penEditingPopupUnselectingPos: Float = (-30).toFloat()
    @JvmField
    var penAddIcon: Drawable? = null
    @JvmField
    var penDeleteIcon: Drawable? = null
    @JvmField
    var ovalMaskIcon: Bitmap? = null
    lateinit var ballpenUnselectedIcon: Bitmap
    lateinit var vectorpenUnselectedIcon: Bitmap
    lateinit var highlightpenUnselectedIcon: Bitmap
    lateinit var squareHighlightpenUnselectedIcon: Bitmap
    lateinit var ballpenSelectedIcon: Bitmap
    lateinit var vectorpenSelectedIcon: Bitmap
    lateinit var highlightpenSelectedIcon: Bitmap
    lateinit var squareHighlightpenSelectedIcon: Bitmap
    lateinit var ballpenMaskIcon: Bitmap
    lateinit var vectorpenMaskIcon: Bitmap
    lateinit var highlightpenMaskIcon: Bitmap
    lateinit var squareHighlightpenMaskIcon: Bitmap
    lateinit var penEditAuxIcon1: Bitmap
    lateinit var penEditAuxIcon2: Bitmap
    lateinit var penEditAuxIcon3: Bitmap
    lateinit var penEditAuxIcon4: Bitmap
    lateinit var dashTypeDashMask: Bitmap // Dash Icon
    lateinit var dashTypeDotMask: Bitmap // Dot Icon

    //for eraser editing popup
    @JvmField
    var eraserEditingPopupSize: SizeF = SizeF(400f, 500f)
    /**
     * Eraser popup offsets, each replaced one-to-one by a dimension resource in loadResources.
     */
    @JvmField
    var eraserClearOnePage: Float = 52.toFloat()
    @JvmField
    var eraserClearOnePagePopup: Float = 52.toFloat()
    @JvmField
    var eraserClearTwoPage: Float = 122.toFloat()
    @JvmField
    var eraserClearFourPage: Float = 154.toFloat()
    @JvmField
    var eraserClearFourPagePopup: Float = 64.toFloat()

    /**
     * Starts with the same ARGB value as blueColor and is replaced by the color resource during
     * loadResources.
     */
    @JvmField
    var lassoPenColor: Int =  Color.argb(255, 71, 147, 239)
    @JvmField
    var lassoConfigPopupSize: SizeF = SizeF(400f, 300f)
    @JvmField
    var addImagePopupSize: SizeF = SizeF(300f, 160f)
    /**
     * The custom color popup has a fixed width plus a minimum and a maximum height, all in pixels
     * once loaded.
     */
    @JvmField
    var penCustomColorPopupWidth: Float = 350.toFloat()
    @JvmField
    var penCustomColorPopupMinHeight: Float = 480.toFloat()
    @JvmField
    var penCustomColorPopupMaxHeight: Float = 620.toFloat()
    @JvmField
    var balloonFontSizePopupWidth: Float = 200.toFloat()
    @JvmField
    var balloonFontSizePopupHeight: Float = 400.toFloat()

    // document selector
    @JvmField
    var docTabMenuSize: SizeF = SizeF(268f, 350f)

    //drawn document selector
    @JvmField
    var popupNoteDocSelectorMenuSize: SizeF = SizeF(268f, 350f)

    //more ballooon popup
    @JvmField
    var penToolbarMoreMenuSize: SizeF = SizeF(268f, 350f)

    @JvmField
    var auxIcon1: Bitmap? = null
    @JvmField
    var auxIcon2: Bitmap? = null
    @JvmField
    var auxIcon3: Bitmap? = null

    // for text popup underline
    lateinit var underlinePopupIcon1: Bitmap
    lateinit var underlinePopupIcon2: Bitmap

    // for text popup highlighter
    lateinit var highlightPopupIcon1: Bitmap
    lateinit var highlightPopupIcon2: Bitmap

    //for arrow image
    @JvmField
    var balloonArrowUp: Drawable? = null
    @JvmField
    var balloonArrowDown: Drawable? = null
    @JvmField
    var balloonArrowLeft: Drawable? = null
    @JvmField
    var balloonArrowRight: Drawable? = null
    /**
     * Both arrow sizes stay 0 until loadResources runs, so layout math that uses them before that
     * sees zero-sized arrows.
     */
    @JvmField
    var balloonArrowShortSize: Float = 0.toFloat()
    @JvmField
    var balloonArrowLongSize: Float = 0.toFloat()
    @JvmField
    var penEditMenuIcon: Bitmap? = null

    /**
     * English fallbacks; loadResources swaps in the localized strings from the app's string
     * resources.
     */
    @JvmField
    var addTextBoxGuide: String = "Add TextBox"
    @JvmField
    var addImageGuide: String = "ADd Image"
    @JvmField
    var dimmedFreeVersionOverlay: Drawable? = null
    @JvmField
    var dimmedFreeVersionLightOverlay: Drawable? = null

    //new Page
    @JvmField
    var addNewPageBoundSize: SizeF = SizeF(250f, 250f)
    /**
     * Integer pixel size used as the bounds of both add-new-page drag icon drawables;
     * loadResources truncates the float dimensions with toInt.
     */
    @JvmField
    var addNewPageDragIconSize: Size = Size(100, 100)
    @JvmField
    var addNewPageDragIcon: Bitmap? = null
    @JvmField
    var addNewPageDragIconFill: Bitmap? = null
    @JvmField
    var addNewPageMessage: String = "Add a New Page"
    @JvmField
    var addNewPageConfirmMessage: String = "Release to Add a Page"
    @JvmField
    var addNewPageTextSize: Float = 24.toFloat()
    @JvmField
    var addNewPageMessageViewHeight: Float = 160.toFloat()
    @JvmField
    var addNewPageDraggingTextColor: Int = Color.argb(255, 71, 147, 239)

    //for audio
    @JvmField
    var defaultRecordItemName: String = "Audio"
    @JvmField
    var audioControlHandleFontSize: Float = 12.toFloat()
    /**
     * These three widths are Ints because loadResources reads them with getDimensionPixelSize,
     * which rounds to whole pixels, whereas the neighbouring Float fields come from getDimension.
     */
    @JvmField
    var floatingAudioPlayerWidth: Int = 654
    @JvmField
    var floatingAudioPlayerShrinkedWidth: Int = 240
    @JvmField
    var floatingAudioPlayerShrinkedPortWidth: Int = 240
    @JvmField
    var floatingAudioControlMargin: Float = 8.toFloat()
    @JvmField
    var floatingAudioForwRevContainerWidth: Float = 88.toFloat()
    @JvmField
    var audioMoreOptionPopupSize: SizeF = SizeF(320f, 240f)

    init {
        SizeF(480f, 420f)
    }

    /**
     * Format pattern for a count, e.g. String.format(listItemCountFormat, 3) gives "3 Items" until
     * the localized pattern replaces it.
     */
    @JvmField
    var listItemCountFormat: String = "%d Items"

    //msg
    @JvmField
    var copiedTextMessage: String = "The text has been copied to the clipboard"
    @JvmField
    var copiedImageMessage: String = "The image has been copied to the clipboard"
    @JvmField
    var copiedAnnotationsMessage: String = "The objects has been copied to the clipboard"

    @JvmField
    var sideItemHighlightLabel: String = "Highlight"
    @JvmField
    var sideItemUnderlineLabel: String = "Underline"
    @JvmField
    var sideItemRefFromLabel: String = "From:"
    @JvmField
    var sideItemRefToLabel: String = "To:"
    @JvmField
    var sideItemImageLabel: String = "Image"
    @JvmField
    var sideItemTextLabel: String = "Text"

    //new folder
    @JvmField
    val defaultFolderColorName: String = "Blue"
    /**
     * Each entry is (color int, drawable resource id, color name). The list is a val but mutable:
     * loadResources clears and refills it, and it stays empty before that.
     */
    @JvmField
    val folderColorEntries: ArrayList<Triple<Int, Int, String>> = ArrayList<Triple<Int, Int, String>>()

    @JvmField
    var folderItemCountFormat: String = "%d items"
    @JvmField
    var documentsFolderName: String = "Documents"
    //navigationcontroller account view
    @JvmField
    var navigationFilesLayoutWidth: Float = 600.toFloat()
    @JvmField
    var navigationPdfItemThumbWidth: Float = 250.toFloat()
    @JvmField
    var navigationPdfItemHeight: Float = 350.toFloat()
    @JvmField
    var navigationPdfItemThumbImgWidth: Float = 202.toFloat()
    @JvmField
    var navigationPdfItemPadding: Float = 8.toFloat()
    @JvmField
    var navigationPdfItemAddBtnWidth: Float = 64.toFloat()

    @JvmField
    var navigationAddItemMenuBalloonSize: SizeF? = SizeF(220f, 160f)
    @JvmField
    var navigationAddPageMenuBalloonSize: SizeF? = SizeF(220f, 160f)
    /**
     * One integer argument; for 4 selected items the default renders "Move(4 items)".
     */
    @JvmField
    var moveFileItemSourceTitleFormat: String = "Move(%d items)"

    @JvmField
    var navPagesCheckEmptyIcon: Drawable? = null
    @JvmField
    var navUnselectedAllIcon: Drawable? = null

    //commonPassword
    @JvmField
    var passwordPopupSize: SizeF = SizeF(480f, 480f)

    /**
     * Fixed title that loadResources never overwrites.
     */
    @JvmField
    val bookmarksTitle: String = "Belvirix Bookmarks"

    @JvmField
    var outlineDefaultTitleFormat: String = "Page %d"

    init {
        SizeF(480f, 240f)
    }

    @JvmField
    var bookmarkPopupSize: SizeF = SizeF(480f, 240f)
    @JvmField
    var outlinePopupSize: SizeF = SizeF(480f, 280f)
    /**
     * The "%%" becomes a literal percent sign: a progress of 42.5 renders "Loading Page Datas...
     * (42.5 %)" with one decimal place.
     */
    @JvmField
    var loadingAnnotationFormat: String = "Loading Page Datas... (%.1f %%)"
    @JvmField
    var savingAnnotationFormat: String = "Creating Page Datas... (%.1f %%)"
    /**
     * Takes two string arguments separated by a newline; the first goes before the line break and
     * the second inside the parentheses.
     */
    @JvmField
    var gettingFileFormat: String = "%s\n Getting File..(%s)"

    @JvmField
    var pageMovePopupSize: SizeF = SizeF(480f, 240f)
    //search
    @JvmField
    var searchingFormat: String = "Searching : %s matches."
    @JvmField
    var searchedResultFormat: String = "%s matches."
    @JvmField
    var searchNoResultMessage: String = "No matches."
    /**
     * Mixes %d for the current index with %s for the total, e.g. 2 and "15" give "2 of 15
     * matches."
     */
    @JvmField
    var searchResultPageTitleFormat: String = "%d of %s matches."
    @JvmField
    var searchResultSelectionFormat: String = "%d of %s matches."
    /**
     * Zero until loadResources reads the pixel threshold, so before that any scroll distance meets
     * the threshold.
     */
    @JvmField
    var pdfViewScrollThreshold: Float = 0.toFloat()

    /**
     * The float overload of Color.argb takes channels from 0 to 1; 0.5f alpha makes the regular
     * search highlight half transparent, while the emphasis colors are fully opaque.
     */
    @JvmField
    var searchResultStrokeColor: Int = Color.argb(0.5f, 0.2f, 0.6f, 0.9f)
    @JvmField
    var emphasisSearchResultStrokeColor: Int = Color.argb(1.0f, 0.8f, 0.7f, 0.2f)
    @JvmField
    var searchResultFillColor: Int = Color.argb(0.5f, 0.2f, 0.6f, 0.9f)
    @JvmField
    var emphasisSearchResultFillColor: Int = Color.argb(1.0f, 0.8f, 0.7f, 0.2f)

    //text edit layout
    @JvmField
    var editTextLayoutScrollMargin: Float = 8.toFloat()
    @JvmField
    var editTextLayoutHeight: Float = 64.toFloat()

    // slide up popover
    @JvmField
    var slideUpPopoverMarginTop: Float = 40.toFloat()
    @JvmField
    var slideUpPopoverMarginBottom: Float = 64.toFloat()

    @JvmField
    var noteEditTemplateSize: SizeF = SizeF(256f, 256f)
    /**
     * Whole pixels: loadResources truncates the float dimension, so 7.8 px becomes 7.
     */
    @JvmField
    var writingToolbarCenterButtonMarginVert: Int = 0

    /**
     * Indent per tree depth level, read with getDimensionPixelOffset, which truncates to an
     * integer pixel offset.
     */
    @JvmField
    var recyclerTreeDepthSpace: Int = 36

    /**
     * Tints a mask. It fills a bitmap of the mask's size with color, draws it into the result,
     * then draws the mask with DST_IN so each result pixel keeps the color but takes alpha from
     * the mask. An opaque red color and a mask pixel of alpha 128 give red at about half alpha,
     * and fully transparent mask pixels stay transparent. Returns a new ARGB_8888 bitmap and
     * leaves the input unchanged.
     */
    @JvmStatic
    fun applyColorMask(color: Int, bitmap: Bitmap): Bitmap {
        val colorBitmap: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val colorCanvas = Canvas(colorBitmap)
        val colorPaint = Paint()
        colorCanvas.drawColor(color)
        val resultBitmap: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val resultCanvas = Canvas(resultBitmap)

        colorPaint.isAntiAlias = true
        resultCanvas.drawBitmap(colorBitmap, 0f, 0f, colorPaint)
        // DST_IN keeps the destination (the solid color) and scales it by the source alpha (the
        // mask); the mask's own RGB values do not reach the result.
        colorPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        resultCanvas.drawBitmap(bitmap, 0f, 0f, colorPaint)
        // Puts the paint back to normal source-over blending; applyColorMaskWithOverlay needs the
        // same reset before it draws its overlay.
        colorPaint.xfermode = null

        return resultBitmap
    }

    /**
     * If a file already exists at the assetPath location, that file is returned and nothing is
     * copied. Otherwise the asset is streamed from the APK into the cache directory under path,
     * and the new file is returned. Exceptions from opening the asset or writing the file
     * propagate to the caller.
     */
    @Throws
    @JvmStatic
    fun copyAssetToCache(context: Context, assetRelativePath: String, path: String): File {
        val fullPath = assetPath(assetRelativePath)
        val fileDir = File(fullPath)
        val dirInfo = if(fileDir.exists()) fileDir else null
        if(dirInfo != null) return dirInfo

        // FileOutputStream truncates an existing file, so any earlier file at this cache path is
        // overwritten; both streams are closed by use even if copyTo throws.
        val assetFile = File(context.cacheDir, path)
        FileOutputStream(assetFile).use { outStream ->
            context.assets.open(assetRelativePath).use { inStream ->
                inStream.copyTo(outStream)
            }
        }

        return assetFile
    }

    /**
     * Returns the drawable resource id (the second element) of the first entry whose name equals
     * name, e.g. "Blue" gives R.drawable.ic_folder_color7. Returns null for unknown or null names
     * and for every name before loadResources fills the list.
     */
    @JvmStatic
    fun getFolderColorIdByName(name: String?): Int? {
        return folderColorEntries?.firstOrNull { it.third == name }?.second
    }

    /**
     * Every asset path is resolved under CacheUtils.filesDirPath, followed by "/Belvirix/Assets/"
     * and the relative path.
     */
    @JvmStatic
    fun assetPath(relativePath: String): String {
        // No slash handling is done: relativePath "fonts/a.ttf" gives
        // "<filesDirPath>/Belvirix/Assets/fonts/a.ttf", while a leading slash would produce a
        // double slash.
        return "${CacheUtils.filesDirPath}/Belvirix/Assets".let { "$it/$relativePath" }
    }

    /**
     * Opens the asset and returns the value that CacheUtils.computeStreamMd5 produces for its
     * stream. An IOException from opening the asset propagates, while an exception from
     * computeStreamMd5 is printed and turned into null.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun readAssetText(context: Context, assetRelativePath: String): String? {
        return context.assets.open(assetRelativePath).let {
            try {
                // The return leaves the function right away; the finally block still closes the
                // stream first.
                return CacheUtils.computeStreamMd5(it)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                it.close()
            }
            // Reached only when computeStreamMd5 threw, so null is the result of the let block and
            // of the function.
            null
        }
    }

    /**
     * Resolves a drawable by its resource name at runtime and converts it to a bitmap at the
     * drawable's intrinsic size.
     */
    @JvmStatic
    fun loadDrawableBitmap(context: Context, resourceId: String): Bitmap {
        return context.resources.run {
            // getIdentifier returns 0 for an unknown name, and getDrawable then throws
            // Resources.NotFoundException, which this method does not catch.
            val id = getIdentifier(resourceId, "drawable", context.packageName)
            getDrawable(id, null).toBitmap()
        }
    }

    //get IconImage
    @JvmStatic
    fun getMarkerBitmap(type: MarkerType): Bitmap? {
        // The when covers all three MarkerType values, so every type maps to an icon. The result
        // is null only while loadResources has not yet decoded that icon.
        return when (type) {
            MarkerType.TEXT -> markerTextIcon
            MarkerType.IMAGE -> markerImageIcon
            MarkerType.REF -> markerRefIcon
        }
    }

    /**
     * First tries the platform PdfRenderer and scales page 0 to fit inside maxWidth × maxHeight.
     * If that throws and pwd is not empty, it retries through PdfDocument with the password and
     * renders page 0 at its own page size, without scaling to the maximum. Returns null when both
     * paths fail or when the document has no pages.
     */
    @JvmStatic
    fun renderPdfThumbnail(pdfFile: File, pwd: String, maxWidth: Float, maxHeight: Float): Bitmap? {
        var pfd: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        var page: PdfRenderer.Page? = null
        try {
            pfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(pfd)
            page = renderer.openPage(0)

            // Uniform fit: a 600×800 page with a 300×300 limit has scales 0.5 and 0.375; the
            // smaller one, 0.375, gives a 225×300 thumbnail.
            val widthScale = maxWidth / page.width
            val heightScale = maxHeight / page.height
            val scale = min(widthScale, heightScale)
            val thumbWidth = (page.width * scale).toInt()
            val thumbHeight = (page.height * scale).toInt()

            val bmp = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888)
            // New bitmaps are fully transparent, so the page is rendered onto white to match how a
            // paper page looks.
            bmp.eraseColor(Color.WHITE)
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            return bmp
        } catch (e: Exception) {
            // Any exception from the platform path leads here, for example a document that
            // PdfRenderer cannot open because it needs a password; without a password there is no
            // retry.
            if(pwd.isNotEmpty()) {
                try {
                    // The inner page variable below shadows the outer PdfRenderer page, and the
                    // outer finally still closes only the platform objects.
                    val doc = PdfDocument(pdfFile.absolutePath, pwd, true)
                    try {
                    if(doc.pageCount <= 0) {
                        return null
                    }
                    val page: PdfPage? = doc.loadPage(0)
                    if(page != null) {
                        val pageSize = page.pageInfo.size

                        // The bitmap uses the page's own size truncated to Ints, so a 595.3×841.9
                        // page gives a 595×841 bitmap regardless of maxWidth and maxHeight.
                        val bmp = Bitmap.createBitmap(pageSize.width.toInt(), pageSize.height.toInt(), Bitmap.Config.ARGB_8888)
                        page.renderPageWithBitmap(bmp, 0, 0, pageSize.width.toInt(), pageSize.height.toInt(), 0, 0)
                        page.close()

                        return bmp
                    }

                    } finally {
                        // Runs on every exit from the fallback, including both early returns, so
                        // the PdfDocument is always closed once it has been created.
                        doc.close()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            e.printStackTrace()
        } finally {
            // Closes in reverse order of opening; each may still be null if opening failed early,
            // hence the safe calls.
            page?.close()
            renderer?.close()
            pfd?.close()
        }

        return null
    }

    // density-scaled width, narrower when isLandscaping() is true
    @JvmStatic
    fun getScaledLayoutWidth(): Float {
        // Scales a fixed base width by LayoutMetrics.density: at density 2.0 this gives 560 px in
        // landscape and 640 px otherwise.
        return if (LayoutMetrics.isLandscape()) {
            LayoutMetrics.density * 280f
        } else {
            LayoutMetrics.density * 320f
        }
    }

    /**
     * Fills every resource field from context.resources and must run before any lateinit field is
     * read. The four marker and locked-document loads come first, outside the try, so their
     * exceptions propagate. Everything after that is in one try block: the first failing lookup is
     * printed, and all assignments after it are skipped, leaving fallbacks in place and later
     * lateinit fields unset. Calling it again reloads every value, for example after a
     * configuration change.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @JvmStatic
    fun loadResources(context: Context) {
        val res = context.resources
        // BitmapFactory.decodeResource returns null rather than throwing when a resource cannot be
        // decoded as a bitmap, which the nullable fields allow; the getDrawable(...).toBitmap()
        // calls used for lateinit fields throw instead.
        markerTextIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_text)
        markerImageIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_image)
        markerRefIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_ref)
        lockedDocumentIcon = res.getDrawable(R.drawable.ic_locked_document, null).toBitmap()
        try {
            passwordPopupSize = SizeF(res.getDimension(R.dimen.password_popup_layout_width), res.getDimension(R.dimen.password_popup_layout_height))

            //bookmark
            bookmarkPopupSize = SizeF(res.getDimension(R.dimen.bookmark_popup_layout_width), res.getDimension(R.dimen.bookmark_popup_layout_height))
            //  audionameedit_popup_layout
            SizeF(res.getDimension(R.dimen.audionameedit_popup_layout_width), res.getDimension(R.dimen.audionameedit_popup_layout_height))
            outlinePopupSize = SizeF(res.getDimension(R.dimen.outline_popup_layout_width), res.getDimension(R.dimen.outline_popup_layout_height))
            pageMovePopupSize = SizeF(res.getDimension(R.dimen.pagemove_popup_layout_width), res.getDimension(R.dimen.pagemove_popup_layout_height))
            BitmapFactory.decodeResource(res, R.mipmap.ic_default_pdf_thumb)

            sideMenuTextIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_sidemenu_text_small)
            sideMenuImageIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_sidemenu_image_small)
            sideMenuHighlightMask = BitmapFactory.decodeResource(res, R.mipmap.ic_sidemenu_highlight_mask)
            sideMenuUnderlineMask = BitmapFactory.decodeResource(res, R.mipmap.ic_sidemenu_underline_mask)
            sideMenuUnderlineIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_sidemenu_underline_t)
            markerHighlightMask = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_highlight_mask)
            markerHighlightIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_highlight_t)
            markerUnderlineMask = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_underline_mask)
            markerUnderlineIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_marker_underline_t)
            sideItemHighlightLabel = res.getString(R.string.side_item_highlight)
            sideItemUnderlineLabel = res.getString(R.string.side_item_underline)
            sideItemImageLabel = res.getString(R.string.side_item_image)
            sideItemTextLabel = res.getString(R.string.side_item_textbox)
            sideItemRefFromLabel = res.getString(R.string.side_item_ref_from)
            sideItemRefToLabel = res.getString(R.string.side_item_ref_to)

            toolbarBallpenMask = res.getDrawable(R.drawable.ic_pentoolbar_ballpen_mask, null).toBitmap()
            toolbarVectorpenMask = res.getDrawable(R.drawable.ic_pentoolbar_vectorpen_mask, null).toBitmap()
            toolbarHighlightpenMask = res.getDrawable(R.drawable.ic_pentoolbar_highlightpen_mask, null).toBitmap()
            toolbarSquareHighlightpenMask = res.getDrawable(R.drawable.ic_pentoolbar_square_highlightpen_mask, null).toBitmap()

            toolbarBallpenBg = res.getDrawable(R.drawable.ic_pentoolbar_ballpen_bg, null).toBitmap()
            toolbarVectorpenBg = res.getDrawable(R.drawable.ic_pentoolbar_vectorpen_bg, null).toBitmap()
            toolbarHighlightpenBg = res.getDrawable(R.drawable.ic_pentoolbar_highlightpen_bg, null).toBitmap()
            toolbarSquareHighlightpenBg = res.getDrawable(R.drawable.ic_pentoolbar_square_highlightpen_bg, null).toBitmap()

            floatingBallpenBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_ballpen_bg, null).toBitmap()
            floatingVectorpenBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_vectorpen_bg, null).toBitmap()
            floatingHighlightpenBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_highlightpen_bg, null).toBitmap()
            floatingSquareHighlightpenBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_square_highlightpen_bg, null).toBitmap()

            toolbarBallpenRulerBg = res.getDrawable(R.drawable.ic_pentoolbar_ballpen_ruler_bg, null).toBitmap()
            toolbarVectorpenRulerBg = res.getDrawable(R.drawable.ic_pentoolbar_vectorpen_ruler_bg, null).toBitmap()
            toolbarHighlightpenRulerBg = res.getDrawable(R.drawable.ic_pentoolbar_highlightpen_ruler_bg, null).toBitmap()
            toolbarSquareHighlightpenRulerBg = res.getDrawable(R.drawable.ic_pentoolbar_square_highlightpen_ruler_bg, null).toBitmap()

            floatingBallpenRulerBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_ballpen_ruler_bg, null).toBitmap()
            floatingVectorpenRulerBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_vectorpen_ruler_bg, null).toBitmap()
            floatingHighlightpenRulerBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_highlightpen_ruler_bg, null).toBitmap()
            floatingSquareHighlightpenRulerBg = res.getDrawable(R.drawable.ic_floating_pentoolbar_square_highlightpen_ruler_bg, null).toBitmap()

            penDashLine = res.getDrawable(R.drawable.ic_pentoolbar_pen_dashline, null).toBitmap()
            penDotLine = res.getDrawable(R.drawable.ic_pentoolbar_pen_dotline, null).toBitmap()

            rotateHandleIcon = res.getDrawable(R.drawable.ic_icon_selection_rotate, null).toBitmap()
            // getDimension returns pixels already scaled by density, so all the Float sizes below
            // are pixel values, not dp.
            rotateHandleRightMargin = res.getDimension(R.dimen.rotate_handle_right_margin)

            //writing popup menu settting
            writingSettingsPopupSize = SizeF(res.getDimension(R.dimen.mivevia_settings_popup_layout_width), res.getDimension(R.dimen.mivevia_settings_popup_layout_height))
            defaultConfirmPopupSize = SizeF(res.getDimension(R.dimen.default_confirm_popup_width), res.getDimension(R.dimen.default_confirm_popup_height))

            //pen editing popup.
            penEditingPopupSize = SizeF(res.getDimension(R.dimen.pen_editing_popup_layout_width), res.getDimension(R.dimen.pen_editing_popup_layout_height))
            res.getDimension(R.dimen.pen_editing_preview_max_size)

            penAddIcon = res.getDrawable(R.drawable.ic_pen_add, null)
            penDeleteIcon = res.getDrawable(R.mipmap.ic_pen_delete, null)

            ballpenUnselectedIcon = res.getDrawable(R.drawable.ic_penedit_ballpen_unsel, null).toBitmap()
            vectorpenUnselectedIcon = res.getDrawable(R.drawable.ic_penedit_vectorpen_unsel, null).toBitmap()
            highlightpenUnselectedIcon = res.getDrawable(R.drawable.ic_penedit_highlightpen_unsel, null).toBitmap()

            // Negated here so the field holds a leftward or upward offset; a 30 px dimension
            // yields -30.
            penEditingPopupUnselectingPos = -res.getDimension(R.dimen.pen_editing_unselecting_pos)

            ballpenSelectedIcon = res.getDrawable(R.drawable.ic_penedit_ballpen_sel, null).toBitmap()
            vectorpenSelectedIcon = res.getDrawable(R.drawable.ic_penedit_vectorpen_sel, null).toBitmap()
            highlightpenSelectedIcon = res.getDrawable(R.drawable.ic_penedit_highlightpen_sel, null).toBitmap()

            ballpenMaskIcon = res.getDrawable(R.drawable.ic_penedit_ballpen_mask, null).toBitmap()
            vectorpenMaskIcon = res.getDrawable(R.drawable.ic_penedit_vectorpen_mask, null).toBitmap()
            highlightpenMaskIcon = res.getDrawable(R.drawable.ic_penedit_highlightpen_mask, null).toBitmap()
            penEditAuxIcon1 = res.getDrawable(R.drawable.ic_penedit_aux_color_unsel, null).toBitmap()
            penEditAuxIcon2 = res.getDrawable(R.drawable.ic_penedit_aux_dash_sel, null).toBitmap()
            penEditAuxIcon3 = res.getDrawable(R.drawable.ic_penedit_aux_smoothing_unsel, null).toBitmap()

            squareHighlightpenUnselectedIcon = res.getDrawable(R.drawable.ic_penedit_square_highlightpen_unsel, null).toBitmap()
            squareHighlightpenMaskIcon = res.getDrawable(R.drawable.ic_penedit_square_highlightpen_mask, null).toBitmap()
            penEditAuxIcon4 = res.getDrawable(R.drawable.ic_penedit_aux_ruler, null).toBitmap()
            squareHighlightpenSelectedIcon = res.getDrawable(R.drawable.ic_penedit_square_highlightpen_sel, null).toBitmap()

            dashTypeDashMask = res.getDrawable(R.drawable.ic_penedit_dashtype_dash_mask, null).toBitmap()
            dashTypeDotMask = res.getDrawable(R.drawable.ic_penedit_dashtype_dot_mask, null).toBitmap()
            res.getDrawable(R.drawable.ic_penedit_ruler, null).toBitmap()

            ovalMaskIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_oval_mask)
            //eraser editing popup.
            eraserEditingPopupSize = SizeF(res.getDimension(R.dimen.eraser_editing_popup_layout_width), res.getDimension(R.dimen.eraser_editing_popup_layout_height))
            eraserClearOnePage = res.getDimension(R.dimen.eraser_editing_popup_clear_onepage)
            eraserClearOnePagePopup = res.getDimension(R.dimen.eraser_editing_popup_clear_onepage_popup)
            eraserClearTwoPage = res.getDimension(R.dimen.eraser_editing_popup_clear_twopage)
            eraserClearFourPage = res.getDimension(R.dimen.eraser_editing_popup_clear_fourpage)
            eraserClearFourPagePopup = res.getDimension(R.dimen.eraser_editing_popup_clear_fourpage_popup)

            lassoPenColor = res.getColor(R.color.color_lasso_pencolor, null)
            lassoConfigPopupSize = SizeF(res.getDimension(R.dimen.lasso_config_layout_width), res.getDimension(R.dimen.lasso_config_layout_height))


            addImagePopupSize = SizeF(res.getDimension(R.dimen.addimage_popup_layout_width), res.getDimension(R.dimen.addimage_popup_layout_height))

            //pen custom color change.
            penCustomColorPopupWidth = res.getDimension(R.dimen.pen_custom_color_change_popup_width)
            penCustomColorPopupMinHeight = res.getDimension(R.dimen.pen_custom_color_change_popup_minheight)
            penCustomColorPopupMaxHeight = res.getDimension(R.dimen.pen_custom_color_change_popup_maxheight)

            //balllon font size
            balloonFontSizePopupWidth = res.getDimension(R.dimen.ballon_fontsize_layout_width)
            balloonFontSizePopupHeight = res.getDimension(R.dimen.ballon_fontsize_layout_height)

            //document selector menu popup.
            docTabMenuSize = SizeF(res.getDimension(R.dimen.doctab_menu_layout_width), res.getDimension(R.dimen.doctab_menu_layout_height))

            //document selector menu popup.
            popupNoteDocSelectorMenuSize = SizeF(res.getDimension(R.dimen.popupnote_docselector_menu_layout_width), res.getDimension(R.dimen.popupnote_docselector_menu_layout_maxheight))


            // more button popup
            penToolbarMoreMenuSize = SizeF(res.getDimension(R.dimen.pentoolbar_more_popup_width), res.getDimension(R.dimen.pentoolbar_more_popup_height))

            //balloon arrow.
            balloonArrowUp = res.getDrawable(R.drawable.ic_ballon_arrow_up, null)
            balloonArrowDown = res.getDrawable(R.drawable.ic_ballon_arrow_down, null)
            balloonArrowLeft = res.getDrawable(R.drawable.ic_ballon_arrow_left, null)
            balloonArrowRight = res.getDrawable(R.drawable.ic_ballon_arrow_right, null)
            balloonArrowShortSize = res.getDimension(R.dimen.ballon_arrow_short_size)
            balloonArrowLongSize = res.getDimension(R.dimen.ballon_arrow_long_size)

            BitmapFactory.decodeResource(res, R.mipmap.ic_popover_checker)

            //pen edit menu icon.
            penEditMenuIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_pen_edit_menu)

            auxIcon1 = BitmapFactory.decodeResource(res, R.drawable.ic_tracking_ballon_menu_align_left)
            auxIcon2 = BitmapFactory.decodeResource(res, R.drawable.ic_tracking_ballon_menu_align_center)
            auxIcon3 = BitmapFactory.decodeResource(res, R.drawable.ic_tracking_ballon_menu_align_right)

            // for text popup underline
            underlinePopupIcon1 = res.getDrawable(R.drawable.ic_textpopup_underline_2, null).toBitmap()
            underlinePopupIcon2 = res.getDrawable(R.drawable.ic_textpopup_underline_1, null).toBitmap()

            // for text popup highlighter
            highlightPopupIcon1 = res.getDrawable(R.drawable.ic_textpopup_highlight_1, null).toBitmap()
            highlightPopupIcon2 = res.getDrawable(R.drawable.ic_textpopup_highlight_2, null).toBitmap()

            //audio
            defaultRecordItemName = res.getString(R.string.default_record_item_name)

            audioControlHandleFontSize = res.getDimension(R.dimen.audiocontrol_handle_fontsize)
            floatingAudioPlayerWidth = res.getDimensionPixelSize(R.dimen.floating_audio_player_width)
            floatingAudioPlayerShrinkedWidth = res.getDimensionPixelSize(R.dimen.floating_audio_player_shrinked_width)
            floatingAudioPlayerShrinkedPortWidth = res.getDimensionPixelSize(R.dimen.floating_audio_player_shrinked_port_width)
            floatingAudioControlMargin = res.getDimension(R.dimen.floating_audiocontrol_margin)
            floatingAudioForwRevContainerWidth = res.getDimension(R.dimen.floating_audiocontrol_forwrev_container_width)

            audioMoreOptionPopupSize = SizeF(res.getDimension(R.dimen.ballonpopup_audio_moreoption_width), res.getDimension(R.dimen.ballonpopup_audio_moreoption_height))

            listItemCountFormat = res.getString(R.string.listitem_count_fmt)

            copiedTextMessage = res.getString(R.string.msg_copied_text)
            copiedImageMessage = res.getString(R.string.msg_copied_image)
            copiedAnnotationsMessage = res.getString(R.string.msg_copied_annotations)

            addTextBoxGuide = res.getString(R.string.msg_addtextbox_guide)
            addImageGuide = res.getString(R.string.msg_addimage_guide)

            // Cleared first so that repeated loadResources calls do not duplicate entries. The
            // order here is the order that getFolderColorIdByName searches.
            folderColorEntries?.apply {
                clear()
                add(Triple(res.getColor(R.color.folder_color1, null), R.drawable.ic_folder_color1, "Pink"))
                add(Triple(res.getColor(R.color.folder_color2, null), R.drawable.ic_folder_color2, "Red"))
                add(Triple(res.getColor(R.color.folder_color3, null), R.drawable.ic_folder_color3, "Orange"))
                add(Triple(res.getColor(R.color.folder_color4, null), R.drawable.ic_folder_color4, "Yellow"))
                add(Triple(res.getColor(R.color.folder_color5, null), R.drawable.ic_folder_color5, "Green"))
                add(Triple(res.getColor(R.color.folder_color6, null), R.drawable.ic_folder_color6, "Skyblue"))
                add(Triple(res.getColor(R.color.folder_color7, null), R.drawable.ic_folder_color7, "Blue"))
                add(Triple(res.getColor(R.color.folder_color8, null), R.drawable.ic_folder_color8, "Violet"))
                add(Triple(res.getColor(R.color.folder_color9, null), R.drawable.ic_folder_color9, "Purple"))
            }

            folderItemCountFormat = res.getString(R.string.folderitem_count_fmt)
            documentsFolderName = res.getString(R.string.documents)


            //navigationcontroller account view
            navigationFilesLayoutWidth = res.getDimension(R.dimen.navigation_fileslayout_width)
            navigationPdfItemThumbWidth = res.getDimension(R.dimen.navigation_pdfitem_thumb_width)
            navigationPdfItemHeight = res.getDimension(R.dimen.navigation_pdfitem_height)
            navigationPdfItemThumbImgWidth = res.getDimension(R.dimen.navigation_pdfitem_thumbimgview_width)
            // The resource holds the horizontal padding for one side, so it is doubled to give the
            // total for both sides: 8 px per side gives 16.
            navigationPdfItemPadding = res.getDimension(R.dimen.navigation_pdfitem_padding_horz) * 2
            navigationPdfItemAddBtnWidth = res.getDimension(R.dimen.navigation_pdfitem_addbtn_width)

            navigationAddItemMenuBalloonSize = SizeF(res.getDimension(R.dimen.navigation_additem_menu_ballon_width), res.getDimension(R.dimen.navigation_additem_menu_ballon_height))


            navigationAddPageMenuBalloonSize = SizeF(res.getDimension(R.dimen.navigation_addpage_menu_ballon_width), res.getDimension(R.dimen.navigation_addpage_menu_ballon_height))

            moveFileItemSourceTitleFormat = res.getString(R.string.movefileitem_srctitle_fmt)

            //check
            val margin = res.getDimension(R.dimen.navigation_selectall_btn_size).toInt()
            navPagesCheckEmptyIcon = res.getDrawable(R.drawable.ic_nav_pages_check_empty, null)?.also {
                it.setBounds(0, 0, margin, margin)
            }

            navUnselectedAllIcon = res.getDrawable(R.drawable.ic_nav_unselected_all, null)?.also {
                it.setBounds(0, 0, margin, margin)
            }
            res.getDrawable(R.drawable.ic_nav_file_add, null)

            dimmedFreeVersionOverlay = res.getDrawable(R.drawable.fg_itemview_dimmed_freeversion, null)
            dimmedFreeVersionLightOverlay = res.getDrawable(R.drawable.fg_itemview_dimmed_freeversion_light, null)
            //new Page
            var boundWidth: Float
            var boundHeight: Float

            // Takes the shorter screen side so the result does not depend on orientation.
            val screenBoundSize = if (LayoutMetrics.screenSize.width > LayoutMetrics.screenSize.height) LayoutMetrics.screenSize.height else LayoutMetrics.screenSize.width

            // Two thirds of the shorter side is the minimum: a 1600×2560 screen gives 1056, which
            // wins over a smaller bound dimension such as 250.
            val minBoundSize = screenBoundSize * 0.66f

            boundWidth = Math.max(res.getDimension(R.dimen.addnewpage_bound_width), minBoundSize)
            boundHeight = Math.max(res.getDimension(R.dimen.addnewpage_bound_height), minBoundSize)

            addNewPageBoundSize = SizeF(boundWidth, boundHeight)
            addNewPageDragIconSize = Size(res.getDimension(R.dimen.addnewpage_dragicon_width).toInt(), res.getDimension(R.dimen.addnewpage_dragicon_height).toInt())
            val newPageDraggingiconDrawable = res.getDrawable(R.drawable.ic_addnewpage_draggingicon, null)
            if (newPageDraggingiconDrawable != null) {
                newPageDraggingiconDrawable.setBounds(0, 0, addNewPageDragIconSize.width, addNewPageDragIconSize.height)
            }
            addNewPageDragIcon = newPageDraggingiconDrawable?.toBitmap()

            val newPageDraggingiconFillDrawable = res.getDrawable(R.drawable.ic_addnewpage_draggingicon_fill, null)
            if (newPageDraggingiconFillDrawable != null) {
                newPageDraggingiconFillDrawable.setBounds(0, 0, addNewPageDragIconSize.width, addNewPageDragIconSize.height)
            }
            addNewPageDragIconFill = newPageDraggingiconFillDrawable?.toBitmap()

            addNewPageMessage = res.getString(R.string.addnewpage_message)
            addNewPageConfirmMessage = res.getString(R.string.addnewpage_confirm_message)
            addNewPageTextSize = res.getDimension(R.dimen.addnewpage_textsize)
            addNewPageMessageViewHeight = res.getDimension(R.dimen.addnewpage_message_view_height)
            addNewPageDraggingTextColor = res.getColor(R.color.color_addnewpage_draging_text, null)
            pdfViewScrollThreshold = res.getDimension(R.dimen.pdfview_scroll_threadhold)

            val emergeSize = res.getDimension(R.dimen.addnewpage_message_view_height)

            //search
            searchingFormat = res.getString(R.string.searching_fmt)
            searchNoResultMessage = res.getString(R.string.search_noresult)
            searchedResultFormat = res.getString(R.string.searched_result_fmt)
            searchResultPageTitleFormat = res.getString(R.string.search_result_page_title_fmt)
            searchResultSelectionFormat = res.getString(R.string.search_result_selection_fmt)
            searchResultStrokeColor = res.getColor(R.color.colorSearchResultStroke, null)
            emphasisSearchResultStrokeColor = res.getColor(R.color.colorEmpasisSearchResultStroke, null)
            searchResultFillColor = res.getColor(R.color.colorSearchResultFill, null)
            emphasisSearchResultFillColor = res.getColor(R.color.colorEmpasisSearchResultFill, null)

            editTextLayoutScrollMargin = res.getDimension(R.dimen.edit_text_layout_scroll_margin)
            editTextLayoutHeight = res.getDimension(R.dimen.edit_text_layout_height)

            outlineDefaultTitleFormat = res.getString(R.string.outline_default_title_fmt)
            loadingAnnotationFormat = res.getString(R.string.progressing_msg_load_annotation_fmt)
            savingAnnotationFormat = res.getString(R.string.progressing_msg_save_annotation_fmt)
            gettingFileFormat = res.getString(R.string.progressing_msg_get_file_fmt)

            res.getDimension(R.dimen.slideup_popover_margin_horz)
            slideUpPopoverMarginTop = res.getDimension(R.dimen.slideup_popover_margin_top)
            slideUpPopoverMarginBottom = res.getDimension(R.dimen.slideup_popover_margin_bottom)

            noteEditTemplateSize = SizeF(res.getDimension(R.dimen.noteedit_template_width), res.getDimension(R.dimen.noteedit_template_height))

            // Truncated to an Int, so fractional pixels are dropped.
            writingToolbarCenterButtonMarginVert = res.getDimension(R.dimen.writing_toolbar_center_button_margin_vert).toInt()
            recyclerTreeDepthSpace = res.getDimensionPixelOffset(R.dimen.recycler_tree_depth_space)

        } catch (e: Exception) {
            // Failures are only printed, so loadResources returns normally even when resource
            // loading stopped early.
            e.printStackTrace()
        }


    }

    /**
     * Looks up a drawable by name and shows it in view; a null view makes the call do nothing.
     */
    @JvmStatic
    fun setImageByName(context: Context, resourceName: String, view: ImageView?) {
        // getIdentifier returns 0 when no drawable has this name.
        val identifier = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        view?.setImageResource(identifier)
    }

    /**
     * Builds a portrait preview with the locked-document icon centred vertically on white. Returns
     * null until loadResources has loaded the icon.
     */
    @JvmStatic
    fun createLockedDocumentPreview(): Bitmap? {
        var iconImage = lockedDocumentIcon ?: return null

        val iconPaint = Paint()
        iconPaint.isAntiAlias = true

        val iw = iconImage.width
        // Height is the width times 1.414, the square-root-of-two portrait ratio; a 100 px wide
        // icon gives a 100×141 canvas.
        val ih = (iconImage.width * 1.414f).toInt()

        val result = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888)

        // Paint the images onto the result
        val canvas = Canvas(result)
        val left = 0f
        canvas.drawColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF))
        // Centred only vertically: for a 100 px tall icon on a 141 px canvas the top offset is
        // (141 - 100) / 2 = 20.5. Horizontally it starts at left 0 and fills the full width.
        canvas.drawBitmap(iconImage, left, (ih - iconImage.height) / 2.0f, iconPaint)

        return result
    }

    /**
     * Same tint as applyColorMask: a solid color clipped to the alpha of bitmap, followed by
     * pointBitmap drawn on top at the origin. The overlay is not masked, and any part beyond the
     * mask's size is cut off by the result's bounds.
     */
    @JvmStatic
    fun applyColorMaskWithOverlay(color: Int, bitmap: Bitmap, pointBitmap: Bitmap): Bitmap {
        val colorBitmap: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val colorCanvas = Canvas(colorBitmap)
        val colorPaint = Paint()
        colorCanvas.drawColor(color)
        val resultBitmap: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val resultCanvas = Canvas(resultBitmap)

        colorPaint.isAntiAlias = true;
        resultCanvas.drawBitmap(colorBitmap, 0f, 0f, colorPaint);
        colorPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        resultCanvas.drawBitmap(bitmap, 0f, 0f, colorPaint)
        // The xfermode must be cleared before the overlay; otherwise DST_IN would use pointBitmap
        // to erase the tint instead of drawing over it.
        colorPaint.xfermode = null
        resultCanvas.drawBitmap(pointBitmap,0f,0f, colorPaint);
        return resultBitmap
    }
}
