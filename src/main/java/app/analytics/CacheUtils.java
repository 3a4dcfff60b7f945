package app.analytics;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;
import android.view.View;

import androidx.activity.h_2;
import androidx.cardview.widget.CardView;
import androidx.navigation.NavOptions;
import androidx.navigation.NavOptionsBuilder;

import cardshadow.CardViewDelegate;
import cardshadow.RoundRectDrawable;
import cardshadow.ShadowPadding;

import androidx.collection.ArraySet;
import kotlin.collections.CollectionsKt;

import com.belvirix.androidpdfium.R;
import kotlin.ExceptionsKt;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.gson.internal.ObjectConstructor;

import components.ComponentContainer;
import components.ComponentFactory;

import concurrent.ContextScope;
import concurrent.CoroutineStackException;
import concurrent.ExceptionHandlers;
import concurrent.ListMarkers;
import concurrent.Segment;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import coroutines.SupervisorJobImpl;

import coroutinestart.CallContinuation;
import coroutinestart.RestrictedCallContinuation;
import coroutinestart.RestrictedStartContinuation;
import coroutinestart.StartContinuation;

import datastore.NoMigrations;
import datastore.PreferenceDataStoreDelegate;

import datastorecore.CorruptionHandler;

import com.bumptech.glide.load.engine.cache.DiskCache;

import download.DownloadError;

import files.FileCopier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import futureinterop.DeferredCompletionListener;
import futureinterop.DeferredFutureTag;

import futures.Completer;
import futures.SafeFuture;

import com.bumptech.glide.load.Key;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.pagetree.TextPosition;

import paths.PathUtils;

import positions.PositionProvider;

import runtime.FunctionArity;
import kotlin.jvm.internal.Intrinsics;

import androidx.savedstate.SavedStateRegistryOwner;

import search.IntBinarySearch;

import serialization.DescribedType;

import stacktrace.StackTraceTrimmingStrategy;

import kotlin.text.StringsKt;

import types.UByteArray;
import types.UIntArray;
import types.ULongArray;
import types.UShortArray;

import validation.StringValidator;

import writers.DownloadStatus;

public class CacheUtils implements ComponentFactory, ObjectConstructor, StackTraceTrimmingStrategy, DiskCache, PositionProvider, StringValidator {
   public static float defaultInsetStart = 50.0F;
   public static float defaultInsetEnd = 50.0F;
   public static float defaultInsetTop = 50.0F;
   public static float defaultInsetBottom = 30.0F;
   public static float defaultGap = 20.0F;
   public static boolean insetsEnabled = true;
   public static String filesDir = "";
   public static String cacheDir = "";
   public static String downloadDir = "";
   public static String cacheRootDir;
   public static boolean cacheCleaned;
   public static String pendingPath;
   public static long lastUpdateTime;
   public static boolean initialized;
   public static float defaultScale = 34.133335F;

   public CacheUtils() {}

