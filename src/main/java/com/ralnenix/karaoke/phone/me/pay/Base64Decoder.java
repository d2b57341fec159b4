/*
 * Decodes Base64-style text into bytes four characters at a time, with decodeChar turning each
 * character into a 6-bit value.
 */
package com.ralnenix.karaoke.phone.me.pay;

import java.io.ByteArrayOutputStream;

public class Base64Decoder
{
	static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_/".toCharArray();

	/**
	 * Maps A–Z to 0–25, a–z to 26–51, digits to 52–61 and '=' padding to 0; characters not listed
	 * throw a RuntimeException.
	 */
	static int decodeChar(char c)
	{
		if (c >= 'A' && c <= 'Z')
			return (int) c - 65;

		if (c >= 'a' && c <= 'z')
			return (int) c - 97 + 26;

		if (c >= '0' && c <= '9')
			return (int) c - 48 + 26 + 26;

		switch (c)
		{
			case '_':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			case '"':
				return 34;
			default:
				throw new RuntimeException("unexpected code: " + c);
		}
	}

	/**
	 * Decodes the given Base64 encoded String and writes the decoded bytes to the given stream.
	 */

	public static void decode(String s, ByteArrayOutputStream os)
	{
		int i = 0, len = s.length();

		while (true)
		{

			// Whitespace and control characters between groups are skipped.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)
				break;

			// Four 6-bit values pack into 24 bits. For example, "QQ==" gives 16<<18 + 16<<12 =
			// 4259840, whose top byte is 65, and the '=' at i+2 stops decoding after that one
			// byte. Input must come in whole groups of four.
			int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i+1)) << 12) + (decodeChar(s.charAt(i+2)) << 6) + (decodeChar(s.charAt(i+3)));

			os.write((tri >> 16) & 255);
			if (s.charAt(i+2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (s.charAt(i+3) == '=')
				break;
			os.write(tri & 255);

			i += 4;
		}
	}

	public static byte[] decode(String s)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		decode(s, bos);
		return bos.toByteArray();
	}
}
