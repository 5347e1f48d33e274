/*
 * Runs a horizontal, wrapping icon carousel for the game's menus. Items sit in a Vector;
 * OnKeyPressed moves the selection and reports soft-key and fire presses to the KCCanvas, and
 * OnPaint draws the result. Icons come from three Sprite strips cut from the images passed to the
 * AddStrip methods: the large strip shows the selected item, the medium one its direct neighbours
 * and the small one the items two steps away. All of them are painted into one off-screen image,
 * which is then copied to the screen. A LEFT or RIGHT press starts a slide that later OnPaint
 * calls advance 20 pixels at a time; when it ends, createIcons redraws the row around the new
 * selection. Soft-key and fire presses save or restore per-list indices in the selected... fields
 * and set firstTime, so the next OnPaint rebuilds the picture around the right item.
 */
package TalvaRix;

import TalvaRix.KCInterfaces.KCConstants;
import TalvaRix.KCInterfaces.KCScrollPainter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Selection is held twice. m_iSelectedItem is the index into m_vMenuItems and skips disabled
 * items. mi_selected moves exactly one step per LEFT or RIGHT press, and the 2-, 5- and
 * 6-to-8-item paths of OnPaint use it to pick the item whose label is drawn between slides. The
 * two can differ once a disabled item has been skipped.
 */
public class KCMenuSystemLeftToRightScroll implements KCConstants
{
    /**
     * Created in the constructor. AdjustMenuClipping reads its height to reserve room for scroll
     * arrows, and SetUpArrow and SetDownArrow switch its scroll state.
     */
    protected KCScrollPainter ArrowPainter;
	private Image bgImage;
	/**
	 * Soft-key labels stored by SetSudokuCommandHandler, already swapped to match
	 * KCUtilities.keySideLeftToRight.
	 */
	private String _rsk,_lsk;
	private int menu_x;
	private boolean remove_img=false;
	/**
	 * Vertical centre of the off-screen image, set to half its clip height. With the 110-pixel
	 * image built in OnPaint it is 55. Every sprite's y is img_y minus half its frame height, so
	 * all icons share one centre line.
	 */
	private int img_y=0;
    /**
     * m_ix and m_iy are the origin passed in through SetClip. m_x and m_y are the origin after
     * AdjustMenuClipping has made room for arrows. All four stay at -1 until SetClip runs.
     */
    public int m_x = -1, m_y = -1, m_ix = -1, m_iy = -1;
    /**
     * m_iHeight is the usable height left after arrow space is taken off. m_ClipWidth and
     * m_ClipHeight keep the raw size given to SetClip.
     */
    protected int m_iWidth = 0, m_iHeight = 0;
    protected int m_ClipWidth = 0, m_ClipHeight = 0;
    /**
     * LEFT and RIGHT move this to the next enabled item, wrapping at either end. The soft-key and
     * fire handlers reset it to 0 or to a remembered parent index before telling the canvas.
     */
    public int m_iSelectedItem = 0;
    /**
     * Holds the absolute value of the last key code, the same value every comparison in
     * OnKeyPressed uses.
     */
    protected int m_iLastKey = -1;
    /**
     * The colour fields are static, so SetPalette changes them for every instance of this class at
     * once. Values are 0xRRGGBB.
     */
    protected static int m_iForegroundColour = 0xFFFFFF;
    protected static int m_iSelectBackgroundColour = 0xFF0000;
    protected static int m_iSelectForegroundColour = 0;
    protected static int m_iSelectShadowColour = 0x888888;

    protected static int m_iSelectTxtFill = -1;
    protected static int txtFieldForeground=0x00000000;
    protected static int txtFieldBackground=0x00FFFFFF;
    protected static int txtFieldLabelFore=0x00FFFFFF;
    protected static int txtFieldLabelShadow=0x00000000;
    protected static int titleTxtFill = 0x8E9EF4;
    protected static int titleTxtOutline = 0x00FFFFFF;
    protected static int menuItemDisabledColour = 0x999999;

/**
 * xOffset is the x at which the off-screen image is copied while a slide runs. originalXOffset is
 * the slide's reference point: 0 for a left slide, -80 for a right one. A slide ends when xOffset
 * is 20 past it. The key handler starts both directions at -40, which for a 240-pixel clip is also
 * the centred copy position (120 - 160).
 */
private int xOffset=0,originalXOffset=0;
/**
 * Set by LEFT and RIGHT presses and cleared by OnPaint when the slide reaches its end. While
 * either is set, OnPaint copies the image at xOffset and does not draw the item label.
 */
private boolean scrollingLeft = false,scrollingRight=false;

	
	/**
	 * True after a soft-key or fire press, asking the next OnPaint to rebuild the off-screen image
	 * for the list now showing. LEFT, RIGHT and the slide steps set it false, so paints in between
	 * reuse the image as it is.
	 */
	public boolean firstTime=true;
	/**
	 * Steps once per LEFT or RIGHT press and wraps between 0 and size - 1, whether or not the item
	 * it lands on is enabled.
	 */
	public int mi_selected=0;
	private boolean stopMoving;
	/**
	 * Off-screen picture of the icon row, created on the first OnPaint at clip width + 80 by 110
	 * pixels and kept from then on. Copied centred, it hides 40 pixels on each side, which gives
	 * the slide room to move the row 40 pixels either way.
	 */
	private Image mutableImage =null;
	
	   protected int arrowStyle = -1;
    /**
     * Receives the soft-key and fire events from OnKeyPressed, together with the selected index
     * and the item's name and menu links.
     */
    protected KCCanvas m_Canvas = null;
    /**
     * Items in display order. An item's index is also its offset from firstFrame in the icon
     * strips, so the order of the items must match the order of the frames in the strip images.
     */
    public Vector m_vMenuItems = new Vector();
    /**
     * m_szLeft and m_szRight are sent to the canvas as the label when a soft key is pressed and no
     * valid item is selected.
     */
    public String m_szLeft, m_szMiddle, m_szRight;
    private String m_szTitle,m_szTitlewrap;

    public static final byte MENU_MODE = 0;
    public static final byte LIST_MODE = 1;

    protected boolean m_Bar = false;
    public byte mode = MENU_MODE;
    /**
     * Arrow layout code read by AdjustMenuClipping. The values 10 and 11 reserve room for arrows.
     * Any other value, including the -1 set by RemoveAllMenuItems, leaves the clip at the full
     * requested size.
     */
    protected int m_iArrows = -1;
    /**
     * Arrow images loaded by LoadCornerImages from left.png and right.png. RemoveAllMenuItems
     * clears them so that the next paint reloads them.
     */
    private Image leftImg;
	private Image rightImg;
	private Image leftPressedImg;
	private Image rightPressedImg;
	private Image bambooBottomImg;
	
	protected boolean m_bUpArrow;
   protected  boolean m_bDownArrow ;
    private boolean bar=false;
	private int c_Width;
	private int c_Height;
	protected boolean m_bDefaultLocation=true;
	/**
	 * The bamboo images are drawn just above and below the icon row whenever the list has items,
	 * and are reloaded along with the arrow images.
	 */
	private Image bambooTopImg;
	private Image StripImage=null;
	private Sprite spriteStrip =null;
	/**
	 * Frame sizes in pixels for the three icon strips, fixed in the constructor. The Sprite
	 * constructors in the AddStrip methods cut each strip image into frames of these sizes.
	 */
	private int STRIP_FRAME_WIDTH=0;
    private int STRIP_FRAME_HEIGHT=0;
	private int STRIP_FRAME_MEDIUM_WIDTH=0;
    private int STRIP_FRAME_MEDIUM_HEIGHT=0;
    private int STRIP_FRAME_SMALL_WIDTH=0;
    private int STRIP_FRAME_SMALL_HEIGHT=0;
    private int STRIP_FRAME_LARGE_WIDTH=0;
    private int STRIP_FRAME_LARGE_HEIGHT=0;
    /**
     * Localized name of item 0, recorded by OnPaint's default paths for three-item and
     * six-to-eight-item lists. createIcons compares it with the localized keyBoardOne and
     * keyGridStyle strings, so it must be set before a slide ends on a three-item list; calling
     * equals on a null value throws.
     */
    private String first_item_Name;
	/** Frame of the current list's first item in the shared icon strip; set as each list is drawn. */
	private int firstFrame;
	
	
	/**
	 * The three strips use the same frame numbering: the same firstFrame plus item index selects
	 * an item's icon at each size. Frame counts are read from the medium sprite only, so all three
	 * strips are expected to hold the same number of frames.
	 */
	private Image StripMediumImage;
	private Image StripSmallImage;
	private Image StripLargeImage;
	private Sprite StripMediumSprite;
	private Sprite StripSmallSprite;
	private Sprite StripLargeSprite;
	/**
	 * Set when a key press has stored or restored a remembered index. On a first-time paint it
	 * sends OnPaint down the restore paths, which centre the remembered item instead of item 0.
	 */
	private boolean helpSelected;
	
	private int selected=0;
	/**
	 * Remembered indices, one per list. When a soft-key or fire press leaves a list, the current
	 * index is saved in the field chosen by the item's m_nextMenu, and most of the other fields
	 * are zeroed. Every restoring check treats a field as set only when it is non-zero.
	 */
	private int selectedMainNew=0;
	/**
	 * Holds selectedMainNew + 1, so it is non-zero even when item 0 was picked. For example,
	 * choosing item 0 stores selectedMainNew = 0 and subselectedMainNew = 1. The restoring soft
	 * key and OnPaint test this field, not selectedMainNew.
	 */
	public int subselectedMainNew=0;
	private int selectedMainShare=0;
	private int selectedMainHelp=0;
	private int selectedHelp=0;
	private int selectedDifficulty=0;
	private int selectedMainSettings=0;
	private int selectedSkin=0;
	private int selectedUserName=0;
	private int selectedgridStyle=0;
	
	private int selectedSettingsLang=0;
	private int selectedMainAbout=0;
	private int selectedMainReset=0;
	private int selectedResetAll=0;
	private int selectedResetChallenge=0;
	private int selectedMainStats=0;
	private int selectedMainResume=0;
	
	

	/**
	 * The comingOutFrom... flags alternate on successive presses of the restoring soft key. The
	 * first press restores the child list's index and sets the flag; the next press restores the
	 * parent's index and clears it.
	 */
	private boolean comingOutFromHelpHelp;
	public boolean comingOutFromNewDifficulty;
	private boolean comingOutFromSettings;
	private boolean selectingHelpHelp;
	/**
	 * These flags record which settings sub-list was entered, so the restoring soft key knows
	 * which remembered index to bring back. That key clears all three once it has used them.
	 */
	private boolean selectingSkin;
	private boolean selectingUserName;
	private boolean selectingLang;
	private boolean comingOutFromReset;
	private boolean selectingResetAll;
	private boolean selectingResetChallenge;
	
	
	/**
	 * selectingGridOne marks that item 0 of the grid list was picked, because selectedgridStyle =
	 * 0 alone would read as nothing saved. selectingGrid is set only by a fire press on an item
	 * whose m_nextMenu is 16.
	 */
	private boolean selectingGridOne = false;
	private boolean selectingGrid = false;
	/**
	 * OnPaint draws nothing at all while this is false, not even the bamboo bars.
	 * AddStripLargeImage sets it.
	 */
	public boolean drawMenu = true;
	/**
	 * The arrows are drawn 39 pixels below the vertical centre of the canvas clip.
	 */
	private int ARROW_Y_POS;
	private boolean inFocus=false;
	
	 
    /**
     * The item whose label OnPaint handled last. OnKeyPressed reads m_nextMenu, m_previousMenu and
     * itemName from this field, not from the element at m_iSelectedItem. It stays null until a
     * paint has set it, so at least one OnPaint must run before a soft-key or fire press arrives.
     */
    private KCMenuItemLeftToRightScroll _item = null;
    
