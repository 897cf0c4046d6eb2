package com.mivaro.mmds;

/**
 * One collected user action: type 1 touch, 3 click or item tap, 4 long press, 5 page shown; the
 * action, the view id (or page id), the raw screen point and an extra value (move count, item
 * position). Touches also carry the point in the window, size and pressure (scaled by 1000).
 */
public class PageEvent {

    private final long time;
    private final int type;
    private final int action;
    private int id;
    private final int rawX;
    private final int rawY;
    private final int extra;
    private int x;
    private int y;
    private int size;
    private int pressure;
    private String pageKey;

    public PageEvent(long time, int type, int action, int id, int rawX, int rawY, int extra) {
        this.time = time;
        this.type = type;
        this.action = action;
        this.id = id;
        this.rawX = rawX;
        this.rawY = rawY;
        this.extra = extra;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /** The record as "time:type:action:id:rawX:rawY:extra:size:pressure;". */
    @Override
    public String toString() {
        return time + ":" + type + ":" + action + ":" + id + ":" + rawX + ":" + rawY + ":" + extra + ":" + size
                + ":" + pressure + ";";
    }
}
