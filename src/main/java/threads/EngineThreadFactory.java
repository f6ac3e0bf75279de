/*
 * Names each new thread with a running count.
 */
package threads;

import java.util.concurrent.ThreadFactory;

public class EngineThreadFactory implements ThreadFactory {
    public int threadCount;

    @Override
    public Thread newThread(Runnable runnable) {
        // The name uses the count before it is incremented, so threads are named flutter-worker-0,
        // then flutter-worker-1, and so on.
        Thread thread = new Thread(runnable, "flutter-worker-" + threadCount);
        threadCount++;
        return thread;
    }
}
