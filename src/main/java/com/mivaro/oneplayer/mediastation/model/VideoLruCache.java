/*
 * An LRU cache of videos weighted by their file size. Whenever an entry leaves it, a thread-pool
 * task deletes that video's database rows and notifies the manager's listener.
 */
package com.mivaro.oneplayer.mediastation.model;

import android.util.LruCache;

import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

class VideoLruCache extends LruCache {
   VideoManager videoManager;

   protected VideoLruCache() {
      // With this maximum size, entries are evicted by size only at that bound. LruCache also
      // calls entryRemoved on remove() and on a put that replaces a key (with evicted false), so
      // those cases delete rows too.
      super(Integer.MAX_VALUE);
   }

   @Override
   protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
      this.onEntryEvicted(evicted, (String) key, (Video) oldValue, (Video) newValue);
   }

   @Override
   protected int sizeOf(Object key, Object value) {
      return this.videoSize((String) key, (Video) value);
   }

   protected int videoSize(String key, Video video) {
      // The cast truncates any file size larger than an int can hold.
      return (int) video.fileSize;
   }

   protected void onEntryEvicted(boolean evicted, final String name, final Video video, final Video newVideo) {
      ThreadPool.add(new Runnable() {
         @Override
         public void run() {
            LogUtils.debug("mediastation 本地满了，删除：" + name);
            LogUtils.debug("ANDROID-10273 删除:" + name + ",被删除的老的：" + String.valueOf(video) + ",添加的新的:" + String.valueOf(newVideo));
            VideoLruCache.this.videoManager.sqlHelper.deleteByIdentify(name);
            VideoLruCache.this.videoManager.listener.onVideoRemoved(name);
         }
      });
   }
}
