/*
 * Hands out reusable objects. A FactoryPool takes instances from an underlying pool, builds new
 * ones through its Factory when that pool is empty, and runs its Resetter on release. For Poolable
 * objects it sets the state's inPool flag to false when an instance is handed out and to true when
 * it is released. create wraps a SimplePool of the given size and uses a resetter that does
 * nothing.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class FactoryPools {

    public interface Poolable {
        StateTracker.State getState();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(SimplePool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final T acquire() {
            T instance = pool.acquire();
            if (instance == null) {
                instance = factory.create();
                // The guard means the message string is only built when verbose logging is enabled
                // for this tag.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + instance.getClass());
                }
            }
            if (instance instanceof Poolable) {
                ((Poolable) instance).getState().inPool = false;
            }
            return instance;
        }

        @Override
        public final boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getState().inPool = true;
            }
            // Flagging and resetting happen before the pool decides whether to keep the instance,
            // so they take place even if the pool turns it away.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public static FactoryPool create(int size, Factory factory){
        return new FactoryPool(new SimplePool<>(size),
                factory, noOpResetter);
    }

    public static final Resetter<Object> noOpResetter =
            new Resetter<Object>() {
                @Override
                public final void reset(Object o) {
                    // no op
                }
            };

    private static final String TAG = "FactoryPools";
}
