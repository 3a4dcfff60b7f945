package app.copyright

/**
 * How an action on a copyright document is answered (CopyrightRegistry.consumeToast): NONE goes
 * ahead silently, TOAST_ALWAYS and TOAST go ahead after a caution toast, TOAST only the first time
 * (ToastConfig.isToast).
 */
enum class CopyrightCheckResult { NONE, TOAST_ALWAYS, TOAST }
