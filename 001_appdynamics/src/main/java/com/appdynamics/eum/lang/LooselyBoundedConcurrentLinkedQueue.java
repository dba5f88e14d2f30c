package com.appdynamics.eum.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wraps a concurrent queue with an atomic counter that caps how many items add accepts. pollAll
 * drains the queue and resyncs the counter, so the bound is enforced from the counter, not the
 * queue's own size.
 */
public class LooselyBoundedConcurrentLinkedQueue<T> {

    private AtomicInteger counter;
    private ConcurrentLinkedQueue<T> queue;
    private final int capacity;

    public LooselyBoundedConcurrentLinkedQueue(int capacity) {
        counter = new AtomicInteger(0);
        queue = new ConcurrentLinkedQueue<T>();
        this.capacity = capacity;
    }

    public boolean add(T t) {
        if (t == null) {
            return false;
        }
        // The check and the increment are separate steps, so concurrent adds can pass capacity by
        // a few items.
        if (counter.get() >= capacity) {
            return false;
        }
        // The counter is raised before the offer, so readers may briefly see it ahead of the
        // queue.
        counter.addAndGet(1);
        return queue.offer(t);
    }

    //this is not thread safe
    int getExactSize() {
        return queue.size();
    }

    public int getRoughSize() {
        return counter.get();
    }

    public List<T> pollAll() {
        // The drain stops at the size taken here, so items added during the loop stay for a later
        // call.
        int currentSize = queue.size();
        ArrayList<T> tList = new ArrayList<T>(currentSize);
        try {
            while (currentSize > 0) {
                T t = queue.poll();
                if (t == null) {
                    return tList;
                }
                tList.add(t);
                currentSize--;
            }
        } finally {
            // Runs even if polling fails, setting the counter to what truly remains. With capacity
            // 2, after adding a and b a third add returns false; pollAll returns [a,b] and resets
            // the counter to 0.
            counter.set(queue.size());
        }
        return tList;
    }
}