   /**
    * Sums file lengths recursively. A missing path gives 0, and a directory that cannot be listed
    * contributes 0.
    */
   public static long getDirectorySize(File file) {
      boolean exists = file.exists();
      long size = 0L;
      if (exists) {
         File[] files = file.listFiles();
         if (files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
               long entrySize;
               if (files[i].isDirectory()) {
                  File child = files[i];
                  Intrinsics.checkNotNullExpressionValue(child, "get(...)");
                  entrySize = getDirectorySize(child);
               } else {
                  entrySize = files[i].length();
               }
               size += entrySize;
            }
         }
      }
      return size;
   }

   public static String getThumbnailDir(String documentKey) {
      Intrinsics.checkNotNullParameter(documentKey, "documentKey");
      return h_2.m(new Object[]{getFilesPath("Belvirix/Documents"), documentKey, "thumbnail"}, 3, "%s/%s/%s", "format(...)");
   }

   // Maps a download failure message to the matching error code.
   public static final DownloadError errorFromMessage(String message) {
      DownloadError error = DownloadError.UNKNOWN;
      if (message != null && message.length() != 0) {
         // The third argument selects case-insensitive comparison. The "requests._id" and host
         // lookups below pass false and are therefore case-sensitive.
         if (!StringsKt.equals(message, "request_with_file_path_already_exist", true)
               && !StringsKt.contains(message, "UNIQUE constraint failed: requests._file (code 2067)", true)) {
            if (StringsKt.contains(message, "UNIQUE constraint failed: requests._id", false)) {
               error = DownloadError.REQUEST_WITH_ID_ALREADY_EXIST;
            } else if (StringsKt.contains(message, "empty_response_body", true)) {
               error = DownloadError.EMPTY_RESPONSE_FROM_SERVER;
            } else if (!StringsKt.equals(message, "FNC", true) && !StringsKt.equals(message, "open failed: ENOENT (No such file or directory)", true)) {
               if (!StringsKt.contains(message, "recvfrom failed: ETIMEDOUT (Connection timed out)", true)
                     && !StringsKt.contains(message, "timeout", true) && !StringsKt.contains(message, "Software caused connection abort", true)
                     && !StringsKt.contains(message, "Read timed out at", true)) {
                  if (!StringsKt.equals(message, "java.io.IOException: 404", true)
                        && !StringsKt.contains(message, "No address associated with hostname", false)) {
                     if (StringsKt.contains(message, "Unable to resolve host", false)) {
                        error = DownloadError.UNKNOWN_HOST;
                     } else if (StringsKt.equals(message, "open failed: EACCES (Permission denied)", true)) {
                        error = DownloadError.WRITE_PERMISSION_DENIED;
                     } else if (!StringsKt.equals(message, "write failed: ENOSPC (No space left on device)", true)
                           && !StringsKt.equals(message, "database or disk is full (code 13)", true)) {
                        if (StringsKt.equals(message, "UNIQUE constraint failed: requests._id (code 1555)", true)) {
                           error = DownloadError.REQUEST_ALREADY_EXIST;
                        } else if (StringsKt.equals(message, "fetch download not found", true)) {
                           error = DownloadError.DOWNLOAD_NOT_FOUND;
                        } else if (StringsKt.equals(message, "Fetch data base error", true)) {
                           error = DownloadError.FETCH_DATABASE_ERROR;
                        } else if (!StringsKt.contains(message, "request_not_successful", true)
                              && !StringsKt.contains(message, "Failed to connect", true)) {
                           if (StringsKt.contains(message, "invalid content hash", true)) {
                              error = DownloadError.INVALID_CONTENT_HASH;
                           } else if (StringsKt.contains(message, "download_incomplete", true)) {
                              error = DownloadError.UNKNOWN_IO_ERROR;
                           } else if (StringsKt.contains(message, "failed_to_update_request", true)) {
                              error = DownloadError.FAILED_TO_UPDATE_REQUEST;
                           } else if (StringsKt.contains(message, "failed_to_add_completed_download", true)) {
                              error = DownloadError.FAILED_TO_ADD_COMPLETED_DOWNLOAD;
                           } else if (StringsKt.contains(message, "fetch_file_server_invalid_response_type", true)) {
                              error = DownloadError.FETCH_FILE_SERVER_INVALID_RESPONSE;
                           } else if (StringsKt.contains(message, "request_does_not_exist", true)) {
                              error = DownloadError.REQUEST_DOES_NOT_EXIST;
                           } else if (StringsKt.contains(message, "no_network_connection", true)) {
                              error = DownloadError.NO_NETWORK_CONNECTION;
                           } else if (StringsKt.contains(message, "file_not_found", true)) {
                              error = DownloadError.FILE_NOT_FOUND;
                           } else if (StringsKt.contains(message, "fetch_file_server_url_invalid", true)) {
                              error = DownloadError.FETCH_FILE_SERVER_URL_INVALID;
                           } else if (StringsKt.contains(message, "request_list_not_distinct", true)) {
                              error = DownloadError.ENQUEUED_REQUESTS_ARE_NOT_DISTINCT;
                           } else if (StringsKt.contains(message, "enqueue_not_successful", true)) {
                              error = DownloadError.ENQUEUE_NOT_SUCCESSFUL;
                           } else if (StringsKt.contains(message, "cannot rename file associated with incomplete download", true)) {
                              error = DownloadError.FAILED_TO_RENAME_INCOMPLETE_DOWNLOAD_FILE;
                           } else if (StringsKt.contains(message, "file_cannot_be_renamed", true)) {
                              error = DownloadError.FAILED_TO_RENAME_FILE;
                           } else if (StringsKt.contains(message, "file_allocation_error", true)) {
                              error = DownloadError.FILE_ALLOCATION_FAILED;
                           } else if (StringsKt.contains(message, "Cleartext HTTP traffic to", true)) {
                              error = DownloadError.HTTP_CONNECTION_NOT_ALLOWED;
                           }
                        } else {
                           error = DownloadError.REQUEST_NOT_SUCCESSFUL;
                        }
                     } else {
                        error = DownloadError.NO_STORAGE_SPACE;
                     }
                  } else {
                     error = DownloadError.HTTP_NOT_FOUND;
                  }
               } else {
                  error = DownloadError.CONNECTION_TIMED_OUT;
               }
            } else {
               error = DownloadError.FILE_NOT_CREATED;
            }
         } else {
            error = DownloadError.REQUEST_WITH_FILE_PATH_ALREADY_EXIST;
         }
      }
      return error;
   }

   /**
    * A timeout with no message is mapped through the "timeout" text, so it resolves to
    * CONNECTION_TIMED_OUT. Otherwise an unmatched message falls back to a timeout code for socket
    * timeouts, UNKNOWN_IO_ERROR for other IOExceptions, and UNKNOWN for everything else.
    */
   public static final DownloadError errorFromException(Exception e) {
      String message = e.getMessage();
      if (message == null) {
         message = "";
      }
      boolean isTimeout = e instanceof SocketTimeoutException;
      DownloadError error = errorFromMessage(isTimeout && message.length() == 0 ? "timeout" : message);
      DownloadError unknown = DownloadError.UNKNOWN;
      if (error == unknown && isTimeout) {
         error = DownloadError.CONNECTION_TIMED_OUT;
      } else if (error == unknown && e instanceof IOException) {
         error = DownloadError.UNKNOWN_IO_ERROR;
      }
      return error;
   }

   public static String getConfigFilePath() {
      return h_2.m(new Object[]{getFilesPath("platformSetting/Android"), "flexcilapp.config.nosync"}, 2, "%s/%s", "format(...)");
   }

   public static String getAudioFilePath(String audioKey) {
      Intrinsics.checkNotNullParameter(audioKey, "audioKey");
      Object[] args = new Object[2];
      args[0] = getAudioDir(audioKey);
      Intrinsics.checkNotNullParameter(args[1] = audioKey.concat(".flxa"), "subPath");
      return h_2.m(args, 2, "%s/%s", "format(...)");
   }

   public static String getAudioDir(String audioKey) {
      Intrinsics.checkNotNullParameter(audioKey, "audioKey");
      return h_2.m(new Object[]{h_2.m(new Object[]{filesDir, "Belvirix/Recordings"}, 2, "%s/%s", "format(...)"), audioKey}, 2,
            "%s/%s", "format(...)");
   }

   /**
    * Returns the second path segment of the uri, or null when there are fewer than two.
    */
   public static String getKeyFromUri(String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      List segments = (List) parseUri(uri).second;
      Intrinsics.checkNotNull(segments);
      return (String) CollectionsKt.getOrNull(segments, 1);
   }

   /**
    * The CLOSED marker means there is no segment. Any other value must already be a Segment, or
    * the cast throws.
    */
   public static final Segment toSegment(Object value) {
      if (value == ListMarkers.CLOSED) {
         throw new IllegalStateException("Does not contain segment".toString());
      }
      return (Segment) value;
   }

   public static String getFilesPath(String subPath) {
      return h_2.m(new Object[]{filesDir, subPath}, 2, "%s/%s", "format(...)");
   }

   /**
    * Gives every platform handler the exception. If a handler throws, its failure goes to the
    * thread's uncaught exception handler, wrapped with the original added as suppressed unless it
    * is the same throwable. Afterwards the coroutine context is attached as a suppressed stack
    * marker. Failures while attaching it are ignored so that the final report still happens. The
    * exception is always passed to the current thread's uncaught handler in the end.
    */
   public static final void handleCoroutineException(CoroutineContext context, Throwable e) {
      for (CoroutineExceptionHandler handler : ExceptionHandlers.platformHandlers) {
         try {
            handler.handleException(context, e);
         } catch (Throwable handlerError) {
            Throwable reported;
            if (e == handlerError) {
               reported = e;
            } else {
               reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
               ExceptionsKt.addSuppressed(reported, e);
            }
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
         }
      }
      try {
         ExceptionsKt.addSuppressed(e, new CoroutineStackException(context));
      } catch (Throwable ignored) {}
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
   }

   /**
    * Looks up key in the filter's hashes, which the binary search needs to be sorted ascending.
    * Equal hashes may sit next to each other, so after a hit the code scans forward and then
    * backward across the run of the same hash, comparing values. A negative result is the bitwise
    * complement of an insertion point. When the hash exists but the key does not, the insertion
    * point is just past the run of equal hashes. Example: hashes [1,5,5,9] with key hash 5 and no
    * match give ~3.
    */
   public static final int indexOfKey(ArraySet filter, Object key, int hash) {
      Intrinsics.checkNotNullParameter(filter, "<this>");
      int size = filter.size;
      if (size == 0) {
         return -1;
      }
      int index;
      try {
         int[] hashes = filter.hashes;
         // The size is read again from the filter here. If the arrays shrink while the search
         // runs, the index error is reported as a concurrent modification rather than a bounds
         // failure.
         index = IntBinarySearch.binarySearch(filter.size, hash, hashes);
      } catch (IndexOutOfBoundsException e) {
         throw new ConcurrentModificationException();
      }
      // A negative index from the binary search already encodes the insertion point and is passed
      // through as is.
      if (index < 0) {
         return index;
      }
      if (Intrinsics.areEqual(key, filter.values[index])) {
         return index;
      }
      int end;
      for (end = index + 1; end < size && filter.hashes[end] == hash; end++) {
         if (Intrinsics.areEqual(key, filter.values[end])) {
            return end;
         }
      }
      index--;
      for (; index >= 0 && filter.hashes[index] == hash; index--) {
         if (Intrinsics.areEqual(key, filter.values[index])) {
            return index;
         }
      }
      // end is one past the last equal hash found in the forward scan, so new keys with this hash
      // go after the existing run.
      return ~end;
   }

   /**
    * Each directory prefers external storage and falls back to internal storage when the external
    * location or its path is missing. The optional subDirectory is appended to the cache, files
    * and download paths, but not to cacheRootDir. The path getters in this class read these
    * statics, so this must run before them.
    */
   public static void initDirectories(Context context, String subDirectory) {
      Intrinsics.checkNotNullParameter(context, "context");
      File externalCacheDir = context.getExternalCacheDir();
      String absolutePath;
      if (externalCacheDir == null || (absolutePath = externalCacheDir.getAbsolutePath()) == null) {
         absolutePath = context.getCacheDir().getAbsolutePath();
      }
      cacheRootDir = absolutePath;
      File cacheDirFile = context.getExternalCacheDir();
      String downloadPath = null;
      String cachePath;
      if (cacheDirFile != null) {
         cachePath = cacheDirFile.getAbsolutePath();
      } else {
         cachePath = null;
      }
      if (cachePath == null) {
         cachePath = context.getCacheDir().getAbsolutePath();
         Intrinsics.checkNotNullExpressionValue(cachePath, "getAbsolutePath(...)");
      }
      cacheDir = cachePath;
      File externalFilesDir = context.getExternalFilesDir(null);
      String filesPath;
      if (externalFilesDir != null) {
         filesPath = externalFilesDir.getAbsolutePath();
      } else {
         filesPath = null;
      }
      if (filesPath == null) {
         filesPath = context.getFilesDir().getAbsolutePath();
         Intrinsics.checkNotNullExpressionValue(filesPath, "getAbsolutePath(...)");
      }
      filesDir = filesPath;
      File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
      if (downloadsDir != null) {
         downloadPath = downloadsDir.getAbsolutePath();
      }
      if (downloadPath == null) {
         downloadPath = context.getFilesDir().getAbsolutePath();
         Intrinsics.checkNotNullExpressionValue(downloadPath, "getAbsolutePath(...)");
      }
      downloadDir = downloadPath;
      if (subDirectory != null) {
         cacheDir = PathUtils.join(cacheDir, subDirectory);
         filesDir = PathUtils.join(filesDir, subDirectory);
         downloadDir = PathUtils.join(downloadDir, subDirectory);
      }
      // Once per process, remove leftover PDF files from the internal cache directory.
      if (!CacheUtils.cacheCleaned) {
         CacheUtils.cacheCleaned = true;
         try {
            File[] files = context.getCacheDir().listFiles();
            if (files != null && files.length != 0) {
               for (File file : files) {
                  if (file.isFile()) {
                     String path = file.getAbsolutePath();
                     Intrinsics.checkNotNull(path);
                     if (StringsKt.equals(StringsKt.substringAfterLast(StringsKt.substringAfterLast(path, "/", path), ".", StringsKt.substringAfterLast(path, "/", path)), "pdf", true)) {
                        file.delete();
                     }
                  }
               }
            }
         } catch (Exception ignored) {}
      }
   }

   /**
    * Returns the intercepted form when the continuation provides one, and otherwise returns the
    * input itself.
    */
   public static Continuation intercepted(Continuation continuation) {
      Intrinsics.checkNotNullParameter(continuation, "<this>");
      ContinuationImpl impl;
      if (continuation instanceof ContinuationImpl) {
         impl = (ContinuationImpl) continuation;
      } else {
         impl = null;
      }
      if (impl != null) {
         Continuation<Object> interceptedContinuation = impl.intercepted();
         if (interceptedContinuation != null) {
            continuation = interceptedContinuation;
         }
      }
      return continuation;
   }

   /**
    * Looks the class up by reflection so this also works where Android classes are absent. Any
    * lookup or call failure counts as no main looper.
    */
   public static boolean hasMainLooper() {
      boolean found = false;
      try {
         if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
            found = true;
         }
      } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
      return found;
   }

   public static boolean isBitSet(byte value, int bit) {
      // value is sign-extended to long, so for a negative byte every bit from 8 to 63 also reads
      // as set.
      return (1L << bit & value) != 0L;
   }

   public static final boolean isClosed(Object value) {
      return value == ListMarkers.CLOSED;
   }

   public static String buildUri(List pathSegments, boolean isDocument) {
      return h_2.m(new Object[]{isDocument ? "belvirixRD" : "belvirixRS", "belvirix",
            CollectionsKt.joinToString((Iterable) pathSegments, "/", "", "", -1, "...", null)}, 3, "%s://%s/%s", "format(...)");
   }

   /**
    * Runs the builder lambda and then copies its single-top, restore and pop-up settings into the
    * options. The pop-up route is always cleared and pop-up inclusive is always false.
    */
   public static final NavOptions navOptions(Function1 optionsBuilder) {
      Intrinsics.checkNotNullParameter(optionsBuilder, "optionsBuilder");
      NavOptionsBuilder navBuilder = new NavOptionsBuilder();
      optionsBuilder.invoke(navBuilder);
      boolean launchSingleTop = navBuilder.launchSingleTop;
      NavOptions.Builder builder = navBuilder.builder;
      builder.singleTop = launchSingleTop;
      builder.restoreState = navBuilder.restoreState;
      int popUpToId = navBuilder.popUpToId;
      boolean saveState = navBuilder.saveState;
      builder.popUpToId = popUpToId;
      builder.popUpToRoute = null;
      builder.popUpToInclusive = false;
      builder.popUpToSaveState = saveState;
      return builder.build();
   }

   // Splits a document uri into its type flag and the path segments after the host.
   public static Pair parseUri(String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      boolean isDocument = StringsKt.contains(uri, "belvirixRD", false);
      List parts = StringsKt.split(uri, new String[]{"/"}, false, 0);
      ArrayList segments = new ArrayList<>();
      int size = ((Collection) parts).size();
      for (int i = 3; i < size; i++) {
         segments.add(parts.get(i));
      }
      return new Pair<>(isDocument, segments);
   }

   /**
    * Each call creates its own IO scope with a supervisor job, so one failing child does not
    * cancel the others in the store's scope.
    */
   public static PreferenceDataStoreDelegate createDataStore(String name, CorruptionHandler corruptionHandler) {
      ContextScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(new SupervisorJobImpl(null)));
      Intrinsics.checkNotNullParameter(name, "name");
      NoMigrations produceMigrations = NoMigrations.INSTANCE;
      Intrinsics.checkNotNullParameter(produceMigrations, "produceMigrations");
      return new PreferenceDataStoreDelegate(name, corruptionHandler, produceMigrations, scope);
   }

   public static final void setSavedStateRegistryOwner(View view, SavedStateRegistryOwner owner) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
   }

   /**
    * Reads the stream to its end in 1 KB chunks and returns the MD5 as lowercase hex. Checked
    * failures return null. The stream is left open for the caller.
    */
   public static String getMd5(InputStream stream) {
      String result = null;
      try {
         byte[] buffer = new byte[1024];
         MessageDigest digest = MessageDigest.getInstance("MD5");
         int read;
         do {
            read = stream.read(buffer);
            if (read > 0) {
               digest.update(buffer, 0, read);
            }
         } while (read != -1);
         byte[] hash = digest.digest();
         Intrinsics.checkNotNull(hash);
         return toHex(hash);
      } catch (Exception e) {} catch (Throwable e) {
         throw e;
      }
      return result;
   }

   public static Object startUnintercepted(Object receiver, Continuation completion, Function2 block) {
      Intrinsics.checkNotNullParameter(block, "<this>");
      CoroutineContext context = completion.getContext();
      // Without a context, a restricted continuation is used. Otherwise the completion's context
      // is carried over. The block is invoked directly, with no dispatch through an interceptor.
      BaseContinuationImpl continuation = context == EmptyCoroutineContext.INSTANCE ? new RestrictedCallContinuation(completion) : new CallContinuation(completion, context);
      FunctionArity.checkArity(2, block);
      return block.invoke(receiver, continuation);
   }

   public static final void allocateArrays(ArraySet filter, int capacity) {
      Intrinsics.checkNotNullParameter(filter, "<this>");
      filter.hashes = new int[capacity];
      filter.values = new Object[capacity];
   }

   /**
    * The completer's tag is first the tag class and is replaced with a description only once the
    * completion listener is registered. If registering throws, the future fails with that
    * exception.
    */
   public static SafeFuture asListenableFuture(Deferred deferred) {
      Completer completer = new Completer<>();
      SafeFuture future = new SafeFuture<>(completer);
      completer.future = future;
      completer.tag = DeferredFutureTag.class;
      try {
         deferred.invokeOnCompletion(new DeferredCompletionListener(completer, deferred));
         completer.tag = "Deferred.asListenableFuture";
      } catch (Exception e) {
         future.delegate.setException(e);
      }
      return future;
   }

   // Returns the offset and size of the part of the page rect that lies on screen, or null when it is empty or too big.
   public static kotlin.Pair getVisibleArea(RectF normalizedPageRect, Size screenSize) {
      Intrinsics.checkNotNullParameter(normalizedPageRect, "normalizedPageRect");
      Intrinsics.checkNotNullParameter(screenSize, "screenSize");
      float width = normalizedPageRect.width();
      float height = normalizedPageRect.height();
      PointF offset = new PointF(0.0F, 0.0F);
      float left = normalizedPageRect.left;
      if (left <= 0.0F) {
         width -= offset.x = -left;
      }
      if (normalizedPageRect.right > screenSize.getWidth()) {
         width -= normalizedPageRect.right - screenSize.getWidth();
      }
      float top = normalizedPageRect.top;
      if (top <= 0.0F) {
         height -= offset.y = -top;
      }
      float visibleHeight = normalizedPageRect.bottom > screenSize.getHeight()
            ? height - (normalizedPageRect.bottom - screenSize.getHeight()) : height;
      SizeF visibleSize = new SizeF(width, visibleHeight);
      // The visible size is truncated to int before the check, so a width or height below one
      // pixel counts as empty.
      if ((int) visibleSize.getWidth() > 0 && (int) visibleSize.getHeight() > 0) {
         // The pixel-count limit is only applied when one side reaches 6000. Its value, 36000000,
         // equals 6000 x 6000, so a long, thin area with a small product is still accepted.
         if (visibleSize.getWidth() >= 6000.0F || visibleSize.getHeight() >= 6000.0F) {
            float visibleWidth = visibleSize.getWidth();
            if (visibleSize.getHeight() * visibleWidth > 36000000) {
               Log.w("screencache", "size error - Too Big Size");
               return null;
            }
         }
         return new kotlin.Pair<>(offset, visibleSize);
      }
      Log.w("screencache", "size error - Wrong Size");
      return null;
   }

   public static void checkArgument(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

   public static float clamp(float value, float min, float max) {
      if (value < min) {
         return min;
      }
      if (value > max) {
         return max;
      }
      return value;
   }

   public static int clamp(int value, int min, int max) {
      if (value < min) {
         return min;
      }
      if (value > max) {
         return max;
      }
      return value;
   }

   /**
    * Nulls sort first, and two nulls are equal.
    */
   public static int compareNullable(Comparable first, Comparable second) {
      if (first == second) {
         return 0;
      }
      if (first == null) {
         return -1;
      }
      if (second == null) {
         return 1;
      }
      return first.compareTo(second);
   }

   /**
    * Nested arrays are compared element by element, with primitive arrays compared by content.
    * Arrays of different lengths, or where exactly one side is null, are unequal.
    */
   public static boolean deepEquals(Object[] first, Object[] second) {
      if (first == second) {
         return true;
      }
      if (first != null && second != null && first.length == second.length) {
         int length = first.length;
         for (int i = 0; i < length; i++) {
            Object left = first[i];
            Object right = second[i];
            if (left != right) {
               if (left == null || right == null) {
                  return false;
               }
               if (left instanceof Object[] && right instanceof Object[]) {
                  if (!deepEquals((Object[]) left, (Object[]) right)) {
                     return false;
                  }
               } else if (left instanceof byte[] && right instanceof byte[]) {
                  if (!Arrays.equals((byte[]) left, (byte[]) right)) {
                     return false;
                  }
               } else if (left instanceof short[] && right instanceof short[]) {
                  if (!Arrays.equals((short[]) left, (short[]) right)) {
                     return false;
                  }
               } else if (left instanceof int[] && right instanceof int[]) {
                  if (!Arrays.equals((int[]) left, (int[]) right)) {
                     return false;
                  }
               } else if (left instanceof long[] && right instanceof long[]) {
                  if (!Arrays.equals((long[]) left, (long[]) right)) {
                     return false;
                  }
               } else if (left instanceof float[] && right instanceof float[]) {
                  if (!Arrays.equals((float[]) left, (float[]) right)) {
                     return false;
                  }
               } else if (left instanceof double[] && right instanceof double[]) {
                  if (!Arrays.equals((double[]) left, (double[]) right)) {
                     return false;
                  }
               } else if (left instanceof char[] && right instanceof char[]) {
                  if (!Arrays.equals((char[]) left, (char[]) right)) {
                     return false;
                  }
               } else if (left instanceof boolean[] && right instanceof boolean[]) {
                  if (!Arrays.equals((boolean[]) left, (boolean[]) right)) {
                     return false;
                  }
               } else if (left instanceof UByteArray && right instanceof UByteArray) {
                  UByteArray leftBytes = (UByteArray) left;
                  UByteArray rightBytes = (UByteArray) right;
                  if (!Arrays.equals((byte[]) null, (byte[]) null)) {
                     return false;
                  }
               } else if (left instanceof UShortArray && right instanceof UShortArray) {
                  UShortArray leftShorts = (UShortArray) left;
                  UShortArray rightShorts = (UShortArray) right;
                  if (!Arrays.equals((short[]) null, (short[]) null)) {
                     return false;
                  }
               } else if (left instanceof UIntArray && right instanceof UIntArray) {
                  UIntArray leftInts = (UIntArray) left;
                  UIntArray rightInts = (UIntArray) right;
                  if (!Arrays.equals((int[]) null, (int[]) null)) {
                     return false;
                  }
               } else if (left instanceof ULongArray && right instanceof ULongArray) {
                  ULongArray leftLongs = (ULongArray) left;
                  ULongArray rightLongs = (ULongArray) right;
                  if (!Arrays.equals((long[]) null, (long[]) null)) {
                     return false;
                  }
               } else if (!Intrinsics.areEqual(left, right)) {
                  return false;
               }
            }
         }
         return true;
      }
      return false;
   }

   public static String toHex(byte[] bytes) {
      String hex = "";
      for (byte value : bytes) {
         // Adding 256 forces three hex digits, and dropping the first one leaves a two-digit,
         // zero-padded pair. Example: byte 0x0a gives "10a" and then "0a".
         String digits = Integer.toString((value & 0xff) + 256, 16);
         Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
         String pair = digits.substring(1);
         Intrinsics.checkNotNullExpressionValue(pair, "substring(...)");
         hex = hex + pair;
      }
      return hex;
   }

   public static void copyCacheThumbFiles(String srcDocKey, String srcPageKey, String destDocKey, String dstPageKey, boolean move) {
      Intrinsics.checkNotNullParameter(srcDocKey, "srcDocKey");
      Intrinsics.checkNotNullParameter(srcPageKey, "srcPageKey");
      Intrinsics.checkNotNullParameter(destDocKey, "destDocKey");
      Intrinsics.checkNotNullParameter(dstPageKey, "dstPageKey");
      // The page thumbnail and the annotation thumbnail (the "_a" suffix) are handled separately.
      // With move set, each source is deleted only if its own copy succeeded.
      String thumbPath = PathUtils.join(getDocumentCacheDir(srcDocKey), srcPageKey);
      if (FileCopier.copy(thumbPath, PathUtils.join(getDocumentCacheDir(destDocKey), dstPageKey), "copyCacheThumbFiles", true) && move) {
         PathUtils.delete(thumbPath);
      }
      String annotationThumbPath = PathUtils.join(getDocumentCacheDir(srcDocKey), srcPageKey.concat("_a"));
      if (FileCopier.copy(annotationThumbPath, PathUtils.join(getDocumentCacheDir(destDocKey), dstPageKey.concat("_a")), "copyCacheThumbFiles_", true) && move) {
         PathUtils.delete(annotationThumbPath);
      }
   }

   /**
    * toIndex equal to size is allowed, since the bound is exclusive.
    */
   public static final void checkToIndex(int toIndex, int size) {
      if (toIndex > size) {
         throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
      }
   }

   /**
    * Blocks that are continuation implementations create their own continuation. Any other
    * two-argument block is wrapped and started on first resume.
    */
   public static Continuation createUnintercepted(Object receiver, Continuation completion, Function2 block) {
      Intrinsics.checkNotNullParameter(block, "<this>");
      Intrinsics.checkNotNullParameter(completion, "completion");
      Continuation continuation;
      if (block instanceof BaseContinuationImpl) {
         continuation = ((BaseContinuationImpl) block).create(receiver, completion);
      } else {
         CoroutineContext context = completion.getContext();
         continuation = context == EmptyCoroutineContext.INSTANCE ? new RestrictedStartContinuation(receiver, completion, block) : new StartContinuation(completion, context, block, receiver);
      }
      return continuation;
   }

   /**
    * A directory that cannot be listed returns without deleting anything, including itself. Delete
    * results are ignored.
    */
   public static void deleteRecursively(File file) {
      if (file.isDirectory()) {
         File[] files = file.listFiles();
         if (files == null) {
            return;
         }
         for (File child : files) {
            Intrinsics.checkNotNull(child);
            deleteRecursively(child);
         }
      }
      file.delete();
   }

   public static boolean objectsEqual(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /**
    * Hashes the file at path the same way as getMd5 and closes the stream when it was opened.
    * Returns null when opening or reading fails.
    */
   public static String getFileMd5(String path) {
      FileInputStream stream = null;
      String result = null;
      read: {
         try {
            stream = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while (true) {
               int read = stream.read(buffer);
               if (read > 0) {
                  digest.update(buffer, 0, read);
               }
               if (read != -1) {
                  continue;
               }
               byte[] hash = digest.digest();
               Intrinsics.checkNotNull(hash);
               result = toHex(hash);
               break read;
            }
         } catch (Exception e) {
            if (stream == null) {
               return result;
            }
         } catch (Throwable e) {
            if (stream != null) {
               try {
                  stream.close();
               } catch (Exception closeError) {}
            }
            throw e;
         }
      }
      try {
         stream.close();
      } catch (Exception e) {}
      return result;
   }

   /**
    * Combines the descriptor name with each element, using the usual multiply-by-31 scheme, so
    * order matters.
    */
   public static final int descriptorHashCode(DescribedType type) {
      int hashCode = type.getDescriptor().getName().hashCode();
      int count = type.getDescriptor().getElementCount();
      for (int i = 0; i < count; i++) {
         hashCode = hashCode * 31 + type.getDescriptor().getElement(i).hashCode();
      }
      return hashCode;
   }

   public static String getDocumentCacheDir(String documentKey) {
      Intrinsics.checkNotNullParameter(documentKey, "documentKey");
      return h_2.m(new Object[]{h_2.m(new Object[]{cacheDir, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"), documentKey},
            2, "%s/%s", "format(...)");
   }

   public static RoundRectDrawable getCardBackground(CardViewDelegate delegate) {
      return (RoundRectDrawable) ((CardView.CardDelegate) delegate).background;
   }

   public TextPosition getStartPosition() {
      return null;
   }

   public TextPosition getEndPosition() {
      return null;
   }

   /**
    * The bounds are recomputed and redrawn only when the elevation or either padding flag changed.
    * The padding is updated on every call.
    */
   public void setMaxElevation(CardViewDelegate delegate, float elevation) {
      RoundRectDrawable background = getCardBackground(delegate);
      CardView.CardDelegate cardDelegate = (CardView.CardDelegate) delegate;
      boolean useCompatPadding = cardDelegate.cardView.getUseCompatPadding();
      boolean preventCornerOverlap = cardDelegate.cardView.getPreventCornerOverlap();
      if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
         background.padding = elevation;
         background.insetForPadding = useCompatPadding;
         background.insetForRadius = preventCornerOverlap;
         background.updateBounds(null);
         background.invalidateSelf();
      }
      updatePadding(delegate);
   }

   @Override
   public void clear() {}

   /**
    * Without compat padding, the shadow padding is zero. Otherwise it is rounded up to whole
    * pixels, with the same value used on opposite sides.
    */
   public void updatePadding(CardViewDelegate delegate) {
      CardView.CardDelegate cardDelegate = (CardView.CardDelegate) delegate;
      if (!cardDelegate.cardView.getUseCompatPadding()) {
         cardDelegate.setShadowPadding(0, 0, 0, 0);
         return;
      }
      float elevation = getCardBackground(delegate).padding;
      float radius = getCardBackground(delegate).radius;
      CardView view = cardDelegate.cardView;
      int horizontal = (int) Math.ceil(ShadowPadding.horizontal(elevation, radius, view.getPreventCornerOverlap()));
      int vertical = (int) Math.ceil(ShadowPadding.vertical(elevation, radius, view.getPreventCornerOverlap()));
      cardDelegate.setShadowPadding(horizontal, vertical, horizontal, vertical);
   }

   /**
    * Throws on a null value. Any non-empty string is valid.
    */
   @Override
   public boolean isValid(String value) {
      return value.length() != 0;
   }

   @Override
   public File get(Key key) {
      return null;
   }

   @Override
   public void put(Key key, DownloadStatus writer) {}

   // Collapses repeated call cycles, keeping at most ten copies of each.
   @Override
   public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] elements) {
      HashMap lastSeen = new HashMap<>();
      StackTraceElement[] buffer = new StackTraceElement[elements.length];
      int repeats = 1;
      int count = 0;
      int last;
      for (int index = 0; index < elements.length; index = last + 1) {
         StackTraceElement element = elements[index];
         Integer previous = (Integer) lastSeen.get(element);
         trim: {
            if (previous != null) {
               int previousIndex = previous;
               int cycle = index - previousIndex;
               // A candidate cycle is only compared when a full copy of it still fits before the
               // end of the trace. A shorter tail falls through and is kept element by element.
               if (index + cycle <= elements.length) {
                  int offset = 0;
                  while (true) {
                     if (offset >= cycle) {
                        int length = index - previous.intValue();
                        // repeats counts the copies already kept for the current cycle. It is
                        // reset to 1 whenever a single element is kept, so the limit of ten
                        // applies per unbroken run of repeats.
                        if (repeats < 10) {
                           System.arraycopy(elements, index, buffer, count, length);
                           count += length;
                           repeats++;
                        }
                        length--;
                        // Sets last to the final index of the matched run, so the loop's index =
                        // last + 1 resumes right after it. Example: index 6 and cycle 3 give last
                        // 8 and a next index of 9.
                        last = length + index;
                        break trim;
                     }
                     if (!elements[previousIndex + offset].equals(elements[index + offset])) {
                        break;
                     }
                     offset++;
                  }
               }
            }
            buffer[count] = elements[index];
            count++;
            repeats = 1;
            last = index;
         }
         // Records the latest position, even for skipped repeats, so the next cycle is measured
         // from the most recent occurrence.
         lastSeen.put(element, index);
      }
      StackTraceElement[] trimmed = new StackTraceElement[count];
      System.arraycopy(buffer, 0, trimmed, 0, count);
      if (count < elements.length) {
         return trimmed;
      }
      return elements;
   }

   @Override
   public Object create(ComponentContainer container) {
      return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
   }

   @Override
   public Object construct() {
      return new LinkedHashSet<>();
   }

   /**
    * Returns false only for a hidden file whose name is ".PDF", ignoring case.
    */
   public boolean shouldShow(File file) {
      return !file.isHidden() || !StringsKt.equals(file.getName(), ".PDF", true);
   }

   public CacheUtils(int i) {}
}
