/*
 * Drives the Sudoku MIDlet end to end on the headless phone through Phone, one test per job, by
 * pressing raw key codes and then checking the canvas state and the static Globals. Every helper
 * reads the static canvas c, which boot (or a test itself) must reassign after each start. Private
 * fields are read by reflection, walking up the class chain. Menus are worked through pick, which
 * steps right to a localized item, paints, then presses the right soft key. SMS challenges go
 * through two directories: messages are written into in, and replies are read back from out.
 */
package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import TalvaRix.KCCanvas;
import TalvaRix.KCMenuItemLeftToRightScroll;
import TalvaRix.KCMenuSystemLeftToRightScroll;
import TalvaRix.LocalizationSupport;
import phone.Phone;

/** The jobs of the Sudoku MIDlet, each driven by keys as the phone sends them. */
public class SudokuJobsTest {
	/**
	 * Raw codes as the emulator reports them: the navigation keys and the two soft keys are
	 * negative, while digits, '*' and '#' are sent as their character codes.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;
	/**
	 * Every reflective read, menu() and selected() go through this canvas, so a test that starts
	 * the MIDlet without boot sets it itself.
	 */
	static SudokuCanvas c;
	static java.io.File in = new java.io.File("target/sms-test/in"), out = new java.io.File("target/sms-test/out");

	static {
		// Set in the class's static initializer, so both directories are named before the first
		// test starts the MIDlet; sms() writes under in and outbox() reads from out.
		System.setProperty("sms.inbox", in.getAbsolutePath());
		System.setProperty("sms.outbox", out.getAbsolutePath());
	}

	/** Starts the MIDlet (fresh record stores when asked) and waits for the main menu. */
	static void boot(boolean _bFresh) throws Exception {
		// A fresh boot deletes all record stores and also drops the challenge, which is a static
		// field and so outlives a restart of the MIDlet in the same JVM.
		if (_bFresh) {
			Phone.clearStores();
			Globals.m_ChallengeGame = null;
		}
		Phone.start(SudokuMIDlet.class);
		// The wait lets the start screen give way to the menu, which the check on state 0 then
		// confirms.
		Phone.sleep(1700);
		c = (SudokuCanvas) Phone.current();
		assertEquals(0, c.m_iGameState);
	}

