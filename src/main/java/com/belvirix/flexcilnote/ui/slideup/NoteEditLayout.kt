/*
 * Implements a slide-up panel for naming a note and choosing its cover and page template, with
 * colour and orientation filters for the templates. onFinishInflate binds the views, seeds the
 * selection from the most recent cover and template while notePath is still null, and opens on the
 * cover tab. initLayout builds the cover list, which then rebuilds the template list, and loadNote
 * fills the form from an existing document. The colour and orientation buttons change
 * selectedTemplateColor or the orientation button's selected state, then rebuild the template
 * list. The slide-up container callbacks hide the soft keyboard and forward to the ActionListener.
 */
package com.belvirix.flexcilnote.ui.slideup

import app.analytics.CacheUtils
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.billing2.Purchasable
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.ShadowImageView
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController
import com.belvirix.flexcilnote.ui.publicdata.CoverItem
import com.belvirix.flexcilnote.ui.publicdata.NotePageConfigureItem
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem
import app.constants.AppResources
import app.constants.LayoutMetrics
import app.document.DocumentManager
import popup.SectionAdapter
import app.text.StringFormatter
import app.popup.TemplateItem2
import app.popup.TemplateSection
import app.settings.ui.SettingEmptyListener
import java.io.File

/**
 * Acts as both the content and the prerequisite listener of the slide-up container, so closing,
 * confirming and applying all pass through this view to the ActionListener.
 */
