/*
 * Callbacks a display implements: text and change notices keyed by page and index, neighbouring
 * cells for a Cursor, resets and refreshes.
 */
package unnamed;

public interface Viewer {

    void onUpdate();

    void onText(int page, int index, String text);

    void onString(String text);

    Cell onNext(Cursor cursor);

    Cell onPrevious(Cursor cursor);

    void onReset();

    void onReplace(int page, int index, String text);

    void onChanged(Cursor cursor);

    void refreshView();

}
