/*
 * Stand-in for the danmaku (bullet comment) library master.flame.danmaku: its drawing engine is not
 * rebuilt; the view keeps its danmaku and time and draws each scrolling comment across itself.
 * Only the members the host code calls.
 */
package master.flame.danmaku.danmaku.model;

/** One comment: text, style and the time it appears (ms on the view's clock). */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int borderColor;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
