/*
 * Stand-in for the danmaku (bullet comment) library master.flame.danmaku: its drawing engine is not
 * rebuilt; the view keeps its danmaku and time and draws each scrolling comment across itself.
 * Only the members the host code calls.
 */
package master.flame.danmaku.danmaku.model.android;

/** Settings of a danmaku view, with its factory. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
