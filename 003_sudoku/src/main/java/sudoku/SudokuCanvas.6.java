package sudoku;
import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SudokuCanvas extends KCCanvas implements CommandListener

{

private int m_yStatus=0;   // status diagram scrolling y
private boolean m_bValid=false;    // status data is valid
private boolean m_bMore = false;   // there is more to scroll

private int actualDrawingHS; 
private int actualDrawingHT; 
private int actualDrawingHBG;
private int actualDrawingHWG;
private int actualDrawingHCG;
private int actualDrawingHWT;
private int actualDrawingHHC;

private Image m_MenuImage= null;
private char first;
private int scrollText = 0;
private int MARGIN_Y_PADDING = 2;
private int MARGIN_X_PADDING = 2;
private KCCommandBar m_CommandBar;

public void DrawGirlText(Graphics g, String Text, int x, int y, String styleName)
{
    g.setColor(0);
    int _y;

	
    // A y of 0 means the text is placed at the default line 20.
    if (y == 0){
            _y =20;
    }
    else{
            _y = y;
    }
    
    int _OptimumWidth = ((Displayable) this).getWidth()- 20; // leave 20 pixels for padding
    int availableTexWidth = KCUtilities.OptimumStringCharacters(g,_OptimumWidth,Text);
    
    // Four trailing spaces leave a gap between the end of the text and its next pass through the
    // marquee.
    Text = Text + "    ";
    
    char [] chars = new char[Text.length()];
    
    Text.getChars(0, Text.length(), chars, 0);
    //reset when at the end
    if (scrollText >= chars.length)
    {
    	scrollText = 0;
    }
    
    // rotate the text by the current scroll offset
    if (availableTexWidth > 0)
    {
    // Rotate the padded text so it starts at the scroll offset, e.g. "AB" padded to "AB    " with
    // scrollText 2 becomes "    AB".
    first = Text.charAt(scrollText);
	Text = Text.substring(scrollText) + Text.substring(0, scrollText); 
	
	    // Clip to one font line of width minus 20 so the rotated string cannot spill past its
	    // strip; the next setClip gives back the full canvas.
	    g.setClip(x,_y,((Displayable) this).getWidth() - 20, g.getFont().getHeight());
		if (styleName.equals("KC"))
	    	KCUtilities.KCDrawText(g, Text, x, _y, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP); 
		else
	    	g.drawString(Text, x, _y, Graphics.LEFT | Graphics.TOP);
	    g.setClip(0,0,((Displayable) this).getWidth(), ((Displayable) this).getHeight());	
		
    }
    else
    {
    	if (styleName.equals("KC"))
    		KCUtilities.KCDrawText(g, Text, x, _y, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP); 
    	else
    		g.drawString(Text, x, _y, Graphics.LEFT | Graphics.TOP);

    }
    // Advances once per call, whether or not the text was rotated, so scroll speed follows the
    // repaint rate.
    scrollText++;
}

private void DrawScoreText(Graphics g,int _y,int _x)
{
    // Draw the score label in black.
	g.setColor(0x000000);
	int start = 0;
		
	String _szTemp;
	
	_szTemp = LocalizationSupport.getMessage("keyScore").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		// Split the message on "\r\n". A missing break makes ns the length, so the last piece is
		// drawn; start then passes ns and ends the loop. "AB\r\nCD" draws "AB", then "CD", then
		// stops.
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();
		
		if ( ns >= start )
		{
			// g_langName must hold at least two characters; the zt, zh and zs prefixes select the
			// Chinese line wrapper.
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		// The y below the last drawn line, which DrawStatusForm reads to place the value under the
		// label.
		actualDrawingHS = _y;
		start = ns + 2;
	}

}

private void DrawBestTimeText(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyBestTime").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHT = _y;
		start = ns + 2;
	}
}

private void DrawBestGame(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyBestGame").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		if ( _y >= g.getClipHeight() )
		{
			_bMore = true;
		}

		actualDrawingHBG = _y;
		start = ns + 2;
	}
}

private void DrawWorstGame(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyWorstGame").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHWG = _y;
		start = ns + 2;
	}
}

private void DrawCurrentGame(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyCurrentGame").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHCG = _y;
		start = ns + 2;
	}
}

private void DrawWorstTime(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyWorstTime").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHWT = _y;
		start = ns + 2;
	}
}


private void DrawHintCount(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyHintCount").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHHC = _y;
		start = ns + 2;
	}
}


