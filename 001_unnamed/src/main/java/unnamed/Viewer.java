package unnamed;

/**
 * Callbacks for text edits and for moves between cells at a Cursor.
 */
public interface Viewer {

    void onUpdate();

    void onText(int index, int offset, String text);

    void onString(String text);

    Cell onNext(Cursor cursor);

    Cell onPrevious(Cursor cursor);

    void onReset();

    void onReplace(int offset, int length, String insert);

    void onChanged(Cursor cursor);

    void refreshView();

}
