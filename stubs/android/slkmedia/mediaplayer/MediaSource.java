/*
 * Stand-in for the vendor media player SDK (android.slkmedia): one piece of a multi-source play.
 */
package android.slkmedia.mediaplayer;

public class MediaSource {
    public String url;
    public long startPos;
    public long endPos;
    public float volume;
    public float speed;
    public long duration;
}
