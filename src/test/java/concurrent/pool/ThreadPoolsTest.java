/*
 * Covers the shared thread-pool helpers. The IO pool holder hands back one instance whose threads
 * carry the IoThreadPool- prefix. A pool's listeners are called before and after a task.
 * NamedRunnable renames the running thread for its task and restores the name afterwards, even
 * when the task throws.
 */
package concurrent.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The shared pools are made once, run their tasks on their named threads and keep thread names intact. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {

    @Test
    public void theIoPoolIsMadeOnceAndRunsOnItsThreads() throws Exception {
        // Two gets return the same object, so the pool is made on first use and then kept.
        MonitoredThreadPool pool = ExecutorHolder.IO_POOL.get();
        assertSame(pool, ExecutorHolder.IO_POOL.get());
        Future<String> name = pool.submit(() -> Thread.currentThread().getName());
        assertTrue(name.get(5, TimeUnit.SECONDS).startsWith("IoThreadPool-"));
    }

    @Test
    public void listenersSeeEachTaskBeforeAndAfterItRuns() throws Exception {
        // One thread and one task, so each listener callback must have fired exactly once.
        MonitoredThreadPool pool = ThreadPools.newFixedPool(1, new AsyncThreadFactory());
        AtomicInteger before = new AtomicInteger();
        AtomicInteger after = new AtomicInteger();
        pool.addListener(new MonitoredThreadPool.ThreadPoolListener() {
            @Override
            public void onBeforeExecute(Thread t, Runnable r) {
                before.incrementAndGet();
            }

            @Override
            public void onAfterExecute(Runnable r, Throwable t) {
                after.incrementAndGet();
            }
        });
        pool.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // Waiting for termination, not just the future, lets the worker finish what follows the
        // task before the counts are read.
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(1, before.get());
        assertEquals(1, after.get());
    }

    @Test
    public void aNamedTaskGivesTheThreadItsNameBackEvenWhenItFails() {
        String original = Thread.currentThread().getName();
        // The format and argument name the thread upload-7 while execute runs.
        NamedRunnable task = new NamedRunnable("upload-%d", 7) {
            @Override
            public void execute() {
                assertEquals("upload-7", Thread.currentThread().getName());
                throw new IllegalStateException("boom");
            }
        };
        try {
            // run must pass the task's exception on; reaching fail means it was swallowed.
            task.run();
            fail();
        } catch (IllegalStateException expected) {
            // The name is back to the caller's although execute threw.
            assertEquals(original, Thread.currentThread().getName());
        }
    }
}
