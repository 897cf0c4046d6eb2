/*
 * Keeps a bounded first-in-first-out queue of videos plus a key index, so a video whose key is
 * already queued is merged into the queued one instead of being added twice. Every operation holds
 * the lock, which keeps the queue and the index in step.
 */
package com.mivaro.oneplayer.mediastation.model;

import com.mivaro.oneplayer.commonutils.mediastation.model.Video;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Lock;

public class DownloadQueue {
    private Queue<Video> queue;
    private Map<String, Video> videosByKey;
    private Lock lock;
    private int capacity;

    public void enqueue(Video video) {
        if (video == null) {
            return;
        }
        String key = video.getKey();
        lock.lock();
        try {
            // A duplicate key never adds a second entry or changes queue order; only the queued
            // video absorbs the new one.
            if (videosByKey.containsKey(key)) {
                Video preVideo = videosByKey.get(key);
                if (preVideo != null) {
                    preVideo.merge(video);
                }
                return;
            }
            videosByKey.put(key, video);
            // When the queue is full, the oldest entry is dropped and unindexed. For example, with
            // capacity 2 holding A and B, enqueueing C polls A, leaving B and C.
            if (queue.size() >= capacity) {
                Video evicted = queue.poll();
                if (evicted != null) {
                    videosByKey.remove(evicted.getKey());
                }
            }
            queue.offer(video);
        } finally {
            lock.unlock();
        }
    }

    public Video dequeue() {
        lock.lock();
        try {
            Video video = queue.poll();
            if (video != null) {
                videosByKey.remove(video.getKey());
            }
            return video;
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            queue.clear();
            videosByKey.clear();
        } finally {
            lock.unlock();
        }
    }
}
