package app.copyright;

public final class ToastConfig {
    public CopyrightCheckResult toastDebug;
    public CopyrightCheckResult toastError;
    public CopyrightCheckResult toastInfo;
    public CopyrightCheckResult toastSuccess;
    public CopyrightCheckResult toastWarning;

    public ToastConfig() {
        CopyrightCheckResult checkResult = CopyrightCheckResult.TOAST;
        CopyrightCheckResult checkResult2 = CopyrightCheckResult.NONE;
        this.toastSuccess = checkResult;
        this.toastError = checkResult;
        this.toastWarning = checkResult;
        this.toastInfo = checkResult2;
        this.toastDebug = checkResult2;
    }

    public static boolean isToast(CopyrightCheckResult checkResult) {
        // Only the mode at ordinal 2 is cleared by consumeToast after use.
        return checkResult.ordinal() == 2;
    }
}