	static Object get(String _szField) throws Exception {
		// getDeclaredField only sees fields declared in that exact class, so the search climbs
		// through the superclasses and moves on at each NoSuchFieldException; only when no class
		// has the field is it reported by name.
		for (Class k = c.getClass(); k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(_szField);
				f.setAccessible(true);
				return f.get(c);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(_szField);
	}

	static int getInt(String _szField) throws Exception {
		// Unboxes the reflective value; a field of another type fails here with
		// ClassCastException.
		return ((Integer) get(_szField)).intValue();
	}

	static boolean is(String _szField) throws Exception {
		return ((Boolean) get(_szField)).booleanValue();
	}

	/**
	 * Each code goes through Phone.key, which presses, releases and settles, so the keys are
	 * handled one after another in order.
	 */
	static void press(int... _codes) throws Exception {
		for (int i = 0; i < _codes.length; i++)
			Phone.key(_codes[i]);
	}

	/**
	 * Each character is its own key code, so "12" sends '1' then '2', as the phone's digit keys
	 * do.
	 */
	static void type(String _szDigits) throws Exception {
		for (int i = 0; i < _szDigits.length(); i++)
			Phone.key(_szDigits.charAt(i));
	}

	/** Repaints, as the canvas's timer does. */
	static void paint() throws Exception {
		// Used before a soft key whose action depends on what was last drawn.
		Phone.screen();
		Phone.settle();
	}

	static KCMenuSystemLeftToRightScroll menu() throws Exception {
		return (KCMenuSystemLeftToRightScroll) get("m_MenuSystem");
	}

	static String selected() throws Exception {
		KCMenuSystemLeftToRightScroll m = menu();
		// Compared against localized messages, so the checks keep working after the language
		// changes.
		return ((KCMenuItemLeftToRightScroll) m.m_vMenuItems.elementAt(m.m_iSelectedItem)).itemName;
	}

	static String msg(String _szKey) {
		return LocalizationSupport.getMessage(_szKey);
	}

	/** In a menu: moves RIGHT until the item is selected, then selects it (the menu acts on the item it painted last). */
	static void pick(String _szKey) throws Exception {
		// The main menu has seven items and wraps, so eight steps right cover a whole turn; the
		// assert that follows fails with both names if the item never came up.
		for (int i = 0; i < 8 && !selected().equals(msg(_szKey)); i++)
			press(RIGHT);
		assertEquals(msg(_szKey), selected());
		// The pause and paint before RSK make the painted item the one that was just selected.
		Phone.sleep(300);
		paint();
		press(RSK);
	}

	/** New game from the main menu: difficulty, game number, start. */
	static void newGame(String _szDifficulty, String _szNumber) throws Exception {
		pick("keyNew");
		pick(_szDifficulty);
		// State 6 is number entry: the number goes in as digit keys and RSK confirms it.
		assertEquals(6, c.m_iGameState);
		type(_szNumber);
		paint();
		press(RSK);
	}

	/** Moves the cursor to a cell. */
	static void go(int col, int row) throws Exception {
		while (getInt("m_col") < col) press(RIGHT);
		while (getInt("m_col") > col) press(LEFT);
		while (getInt("m_row") < row) press(DOWN);
		while (getInt("m_row") > row) press(UP);
	}

	/** Enters the solution into every empty cell but the last n. */
	static void solve(int _iLeave) throws Exception {
		// Walks backwards from the last cell and skips the first _iLeave empty cells it meets. For
		// example, with _iLeave 2 and empty cells 80, 75 and 10: at 80 and 75 the count is 0 and
		// 1, both below 2, so they stay empty, and cell 10 is filled.
		int _n = 0;
		for (int i = 80; i >= 0; i--)
			if (Globals.GetValue(i % 9, i / 9, 0) == 0 && _n++ >= _iLeave) {
				go(i % 9, i / 9);
				// Layer 1 holds the solution, and its digit is sent as the matching key, for
				// example 5 as '5'.
				press('0' + Globals.GetValue(i % 9, i / 9, 1));
			}
	}

	@Test
	public void job1_startShowsTheMenuCarouselThatWraps() throws Exception {
		// Starts without boot's wait, so the splash can be seen before the menu appears.
		Phone.clearStores();
		Phone.start(SudokuMIDlet.class);
		c = (SudokuCanvas) Phone.current();
		assertNotNull("splash shown", get("m_BackgroundImage"));
		Phone.sleep(1700);
		// From Resume, two LEFTs wrap past New to the last item, About.
		assertEquals(7, menu().m_vMenuItems.size());
		assertEquals(msg("keyNew"), selected());
		press(RIGHT);
		assertEquals(msg("keyResume"), selected());
		press(LEFT, LEFT);
		assertEquals(msg("keyAbout"), selected());
	}

	@Test
	public void job1_aScreenOfAnotherWidthShowsTheCommandBar() throws Exception {
		Phone.boot();
		// The emulator's display rectangle is changed in place to 200 pixels wide, and the finally
		// block restores it so later tests get the device's own width back.
		org.microemu.device.impl.Rectangle r = ((org.microemu.device.j2se.J2SEDeviceDisplay) org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay()).getDisplayRectangle();
		int w = r.width;
		r.width = 200;
		try {
			boot(true);
			assertTrue("the bar's green", pixels(0x539D69) > 2000);
		} finally {
			r.width = w;
		}
	}

	@Test
	public void job2_newGameNumberDifficultyAndOverAnUnfinishedGame() throws Exception {
		// Four RIGHTs from the first difficulty reach Brainbox, whose choice sets the hint limit
		// to 0 before any number is typed.
		boot(true);
		pick("keyNew");
		press(RIGHT, RIGHT, RIGHT, RIGHT);
		assertEquals(msg("keyBrainbox"), selected());
		paint();
		press(RSK);
		assertEquals(0, Globals.MAX_HINTS);
		type("600");
		paint();
		press(RSK);
		// 600 is refused and entry stays open; after three LEFTs, typing "12" gives game 12, which
		// is stored as id 11, one below the typed number.
		assertEquals("out of range: no game", 6, c.m_iGameState);
		press(LEFT, LEFT, LEFT);
		type("12");
		paint();
		press(RSK);
		assertEquals(15, c.m_iGameState);
		assertEquals(11, Globals.m_CurrentGame.m_lGameID);
		assertEquals(0, Globals.m_CurrentGame.m_iMaxHints);
		// exit the game, then start another over it: asked first
		press(LSK, RSK);
		assertEquals(0, c.m_iGameState);
		newGame("keyEasy", "5");
		assertNotNull(KCCanvas.normalMsgBox);
		assertEquals(11, Globals.m_CurrentGame.m_lGameID);
		press(RSK);
		assertEquals(15, c.m_iGameState);
		assertEquals(4, Globals.m_CurrentGame.m_lGameID);
		assertEquals(20, Globals.m_CurrentGame.m_iMaxHints);
	}

	@Test
	public void job4_exitAGameAndResumeItAfterARestart() throws Exception {
		boot(true);
		newGame("keyEasy", "3");
		// Finds the first empty cell of layer 0 and enters its solution, so the saved game differs
		// from the puzzle.
		int e = 0;
		while (Globals.GetValue(e % 9, e / 9, 0) != 0) e++;
		go(e % 9, e / 9);
		press('0' + Globals.GetValue(e % 9, e / 9, 1));
		// Playing just over a second makes GameLength at least 1000; after the exit it must stay
		// the same through 300 ms, so the clock is stopped.
		Phone.sleep(1100);
		press(LSK, RSK);
		assertEquals(0, c.m_iGameState);
		long _lTime = Globals.m_CurrentGame.GameLength();
		assertTrue(_lTime >= 1000);
		Phone.sleep(300);
		assertEquals("paused", _lTime, Globals.m_CurrentGame.GameLength());
		// Restarts without clearing stores, so Resume finds game id 2 (typed "3") with the entered
		// digit still in place.
		boot(false);
		pick("keyResume");
		assertEquals(15, c.m_iGameState);
		assertEquals(2, Globals.m_CurrentGame.m_lGameID);
		assertEquals(Globals.GetValue(e % 9, e / 9, 1), Globals.GetValue(e % 9, e / 9, 0));
		assertTrue(Globals.m_CurrentGame.GameLength() >= _lTime);
	}

	/**
	 * Counts the screen pixels whose RGB matches exactly, with alpha masked off; a count in the
	 * thousands shows that a colour scheme was painted.
	 */
	static int pixels(int _iColour) throws Exception {
		java.awt.image.BufferedImage _img = Phone.screen();
		int n = 0;
		for (int x = 0; x < _img.getWidth(); x++)
			for (int y = 0; y < _img.getHeight(); y++)
				n += (_img.getRGB(x, y) & 0xffffff) == _iColour ? 1 : 0;
		return n;
	}

	@Test
	public void job5_settingsGridStyleUserNameLanguage() throws Exception {
		boot(true);
		pick("keySettings");
		pick("keyGridStyle");
		// The list opens on the saved style; two RIGHTs reach keyBoardTwo, which is saved under
		// the name "Space".
		assertEquals("the saved style first", msg("keyBoardThree"), selected());
		press(RIGHT, RIGHT);
		assertEquals(msg("keyBoardTwo"), selected());
		press(RSK);
		assertEquals("Space", Globals.LoadGridStyle());
		press(LSK, LSK);
		newGame("keyEasy", "1");
		Phone.sleep(400);
		assertTrue("Space cells", pixels(0x120C54) > 2000);
		press(LSK, RSK);
		pick("keySettings");
		pick("keyUserName");
		press(RSK);
		// Confirming an empty name shows a message and leaves the name empty; RSK dismisses it,
		// and "223" typed on the keys becomes "Bd".
		assertNotNull("empty name refused", KCCanvas.normalMsgBox);
		assertEquals("", Globals.g_szUserName);
		press(RSK);
		type("223");
		press(RSK);
		assertEquals("Bd", Globals.g_szUserName);
		assertEquals(5, c.m_iGameState);
		pick("keyLanguage");
		// DOWN and FIRE choose the second language; after the restart the locale is "it", and the
		// name and grid style are kept as well.
		press(DOWN, FIRE);
		assertEquals("Nuovo", msg("keyNew"));
		press(LSK);
		boot(false);
		assertEquals("it", LocalizationSupport.globalLocale);
		assertEquals("Nuovo", selected());
		assertEquals("Bd", Globals.g_szUserName);
		assertEquals("Space", Globals.LoadGridStyle());
	}

	@Test
	public void job6and7_statusAfterAGameThenResetAsksAndDeletes() throws Exception {
		boot(true);
		newGame("keyEasy", "9");
		go(1, 0);
		// One hint with '*' before solving, so the status shows one hint in total; the score is
		// read before leaving because the menu comes next.
		press('*');
		solve(0);
		paint();
		int _iScore = Globals.m_CurrentGame.SudokuIndex();
		press(LSK);
		assertEquals(0, c.m_iGameState);
		pick("keyStatus");
		assertEquals(8, c.m_iGameState);
		assertTrue(is("m_bValid"));
		// Game 9 has id 8, so it is also the best game, and the overall index is its score.
		assertEquals(_iScore, Globals.m_loverall_index);
		assertEquals(8, Globals.m_ibest_game);
		assertEquals(1, Globals.m_itotal_hints);
		press(LSK);
		// A challenge is put in place so that Delete Challenge has something to remove once RSK
		// confirms it.
		Globals.m_ChallengeGame = new SudokuGameData();
		pick("keyReset");
		pick("keyDeleteChallengeMenu");
		assertNotNull(KCCanvas.normalMsgBox);
		press(RSK);
		assertNull(Globals.m_ChallengeGame);
		pick("keyDeleteAllMenu");
		// LSK answers No and keeps the finished game; RSK deletes it, after which CalculateStats
		// reports no stats.
		press(LSK);
		assertTrue("No keeps them", Globals.GetGame(8).IsFinished());
		pick("keyDeleteAllMenu");
		press(RSK);
		assertFalse(Globals.GetGame(8).IsFinished());
		assertFalse(Globals.CalculateStats());
	}

	@Test
	public void job8_helpTopicsScrollAndAbout() throws Exception {
		boot(true);
		pick("keyHelp");
		assertEquals(4, c.m_iGameState);
		press(RIGHT);
		assertEquals(msg("keyHlpGameRules"), selected());
		press(RSK);
		assertEquals(21, c.m_iGameState);
		paint();
		// DOWN scrolls the help text above its starting offset of 4, and UP brings it back to 4.
		press(DOWN);
		assertTrue(getInt("m_yHelp") < 4);
		press(UP);
		assertEquals(4, getInt("m_yHelp"));
		press(LSK);
		assertEquals(4, c.m_iGameState);
		press(LSK);
		pick("keyAbout");
		assertEquals(14, c.m_iGameState);
		assertNotNull(get("aboutScreen"));
	}

	@Test
	public void job9_exitAsksAndYesEndsTheMIDlet() throws Exception {
		boot(true);
		javax.microedition.midlet.MIDlet m = Phone.midlet;
		// LSK on the main menu asks to exit; LSK answers No, and LSK followed by RSK ends the
		// MIDlet, whose context is then null.
		press(LSK);
		assertNotNull(KCCanvas.normalMsgBox);
		press(LSK);
		assertEquals("No stays", 0, c.m_iGameState);
		press(LSK, RSK);
		assertNull("ended", org.microemu.MIDletBridge.getMIDletContext(m));
	}

	/** Puts a message for the game's port into the stand-in's inbox and waits until the canvas has it. */
	static void sms(String _szFrom, String _szText) throws Exception {
		// The message is written under a dot name and then renamed, so the file only appears under
		// its final, nanoTime-unique name once it has been written whole.
		in.mkdirs();
		java.io.File f = new java.io.File(in, ".m");
		java.io.FileOutputStream o = new java.io.FileOutputStream(f);
		o.write(("port: 5000\nfrom: " + _szFrom + "\n\n" + _szText + "\n").getBytes("UTF-8"));
		o.close();
		f.renameTo(new java.io.File(in, "m" + System.nanoTime()));
		// Polls up to 50 times, 100 ms apart (five seconds), until the canvas holds the message,
		// and then requires the exact text.
		for (int i = 0; i < 50 && get("m_ChallengeMsg") == null; i++)
			Thread.sleep(100);
		assertEquals(_szText, get("m_ChallengeMsg"));
		paint();
	}

	static String[] outbox(int _n) throws Exception {
		String[] _names = null;
		// Waits up to five seconds for at least _n files; the names are sorted so that later tests
		// can index them, and the count must match exactly.
		for (int i = 0; i < 50 && (_names == null || _names.length < _n); i++) {
			Thread.sleep(100);
			_names = out.list();
		}
		java.util.Arrays.sort(_names);
		assertEquals(_n, _names.length);
		return _names;
	}

	static String read(String _szName) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(new java.io.File(out, _szName).toPath()), "UTF-8");
	}

	@Test
	public void job10_challengeBySmsAcceptWinSendBackDeclineLose() throws Exception {
		boot(true);
		out.mkdirs();
		for (String f : out.list())
			new java.io.File(out, f).delete();
		Globals.g_szUserName = "Ann";
		// "Bob|5|5000|3" starts game 5 (id 4) with a limit of 3 hints, and the challenge is not
		// lost at its start.
		sms("+15550002", "Bob|5|5000|3");
		assertNotNull(KCCanvas.normalMsgBox);
		press(RSK);
		assertEquals(15, c.m_iGameState);
		assertEquals(4, Globals.m_CurrentGame.m_lGameID);
		assertEquals(3, Globals.MAX_HINTS);
		assertEquals(3, Globals.m_CurrentGame.m_iMaxHints);
		assertFalse(Globals.ChallengeLost());
		solve(0);
		paint();
		assertTrue(is("m_bChallengeWon"));
		int _iScore = Globals.m_CurrentGame.SudokuIndex();
		press(LSK);
		paint();
		assertNotNull("send back?", KCCanvas.normalMsgBox);
		press(RSK);
		paint();
		String[] _sent = outbox(1);
		// The reply goes to the sender's number on port 5000 as own name, game number, own score
		// and the hint count.
		assertEquals("to: sms://+15550002:5000\n\nAnn|5|" + _iScore + "|3", read(_sent[0]));
		for (int i = 0; i < 30 && KCCanvas.normalMsgBox == null; i++)
			Phone.sleep(100);
		press(RSK);
		assertEquals(0, c.m_iGameState);
		// one beaten already: declining offers one's own result
		sms("+15550003", "Eve|5|9000|5");
		assertTrue(is("m_bChallengeBeaten"));
		press(LSK);
		paint();
		press(RSK);
		paint();
		_sent = outbox(2);
		assertTrue(read(_sent[1]).startsWith("to: sms://+15550003:5000\n\nAnn|5|" + _iScore + "|"));
		for (int i = 0; i < 30 && KCCanvas.normalMsgBox == null; i++)
			Phone.sleep(100);
		press(RSK);
		// a score already passed: lost
		sms("+15550004", "Zed|7|0|2");
		// Accepted; after a second of play ChallengeLost holds, a message box appears, and LSK
		// goes back to the menu.
		press(RSK);
		Phone.sleep(1100);
		paint();
		assertTrue(Globals.ChallengeLost());
		assertNotNull(KCCanvas.normalMsgBox);
		press(LSK);
		assertEquals(0, c.m_iGameState);
	}

	/** An empty cell and a digit that its row (1), column (2) or box (3) alone already holds. */
	static int[] breaking(int _iRule) {
		// The inner loop runs only while cell i is empty and tries digits 1 to 9, marking which of
		// the row, column and box hold that digit. The box test uses i/27 for the band, since 27
		// cells make three rows. For example, cell 40 is row 4, column 4, band 1, box column 1.
		// Index 0 of in is left unset so rule numbers index it directly.
		for (int i = 0; i < 81; i++)
			for (int v = 1; v <= 9 && Globals.GetValue(i % 9, i / 9, 0) == 0; v++) {
				boolean[] in = new boolean[4];
				for (int j = 0; j < 81; j++) {
					int col = j % 9, row = j / 9;
					if ((Globals.GetValue(col, row, 0) & 0x7f) == v) {
						in[1] |= row == i / 9;
						in[2] |= col == i % 9;
						in[3] |= row / 3 == i / 27 && col / 3 == i % 9 / 3;
					}
				}
				int n = (in[1] ? 1 : 0) + (in[2] ? 1 : 0) + (in[3] ? 1 : 0);
				// The cell is taken only when exactly one rule is broken and it is the one asked
				// for, so each rule's flag is tested alone.
				if (n == 1 && in[_iRule])
					return new int[] {i % 9, i / 9, v};
			}
		return null;
	}

	@Test
	public void job3_playDigitsRulesHintsMoreAndFinish() throws Exception {
		boot(true);
		newGame("keyVHard", "7");
		assertEquals(15, c.m_iGameState);
		for (int rule = 1; rule <= 3; rule++) {
			int[] b = breaking(rule);
			go(b[0], b[1]);
			press('0' + b[2]);
			// A broken rule sets m_iRuleFlag to its number, shows the hint picture and leaves the
			// cell empty; '#' closes the picture.
			assertEquals(rule, getInt("m_iRuleFlag"));
			assertTrue(is("drawHintGirlImage"));
			assertEquals("refused", 0, Globals.GetValue(b[0], b[1], 0));
			press('#');
			assertFalse(is("drawHintGirlImage"));
		}
		// a given stays
		int g = 0;
		while (Globals.GetValue(g % 9, g / 9, 0) == 0) g++;
		go(g % 9, g / 9);
		byte _given = Globals.GetValue(g % 9, g / 9, 0);
		// Sends a digit other than the given: (v % 9) + 1 turns 3 into 4 and 9 into 1.
		press('0' + (_given & 0x7f) % 9 + 1);
		assertEquals(_given, Globals.GetValue(g % 9, g / 9, 0));
		// hints up to the limit of 5
		for (int i = 0; i < 6; i++) {
			int e = 0;
			while (Globals.GetValue(e % 9, e / 9, 0) != 0) e++;
			go(e % 9, e / 9);
			press('*');
			assertEquals(Math.min(i + 1, 5), Globals.m_CurrentGame.GetHintCount());
			assertEquals(i == 5, is("maxHintsReached"));
			assertEquals(i < 5, Globals.GetValue(e % 9, e / 9, 0) != 0);
			press('#');
		}
		// More: the options
		press(RSK);
		assertTrue(is("drawOptionsImage"));
		press(LEFT);
		assertFalse(is("drawOptionsImage"));
		solve(0);
		paint();
		assertTrue(Globals.m_CurrentGame.IsFinished());
		assertNotNull(KCCanvas.normalMsgBox);
		assertTrue(Globals.GetGame(6).IsFinished());
		// Play Again: the same game from the start
		press(RSK);
		assertEquals(15, c.m_iGameState);
		assertEquals(6, Globals.m_CurrentGame.m_lGameID);
		assertFalse(Globals.m_CurrentGame.IsFinished());
		assertEquals(0, Globals.m_CurrentGame.GetHintCount());
	}
}
