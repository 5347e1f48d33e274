package unnamed;

/**
 * Help text, indexed [XDict.language][line]: row 0 Traditional Chinese, row 2 English, row 1
 * unused. A line holding " /x/ " draws glyph x of phonetic.png.
 */
public final class WordData {

    // search form
    public static final String[][] mainItems = {
        {
            "\u5728\u67e5\u8a62\u6b04\u8f38\u5165\u82f1\u6587\u6216",
            "\u4e2d\u6587\u5b57,\u6e05\u55ae\u5373\u8df3\u5230",
            "\u6700\u63a5\u8fd1\u7684\u5b57\u3002",
            "\u4e0a/\u4e0b:\u79fb\u52d5\u9078\u64c7",
            "\u78ba\u5b9a\u9375:\u958b\u555f\u5b57\u7fa9",
            "\u6e05\u9664\u9375:\u522a\u53bb\u6700\u5f8c\u4e00\u5b57",
            "\u6578\u5b57/*/#:\u56de\u67e5\u8a62\u6b04",
            "\u6e05\u9664:\u6e05\u7a7a\u67e5\u8a62\u6b04",
            "\u6b77\u53f2:\u67e5\u904e\u7684\u5b57",
            "\u66f8\u7c64:\u5b58\u4e0b\u7684\u5b57",
            "\u8aaa\u660e/\u95dc\u65bc/\u96e2\u958b"
        },
        {},
        {
            "Type an English or",
            "Chinese word in Query:",
            "the list jumps to the",
            "nearest word.",
            "Up/Down: move in list",
            "Fire: open the word",
            "Clear key: delete the",
            "last character",
            "0-9 * #: back to Query",
            "Clear: empty Query",
            "History: words opened",
            "Bookmark: saved words",
            "Help, About, Exit"
        }
    };

    // entry screen
    public static final String[][] searchItems = {
        {
            "\u4e0a/\u5de6:\u5411\u4e0a/\u5411\u4e0b\u6372\u52d5",
            "#/*:\u4e0b/\u4e0a\u4e00\u500b\u9023\u7d50",
            "\u78ba\u5b9a\u9375:\u67e5\u9023\u7d50\u7684\u5b57",
            "(\u7121\u9023\u7d50\u6642\u8fd4\u56de)",
            "\u53f3/\u4e0b:\u5207\u63db\u89e3\u91cb\u3001",
            "\u540c\u7fa9\u5b57\u3001\u53cd\u7fa9\u5b57",
            "\u52a0\u5165\u66f8\u7c64:\u5b58\u4e0b\u6b64\u5b57",
            "\u8fd4\u56de:\u56de\u5230\u6e05\u55ae",
            "\u8aaa\u660e/\u95dc\u65bc/\u96e2\u958b"
        },
        {},
        {
            "Up/Left: scroll up/down",
            "#/*: next/previous link",
            "Fire: look up the link",
            "(no link: go back)",
            "Right/Down: switch",
            "explain/synonym/antonym",
            "Add Bookmark: save it",
            "Back: return to list",
            "Help, About, Exit"
        }
    };

    // history list
    public static final String[][] historyItems = {
        {
            "\u67e5\u904e\u7684\u5b57,\u6700\u65b0\u5728\u524d",
            "\u4e0a/\u5de6:\u5411\u4e0a/\u5411\u4e0b\u79fb\u52d5",
            "\u78ba\u5b9a\u9375\u6216\u78ba\u5b9a:\u958b\u555f",
            "\u8fd4\u56de:\u56de\u5230\u67e5\u8a62",
            "\u8aaa\u660e/\u95dc\u65bc/\u96e2\u958b"
        },
        {},
        {
            "Words opened, newest",
            "first.",
            "Up/Left: move up/down",
            "Fire or OK: open it",
            "Back: return to Query",
            "Help, About, Exit"
        }
    };

    // bookmark list
    public static final String[][] inputItems = {
        {
            "\u5b58\u4e0b\u7684\u5b57",
            "\u4e0a/\u4e0b:\u79fb\u52d5\u9078\u64c7",
            "\u78ba\u5b9a\u9375\u6216\u78ba\u5b9a:\u958b\u555f",
            "\u522a\u9664:\u522a\u53bb\u6b64\u5b57",
            "\u522a\u9664\u5168\u90e8:\u5168\u90e8\u522a\u53bb",
            "\u8fd4\u56de:\u56de\u5230\u67e5\u8a62",
            "\u8aaa\u660e/\u95dc\u65bc/\u96e2\u958b"
        },
        {},
        {
            "Bookmarked words.",
            "Up/Down: move",
            "Fire or OK: open it",
            "Delete: remove the word",
            "Delete All: remove all",
            "Back: return to Query",
            "Help, About, Exit"
        }
    };

    // short forms and labels
    public static final String[][] phoneticLines = {
        {
            "\u7e2e\u5beb:",
            "adj \u5f62\u5bb9\u8a5e",
            "adv \u526f\u8a5e",
            "conj \u9023\u63a5\u8a5e",
            "interj \u611f\u5606\u8a5e",
            "n \u540d\u8a5e",
            "pass. \u88ab\u52d5\u5f0f",
            "phr \u7247\u8a9e",
            "prep \u4ecb\u7cfb\u8a5e",
            "pron \u4ee3\u540d\u8a5e",
            "v \u52d5\u8a5e",
            "\u97f3\u6a19:",
            "book \u7684\u6bcd\u97f3 /U/ ",
            "run \u7684\u6bcd\u97f3 /V/ ",
            "water \u7684\u6bcd\u97f3 /O/ "
        },
        {},
        {
            "Short forms:",
            "adj adjective",
            "adv adverb",
            "conj conjunction",
            "interj interjection",
            "n noun",
            "pass. passive",
            "phr phrase",
            "prep preposition",
            "pron pronoun",
            "v verb",
            "Sounds:",
            "Vowel of book /U/ ",
            "Vowel of run /V/ ",
            "Vowel of water /O/ "
        }
    };
}
