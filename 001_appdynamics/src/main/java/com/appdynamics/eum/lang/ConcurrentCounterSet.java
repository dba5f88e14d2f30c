package com.appdynamics.eum.lang;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Keeps a thread-safe integer counter per key, backed by a concurrent map of atomic integers.
 * Counters can be read one at a time, or all drained and zeroed at once with flush.
 */
@ThreadSafe
public class ConcurrentCounterSet<K> {

    private ConcurrentHashMap<K,AtomicInteger> map = new ConcurrentHashMap<K,AtomicInteger>();

    /**
     * Counts add up; for example, increment("a",3) then increment("a",-1) leaves 2.
     */
    public void increment(K key,int value){
        AtomicInteger counter = map.get(key);
        if(counter == null){
            // If two threads race on a new key, putIfAbsent keeps only the first counter, and both
            // then re-read that same one, so neither update is lost.
            map.putIfAbsent(key,new AtomicInteger(0));
            counter = map.get(key);
        }
        counter.addAndGet(value);
    }

    public Integer get(K key){
        AtomicInteger integer = map.get(key);
        // A key that was never incremented reads as 0.
        if(integer == null) return 0;
        else return integer.get();
    }

    /**
     * This returns a copy of all counter values, and resets them to zero
     */
    public Map<K,Integer> flush() {
        Map<K,Integer> result = new HashMap<K, Integer>();
        for (K key : map.keySet()) {
            // Keys stay in the map at 0. An increment that lands between two keys' resets is
            // counted in this flush or the next one.
            result.put(key,map.get(key).getAndSet(0));
        }
        return result;
    }
}
