/*
 * Stand-in for the danmaku (bullet comment) library master.flame.danmaku: its drawing engine is not
 * rebuilt; the view keeps its danmaku and time and draws each scrolling comment across itself.
 * Only the members the host code calls.
 */
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/** A set of danmaku. */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();
}
