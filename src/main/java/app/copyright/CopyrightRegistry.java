package app.copyright;

import android.content.Context;
import android.util.ArrayMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class CopyrightRegistry {
    /**
     * Kept in registration order; findCopyright returns the first match, so earlier registrations
     * win when several match one input.
     */
    public static final ArrayList registeredCopyrights = new ArrayList<>();
    public static final ArrayMap settingsByCopyright = new ArrayMap();
    public static final ArrayMap toastsByCopyright = new ArrayMap();
    /**
     * Returned by settingsFor for a non-empty string that matches no registration.
     */
    public static final PageFlags defaultSettings = new PageFlags(true, true, true, true, false, true, false, true);

    /**
     * Each pair's second element is resolved through settingsFor, and every flag that is true
     * there is OR-ed into a copy of PageFlags.DEFAULT. Flags can only turn on, and the shared
     * default is never modified. An empty list returns the unchanged copy. Any non-empty
     * unregistered string pulls in defaultSettings, which forces its true flags on. Example: if
     * one entry sets hideSignatureText and another sets disableExportImport, both are true in the
     * result.
     */
    public static PageFlags mergeSettings(List list) {
        PageFlags pageFlags = PageFlags.DEFAULT;
        PageFlags pageFlags2 = new PageFlags(pageFlags.enableVerifyTime, pageFlags.enableVerifyDecryptSignature, pageFlags.hideSignatureText, pageFlags.hideSignatureDialog, pageFlags.disableExportImport, pageFlags.disableRestoreBackup, pageFlags.disableApplyKeywords, pageFlags.disableApplyBackground);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // A null or unmatched second element resolves to null and contributes nothing.
            PageFlags settingsFor = settingsFor((String) ((Pair) it.next()).getSecond());
            if (settingsFor != null) {
                if (settingsFor.enableVerifyTime) {
                    pageFlags2.enableVerifyTime = true;
                }
                if (settingsFor.enableVerifyDecryptSignature) {
                    pageFlags2.enableVerifyDecryptSignature = true;
                }
                if (settingsFor.hideSignatureText) {
                    pageFlags2.hideSignatureText = true;
                }
                if (settingsFor.hideSignatureDialog) {
                    pageFlags2.hideSignatureDialog = true;
                }
                if (settingsFor.disableExportImport) {
                    pageFlags2.disableExportImport = true;
                }
                if (settingsFor.disableRestoreBackup) {
                    pageFlags2.disableRestoreBackup = true;
                }
                if (settingsFor.disableApplyKeywords) {
                    pageFlags2.disableApplyKeywords = true;
                }
                if (settingsFor.disableApplyBackground) {
                    pageFlags2.disableApplyBackground = true;
                }
            }
        }
        return pageFlags2;
    }

    public static CopyrightCheckResult consumeToast(String str, CopyrightAction copyrightAction) {
        Intrinsics.checkNotNullParameter(str, "copyright");
        CopyrightInfo findCopyright = findCopyright(str);
        CopyrightCheckResult checkResult = CopyrightCheckResult.NONE;
        if (findCopyright != null) {
            ArrayMap arrayMap = toastsByCopyright;
            String str2 = findCopyright.copyright;
            if (!arrayMap.containsKey(str2)) {
                return checkResult;
            }
            ToastConfig toastConfig = (ToastConfig) arrayMap.get(str2);
            if (toastConfig == null) {
                return checkResult;
            }
            // Returns the configured mode; a one-shot mode is reset to NONE afterwards.
            CopyrightCheckResult current;
            switch (copyrightAction.ordinal()) {
                case 0:
                    current = toastConfig.toastSuccess;
                    if (ToastConfig.isToast(current)) {
                        toastConfig.toastSuccess = checkResult;
                    }
                    return current;
                case 1:
                    current = toastConfig.toastError;
                    if (ToastConfig.isToast(current)) {
                        toastConfig.toastError = checkResult;
                    }
                    return current;
                case 2:
                    current = toastConfig.toastWarning;
                    if (ToastConfig.isToast(current)) {
                        toastConfig.toastWarning = checkResult;
                    }
                    return current;
                case 3:
                    current = toastConfig.toastInfo;
                    if (ToastConfig.isToast(current)) {
                        toastConfig.toastInfo = checkResult;
                    }
                    return current;
                case 4:
                    current = toastConfig.toastDebug;
                    if (ToastConfig.isToast(current)) {
                        toastConfig.toastDebug = checkResult;
                    }
                    return current;
                default:
                    return checkResult;
            }
        }
        return checkResult;
    }

    /**
     * Returns null for null input, and for a matched registration that has no stored flags or has
     * null stored flags. An unmatched non-empty string such as "abc" gets defaultSettings. An
     * empty string that matches nothing gets null.
     */
    public static PageFlags settingsFor(String str) {
        if (str == null) {
            return null;
        }
        CopyrightInfo findCopyright = findCopyright(str);
        if (findCopyright == null) {
            if (str.length() > 0) {
                return defaultSettings;
            }
            return null;
        }
        ArrayMap arrayMap = settingsByCopyright;
        String str2 = findCopyright.copyright;
        if (arrayMap.containsKey(str2)) {
            return (PageFlags) arrayMap.get(str2);
        }
        return null;
    }

    public static CopyrightInfo findCopyright(String str) {
        Intrinsics.checkNotNullParameter(str, "copyright");
        // Iterates over a copy, so registrations added during the loop do not disturb the
        // iteration.
        for (Object obj : CollectionsKt.toList(registeredCopyrights)) {
            CopyrightInfo copyrightInfo = (CopyrightInfo) obj;
            if (!StringsKt.contains(str, copyrightInfo.copyright, true)) {
                String str2 = copyrightInfo.alias;
                if (str2 == null || !StringsKt.contains(str, str2, true)) {
                    String str3 = copyrightInfo.owner;
                    if (str3 == null || !StringsKt.contains(str, str3, true)) {
                        continue;
                    }
                }
            }
            return copyrightInfo;
        }
        return null;
    }

    /**
     * Null or empty input counts as registered; otherwise the result is true only when
     * findCopyright finds a match.
     */
    public static boolean isRegistered(String str) {
        if (str != null && str.length() != 0) {
            return findCopyright(str) != null;
        }
        return true;
    }

    /**
     * Signs the account's session that NorriLorClient.init registered without an e-mail: the
     * user's login and e-mail are asked from the course platform and the session is registered
     * again with them (norrilor.RegisterCopyRightCoroutine). Blocks the calling thread until the
     * platform has answered; the caller runs it off the main thread. The platform client is looked
     * up when this runs: the registry is part of the document model, which builds without it.
     */
    public static void signSession(Context context) throws ReflectiveOperationException, InterruptedException {
        // Resolved by name on every call; a missing class or method reaches the caller as a
        // ReflectiveOperationException.
        Method registerCoroutine = Class.forName("norrilor.RegisterCopyRightCoroutineKt")
                .getMethod("registerCopyRightCoroutine", Context.class, Continuation.class);
        // The block hands runBlocking's continuation to the suspend function and returns its
        // result, including the suspension marker, so runBlocking waits until the function
        // resumes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
            try {
                return registerCoroutine.invoke(null, context, continuation);
            } catch (InvocationTargetException e) {
                // What the platform call threw reaches the caller as itself where Java allows.
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                // Lookup or access failures during the call are wrapped unchecked, because the
                // block cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Always appends to the list, but the maps overwrite. Registering the same text twice leaves
     * two list entries; findCopyright returns the first, and both share the latest flags and toast
     * config.
     */
    public static CopyrightInfo register(String str, String str2, String str3, PageFlags pageFlags, ToastConfig toastConfig) {
        Intrinsics.checkNotNullParameter(str2, "copyrightAESKey");
        CopyrightInfo copyrightInfo = new CopyrightInfo(str, str2, str3);
        registeredCopyrights.add(copyrightInfo);
        settingsByCopyright.put(str, pageFlags);
        toastsByCopyright.put(str, toastConfig);
        return copyrightInfo;
    }
}
