package TalvaRix;

/**
 * Palette shared by the menu items, text fields, select fields, command bar and message box.
 * KCMenuSystemLeftToRightScroll.setPalette writes these.
 */
public class KCMenuSystem
{
	public static int m_iForegroundColour = 0xFFFFFF;
	public static int m_iSelectBackgroundColour = 0xFF0000;
	public static int m_iSelectForegroundColour = 0;
	public static int m_iSelectShadowColour = 0x888888;
	/** Fill of the selected item's text; -1 means m_iSelectForegroundColour is used. */
	public static int m_iSelectTxtFill = -1;
	public static int txtFieldForeground = 0x000000;
	public static int txtFieldBackground = 0xFFFFFF;
	public static int txtFieldLabelFore = 0xFFFFFF;
	public static int txtFieldLabelShadow = 0x000000;
	public static int titleTxtFill = 0x8E9EF4;
	public static int titleTxtOutline = 0xFFFFFF;
}
