/*
 * Lifecycle control for a worker: start or restart at a copy number, pause, resume, stop,
 * interrupt, mark start or stop, and state queries.
 */
package com.solbevo.framework.components.cdmp.core;

import java.util.List;

public interface ThreadInterface {
    public boolean isStopped();
    public boolean isRunning();
    public boolean isAlive();
    public void pauseRunning();
    public void resumeRunning();
    public void start(int startCopyNr);
    public void stop();

    public void interrupt();

    public void reStart(int startCopyNr);

    public void markStop(List<RowMetaAndData> removeRows);
    public void markStart();

}
