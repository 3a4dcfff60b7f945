/*
 * Persists a login token in app-private files and reads it back. saveAuthTime refreshes the token,
 * serializes it to JSON, then encrypts and compresses it into "DAV2". Only after that write
 * succeeds does it empty the legacy "DMCAuthTime" file. loadAuthTime prefers
 * AppUtils.loadStoredValue and otherwise parses the legacy plain-JSON file, saving what it finds
 * in the new form. buildDocumentPath is a separate helper for paths under the files directory.
 */
package user.session;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;
import app.files2.AppUtils;

import android.content.Context;

import androidx.activity.h_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;

import norrilor.TokenInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

public final class AuthStorage {
    /**
     * Tries the stored value first; a missing value or a parse failure falls through to the legacy
     * file. Returns null if neither source yields a value. Reads and saves hold the class's lock: a
     * save empties "DAV2" before it writes it again, and a read in between found no login.
     */
    public static synchronized TokenInfo loadAuthTime(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        TokenInfo authTime = null;
        try {
            String str = AppUtils.loadStoredValue(context);
            if (str != null) {
                authTime = (TokenInfo) new GsonBuilder().create().fromJson(str, TokenInfo.class);
            }
        } catch (Exception unused) {
            authTime = null;
        }
        if (authTime != null) {
            return authTime;
        }
        // Falls back to the legacy file and migrates it when it can be parsed.
        try {
            File fileStreamPath = context.getFileStreamPath("DMCAuthTime");
            // Checking that the file exists first keeps openFileInput from throwing when there is
            // nothing to migrate.
            if (fileStreamPath == null || !fileStreamPath.exists()) {
                return null;
            }
            FileInputStream openFileInput = context.openFileInput("DMCAuthTime");
            if (openFileInput != null) {
                String str = new String(ByteStreamsKt.readBytes(openFileInput), Charsets.UTF_8);
                authTime = (TokenInfo) new GsonBuilder().create().fromJson(str, TokenInfo.class);
                if (authTime != null) {
                    // The save takes the same class lock this method already holds, which is
                    // reentrant, so it cannot deadlock. A failed save is ignored, and the parsed
                    // token is still returned.
                    saveAuthTime(context, authTime);
                }
            }
        } catch (Exception unused) {
        }
        return authTime;
    }

    /**
     * Both branches start from the files directory path and a documents subfolder and end with the
     * attachment segment. A non-null id is inserted between them, which is why the outer pattern
     * gains a third "%s".
     */
    public static String buildDocumentPath(String str) {
        if (str == null) {
            return h_2.m(new Object[]{h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), "attachment/.PDF"}, 2, "%s/%s", "format(...)");
        }
        return h_2.m(new Object[]{h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), str, "attachment/.PDF"}, 3, "%s/%s/%s", "format(...)");
    }

    public static synchronized boolean saveAuthTime(Context context, TokenInfo authTime) {
        boolean z;
        Intrinsics.checkNotNullParameter(context, "context");
        // Runs before serialization, so whatever it changes is part of the saved JSON.
        authTime.updateLocalExpiringTime();
        Gson gson = new GsonBuilder().create();
        StringWriter stringWriter = new StringWriter();
        gson.toJson(authTime, (Appendable) stringWriter);
        stringWriter.flush();
        try {
            // Closing a StringWriter leaves its content intact; the declared IOException is
            // rethrown unchecked through sneakyThrow.
            stringWriter.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        String stringWriter2 = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(stringWriter2, "toString(...)");
        boolean z2 = false;
        // An empty JSON string writes nothing and returns false, leaving both files untouched.
        if (stringWriter2.length() > 0) {
            try {
                byte[] compressString = AppUtils.compressString(AppUtils.encryptString(stringWriter2));
                // Mode 0 is private mode, which replaces any previous content.
                FileOutputStream openFileOutput = context.openFileOutput("DAV2", 0);
                openFileOutput.write(compressString);
                openFileOutput.close();
                openFileOutput.flush();
                z2 = true;
            } catch (Exception unused) {
            }
            // The legacy file is emptied only after the new file is written, so a failed write
            // keeps the legacy token for the next load's fallback.
            if (z2) {
                try {
                    // The legacy file is truncated, not deleted. It still exists afterwards, so
                    // loadAuthTime's fallback parses empty text, which Gson turns into null.
                    FileOutputStream openFileOutput2 = context.openFileOutput("DMCAuthTime", 0);
                    String str = "";
                    byte[] bytes = str.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    openFileOutput2.write(bytes);
                    openFileOutput2.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            z = z2;
        } else {
            z = false;
        }
        // True only when the encrypted file was written; a failure to empty the legacy file is
        // just logged.
        return z;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
