/*
 * Stand-in for ijkplayer's IjkLibLoader: loads one native library by name; null means System.loadLibrary.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