    /**
     * Builds the arrow painter and fixes the strip frame sizes. The sprites themselves are created
     * later by the AddStrip methods.
     */
    public KCMenuSystemLeftToRightScroll(KCCanvas _canvas)
    {
        ArrowPainter = new KCArrowPainter(true);
        m_Canvas = _canvas;
   
        STRIP_FRAME_MEDIUM_WIDTH = 40;
        STRIP_FRAME_MEDIUM_HEIGHT = 50;
        
        STRIP_FRAME_SMALL_WIDTH = 30;
        STRIP_FRAME_SMALL_HEIGHT = 40;
        
        STRIP_FRAME_LARGE_WIDTH = 60;
        STRIP_FRAME_LARGE_HEIGHT = 90;
      
       ARROW_Y_POS =39;

    }
    
    
 	/**
 	 * The pressed-arrow fields are private and nothing in the class assigns them, so this test
 	 * reduces to leftImg and rightImg both being null. It is called on every OnPaint, so loading
 	 * happens on the first paint after construction and again after RemoveAllMenuItems.
 	 */
 	public void LoadCornerImages() 
	{
		if (leftImg == null && rightImg == null && leftPressedImg == null && rightPressedImg == null) 
		{
			
			bambooTopImg = KCUtilities.LoadImage("bambooTop.png");
			bambooBottomImg = KCUtilities.LoadImage("bambooBottom.png");
			leftImg = KCUtilities.LoadImage("left.png");
			rightImg  = KCUtilities.LoadImage("right.png");
			
		}
	}
 	/**
 	 * Takes the height before the width.
 	 */
 	public void SetCanvasSize(int canvasH, int canvasW)
	{
		
		c_Height = canvasH;
		c_Width = canvasW;
		
		
		
	}
	public void SetSudokuCommandHandler(String lsk, String rsk, boolean enabledCommandBar) 
	{
		

		// When keySideLeftToRight is true the two labels are swapped, mirroring the swap
		// OnKeyPressed makes between KEY_LSK and KEY_RSK.
		if (!KCUtilities.keySideLeftToRight)
		{
			bar = enabledCommandBar;
			_lsk = lsk;
			_rsk = rsk;
			
		}else
		{
			bar = enabledCommandBar;
			_lsk = rsk;
			_rsk = lsk;
			
		}
		
	}
	
    
    
    
    /**
     * Cuts the medium strip into 40 by 50 frames and puts the reference pixel at the frame centre,
     * which places the sprite at the origin until setPosition moves it. An exception from the
     * Sprite constructor is caught and dropped, for example when the image is null or its size is
     * not a whole multiple of the frame size. StripMediumSprite then keeps its earlier value.
     */
    public void AddStripMediumImage(Image img) 
    {
		StripMediumImage = img;
		try {
			
			StripMediumSprite = new Sprite(StripMediumImage, STRIP_FRAME_MEDIUM_WIDTH, STRIP_FRAME_MEDIUM_HEIGHT);
			StripMediumSprite.defineReferencePixel(STRIP_FRAME_MEDIUM_WIDTH/2, STRIP_FRAME_MEDIUM_HEIGHT/2);
			StripMediumSprite.setRefPixelPosition(STRIP_FRAME_MEDIUM_WIDTH/2, STRIP_FRAME_MEDIUM_HEIGHT/2);
		}catch (Exception e) 
		{
				
		}
		
	}
    
    /**
     * Works like the medium version but with 60 by 90 frames. It also sets drawMenu, so adding the
     * large strip is what turns carousel drawing on.
     */
    public void AddStripLargeImage(Image img) 
    {
    	  
    	drawMenu = true;
		StripLargeImage = img;
		try {
			
			StripLargeSprite = new Sprite(StripLargeImage, STRIP_FRAME_LARGE_WIDTH, STRIP_FRAME_LARGE_HEIGHT);
			StripLargeSprite.defineReferencePixel(STRIP_FRAME_LARGE_WIDTH/2, STRIP_FRAME_LARGE_HEIGHT/2);
			StripLargeSprite.setRefPixelPosition(STRIP_FRAME_LARGE_WIDTH/2, STRIP_FRAME_LARGE_HEIGHT/2);
		}catch (Exception e) 
		{
				
		}
		
	}
    /**
     * Works like the medium version with 30 by 40 frames, for the icons two steps away from the
     * selection.
     */
    public void AddStripSmallImage(Image img) 
    {
		StripSmallImage = img;
		try {
			
			StripSmallSprite = new Sprite(StripSmallImage, STRIP_FRAME_SMALL_WIDTH, STRIP_FRAME_SMALL_HEIGHT);
			StripSmallSprite.defineReferencePixel(STRIP_FRAME_SMALL_WIDTH/2, STRIP_FRAME_SMALL_HEIGHT/2);
			StripSmallSprite.setRefPixelPosition(STRIP_FRAME_SMALL_WIDTH/2, STRIP_FRAME_SMALL_HEIGHT/2);
		}catch (Exception e) 
		{
				
		}
		
	}
	    /**
	     * Bottom edge of the usable menu area: top m_y plus height, less a 2-pixel margin. With
	     * m_y = 30 and m_iHeight = 184 it returns 212. AdjustLocations uses the same sum.
	     */
	    public int getClippingHeight()
    {
    	return m_iHeight+m_y-2;
    }
    /**
     * Top edge after AdjustMenuClipping has made room for an arrow.
     */
    public int getTopBoundary()
    {
    	return m_y;
    }
    public boolean InFocus()
    {
        return inFocus;
    }
    public void SetFocus(boolean _bInFocus)
    {
        inFocus = _bInFocus;
    }
	/**
	 * Empties the list and drops the arrow images so that the next OnPaint reloads them. m_iArrows
	 * = -1 makes the next AdjustMenuClipping use the full height. The remembered selected...
	 * fields and the flags are kept.
	 */
	public void RemoveAllMenuItems()
	{
		
		leftImg=null;
		leftPressedImg=null;
		rightImg=null;
		rightPressedImg=null;
		
		m_vMenuItems.removeAllElements();
		m_Bar = false;
		m_iArrows = -1;
	}
	/**
	 * Returns to item 0 and zeroes most remembered indices. selectedMainNew, selectedResetAll,
	 * selectedResetChallenge and the selecting and comingOutFrom flags keep their values. Because
	 * subselectedMainNew is zeroed, a kept selectedMainNew is not read again until a new choice
	 * sets subselectedMainNew.
	 */
	public void ResetMenu(){
		
		mi_selected=0;
		m_iSelectedItem=0;
		
		selectedMainResume = 0;
		selectedMainAbout=0;
		selectedMainHelp=0;
		selectedHelp=0;
		selectedDifficulty=0;
		subselectedMainNew = 0;
		selectedMainSettings=0;
		selectedUserName=0;
		selectedSkin=0;
		selectedgridStyle=0;
		selectedSettingsLang=0;
		selectedMainShare=0;
		selectedMainReset=0;
		selectedMainStats=0;
	}

