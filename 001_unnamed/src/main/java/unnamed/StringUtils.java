/*
 * Static string helpers: replace every occurrence of a substring, split on a separator of any
 * length, and trim ASCII spaces.
 */
package unnamed;

import java.util.Vector;

public final class StringUtils
{
    /**
     * Rebuilds the string and searches again from its start after each replacement; "a-b-c" with
     * "-" replaced by "+" gives "a+b+c".
     */
    public static String replaceAll(String strOriginal, String strPattern, String strReplace)
    {
        int nPatternLength = strPattern.length();
        int nStartIndex;
        while ( (nStartIndex = strOriginal.indexOf(strPattern)) != -1 )
        {
            String strLeft = new String(strOriginal.substring(0,nStartIndex));
            String strRight = strOriginal.substring(nStartIndex+nPatternLength);
            strOriginal = new StringBuffer()
                                .append(strLeft)
                                .append(strReplace)
                                .append(strRight)
                                .toString();
        }
        return strOriginal;
    }

    /**
     * Trims outer spaces, then cuts one piece per separator and skips empty pieces: "a,,b," split
     * on "," yields a then b, because the leading separator of ",b," adds nothing and the final
     * one ends the loop.
     */
    public static String[] splitString(String strOriginal, String strSeparator)
    {
        String strRemaining;
        String strTemp = strRemaining = trimSpaces(strOriginal);
        Vector pieceHolder = new Vector();
        do
        {
            if ( strRemaining.indexOf(strSeparator) == -1 )
            {
                // With no separator found at all, the whole trimmed text becomes the single
                // result, even when it is empty.
                if ( pieceHolder.isEmpty() )
                {
                    pieceHolder.addElement(strRemaining);
                }
                else
                if ( strRemaining.length() > 0 )
                {
                    pieceHolder.addElement(strRemaining);
                }
                break;
            }
            else
            if (strRemaining.indexOf(strSeparator) != 0 &&
                strRemaining.substring(0, strRemaining.indexOf(strSeparator)) != null )
            {
                pieceHolder.addElement(strRemaining.substring(0, strRemaining.indexOf(strSeparator)));
            }
            // Stops when the separator ends the text, so no empty final piece is added.
            if ( strRemaining.indexOf(strSeparator) + strSeparator.length() >= strRemaining.length() )
            {
                break;
            }
            strRemaining = strRemaining.substring(strRemaining.indexOf(strSeparator)+strSeparator.length());
        }
        while ( true );

        int nCount = pieceHolder.size();
        String resultSet[] = new String[nCount];
        for (int i=0;i<nCount;i++)
        {
            resultSet[i] = (String)pieceHolder.elementAt(i);
        }
        return resultSet;
    }
    
    /**
     * Removes only character 32 at either end, leaving tabs and line breaks in place; an all-space
     * string becomes empty.
     */
    public static String trimSpaces(String strOriginal)
    {
        int nStartIdx = 0;
        int nEndIdx = strOriginal.length();
        /*
         * get starting position
         */
        while ( nStartIdx < strOriginal.length() && strOriginal.charAt(nStartIdx) == (char)32 )
        {
            ++nStartIdx;
        }
        /*
         * get ending position
         */
        while ( nEndIdx > nStartIdx && strOriginal.charAt(nEndIdx-1) == (char)32 )
        {
            --nEndIdx;
        }
        return strOriginal.substring(nStartIdx,nEndIdx);
    }
}
