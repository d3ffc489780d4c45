/*
 * Checks ObjectPools. The default list pool hands back the same list it received, emptied. A
 * created pool calls its factory only when it has nothing to hand out, and marks an item as
 * recycled through the item's StateVerifier while the pool holds it. Acquiring the item clears
 * that mark again.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {

    /**
     * Minimal Poolable whose verifier lets the test see how the pool marked the item.
     */
    static class Item implements ObjectPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void releasedListComesBackEmpty() {
        Pools.Pool<List<String>> pool = ObjectPools.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("a");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }

    @Test
    public void poolCreatesWhenEmptyAndFlagsVerifier() {
        // An array so the anonymous factory can increase the count.
        final int[] created = {0};
        Pools.Pool<Item> pool = ObjectPools.createPool(2, new ObjectPools.Factory<Item>() {
            @Override
            public Item create() {
                created[0]++;
                return new Item();
            }
        });
        Item first = pool.acquire();
        // A newly created item must not be marked as recycled.
        first.verifier.throwIfRecycled();
        pool.release(first);
        try {
            first.verifier.throwIfRecycled();
            fail("released item is not flagged recycled");
        } catch (IllegalStateException expected) {
        }
        assertSame(first, pool.acquire());
        first.verifier.throwIfRecycled();
        // The pool is empty again, so the factory runs a second time and the created count reaches
        // 2.
        assertNotSame(first, pool.acquire());
        assertEquals(2, created[0]);
    }
}
