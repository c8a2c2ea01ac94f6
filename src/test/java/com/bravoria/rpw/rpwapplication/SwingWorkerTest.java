/*
 * A worker runs construct on its own thread, named through setName, and keeps what construct
 * returns. finished then runs on the event thread, where get already gives the kept value. The
 * latch lets the test wait for finished, which may run after get returns.
 */
package com.bravoria.rpw.rpwapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Builder's menu items run their work on a SwingWorker (UIWorkerThread).
 */
public class SwingWorkerTest {

    @Test
    public void finishedRunsOnTheEventThreadAfterTheValueIsKept() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Slot 0 holds construct's thread name, slot 1 whether finished ran on the event thread,
        // and slot 2 the value finished saw.
        Object[] seen = new Object[3];
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                seen[0] = Thread.currentThread().getName();
                return "result";
            }

            public void finished() {
                seen[1] = Boolean.valueOf(SwingUtilities.isEventDispatchThread());
                seen[2] = get();
                done.countDown();
            }
        };
        worker.setName("About Thread");
        worker.start();

        // worker.get returns the value from construct, but finished may still be pending, so the
        // latch waits up to 10 s for it.
        assertEquals("result", worker.get());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("About Thread", seen[0]);
        assertEquals(Boolean.TRUE, seen[1]);
        assertEquals("result", seen[2]);
    }
}
