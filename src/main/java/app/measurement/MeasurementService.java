/*
 * Wraps Android's MeasurementManager in coroutine-style methods that take a Continuation and
 * return either a value or COROUTINE_SUSPENDED. The abstract class declares the status, source and
 * trigger calls. The nested implementation fetches the manager once at construction. In each call
 * it builds a PolygonResult over the intercepted continuation, starts it, passes it to the manager
 * inside a ContinuationCallback, and then returns what getResult gives, replaced by Unit where the
 * call returns nothing.
 */
package app.measurement;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;

import android.adservices.measurement.MeasurementManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import e0.ContinuationCallback;

import j.TriggerCallback;

import je.PolygonResult;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class MeasurementService {
    public abstract Object getMeasurementApiStatus(Continuation<? super Integer> continuation);

    public abstract Object registerSource(Uri uri, InputEvent inputEvent, Continuation<? super Unit> continuation);

    public abstract Object registerTrigger(Uri uri, Continuation<? super Unit> continuation);

    @SuppressLint({"NewApi", "ClassVerificationFailure"})
    public static final class MeasurementServiceImpl extends MeasurementService {
        public final MeasurementManager measurementManager;

        public MeasurementServiceImpl(Context context) {
            // getSystemService returns null where the measurement service is unavailable, and the
            // check below then throws, so construction fails on such devices.
            Object systemService = context.getSystemService(MeasurementManager.class);
            Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService\u2026:class.java\n            )");
            this.measurementManager = (MeasurementManager) systemService;
        }

        @Override // app.measurement.MeasurementService
        public Object registerSource(Uri uri, InputEvent inputEvent, Continuation<? super Unit> continuation) {
            PolygonResult polygonResult = new PolygonResult(1, CacheUtils.getIntercepted(continuation));
            polygonResult.start();
            // DirectExecutor runs the manager's callback on whatever thread delivers it, without
            // handing it to another executor.
            this.measurementManager.registerSource(uri, inputEvent, new DirectExecutor(1), new ContinuationCallback(polygonResult));
            Object result = polygonResult.getResult();
            // COROUTINE_SUSPENDED tells the calling coroutine that the answer will arrive later
            // through the callback. Any other value means the call has finished, and Unit is
            // returned in its place.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }

        @Override // app.measurement.MeasurementService
        public Object registerTrigger(Uri uri, Continuation<? super Unit> continuation) {
            PolygonResult polygonResult = new PolygonResult(1, CacheUtils.getIntercepted(continuation));
            polygonResult.start();
            // TriggerCallback(1) fills the manager's executor argument here, where the other calls
            // pass a DirectExecutor.
            this.measurementManager.registerTrigger(uri, new TriggerCallback(1), new ContinuationCallback(polygonResult));
            Object result = polygonResult.getResult();
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }

        @Override // app.measurement.MeasurementService
        public Object getMeasurementApiStatus(Continuation<? super Integer> continuation) {
            PolygonResult polygonResult = new PolygonResult(1, CacheUtils.getIntercepted(continuation));
            polygonResult.start();
            this.measurementManager.getMeasurementApiStatus(new DirectExecutor(0), new ContinuationCallback(polygonResult));
            Object result = polygonResult.getResult();
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Unlike the Unit methods, this returns the getResult value as it is: either the
            // suspension marker or the status integer.
            return result;
        }

        public Object deleteRecordsByKey(AudioItemAdapter audioItemAdapter, Continuation<? super Unit> continuation) {
            PolygonResult polygonResult = new PolygonResult(1, CacheUtils.getIntercepted(continuation));
            polygonResult.start();
            DeletionHelperKt.createDeletionRequestBuilder();
            throw null;
        }

        public Object deleteRecordsByUri(FileListAdapter fileListAdapter, Continuation<? super Unit> continuation) {
            PolygonResult polygonResult = new PolygonResult(1, CacheUtils.getIntercepted(continuation));
            polygonResult.start();
            com.google.android.material.search.a_2.b();
            throw null;
        }

        public Object deleteRecordsByFilter(DrawingAnnotation drawingAnnotation, Continuation<? super Unit> continuation) {
            PolygonResult polygonResult = new PolygonResult(1, CacheUtils.getIntercepted(continuation));
            polygonResult.start();
            DeletionHelperKt.reset();
            throw null;
        }
    }
}
