/*
 * Holds the interface text as static string arrays and builds MIDP commands from commandLabels on
 * demand. Most arrays have three entries, one per language, and attachCommand picks its label with
 * src.XDict.language, so that value must be 0, 1 or 2 there. Commands are built once per index,
 * cached and shared by every screen. getCommand and detachCommand only read that cache, so they
 * depend on attachCommand having run for the same index first.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class UiStrings
{

    /**
     * Each label ends with a space, so following text can be appended directly; synonymLabels and
     * antonymLabels keep the same rule.
     */
    public static final String[] explainLabels = {
        "\u89e3\u91cb ",
        "\u89e3\u91ca ",
        "explain "
    };

    public static final String[] synonymLabels = {
        "\u540c\u7fa9\u5b57 ",
        "\u540c\u4e49\u5b57 ",
        "synonym "
    };

    public static final String[] antonymLabels = {
        "\u53cd\u7fa9\u5b57 ",
        "\u53cd\u4e49\u5b57 ",
        "antonym "
    };

    public static final String[] examplePrefixes = {
        "///the",
        "///to-v",
        "///obj"
    };

    /**
     * Each marker is padded with one space on both sides.
     */
    public static final String[] separators = {
        " /~/ ",
        " /!/ ",
        " /@/ "
    };

    /**
     * Public and not final, so any code can replace the font that every reader of this field gets.
     */
    public static Font defaultFont = Font.getDefaultFont();

    /**
     * Runs once, when the class is first initialized; the returned height is discarded.
     */
    static
    {
        defaultFont.getHeight();
    }

    public static final String[] dictionaryTitles =
    {
        "Lexora\u6717\u6587\u8fad\u5178",
        "Lexora\u6717\u6587\u8bcd\u5178",
        "Lexora\u6717\u6587\u8fad\u5178"
    };

    public static final String[] queryTitles =
    {
        "\u67e5\u8a62",
        "\u67e5\u627e",
        "Query"
    };

    public static final String[] warningTitles =
    {
        "\u8b66\u544a",
        "\u8b66\u544a",
        "warning"
    };

    public static final String[] memoryWarnings =
    {
        "\u7531\u65bc\u8a18\u61b6\u9ad4\u7a7a\u9593\u4e0d\u8db3,\u66f8\u7c64\u53ca\u6b77\u53f2\u8cc7\u6599\u53ef"
        + "\u80fd\u7121\u6cd5\u5132\u5b58,\u82e5\u9700\u5132\u5b58,\u8acb\u5148\u522a\u9664\u5176\u4ed6\u8cc7\u6599"
        + "\u4ee5\u91cb\u653e\u7a7a\u9593!",
        "\u5167\u5b58\u4e0d\u8db3!",
        "Mobile phone memory is not enough. Old Records in Bookmark and History may be lost. " +
        "Please release some memory for this application by removing some other data in this mobile phone."
    };

    public static final String[] bookmarkNames =
    {
        "\u66f8\u7c64",
        "\u4e66\u7b7e",
        "Bookmark"
    };

    public static final String[] bookmarkFullPrompts =
    {
        "\u66f8\u7c64\u5bb9\u91cf\u5df2\u6eff\uff0c\u52a0\u5165\u6b64\u5b57\u5f59\u6703\u522a\u9664\u66f8\u7c64\u4e2d"
        + "\u6700\u65e9\u4e00\u7b46\u8a18\u9304\u3002\n\n\u8acb\u554f\u662f\u5426\u78ba\u5b9a\u8981\u52a0\u5165\u65b0\u66f8\u7c64?",
        "\u4e66\u7b7e\u5bb9\u91cf\u5df2\u6ee1\uff0c\u52a0\u5165\u6b64\u5b57\u6c47\u4f1a\u5220\u9664\u4e66\u7b7e"
        + "\u4e2d\u6700\u65e9\u4e00\u7b14\u8bb0\u5f55\u3002\n\n\u8bf7\u95ee\u662f\u5426\u786e\u5b9a\u8981\u52a0"
        + "\u5165\u65b0\u4e66\u7b7e?",
        "Bookmark memory full,add this vocabulary will cause the first record in " +
        "bookmark to lose.\nContinue?"
    };

    public static final String[] deleteAllPrompts =
    {
        "\u78ba\u5b9a\u8981\u522a\u9664\u5168\u90e8\u66f8\u7c64?",
        "\u786e\u5b9a\u8981\u5220\u9664\u5168\u90e8\u4e66\u7b7e?",
        "Are you sure you want to delete all bookmarks?"
    };

    public static final String[] addBookmarkResults =
    {
        "\u6b64\u5b57\u5f59\u5df2\u6210\u529f\u52a0\u5165\u66f8\u7c64!",
        "\u6b64\u5b57\u6c47\u5df2\u6210\u529f\u52a0\u5165\u4e66\u7b7e!",
        "add this word to bookmark success!"
    };

    public static final String[] bookmarkLabels = {
        "\u66f8\u7c64",
        "\u4e66\u7b7e",
        "Bookmark"
    };

    public static final String[] historyTitles =
    {
        "\u6b77\u53f2\u67e5\u8a62",
        "\u5386\u53f2\u67e5\u627e",
        "History"
    };

    /**
     * Only one entry, so index 0 is the only valid one and a language index of 1 or 2 would throw
     * ArrayIndexOutOfBoundsException; websiteUrls has the same shape.
     */
    public static final String[] versionStrings = {
        "Alpha 0.9.3 "
    };

    public static final String[] aboutLabels = {
        "\u95dc\u65bc",
        "\u5173\u4e8e",
        "About"
    };

    public static final String[] dictionaryNames =
    {
        "Lexora\u6717\u6587\u8fad\u5178\u00a9",
        "Lexora\u6717\u6587\u8bcd\u5178\u2122\u00a9",
        "Lexora Dictionary\u00a9"
    };

    public static final String[] copyrightLines =
    {
        "Lexora\u7248\u6b0a\u6240\u6709",
        "Lexora\u7248\u6743\u6240\u6709",
        "Lexora copyright reserved"
    };

    public static final String[] dictionarySizes =
    {
        "\u5167\u7f6e\u6717\u6587\u5341\u842c\u8a5e\u8fad\u5178",
        "\u5185\u7f6e\u6717\u6587\u5341\u4e07\u8bcd\u8bcd\u5178",
        "85,000 words"
    };

    public static final String[] editionNames =
    {
        "(\u7cbe\u7c21\u672c)(\u82f1\u6f22\u5c0d\u7167)",
        "(\u7cbe\u7c21\u672c;)(\u82f1\u6f22\u5c0d\u7167;)",
        "(English-Chinese)included"
    };

    public static final String[] copyrightPart1 =
    {
        "(\u00a91999 Pearson ",
        "",
        ""
    };

    public static final String[] copyrightPart2 =
    {
        "Education China)",
        "",
        ""
    };

    public static final String[] websiteUrls =
    {
        "www.lexora.example"
    };

    public static final String[] helpTitles =
    {
        "\u8aaa\u660e",
        "\u8bf4\u660e",
        "Help"
    };

    /**
     * Indexed language first, then topic, the reverse order of commandLabels, which is command
     * first, then language.
     */
    public static final String[][] helpTopics =
    {
        {
            "\u7a0b\u5f0f\u4f7f\u7528\u8aaa\u660e",
            "\u6717\u6587\u8fad\u5178\u4ee3\u865f\u8868"
        },
        {
            "\u7a0b\u5e8f\u4f7f\u7528\u8bf4\u660e",
            "\u6717\u6587\u8f9e\u5178\u4ee3\u53f7\u8868"
        },
        {
            "Operation Instruction",
            "Short Forms and Labels"
        }
    };

    /**
     * Row index is the command number passed to attachCommand, column the language. Rows 0, 1 and
     * 11 are built as BACK, OK and CANCEL commands and all others as SCREEN, so inserting or
     * reordering rows shifts later indices and changes which rows get those types.
     */
    public static final String[][] commandLabels =
    {
        {
            "\u8fd4\u56de",
            "\u8fd4\u56de",
            "Back"
        },
        {
            "\u78ba\u5b9a",
            "\u786e\u8ba4",
            "OK"
        },
        {
            "\u522a\u9664",
            "\u5220\u9664",
            "Delete"
        },
        {
            "\u522a\u9664\u5168\u90e8",
            "\u5220\u9664\u5168\u90e8",
            "Delete All"
        },
        {
            "\u8aaa\u660e",
            "\u8bf4\u660e",
            "Help"
        },
        {
            "\u95dc\u65bc",
            "\u5173\u4e8e",
            "About"
        },
        {
            "\u96e2\u958b",
            "\u9000\u51fa",
            "Exit"
        },
        {
            "\u6e05\u9664",
            "\u6e05\u9664",
            "Clear"
        },
        {
            "\u6b77\u53f2",
            "\u5386\u53f2",
            "History"
        },
        {
            "\u66f8\u7c64",
            "\u4e66\u7b7e",
            "Bookmark"
        },
        {
            "\u52a0\u5165\u66f8\u7c64",
            "\u52a0\u5165\u4e66\u7b7e",
            "Add Bookmark"
        },
        {
            "\u53d6\u6d88",
            "\u53d6\u6d88",
            "Cancel"
        },
        {
            "\u5207\u63db\u8f38\u5165\u6cd5",
            "\u5207\u6362\u8f93\u5165\u6cd5",
            "Input method"
        },
        {
            "\u67e5\u8a62",
            "\u67e5\u627e",
            "Query"
        },
        {
            "\u81ea\u52d5\u67e5\u8a62/\u624b\u52d5\u67e5\u8a62",
            "\u81ea\u52a8\u67e5\u627e/\u624b\u52a8\u67e5\u627e",
            "Auto/Manual"
        },
        {
            "\u662f",
            "\u786e\u8ba4",
            "Yes"
        },
        {
            "\u5426",
            "\u53d6\u6d88",
            "No"
        },
        {
            "",
            "",
            ""
        }
    };

    /**
     * One slot per commandLabels row; a null slot means that command has not been built yet.
     */
    private static Command commandCache[] = new Command[commandLabels.length];

    /**
     * The label is taken from the current language only when the command is first built, so
     * changing src.XDict.language later does not relabel commands already cached.
     */
    public static Command attachCommand(Displayable screen, int nCommandIndex)
    {
        // An index outside 0 to 17 throws ArrayIndexOutOfBoundsException here.
        Command command = commandCache[nCommandIndex];
        if ( command == null )
        {
            if ( nCommandIndex == 0 )
            {
                command = new Command(commandLabels[nCommandIndex][src.XDict.language],Command.BACK ,0);
            }
            else
            if ( nCommandIndex == 1 )
            {
                command = new Command(commandLabels[nCommandIndex][src.XDict.language],Command.OK ,0);
            }
            else
            if ( nCommandIndex == 11 )
            {
                command = new Command(commandLabels[nCommandIndex][src.XDict.language],Command.CANCEL ,0);
            }
            else
            {
                // Every other row, for example 6 (Exit), becomes a SCREEN command; all commands
                // share priority 0, so priority does not order them.
                command = new Command(commandLabels[nCommandIndex][src.XDict.language],Command.SCREEN ,0);
            }
            commandCache[nCommandIndex] = command;
        }
        // MIDP lets one Command instance sit on several screens, and adding it again to a screen
        // that already has it has no effect.
        screen.addCommand(command);
        return command;
    }

    /**
     * Returns null for an index whose command attachCommand has not built yet.
     */
    public static Command getCommand(int nCommandIndex)
    {
        return commandCache[nCommandIndex];
    }

    /**
     * Removes the shared instance only from the given screen; other screens that hold it keep it.
     */
    public static void detachCommand(Displayable screen, int nCommandIndex)
    {
        Command command = commandCache[nCommandIndex];
        screen.removeCommand(command);
    }
}
