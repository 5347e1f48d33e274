/*
 * Loads dictionary lookup tables from bundled resources when constructed, and offers static
 * helpers that swap spaces and underscores and read a whole resource into a byte array. Depending
 * on format, the constructor fills either a 514-entry table of 16-bit pairs, or a 256 by 257 short
 * table plus a 256 by 128 byte table. Both paths then create a ShortTable, load it with 0 and
 * construct an Initializer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import src.XDict;

public final class DictionaryLoader
{

    public ShortTable engine;
    private static byte[][] byteTable;
    private static short[][] charTable;
    private static int format = 1; // 2 loads e.cde and e.bts, any other value loads e.bt

    public DictionaryLoader()
    {
        final String samples[][] ={
            {"\u9f9c\u88c2","\u9f9c\u88c2 chap"},
            {
                "advisor","advisor *Fd`vaIzB n.\u9867\u554f;\u52f8\u544a\u8005;\u6307\u5c0e\u6559\u6388"},
                {
                    "frankfurter", "frankfurter `frFGkfBtB n.\u725b\u8089\u8c6c\u8089\u6df7\u88fd\u7684\u9999\u8178(\u4ea6\u5373\u201c\u71b1\u72d7Hot_Dog\u201d)"},
                    {
                        "PC",
                        "PC  abbr.prestressed_concrete\u3010\u5efa\u3011\u9810\u529b\u6df7\u51dd\u571f;personal_computer\u500b\u4eba\u96fb\u8166;personal_communicator\u4ea4\u8ac7\u5f0f\u96fb\u8996;patrol_craft\u54e8\u8247_\u5de1\u908f\u8247;politically_correct\u9806\u6f6e\u6d41\u7684_\u5408\u6642\u5c1a\u7684(\u5982\u8aaaspokesman,chairman,Miss\u7b49\u7b49\u88ab\u8a8d\u70ba\u4e0d\u5408\u6642\u5c1a'politically_incorrect';\u8aaaspokesperson,chairperson,Ms\u7b97\u662f\u5408\u6642\u5c1a)"}};
                    
                    if (format != 2)
                    {
                        this.pairTable = new short[514][2];
                        // readResource returns the whole file, or null when the resource is
                        // missing.
                        byte[] temp = readResource("/res/db/e.bt", 10, 30);
                        // Each entry takes four bytes holding two little-endian 16-bit values, so
                        // the loop uses the first 2056 bytes: bytes 34 12 78 56 (hex) give 0x1234
                        // and 0x5678. Masking with 255 stops a byte such as 0x80 from
                        // sign-extending into the other byte.
                        for (int i = 0; i < 514; i++)
                        {
                            this.pairTable[i][0] = (short) (((temp[i * 4 + 1] & 255) << 8)
                                    | (temp[i * 4] & 255));
                            this.pairTable[i][1] = (short) (((temp[i * 4 + 3] & 255) << 8)
                                    | (temp[i * 4 + 2] & 255));
                        }
                    }
                    else
                    {
                        String file = "/res/db/e.cde";
                        InputStream stream = null;
                        stream = this.getClass().getResourceAsStream(file);
                        try
                        {
                            charTable = new short[256][257];
                            byte buff[] = new byte[514];
                            // Every row comes from the next 514 bytes of the stream, read as 257
                            // little-endian shorts.
                            for (int i = 0; i < 256; i++)
                            {
                                short row[] = charTable[i];
                                stream.read(buff, 0, 514);
                                for (int j = 0; j < 257; j++)
                                {
                                    // Only the low byte needs masking, because the cast to short
                                    // cuts off the sign-extended upper bits of the high byte:
                                    // bytes FF 80 (hex) give 0x80FF, which is -32513.
                                    row[j] = (short) ((buff[(j << 1) + 1] << 8) | (buff[j << 1] & 0xff));
                                }
                            }
                            stream.close();
                        }
                        catch (IOException e)
                        {
                        }
                        stream = this.getClass().getResourceAsStream("/res/db/e.bts");
                        try
                        {
                            byteTable = new byte[256][128];
                            // Rows are filled in stream order, 128 bytes each, so row i comes from
                            // the bytes starting at i*128.
                            for (int i = 0; i < 256; i++)
                            {
                                stream.read(byteTable[i], 0, 128);
                            }
                            stream.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                    engine = new ShortTable();
                    engine.load(0);
                    new Initializer();
    }

    static private short tableSize = 257;
    private short[][] pairTable;

    /**
     * Turns every space into an underscore and keeps all other characters, so "hot dog" becomes
     * "hot_dog".
     */
    public static String encodeSpaces(String text)
    {
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == ' ')
            {
                buff.append('_');
            }
            else
            {
                buff.append(text.charAt(i));
            }
        }
        return buff.toString();
    }

    /**
     * Drops every carriage return and space before turning underscores into spaces, so the only
     * spaces in the result come from underscores: "hot_dog" followed by a space and a carriage
     * return becomes "hot dog".
     */
    public static String decodeSpaces(String text)
    {
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '\r' || text.charAt(i) == ' ')
            {
            }
            else if (text.charAt(i) == '_')
            {
                buff.append(' ');
            }
            else
            {
                buff.append(text.charAt(i));
            }
        }
        return buff.toString();
    }

    /**
     * Finds the resource through the MIDlet's class, sizes the buffer from available() and fills
     * it in reads of at most 1024 bytes, stopping early at end of stream; 2500 available bytes are
     * read as 1024, 1024 and 452. Returns null when the resource is absent, and on an IOException
     * returns whatever buffer exists, possibly only partly filled.
     */
    public static byte[] readResource(String path, int expected, int growth)
    {
        byte[] bytes = null;
        InputStream stream;
        Class caller = XDict.getMidlet().getClass();
        if ((stream = caller.getResourceAsStream(path)) == null)
        {
            return null;
        }
        int offset = 0;
        int length = 0;
        try
        {
            length = stream.available();
            bytes = new byte[length];
            for (int count = 0; offset < bytes.length; offset += count)
            {
                count = bytes.length - offset;
                if (count > 1024)
                {
                    count = 1024;
                }
                count = stream.read(bytes, offset, count);
                if (count == -1)
                {
                    break;
                }
            }
            stream.close();
        }
        catch (IOException e)
        {
            return bytes;
        }
        return bytes;
    }
}
