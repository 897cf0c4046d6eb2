/*
 * Holds constants for beauty options, publisher events and preview sizing, plus two helpers.
 * stopThread waits a bounded time for a thread to end and reports whether it gave up. calcSize
 * derives an output size, aligned up to multiples of 32, from an aspect ratio. CalcSize is the
 * width/height holder that calcSize reads from src and writes into dst.
 */
package com.prirara.utils;

public class PublishUtils {

    final public static int BEAUTY_ENLARGE_EYE = 0;
    final public static int BEAUTY_SHRINK_FACE = 1;
    final public static int BEAUTY_BRIGHTNESS = 2;
    final public static int BEAUTY_DENOISE = 3;
    final public static int BEAUTY_ADD_PINK = 4;

    final public static int EVENT_MSG_AUDIO_STREAM_END = 1;
    final public static int EVENT_MSG_AUDIO_WRITE_ERROR = 2;
    final public static int EVENT_MSG_VIDEO_STREAM_END = 3;
    final public static int EVENT_MSG_VIDEO_WRITE_ERROR = 4;
    final public static int EVENT_UPDATE_BANDWIDTH = 5;
    final public static int EVENT_SINK_OUTPUT_CONGESTION = 6;
    final public static int EVENT_SINK_OUTPUT_CONGESTION_END = 7;
    final public static int EVENT_UPDATE_STREAMINFO = 8;
    final public static int EVENT_UPDATE_DROPED_FRAME_COUNT = 9;
    final public static int EVENT_CALLBACK_DROP = 11;
    final public static int EVENT_CALLBACK_TIMESTAMP = 12;

    final public static int ADAPTED_SCREEN = 0;
    final public static int FIXED_SIZE = 1;

    /**
     * A preview of 360 wide by 640 high is portrait, 9:16.
     */
    public static final int PVSW = 360;
    public static final int PVSH = 640;

    /**
     * Waits up to ten joins of 100 ms each, about one second in total, checking after each join
     * whether the thread has terminated. It returns 1 once all ten waits have run and 0 if an
     * earlier wait saw the thread finish. A null thread returns 0 at once.
     */
    public static int stopThread(Thread t){
        try {
            boolean retry = true;
            int count = 0;
            if(null != t) {
                while (retry && (count < 10)) {
                    t.join(100);
                    count++;
                    if(t.getState() == Thread.State.TERMINATED){
                        retry = false;
                    }
                }
            }
            if(count >= 10){
                return 1;
            }
            return 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Fields and constructor are package-private, so only code in com.prirara.utils can create one
     * or read its size.
     */
    public static class CalcSize{
        int width;
        int height;

        CalcSize(int w, int h){
            this.width = w;
            this.height = h;
        }
    }

    // 按宽高比计算目标尺寸，宽高均向上对齐到32的倍数
    public static void calcSize(int maxWidth, int maxHeight, CalcSize src, CalcSize dst){
        // When maxWidth < maxHeight, width is the anchor: src.width is rounded up to a multiple of
        // 32 and height follows the ratio. Otherwise, including equal values, height is the
        // anchor, taken from src.width. The divisor, maxWidth or maxHeight, must be nonzero or the
        // division throws ArithmeticException.
        int remaining = 0;
        if(maxWidth < maxHeight){
            dst.width = src.width;
            remaining = dst.width%32;
            if(remaining != 0){
                dst.width += (32-remaining);
            }
            // Integer division truncates before the height is rounded up. For example, with max
            // 360x640 and src.width 360, the width becomes 384, the height 384 × 640 / 360 = 682,
            // and rounding gives 704.
            dst.height = (dst.width*maxHeight)/maxWidth;
            remaining  = dst.height%32;
            if(remaining != 0){
                dst.height += (32-remaining);
            }
        }else {
            // With max 640x360 and src.width 360, the height becomes 384, the width 384 × 640 /
            // 360 = 682, and rounding gives 704.
            dst.height = src.width;
            remaining = dst.height%32;
            if(remaining != 0){
                dst.height += (32-remaining);
            }
            dst.width = (dst.height*maxWidth)/maxHeight;
            remaining  = dst.width%32;
            if(remaining != 0){
                dst.width += (32-remaining);
            }
        }
    }
}
