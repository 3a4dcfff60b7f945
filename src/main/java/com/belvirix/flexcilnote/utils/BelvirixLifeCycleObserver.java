/*
 * Watches a lifecycle registry supplied at construction. The ON_CREATE handler writes a debug log
 * line tagged with the class name. The ON_START handler compares the registry's current state with
 * each state from INITIALIZED to DESTROYED. The resume, pause, stop and destroy handlers have
 * empty bodies. The registry is stored only as a Lifecycle, so the observer reads its state but
 * never moves it.
 */
package com.belvirix.flexcilnote.utils;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

public final class BelvirixLifeCycleObserver implements LifecycleObserver {
   public final Lifecycle lifecycle;

   @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
   public final void onCreated(LifecycleOwner source) {
      Log.d("BelvirixLifeCycleObserver", "onCreated");
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onStart() {
      Lifecycle current = this.lifecycle;
      current.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
      current = this.lifecycle;
      current.getCurrentState().isAtLeast(Lifecycle.State.CREATED);
      current = this.lifecycle;
      current.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
      current = this.lifecycle;
      current.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
      current = this.lifecycle;
      current.getCurrentState().isAtLeast(Lifecycle.State.DESTROYED);
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   public final void onResume() {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
   public final void onPause() {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onStop() {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   public final void onDestroy() {
   }

   public BelvirixLifeCycleObserver(LifecycleRegistry lifecycle) {
      this.lifecycle = lifecycle;
   }
}
