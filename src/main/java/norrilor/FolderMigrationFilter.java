/*
 * Relocates directories found under a base path into a per-account folder, doing the work as a
 * side effect of File.list. For each entry other than dmc and dmc_global that is a directory,
 * accept builds the account folder from the base path, the client's login type suffix and the
 * Base64-encoded userKey. It creates that folder if it is absent, then moves the entry inside
 * unless a target with the same name already exists.
 */
package norrilor;

import android.util.Base64;

import androidx.activity.h_2;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

// Moves every user folder into the per-user directory; the filter itself accepts nothing.
public final class FolderMigrationFilter implements FilenameFilter {

        /**
         * The cache root being listed, and also the first segment of the account folder path.
         */
        public final String basePath;

        /**
         * Account key whose UTF-8 bytes are Base64-encoded to form the last segment of the account
         * folder.
         */
        public final String userKey;

        public FolderMigrationFilter(String basePath, String userKey) {
            this.basePath = basePath;
            this.userKey = userKey;
        }

        @Override
        public final boolean accept(File file, String name) {
            try {
                if (!Intrinsics.areEqual(name, "dmc") && !Intrinsics.areEqual(name, "dmc_global")) {
                    File entry = new File(file, name);
                    if (entry.isDirectory()) {
                        Path path = Paths.get(entry.getAbsolutePath());
                        Intrinsics.checkNotNull(path);
                        if (Files.exists(path, new LinkOption[0])) {
                            NorriLorClient norriLorClient = NorriLorClient.INSTANCE;
                            // pathParts lists the three segments of the account folder in order:
                            // base path, login type suffix, encoded key.
                            Object[] pathParts = {this.basePath, norriLorClient.getLoginTypeSuffix(), new String(Base64.encode(this.userKey.getBytes(Charsets.UTF_8), 11), Charsets.UTF_8)};
                            String userDirPath = h_2.m(pathParts, pathParts.length, "%s/%s/%s", "format(...)");
                            Path userDir = Paths.get(userDirPath);
                            Intrinsics.checkNotNull(userDir);
                            if (!Files.exists(userDir, new LinkOption[0])) {
                                // Missing parent folders are created as well, and nothing happens
                                // if the folder already exists.
                                Files.createDirectories(userDir);
                            }
                            Intrinsics.checkNotNull(name);
                            Path targetPath = Paths.get(h_2.m(new Object[]{userDirPath, name}, 2, "%s/%s", "format(...)"));
                            Intrinsics.checkNotNull(targetPath);
                            // An existing target is left alone and the source stays where it is;
                            // Files.move is called without a replace option, so it would otherwise
                            // throw.
                            if (!Files.exists(targetPath, new LinkOption[0])) {
                                Files.move(path, targetPath);
                            }
                        }
                    }
                }
                return false;
            } catch (Throwable throwable) {
                // Any I/O error leaves accept unchanged and aborts the surrounding File.list, so
                // later entries are not moved and the caller gets the original exception.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
