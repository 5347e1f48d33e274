package sudoku;

import TalvaRix.LocalizationSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's shared state: the board of the current game, the saved games and their statistics,
 * the settings, and their record store.
 */
public class Globals {

	// 1 = low memory: plain colours replace the background images
	public static int m_Complexity = 0;
	public static final int CANVAS_BG_COLOR = 0xD8ECC8;
	public static final int DEFAULT_COLOR = 0x000000;
	public static Image upArrow, downArrow;

	public static final String APPLICATION_VERSION = "1.0.0";
	public static final String APPLICATION_VENDOR = "Project developers";

	public static int MAX_HINTS = 20;
	// game numbers as typed run from 1 to MAX_GAMES; MIN_GAMES is the one number refused below them
	public static int MAX_GAMES = 499;
	public static int MIN_GAMES = 0;

	public static String g_langName = "en";
	public static String g_szUserName = "";
	// the language chosen in the settings, "" = the phone's
	static String m_szLanguage = "";
	private static String m_szGridStyle = "Chalk";

	public static SudokuGameData m_CurrentGame = new SudokuGameData();
	public static SudokuGameData m_ChallengeGame = null;
	public static SudokuGameData m_TempGame = null;

	// statistics of the finished games, filled by CalculateStats
	public static long m_loverall_index = 0;
	public static long m_lbest_time = 0;
	public static long m_lworst_time = 0;
	public static int m_ibest_game = 0;
	public static int m_iworst_game = 0;
	public static int m_itotal_hints = 0;

	private static final String STORE_NAME = "SudokuData";
	private static final String BOARDS = "/sudoku/boards.dat";

	// 81 bytes a puzzle, row by row: the solution digit, with 0x80 on the givens
	private static byte[] m_Boards = null;
	// the current game: the board as played (0 = empty, 0x80 = given) and its solution
	private static byte[] m_Board = new byte[81];
	private static byte[] m_Solution = new byte[81];
	// finished games by number (Integer)
	private static Hashtable m_Games = new Hashtable();

	public static void LoadBoards() throws IOException {
		if (m_Boards != null)
			return;
		InputStream _in = Globals.class.getResourceAsStream(BOARDS);
		byte[] _b = new byte[MAX_GAMES * 81];
		new DataInputStream(_in).readFully(_b);
		_in.close();
		m_Boards = _b;
	}

	/** Puts puzzle _iGame (0-based) on the board. */
	public static void CreateGame(int _iGame) {
		for (int i = 0; i < 81; i++) {
			byte _b = m_Boards[_iGame * 81 + i];
			m_Solution[i] = _b;
			m_Board[i] = (_b & 0x80) != 0 ? _b : 0;
		}
	}

	/** Makes the current game a fresh game _iGame with the hint limit in MAX_HINTS. */
	public static void ResetGame(int _iGame) {
		m_CurrentGame.Reset();
		m_CurrentGame.m_lGameID = _iGame;
		m_CurrentGame.m_iMaxHints = (byte) MAX_HINTS;
	}

	/** which 0 = the board, 1 = the solution; bit 0x80 marks a given. */
	public static byte GetValue(int col, int row, int which) {
		return which == 0 ? m_Board[row * 9 + col] : m_Solution[row * 9 + col];
	}

	/**
	 * Writes v (0 clears) into a cell. Returns 0 when done, else the rule v breaks and the cell
	 * stays: 1 = the row, 2 = the column, 3 = the 3x3 box holds v already. A given never changes.
	 * The callers write only the board (which 0), with the rules (_bForce false).
	 */
	public static int SetValue(int col, int row, byte v, int which, boolean _bForce) {
		byte[] _a = m_Board;
		if ((_a[row * 9 + col] & 0x80) != 0)
			return 0;
		if (v != 0) {
			for (int k = 0; k < 9; k++)
				if (k != col && (_a[row * 9 + k] & 0x7f) == v)
					return 1;
			for (int k = 0; k < 9; k++)
				if (k != row && (_a[k * 9 + col] & 0x7f) == v)
					return 2;
			for (int k = 0; k < 9; k++) {
				int r = row - row % 3 + k / 3, c = col - col % 3 + k % 3;
				if ((r != row || c != col) && (_a[r * 9 + c] & 0x7f) == v)
					return 3;
			}
		}
		_a[row * 9 + col] = v;
		return 0;
	}

