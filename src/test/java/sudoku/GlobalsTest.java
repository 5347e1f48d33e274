package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import phone.Phone;

/** The rules the jobs rest on: board rules, finishing, challenge text, the record store. */
public class GlobalsTest {

	/** Starts the game's MIDlet on fresh stores and puts puzzle 0 on the board as game 0. */
	static void fresh() throws Exception {
		SudokuJobsTest.boot(true);
		Globals.MAX_HINTS = 10;
		Globals.ResetGame(0);
		Globals.CreateGame(0);
		Globals.m_ChallengeGame = null;
	}

	static void fill() {
		for (int i = 0; i < 81; i++)
			if (Globals.GetValue(i % 9, i / 9, 0) == 0)
				assertEquals(0, Globals.SetValue(i % 9, i / 9, (byte) (Globals.GetValue(i % 9, i / 9, 1) & 0x7f), 0, false));
	}

	@Test
	public void boardsHold499PuzzlesThatAreSolvedAndAgreeWithTheirGivens() throws Exception {
		fresh();
		for (int g = 0; g < Globals.MAX_GAMES; g += 37) {
			Globals.CreateGame(g);
			int _iGivens = 0;
			for (int i = 0; i < 81; i++) {
				byte b = Globals.GetValue(i % 9, i / 9, 0);
				_iGivens += b != 0 ? 1 : 0;
				assertTrue(b == 0 || b == Globals.GetValue(i % 9, i / 9, 1));
			}
			assertTrue(_iGivens >= 17 && _iGivens < 40);
			// the solution breaks no rule: each digit written back is accepted
			for (int i = 0; i < 81; i++) {
				byte v = (byte) (Globals.GetValue(i % 9, i / 9, 1) & 0x7f);
				if (Globals.GetValue(i % 9, i / 9, 0) == 0)
					assertEquals(0, Globals.SetValue(i % 9, i / 9, v, 0, false));
			}
		}
	}

	@Test
	public void finishingCountsOnceAndKeepsTheScore() throws Exception {
		fresh();
		Globals.m_CurrentGame.Start();
		Globals.m_CurrentGame.OnHint();
		fill();
		assertFalse("no value entered: not checked", Globals.IsFinished(false));
		assertTrue(Globals.IsFinished(true));
		int _iScore = Globals.m_CurrentGame.SudokuIndex();
		assertEquals(SudokuGameData.HINT_COST, _iScore);
		Thread.sleep(1100);
		assertTrue(Globals.IsFinished(true));
		assertEquals(_iScore, Globals.m_CurrentGame.SudokuIndex());
		assertTrue(Globals.CalculateStats());
		assertEquals(1, Globals.m_itotal_hints);
		assertEquals(_iScore, Globals.m_loverall_index);
		// leaving the game keeps its record
		Globals.m_CurrentGame.Reset();
		assertTrue(Globals.GetGame(0).IsFinished());
		assertEquals(_iScore, Globals.GetGame(0).SudokuIndex());
	}

	@Test
	public void challengeTextRoundTripAndItsOutcome() throws Exception {
		fresh();
		Globals.g_szUserName = "Ann";
		Globals.m_CurrentGame.OnHint();
		String _szSms = Globals.CreateGameSMS();
		assertEquals("Ann|1|" + SudokuGameData.HINT_COST + "|10", _szSms);
		SudokuGameData _g = new SudokuGameData();
		_g.LoadFromSMS(_szSms.substring(_szSms.indexOf('|') + 1));
		assertEquals(0, _g.m_lGameID);
		assertEquals(SudokuGameData.HINT_COST, _g.SudokuIndex());
		assertEquals(10, _g.m_iMaxHints);
		Globals.m_ChallengeGame = _g;
		assertFalse(Globals.ChallengeLost());
		assertFalse("not finished", Globals.ChallengeWon());
		Globals.m_CurrentGame.OnHint();
		assertTrue(Globals.ChallengeLost());
	}

	@Test
	public void saveAndLoadKeepGamesBoardChallengeAndSettings() throws Exception {
		fresh();
		Globals.g_szUserName = "Ann";
		Globals.SaveGridStyle("Sport", null);
		Globals.SaveLanguage("de", null);
		fill();
		Globals.IsFinished(true);
		Globals.m_CurrentGame.Reset();
		Globals.MAX_HINTS = 5;
		Globals.ResetGame(41);
		Globals.CreateGame(41);
		Globals.m_CurrentGame.OnHint();
		int e = 0;
		while (Globals.GetValue(e % 9, e / 9, 0) != 0) e++;
		byte v = (byte) (Globals.GetValue(e % 9, e / 9, 1) & 0x7f);
		Globals.SetValue(e % 9, e / 9, v, 0, false);
		Globals.m_ChallengeGame = new SudokuGameData();
		Globals.m_ChallengeGame.LoadFromSMS("7|99|3");
		Globals.Save(null);

		Globals.CreateGame(3);
		Globals.m_ChallengeGame = null;
		Globals.Load();
		assertEquals("Ann", Globals.g_szUserName);
		assertEquals("Sport", Globals.LoadGridStyle());
		assertEquals("de", Globals.g_langName);
		assertEquals(41, Globals.m_CurrentGame.m_lGameID);
		assertEquals(5, Globals.m_CurrentGame.m_iMaxHints);
		assertEquals(1, Globals.m_CurrentGame.GetHintCount());
		assertEquals(v, Globals.GetValue(e % 9, e / 9, 0));
		assertEquals(6, Globals.m_ChallengeGame.m_lGameID);
		assertEquals(99, Globals.m_ChallengeGame.SudokuIndex());
		assertTrue(Globals.GetGame(0).IsFinished());

		Globals.Reset();
		assertFalse(Globals.GetGame(0).IsFinished());
		Phone.clearStores();
		Globals.Load();
		assertEquals(-1, Globals.m_CurrentGame.m_lGameID);
		assertNull(Globals.m_ChallengeGame);
		assertEquals("Chalk", Globals.LoadGridStyle());
	}
}
