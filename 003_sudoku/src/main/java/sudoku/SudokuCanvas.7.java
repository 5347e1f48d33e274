package sudoku;
import TalvaRix.KCCanvas;
import TalvaRix.KCConstants;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the Sudoku board in one of three themes chosen by gridSelected ("Chalk", "Space" or
 * "Sport", matched ignoring case), plus the splash screen.
 */
public class SudokuCanvas extends KCCanvas implements CommandListener {
	private String m_ChallengeMsg = null;
	private boolean m_bChallengeWon = false;
	private boolean m_bNumericKey = false;
	private int m_iRuleFlag = 0;
	int _width;
	private String gridSelected;
	private String _szTmp = "";
	private boolean drawBGCanvasRect;
	private Image[] m_counters;
	private Image[] m_fixedCounters = new Image[9];
	private int m_row = 0; // 0-8
	private int m_col = 0; // 0-8
	private boolean gameFinished;

	/**
	 * Draws nothing unless m_iRuleFlag is 0 to 3. gridSelected must not be null, or the first
	 * equalsIgnoreCase throws. With any other theme name, voffset stays 0 and colours stay as last
	 * set.
	 */
	private void DrawGame(Graphics g) {
		if (m_iRuleFlag == 0 || m_iRuleFlag == 1 || m_iRuleFlag == 2
				|| m_iRuleFlag == 3) {
			// Room for the board: width less a 10 px margin, height less two command bars and 2
			// px. At 240x320 with a 20 px bar, w = 230 and h = 278.
			int w = g.getClipWidth() - 10;
			int h = g.getClipHeight()
					- (KCUtilities.CommandBarHeight(g) * 2 + 2);
			int hoffset = 7;
			int voffset = 0;
			int boardClr = 0;
			int w2 = 0;
			int h2 = 0;

			if (gridSelected.equalsIgnoreCase("Chalk")) {
				if (Globals.m_Complexity == 1) {
					// Complexity 1 uses a plain coloured rectangle in place of the background
					// image.
					drawBGCanvasRect = true;
				} else {
					SetBackgroundImage(SudokuImageManager.getInstance()
							.getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				// The board starts below one command bar's height, leaving room for the heading
				// text drawn at y = 2.
				voffset = KCUtilities.CommandBarHeight(g) + 1;

			} else if (gridSelected.equalsIgnoreCase("Space")) {
				// Space clears the whole canvas to black before drawing its top and bottom images.
				g.setColor(0);
				g.fillRect(0, 0, getWidth(), getHeight());
				Image topImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/spacetop.png");
				g.drawImage(topImg, getWidth() / 2, SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/spacetop.png").getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				Image bottomImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/spacebot.png");
				g.drawImage(bottomImg, getWidth() / 2, getHeight()
						- (SudokuImageManager.getInstance().getImage(
								SudokuMIDlet.instance.m_imagePath + "/spacebot.png").getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);
				voffset = KCUtilities.CommandBarHeight(g) + 3;

			} else if (gridSelected.equalsIgnoreCase("Sport")) {
				Image topImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sporttop.png");
				g.drawImage(topImg, getWidth() / 2, SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sporttop.png").getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				Image bottomImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportbottom.png");
				g.drawImage(bottomImg, getWidth() / 2, getHeight()
						- (SudokuImageManager.getInstance().getImage(
								SudokuMIDlet.instance.m_imagePath + "/sportbottom.png").getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);
				Image leftImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png");
				g.drawImage(leftImg, 0, SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png").getHeight(),
						Graphics.LEFT | Graphics.TOP);
				Image rightImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png");
				g.drawImage(rightImg, getWidth(), SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png").getHeight(),
						Graphics.RIGHT | Graphics.TOP);
				voffset = KCUtilities.CommandBarHeight(g) + 3;
			}

			// This is setting the width of a square on the grid.
			w2 = w / 9;
			h2 = h / 9;

			// Trim the board to a whole number of squares.
			boardClr = 0x444444;
			// Cut to whole cells so the grid lines meet the board edge. In the 240x320 case w2 =
			// 25 and h2 = 30, so w = 225 and h = 270.
			h = h2 * 9;
			w = w2 * 9;

			if (false == IsChallengeMatch()) {
				DrawNormalGameHeading(g);
			} else {

				String _szHead = LocalizationSupport
						.getMessage("keyGame")
						+ " "
						+ String.valueOf(Globals.m_CurrentGame.m_lGameID + 1);
				KCUtilities.KCDrawText(g, _szHead, 5, 2, 0,
						0xFFFFFF, Graphics.LEFT | Graphics.TOP);

				if (!Globals.ChallengeLost()) {
					// Remaining is the challenge index less the current one: 120 and 85 give 35.
					_szHead = LocalizationSupport
							.getMessage("keyRemaining")
							+ " "
							+ String.valueOf((Globals.m_ChallengeGame
									.SudokuIndex() - Globals.m_CurrentGame
									.SudokuIndex()));
					KCUtilities.KCDrawText(g, _szHead, g.getClipWidth() - 5, 2,
							0, 0xFFFFFF, Graphics.RIGHT
									| Graphics.TOP);
				}
			}

			int orig_hoffset = hoffset;
			int orig_voffset = voffset;
			if (gridSelected.equalsIgnoreCase("Chalk")) {
				g.setColor(boardClr);
			} else if (gridSelected.equalsIgnoreCase("Space")) {
				g.setColor(0x000000);
			} else if (gridSelected.equalsIgnoreCase("Sport")) {
				g.setColor(0x333333);

			}
			// One pixel extra each way so the right and bottom edge lines at w and h fall inside
			// the fill.
			g.fillRect(hoffset, voffset, w + 1, h + 1);
			int i = 0;
			while (i < 9) {
				if (gridSelected.equalsIgnoreCase("Chalk")) {
					g.setColor(boardClr);
				} else if (gridSelected.equalsIgnoreCase("Space")) {
					g.setColor(0xFFFFFF);

				} else if (gridSelected.equalsIgnoreCase("Sport")) {
					g.setColor(0xFFE65B);
				}
				int j = 0;
				while (j < 9) {
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.setColor(0xF5F5DC);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0x120C54);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0x333333);
					}
					// i is the column (x) and j the row (y). Each cell is inset 1 px on every
					// side, with corner arcs half a cell wide.
					g.fillRoundRect(hoffset + i * w2 + 1, voffset + j * h2
							+ 1, w2 - 2, h2 - 2, w2 * 1 / 2, h2 * 1 / 2);
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.setColor(boardClr);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0xFFFFFF);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0xFFE65B);
					}

					if (i == m_col && j == m_row) {
						if (gridSelected.equalsIgnoreCase("Chalk")) {
							g.setColor(0xB9C4FD);
						} else if (gridSelected.equalsIgnoreCase("Space")) {
							g.setColor(0x3366CC);
						} else if (gridSelected.equalsIgnoreCase("Sport")) {
							g.setColor(0x999999);
						}

						g.fillRoundRect(hoffset + (m_col) * w2 + 1, voffset
								+ (m_row) * h2 + 1, w2 - 2, h2 - 2, w2 * 1 / 2,
								h2 * 1 / 2);

					}

					Image img = null;
					// 0 is an empty square. After the high bit is masked, the value must be 1 to
					// 9, since it indexes 9-entry image arrays. m_counters must be filled before
					// the first paint.
					byte bSquare = Globals.GetValue(i, j, 0);
					if (bSquare != 0) {
						// The high bit marks a fixed (given) square.
						if ((bSquare & (byte) (0x80)) == (byte) (0x80)) {
							if (i == m_col && j == m_row) {

								if (gridSelected.equalsIgnoreCase("Chalk")) {
									g.setColor(0x32CD32);
								} else if (gridSelected.equalsIgnoreCase("Space")) {
									g.setColor(0x3366CC);
								} else if (gridSelected.equalsIgnoreCase("Sport")) {
									g.setColor(0x999999);
								}
								g.fillRoundRect(hoffset + (m_col) * w2 + 1,
										voffset + (m_row) * h2 + 1, w2 - 2,
										h2 - 2, w2 * 1 / 2, h2 * 1 / 2);
							} else {
								if (gridSelected.equalsIgnoreCase("Chalk")) {
									g.setColor(0x98FB98);
								} else if (gridSelected.equalsIgnoreCase("Sport")) {
									g.setColor(0x000000);
								} else if (gridSelected.equalsIgnoreCase("Space")) {
									g.setColor(0x000000);
								}
								g
										.fillRoundRect(
												hoffset + (i) * w2 + 1,
												voffset + (j) * h2 + 1,
												w2 - 2, h2 - 2, w2 * 1 / 2,
												h2 * 1 / 2);
							}
							// ~(byte)0x80 is 0x7F, so only the low seven bits remain: 0x85 becomes
							// 5 and picks image index 4.
							bSquare = (byte) (bSquare & ~(byte) (0x80));
							img = m_fixedCounters[bSquare - 1];
							g.setColor(boardClr);
						} else {
							bSquare = (byte) (bSquare & ~(byte) (0x80));
							img = m_counters[bSquare - 1];
						}

						// Rows 3 and 6 start just under the doubled box line, so their digit drops
						// one extra pixel.
						if (j == 3 || j == 6) {
							g.drawImage(img, hoffset + i * w2 + w2 / 2, voffset
									+ 2 + j * h2 + h2 / 2,
									Graphics.HCENTER | Graphics.VCENTER);
						} else {
							g.drawImage(img, hoffset + i * w2 + w2 / 2, voffset
									+ 1 + j * h2 + h2 / 2,
									Graphics.HCENTER | Graphics.VCENTER);
						}

					}

					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.drawLine(hoffset, voffset + j * h2, hoffset + w,
								voffset + j * h2);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0xFFFFFF);
						g.drawLine(hoffset, voffset + j * h2, hoffset + w,
								voffset + j * h2);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0xFFE65B);
						g.drawLine(hoffset, voffset + j * h2, hoffset + w,
								voffset + j * h2);
					}
					// Box borders inside the grid get a second line 1 px below or to the right.
					// The outer edges at 0 and 9 are not doubled.
					if (j == 3 || j == 6) {
						if (gridSelected.equalsIgnoreCase("Chalk")) {
							g.setColor(0x800000);
							g.drawLine(hoffset, voffset + j * h2 + 1, hoffset
									+ w, voffset + j * h2 + 1);
							g.setColor(boardClr);
						} else if (gridSelected.equalsIgnoreCase("Space")) {
							g.setColor(0x33CCCC);
							g.drawLine(hoffset, voffset + j * h2 + 1, hoffset
									+ w, voffset + j * h2 + 1);
							g.setColor(0xFFFFFF);
						} else if (gridSelected.equalsIgnoreCase("Sport")) {
							g.setColor(0x99CC99);
							g.drawLine(hoffset, voffset + j * h2 + 1, hoffset
									+ w, voffset + j * h2 + 1);
							g.setColor(0xFFFFFF);
						}
					}
					j++;
				}
				if (gridSelected.equalsIgnoreCase("Chalk")) {
					g.drawLine(hoffset + i * w2, voffset, hoffset + i * w2,
							voffset + h);
				} else if (gridSelected.equalsIgnoreCase("Space")) {
					g.setColor(0xFFFFFF);
					g.drawLine(hoffset + i * w2, voffset, hoffset + i * w2,
							voffset + h);
				} else if (gridSelected.equalsIgnoreCase("Sport")) {
					g.setColor(0xFFE65B);
					g.drawLine(hoffset + i * w2, voffset, hoffset + i * w2,
							voffset + h);
				}
				if (i == 3 || i == 6) {
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.setColor(0x800000);
						g.drawLine(hoffset + i * w2 + 1, voffset, hoffset + i
								* w2 + 1, voffset + h);
						g.setColor(boardClr);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0x33CCCC);
						g.drawLine(hoffset + i * w2 + 1, voffset, hoffset + i
								* w2 + 1, voffset + h);
						g.setColor(0xFFFFFF);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0x99CC99);
						g.drawLine(hoffset + i * w2 + 1, voffset, hoffset + i
								* w2 + 1, voffset + h);
						g.setColor(0xFFFFFF);
					}
				}
				// The loop only draws lines at indices 0 to 8, so the right and bottom edges are
				// drawn here.
				g.drawLine(hoffset + w, voffset, hoffset + w, voffset + h);
				g.drawLine(hoffset, voffset + h, hoffset + w, voffset + h);
				i++;
			}
			// Chalk marks the selected column and row with two red frames, one 1 px outside the
			// cells and one on their edges.
			if (gridSelected.equalsIgnoreCase("Chalk")) {
				g.setColor(0xff0000);
				g.drawRect(hoffset + m_col * w2 - 1, voffset - 1, w2 + 2, h + 2);
				g.drawRect(hoffset + (m_col) * w2, voffset, w2, h);

				g.drawRect(hoffset - 1, voffset + (m_row) * h2 - 1, w + 2, h2 + 2);
				g.drawRect(hoffset, voffset + (m_row) * h2, w, h2);
				g.setColor(boardClr);
			} else {
				g.setColor(0x000000);
			}
			// DrawGame runs on every repaint. The null check keeps the end dialog from being
			// rebuilt each time. The following lines assume DoMessage has set normalMsgBox.
			if (Globals.IsFinished(m_bNumericKey)) {
				// This local hides the field of the same name; the field is not changed here.
				String _szTmp = "";
				if (!IsChallengeMatch()) {
					_szTmp += LocalizationSupport.getMessage("keyHint")
							+ ": " + Globals.m_CurrentGame.GetHintCount();
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyTimeElapsed")
							+ ": "
							+ KCUtilities.FormatTimeSpan(Globals.m_CurrentGame
									.GameLength());
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyScore")
							+ ": " + Globals.m_CurrentGame.SudokuIndex();
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyPlayAgain");
				} else {
					_szTmp += Globals.ChallengeStatus();
					if (Globals.ChallengeWon()) {
						m_bChallengeWon = true;
					}
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyPlayAgain");
				}

				gameFinished = true;
				RemoveBackgroundImage();
				if (normalMsgBox == null) {
					DoMessage(LocalizationSupport
							.getMessage("keyGameFinished"), _szTmp,
							3, 6, true);
					if (Globals.m_Complexity == 1) {
						normalMsgBox.setBgRectForMessageBox(
								Globals.CANVAS_BG_COLOR, null, getWidth(),
								getHeight(), true, true);
					} else {
						normalMsgBox
								.setBgImageForMessageBox(SudokuImageManager
										.getInstance().getImage(
												SudokuMIDlet.instance.m_imagePath + "/bgImage.png"),
										SudokuImageManager.getInstance()
												.getImage(
														SudokuMIDlet.instance.m_imagePath
																+ "/trans.png"),
										getWidth(), getHeight(), true);
					}
				}
			} else {
				// A challenge can be lost before the board is full. The game is paused first, then
				// the same end dialog is shown.
				if (IsChallengeMatch()) {
					String _szTmp = "";
					if (Globals.ChallengeLost()) {
						Globals.m_CurrentGame.Pause(true);
						_szTmp += Globals.ChallengeStatus();
						_szTmp += "\r\n"
								+ LocalizationSupport
										.getMessage("keyPlayAgain");
						gameFinished = true;
						RemoveBackgroundImage();
						if (normalMsgBox == null) {
							DoMessage(LocalizationSupport
									.getMessage("keyGameFinished"),
									_szTmp, 3, 6, true);
							if (Globals.m_Complexity == 1) {
								normalMsgBox.setBgRectForMessageBox(
										Globals.CANVAS_BG_COLOR, null,
										getWidth(), getHeight(), true, true);
							} else {
								normalMsgBox
										.setBgImageForMessageBox(
												SudokuImageManager.getInstance()
														.getImage(
																SudokuMIDlet.instance.m_imagePath
																		+ "/bgImage.png"),
												SudokuImageManager.getInstance()
														.getImage(
																SudokuMIDlet.instance.m_imagePath
																		+ "/trans.png"),
												getWidth(), getHeight(), true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The challenge message has the form "user|game", so "abc|42" gives "42". Returns null when
	 * there is no message.
	 */
	private synchronized String GetChallengeGame() {
		String _szUser = GetChallengeUser();
		String _szGame = null;
		if (null != _szUser) {
			// Skips the user name and its separator. Any later '|' stays in the game part.
			_szGame = m_ChallengeMsg.substring((_szUser.length() + 1));
		}
		return _szGame;
	}

	/**
	 * The message must contain '|'. If it does not, indexOf returns -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private synchronized String GetChallengeUser() {
		String _szRet = null;
		if (m_ChallengeMsg != null) {
			int _iPos = m_ChallengeMsg.indexOf("|");
			_szRet = m_ChallengeMsg.substring(0, _iPos);
		}
		return _szRet;
	}

	/**
	 * Later images cover earlier ones, so the background must come first. The gate is centred on
	 * the bottom edge, so only its upper half shows. The logo is centred half its height down, so
	 * its top edge sits at y = 0.
	 */
	public void DrawSplashImageParts(Graphics g) {
		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0, 0,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/gate.png"), getWidth() / 2, getHeight(),
				Graphics.HCENTER | Graphics.VCENTER);
		Image mainTitleimg = SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png");

		// The title's bottom edge sits at the gate's top plus half the title's height, so the
		// title overlaps the gate.
		g.drawImage(mainTitleimg, getWidth() / 2, getHeight()
				- SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/gate.png").getHeight()
				+ SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png").getHeight() / 2,
				Graphics.HCENTER | Graphics.BOTTOM);

		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/kclogo.png"), getWidth() / 2,
				SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/kclogo.png").getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/tree.png"), KCConstants.KC_VERTICAL_BORDER, getHeight(),
				Graphics.LEFT | Graphics.BOTTOM);

	}

}
