package app.files;

import android.support.v4.media.session.b_2;

import app.analytics.CacheUtils;

import com.android.billingclient.api.ShapeResult;

import zipexception.ZipException;

import zipfile.ZipFile2;

import zipmodel.CentralFileHeader;
import zipmodel.FileHeader;
import zipmodel.ReadSettings;
import zipmodel.Zip64Extra;
import zipmodel.ZipModel;

import zipprogress.ProgressMonitor;

import ziptasks.ExtractRunnable;
import ziptasks.ExtractTask;
import ziptasks.TaskRunner;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ZipExtractor {
    /**
     * Returns false for empty paths, a non-zip file, an unusable destination, an invalid archive
     * or any encrypted entry, and throws when the model or central directory cannot be read.
     */
    public static boolean extractZip(String filePath, String destPath) throws ZipException {
        if (filePath.length() == 0) {
            return false;
        }
        if (destPath.length() == 0) {
            return false;
        }
        if (!b_2.E(filePath)) {
            return false;
        }
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            // If mkdirs fails the method returns before the isFile check, so that check only runs
            // after a successful creation.
            if (!destDir.mkdirs()) {
                return false;
            }
            if (destDir.isFile()) {
                return false;
            }
        }
        ZipFile2 zipFile = new ZipFile2(filePath);
        if (!zipFile.isValid()) {
            return false;
        }
        if (zipFile.zipModel == null) {
            zipFile.readZipModel();
            if (zipFile.zipModel == null) {
                throw new ZipException("Zip Model is null");
            }
        }
        ShapeResult centralDirectory = zipFile.zipModel.centralDirectory;
        if (centralDirectory != null) {
            List fileHeaders = (List) centralDirectory.fileHeaders;
            if (fileHeaders != null) {
                // Encrypted archives are not extracted
                Iterator iterator = fileHeaders.iterator();
                while (iterator.hasNext()) {
                    FileHeader fileHeader = (CentralFileHeader) iterator.next();
                    if (fileHeader != null && fileHeader.isEncrypted) {
                        zipFile.isEncrypted = true;
                        break;
                    }
                }
                if (zipFile.isEncrypted) {
                    return false;
                }
                // Forcing synchronous mode means the else branch below extracts before returning,
                // so the final isValid reflects a finished extraction.
                zipFile.runInThread = false;
                CacheUtils unzipParameters = new CacheUtils(0);
                if (destPath.trim().length() <= 0) {
                    throw new ZipException("output path is null or invalid");
                }
                File outputDir = new File(destPath);
                if (outputDir.exists()) {
                    if (!outputDir.isDirectory()) {
                        throw new ZipException("output directory is not valid");
                    }
                } else if (!outputDir.mkdirs()) {
                    throw new ZipException("Cannot create output directories");
                }
                if (zipFile.zipModel == null) {
                    zipFile.readZipModel();
                }
                ZipModel zipModel = zipFile.zipModel;
                if (zipModel == null) {
                    throw new ZipException("Internal error occurred when extracting zip file");
                }
                char[] password = zipFile.password;
                if (zipFile.runInThread) {
                    if (zipFile.threadFactory == null) {
                        zipFile.threadFactory = Executors.defaultThreadFactory();
                    }
                    zipFile.executorService = Executors.newSingleThreadExecutor(zipFile.threadFactory);
                }
                ExecutorService executorService = zipFile.executorService;
                boolean runInThread = zipFile.runInThread;
                ProgressMonitor progressMonitor = zipFile.progressMonitor;
                TaskRunner.AsyncParams asyncParams = new TaskRunner.AsyncParams(executorService, runInThread, progressMonitor);
                ExtractTask extractTask = new ExtractTask(zipModel, password, unzipParameters, asyncParams);
                int bufferSize = zipFile.bufferSize;
                boolean useUtf8Charset = zipFile.useUtf8Charset;
                ReadSettings readSettings = new ReadSettings(bufferSize, useUtf8Charset);
                ExtractTask.Params params = new ExtractTask.Params(destPath, readSettings);
                ProgressMonitor.State busy = ProgressMonitor.State.BUSY;
                ProgressMonitor taskMonitor = extractTask.progressMonitor;
                boolean taskInThread = extractTask.runInThread;
                // With a threaded task, a monitor already BUSY means another extraction is running
                // on it.
                if (taskInThread && busy.equals(taskMonitor.state)) {
                    throw new ZipException("invalid operation - Zip4j is in busy state");
                }
                // The monitor is reset and marked BUSY before work starts, so progress from an
                // earlier run is not carried over.
                taskMonitor.totalWork = 0L;
                taskMonitor.workCompleted = 0L;
                taskMonitor.state = busy;
                if (taskInThread) {
                    // Total work is the sum of compressed sizes, preferring the Zip64 value
                    Iterator headerIterator = ((List) zipModel.centralDirectory.fileHeaders).iterator();
                    long totalWork = 0L;
                    while (headerIterator.hasNext()) {
                        FileHeader fileHeader = (CentralFileHeader) headerIterator.next();
                        Zip64Extra zip64Extra = fileHeader.zip64Extra;
                        long compressedSize;
                        // A Zip64 compressed size is used only when present and positive, since
                        // the plain header field cannot hold large sizes.
                        if (zip64Extra == null || (compressedSize = zip64Extra.compressedSize) <= 0L) {
                            compressedSize = fileHeader.compressedSize;
                        }
                        totalWork += compressedSize;
                    }
                    taskMonitor.totalWork = totalWork;
                    ExtractRunnable extractRunnable = new ExtractRunnable(extractTask, params);
                    extractTask.executorService.execute(extractRunnable);
                } else {
                    extractTask.performTask(params, taskMonitor);
                }
                return zipFile.isValid();
            }
        }
        throw new ZipException("invalid zip file");
    }
}
