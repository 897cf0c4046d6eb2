package com.mivaro.mobile.im.clerk.ui.emotion;

/**
 * The clerk chat's emoji. An emoji is keyed by its code point in hex ("1F601"), its picture is the
 * drawable "ums_" + key (MessagesController.getResourceKey reads the key back from it) and in the
 * text it stands as its character.
 * <p>
 * The pictures and the list of the set are not in the tree: the general panel holds the Unicode
 * faces and weather signs, the Douya panel the Unicode animal signs, in code point order.
 */
public class EmojiSet {

    /** Package whose resources hold the emoji pictures. */
    public static final String RES_PACKAGE = "com.mivaro.mobile.microshop";

    public static final String[] GENERAL = range(new int[][] { { 0x1F600, 0x1F64F }, { 0x1F300, 0x1F327 } });

    public static final String[] DOUYA = range(new int[][] { { 0x1F400, 0x1F447 } });

    private static String[] range(int[][] ranges) {
        int count = 0;
        for (int[] r : ranges) {
            count += r[1] - r[0] + 1;
        }
        String[] keys = new String[count];
        int i = 0;
        for (int[] r : ranges) {
            for (int cp = r[0]; cp <= r[1]; cp++) {
                keys[i++] = Integer.toHexString(cp).toUpperCase();
            }
        }
        return keys;
    }

    /** The characters of the emoji (the keys of this set are single code points). */
    public static String decode(String key) {
        return new String(Character.toChars(Integer.parseInt(key, 16)));
    }

    /** Key of the emoji of the set that starts at index of text, or null. */
    public static String keyAt(String text, int index) {
        int cp = text.codePointAt(index);
        String key = Integer.toHexString(cp).toUpperCase();
        if (contains(GENERAL, key) || contains(DOUYA, key)) {
            return key;
        }
        return null;
    }

    /** Keys of page (from 1) of a panel of perPage emoji. */
    public static String[] page(String[] set, int page, int perPage) {
        int from = Math.min((page - 1) * perPage, set.length);
        int to = Math.min(from + perPage, set.length);
        String[] keys = new String[to - from];
        System.arraycopy(set, from, keys, 0, keys.length);
        return keys;
    }

    private static boolean contains(String[] set, String key) {
        for (String k : set) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
