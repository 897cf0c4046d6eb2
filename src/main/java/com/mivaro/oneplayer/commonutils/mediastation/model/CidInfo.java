/*
 * Pooled holder pairing a channel code with a video address, its MD5, a quality level and an
 * expiry value. obtain() takes an instance from a shared singly linked free list guarded by
 * POOL_LOCK, or creates one when the list is empty, and fills it. release() clears the video, ft
 * and expireTm and pushes the instance back, so a caller must stop using it after release.
 */
package com.mivaro.oneplayer.commonutils.mediastation.model;

import com.mivaro.oneplayer.utils.encryptutils.MD5;

public class CidInfo {

    public String cid ;//频道编码；

    public Video video ;// 包含有地址相关内容

    public int ft ;// 清晰度

    public  int expireTm;

    /**
     * Link to the next free instance while this object sits in the pool; null once handed out.
     */
    CidInfo next;

    private CidInfo () {}

    public static CidInfo obtain (String cid ,String url ,int ft,int bmt) {
        CidInfo cidInfo = obtainFromPool();
        // Each obtain builds a fresh Video with this CidInfo passed in, so pooled instances never
        // carry over the previous video object.
        Video video = new Video(cidInfo);
        video.url = url ;
        video.urlMd5 = MD5.md5(video.url);
        cidInfo.ft = ft;
        cidInfo.expireTm = bmt;
        cidInfo.cid = cid;
        cidInfo.video = video;
        return cidInfo ;
    }

    private static CidInfo pool ;
    private static int poolSize ;
    public static final Object POOL_LOCK = new Object() ;

    /**
     * Pops the list head under the lock; for example, with three pooled objects poolSize goes from
     * 3 to 2.
     */
    public static CidInfo obtainFromPool () {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                CidInfo t = pool ;
                pool = t.next ;
                t.next = null ;
                poolSize -- ;
                return t ;
            }
        }
        return new CidInfo() ;
    }

    public void release () {
        video = null ;
        ft = 0;expireTm = 0;
        synchronized (POOL_LOCK) {
            // Past 50 pooled instances, a released object is not linked in and is left for the
            // garbage collector.
            int maxPoolSize = 50;
            if (poolSize < maxPoolSize) {
                next = pool ;
                pool = this ;
                poolSize ++ ;
            }
        }
    }

    @Override
    public String toString() {
        return "CidInfo{" +
                "cid='" + cid + '\'' +
                ", video=" + video +
                ", ft=" + ft +
                ", expireTm='" + expireTm + '\'' +
                ", next=" + next +
                '}';
    }
}