private void DrawStatusForm( Graphics g )
{

	// Labels start at m_yStatus, so changing it scrolls the whole form.
	int _y = m_yStatus; 
	int _x = 10;
	
	// Save the caller's clip; it is restored at the end because this method narrows it twice.
	int cx = g.getClipX();
	int cy = g.getClipY();
	int ch = g.getClipHeight();
	int cw = g.getClipWidth();
	int x = 5;
	int y =5;

	
    g.setClip(x,y,((Displayable) this).getWidth() - (x*2), ((Displayable) this).getHeight()-(m_CommandBar.GetHeight())-(y*2));
	
	g.setColor(0x000000);
    g.drawImage(m_MenuImage, 0, 0, Graphics.LEFT | Graphics.TOP);

    // Width and height are one less than the clip, because drawRect covers width + 1 pixels; this
    // keeps the right and bottom edges visible.
    g.drawRect(x,y,((Displayable) this).getWidth() - ( (x*2)+1),((Displayable) this).getHeight()-(m_CommandBar.GetHeight())- ( (y*2)+1) );

	int wi = ((Displayable) this).getWidth()-x*2;
	// Three pixels less than the frame so text stops above the bottom border. On a 176x208 screen
	// with a 20-pixel command bar: wi = 166, hi = 175.
	int hi = ((Displayable) this).getHeight()-m_CommandBar.GetHeight()-(y*2+3);
	
	g.setClip(x, y, wi, hi);	
    
	DrawScoreText(g, _y,_x);
	_y = actualDrawingHS;

	// Without valid status data, placeholders are drawn in green.
	if ( false == m_bValid ) {		   			
	KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
	KCUtilities.KCDrawText(g, String.valueOf( Globals.m_loverall_index ), _x+2, _y, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}
	
	_y += g.getFont().getHeight();
	DrawBestTimeText(g,_y,_x);
	_y=actualDrawingHT;

	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00.00.00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, KCUtilities.FormatTimeSpan(Globals.m_lbest_time), _x+2, _y, 0x000000, 0x00ff00,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawBestGame(g,_y,_x);
	_y = actualDrawingHBG;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		// Game ids are kept zero-based and shown one-based.
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_ibest_game+1), _x+2, _y, 0x000000, 0x00ff00,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawWorstTime(g,_y,_x);
	_y = actualDrawingHWT;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00.00.00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, KCUtilities.FormatTimeSpan(Globals.m_lworst_time), _x+2, _y, 0x000000, 0xff0000,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawWorstGame(g,_y,_x);
	_y = actualDrawingHWG;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_iworst_game+1), _x+2, _y, 0x000000, 0xff0000,Graphics.LEFT | Graphics.TOP);
	}

 
	_y += g.getFont().getHeight();
	DrawCurrentGame(g,_y,_x);
	_y = actualDrawingHCG;
	// The current game shows -1 when it has no id, whether or not status data is valid.
	if ( -1 == Globals.m_CurrentGame.m_lGameID ) {
		KCUtilities.KCDrawText(g, String.valueOf(-1), _x+2, _y, 0x39673b, 0xaaaaaa,Graphics.LEFT | Graphics.TOP);
	}else
	{
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_CurrentGame.m_lGameID+1), _x+2, _y, 0x000000, 0xaaaaaa,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawHintCount(g,_y,_x);
	_y = actualDrawingHHC;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_itotal_hints), _x+2, _y, 0x000000, 0x0000ff,Graphics.LEFT | Graphics.TOP);
	}
 
	boolean _bMore = false;

	// Content counts as overflowing once the last value reaches within one default font line of
	// the clip bottom.
	if ( _y >= y+hi-Font.getDefaultFont().getHeight() )
		_bMore = true;
	
	if ( true == _bMore )
	{
		g.drawImage(Globals.downArrow, ((Displayable) this).getWidth() - (x*2)+MARGIN_X_PADDING, hi+(MARGIN_Y_PADDING*2), Graphics.RIGHT | Graphics.BOTTOM);
	}
	if ( m_yStatus < 5 )
    {
		g.drawImage(Globals.upArrow, ((Displayable) this).getWidth() - (x*2)+MARGIN_X_PADDING, y+(MARGIN_Y_PADDING), Graphics.RIGHT | Graphics.TOP);
    }
	// Saved so scrolling input can check whether more content lies below.
	m_bMore = _bMore;
    
	g.setClip(cx, cy, cw, ch);

}


private void DrawNormalGameHeading( Graphics g )
{
	String _szHead;	
	
	_szHead = LocalizationSupport.getMessage("keyGame") + " " + String.valueOf(Globals.m_CurrentGame.m_lGameID+1);	
	KCUtilities.KCDrawText(g, _szHead, 5, 2, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP);


	_szHead = LocalizationSupport.getMessage("keyScore") + " " + String.valueOf(Globals.m_CurrentGame.SudokuIndex());	
	// Right-aligned against the current clip width, so the clip must span the screen when this is
	// called.
	KCUtilities.KCDrawText(g, _szHead, g.getClipWidth() - 5, 2, 0x000000, 0xffffff,Graphics.RIGHT | Graphics.TOP);
}

/**
 * True only when a challenge game exists and the current game has an id (not -1) equal to the
 * challenge's id.
 */
private boolean IsChallengeMatch()
{
	if ( null == Globals.m_ChallengeGame )
		return false;
	
	if ( -1 != Globals.m_CurrentGame.m_lGameID )
	{
		if ( Globals.m_CurrentGame.m_lGameID != Globals.m_ChallengeGame.m_lGameID )
			return false;
	}
	else
		return false;
	
	
	return true;
}



}
