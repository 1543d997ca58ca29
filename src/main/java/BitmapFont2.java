/*
 * Draws text in two bitmap fonts, each cut glyph by glyph from a PNG atlas by clipping, and loads
 * text banks of encoded strings in which each byte is a glyph index, -1 a space and -2 a line
 * break. All state is static and shared, so loadFont must run before any drawing or measuring, and
 * loadTextBanks before getText, drawCode or wrapText. getText slices a bank through its offset
 * table. computeWrapPoints splits a byte range into lines that fit a width, and drawWrappedText
 * scrolls those lines and draws each one through drawBytes, which places every glyph with
 * drawGlyph. encodeText turns a runtime String into the same byte form using the character map.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont2
{
	/**
	 * Font 0; the per-font arrays below are indexed by 0 or 1 through the font parameter of the
	 * drawing and measuring methods.
	 */
	public static int primaryFont = 0;
	public static int secondaryFont = 1;
	/**
	 * One glyph atlas per font; drawGlyph shows a single glyph by clipping to its cell and drawing
	 * the whole atlas shifted.
	 */
	private static Image[] glyphImages = new Image[2];
	/**
	 * Per font and glyph, the atlas position of the glyph's top-left corner, read unsigned so it
	 * ranges over 0..255 pixels.
	 */
	private static byte[][] glyphOffsetX;
	private static byte[][] glyphOffsetY;
	/**
	 * Per font and glyph, the advance width; codes at or beyond this row's length use
	 * fallbackWidth instead, which is how space and newline bytes get a width.
	 */
	private static byte[][] glyphWidths;
	/**
	 * Only entries 0 and 1 are filled, one value per font, although these arrays are sized by the
	 * first glyph count; fallbackWidth and letterSpacing work the same way.
	 */
	private static byte[] glyphHeights;
	private static byte[] fallbackWidth;
	private static byte[] letterSpacing;
	private static String charMap;
	/**
	 * Per bank, all texts concatenated; textOffsets[bank][k] and [k+1] bound text k, so the offset
	 * table has one more entry than there are texts.
	 */
	private static byte[][] textData;
	private static short[][] textOffsets;
	/**
	 * The low two bits choose horizontal placement (0 left, 1 centre, 2 right) and the bits above
	 * them vertical placement (0 top, 1 middle, 2 bottom), e.g. 5 = 1 | 1 << 2.
	 */
	public static final int ALIGN_LEFT_TOP = 0;
	public static final int ALIGN_LEFT_MIDDLE = 4;
	public static final int ALIGN_LEFT_BOTTOM = 8;
	public static final int ALIGN_CENTER_TOP = 1;
	public static final int ALIGN_CENTER_MIDDLE = 5;
	public static final int ALIGN_CENTER_BOTTOM = 9;
	public static final int ALIGN_RIGHT_TOP = 2;
	public static final int ALIGN_RIGHT_MIDDLE = 6;
	public static final int ALIGN_RIGHT_BOTTOM = 10;
	/**
	 * Indexed by a placement value: alignOffset shifts a size by 31 to get 0, by 1 to get half, by
	 * 0 to keep all of it.
	 */
	public static final int[] shiftTable = { 31, 1, 0 };
	public static final byte SPACE_CODE = -1;
	public static final byte NEWLINE_CODE = -2;
	public static byte[][] cachedData;
	/**
	 * Bank used by the drawCode, wrapText and drawWrappedText overloads that take no bank
	 * argument.
	 */
	public static int currentBank = 0;

	/**
	 * Each .def file holds an unsigned glyph count, then that many bytes of x offsets, y offsets
	 * and widths, then one byte each of height, fallback width and spacing. Any exception only
	 * prints its trace, leaving later fields unset.
	 */
	public static final void loadFont(final String fontName) {
		try {
			final DataInputStream dataInputStream = openResource(String.valueOf(String.valueOf(new StringBuffer().append(fontName).append(".def"))));
			final int unsignedByte = dataInputStream.readUnsignedByte();
			// Font 1's rows are later replaced by arrays sized by its own count, so the two fonts
			// may have different glyph counts.
			BitmapFont2.glyphOffsetX = new byte[2][unsignedByte];
			BitmapFont2.glyphOffsetY = new byte[2][unsignedByte];
			BitmapFont2.glyphWidths = new byte[2][unsignedByte];
			BitmapFont2.glyphHeights = new byte[unsignedByte];
			BitmapFont2.fallbackWidth = new byte[unsignedByte];
			BitmapFont2.letterSpacing = new byte[unsignedByte];
			BitmapFont2.glyphOffsetX[0] = readBytes(dataInputStream, unsignedByte);
			BitmapFont2.glyphOffsetY[0] = readBytes(dataInputStream, unsignedByte);
			BitmapFont2.glyphWidths[0] = readBytes(dataInputStream, unsignedByte);
			BitmapFont2.glyphHeights[0] = dataInputStream.readByte();
			BitmapFont2.fallbackWidth[0] = dataInputStream.readByte();
			BitmapFont2.letterSpacing[0] = dataInputStream.readByte();
			// The spacing byte just read is discarded; glyphs are laid out with no gap.
			BitmapFont2.letterSpacing[0] = 0;
			dataInputStream.close();
			final DataInputStream dataInputStream2 = openResource(String.valueOf(String.valueOf(new StringBuffer().append(fontName).append("1.def"))));
			final int unsignedByte2 = dataInputStream2.readUnsignedByte();
			BitmapFont2.glyphOffsetX[1] = readBytes(dataInputStream2, unsignedByte2);
			BitmapFont2.glyphOffsetY[1] = readBytes(dataInputStream2, unsignedByte2);
			BitmapFont2.glyphWidths[1] = readBytes(dataInputStream2, unsignedByte2);
			BitmapFont2.glyphHeights[1] = dataInputStream2.readByte();
			BitmapFont2.fallbackWidth[1] = dataInputStream2.readByte();
			BitmapFont2.letterSpacing[1] = dataInputStream2.readByte();
			BitmapFont2.letterSpacing[1] = 0;
			dataInputStream2.close();
			// The map must be loaded before encodeText is used.
			loadCharMap(String.valueOf(fontName) + ".map");

			final String pngPath1 = String.valueOf(String.valueOf(new StringBuffer().append("/").append(fontName).append(".png")));
			final String rewrittenPath1 = BundleManager.rewriteResource2(pngPath1);
			final Image createImage = Image.createImage(rewrittenPath1);

			BitmapFont2.glyphImages[0] = createImage;
			final String pngPath2 = String.valueOf(String.valueOf(new StringBuffer().append("/").append(fontName).append("1.png")));
			final String rewrittenPath2 = BundleManager.rewriteResource2(pngPath2);
			final Image createImage2 = Image.createImage(rewrittenPath2);

			BitmapFont2.glyphImages[1] = createImage2;
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Loads the character map file which maps indices to characters.
	 * The map file format: 2-byte header (skipped), then pairs of bytes (low byte, high byte).
	 * Each pair forms a char code. The char index = line number (count of '\n' in charMap so far).
	 */
	private static final void loadCharMap(final String mapFile) {
		final DataInputStream dataInputStream = openResource(mapFile);
		charMap = "";
		try {
			dataInputStream.skip(2L);
			while (dataInputStream.available() > 0) {
				final int lowByte = dataInputStream.read();
				final int highByte = dataInputStream.read();
				final char character = (char)((highByte & 0xFF) << 8 | (lowByte & 0xFF));
				charMap = String.valueOf(charMap) + character;
			}
			try {
				dataInputStream.close();
			} catch (final Exception exception) {
				exception.printStackTrace();
			}
		} catch (final Exception exception2) {
			exception2.printStackTrace();
		}
	}

	public static final DataInputStream openResource(final String resourcePath) {
		final String fullPath = "/" + resourcePath;
		final String rewrittenPath = BundleManager.rewriteResource2(fullPath);
		return new DataInputStream(MainMidlet.instance.getClass().getResourceAsStream(rewrittenPath));
	}

	/**
	 * readFully waits for all size bytes and throws EOFException if the stream ends first, which
	 * aborts the surrounding load.
	 */
	public static final byte[] readBytes(final DataInputStream dataInputStream, final int size) throws IOException {
		final byte[] array = new byte[size];
		dataInputStream.readFully(array);
		return array;
	}

	public static final short[] readShorts(final DataInputStream dataInputStream, final int n) throws IOException {
		final short[] array = new short[n];
		for (int i = 0; i < n; ++i) {
			array[i] = dataInputStream.readShort();
		}
		return array;
	}

	/**
	 * The last argument is the font; text comes from currentBank, and code -1 draws nothing.
	 */
	public static final void drawCode(final Graphics graphics, final int code, final int x, final int y, final int align, final int n) {
		if (code != -1) {
			drawBytes(graphics, getText(code, BitmapFont2.currentBank), x, y, align, n);
		}
	}

	public static final void drawCode(final Graphics graphics, final int code, final int x, final int y, final int align, final int bank, final int font) {
		if (code != -1) {
			drawBytes(graphics, getText(code, bank), x, y, align, font);
		}
	}

	public static final void drawBytes(final Graphics graphics, final byte[] array, final int x, final int y, final int align, final int n) {
		drawBytes(graphics, array, 0, array.length, x, y, align, n);
	}

	/**
	 * Draws array[n..n2) in font n6 at (n3, n4), moved by alignment n5: horizontally by the
	 * measured width, vertically by the line height. Example: centred text 40 wide at x = 100
	 * starts at 80.
	 */
	public static final void drawBytes(final Graphics graphics, final byte[] array, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
		try {
			int n7 = n3;
			if ((n5 & 0x3) != 0x0) {
				n7 += alignOffset(n5 & 0x3, measureBytes(array, n, n2, n6));
			}
			int n8 = n4;
			if (n5 >>> 2 != 0) {
				n8 += alignOffset(n5 >>> 2, BitmapFont2.glyphHeights[n6]);
			}
			for (int i = n; i < n2; ++i) {
				// Bytes are masked, so -1 and -2 become 255 and 254; when these lie outside the
				// glyph table nothing is drawn and the pen advances by the fallback width.
				n7 += BitmapFont2.letterSpacing[n6] + drawGlyph(graphics, array[i] & 0xFF, n7, n8, 0, n6);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		// Runs even after an exception, because drawGlyph leaves the clip set to the last glyph
		// cell.
		graphics.setClip(0, 0, GameBase.screenWidth, GameBase.screenHeight);
	}

	/**
	 * Banks are counted by probing "/t0", "/t1", ... until one is missing, then each is read from
	 * resource s plus its index: an unsigned short count, that many offsets, an unsigned short
	 * byte length, then the bytes. A bank that fails to load stays null.
	 */
	public static final void loadTextBanks(final String s) {
		int i;
		// count the available text banks
		for (i = 0; GameBase.resourceExists("/t" + i); ++i) {}
		BitmapFont2.textOffsets = new short[i][];
		BitmapFont2.textData = new byte[i][];
		for (int j = 0; j < i; ++j) {
			try {
				final DataInputStream openResource = openResource(s + "" + j);
				BitmapFont2.textOffsets[j] = readShorts(openResource, openResource.readUnsignedShort());
				BitmapFont2.textData[j] = readBytes(openResource, openResource.readUnsignedShort());
				openResource.close();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Arguments are glyph code, x, y, alignment and font; a code outside the table draws nothing
	 * but still returns the fallback width, so callers advance correctly.
	 */
	public static final int drawGlyph(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final int n5) {
		final int glyphWidth = glyphWidth(n, n5);
		if (n < BitmapFont2.glyphWidths[n5].length) {
			final byte b = BitmapFont2.glyphHeights[n5];
			final int n6 = n2 + alignOffset(n4 & 0x3, glyphWidth);
			final int n7 = n3 + alignOffset(n4 >>> 2, b);
			// Clipping to the glyph cell leaves only that glyph of the atlas visible; anchor 20 is
			// Graphics.TOP | Graphics.LEFT.
			graphics.setClip(n6, n7, glyphWidth, b);
			graphics.drawImage(BitmapFont2.glyphImages[n5], n6 - (BitmapFont2.glyphOffsetX[n5][n] & 0xFF), n7 - (BitmapFont2.glyphOffsetY[n5][n] & 0xFF), 20);
		}
		return glyphWidth;
	}

	public static final int glyphWidth(final int n, final int n2) {
		// Masking lets a signed byte from encoded text index the same glyph that drawBytes draws.
		final int n3 = n & 0xFF;
		if (n3 >= BitmapFont2.glyphWidths[n2].length) {
			return BitmapFont2.fallbackWidth[n2];
		}
		return BitmapFont2.glyphWidths[n2][n3];
	}

	/**
	 * Arguments are text index, bank and font.
	 */
	public static final int measureLine(final int n, final int n2, final int n3) {
		return measureBytes(BitmapFont2.textData[n2], textOffset(n, n2), textOffset(n + 1, n2), n3);
	}

	/**
	 * Trailing spacing is removed after the loop. Example: widths 5 and 6 with spacing 1 give
	 * 5+1+6+1-1 = 12; an empty range gives 0.
	 */
	public static final int measureBytes(final byte[] array, final int n, final int n2, final int n3) {
		int n4 = 0;
		if (n < n2) {
			final byte b = BitmapFont2.letterSpacing[n3];
			for (int i = n; i < n2; ++i) {
				n4 += glyphWidth(array[i], n3) + b;
			}
			n4 -= b;
		}
		return n4;
	}

	public static final int glyphHeight(final int n) {
		return BitmapFont2.glyphHeights[n];
	}

	/**
	 * n must be 0, 1 or 2. For size 40: n = 0 gives 0 (any non-negative size), n = 1 gives -20, n
	 * = 2 gives -40.
	 */
	public static final int alignOffset(final int n, final int n2) {
		return -(n2 >>> BitmapFont2.shiftTable[n]);
	}

	public static final byte[] getText(final int n, final int n2) {
		byte[] array;
		if (n >= 0) {
			array = copyRange(BitmapFont2.textData[n2], textOffset(n, n2), textLength(n, n2));
		} else {
			// Negative codes start as a single space byte, which is what -1 and -4 to -9 return.
			array = new byte[] { -1 };
		}
		// negative codes build composite texts; codes of -10 and below pick text 0 of bank (-code - 10)
		switch (n) {
			case -3: {
				// For -3 the result is text 12, a space, then text 15 or 16 of the same bank
				// chosen by LevelData.vibrationOn; -2 does the same with text 11 and
				// LevelData.soundOn. Example: code -12 returns text 0 of bank 2.
				array = joinBytes(copyRange(BitmapFont2.textData[n2], textOffset(12, n2), textLength(12, n2)), getText(LevelData.vibrationOn ? 15 : 16, n2), (byte)(-1));
				break;
			}
			case -2: {
				array = joinBytes(copyRange(BitmapFont2.textData[n2], textOffset(11, n2), textLength(11, n2)), getText(LevelData.soundOn ? 15 : 16, n2), (byte)(-1));
				break;
			}
			default: {
				if (n <= -10) {
					final int n3 = -n - 10;
					array = copyRange(BitmapFont2.textData[n3], textOffset(0, n3), textLength(0, n3));
					break;
				}
				break;
			}
		}
		return array;
	}

	public static final int textOffset(final int n, final int n2) {
		// Offsets are stored as shorts and read unsigned, so positions up to 65535 work.
		return BitmapFont2.textOffsets[n2][n] & 0xFFFF;
	}

	public static final int textLength(final int n, final int n2) {
		// Needs entry n + 1, which is why the offset table carries a closing entry.
		return textOffset(n + 1, n2) - textOffset(n, n2);
	}

	public static byte[] copyRange(final byte[] src, final int srcPos, final int n) {
		final byte[] dst = new byte[n];
		System.arraycopy(src, srcPos, dst, 0, dst.length);
		return dst;
	}

	/**
	 * Result is first array, separator byte, second array; its length is the two lengths plus one.
	 */
	public static final byte[] joinBytes(final byte[] array, final byte[] array2, final byte b) {
		final byte[] array3 = new byte[array.length + array2.length + 1];
		System.arraycopy(array, 0, array3, 0, array.length);
		array3[array.length] = b;
		System.arraycopy(array2, 0, array3, array.length + 1, array2.length);
		return array3;
	}

	/**
	 * Arguments are text index, maximum width and font.
	 */
	public static short[] wrapText(final int n, final int n2, final int n3) {
		return computeWrapPoints(BitmapFont2.textData[BitmapFont2.currentBank], textOffset(n, BitmapFont2.currentBank), textOffset(n + 1, BitmapFont2.currentBank), n2, n3);
	}

	/**
	 * Returns the start of each line followed by n2, so line i spans [r[i], r[i+1]); null for a
	 * null array or zero width. Width is checked only at a space, a newline or the end: when the
	 * run since the line start measures at least n3, the line breaks after the last space. Example
	 * with A, B, C of width 8 and spaces of 4, limit 20: "A B C" gives {0, 2, 4, 5}. At most 100
	 * entries fit; more throw ArrayIndexOutOfBoundsException.
	 */
	public static short[] computeWrapPoints(final byte[] array, final int n, final int n2, final int n3, final int n4) {
		// Each newly computed wrap resets the shared scroll position.
		GameBase.textScroll = 0;
		if (array == null || n3 == 0) {
			return null;
		}
		final int[] array2 = new int[100];
		int n5 = n;
		int n6 = n;
		int n7 = 0;
		int n8 = n;
		while (n8 < n2) {
			if (array[n8] == -2) {
				if (measureBytes(array, n5, n8, n4) >= n3) {
					array2[n7++] = n5;
					array2[n7++] = n6 + 1;
				} else {
					array2[n7++] = n5;
				}
				// After a newline both the line start and the last-space marker move past it.
				n6 = (n5 = n8 + 1);
			} else if (array[n8] == -1) {
				if (measureBytes(array, n5, n8, n4) >= n3) {
					array2[n7++] = n5;
					n5 = n6 + 1;
				}
				n6 = n8;
			}
			++n8;
		}
		if (measureBytes(array, n5, n8, n4) >= n3) {
			array2[n7++] = n5;
			array2[n7++] = n6 + 1;
		} else {
			array2[n7++] = n5;
		}
		final short[] array3 = new short[n7 + 1];
		for (byte b = 0; b < n7; ++b) {
			array3[b] = (short)array2[b];
		}
		// The closing entry n2 ends the last line.
		array3[n7] = (short)n2;
		return array3;
	}

	public static int drawWrappedText(final Graphics graphics, final short[] array, final int n, final int[] array2, final int n2, final int n3) {
		return drawWrappedText(graphics, BitmapFont2.textData[BitmapFont2.currentBank], array, n, array2, n2, n3);
	}

	/**
	 * rect holds left, top, right, bottom. Key states are read on every call and move the view one
	 * line, clamped; the new viewStart is returned for the caller to pass back next time.
	 */
	public static int drawWrappedText(final Graphics graphics, final byte[] text, final short[] wrapData, int viewStart, final int[] rect, int align, final int font) {
		if (wrapData == null || text == null) {
				return viewStart;
		}

		// Example: top 20, bottom 120, line height 12 gives 8 visible lines; with 3 lines offsetY
		// = (100 - 36) / 2 = 32.
		int visibleLines = (rect[3] - rect[1]) / glyphHeight(font);
		// vertical offset that centres the visible lines inside the rectangle
		int offsetY = (rect[3] - rect[1] - Math.min(visibleLines, wrapData.length - 1) * glyphHeight(font)) / 2;

		if (GameBase.keyStates[GameBase.KEY_UP]) {
				if (viewStart > 0) {
						viewStart--;
				}
				if (viewStart < 0) {
						viewStart = 0;
				}
		} else if (GameBase.keyStates[GameBase.KEY_DOWN] && wrapData.length > visibleLines) {
				// Stops at line count minus visible lines so the last page stays full.
				if (viewStart < wrapData.length - 1 - visibleLines) {
						viewStart++;
				}
				if (visibleLines > wrapData.length) {
						viewStart = 0;
						visibleLines = wrapData.length - 1 - visibleLines;
				}
		}

		if (viewStart < 0) {
				viewStart = 0;
		}

		for (int i = viewStart; i < viewStart + visibleLines; ++i) {
				// Skips rows beyond the last line when fewer lines exist than rows.
				if (i + 1 < wrapData.length) {
						int x = (rect[2] + rect[0]) / 2;
						int y = offsetY + rect[1] + glyphHeight(font) * (i - viewStart);

						// Left (0) and right (2) start at the rectangle top without offsetY; any
						// other value becomes 1, centred on x and shifted down by offsetY.
						if (align == 0) {
								x = rect[0] + 2;
								y = rect[1] + glyphHeight(font) * (i - viewStart);
						} else if (align == 2) {
								x = rect[2] - 3;
								y = rect[1] + glyphHeight(font) * (i - viewStart);
						} else {
								align = 1;
						}

						drawBytes(graphics, text, wrapData[i] & 0xFFFF, wrapData[i + 1] & 0xFFFF, x, y, align, font);
				}
		}
		return viewStart;
	}

	/**
	 * One byte per char: space and '\r' become -1 and '\n' becomes -2. Any other char becomes the
	 * number of '\n' entries in charMap before its first match, e.g. "A\nB\nC" maps 'C' to 2; an
	 * unmatched char becomes -1 and stays 0 if charMap is empty. Indices above 127 wrap negative,
	 * and drawBytes masks them back.
	 */
	public static final byte[] encodeText(final String s) {
		final byte[] array = new byte[s.length()];
		try {
			int n = 0;
			for (int i = 0; i < s.length(); ++i) {
				if (s.charAt(i) == ' ') {
					array[n] = -1;
				} else if (s.charAt(i) == '\n') {
					array[n] = -2;
				} else if (s.charAt(i) == '\r') {
					array[n] = -1;
				} else {
					for (int n2 = 0, n3 = 0; n3 < BitmapFont2.charMap.length(); ++n3) {
						if (BitmapFont2.charMap.charAt(n3) == '\n') {
							++n2;
						}
						if (BitmapFont2.charMap.charAt(n3) == s.charAt(i)) {
							array[n] = (byte)n2;
							break;
						}
						array[n] = -1;
					}
				}
				++n;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return array;
	}

	/**
	 * Valid only after loadTextBanks has set textOffsets.
	 */
	public static int bankCount() {
		return BitmapFont2.textOffsets.length;
	}
}
