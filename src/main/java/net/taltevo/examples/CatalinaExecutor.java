/*
 * Wraps Tomcat's StandardThreadExecutor so that each overridden listener, lifecycle,
 * pool-statistics and configuration method first prints a line to stderr and then calls the
 * inherited implementation. Getters build their message from one superclass call and return the
 * result of a second call. Setters log the argument they were given, and the protected stop and
 * destroy hooks log before the superclass shutdown runs. The class holds no fields of its own, so
 * all pool and lifecycle state lives in the superclass.
 */
package net.taltevo.examples;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.core.StandardThreadExecutor;

/**
 * A <code>StandardThreadExecutor</code> that logs calls to its inherited methods.
 */

public class CatalinaExecutor extends StandardThreadExecutor
{
    /**
     * Every override logs to stderr and then delegates to StandardThreadExecutor.
     */
    public CatalinaExecutor()
    {
        // No extra setup follows, so a new instance starts with the superclass defaults.
        super();
    }


    /**
     * Logging happens before delegation, so the line is printed even when the superclass call then
     * throws; every override keeps this order.
     */
    @Override
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        System.err.println("\n\n\n   addLifecycleListener( listener " + lifecycleListener + " ) ...");
        super.addLifecycleListener(lifecycleListener);
    }

    @Override
    public LifecycleListener[] findLifecycleListeners() {
        // Concatenating an array prints its default toString, its type and identity hash, rather
        // than the listeners it holds; the returned array comes from a second superclass call.
        System.err.println("\n\n\n   findLifecycleListeners( " + super.findLifecycleListeners() + " ) ...");
        return super.findLifecycleListeners();
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        System.err.println("\n\n\n   removeLifecycleListener( listener " + listener + " ) ...");
        super.removeLifecycleListener(listener);
    }

    @Override
    public void contextStopping() {
        System.err.println("\n\n\n   contextStopping() ...");
        super.contextStopping();
    }

    @Override
    protected void destroyInternal() throws LifecycleException {
        // Runs when the executor is destroyed through the Lifecycle API; a LifecycleException from
        // the superclass propagates after this line has been printed.
        System.err.println("\n\n\n   destroyInternal() ...");
        super.destroyInternal();
    }

    @Override
    public int getActiveCount() {
        // Live counters are read twice, once for the message and once for the return, so under
        // load the logged count can differ from the returned one.
        System.err.println("\n\n\n   getActiveCount( " + super.getActiveCount() + " ) ...");
        return super.getActiveCount();
    }

    @Override
    public long getCompletedTaskCount() {
        System.err.println("\n\n\n   getCompletedTaskCount( " + super.getCompletedTaskCount() + " ) ...");
        return super.getCompletedTaskCount();
    }

    @Override
    public int getCorePoolSize() {
        System.err.println("\n\n\n   getCorePoolSize( " + super.getCorePoolSize() + " ) ...");
        return super.getCorePoolSize();
    }

    @Override
    public int getLargestPoolSize() {
        System.err.println("\n\n\n   getLargestPoolSize( " + super.getLargestPoolSize() + " ) ...");
        return super.getLargestPoolSize();
    }

    @Override
    public int getMaxIdleTime() {
        System.err.println("\n\n\n   getMaxIdleTime( " + super.getMaxIdleTime() + " ) ...");
        return super.getMaxIdleTime();
    }

    @Override
    public int getMaxThreads() {
        System.err.println("\n\n\n   getMaxThreads( " + super.getMaxThreads() + " ) ...");
        return super.getMaxThreads();
    }

    @Override
    public int getMinSpareThreads() {
        System.err.println("\n\n\n   getMinSpareThreads( " + super.getMinSpareThreads() + " ) ...");
        return super.getMinSpareThreads();
    }

    @Override
    public String getName() {
        System.err.println("\n\n\n   getName( " + super.getName() + " ) ...");
        return super.getName();
    }

    @Override
    public String getNamePrefix() {
        System.err.println("\n\n\n   getNamePrefix( " + super.getNamePrefix() + " ) ...");
        return super.getNamePrefix();
    }

    @Override
    public int getPoolSize() {
        System.err.println("\n\n\n   getPoolSize( " + super.getPoolSize() + " ) ...");
        return super.getPoolSize();
    }

    @Override
    public int getQueueSize() {
        System.err.println("\n\n\n   getQueueSize( " + super.getQueueSize() + " ) ...");
        return super.getQueueSize();
    }

    @Override
    public int getThreadPriority() {
        System.err.println("\n\n\n   getThreadPriority( " + super.getThreadPriority() + " ) ...");
        return super.getThreadPriority();
    }

    @Override
    public boolean isDaemon() {
        System.err.println("\n\n\n   isDaemon( " + super.isDaemon() + " ) ...");
        return super.isDaemon();
    }

    @Override
    public void setDaemon(boolean daemon) {
        // The logged value is the requested one; it is not read back from the superclass after it
        // is applied.
        System.err.println("\n\n\n   setDaemon( daemon " + daemon + " ) ...");
        super.setDaemon(daemon);
    }

    @Override
    public void setMaxIdleTime(int maxIdleTime) {
        System.err.println("\n\n\n   setMaxIdleTime( maxIdleTime " + maxIdleTime + " ) ...");
        super.setMaxIdleTime(maxIdleTime);
    }

    @Override
    public void setMaxThreads(int maxThreads) {
        // Like the other setters, the value is passed through unchanged, and any checks on it are
        // left to the superclass.
        System.err.println("\n\n\n   setMaxThreads( maxThreads " + maxThreads + " ) ...");
        super.setMaxThreads(maxThreads);
    }

    @Override
    public void setMinSpareThreads(int minSpareThreads) {
        System.err.println("\n\n\n   setMinSpareThreads( minSpareThreads " + minSpareThreads + " ) ...");
        super.setMinSpareThreads(minSpareThreads);
    }

    @Override
    public void setName(String name) {
        System.err.println("\n\n\n   setName( name " + name + " ) ...");
        super.setName(name);
    }

    @Override
    public void setNamePrefix(String namePrefix) {
        System.err.println("\n\n\n   setNamePrefix( namePrefix " + namePrefix + " ) ...");
        super.setNamePrefix(namePrefix);
    }

    @Override
    public void setThreadPriority(int threadPriority) {
        System.err.println("\n\n\n   setThreadPriority( threadPriority " + threadPriority + " ) ...");
        super.setThreadPriority(threadPriority);
    }

    @Override
    protected void stopInternal() throws LifecycleException {
        // Called by the lifecycle stop sequence; as with destroyInternal, the log line comes
        // before the superclass shutdown, and any LifecycleException still reaches the caller.
        System.err.println("\n\n\n   stopInternal() throws LifecycleException ...");
        super.stopInternal();
    }

}
