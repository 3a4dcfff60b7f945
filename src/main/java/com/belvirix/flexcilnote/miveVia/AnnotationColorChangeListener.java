/*
 * Bridges a colour and stroke-width picker to the annotation view held in a shared Kotlin
 * reference. While the user drags, colour and width changes are pushed to the view as previews on
 * the selection. On commit the change is first forwarded to the optional outer listener, then the
 * previews are cleared, and then the final values are written to the selection. The view is read
 * from the reference on every call, so it may be replaced or cleared after construction, and a
 * null view turns each step into a no-op.
 */
package com.belvirix.flexcilnote.miveVia;

import kotlin.jvm.internal.Ref.ObjectRef;

import color.picker.TrialRequestEvent;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.ColorChangeForwarder;

public final class AnnotationColorChangeListener implements CustomColorChangeLayout.StrokeChangeListener {
    public final ObjectRef<AnnotationPDFView> annotationViewRef;
    public final CustomColorChangeLayout.StrokeChangeListener colorListener;
    public final WritingFragment fragment;

    @Override
    public final void onColorChanged(int color) {
        AnnotationPDFView annotationView = this.annotationViewRef.element;
        if (annotationView != null) {
            annotationView.setPreviewPathColorInSelection(color);
        }

    }

    @Override
    public final void onStrokeWidthChanged(float strokeWidth) {
        AnnotationPDFView annotationView = this.annotationViewRef.element;
        if (annotationView != null) {
            annotationView.setPreviewPathStrokeWidth(strokeWidth);
        }

    }

    @Override
    public final void onColorPickerEvent(TrialRequestEvent event) {
        // The free version's colour limit: the editor offers the store.
        if (this.fragment.getActivity() instanceof MiveViaActivity) {
            ((MiveViaActivity) this.fragment.getActivity()).showStoreUpsellDialog(event);
        }
    }

    @Override
    public final void onCommit(boolean isColorChanged, int color, Float strokeWidth) {
        CustomColorChangeLayout.StrokeChangeListener listener = this.colorListener;
        if (listener != null) {
            listener.onCommit(isColorChanged, color, strokeWidth);
        }

        AnnotationPDFView previewColorView = this.annotationViewRef.element;
        if (previewColorView != null) {
            previewColorView.setPreviewPathColorInSelection(null);
        }

        AnnotationPDFView previewWidthView = this.annotationViewRef.element;
        if (previewWidthView != null) {
            previewWidthView.setPreviewPathStrokeWidth(null);
        }

        if (isColorChanged) {
            AnnotationPDFView view = this.annotationViewRef.element;
            if (view != null) {
                view.commitSelectionChange(color, strokeWidth);
            }
        } else if (strokeWidth != null) {
            AnnotationPDFView view = this.annotationViewRef.element;
            if (view != null) {
                view.commitSelectionChange(null, strokeWidth);
            }
        }

    }

    public AnnotationColorChangeListener(ObjectRef annotationViewRef, ColorChangeForwarder colorListener, WritingFragment fragment) {
        this.annotationViewRef = annotationViewRef;
        this.colorListener = colorListener;
        this.fragment = fragment;
    }
}
