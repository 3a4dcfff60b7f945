package app.editor.text

import android.graphics.Color
import android.util.SizeF
import android.view.ContextThemeWrapper
import android.view.View
import app.analytics.CacheUtils
import app.cache.page.PageContentStore
import app.pagemodel.TextBox
import app.pagemodel.TypedKey
import com.belvirix.flexcilnote.dmc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Job 35 (through the page text box editor the editor frame places, the frame not being built
 * yet): a new text box is typed, set to 24 pt with the keyboard menu's size steps and to red with
 * its colour picker, turned into the page's TextBox as the editor does on release
 * (measureTextInfo), stored with the page's objects and read back with its size and colour.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class TextBoxStyleTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun textBoxKeepsItsSizeAndColour() {
        // The app's files folder (the settings the text colour reads are kept under it).
        CacheUtils.filesDirPath = tmp.root.path
        val pageWidth = 1024f
        // The editor activity runs with the app theme (AppThemeNoActionBar).
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeNoActionBar)
        val box = AnnotationTextBox(context)
        box.startEditing("doc", 0, "", "", AnnotationTextBox.DEFAULT_STYLE, pageWidth)
        box.setEditingMode(EditMode.TEXT_EDITINGNEW)
        box.setText("Hello")
        box.setFontSizePt(24)
        box.setFontColor(Color.RED)
        box.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        box.layout(0, 0, box.measuredWidth, box.measuredHeight)

        val measured = box.measureTextInfo(SizeF(pageWidth, pageWidth * 1.414f), pageWidth, 1f)
        assertNotNull(measured)
        val textBox: TextBox = measured!!.first
        assertEquals("Hello", textBox.text)
        assertEquals(24 / 768.0, textBox.font.fontSize, 1e-6)
        assertEquals(Color.RED, textBox.font.colorValue)

        val objectsDir = tmp.newFolder("objects").path
        val store = PageContentStore("doc")
        store.objects.list.add(TypedKey(textBox.type, textBox.key))
        store.textboxes.put(textBox.key, textBox)
        store.saveAll(objectsDir, "page1", setOf(textBox.type), false)

        val reopened = PageContentStore("doc")
        reopened.loadPage(objectsDir, "page1", false)
        val back = reopened.getTextBoxObject(textBox.key)
        assertNotNull(back)
        assertEquals("Hello", back!!.text)
        assertEquals(24 / 768.0, back.font.fontSize, 1e-6)
        assertEquals(Color.RED, back.font.colorValue)
    }
}