class NoteEditLayout(context: Context, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet),
    SlideUpContentContainer.ContentListener, SlideUpContentContainer.PrerequisiteListener,
    Purchasable {
    /**
     * Owner callbacks. Returning true from onBackPressed makes canClose return false, so the owner
     * can handle back itself and keep the panel open.
     */
    interface ActionListener {
        fun onBackPressed(): Boolean

        fun onTitleConfirmed(name: String)

        fun onHide()

        fun onApply(setting: SettingEmptyListener)
    }

    private var actionListener: ActionListener? = null
    /**
     * Views are bound in onFinishInflate and stay null if an id is missing or has another type,
     * which is why every use goes through a safe call.
     */
    private var nameEditText: AppCompatEditText? = null
    private var coverListView: RecyclerView? = null
    private var templateContainer: LinearLayout? = null
    private var orientationButton: ImageView? = null
    private var whiteColorButton: ImageView? = null
    private var blackColorButton: ImageView? = null
    private var yellowColorButton: ImageView? = null
    private var coverThumbnailView: ShadowImageView? = null
    private var coverTitleView: TextView? = null
    private var pageThumbnailView: ShadowImageView? = null
    private var templateTitleView: TextView? = null
    /**
     * Set by a tap in the cover list, filled from the recent item at inflation, and cleared by
     * loadNote.
     */
    var selectedCover: CoverItem? = null
    var selectedTemplate: TemplateItem? = null
    /**
     * Decides which template items are listed and which colour button shows as selected.
     */
    var selectedTemplateColor: TemplateItem.Color = TemplateItem.Color.YELLOW
    /**
     * Set only by loadNote. While it is non-null, refreshTemplateList hides Planner sections.
     */
    private var notePath: String? = null
    var applyPageAll: Boolean = false

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    /**
     * The owner is told about the hide first, and the keyboard is then closed for this window.
     */
    override fun onDismiss() {
        if (actionListener != null) {
            actionListener!!.onHide()
        }
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.windowToken, 0)
    }

    override fun onDone() {
        // A missing or empty title falls back to the untitled string, but a title of only spaces
        // is kept as typed.
        var name = if (nameEditText != null && nameEditText!!.getText() != null) {
            nameEditText!!.getText()!!.toString()
        } else {
            ""
        }
        if (name.isEmpty()) {
            name = resources.getString(R.string.untitled_note)
        }
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.windowToken, 0)
        // Posting runs the callback on a later pass of the UI queue, after this method returns and
        // the keyboard hide has been requested.
        post { actionListener?.onTitleConfirmed(name) }
    }

    /**
     * With no listener this returns false, so the panel cannot close. It also hides the keyboard
     * on every check, whether or not it closes.
     */
    override fun canClose(): Boolean {
        (getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.windowToken, 0)
        val action = this.actionListener
        return action != null && !action.onBackPressed()
    }

    /**
     * Applying counts as available only when a listener exists, and the listener receives a fresh
     * SettingEmptyListener on each call.
     */
    override fun isAvailable(): Boolean {
        val action = this.actionListener
        if (action != null) {
            action.onApply(SettingEmptyListener())
            return true
        }
        return false
    }

    /** Fills the cover and template lists; the owner calls it after setting its listener. */
    fun initLayout() {
        setupCoverList()
    }

    fun setupCoverList() {
        // The tap handler looks up the cover using the tapped entry's id and selectedIndex. If the
        // lookup returns null, the previous selection and preview stay as they were.
        val adapter = SectionAdapter(SectionAdapter.SectionType.SECTION_COVER, this) { data ->
            val index = data.selectedIndex
            val item = CoverDataController.getItem(data.id, index)
            if (item != null) {
                selectedCover = item
                val thumbnailRes = item.thumbnailRes
                // A cover with no thumbnail resource clears the preview, so the image of an
                // earlier selection does not remain.
                if (thumbnailRes == null) {
                    coverThumbnailView?.setImageDrawable(null)
                } else {
                    AppResources.setImageByName(context, thumbnailRes, coverThumbnailView)
                }
            }
        }
        // The adapter is attached before data is submitted, so the list shows the sections as soon
        // as submitList runs.
        findViewById<RecyclerView>(R.id.section_cover_listview).setAdapter(adapter)
        val sections = ArrayList<TemplateSection>()
        val sectionsCount = CoverDataController.getSectionsCount()
        for (sectionIndex in 0 until sectionsCount) {
            val title = CoverDataController.getSectionTitle(sectionIndex)
            val itemCount = CoverDataController.getItemCount(sectionIndex)
            val items = ArrayList<TemplateItem2>()
            for (itemIndex in 0 until itemCount) {
                // Null items are skipped but the original index itemIndex is stored, so list
                // positions and stored indices can differ.
                val item = CoverDataController.getItem(sectionIndex, itemIndex)
                if (item != null) {
                    // A null item name is shown as an empty label rather than skipping the item.
                    var name = item.name
                    if (name == null) {
                        name = ""
                    }
                    items.add(
                        TemplateItem2(
                            itemIndex.toLong(), name, sectionIndex, itemIndex, item.thumbnailRes,
                            null, null, false
                        )
                    )
                }
            }
            // A section is added even when it has no items, including when every lookup returned
            // null.
            sections.add(
                TemplateSection(sectionIndex, title, items)
            )
        }
        adapter.submitList(sections)
        // Each time the cover list is built, the template list is rebuilt with the current colour
        // and orientation.
        refreshTemplateList()
    }

    /**
     * Switches to the cover tab: the cover title and thumbnail are marked selected, the cover list
     * is shown and the template container is hidden.
     */
    fun updateTabSelection() {
        coverTitleView?.setSelected(true)
        templateTitleView?.setSelected(false)
        coverThumbnailView?.setSelected(true)
        pageThumbnailView?.setSelected(false)

        // When CacheUtils.enabled is set and the cover list was hidden, the adapter is fully
        // rebound before the list becomes visible again.
        if (CacheUtils.enabled) {
            if (coverListView?.getVisibility() == View.GONE) {
                coverListView?.getAdapter()?.notifyDataSetChanged()
            }
        }
        coverListView?.setVisibility(View.VISIBLE)
        templateContainer?.setVisibility(View.GONE)
    }

    /**
     * A null path is ignored. Any other path is stored even when no document is found, which still
     * hides Planner sections.
     */
    fun loadNote(str: String?) {
        if (str == null) {
            return
        }
        notePath = str
        val findItemRecursive = DocumentManager.findItemRecursive(str)
        // Only pinned or special-type items fill the form. For any other item only notePath
        // changes.
        if (findItemRecursive != null && (findItemRecursive.isPinned() || findItemRecursive.isSpecialType())) {
            if (nameEditText != null) {
                nameEditText!!.setText(findItemRecursive.getName())
            }
            // Both selections are cleared and this method does not set them again, so they stay
            // null until the user taps a list entry.
            selectedCover = null
            selectedTemplate = null
            val file = File(findItemRecursive.getThumbnailPath())
            // A preview appears only when the thumbnail file exists. The note's own thumbnail is
            // shown when it has no document object or uses a cover; otherwise the no-cover item's
            // image is shown.
            if (file.exists()) {
                val documentObject = findItemRecursive.getDocumentObject()
                if (documentObject == null || documentObject.isUseCover()) {
                    val imageView = coverThumbnailView
                    if (imageView != null) {
                        imageView.setImageURI(Uri.fromFile(file))
                    }
                } else {
                    val masking = CoverDataController.getNoCoverItem()?.thumbnailRes
                    if (masking != null) {
                        AppResources.setImageByName(context, masking, coverThumbnailView)
                    }
                }
            }
            // The template is matched by the MD5 hash of the document's sub path, so a document
            // whose template file has changed finds no match and keeps the current template
            // settings.
            val templateItem = TemplateDataController.findItemByHash(CacheUtils.computeFileMd5(findItemRecursive.getSubPath()) ?: "")
            if (templateItem != null) {
                val templateFileName = templateItem.fileName
                val templateRelativePath = templateItem.templateRelativePath
                // Copy or render errors are printed and skipped, and the orientation and colour
                // below are still applied from the matched template.
                try {
                    val file2 = AppResources.copyAssetToCache(
                        context,
                        templateRelativePath + templateFileName,
                        templateFileName
                    )
                    val copyright = templateItem.copyright
                    val bitmapRenderPdfThumbnail = AppResources.renderPdfThumbnail(
                        file2,
                        if (copyright != null && copyright.length > 0) StringFormatter.format(null, copyright) else "",
                        (250.toFloat()).toFloat(),
                        (250.toFloat()).toFloat()
                    )
                    pageThumbnailView?.setImageBitmap(bitmapRenderPdfThumbnail)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The orientation button takes the template's orientation, so the refresh below
                // filters the list to match it.
                orientationButton?.setSelected(templateItem.orientation == NotePageConfigureItem.Orientation.LANDSCAPE.value)
                selectedTemplateColor = TemplateItem.Color.fromValue(templateItem.color)
                refreshTemplateList()
            }
        }
    }

    fun refreshTemplateList() {
        // NONE leaves all three colour buttons unselected, while each named colour selects exactly
        // its own button.
        when (selectedTemplateColor) {
            TemplateItem.Color.YELLOW -> {
                yellowColorButton?.setSelected(true)
                whiteColorButton?.setSelected(false)
                blackColorButton?.setSelected(false)
            }
            TemplateItem.Color.WHITE -> {
                yellowColorButton?.setSelected(false)
                whiteColorButton?.setSelected(true)
                blackColorButton?.setSelected(false)
            }
            TemplateItem.Color.DARK -> {
                yellowColorButton?.setSelected(false)
                whiteColorButton?.setSelected(false)
                blackColorButton?.setSelected(true)
            }
            TemplateItem.Color.NONE -> {
                yellowColorButton?.setSelected(false)
                whiteColorButton?.setSelected(false)
                blackColorButton?.setSelected(false)
            }
            else -> {}
        }

        // The orientation comes from the button's state, so the button must be updated before this
        // call. For example, when the button is selected, only items whose orientation equals
        // LANDSCAPE.value are listed.
        val orientation =
            if (orientationButton?.isSelected == true)
                NotePageConfigureItem.Orientation.LANDSCAPE
        else NotePageConfigureItem.Orientation.PORTRAIT

        // A new adapter is created on every refresh. A tap looks up the item with the tapped id,
        // the current colour and the index. When the item has no file name, the selection changes
        // but the preview does not.
        val adapter = SectionAdapter(SectionAdapter.SectionType.SECTION_TEMPLATE, this) { data ->
            val index = data.selectedIndex
            val item = TemplateDataController.getItem(data.id, selectedTemplateColor, index)
            item?.also {
                selectedTemplate = it
                val fileName = it.fileName
                val relativePath = selectedTemplate?.templateRelativePath
                if (fileName != null) {
                    val file = AppResources.copyAssetToCache(
                        context,
                        relativePath + fileName,
                        fileName
                    )
                    val copyright = it.copyright

                    val bitmap = AppResources.renderPdfThumbnail(
                        file,
                        if (copyright != null && copyright.length > 0) StringFormatter.format(null, copyright) else "",
                        (250.toFloat()).toFloat(),
                        (250.toFloat()).toFloat()
                    )
                    pageThumbnailView?.setImageBitmap(bitmap)
                }
            }
            // The handler is expected to return Unit, so the value of the also block is discarded
            // here.
            Unit
        }

        findViewById<RecyclerView>(R.id.section_template_listview).setAdapter(adapter)

        val list = ArrayList<TemplateSection>()
        val sectionsCount = TemplateDataController.getSectionsCount()
        for (i in 0 until sectionsCount) {
            val sectionTitle = TemplateDataController.getSectionTitle(i)
            // Planner sections are skipped while editing an existing note
            if (notePath != null) {
                if (sectionTitle.contains("Planner", true)
                ) {
                    continue
                }
            }
            val itemsCount = TemplateDataController.getItemsCount(i, selectedTemplateColor)
            val list2 = ArrayList<TemplateItem2>()
            // Items whose orientation does not match are skipped, but they keep their original
            // index i2, so list positions and stored indices can differ.
            for (i2 in 0 until itemsCount) {
                val item = TemplateDataController.getItem(i, selectedTemplateColor, i2)
                if (item != null) {
                    var copyrightText: String? = null
                    val copyright = item.copyright
                    if (copyright != null) {
                        // Pass a separate copy of the copyright text to the list item
                        val charText = copyright.toCharArray()
                        copyrightText = String(charText)
                    }
                    if (item.orientation == orientation.value) {
                        list2.add(
                            TemplateItem2(
                                i2.toLong(), item.name ?: "", i, i2, null,
                                item.fileName, copyrightText, item.isPlanner
                            )
                        )
                    }
                }
            }
            // A section is kept even when the filters leave it with no items.
            list.add(
                TemplateSection(i, sectionTitle, list2)
            )
        }
        adapter.submitList(list)
    }

    /**
     * When the configuration changes, the configuration's orientation value is passed directly to
     * setOrientation on the root row.
     */
    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        configuration?.let { config ->
            val layout = findViewById<View>(R.id.id_note_edit_layout) as? LinearLayout
            layout?.setOrientation(config.orientation)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        this.nameEditText = findViewById<View>(R.id.id_name_edittext) as? AppCompatEditText
        this.coverListView = findViewById<RecyclerView>(R.id.section_cover_listview)
        // The template list is attached to its adapter by refreshTemplateList, not here.
        val nestedScrollView = findViewById<RecyclerView>(R.id.section_template_listview)
        this.templateContainer = findViewById<LinearLayout>(R.id.section_template_container)

        this.orientationButton = findViewById<ImageView>(R.id.orientation)
        // A tap flips the button's selected state first, so the refresh reads the new orientation.
        this.orientationButton?.setOnClickListener {
            orientationButton?.let { button -> button.setSelected(!button.isSelected) }
            refreshTemplateList()
        }

        this.whiteColorButton = findViewById<ImageView>(R.id.color_white)
        this.whiteColorButton?.setOnClickListener {
            selectedTemplateColor = TemplateItem.Color.WHITE
            refreshTemplateList()
        }

        this.blackColorButton = findViewById<ImageView>(R.id.color_black)
        this.blackColorButton?.setOnClickListener {
            selectedTemplateColor = TemplateItem.Color.DARK
            refreshTemplateList()
        }

        this.yellowColorButton = findViewById<ImageView>(R.id.color_yellow)
        this.yellowColorButton?.setOnClickListener {
            selectedTemplateColor = TemplateItem.Color.YELLOW
            refreshTemplateList()
        }

        // Both thumbnails share the same frame colour, which marks the tab that is active.
        val selectedFrameColor = this.resources.getColor(R.color.color_noteedit_selectedframe, null)

        this.coverTitleView = findViewById<View>(R.id.id_cover_title_tv) as? TextView

        val coverThumb = findViewById<View>(R.id.id_cover_thumbnail) as? ShadowImageView
        this.coverThumbnailView = coverThumb
        this.coverThumbnailView?.ignoreRBPadding = true
        this.coverThumbnailView?.selectedFrameColor = selectedFrameColor
        // Tapping the cover thumbnail returns to the cover tab.
        this.coverThumbnailView?.setOnClickListener { updateTabSelection() }

        this.templateTitleView = findViewById<View>(R.id.id_template_title_tv) as? TextView

        val pageThumb = findViewById<View>(R.id.id_page_thumbnail) as? ShadowImageView
        this.pageThumbnailView = pageThumb
        this.pageThumbnailView?.ignoreRBPadding = true
        this.pageThumbnailView?.selectedFrameColor = selectedFrameColor
        // This is the reverse of updateTabSelection: the template tab is marked selected and its
        // container is shown in place of the cover list.
        this.pageThumbnailView?.setOnClickListener {
            coverTitleView?.setSelected(false)
            templateTitleView?.setSelected(true)
            coverThumbnailView?.setSelected(false)
            pageThumbnailView?.setSelected(true)
            coverListView?.setVisibility(View.GONE)
            templateContainer?.setVisibility(View.VISIBLE)
        }

        // The recent cover and template are used as defaults only when no note path has been set,
        // and the colour is reset to YELLOW.
        if (notePath == null) {
            this.selectedCover = CoverDataController.getRecentItem()
            this.selectedTemplate = TemplateDataController.getRecentItem()
            this.selectedTemplateColor = TemplateItem.Color.YELLOW
        }

        val selectedCoverThumbnailRes = selectedCover?.thumbnailRes
        if (selectedCoverThumbnailRes == null) {
            if (this.coverThumbnailView != null) {
                this.coverThumbnailView?.setImageDrawable(null)
            }
        } else {
            AppResources.setImageByName(context, selectedCoverThumbnailRes, this.coverThumbnailView)
        }

        val selectedTemplateItem = selectedTemplate
        val templateRelativePath = selectedTemplateItem?.templateRelativePath
        val templateFileName = selectedTemplateItem?.fileName
        // The page preview is drawn only when the recent template has both a relative path and a
        // file name. Without them, the thumbnail stays as inflated.
        if (templateFileName != null && templateRelativePath != null) {
            val file = AppResources.copyAssetToCache(
                context, templateRelativePath + templateFileName, templateFileName
            )
            val copyright = selectedTemplateItem?.copyright
            val bitmap = AppResources.renderPdfThumbnail(
                file,
                if (copyright != null && copyright.length > 0) StringFormatter.format(null, copyright) else "",
                (250.toFloat()).toFloat(),
                (250.toFloat()).toFloat()
            )
            pageThumbnailView?.setImageBitmap(bitmap)
        }

        // The starting direction of the root row comes from LayoutMetrics and not from the current
        // configuration.
        val e = LayoutMetrics.orientation
        val noteEditLayout = findViewById<View>(R.id.id_note_edit_layout)
        val linearLayout = if (noteEditLayout is LinearLayout) noteEditLayout else null
        if (linearLayout != null) {
            linearLayout.setOrientation(e)
        }
        // The panel opens on the cover tab.
        this.updateTabSelection()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
