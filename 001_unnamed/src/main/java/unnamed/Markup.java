package unnamed;

/**
 * Tags in an entry body: the marker followed by a one-character name, or by a two-character name
 * closed by '#', e.g. "\\b" or "\\ex#".
 */
public final class Markup {

    public static final char MARKER = '\\';

    /**
     * Index of the first tag, or -1 when the body holds none.
     */
    public static int indexOfTag(String body) {
        int j = body.indexOf(MARKER);
        return j != -1 && j + 1 < body.length() ? j : -1;
    }

    /**
     * The body with the first tag of that name taken out of the text.
     */
    public static String replaceTag(String body, String name) {
        String tag = MARKER + name + (name.length() == 2 ? "#" : "");
        int j = body.indexOf(tag);
        return body.substring(0, j) + body.substring(j + tag.length());
    }
}
