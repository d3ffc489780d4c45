package app.pool;

import android.support.v4.util.Pools;

import android.util.Log;

import com.bumptech.glide.util.pool.StateVerifier;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds pools that create objects on demand when empty and can reset them on release. Pools of
 * Poolable types also flag each object's state tracker as it leaves or re-enters the pool.
 */
public final class ObjectPools {

    /**
     * One instance serves every element type. It keeps no state and ignores its argument, which is
     * why noOpResetter can cast it to any Resetter<T>.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    /**
     * Creates new objects for a pool when it has none to hand out.
     *
     * @param <T> The type of object that will be created in the {@link Pools.Pool}.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Resetter that allows us to reset pooled objects between re-use giving us an opportunity
     * to clear internal state.
     *
     * @param <T> The type of object that will be returned by the {@link Pools.Pool}.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Interface that allows use to verify when an object is pooled.
     */
    public interface Poolable {
        /**
         * Returns the state tracker that is flagged when this object enters or leaves the pool.
         */
        StateVerifier getStateVerifier();
    }

    /**
     * Wraps the provided pool and returns a new {@link Pools.Pool} that can create objects
     * implementing {@link Poolable}.
     *
     * @param pool The pool to wrap.
     * @param factory The factory that will create a poolable type.
     * @param <T> A poolable type that implements {@link Poolable}.
     */
    private static <T extends Poolable> Pools.Pool<T> wrapPool(Pools.Pool<T> pool,
                                                                 Factory<T> factory) {
        // Poolable objects get no resetter, so on release only the state tracker flag changes and
        // no state is cleared.
        return newPoolWrapper(pool, factory, ObjectPools.<T>noOpResetter());
    }

    /**
     * Wraps the given pool in a new {@link PoolWrapper}.
     *
     * @param pool Your object pool.
     * @param factory Your factory used to create new instances of the pooled type.
     * @param resetter Your resetter used to clear objects before they go back to the pool.
     * @param <T> The type of pooled object.
     * @return An object pool that that wraps a pool.
     */
    private static <T> Pools.Pool<T> newPoolWrapper(Pools.Pool<T> pool,
                                                          Factory<T> factory, Resetter<T> resetter) {
        return new PoolWrapper<>(pool, factory, resetter);
    }

    /**
     * Returns a {@link Resetter} that does nothing.
     *
     * @return An empty {@link Resetter}
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        // This unchecked cast cannot fail at use, because reset never touches the object it is
        // given.
        return (Resetter<T>) EMPTY_RESETTER;
    }

    /**
     * Creates a new {@link Pools.Pool} that wraps a {@link Pools.SynchronizedPool} using the
     * provided size as the maximum number of elements that can be kept in the pool.
     *
     * @param size The max size of the pool.
     * @param factory The factory that will create a poolable type.
     * @param <T> The type of poolable object.
     * @return the new pool
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size,
                                                                  Factory<T> factory) {
        // size caps how many released objects are kept. Objects released beyond that are left to
        // the wrapped pool to handle.
        return wrapPool(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * Creates a pool of lists that keeps at most 20 lists.
     *
     * @param <T> The type of the elements of the pooled lists.
     * @return An object pool that uses the {@link Pools.SynchronizedPool}.
     */
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // 20 is the number of lists kept for reuse, not the capacity of any list.
        return createListPool(20);
    }

    /**
     * Returns a new {@link Pools.Pool} that wraps a {@link Pools.SynchronizedPool} using the
     * provided size as the maximum number of kept lists. Lists are cleared when released.
     *
     * @param size The size of the pool.
     * @param <T> The type of the elements of the pooled lists.
     * @return an empty object pool.
     */
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        final ObjectPools.Factory<List<T>> factory = new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        };
        final Resetter<List<T>> resetter = new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // Lists are cleared on release, so a list taken later starts empty and no longer
                // holds references to old elements.
                object.clear();
            }
        };
        return newPoolWrapper(
                new Pools.SynchronizedPool<List<T>>(size), factory, resetter);
    }

    /**
     * StateVerifier.setRecycled is package-private in Glide, so it is reached through reflection.
     */
    private static void setRecycled(StateVerifier verifier, boolean recycled) {
        try {
            Method method = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
            method.setAccessible(true);
            method.invoke(verifier, recycled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The implementation of {@link Pools.Pool} that allows us to implement a
     * pooler while still being able to provide a {@link Factory}.
     */
    private static final class PoolWrapper<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        /**
         * Default constructor.
         *
         * @param pool The {@link Pools.Pool} that holds released objects.
         * @param factory The factory used to create a poolable type.
         * @param resetter The resetter used to reset objects before they are returned
         *                 to the pool.
         */
        PoolWrapper(
                Pools.Pool<T> pool,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * Hands out a pooled object, or a new one from the factory when the wrapped pool returns
         * null. The factory must not return null, because the verbose log calls getClass on the
         * result.
         */
        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Objects leaving the pool get false and objects being released get true. Only
            // Poolable objects carry a tracker.
            if (result instanceof Poolable) {
                setRecycled(((Poolable) result).getStateVerifier(), false);
            }
            return result;
        }

        /**
         * The object is reset before it is handed back to the wrapped pool. The reset happens even
         * if the pool refuses the object, and the pool's answer is passed straight through.
         */
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                setRecycled(((Poolable) instance).getStateVerifier(), true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
