package com.zalnera.videoplayer.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Play info of one content: its channel with the definitions (ft) on offer.
 */
public class BoxPlay2 {

    public Channel channel = new Channel();

    public static class Channel {
        public List<Item> items = new ArrayList<>();

        /** One definition: its ft code, whether it needs vip, whether it may be watched. */
        public static class Item {
            public int ft;
            public int vip;
            public int watch = 1;
        }
    }
}