	/**
	 * True once the current game is solved. Called on every repaint: only after a value was
	 * entered (_bCheck) is the board compared; the first time it is solved the game stops and goes
	 * into the saved games, so it counts once.
	 */
	public static boolean IsFinished(boolean _bCheck) {
		if (m_CurrentGame.m_lGameID == -1)
			return false;
		if (m_CurrentGame.IsFinished())
			return true;
		if (!_bCheck)
			return false;
		for (int i = 0; i < 81; i++)
			if ((m_Board[i] & 0x7f) != (m_Solution[i] & 0x7f))
				return false;
		m_CurrentGame.Finish();
		m_Games.put(new Integer(m_CurrentGame.m_lGameID), m_CurrentGame);
		// the canvas resets the current game when it leaves it; the saved one stays
		SudokuGameData _g = new SudokuGameData();
		_g.m_lGameID = m_CurrentGame.m_lGameID;
		_g.m_iMaxHints = m_CurrentGame.m_iMaxHints;
		_g.m_iHints = m_CurrentGame.m_iHints;
		_g.m_lTime = m_CurrentGame.m_lTime;
		_g.m_bFinished = true;
		_g.m_iIndex = m_CurrentGame.m_iIndex;
		m_CurrentGame = _g;
		return true;
	}

	/** Game _iGame (0-based): the current game, a finished one, or a new one; never null. */
	public static SudokuGameData GetGame(int _iGame) {
		if (_iGame == m_CurrentGame.m_lGameID)
			return m_CurrentGame;
		SudokuGameData _g = (SudokuGameData) m_Games.get(new Integer(_iGame));
		if (_g == null) {
			_g = new SudokuGameData();
			_g.m_lGameID = _iGame;
		}
		return _g;
	}

	/** Fills the statistics from the finished games; false when there are none. */
	public static boolean CalculateStats() {
		long _lSum = 0;
		int _n = 0, _iBest = 0, _iWorst = 0;
		m_itotal_hints = 0;
		for (Enumeration e = m_Games.elements(); e.hasMoreElements();) {
			SudokuGameData _g = (SudokuGameData) e.nextElement();
			long _t = _g.GameLength();
			if (_n == 0 || _t < m_lbest_time)
				m_lbest_time = _t;
			if (_n == 0 || _t > m_lworst_time)
				m_lworst_time = _t;
			if (_n == 0 || _g.SudokuIndex() < _iBest) {
				_iBest = _g.SudokuIndex();
				m_ibest_game = _g.m_lGameID;
			}
			if (_n == 0 || _g.SudokuIndex() > _iWorst) {
				_iWorst = _g.SudokuIndex();
				m_iworst_game = _g.m_lGameID;
			}
			m_itotal_hints += _g.GetHintCount();
			_lSum += _g.SudokuIndex();
			_n++;
		}
		m_loverall_index = _n == 0 ? 0 : _lSum / _n;
		return _n > 0;
	}

	/** The challenge is lost as soon as the score passes the challenger's. */
	public static boolean ChallengeLost() {
		return m_ChallengeGame != null && m_CurrentGame.SudokuIndex() > m_ChallengeGame.SudokuIndex();
	}

	public static boolean ChallengeWon() {
		return m_ChallengeGame != null && m_CurrentGame.IsFinished() && !ChallengeLost();
	}

	public static String ChallengeStatus() {
		return LocalizationSupport.getMessage(ChallengeWon() ? "keyChallengeWon" : "keyChallengeLost")
				+ "\r\n" + LocalizationSupport.getMessage("keyScore") + ": "
				+ m_CurrentGame.SudokuIndex() + " / " + m_ChallengeGame.SudokuIndex();
	}

	/** The challenge text of the current game: "user|number|score|max hints". */
	public static String CreateGameSMS() {
		return GameSMS(m_CurrentGame);
	}

	public static String CreateGameSMS(int _iGame) {
		return GameSMS(GetGame(_iGame));
	}

