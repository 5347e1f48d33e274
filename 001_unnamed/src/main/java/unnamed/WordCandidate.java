package unnamed;

/**
 * Text area with start and end positions (x in pixels, line numbers), a type and a sense number.
 * valid tells whether it can be used as a candidate.
 */
public final class WordCandidate {
    public short startX;
    public short startLine;
    public short endX;
    public short endLine;
    public String text;
    public byte type;
    public byte sense;

    public boolean valid = false;

    /**
     * Only type 1 text can pass. The text must be non-empty, because its first character is read.
     */
    private void checkCandidate(int startLine, int endLine) {
        if(type != 1) {
            return;
        }

        char ch = text.charAt(0);

        if(ch == '(' || ch == '=') {
            return;
        }

        if(text.indexOf('<') != -1) {
            return;
        }

        // Text starting at char 160 or above is limited to 12 characters. Lower text must stay
        // under 25.
        if(ch >= 160) {
            if(text.length() > 12) {
                return;
            }
            if(text.indexOf('\u3010')!=-1) {
                return;
            }
        } else {
            if(text.length() >= 25) {
                return;
            }
        }

        if(text.indexOf("..." ) != -1) {
            return;
        }

        // setData passes startLine and endLine, so a candidate passes only when they are equal.
        if(startLine != endLine) {
            return;
        }

        valid = true;
    }

    public final void setData(short startX, short startLine, short endX, short endLine, String text, byte type, byte sense) {
        this.startX = startX;
        this.startLine = startLine;
        this.endX = endX;
        this.endLine = endLine;
        this.text = text;
        this.type = type;
        this.sense = sense;

        valid = false;
        checkCandidate(startLine, endLine);
    }
}
