/*
 * Runs the executor inside a full server started from its configuration and also on its own. The
 * first test reads a completed-task count over JMX before and after one HTTP request. The
 * standalone tests check that a context stop renews the pool's threads and that lifecycle
 * listeners hear events until they are removed.
 */
package net.taltevo.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.catalina.Executor;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.startup.Catalina;
import org.junit.jupiter.api.Test;

class CatalinaExecutorTest {

    /** Tomcat's own startup code reads the project's conf/server.xml from the working directory. */
    @Test
    void tomcatServesRequestsOnTheExecutorAndStopsCleanly() throws Exception {
        final Catalina catalina = new Catalina();
        // load parses the server configuration and builds the server, but starts nothing; the
        // executor is fetched before start so its class can be checked first.
        catalina.load();
        final Executor executor = catalina.getServer().findServices()[0].getExecutor("tomcatThreadPool");
        assertInstanceOf(CatalinaExecutor.class, executor);
        catalina.start();
        try {
            final MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
            final ObjectName name = new ObjectName("Catalina:type=Executor,name=tomcatThreadPool");
            // The executor is registered with the platform MBean server under this name, which
            // lets the count be read without holding the pool itself.
            final long before = (Long) mbeans.getAttribute(name, "completedTaskCount");
            final HttpURLConnection connection =
                    (HttpURLConnection) URI.create("http://localhost:8080/").toURL().openConnection();
            // The status code is not the point: any answer means a worker from the pool has
            // handled the request.
            assertEquals(404, connection.getResponseCode());
            connection.disconnect();
            // The worker counts its task once the response has gone out, so wait a little for it.
            for (int i = 0; i < 50 && (Long) mbeans.getAttribute(name, "completedTaskCount") <= before; i++) {
                Thread.sleep(100);
            }
            // After up to 50 waits of 100 ms, about five seconds, the count must have grown.
            assertTrue((Long) mbeans.getAttribute(name, "completedTaskCount") > before);
        } finally {
            // Stopping in finally frees port 8080 even when an assertion fails. The test expects
            // stop to leave both the executor and the server destroyed.
            catalina.stop();
        }
        assertEquals(LifecycleState.DESTROYED, executor.getState());
        assertEquals(LifecycleState.DESTROYED, catalina.getServer().getState());
    }

    /** A context's stop renews the pool's threads, so threads from before it stop running tasks. */
    @Test
    void contextStopRenewsThreads() throws Exception {
        final CatalinaExecutor executor = new CatalinaExecutor();
        executor.setName("renewedPool");
        // One thread at most, with one kept spare, makes sure every task runs on the same thread
        // until that thread is renewed.
        executor.setMinSpareThreads(1);
        executor.setMaxThreads(1);
        executor.start();
        try {
            final Thread before = runAndTellThread(executor);
            Thread.sleep(50); // threads made before the stop, in an earlier millisecond, are renewed
            executor.contextStopping();
            // The kept thread ends itself once it has run its next task.
            runAndTellThread(executor);
            // The old thread ended after the task before, and with a maximum of one thread, the
            // task here must run on a newly made thread.
            assertNotSame(before, runAndTellThread(executor));
        } finally {
            // Stop ends the worker threads, and destroy finishes the lifecycle so the pool's name
            // is released.
            executor.stop();
            executor.destroy();
        }
    }

    /**
     * Completing the future from the task hands back the thread that ran it. The five-second limit
     * turns a stuck pool into a failure instead of a hang.
     */
    private static Thread runAndTellThread(Executor executor) throws Exception {
        final CompletableFuture<Thread> thread = new CompletableFuture<>();
        executor.execute(() -> thread.complete(Thread.currentThread()));
        return thread.get(5, TimeUnit.SECONDS);
    }

    @Test
    void listenerHearsStartAndStopUntilRemoved() throws Exception {
        final CatalinaExecutor executor = new CatalinaExecutor();
        executor.setName("listenerPool");
        final List<String> heard = new ArrayList<>();
        final LifecycleListener listener = event -> heard.add(event.getType());
        executor.addLifecycleListener(listener);
        assertTrue(Arrays.asList(executor.findLifecycleListeners()).contains(listener));
        executor.start();
        executor.stop();
        // containsAll is used because start and stop also fire other events, such as before and
        // after events.
        assertTrue(heard.containsAll(List.of(Lifecycle.START_EVENT, Lifecycle.STOP_EVENT)), heard.toString());

        executor.removeLifecycleListener(listener);
        assertFalse(Arrays.asList(executor.findLifecycleListeners()).contains(listener));
        heard.clear();
        // destroy still fires events, but the removed listener must not hear any of them, so the
        // list stays empty.
        executor.destroy();
        assertTrue(heard.isEmpty(), heard.toString());
    }
}