	private static String GameSMS(SudokuGameData _g) {
		return g_szUserName + "|" + (_g.m_lGameID + 1) + "|" + _g.SudokuIndex() + "|" + _g.m_iMaxHints;
	}

	/** Deletes the saved games and their statistics. */
	public static void Reset() {
		m_Games.clear();
		CalculateStats();
		m_lbest_time = m_lworst_time = 0;
		m_ibest_game = m_iworst_game = 0;
	}

	public static String LoadGridStyle() {
		return m_szGridStyle;
	}

	public static void SaveGridStyle(String _szStyle, SudokuCanvas _canvas) {
		m_szGridStyle = _szStyle;
		Save(_canvas);
	}

	public static void SaveLanguage(String _szLang, SudokuCanvas _canvas) {
		g_langName = m_szLanguage = _szLang;
		Save(_canvas);
	}

	public static void SaveUserName(SudokuCanvas _canvas) {
		Save(_canvas);
	}

	private static void WriteGame(DataOutputStream _out, SudokuGameData _g) throws IOException {
		_out.writeInt(_g.m_lGameID);
		_out.writeByte(_g.m_iMaxHints);
		_out.writeInt(_g.m_iHints);
		_out.writeLong(_g.GameLength());
		_out.writeBoolean(_g.m_bFinished);
		_out.writeInt(_g.m_iIndex);
	}

	private static SudokuGameData ReadGame(DataInputStream _in) throws IOException {
		SudokuGameData _g = new SudokuGameData();
		_g.m_lGameID = _in.readInt();
		_g.m_iMaxHints = _in.readByte();
		_g.m_iHints = _in.readInt();
		_g.m_lTime = _in.readLong();
		_g.m_bFinished = _in.readBoolean();
		_g.m_iIndex = _in.readInt();
		return _g;
	}

	/**
	 * Writes the settings, the current game (paused, with its board), the challenge and the
	 * finished games into one record.
	 */
	public static void Save(SudokuCanvas _canvas) {
		try {
			ByteArrayOutputStream _bo = new ByteArrayOutputStream();
			DataOutputStream _out = new DataOutputStream(_bo);
			_out.writeUTF(g_szUserName);
			_out.writeUTF(m_szLanguage);
			_out.writeUTF(m_szGridStyle);
			// a finished game is already among the saved games
			WriteGame(_out, m_CurrentGame.IsFinished() ? new SudokuGameData() : m_CurrentGame);
			_out.write(m_Board);
			_out.write(m_Solution);
			_out.writeBoolean(m_ChallengeGame != null);
			if (m_ChallengeGame != null)
				WriteGame(_out, m_ChallengeGame);
			_out.writeInt(m_Games.size());
			for (Enumeration e = m_Games.elements(); e.hasMoreElements();)
				WriteGame(_out, (SudokuGameData) e.nextElement());
			byte[] _b = _bo.toByteArray();
			RecordStore _rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (_rs.getNumRecords() == 0)
				_rs.addRecord(_b, 0, _b.length);
			else
				_rs.setRecord(1, _b, 0, _b.length);
			_rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads what Save wrote; without a record everything starts empty. */
	public static void Load() {
		g_szUserName = "";
		m_szLanguage = "";
		m_szGridStyle = "Chalk";
		m_CurrentGame = new SudokuGameData();
		m_ChallengeGame = null;
		m_Games.clear();
		try {
			RecordStore _rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (_rs.getNumRecords() > 0) {
				DataInputStream _in = new DataInputStream(new ByteArrayInputStream(_rs.getRecord(1)));
				g_szUserName = _in.readUTF();
				m_szLanguage = _in.readUTF();
				m_szGridStyle = _in.readUTF();
				m_CurrentGame = ReadGame(_in);
				_in.readFully(m_Board);
				_in.readFully(m_Solution);
				if (_in.readBoolean())
					m_ChallengeGame = ReadGame(_in);
				for (int n = _in.readInt(); n > 0; n--) {
					SudokuGameData _g = ReadGame(_in);
					m_Games.put(new Integer(_g.m_lGameID), _g);
				}
			}
			_rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (m_szLanguage.length() > 0)
			g_langName = m_szLanguage;
	}
}
