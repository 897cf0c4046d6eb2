/*
 * Stand-in for the danmaku (bullet comment) library master.flame.danmaku: its drawing engine is not
 * rebuilt; the view keeps its danmaku and time and draws each scrolling comment across itself.
 * Only the members the host code calls.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Gives the danmaku a view starts with. */
public abstract class BaseDanmakuParser {
    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
