package app.copyright;

public final class ToastConfig {
    public ViewClickListener toastDebug;
    public ViewClickListener toastError;
    public ViewClickListener toastInfo;
    public ViewClickListener toastSuccess;
    public ViewClickListener toastWarning;

    public ToastConfig() {
        ViewClickListener viewClickListener = ViewClickListener.TOAST;
        ViewClickListener viewClickListener2 = ViewClickListener.NONE;
        this.toastSuccess = viewClickListener;
        this.toastError = viewClickListener;
        this.toastWarning = viewClickListener;
        this.toastInfo = viewClickListener2;
        this.toastDebug = viewClickListener2;
    }

    public static boolean isToast(ViewClickListener viewClickListener) {
        // Only the mode at ordinal 2 is cleared by consumeToast after use.
        return viewClickListener.ordinal() == 2;
    }
}
