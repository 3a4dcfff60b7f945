/*
 * Adapts PageMoveCallback to a PdfView: each moved-to index scrolls the view to that page with the
 * flag set to true, and cancellation does nothing.
 */
package app.writing.callbacks;

import app.pagemove.PageMoveCallback;

import pdfview.PdfView;

// 页面跳转监听器
public final class ScrollToPageListener implements PageMoveCallback {

    // PdfView组件实例引用
    public final PdfView pdfView;

    public ScrollToPageListener(PdfView pdf) {
        this.pdfView = pdf;
    }

    // 跳转到指定页面
    @Override
    public void onPageMoved(int lineIndex) {
        this.pdfView.scrollToPage(lineIndex, true);
    }

    @Override
    public void onCancelled() {
    }
}
