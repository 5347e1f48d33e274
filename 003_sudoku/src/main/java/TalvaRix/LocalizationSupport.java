package TalvaRix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The program's strings by key, read from a UTF-8 resource of key=value lines. Lines that are
 * empty or start with '#' are skipped; in values \n and \r stand for the line breaks they name,
 * so "a\r\nb" holds two lines.
 */
public class LocalizationSupport
{
	/** Two-letter code of the language the strings are in. */
	public static String globalLocale = "en";

	private static Hashtable m_Messages = new Hashtable();
	private static String m_szErrorMessage = null;

	/**
	 * Loads the strings: first the resource _szFile itself, then, if there is one, the resource
	 * with "_" and the language put before its extension (for "pt" or "pt-BR":
	 * /sudoku/messages_pt.properties), whose values replace those of the first. Keys missing from
	 * the second keep the first's value. The language is the locale's first two letters. The error
	 * message is set when _szFile cannot be read.
	 */
	public static void initLocalizationSupport(String _szLocale, String _szFile)
	{
		m_Messages = new Hashtable();
		m_szErrorMessage = null;
		globalLocale = Language(_szLocale);
		if (!Load(_szFile))
		{
			m_szErrorMessage = "Cannot read " + _szFile;
		}
		int _iDot = _szFile.lastIndexOf('.');
		if (_iDot < 0)
		{
			_iDot = _szFile.length();
		}
		Load(_szFile.substring(0, _iDot) + "_" + globalLocale + _szFile.substring(_iDot));
	}

	/**
	 * Returns the string for _szKey, or the key itself when no string has it.
	 */
	public static String getMessage(String _szKey)
	{
		String _szValue = (String) m_Messages.get(_szKey);
		return (_szValue == null) ? _szKey : _szValue;
	}

	/**
	 * Null when the strings were read; otherwise what went wrong.
	 */
	public static String getErrorMessage()
	{
		return m_szErrorMessage;
	}

	private static String Language(String _szLocale)
	{
		if (_szLocale == null || _szLocale.length() < 2)
		{
			return "en";
		}
		return _szLocale.substring(0, 2).toLowerCase();
	}

	private static boolean Load(String _szFile)
	{
		String _szText;
		try
		{
			InputStream _in = LocalizationSupport.class.getResourceAsStream(_szFile);
			if (_in == null)
			{
				return false;
			}
			ByteArrayOutputStream _out = new ByteArrayOutputStream();
			byte[] _buffer = new byte[1024];
			int _iRead;
			while ((_iRead = _in.read(_buffer)) > 0)
			{
				_out.write(_buffer, 0, _iRead);
			}
			_in.close();
			_szText = new String(_out.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
			return false;
		}
		int _iStart = 0;
		while (_iStart < _szText.length())
		{
			int _iEnd = _szText.indexOf('\n', _iStart);
			if (_iEnd < 0)
			{
				_iEnd = _szText.length();
			}
			String _szLine = _szText.substring(_iStart, _iEnd).trim();
			_iStart = _iEnd + 1;
			int _iEquals = _szLine.indexOf('=');
			if (_szLine.length() == 0 || _szLine.charAt(0) == '#' || _iEquals < 0)
			{
				continue;
			}
			m_Messages.put(_szLine.substring(0, _iEquals).trim(), Unescape(_szLine.substring(_iEquals + 1)));
		}
		return true;
	}

	private static String Unescape(String _szValue)
	{
		StringBuffer _sb = new StringBuffer();
		for (int i = 0; i < _szValue.length(); i++)
		{
			char c = _szValue.charAt(i);
			if (c == '\\' && i + 1 < _szValue.length())
			{
				char n = _szValue.charAt(++i);
				if (n == 'n')
				{
					c = '\n';
				}
				else if (n == 'r')
				{
					c = '\r';
				}
				else
				{
					c = n;
				}
			}
			_sb.append(c);
		}
		return _sb.toString();
	}
}
