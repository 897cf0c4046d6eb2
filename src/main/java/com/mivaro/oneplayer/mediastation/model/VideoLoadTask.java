/*
 * A startup job that loads stored videos, reconciles them with cache files, marks the manager
 * ready, logs its contents, and then runs the tasks that runWhenReady queued before ready was set.
 */
package com.mivaro.oneplayer.mediastation.model;

import com.mivaro.oneplayer.utils.log.LogUtils;

class VideoLoadTask implements Runnable {
   VideoManager videoManager;

   @Override
   public void run() {
      VideoManager manager = this.videoManager;
      VideoManager.accessSyncWithLocalFiles(manager, manager.sqlHelper.getVideos());
      this.videoManager.ready = true;
      LogUtils.debug("mediastation 获取数据库中数据完成");
      this.videoManager.logContents();
      if (this.videoManager.pendingTasks != null) {
         for (Runnable runnable : this.videoManager.pendingTasks) {
            if (runnable != null) {
               runnable.run();
            }
         }
      }

   }
}
