/*
 * Runs tasks on a fixed-size thread pool fed by a LinkedBlockingDeque. When an agent is present,
 * each submit first reports the current queue length as an average metric. With the short
 * constructor, CallerRunsPolicy makes the submitting thread run a task itself once the bounded
 * queue is full.
 */
package com.appdynamics.eumcloud.util.async;

import com.appdynamics.eumcloud.util.scheduler.NameThreadFactory;
import com.appdynamics.sdk.ADAppAgent;

import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorWithBlockingQueue {
    private final BlockingQueue<Runnable> blockingQueue;
    private final ExecutorService executorService;
    private final String name;
    private final Optional<ADAppAgent> agent;

    public ExecutorWithBlockingQueue(String name, int numOfThread, int blockingQueueSize, Optional<ADAppAgent> agent) {
        this(name, numOfThread, blockingQueueSize, new ThreadPoolExecutor.CallerRunsPolicy(), agent);
    }

    public ExecutorWithBlockingQueue(String name, int numOfThread, int blockingQueueSize, RejectedExecutionHandler rejectedExecutionHandler, Optional<ADAppAgent> agent) {
        this.name = name;
        // A size of zero or below gives an unbounded deque, so tasks are never refused for lack of
        // queue room.
        this.blockingQueue = blockingQueueSize <= 0 ?
                new LinkedBlockingDeque<>() : new LinkedBlockingDeque<>(blockingQueueSize);
        this.agent = agent;
        this.executorService = new ThreadPoolExecutor(numOfThread, numOfThread, 0L, TimeUnit.MILLISECONDS, blockingQueue,
                new NameThreadFactory(name), rejectedExecutionHandler);
    }

    public Future<?> submit(Runnable runnable) {
        // The size is read before this task is queued, so it is not counted.
        agent.ifPresent(agt -> agt.reportAverageMetric("Queue sizes|ExecutorWithBlockingQueue|" + this.name, blockingQueue.size()));
        return executorService.submit(runnable);
    }
}