	/**
	 * Handles one key press. It returns true for either soft key, and for fire, LEFT or RIGHT when
	 * the list is not empty; it returns false otherwise, including for UP and DOWN. Soft keys and
	 * fire first update the remembered indices and then notify m_Canvas. LEFT and RIGHT only move
	 * the selection and start a slide, leaving the drawing to OnPaint.
	 */
	public boolean OnKeyPressed(int iKeyCode)
	{
		
		KCMenuItemLeftToRightScroll _itemCheck = null;
		// Math.abs folds a negative key code to its positive value before any comparison, so the
		// KCUtilities constants are matched by magnitude.
		int gameCode = Math.abs(iKeyCode);
		m_iLastKey = gameCode;
	    boolean menuBypass=false;
   if(!menuBypass){	
        // _itemCheck is non-null only when m_iSelectedItem was a valid index at the moment of the
        // press. It decides whether the canvas gets item data or the -1 placeholders.
        if ((m_iSelectedItem < m_vMenuItems.size()) && (m_vMenuItems.size() > 0))
        {
            _itemCheck = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(m_iSelectedItem);
            
        }
        boolean bRet=false;
        // Which physical soft key this is flips with keySideLeftToRight; the key it is tested
        // against is the one the branch below does not use. This branch restores the remembered
        // index of the list being returned to and sends OnLSKPressed. The remembered fields
        // themselves are not cleared here.
        if (gameCode == (KCUtilities.keySideLeftToRight ? KCUtilities.KEY_RSK: KCUtilities.KEY_LSK))
        {
            firstTime=true;
            
            selectingGridOne = false;
            
            // New-game chain. The first press with subselectedMainNew set restores
            // selectedDifficulty, or selectedMainNew when no difficulty was saved, and sets
            // comingOutFromNewDifficulty. The next press restores selectedMainNew and clears the
            // flag. Example: item 2 of the parent list and then item 1 of the difficulty list
            // leave selectedMainNew 2 and selectedDifficulty 1, so the first press selects 1 and
            // the second selects 2.
            if (subselectedMainNew != 0 && !comingOutFromNewDifficulty)
            {
            	
            	helpSelected=true;
            	
            	
            	if(selectedDifficulty != 0)
            	{
            		mi_selected = selectedDifficulty;
            		m_iSelectedItem = selectedDifficulty;
            	}else
                {
                	mi_selected = selectedMainNew;
                	m_iSelectedItem = selectedMainNew;
                }
                
                comingOutFromNewDifficulty = true;
            }else if (subselectedMainNew != 0 && comingOutFromNewDifficulty)
            {
            	helpSelected=true;
            	mi_selected = selectedMainNew;
                m_iSelectedItem = selectedMainNew;
                comingOutFromNewDifficulty = false;
            }
            // Help uses the same two-step pattern. The first press restores selectedHelp when it
            // is non-zero, or selectedMainHelp otherwise, and sets comingOutFromHelpHelp; the next
            // press restores selectedMainHelp. When selectingHelpHelp is set and selectedHelp is
            // 0, the first press selects item 0.
            if (selectedMainHelp != 0 && !comingOutFromHelpHelp)
            {
            	helpSelected=true;
            	
            	
            	if(selectedHelp != 0){
            		mi_selected = selectedHelp;
            		m_iSelectedItem = selectedHelp;
            	}else if(selectingHelpHelp){
            		mi_selected = selectedHelp; 
                    m_iSelectedItem = selectedHelp;
            	}
            	else
                {
                	mi_selected = selectedMainHelp;
                	m_iSelectedItem = selectedMainHelp;
                	
                }
            	selectingHelpHelp = false;
            	
                comingOutFromHelpHelp = true;
              
            }else if (selectedMainHelp != 0 && comingOutFromHelpHelp)
            {
            	helpSelected = true;
            	mi_selected = selectedMainHelp;
                m_iSelectedItem = selectedMainHelp;
                comingOutFromHelpHelp = false;
            }
            
          
          // Share, About, Resume, Stats and Reset each have one level: a non-zero field is
          // restored directly. There is no else between these tests or before the settings test
          // below, so when several fields are non-zero, the one tested last decides the selection.
          if (selectedMainShare != 0)
          {
        	  helpSelected = true;
          		mi_selected = selectedMainShare;
          		m_iSelectedItem = selectedMainShare;
          }
              if (selectedMainAbout != 0)
              {
            	  helpSelected = true;
            		mi_selected = selectedMainAbout;
            		m_iSelectedItem = selectedMainAbout;
              }
                if (selectedMainResume != 0)
                {
              	  helpSelected = true;
              		mi_selected = selectedMainResume;
              		m_iSelectedItem = selectedMainResume;
                }
                if (selectedMainStats != 0)
                {
                	helpSelected = true;
                	mi_selected = selectedMainStats;
                	m_iSelectedItem = selectedMainStats;
                }
                if (selectedMainReset != 0)
                {
                	helpSelected = true;
                	m_iSelectedItem = 0;
                	mi_selected = selectedMainReset;
                    m_iSelectedItem = selectedMainReset;
                }
              // Settings. On the first press, whichever sub-list flag is set picks the index to
              // restore: skin, user name or language. With none set, it falls back to
              // selectedMainSettings. All three flags are then cleared and comingOutFromSettings
              // is set, so the next press restores selectedMainSettings.
              if (selectedMainSettings != 0 && !comingOutFromSettings)
              {
            	  helpSelected = true;
            	  if(selectingSkin)
            	  {
            	
            		  
                  	mi_selected = selectedSkin;
                  	m_iSelectedItem = selectedSkin;
                  	selectingGrid = false;
                  	
            	  }
                  	if(selectingUserName)
                  	{
                  		
                		mi_selected = selectedUserName;
                  		m_iSelectedItem = selectedUserName;
                  		
              	  }
                  	if(selectingLang)
                  	{
                  	
                		mi_selected = selectedSettingsLang;
                  		m_iSelectedItem = selectedSettingsLang;
                  	}
                  	if(!selectingUserName && !selectingSkin && !selectingLang)
                  	{
                  		mi_selected = selectedMainSettings;
                  	    m_iSelectedItem = selectedMainSettings;
                  		
                  	}
                 selectingLang=false;
                 selectingSkin = false;
                 selectingUserName =false;
                comingOutFromSettings = true;
                
                
            }else if (selectedMainSettings != 0 && comingOutFromSettings)
            {
          	  helpSelected = true;
            	mi_selected = selectedMainSettings;
                m_iSelectedItem = selectedMainSettings;
                comingOutFromSettings = false;
            }
              
              
            // With no valid item the canvas gets -1 for the index and menu links and m_szLeft as
            // the label. Otherwise it gets the updated m_iSelectedItem with the name and links of
            // _item.
            if (null == _itemCheck)
            {
                m_Canvas.OnLSKPressed(-1, m_szLeft, -1, -1);
            }
            else
            {
                m_Canvas.OnLSKPressed(m_iSelectedItem, _item.itemName, _item.m_nextMenu, _item.m_previousMenu);
            }
            if (mode != LIST_MODE){
       
            }
            bRet=true;
        }
        else if (gameCode == (KCUtilities.keySideLeftToRight ? KCUtilities.KEY_LSK : KCUtilities.KEY_RSK))
        {
            firstTime=true;
            
            helpSelected=false;
        	
        	// Branches for 15, 14, 10, 6, 7, 17 and 20-and-over require a non-empty list. The
        	// others read _item and run even when the list is empty.
        	if ((_item.m_nextMenu==15) && (m_vMenuItems.size()!=0))
		 	{
        		firstTime=true;
		 		helpSelected = true;
		 		selectedMainResume = m_iSelectedItem;
		 		
		 		
		 		
		 		mi_selected = 0;
		 		m_iSelectedItem  = 0;
		 		selectedMainAbout=0;
				selectedMainHelp=0;
				selectedHelp=0;
				selectedDifficulty=0;
				subselectedMainNew = 0;
				selectedMainSettings=0;
				selectedUserName=0;
				selectedSkin=0;
				selectedgridStyle=0;
				selectedSettingsLang=0;
				selectedMainShare=0;
				selectedMainReset=0;
				selectedMainStats=0;
		 		
		 			
		 	}
		 	else if ((_item.m_nextMenu==14) && (m_vMenuItems.size()!=0))
		 	{
		 		firstTime=true;
		 			helpSelected = true;
		 			selectedMainAbout = m_iSelectedItem;
		 			
			 		mi_selected = 0;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					subselectedMainNew = 0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainShare=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 			
			 	}else if ((_item.m_nextMenu==8))
			 	{
		 	
		 			 	firstTime=true;
	
		 			 	helpSelected = true;
		 			 	// This branch stores the fixed value 3 in selectedMainStats, not the
		 			 	// current index.
		 			 	selectedMainStats = 3;
					 	mi_selected = 0;
					 	m_iSelectedItem  =0;
					 	selectedMainHelp=0;
						selectedHelp=0;
						selectedDifficulty=0;
						subselectedMainNew = 0;
						selectedMainSettings=0;
						selectedUserName=0;
						selectedSkin=0;
						selectedgridStyle=0;
						selectedSettingsLang=0;
						selectedMainShare=0;
						selectedMainReset=0;
						selectedResetAll=0;
						selectedResetChallenge=0;
						selectedMainAbout=0;
						selectedMainResume=0;
			 			
			 	}else if ((_item.m_nextMenu==2))
			 	{
		 	
		 			 	firstTime=true;
	
		 			 	helpSelected = true;
		 			 	selectedMainReset = m_iSelectedItem;
					 	mi_selected = 0;
					 	m_iSelectedItem  = 0;
					 	selectedMainHelp=0;
						selectedHelp=0;
						selectedDifficulty=0;
						subselectedMainNew = 0;
						selectedMainSettings=0;
						selectedUserName=0;
						selectedSkin=0;
						selectedgridStyle=0;
						selectedSettingsLang=0;
						selectedMainShare=0;
						selectedMainAbout=0;
						selectedResetAll=0;
						selectedResetChallenge=0;
						selectedMainStats=0;
						selectedMainResume=0;
			 			
			 	}else if ((_item.m_nextMenu==10) && (m_vMenuItems.size()!=0))
			 	{
				 	firstTime=true;
				 	helpSelected = true;
				 	selectedMainShare= m_iSelectedItem;
				 	mi_selected = 0;
				 	m_iSelectedItem  = 0;
				 	selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					subselectedMainNew = 0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==1)){
			 		
			 		firstTime=true;
			 		helpSelected = true;
			 		 
			 		// Stores the index in selectedMainNew and index + 1 in subselectedMainNew, so
			 		// picking item 0 still leaves a non-zero marker for the restoring key and
			 		// OnPaint to test. selectedMainNew is not zeroed by any branch.
			 		selectedMainNew = m_iSelectedItem;
			 		subselectedMainNew = selectedMainNew + 1;
			 		
			 		mi_selected = 0;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					selectedMainShare=0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==6) && (m_vMenuItems.size()!=0))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		// Saves the difficulty index but keeps selectedMainNew and subselectedMainNew,
			 		// which the restoring key needs in order to step back through both levels.
			 		// Clearing comingOutFromNewDifficulty makes the next restoring press start
			 		// with the difficulty index.
			 		selectedDifficulty = m_iSelectedItem;
		
		 			mi_selected = 0;
		 			m_iSelectedItem  = 0;
		 			comingOutFromNewDifficulty = false;
		 			
		 			selectedHelp=0;
		 			selectedMainHelp=0;
		 			selectedMainSettings=0;
		 			selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==4)){
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedMainHelp = m_iSelectedItem;
	 				mi_selected = 0;
	 				m_iSelectedItem  = 0;
	 				selectedUserName=0;
	 				selectedSkin=0;
	 				selectedHelp=0;
	 				selectedMainShare=0;
	 				selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedMainSettings=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
	 		 
			 	}else if ((_item.m_nextMenu==5)){
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedMainSettings = m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedUserName=0;
			 		selectedSkin=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	
			 	}else if ((_item.m_nextMenu==16)){
			 		firstTime=true;
			 		helpSelected = true;
			 		
			 		// Saves the skin index, sets selectingSkin and clears the other two sub-list
			 		// flags. selectedMainSettings is kept, so the restoring key can later return
			 		// to the settings list. comingOutFromSettings is cleared so the next restoring
			 		// press takes the first settings step.
			 		selectedSkin = m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		comingOutFromSettings = false;
			 		selectingLang=false;
			 		selectingSkin = true;
			 		selectingUserName=false;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedUserName=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 	
			 	}else if ((_item.m_nextMenu==7) && (m_vMenuItems.size()!=0))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		// This branch does not save the current index: selectedUserName becomes 0 when
			 		// the list has two items and 1 otherwise.
			 		if (m_vMenuItems.size() == 2)
			 		{
				 		selectedUserName = 0;
			 			mi_selected = 0;
			 		}else
			 		{
			 			selectedUserName = 1;
			 			mi_selected = 0;
			 		}
			 		
			 		comingOutFromSettings = false;
			 		
			 		selectingLang=false;
			 		selectingUserName =true;
			 		selectingSkin = false;
		
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedSkin=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 	
			 	}else if ((_item.m_nextMenu==17) && (m_vMenuItems.size()!=0))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedSettingsLang =  m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		comingOutFromSettings = false;
			 		
			 		selectingLang=true;
			 		selectingSkin = false;
			 		selectingUserName=false;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedUserName=0;
			 		selectedgridStyle=0;
			 		selectedSkin=0;
			 		selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
	 		 
			 	}else if ((_item.m_nextMenu >= 20) && (m_vMenuItems.size()!=0))
			 	{
		 	
		 			 	firstTime=true;
	
		 			 	helpSelected = true;
		 			 	// Every m_nextMenu of 20 or more lands here. The index is saved in
		 			 	// selectedHelp and selectingHelpHelp is set, while selectedMainHelp is
		 			 	// kept so the restoring key can step back twice.
		 			 	selectedHelp = m_iSelectedItem;
		 			 	
					 	mi_selected = 0;
					 	m_iSelectedItem  = 0;
					 	comingOutFromHelpHelp = false;
					 	
					 	selectingHelpHelp = true;
					 	selectedDifficulty=0;
					 	subselectedMainNew = 0;
					 	selectedMainSettings=0;
					 	selectedUserName=0;
						selectedSkin=0;
						selectedgridStyle=0;
						selectedSettingsLang=0;
						selectedMainAbout=0;
						selectedResetAll=0;
						selectedResetChallenge=0;
						selectedMainReset=0;
						selectedMainStats=0;
						
			 			
			 	}else if ((_item.m_nextMenu==3)){
			 		firstTime=true;
			 		helpSelected = true;
			 		// Saves the grid-style index and flags item 0 through selectingGridOne,
			 		// because a stored 0 alone would read as unset. Unlike the other branches,
			 		// mi_selected and m_iSelectedItem are left unchanged.
			 		if (m_iSelectedItem == 0)
			 		{
			 			selectingGridOne =true;
			 		}else
			 		{
			 			selectingGridOne = false;
			 			
			 		}
			 		selectedgridStyle = m_iSelectedItem;
		
		 			comingOutFromSettings = false;
		 			
		 			selectingUserName =false;
		 			
		 			selectedMainHelp=0;
		 			selectedHelp=0;
		 			selectedMainShare=0;
		 			
		 			selectedDifficulty=0;
		 			subselectedMainNew = 0;
		 			selectedUserName=0;
		 			selectedSettingsLang=0;
		 			selectedMainAbout=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainReset=0;
					selectedMainStats=0;
					selectedMainResume=0;
		 			
			 		
			 	}
            
            // Here the fallback label is m_szRight.
            if (null == _itemCheck)
            {
                m_Canvas.OnRSKPressed(-1, m_szRight, -1, -1);
            }
            else
            {
                m_Canvas.OnRSKPressed(m_iSelectedItem, _item.itemName, _item.m_nextMenu, _item.m_previousMenu);
            }
            if (mode != LIST_MODE){
            
            }
            bRet=true;
        }
        else if (gameCode == KCUtilities.KEY_FIRE)
        {
            // Fire acts only on a non-empty list and repeats the saving logic of the soft key
            // above, with these differences. The 7 and 8 branches store the actual index. The 16
            // branch also sets selectingGrid, which opens the grid restore path in OnPaint. A
            // value that matches no branch clears helpSelected and a subset of the remembered
            // fields.
            if (m_vMenuItems.size() > 0)
            {
         
            	helpSelected=false;
            	
            	if  (_item.m_nextMenu==15)
			 	{
            		firstTime=true;
            		
            		helpSelected = true;
            		selectedMainResume = m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		m_iSelectedItem  =0;
			 		selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					subselectedMainNew = 0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainShare=0;
					selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainAbout=0;
					
			 		
			 	}else if  (_item.m_nextMenu==14)
			 	{
			 		firstTime=true;
			 	
			 		helpSelected = true;
			 		selectedMainAbout = m_iSelectedItem;
		
			 		mi_selected = 0;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					subselectedMainNew = 0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainShare=0;
					selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	
			 	}else if  (_item.m_nextMenu==8)
			 	{
			 		firstTime=true;

			 		helpSelected = true;
			 		selectedMainStats= m_iSelectedItem;

			 		mi_selected = 0;
			 		m_iSelectedItem  =0;
			 		selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					subselectedMainNew = 0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainShare=0;
					selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainAbout=0;
					selectedMainResume=0;
			 			
			 	}else if ((_item.m_nextMenu==2))
			 	{
		 	
		 			 	firstTime=true;
	
		 			 	helpSelected = true;
		 			 	selectedMainReset = m_iSelectedItem;
					 	mi_selected = 0;
					 	m_iSelectedItem  = 0;
					 	selectedMainHelp=0;
						selectedHelp=0;
						selectedDifficulty=0;
						subselectedMainNew = 0;
						selectedMainSettings=0;
						selectedUserName=0;
						selectedSkin=0;
						selectedgridStyle=0;
						selectedSettingsLang=0;
						selectedMainShare=0;
						selectedMainAbout=0;
						selectedResetAll=0;
						selectedResetChallenge=0;
						selectedMainStats=0;
						selectedMainResume=0;
			 			
			 	}else if ((_item.m_nextMenu==10))
			 	{
				 	firstTime=true;
				 	helpSelected = true;
				 	selectedMainShare= m_iSelectedItem;
				 	mi_selected = 0;
				 	m_iSelectedItem  = 0;
				 	selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					subselectedMainNew = 0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainAbout=0;
					selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==1))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		 
			 		selectedMainNew = m_iSelectedItem;
			 		subselectedMainNew = selectedMainNew + 1;
			 		
			 		mi_selected = 0;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
					selectedHelp=0;
					selectedDifficulty=0;
					selectedMainShare=0;
					selectedMainSettings=0;
					selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainAbout=0;
					selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==6))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedDifficulty = m_iSelectedItem;
		
		 			mi_selected = 0;
		 			m_iSelectedItem  = 0;
		 			comingOutFromNewDifficulty = false;
		 			
		 			selectedHelp=0;
		 			selectedMainHelp=0;
		 			selectedMainSettings=0;
		 			selectedUserName=0;
					selectedSkin=0;
					selectedgridStyle=0;
					selectedSettingsLang=0;
					selectedMainAbout=0;
					selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==4))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedMainHelp = m_iSelectedItem;
	 				mi_selected = 0;
	 				m_iSelectedItem  = 0;
	 				selectedUserName=0;
	 				selectedSkin=0;
	 				selectedHelp=0;
	 				selectedMainShare=0;
	 				selectedDifficulty=0;
	 				subselectedMainNew = 0;
	 				selectedMainSettings=0;
	 				selectedgridStyle=0;
	 				selectedSettingsLang=0;
	 				selectedMainAbout=0;
	 				selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==5))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedMainSettings = m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedUserName=0;
			 		selectedSkin=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
			 		selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==16))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		
			 		selectedSkin = m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		comingOutFromSettings = false;
			 		
			 		selectingGrid = true;
			 		selectingSkin = true;
			 		selectingUserName=false;
			 		selectingLang=false;
			 		
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedUserName=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
			 		selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==7))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		selectedUserName = m_iSelectedItem;
			 		
			 		mi_selected = 0;
			 		comingOutFromSettings = false;
			 		selectingUserName =true;
			 		selectingSkin = false;
			 		selectingLang=false;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedSkin=0;
			 		selectedgridStyle=0;
			 		selectedSettingsLang=0;
			 		selectedMainAbout=0;
			 		selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==17))
			 	{
			 		firstTime=true;
			 		helpSelected = true;
			 		
			 		selectedSettingsLang = m_iSelectedItem;
			 		mi_selected = 0;
			 		comingOutFromSettings = false;
			 		selectingLang=true;
			 		selectingSkin = false;
			 		selectingUserName=false;
			 		m_iSelectedItem  = 0;
			 		selectedMainHelp=0;
			 		selectedHelp=0;
			 		selectedMainShare=0;
			 		
			 		selectedDifficulty=0;
			 		subselectedMainNew = 0;
			 		selectedUserName=0;
			 		selectedgridStyle=0;
			 		selectedSkin=0;
			 		selectedMainAbout=0;
			 		selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
			 		
			 	}else if ((_item.m_nextMenu==3))
			 	{
			 		firstTime=true;
			 		helpSelected =true;
			
			 	if (m_iSelectedItem == 0)
			 	{
			 		selectingGridOne =true;
			 	}else
			 	{
			 		selectingGridOne = false;
			 	}
			 			
		 			selectedgridStyle = m_iSelectedItem;
		 		
		 			comingOutFromSettings = false;
		 			
		 			selectingUserName =false;
		 			
		 			selectedMainHelp=0;
		 			selectedHelp=0;
		 			selectedMainShare=0;
		 			
		 			selectedDifficulty=0;
		 			subselectedMainNew = 0;
		 			selectedUserName=0;
		 			selectedSettingsLang=0;
		 			selectedMainAbout=0;
		 			selectedMainReset=0;
					selectedResetAll=0;
					selectedResetChallenge=0;
					selectedMainStats=0;
					selectedMainResume=0;
		 			
			 		
			 	} else if ((_item.m_nextMenu >= 20))
			 	{
		 			 	firstTime=true;
		 			 	helpSelected = true;
		 			 	selectedHelp = m_iSelectedItem;
		 			 	
		 			 	mi_selected = 0;
		 			 	m_iSelectedItem  = 0;
		 			 	comingOutFromHelpHelp = false;
		 			 	
		 			 	selectingHelpHelp = true;
		 			 	selectedDifficulty=0;
		 			 	subselectedMainNew = 0;
		 			 	selectedMainSettings=0;
		 			 	selectedUserName=0;
		 			 	selectedSkin=0;
		 			 	selectedgridStyle=0;
		 			 	selectedSettingsLang=0;
		 			 	selectedMainAbout=0;
		 			 	selectedMainReset=0;
						selectedResetAll=0;
						selectedResetChallenge=0;
						selectedMainStats=0;
						selectedMainResume=0;
			 		
			 	} else{
			 		
				 	firstTime=true;
				 	helpSelected = false;
				 	selectedMainShare = 0;
				 	 selectedMainHelp=0;
					  selectedHelp=0;
					  selectedDifficulty=0;
					  subselectedMainNew = 0;
					  selectedMainAbout=0;
					  selectedMainStats=0;
			 	}
            	 
                // The canvas hears about a fire press only if a valid item was selected before it.
                // The index passed is the value after the branch above ran, which is 0 in every
                // branch that resets it.
                if (null != _itemCheck)
                {
                    m_Canvas.OnMenuItemSelected(m_iSelectedItem, _item.itemName, _item.m_nextMenu, _item.m_previousMenu);
                }
                if (mode != LIST_MODE){
               
                }
                bRet=true;
            }
        }
        else if (gameCode == KCUtilities.KEY_DOWN)
        {
            // UP and DOWN leave the selection alone, and the method returns false for them.
            if (m_vMenuItems.size() > 0)
            {
            	bRet=false;
            }
        }
        else if (gameCode == KCUtilities.KEY_UP)
        {
            if (m_vMenuItems.size() > 0)
            {
            	bRet=false;
            }
        }
        // LEFT and RIGHT are checked after the chain above, so they run only when the key matched
        // none of its branches.
        if (m_vMenuItems.size() > 0)
        {
        	 
        	 if (gameCode == KCUtilities.KEY_LEFT )
        	 {
        	
        	 // Both directions start the copy at -40, the centred position, so the slide begins
        	 // without a jump.
        	 xOffset=-40;

    		 // mi_selected steps once, while m_iSelectedItem moves to the nearest enabled item
    		 // below it. If no enabled item lies below, m_iSelectedItem keeps its value.
    		 mi_selected--;
    		  
    		 
       		 if( mi_selected >= 0)
       		 {
   
          		 firstTime=false;
				for (int i = m_iSelectedItem-1; i >= 0; i--)
	                {

	            	if (((KCMenuItem) m_vMenuItems.elementAt(i)).m_bEnabled)
	                    {
	                        m_iSelectedItem = i;
	                        break;
	                    }
	                }
				
				
				bRet=true;
				scrollingLeft=true;
				
				
       		 }else
       		 {
       		
       			 // Wrap to the end. m_iSelectedItem is set to size so that the downward search
       			 // starts at the last item. With 5 items and item 0 selected, mi_selected becomes
       			 // 4 and the search checks items 4, 3 and so on, stopping at the first enabled
       			 // one.
       			 mi_selected=m_vMenuItems.size()-1;
       			 
        		
     		 m_iSelectedItem=m_vMenuItems.size();
	 			firstTime=false;
				 for (int i = m_iSelectedItem-1; i >= 0; i--)
			                {
		
			            	if (((KCMenuItem) m_vMenuItems.elementAt(i)).m_bEnabled)
			                    {
			                        m_iSelectedItem = i;
			                        break;
			                    }
			                }
       		 bRet=true;
       		 
       		 scrollingLeft=true;
       		 }
        	 }else  if (gameCode==KCUtilities.KEY_RIGHT ){
        			xOffset=-40;
							
				  // Mirror of LEFT: mi_selected steps up once, and the upward search from
				  // m_iSelectedItem + 1 stops at the first enabled item.
				  mi_selected++;
       		 	if (mi_selected <= m_vMenuItems.size()-1)
       		 	{
       		 	
       		
       		 		
        		 firstTime=false;
				for (int i = m_iSelectedItem+1; i < m_vMenuItems.size(); i++)
	                {
		
	            	if (((KCMenuItem) m_vMenuItems.elementAt(i)).m_bEnabled)
	                    {
	                        m_iSelectedItem = i;
	                        break;
	                    }
	                }
       		
       		
       		 		bRet=true;
       		 		scrollingRight=true;
       		 	
       		 	
       		 	}else
       		 	{
       		 		// Wrap to the start. m_iSelectedItem = -1 makes the search begin at item 0.
       		 		// With 5 items and item 4 selected, mi_selected goes 5, then back to 0, and
       		 		// the search finds the first enabled item from 0.
       		 		mi_selected=0;
       		 		
       		
       			  	
       			 	m_iSelectedItem=-1;
       		      
          				firstTime=false;
				for (int i = m_iSelectedItem+1; i < m_vMenuItems.size(); i++)
	                {
		
	            	if (((KCMenuItem) m_vMenuItems.elementAt(i)).m_bEnabled)
	                    {
	                        m_iSelectedItem = i;
	                        break;
	                    }
	                }
       		 bRet=true;
       		 
       		 scrollingRight = true;
       		 
       		 	}	
							
					
				
				    
		}
		
        }
       
     	 return bRet;
   	} 
    return menuBypass;
    	
        
	}
    /**
     * Derives m_x, m_y and m_iHeight from the requested origin and height. With an arrow height of
     * 8, m_iy 20 and _height 200, code 10 gives m_y 30 and m_iHeight 192, and code 11 gives m_y 30
     * and m_iHeight 184, which leaves room for an arrow at both ends. Code 10 leaves m_x as it
     * was.
     */
    protected void AdjustMenuClipping(int _height)
    {

        switch (m_iArrows){
        case 10:
        {
            m_y = m_iy + ArrowPainter.getHeight() + 2;
            m_iHeight = _height - ArrowPainter.getHeight();
            break;
        }
        case 11:
        {
            m_x = m_ix;
            m_y = m_iy + ArrowPainter.getHeight() + 2;
            m_iHeight = _height - (2 * ArrowPainter.getHeight());
            break;
        }
        default:
        {
            m_x = m_ix;
            m_y = m_iy;
            m_iHeight = _height;
        }
        }
    }
    /**
     * Writes this class's static colours, so every instance sees the new palette.
     */
    public void SetPalette(int _iForegroundColour, int _iSelectBackgroundColour, int _iSelectForegroundColour, int _iSelectShadowColour)
    {
        m_iForegroundColour = _iForegroundColour;
        m_iSelectBackgroundColour = _iSelectBackgroundColour;
        m_iSelectForegroundColour = _iSelectForegroundColour;
        m_iSelectShadowColour = _iSelectShadowColour;
    }
       /**
        * Unlike SetPalette, both setPalette overloads write the static fields of KCMenuSystem, not
        * those declared in this class. The colour fields here are left untouched.
        */
       public void setPalette(int foreground, int selectBackground, int selectForeground, int selectShadow,int txtFieldFore,int txtFieldBack,
    		   int txtFieldLabelFore,int txtFieldLabelShadow,int titleTxtFill,int titleTxtOutline)
    {
           KCMenuSystem.m_iForegroundColour = foreground;
    	KCMenuSystem.m_iSelectBackgroundColour = selectBackground;
       
    	KCMenuSystem.m_iSelectForegroundColour = selectForeground;
    	KCMenuSystem.m_iSelectShadowColour = selectShadow; 
    	KCMenuSystem.txtFieldBackground=txtFieldBack;
       	KCMenuSystem.txtFieldForeground=txtFieldFore;
       	KCMenuSystem.txtFieldLabelFore=txtFieldLabelFore;
       	KCMenuSystem.txtFieldLabelShadow=txtFieldLabelShadow;
       	KCMenuSystem.titleTxtFill=titleTxtFill;
       	KCMenuSystem.titleTxtOutline=titleTxtOutline;
       	
       	
    }
    /**
     * Same as the overload above, but also stores selectTxtFill in KCMenuSystem.m_iSelectTxtFill.
     */
    public void setPalette(int foreground, int selectBackground, int selectTxtFill, int selectForeground, int selectShadow,int txtFieldFore,int txtFieldBack,
     		   int txtFieldLabelFore,int txtFieldLabelShadow,int titleTxtFill,int titleTxtOutline)
     {
            KCMenuSystem.m_iForegroundColour = foreground;
     	KCMenuSystem.m_iSelectBackgroundColour = selectBackground;
     	
     	KCMenuSystem.m_iSelectTxtFill = selectTxtFill;
     	KCMenuSystem.m_iSelectForegroundColour = selectForeground;
     	KCMenuSystem.m_iSelectShadowColour = selectShadow; 
     	KCMenuSystem.txtFieldBackground=txtFieldBack;
        	KCMenuSystem.txtFieldForeground=txtFieldFore;
        	KCMenuSystem.txtFieldLabelFore=txtFieldLabelFore;
        	KCMenuSystem.txtFieldLabelShadow=txtFieldLabelShadow;
        	KCMenuSystem.titleTxtFill=titleTxtFill;
        	KCMenuSystem.titleTxtOutline=titleTxtOutline;
        	
        	
     }
    /**
     * Asks the selected item how far it must move to fit between m_y and the bottom edge m_y +
     * m_iHeight - 2, then shifts every item by that amount, so their spacing is kept.
     * m_iSelectedItem must be a valid index, because elementAt is called without a check.
     */
    public void AdjustLocations()
    {
        KCMenuItem _item = (KCMenuItem) m_vMenuItems.elementAt(m_iSelectedItem);
       
      
    	int _off = 0;
    	if(m_bDefaultLocation)
    	{
    		_off = _item.IsFullyDisplayed(m_iHeight+m_y-2,m_y);
    		
    	}else
    	{
    		_off = _item.IsFullyDisplayed(m_iHeight+m_y-2,m_y);
    		
    	}
       
        // A zero offset means the selected item already fits, so nothing moves.
        if (_off != 0)
        {
            for (int i=0; i<m_vMenuItems.size(); i++)
            {
                _item = (KCMenuItem) m_vMenuItems.elementAt(i);
                _item.SetLocation(_item.GetXLocation(), _item.GetYLocation() + _off);
            }
        }
    }
    /**
     * The item's position in the list becomes its index for selection and its offset from
     * firstFrame in the strips.
     */
    public void AddMenuItem(KCMenuItem _item)
    {
        m_vMenuItems.addElement(_item);
    }
    /**
     * The arrow painter and the m_bUpArrow flag are set together. SetDownArrow does the same for
     * the lower arrow.
     */
    public void SetUpArrow()
    {
        ArrowPainter.SetUpScroll();
        m_bUpArrow = true;
    }
    public void SetDownArrow()
    {
        ArrowPainter.SetDownScroll();
        m_bDownArrow = true;
    }
    public void SetClip(int _width, int _height, int y)
    {
    	
        // m_ix and m_iy must be set before AdjustMenuClipping, which derives m_x and m_y from
        // them. The x origin is reset to 0 here.
        m_ix = 0;
        m_iy = y;

        AdjustMenuClipping(_height);
        
        m_iWidth = _width;
        m_ClipWidth = _width;
        m_ClipHeight = _height;
    }
    
    
  
	/**
	 * Redraws the icon row into the off-screen image and copies it to g. The redraw happens only
	 * when xOffset is exactly 20 from originalXOffset, the state a finished slide leaves behind.
	 * menuitems picks the layout: 2, 3, 5, or 6 to 8. The large icon shows the selected item,
	 * medium icons the items at right and left, and small icons those at right_one_shift and left
	 * - 1, with indices past either end mapped to the far end.
	 */
	public void createIcons(Graphics g2,Graphics g,int menuitems,int right,int right_one_shift,int left)
{
	// With the 110-pixel image this gives 55. The 2-item and 6-to-8-item layouts copy and label
	// only when they redraw, while the 3-item and 5-item layouts do so either way.
	img_y = g2.getClipHeight()/2;
	
		if(drawMenu)
		{
			
			// Two-item layout. The large icon shows frame firstFrame for item 0 and firstFrame + 1
			// otherwise. The other item appears as a medium icon: on the right when item 1 is
			// selected (right == 2) and on the left when item 0 is selected (left == -1). OnPaint
			// points firstFrame at the last two frames of the strip.
			if(menuitems==2 && (originalXOffset-20==xOffset || originalXOffset+20==xOffset)){
				g2 =  mutableImage.getGraphics();	
				// The black fill wipes the previous icons before the new ones are painted over
				// them.
				g2.setColor(0);
				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
		    
				if (m_iSelectedItem <= m_vMenuItems.size()-1  &&  m_iSelectedItem >=0)
    			
    			{
				
					
    				
		   
    				for(int i=0;i<m_vMenuItems.size();i++)
    				{
    					_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(i);
    					if(m_iSelectedItem==i)
    					{
    							if(m_iSelectedItem==0){
    								
    	    						// The frame index is the item index plus firstFrame, the
    	    						// first frame of this list's icons in the shared strip.
    	    						StripLargeSprite.setFrame((m_iSelectedItem)+firstFrame);
    	    						
    	    						// Large icon centred in the image: x is the image centre - 30
    	    						// and y is 55 - 45 = 10. For a 240-pixel canvas the image is
    	    						// 320 wide, so x = 130.
    	    						StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
       	        		    		StripLargeSprite.paint(g2);
    	    						
    	    					}else{
    	    						StripLargeSprite.setFrame((1)+firstFrame);
    	    						
    	    						StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
       	        		    		StripLargeSprite.paint(g2);
    	    						
    	    					}
    						
    					}else
    					{
    						_item.SetSelected(false);
    					}
    				
    					if(right==2 )
    					{
    						if(m_iSelectedItem==1){
    		    				StripMediumSprite.setFrame((0)+firstFrame);
    		    				// Right medium slot: centre + 30 + 30 - 20 = centre + 40, which
    		    				// leaves a 10-pixel gap after the large icon's right edge. y is 55
    		    				// - 25 = 30.
    		    				StripMediumSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    				 StripMediumSprite.paint(g2);
    						}
    					}
    					
    					if(left==-1)
    					{
    						if(m_iSelectedItem==0){
    		    				StripMediumSprite.setFrame(1+firstFrame);
    		    				// Left medium slot: centre - 30 - 30 - 20 = centre - 80, so the
    		    				// icon's right edge sits 10 pixels left of the large icon.
    		    				StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    				 StripMediumSprite.paint(g2);
    							
    						}
    						
    					}
    					
    				
    				}
    			
    				
    				
    				// Centred copy. For a 240-pixel clip, x = 120 - 160 = -40, the same value the
    				// key handler gives xOffset, so a new slide starts from the picture's resting
    				// position.
    				g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    				
    				
    				
    				
    			}
				
			}
			
			
			// Six-to-eight-item layout. firstFrame is first derived from the m_nextMenu of the
			// item held in _item on entry. A value of 20 or more puts the icons at the end of the
			// strip: length - 11 for six items, length - 13 otherwise, so 29 - 13 = 16 for a
			// 29-frame strip. The values 4, 10, 5 and 2 start them at frame 0. Any other value
			// keeps the current firstFrame.
			if((menuitems==7 || menuitems==8 || menuitems==6) && (originalXOffset-20==xOffset || originalXOffset+20==xOffset)){
				g2 =  mutableImage.getGraphics();	
				g2.setColor(0);
				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
		    
				if(_item.m_nextMenu >= 20){
		    		if(menuitems==6){
		    			firstFrame = StripMediumSprite.getFrameSequenceLength()-11;
		    		}else{
		    			firstFrame = StripMediumSprite.getFrameSequenceLength()-13;
		    		}
		    		_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedHelp);
		    		selected = selectedHelp;
    				
    			}else if(_item.m_nextMenu == 4){
    				
    				firstFrame = 0;
						_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainHelp);
						selected = selectedMainHelp;
				}else if(_item.m_nextMenu ==10){
					firstFrame = 0;
					_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainShare);
					selected = selectedMainShare;
								
				}else if(_item.m_nextMenu ==5){
					firstFrame = 0;
					_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainSettings);
					selected = selectedMainSettings;		
				}else if(_item.m_nextMenu ==2){
					firstFrame = 0;
					_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainReset);
					selected = selectedMainReset;		
				}
				
				
				// From here on _item is the selected item, so the label drawn after the copy
				// belongs to it.
				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(m_iSelectedItem);
				if (m_iSelectedItem <= m_vMenuItems.size()-1  &&  m_iSelectedItem >=0)
    			
    			{
				
    				for(int i=0;i<m_vMenuItems.size();i++)
    				{
    					
    					if(m_iSelectedItem==i)
    					{
    						StripLargeSprite.setFrame((m_iSelectedItem)+firstFrame);
    		            	
    						StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
   	        		    	StripLargeSprite.paint(g2);	
   	        		    	
   	        		    	_item.SetSelected(true);
   	        		    	
    					}else
    					{
    						_item.SetSelected(false);
    					}
    					// Right medium icon. Indices 1 to 5 and the last two indices use their own
    					// frames, which covers right = 6 and 7 in an eight-item list. right ==
    					// size, one past the end, wraps to frame 0.
    					if(right==1 || right==2 ||right==3 ||right==4 || right==5 || right==(m_vMenuItems.size()-2) || right==(m_vMenuItems.size()-1) ){
		    				StripMediumSprite.setFrame((right)+firstFrame);
		    				
		    				StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    				 StripMediumSprite.paint(g2);
    					}
    					
    					if(right == m_vMenuItems.size()){
    						
    						StripMediumSprite.setFrame((0)+firstFrame);
    						StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	    					StripMediumSprite.paint(g2);
    						
    						
    					}
    					// Second icon to the right. Values 2 to 7 use their own frame; size wraps
    					// to frame 0 and size + 1 to frame 1. For 8 items with item 7 selected,
    					// right = 8 shows medium frame 0 and right_one_shift = 9 shows small frame
    					// 1.
    					if(right_one_shift==2 || right_one_shift==3 ||right_one_shift==4|| right_one_shift==5|| right_one_shift==6|| right_one_shift==7 ){
    						
        					StripSmallSprite.setFrame((right_one_shift)+firstFrame);
        					
        					StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
    					}
    					
    	      			
    	      			if(right_one_shift == m_vMenuItems.size()){
	    					StripSmallSprite.setFrame((0)+firstFrame);
	    					
	    					StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
    				
    					}
    	      			
    	      			if(right_one_shift == m_vMenuItems.size()+1){
	    					StripSmallSprite.setFrame((1)+firstFrame);
	    					
	    					StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
    				
    					}
    					
    					// The left side is tested value by value. left == -1 (item 0 selected)
    					// wraps the medium icon to the last item and the small icon to the one
    					// before it. left == 0 shows item 0 medium and the last item small. For
    					// larger values the medium frame is left and the small frame is left - 1.
    					if(left==-1 ){
    						StripMediumSprite.setFrame((m_vMenuItems.size()-1)+firstFrame);
    						
    						StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	    					 StripMediumSprite.paint(g2);
    					}
    					

    					if((left-1)== -2){
        					StripSmallSprite.setFrame((m_vMenuItems.size()-2)+firstFrame);
        					
        					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
       	        		    	StripSmallSprite.paint(g2);
        				
        					}
    		    				if(left==0 ){
    		    					StripMediumSprite.setFrame((0)+firstFrame);
    		    					
    		    					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    					 StripMediumSprite.paint(g2);
    		    				}
    		    				
    		    				if((left-1)== -1){
		    						StripSmallSprite.setFrame((m_vMenuItems.size()-1)+firstFrame);
		    						
		    						StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
		    				        StripSmallSprite.paint(g2);
		    					}
		    					
		    					if(left==1 ){
		    						StripMediumSprite.setFrame((1)+firstFrame);
		    						
		    				    	
		    						StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    					    StripMediumSprite.paint(g2);
		    					}
		    					
		    					if((left-1)== 0){
				
			    					StripSmallSprite.setFrame((0)+firstFrame);
			    					
			    					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
	   	        		    	    StripSmallSprite.paint(g2);
				    	    	}
		    					
		    					if(left==2 ){
		    						StripMediumSprite.setFrame((2)+firstFrame);
				    		    	
		    						StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    					    StripMediumSprite.paint(g2);
		    					}
		    					
		    					if((left-1)== 1){
					    			
					    			StripSmallSprite.setFrame((1)+firstFrame);
					    			
					    			StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
		    				    	StripSmallSprite.paint(g2);
				    	        }
		    					
		    					if(left==3 ){
		    						StripMediumSprite.setFrame((3)+firstFrame);
				    		    	
		    						StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    					    StripMediumSprite.paint(g2);
		    					}
		    					
		    					if((left-1)== 2){
				    				StripSmallSprite.setFrame((2)+firstFrame);
				    				
				    				StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
				    		    	StripSmallSprite.paint(g2);
				    		}
		    					
		    	    					if(left==4 ){
		    	    					
		    	    						StripMediumSprite.setFrame((4)+firstFrame);
		    	    		    				StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    	    		    				 StripMediumSprite.paint(g2);
		    	    					}
    	    					
		    	    					if((left-1)== 3)
		    	    					{
                    
			    	    					StripSmallSprite.setFrame((3)+firstFrame);
			    	    		    				StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
			    	    		    		 StripSmallSprite.paint(g2);
		    	    						}
    	    					if(left==5){
		    	    					
		    						StripMediumSprite.setFrame(5+firstFrame);
		    	    					
		    	    					
        	    					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    	    		    				 StripMediumSprite.paint(g2);
        	    					}
		    					if((left-1)== 4)
		    					{
		    						StripSmallSprite.setFrame(4+firstFrame);
		    						
		    						StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
		    						 StripSmallSprite.paint(g2);
		    					}
		    					
		    					// Covers left = size - 2 beyond the 0-to-5 tests. For 8 items with
		    					// item 7 selected, left = 6 shows medium frame 6, and the (left -
		    					// 1) == 5 test below shows small frame 5.
		    					if(left==(m_vMenuItems.size()-2) ){
		    						StripMediumSprite.setFrame(m_vMenuItems.size()-2+firstFrame);
		    						StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    					    StripMediumSprite.paint(g2);
		    					}
		    					if((left-1)== 5){
		    						StripSmallSprite.setFrame(5+firstFrame);
		    						
		    						StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
		    				    	StripSmallSprite.paint(g2);
		    					}
    		    			
    					
    				}
    			}
    				
    			// The label is drawn after the copy so that it lies over the icon row.
    			g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    			_item.OnPaint(g);
					
			}
		
			
			
			
				// Five-item layout. firstFrame is where these icons start in the strip, and the start
				// differs when the strip has 29 frames.
				if(menuitems==5){
			
					// The redraw runs only at the end of a slide, with the icons starting at frame
					// 8 for a 29-frame strip and 7 for any other length.
					if(originalXOffset-20==xOffset || originalXOffset+20==xOffset){
						if(StripMediumSprite.getFrameSequenceLength()==29){
							firstFrame = 8;
						}else{
							firstFrame = 7;
						}
					 
						g2 =  mutableImage.getGraphics();
						g2.setColor(0);
						g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
				    
						if (m_iSelectedItem <= m_vMenuItems.size()-1  &&  m_iSelectedItem >=0)
		    			
		    			{
						
		    				
		    	   
		    				for(int i=0;i<m_vMenuItems.size();i++)
		    				{
		    					
		    					
		    					if(m_iSelectedItem==i)
		    					{
		    						
		    						
		    						StripLargeSprite.setFrame((m_iSelectedItem)+firstFrame);
		    		            	
		    						StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
		   	        		    	StripLargeSprite.paint(g2);	
		    					}else
		    					{
		    						_item.SetSelected(false);
		    					}
		    					
		    				
		    					// Right side for five items. right 1 to 4 are drawn directly, and
		    					// right 5 wraps to item 0. right_one_shift 5 and 6 wrap to items 0
		    					// and 1. With item 4 selected: medium frame 0 and small frame 1 on
		    					// the right, medium 3 and small 2 on the left.
		    					if(right==1 || right==2 ||right==3 ||right==4  ){
				    				StripMediumSprite.setFrame((right)+firstFrame);
				    				
				    				StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
				    				 StripMediumSprite.paint(g2);
		    					}
		    					if(right==5 ){
		    		    			
		           					StripMediumSprite.setFrame((0)+firstFrame);
		        					
		        					
		    		    			StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    		    		    StripMediumSprite.paint(g2);
		    			     }
		    					
		    					if(right_one_shift==1 || right_one_shift==2 ||right_one_shift==3 ||right_one_shift==4  ){
				    				StripSmallSprite.setFrame((right_one_shift)+firstFrame);
				    				
				    				StripSmallSprite.setPosition(g2.getClipWidth()/2+54+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
				    				 StripSmallSprite.paint(g2);
		    					}
		    					
		    					if(right_one_shift==5)
		           			     {
		    		    			
		           					StripSmallSprite.setFrame((0)+firstFrame);
		        					
		        					StripSmallSprite.setPosition(g2.getClipWidth()/2+54+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
		    		    		    StripSmallSprite.paint(g2);
		    			     }
		    					
		    					if(right_one_shift==6)
		    			     {
		    		    			
		           					StripSmallSprite.setFrame((1)+firstFrame);
		        					
		        					StripSmallSprite.setPosition(g2.getClipWidth()/2+54+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
		    		    		    StripSmallSprite.paint(g2);
		    			     }
		    			     // Left side for five items. Item 0 selected (left == -1) shows item 4
		    			     // medium and item 3 small. Item 1 selected (left == 0) shows item 0
		    			     // medium and item 4 small.
		    			     if(left==-1 ){
		    						StripMediumSprite.setFrame((4)+firstFrame);
		    						
		    				    	
		    						StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    					    StripMediumSprite.paint(g2);
		    					}
		    		   	      	
		    		   	      	if((left-1)== -2){
	    					StripSmallSprite.setFrame((3)+firstFrame);
	    					
	    					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
    				
    					}
    		    				if(left==0 ){
    		    					StripMediumSprite.setFrame((0)+firstFrame);
    		    					
    		    				
    		    					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    					 StripMediumSprite.paint(g2);
    		    				}
    		    				
    		    	    	
    		    	    	 
    		    	    	 if((left-1)== -1){
       	    					StripSmallSprite.setFrame((4)+firstFrame);
       	    					
       	    					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
      	        		    	StripSmallSprite.paint(g2);
       				
       					}
    		    	    	 
    		    	    	 
    		    				if(left==1 ){
    		    					StripMediumSprite.setFrame((1)+firstFrame);
    		    					
    		    				
    		    					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    					 StripMediumSprite.paint(g2);
    		    				}
    		    				
    		    	    	
    		    	    	 
    		    	    	 if((left-1)== 0){
       	    					StripSmallSprite.setFrame((0)+firstFrame);
       	    					
       	    					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
      	        		    	StripSmallSprite.paint(g2);
       				
       					}
    		    	    	 
    		    	    	 
    		    				if(left==2 ){
    		    					StripMediumSprite.setFrame((2)+firstFrame);
    		    					
    		    				
    		    					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    					 StripMediumSprite.paint(g2);
    		    				}
    		    				
    		    	    	
    		    	    	 
    		    	    	 if((left-1)== 1){
       	    					StripSmallSprite.setFrame((1)+firstFrame);
       	    					
       	    					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
      	        		    	StripSmallSprite.paint(g2);
       				
       					}
    		    	    	 
    		    	    	 
    		    				if(left==3 ){
    		    					StripMediumSprite.setFrame((firstFrame+3));
    		    					
    		    				
    		    					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
    		    					 StripMediumSprite.paint(g2);
    		    				}
    		    				
    		    	    	
    		    	    	 
    		    	    	 if((left-1)== 2){
       	    					StripSmallSprite.setFrame((2)+firstFrame);
       	    					
       	    					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
      	        		    	StripSmallSprite.paint(g2);
       				
       					}
    		    	    	 
    		    	    	 if(m_iSelectedItem==i)
    		    					{
    		    						StripLargeSprite.setFrame((m_iSelectedItem)+firstFrame);
    		    		            	
    		    						StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
    		   	        		    	StripLargeSprite.paint(g2);	
    		    					}else
    		    					{
    		    						_item.SetSelected(false);
    		    					}
		    				
		    				}
		    			}
				
					}
					
					// This copy and the label run whether or not the redraw above did, unlike in
					// the 2-item and 6-to-8-item layouts.
					g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
					_item.SetSelected(true);
					_item.OnPaint(g);
					
				}
				else if(menuitems == 3)
				{
					
					
					// Three-item layout. firstFrame follows the localized name of item 0: 13 or 12
					// for the keyBoardOne list and 24 or 21 for the keyGridStyle list, depending
					// on whether the strip has 29 frames. A name matching neither keeps the
					// current firstFrame.
					if(originalXOffset-20==xOffset || originalXOffset+20==xOffset)
					{
						
						if(first_item_Name.equals(LocalizationSupport.getMessage("keyBoardOne")))
						{
							
							if(StripMediumSprite.getFrameSequenceLength()==29)
							{
								firstFrame = 13;
							}else{
								firstFrame = 12;
							}
						}
					
						
						if(first_item_Name.equals(LocalizationSupport.getMessage("keyGridStyle"))){
					
							
							if(StripMediumSprite.getFrameSequenceLength()==29){
								firstFrame = 24;
							}else{
								firstFrame = 21;
							}
							
						}
						
						
						
					 
						g2 =  mutableImage.getGraphics();
						g2.setColor(0);
						g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
				    
				
						if (m_iSelectedItem <= m_vMenuItems.size()-1  &&  m_iSelectedItem >=0)
		    			
						{
						
						
		    	   
				
		for(int i=0;i<m_vMenuItems.size();i++)
		{
					
				
				// right 1 and 2 name real items and use their own frames.
				if(right==1 || right==2 )
				{
					
				StripMediumSprite.setFrame((right)+firstFrame);
				
				StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
				 StripMediumSprite.paint(g2);
								}
				
				
				// One past the last item wraps to item 0 (frame firstFrame).
				if(right==3 )
				{
				
			    StripMediumSprite.setFrame((firstFrame));
				StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
				StripMediumSprite.paint(g2);
				}
				
									
							// Before the first item wraps to item 2 (frame firstFrame+2).
							if(left==-1 )
							{
								
								StripMediumSprite.setFrame((firstFrame+2));
								
						    	
								StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
							     StripMediumSprite.paint(g2);
							}
						
							// left 0 and 1 name real items and use their own frames.
							if(left==0 )
							{
							
								StripMediumSprite.setFrame(firstFrame);
								StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
							    StripMediumSprite.paint(g2);
							}
							
							if(left==1 )
							{
								StripMediumSprite.setFrame((firstFrame+1));
		    				    StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
				    		    StripMediumSprite.paint(g2);
							}
						
							
				// The selected item is drawn large at frame m_iSelectedItem + firstFrame.
				if(m_iSelectedItem==i)
				{
					StripLargeSprite.setFrame((m_iSelectedItem)+firstFrame);
				
					StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
				    StripLargeSprite.paint(g2);	
				}
				else
				{
					_item.SetSelected(false);
				}
							
							
		}
		
		}
					}
				
				
		// As in the five-item layout, the copy and the label are drawn whether or not the redraw
		// ran.
		g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
		
		_item.SetSelected(true);
		_item.OnPaint(g);
					
					
				}
		}
	}
	

	
		
    /**
     * Draws the carousel for the current list, choosing a path by list size: 5, 3, 2, or 6 to 8.
     * Other sizes draw only the bamboo bars. On a first-time paint the off-screen image is
     * rebuilt, around a remembered index when helpSelected is set or around item 0 otherwise.
     * Later paints copy the existing image, offset by xOffset while a slide runs. Each sliding
     * paint advances the slide by 20 pixels and calls createIcons when it ends.
     */
    public void OnPaint(Graphics g, boolean _bUp, boolean _bDown, boolean _bEnabled)
    {
       
    	// Called on every paint, but it loads only when the arrow images are missing.
    	LoadCornerImages();
	    
	    


     
       
    	    
        boolean _bInternalUp = _bUp;
        boolean _bInternalDown = _bDown;
        
        Graphics g2=null;
      
       final int right;
       
        final int left;
        
      final int right_one_shift;
        
        
        // Created once, from the first clip width: for a 240-pixel clip it is 320 by 110. Later
        // clip changes do not resize it.
        if(mutableImage==null)
		{
		mutableImage = Image.createImage(g.getClipWidth()+80, 110);
		}
        // The neighbour indices come from the selection as it stands after the last key press,
        // with no wrapping; createIcons maps values such as -1 or size to the far end. Item 0
        // selected gives left = -1, right = 1 and right_one_shift = 2.
        right = m_iSelectedItem+1;
        left = m_iSelectedItem-1;
        right_one_shift=right+1;
        
        g2 =  mutableImage.getGraphics();
       
    	img_y = g2.getClipHeight()/2;
    	
      
    	  if(drawMenu)
    	    {
    	    	
    	    		// Five-item list.
    	    		if(m_vMenuItems.size()==5){
    	    			if(firstTime)
    	    			{
    	    				
    	    				
    	    				
    	    				// Nothing is drawn into the image when helpSelected is false, so the
    	    				// copy below shows whatever the image last held.
    	    				if(helpSelected){
    	    		
    		    				
    	    			
    	    			// A non-zero selectedDifficulty centres the remembered item through
    	    			// createIcons.
    	    			if (m_vMenuItems.size()!=0 && selectedDifficulty != 0){
    	    				 
    	    				if(StripMediumSprite.getFrameSequenceLength()==29){
    	    					firstFrame = 8;
    	    				}else{
    	    					firstFrame = 7;
    	    				}
			    				
  	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedDifficulty); 
  	    				
  	    				g2.setColor(0);
  	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
  	    		    
  	    				selected = selectedDifficulty;
    	    				
    	    				createIcons(g2,g,5,right,right_one_shift,left);
    	    			}else{
    	    				 
    	    				if(StripMediumSprite.getFrameSequenceLength()==29){
    	    					firstFrame = 8;
    	    				}else{
    	    					firstFrame = 7;
    	    				}
			    				
  	    				// Default five-item picture around item 0: frame offset 0 large, 1 medium
  	    				// and 2 small to the right, 3 medium and 4 small to the left.
  	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(0); 
  	    				g2 =  mutableImage.getGraphics();
  	    				g2.setColor(0);
  	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
  		    				
		    				
  		    				StripLargeSprite.setFrame((0+firstFrame));
		    				
		    				StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
	    		    		StripLargeSprite.paint(g2);
		    				
		    				StripMediumSprite.setFrame((1+firstFrame));
		    				StripMediumSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2+30,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    				 StripMediumSprite.paint(g2);
	    				
		    				
		    				StripSmallSprite.setFrame((2+firstFrame));
		    				StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
	      					
	      					
	      					
	     				
	      					StripMediumSprite.setFrame((3+firstFrame));
	      					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	   	        		    StripMediumSprite.paint(g2);
	      					
	      					StripSmallSprite.setFrame((4+firstFrame));
	      					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
	      		    		StripSmallSprite.paint(g2);
  		    				
  	    			
  	    		}
    	    		
    	    	
    	    }
    	    	
    	    	
    	    			
    	    			
    	    			
    	    			
    	    			
    	    			g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    	    			
    				_item.SetSelected(true);
    				_item.OnPaint(g);
    	    			}else{
    	    				// Between first-time paints the label is the item at mi_selected. It
    	    				// is drawn only when no slide is running, so it does not move with the
    	    				// icons.
    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(mi_selected);
    	    				if(!scrollingLeft && !scrollingRight)
    		    	    		g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    		    	    	else
    		    	    		g.drawImage(mutableImage,  xOffset , g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    		    	    	if(!scrollingLeft && !scrollingRight){
    		    	    		_item.SetSelected(true);
            				    _item.OnPaint(g);
    		    	    	}
    	    			}
    	    			
    	    			
    	    			
    	    			// Left slide step. Starting from -40, successive paints copy the image at
    	    			// -40, -20 and 0 while xOffset climbs to 20. When it reaches
    	    			// originalXOffset + 20 = 20 the slide ends, and createIcons redraws the
    	    			// row because xOffset is now exactly 20 from originalXOffset.
    	    			if (scrollingLeft)
    		    	    {

    	    					firstTime=false;
    		    	    		g2 =  mutableImage.getGraphics();
    		    			xOffset+=20;
    		    			originalXOffset=0;
    		    		
    		    		if (originalXOffset+20 == xOffset)
    		    		{
    		    			scrollingLeft = false;
    		    			
    		     			createIcons(g2,g,5,right,right_one_shift,left);
    		    			
    		    						
    		    		}
    		    	    }
    		    	    else if (scrollingRight)
    		    	    {

      						
       						 // Right slide step. The copy moves through -40, -60 and -80 as
       						 // xOffset falls to -100 = originalXOffset - 20. There the slide ends
       						 // and the row is redrawn.
       						 firstTime=false;
       						 
       				
       						xOffset-=20;
       						originalXOffset=-80;
       						
       						
    		    	    	if (originalXOffset-20 == xOffset)
    		    	    	{
    		    	    		scrollingRight = false;
    		     		
    		     				   createIcons(g2,g,5,right,right_one_shift,left);
    		    	    		
    		    	    		
    		    	    	}
    		    	    }
    	 	    		// Arrows sit 5 pixels in from each edge and 39 pixels below the clip
    	 	    		// centre, anchored at their own centres.
    	 	    		g.drawImage(leftImg, 5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
    	 	    		g.drawImage(rightImg, g.getClipWidth()-5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
    	    	
    	    		}else if(m_vMenuItems.size()==3 ){
 
    	    		// Three-item list. The restore tests run in order and the first match wins:
    	    		// skin (only when selectingGrid is false), user name, language, a non-zero
    	    		// grid style, and then grid item 0, which is recognised through
    	    		// selectingGridOne because its stored index is 0.
    	    		if(firstTime)
    	    			{
    	    		
    	    				if(helpSelected){
    	    					
    	    		
    		    			
    	    			if (m_vMenuItems.size()!=0 && selectingSkin && !selectingGrid)
    	    			{
    	    				
    	    				
    	    				if(StripMediumSprite.getFrameSequenceLength()==29){
    	    					firstFrame = 24;
    	    				}else{
    	    					firstFrame = 21;
    	    				}
    	    				
  	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedSkin); 
  	    				
  	    				g2.setColor(0);
  	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
  	    		    
  	    				selected = selectedSkin;
  	    				
  	    				
  	    				createIcons(g2,g,3,right,right_one_shift,left);
  	    				
  	    				
  	    				}
    	    			else if (selectedUserName != 0)
    	    			{
    	    				// The user-name restore forces the selection to item 1, whatever index
    	    				// was saved.
    	    				m_iSelectedItem = 1;
  		    				mi_selected = 1;
  		    				if (StripMediumSprite.getFrameSequenceLength()==29){
  		    					firstFrame = 24;
  		    				}else{
  		    					firstFrame = 21;
  		    				}
	  		    		
  		    		
    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedUserName);
    	    				
    	    				g2.setColor(0);
    	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
    	    		    
    	    				selected = selectedUserName;
    	    				
    	    				createIcons(g2,g,3,right,right_one_shift,left);
    	    			}
    	    			else if (selectedSettingsLang != 0)
    	    			{
    				
    					if(StripMediumSprite.getFrameSequenceLength()==29){
    						firstFrame = 24;
    					}else{
    						firstFrame = 21;
    					}
  		    			
  	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedSettingsLang); 
  	    				
  	    				g2.setColor(0);
  	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
  	    		    
  	    				selected = selectedSettingsLang;
  	    				
  	    			
    	    					createIcons(g2,g,3,right,right_one_shift,left);
    		    			}
    	    			else if (m_vMenuItems.size()!=0 && selectedgridStyle != 0 && !selectingGridOne && selectingGrid ){
    	    	
    	    				
    	    				if(StripMediumSprite.getFrameSequenceLength()==29){
    	    					firstFrame = 13;
    	    				}else{
    	    					firstFrame = 12;
    	    				}
  		    			
  	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedgridStyle); 
  	
  	    				g2.setColor(0);
  	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
  	    		    
  	    				selected = selectedgridStyle;
    	    				
    	    			
    	    				createIcons(g2,g,3,right,right_one_shift,left);
    	    			}else if (m_vMenuItems.size() != 0 && selectedgridStyle == 0 && selectingGridOne && selectingGrid)
    	    			{
    	    		
     		    			if(StripMediumSprite.getFrameSequenceLength()==29){
     	    					firstFrame = 13;
     	    				}else{
     	    					firstFrame = 12;
     	    				}
    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedgridStyle); 
    	    				
    	    				g2.setColor(0);
    	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
    	    		    
    	    				selected = selectedgridStyle;
      	    				
      	    				
      	    				createIcons(g2,g,3,right,right_one_shift,left);
    	    			}
    	    			
    	    			else{
    	    				 
    	    				// No remembered index, so item 0's name identifies the list. For the
    	    				// keyBoardOne list the icons follow the selection, with the other two
    	    				// items as right and left neighbours; item 2 selected puts item 0 on
    	    				// the right and item 1 on the left. For the keyGridStyle list item 0
    	    				// is drawn in the centre.
    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(0);
    	    			
    	    				first_item_Name = _item.itemName.toString();
    	    				int middle=0;
    	    				int rightGrid=0;
    	    				int leftGrid=0;
    	    				
    	    				if(first_item_Name.equals(LocalizationSupport.getMessage("keyBoardOne"))){
     	    					if(StripMediumSprite.getFrameSequenceLength()==29){
     	    						firstFrame = 13;
     	    					}else{
     	    						firstFrame = 12;
     	    					}
     	    					middle=m_iSelectedItem;
     	    					
     	    					if(m_iSelectedItem==0)
     	    					{
     	    						rightGrid=1;
     	    						leftGrid=2;
     	    					}
     	    					if(m_iSelectedItem==1)
     	    					{
     	    						rightGrid=2;
     	    						leftGrid=0;
     	    					}
     	    					if(m_iSelectedItem==2)
     	    					{
     	    						rightGrid=0;
     	    						leftGrid=1;
     	    					}
     	    					
     	    				}
    	    				
    	    				
    	    				if(first_item_Name.equals(LocalizationSupport.getMessage("keyGridStyle"))){
     	    					if(StripMediumSprite.getFrameSequenceLength()==29){
     	    						firstFrame = 24;
     	    					}else{
     	    						firstFrame = 21;
     	    					}
     	    					middle=0;
     	    					rightGrid=1;
     	    					leftGrid=2;
     	    					
     	    				}
    	    				
    	    				
    	    				g2 =  mutableImage.getGraphics();
    	    				g2.setColor(0);
    	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
    		    				
		    				
    		    				// The three-item picture uses no small icons: one large icon in
    		    				// the centre and a medium icon on each side.
    		    				StripLargeSprite.setFrame((middle+firstFrame));
		    				
		    				StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
	    		    		StripLargeSprite.paint(g2);
		    				
		    				
		    				StripMediumSprite.setFrame((rightGrid+firstFrame));
		    				StripMediumSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    				 StripMediumSprite.paint(g2);

	      					StripMediumSprite.setFrame((leftGrid+firstFrame));
	      					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	   	        		    StripMediumSprite.paint(g2);
    		    				
		    				// The label comes from the selected item, whatever the icons show.
		    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(m_iSelectedItem);
		    			
	    		    		
  	    				
  	    			}
	    		    	
}else if(selectingUserName){
	// Without helpSelected, a pending user-name entry still forces item 1 into the centre, with
	// item 2 on its right and item 0 on its left. The flag is then cleared, so this happens on one
	// paint only.
	m_iSelectedItem = 1;
	mi_selected = 1;
	if(StripMediumSprite.getFrameSequenceLength()==29){
		firstFrame = 24;
	}else{
		firstFrame = 21;
	}
	
	
	g2 =  mutableImage.getGraphics();
	g2.setColor(0);
	g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
		
	StripLargeSprite.setFrame((m_iSelectedItem)+firstFrame);
	
	StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
	StripLargeSprite.paint(g2);
	
	
	StripMediumSprite.setFrame((2+firstFrame));
	StripMediumSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	 StripMediumSprite.paint(g2);
	
	StripMediumSprite.setFrame(firstFrame);
	StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	StripMediumSprite.paint(g2);
	
selectingUserName = false;
	
	
	
}
    	    			
    	    			
    	    			g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    				_item.SetSelected(true);
    				_item.OnPaint(g);
    	    			}else{
    	    				// Unlike the other sizes, the three-item path picks the label by
    	    				// m_iSelectedItem.
    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(m_iSelectedItem);
    	    				if(!scrollingLeft && !scrollingRight)
    		    	    		g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    		    	    	else
    		    	    		g.drawImage(mutableImage,  xOffset , g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    		    	    	if(!scrollingLeft && !scrollingRight){
    		    	    		_item.SetSelected(true);
            				    _item.OnPaint(g);
    		    	    	}
    	    			}
    	    			
    	    			
    	    			
    	    			// Same slide steps as in the five-item path.
    	    			if (scrollingLeft)
    		    	    {

    	    					firstTime=false;
    		    	    		g2 =  mutableImage.getGraphics();
    		    			xOffset+=20;
    		    			originalXOffset=0;
    		    		
    		    		if (originalXOffset+20 == xOffset)
    		    		{
    		    			scrollingLeft = false;
    		    			
    		     			createIcons(g2,g,3,right,right_one_shift,left);
    		    			
    		    						
    		    		}
    		    	    }
    		    	    else if (scrollingRight)
    		    	    {

    	    					 firstTime=false;
    	    					 xOffset-=20;
    	    					 originalXOffset=-80;
       						
       						
    		    	    	if (originalXOffset-20 == xOffset)
    		    	    	{
    		    	    		scrollingRight = false;
    		     		
    		     		 		createIcons(g2,g,3,right,right_one_shift,left);
    		    	    		
    		    	    		
    		    	    	}
    		    	    }
    	 	    		g.drawImage(leftImg, 5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
    	 	    		g.drawImage(rightImg, g.getClipWidth()-5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
    	    	
    	    		}
    	    		 
    	    		
    	    		else	
    	    	{
    	    		
    	    		// Lists that are not 3, 5, 6, 7 or 8 items long reach this block, but only a
    	    		// two-item list is drawn here.
    	    		if(m_vMenuItems.size() != 8 && m_vMenuItems.size() != 7 && m_vMenuItems.size() != 6){
	    	    		if(m_vMenuItems.size() == 2){
	    	    			
	    	    			if(firstTime)
	    	    			{
	    	    				if(helpSelected){
	    	    			if (m_vMenuItems.size()!=0 && selectedResetAll != 0){
	    	    				
	    	    				// length - 2 points at the last two frames of the strip; with 29
	    	    				// frames these are 27 and 28.
	    	    				firstFrame = StripMediumSprite.getFrameSequenceLength()-2;
	    	    				
			    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedResetAll);
			    				
			    				g2.setColor(0);
			    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
			    		    
			    				selected = selectedSkin;
			    				
			    				createIcons(g2,g,2,right,right_one_shift,left);
			    			}
	    	    				else if (m_vMenuItems.size()!=0 && selectedResetChallenge != 0){
	    	    	    				
	    	    	    				firstFrame = StripMediumSprite.getFrameSequenceLength()-2;
	    	    	    				
	    	    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedResetChallenge);
	    	    				    		
					    			g2.setColor(0);
					    			g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
		    		    
		    						selected = selectedSkin;
		    				
		    						createIcons(g2,g,2,right,right_one_shift,left);
	    	    			}
			    			else{
			    				
			    				// Default two-item picture: item 0 large in the centre and item 1
			    				// medium on the left, the same as createIcons draws for item 0
			    				// selected.
			    				firstFrame = StripMediumSprite.getFrameSequenceLength()-2;
	    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(0);   
	    	    				g2 =  mutableImage.getGraphics();
	    	    				g2.setColor(0);
	    	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
	    			    		StripLargeSprite.setFrame((0+firstFrame));
	   			    				
	   			    				StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
	   		    		    		StripLargeSprite.paint(g2);
	   			    				
	   			    				StripMediumSprite.setFrame((1+firstFrame));
	   			    				StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-30,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	   			    				 StripMediumSprite.paint(g2);
	    	    			}
	    	    	}
	    	    			
	    	    	
		    		    g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
		    		    _item.SetSelected(true);
		    			_item.OnPaint(g);
	    	    			}else{
	    	    				// firstFrame is reset on every later paint, so createIcons at the
	    	    				// end of a slide uses the last two frames even if another path
	    	    				// changed it.
	    	    				firstFrame = StripMediumSprite.getFrameSequenceLength()-2;
	    	    				
	    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(mi_selected);
		    	    			
		    	    			if(scrollingLeft || scrollingRight)
		    	    	    		g.drawImage(mutableImage,  xOffset , g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
		    	    	    	else
		    	    	    		g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
		    	    	    	if(!scrollingLeft && !scrollingRight){
		    	    	    		_item.SetSelected(true);
		    	    			    _item.OnPaint(g);
		    	    	    	}
		    	    			}
		    	    			
		    	    			
		    	    			
		    	    			if (scrollingLeft)
		    	    	    {

		    	    					firstTime=false;
		    	    						g2 =  mutableImage.getGraphics();
		    	    					xOffset+=20;
		    	    					originalXOffset=0;
		    	    				
		    	    				if (originalXOffset+20 == xOffset)
		    	    				{
		    	    					scrollingLeft = false;
		    	    					
		    	    	     			createIcons(g2,g,2,right,right_one_shift,left);
		    	    					
		    	    								
		    	    				}
		    	    	    }
		    	    	    else if (scrollingRight)
		    	    	    {

		    			
		    						 firstTime=false;
		    						 
		    				
		    						xOffset-=20;
		    						originalXOffset=-80;
		    						
		    						
		    	    	    	if (originalXOffset-20 == xOffset)
		    	    	    	{
		    	    	    		scrollingRight = false;
		    	    	     		
		    	    	     		 
		    	    	     	createIcons(g2,g,2,right,right_one_shift,left);
		    	    	     		
		    	    	    	}
		    	    	    }
		    	    	    g.drawImage(leftImg, 5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
		    	 	    	g.drawImage(rightImg, g.getClipWidth()-5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
	    	    			
	    	    		}
	    	    	}else{
	    	    	// Six to eight items. The image is cleared before any first-time drawing.
	    	    	if(firstTime){
	    	    		
	    	    		g2 =  mutableImage.getGraphics();
	    				g2.setColor(0);
	    				g2.fillRect(0, 0, mutableImage.getWidth(), mutableImage.getHeight());
	    		    	if(helpSelected){
    	    			
   				
    	    				if( m_vMenuItems.size()==0 && selectedHelp != 0){
    	    					
    					    		if(StripMediumSprite.getFrameSequenceLength()==29){
    					    			firstFrame = 16;
    					    		}else{
    					    			firstFrame = 15;
    					    		}
    					    		_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedHelp);
    			    				selected = selectedHelp;
    						    	
    						    	createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
 
    				    		
    	    				}else if( m_vMenuItems.size()!=0 && selectedMainHelp != 0){
    	    					
				    		
				    		// Restoring a remembered index. The first non-zero field in this chain
				    		// wins, and firstFrame is 0 in each of these branches.
				    		selected = selectedMainHelp;
				    		firstFrame = 0;
				    		
				    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainHelp);
  	    						
  	    						createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
    				    		
    	    				}else if( m_vMenuItems.size()!=0 && selectedMainSettings != 0){
    	    					
				    		
				    		selected = selectedMainSettings;
				    		firstFrame = 0;
				    		
				    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainSettings);
  	    						
  	    						createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
    				    		
    	    				}else if( m_vMenuItems.size()!=0 && selectedMainAbout != 0){
    	    					
				    		
				    		selected = selectedMainAbout;
				    		firstFrame = 0;
				    		
				    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainAbout);
	    						
	    						createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
			    				
  	    					}else if( m_vMenuItems.size()!=0 && selectedMainStats != 0){
					    		
					    		selected = selectedMainStats;
					    		firstFrame = 0;
					    		
					    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainStats);
		    						
		    						createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
				    				
	  	    					}else if( m_vMenuItems.size()!=0 && selectedMainReset != 0){
							    		
							    		selected = selectedMainReset;
							    		firstFrame = 0;
							    		
							    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainReset);
				    						
				    						createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
						    				
			  	    				}else if( m_vMenuItems.size()!=0 && selectedMainResume != 0){
								    		
								    		selected = selectedMainResume;
								    		firstFrame = 0;
								    		
								    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainResume);
					    						
					    						createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
							    				
				  	    				}else if( m_vMenuItems.size()!=0 && subselectedMainNew != 0){
    	    					
			    	    				// Returning to the new-game list draws the icons around
			    	    				// item 0: frame 0 large, 1 and 2 on the right, size - 1
			    	    				// and size - 2 on the left.
			    	    				firstFrame = 0;
			    	    				
			    	    				_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainNew);
		    	    				selected = selectedMainNew;
		    				
		    				
		    				StripLargeSprite.setFrame((0+firstFrame));
		    				
		    				StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
	    		    		StripLargeSprite.paint(g2);
		    				
		    				StripMediumSprite.setFrame((1+firstFrame));
		    				StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    				 StripMediumSprite.paint(g2);
	    				
		    				
		    				StripSmallSprite.setFrame((2+firstFrame));
		    				StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
	      					
	      					
	      					
	     				
	      					StripMediumSprite.setFrame((m_vMenuItems.size()-1+firstFrame));
	      					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	   	        		   	 StripMediumSprite.paint(g2);
		      					
	      					StripSmallSprite.setFrame((m_vMenuItems.size()-2+firstFrame));
	      					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
	      		    		StripSmallSprite.paint(g2);
  		    				
		    				
	      					}else if( m_vMenuItems.size()!=0 && selectedMainShare != 0){
					    		
					    		
					    		selected = selectedMainHelp;
					    		firstFrame = 0;
					    		
					    			
					    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(selectedMainShare);
		    				
		    				
		    				// Here the frames are the remembered index itself and its neighbours,
		    				// without firstFrame and with no wrapping: s large, s + 1 and s + 2 on
		    				// the right, s - 1 and s - 2 on the left.
		    				StripLargeSprite.setFrame((selectedMainShare));
		    				
		    				StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
	    		    		StripLargeSprite.paint(g2);
		    				
		    				StripMediumSprite.setFrame((1+selectedMainShare));
		    				StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
		    				
		    				 StripMediumSprite.paint(g2);
	    				
		    				
		    				StripSmallSprite.setFrame((2+selectedMainShare));
		    				StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
   	        		    	StripSmallSprite.paint(g2);
	      					
	      					
	      					
	      					StripMediumSprite.setFrame((selectedMainShare-1));
	      					StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
	   	        		   	 StripMediumSprite.paint(g2);
	      					
	      					StripSmallSprite.setFrame((selectedMainShare-2));
	      					StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
	      		    		StripSmallSprite.paint(g2);
  		    				
		    				
	      					}
    	    	}else{
    	    		
				    	
				    	
				    	// No remembered index. Item 0's localized name picks the start frame: 0
				    	// for the keyNew list, and 16 or 15 for the keyHlpIntro list. The five
				    	// slots show items 0, 1 and 2, then size - 1 and size - 2 on the left; for
				    	// 8 items that is frame 7 medium and 6 small.
				    	_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(0);
				    	first_item_Name = _item.itemName.toString();
				    	if(first_item_Name.equals(LocalizationSupport.getMessage("keyNew"))){
				    		firstFrame = 0;
				    	}else if  (first_item_Name.equals(LocalizationSupport.getMessage("keyHlpIntro"))){
				    		if(StripMediumSprite.getFrameSequenceLength()==29){
				    			firstFrame = 16;
				    		}else{
				    			firstFrame = 15;
				    		}
				    	}
				    	

				    	StripLargeSprite.setFrame((0+firstFrame));
				    	StripLargeSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2,img_y-STRIP_FRAME_LARGE_HEIGHT/2);
				    	StripLargeSprite.paint(g2);
				    	StripMediumSprite.setFrame((1+firstFrame));
				    	StripMediumSprite.setPosition(g2.getClipWidth()/2+30+STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
				    	 StripMediumSprite.paint(g2);
				    	StripSmallSprite.setFrame((2+firstFrame));
				    	StripSmallSprite.setPosition(g2.getClipWidth()/2+STRIP_FRAME_LARGE_WIDTH/2+STRIP_FRAME_MEDIUM_WIDTH/2+54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
	   	        		StripSmallSprite.paint(g2);
				    	StripMediumSprite.setFrame((m_vMenuItems.size()-1+firstFrame));
				    	StripMediumSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-30-STRIP_FRAME_MEDIUM_WIDTH/2,img_y-STRIP_FRAME_MEDIUM_HEIGHT/2);
				    	 StripMediumSprite.paint(g2);
				    	StripSmallSprite.setFrame((m_vMenuItems.size()-2+firstFrame));
				    	StripSmallSprite.setPosition(g2.getClipWidth()/2-STRIP_FRAME_LARGE_WIDTH/2-STRIP_FRAME_MEDIUM_WIDTH/2-54-STRIP_FRAME_SMALL_WIDTH/2,img_y-STRIP_FRAME_SMALL_HEIGHT/2);
	      		    	StripSmallSprite.paint(g2);
    	    			}
    	    	g.drawImage(mutableImage,  
    	    			g.getClipWidth()/2 - mutableImage.getWidth()/2,
    	    			g.getClipHeight()/2 - mutableImage.getHeight()/2,
    	    			Graphics.TOP|Graphics.LEFT);
    			_item.SetSelected(true);
    			_item.OnPaint(g);
    				
    	    	}else{
    	    		
    	    			// Later paints use mi_selected for the label, as in the five-item path.
    	    			_item = (KCMenuItemLeftToRightScroll) m_vMenuItems.elementAt(mi_selected);
    	    			if(!scrollingLeft && !scrollingRight)
    	    	    		g.drawImage(mutableImage,  g.getClipWidth()/2 - mutableImage.getWidth()/2, g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    	    	    	else
    	    	    		g.drawImage(mutableImage,  xOffset , g.getClipHeight()/2 - mutableImage.getHeight()/2, Graphics.TOP|Graphics.LEFT);
    	    	    	if(!scrollingLeft && !scrollingRight){
    	    	    		_item.SetSelected(true);
            			    _item.OnPaint(g);
    	    	    	}
    	    			}
    	    			
    	    			
    	    			
    	    			// Same slide steps. createIcons receives the real list size, which selects
    	    			// its six-to-eight-item layout.
    	    			if (scrollingLeft)
    		    	    {

    	    					firstTime=false;
    		    	    		g2 =  mutableImage.getGraphics();
    		    			xOffset+=20;
    		    			originalXOffset=0;
    		    		
    		    		if (originalXOffset+20 == xOffset)
    		    		{
    		    			scrollingLeft = false;
    		    			
    		     			createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
    		    			
    		    						
    		    		}
    		    	    }
    		    	    else if (scrollingRight)
    		    	    {

    	    					 firstTime=false;
    	    					 xOffset-=20;
    	    					 originalXOffset=-80;
       						
       						
    		    	    	if (originalXOffset-20 == xOffset)
    		    	    	{
    		    	    		scrollingRight = false;
    		     		
    		     		 		createIcons(g2,g,m_vMenuItems.size(),right,right_one_shift,left);
    		    	    		
    		    	    		
    		    	    	}
    		    	    }
    	 	    		g.drawImage(leftImg, 5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
    	 	    		g.drawImage(rightImg, g.getClipWidth()-5, g.getClipHeight()/2+ARROW_Y_POS, Graphics.HCENTER|Graphics.VCENTER);
    	    	}
	    		
		    	
	    		
	    	}
    	  
    	  // Bamboo bars frame the icon row. The top bar's top edge is 5 pixels above the image, at
    	  // clip centre - 55 - 5. The bottom bar's top edge is 3 pixels above the image's bottom
    	  // edge, at clip centre + 55 - 3.
    	  if(m_vMenuItems.size()>0)
	    	   { 
	    g.drawImage(bambooTopImg, 0, g.getClipHeight()/2-mutableImage.getHeight()/2-5, Graphics.TOP|Graphics.LEFT);
	    g.drawImage(bambooBottomImg, 0, g.getClipHeight()/2+mutableImage.getHeight()/2-3, Graphics.TOP|Graphics.LEFT);
	    	   }
    	    			
    	}
    }
}
