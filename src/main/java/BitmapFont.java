/*
 * Draws text in two bitmap fonts whose glyphs are clipped out of page images, and keeps text as
 * byte strings in numbered banks. loadFont fills the per-font tables, images and map text, so it
 * must run before any measuring, drawing or encodeText call. loadBanks must run before any call
 * that takes a text id. A text id resolves through a bank's offset table to a byte range, which
 * drawEncoded walks glyph by glyph after shifting the start point by the anchor's alignment bits.
 * computeLineBreaks splits a range into lines at space and newline markers, and drawWrappedLines
 * draws a scrolling window of those lines driven by ScreenState key flags; all state is static and
 * shared.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {

    public static int INDEX_FIRST = 0, INDEX_SECOND = 1;
    private static Image[] pageImages = new Image[2];
    /**
     * Indexed [font][glyph]: the glyph's top-left position inside that font's page image, read
     * back unsigned with & 255.
     */
    private static byte[][] glyphOffsetX;
    private static byte[][] glyphOffsetY;
    private static byte[][] glyphWidths;
    /**
     * This table and the two after it are indexed by font (0 or 1) and hold one value per font,
     * though they are allocated with the first header's glyph count.
     */
    private static byte[] lineHeights;
    private static byte[] defaultWidths;
    private static byte[] letterSpacings;
    private static String mapText;
    /**
     * Indexed by bank; text i of a bank occupies textData[bank] from textOffsets[bank][i] up to
     * textOffsets[bank][i + 1].
     */
    private static byte[][] textData;
    private static short[][] textOffsets;
    /**
     * Each anchor value is a horizontal mode (0 left, 1 center, 2 right) in the low two bits plus
     * four times a vertical mode (0 top, 1 middle, 2 bottom), so ALIGN_CENTER_MIDDLE is 1 + 4 = 5.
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
     * Shift counts used by negativeShift: shifting a non-negative size right by 31 gives 0, by 1
     * halves it, by 0 keeps it whole.
     */
    public static final int[] shiftAmounts = {31, 1, 0};
    public static final byte SPACE_MARKER = -1;
    public static final byte NEWLINE_MARKER = -2;
    public static byte[][] encodedTexts;
    /**
     * Bank used by drawText, wrapLines and drawScrolledLines.
     */
    public static int currentBank = 0;

    public static final void loadFont(String str) {
        try {
            // The .def stream holds an unsigned glyph count N, then N x offsets, N y offsets and N
            // widths, then the line height, default width and spacing bytes.
            DataInputStream dataInputStream = openResource(new StringBuffer().append(str).append(".def").toString());
            int readUnsignedByte = dataInputStream.readUnsignedByte();
            glyphOffsetX = new byte[2][readUnsignedByte];
            glyphOffsetY = new byte[2][readUnsignedByte];
            glyphWidths = new byte[2][readUnsignedByte];
            lineHeights = new byte[readUnsignedByte];
            defaultWidths = new byte[readUnsignedByte];
            letterSpacings = new byte[readUnsignedByte];
            glyphOffsetX[0] = readBytes(dataInputStream, readUnsignedByte);
            glyphOffsetY[0] = readBytes(dataInputStream, readUnsignedByte);
            glyphWidths[0] = readBytes(dataInputStream, readUnsignedByte);
            lineHeights[0] = dataInputStream.readByte();
            defaultWidths[0] = dataInputStream.readByte();
            letterSpacings[0] = dataInputStream.readByte();
            // Spacing is set to zero whatever the file held, so measureWidth and drawEncoded add
            // no gap between glyphs of this font.
            letterSpacings[0] = 0;
            dataInputStream.close();
            // Font 1 comes from the same base name with "1" appended and keeps its own glyph
            // count.
            DataInputStream dataInputStream2 = openResource(new StringBuffer().append(str).append("1.def").toString());
            int readUnsignedByte2 = dataInputStream2.readUnsignedByte();
            glyphOffsetX[1] = readBytes(dataInputStream2, readUnsignedByte2);
            glyphOffsetY[1] = readBytes(dataInputStream2, readUnsignedByte2);
            glyphWidths[1] = readBytes(dataInputStream2, readUnsignedByte2);
            lineHeights[1] = dataInputStream2.readByte();
            defaultWidths[1] = dataInputStream2.readByte();
            letterSpacings[1] = dataInputStream2.readByte();
            letterSpacings[1] = 0;
            dataInputStream2.close();
            loadMapText(new StringBuffer().append(str).append(".map").toString());
            pageImages[0] = Image.createImage(BundleManager.rewriteResource1(new StringBuffer().append("/").append(str).append(".png").toString()));
            pageImages[1] = Image.createImage(BundleManager.rewriteResource1(new StringBuffer().append("/").append(str).append("1.png").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The map file holds little-endian 16-bit characters after a 2-byte header.
    private static final void loadMapText(String str) {
        DataInputStream openResource = openResource(str);
        mapText = "";
        try {
            openResource.skip(2L);
            while (openResource.available() > 0) {
                int read = openResource.read();
                char c = (char) (((openResource.read() & 255) << 8) | (read & 255));
                // Each character is appended by building a new string; an odd trailing byte is
                // still paired with the value of a read past the end.
                mapText = new StringBuffer().append(mapText).append(c).toString();
            }
            try {
                openResource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static final DataInputStream openResource(String str) {
        // Resource paths get a leading slash and pass through BundleManager.rewriteResource1
        // before loading from the class path.
        return new DataInputStream(ResourceOwner.app.getClass().getResourceAsStream(BundleManager.rewriteResource1(new StringBuffer().append("/").append(str).toString())));
    }

    public static final byte[] readBytes(DataInputStream dataInputStream, int length) throws IOException {
        byte[] bytes = new byte[length];
        // readFully blocks until all bytes arrive and throws EOFException if the stream ends
        // first.
        dataInputStream.readFully(bytes);
        return bytes;
    }

    public static final short[] readShorts(DataInputStream dataInputStream, int count) throws IOException {
        short[] values = new short[count];
        for (int i = 0; i < count; i++) {
            // readShort is big-endian, unlike the little-endian map text.
            values[i] = dataInputStream.readShort();
        }
        return values;
    }

    public static final void drawText(Graphics graphics, int textId, int x, int y, int anchor, int font) {
        if (textId != -1) {
            drawString(graphics, getGlyphBytes(textId, currentBank), x, y, anchor, font);
        }
    }

    public static final void drawTextAligned(Graphics graphics, int textId, int x, int y, int anchor, int bank, int font) {
        if (textId != -1) {
            drawString(graphics, getGlyphBytes(textId, bank), x, y, anchor, font);
        }
    }

    public static final void drawString(Graphics graphics, byte[] text, int x, int y, int anchor, int font) {
        drawEncoded(graphics, text, 0, text.length, x, y, anchor, font);
    }

    public static final void drawEncoded(Graphics graphics, byte[] text, int start, int end, int x, int y, int anchor, int font) {
        try {
            if ((anchor & 3) != 0) {
                // For a 40-pixel-wide string centered (mode 1), x moves left by 20; right aligned
                // (mode 2) it moves by 40.
                x += negativeShift(anchor & 3, measureWidth(text, start, end, font));
            }
            if ((anchor >>> 2) != 0) {
                y += negativeShift(anchor >>> 2, lineHeights[font]);
            }
            while (start < end) {
                // Each glyph is drawn top-left at the running x, then x advances by its width plus
                // the font's spacing.
                x += letterSpacings[font] + drawGlyph(graphics, text[start] & 255, x, y, 0, font);
                start++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // drawGlyph narrows the clip to each glyph cell, so the full screen clip is restored even
        // after an exception.
        graphics.setClip(0, 0, ScreenState.screenWidth, ScreenState.screenHeight);
    }

    public static final void loadBanks(String str) {
        int bankCount = 0;
        // Counts consecutive resources /t0, /t1 and so on until one is missing; this probe uses
        // the fixed "/t" prefix, not str.
        while (ScreenState.resourceExists(new StringBuffer().append("/t").append(bankCount).toString())) {
            bankCount++;
        }
        textOffsets = new short[bankCount][];
        textData = new byte[bankCount][];
        for (int bank = 0; bank < bankCount; bank++) {
            try {
                DataInputStream openResource = openResource(new StringBuffer().append(str).append("").append(bank).toString());
                // A bank file is an unsigned-short count followed by that many offsets, then an
                // unsigned-short byte length followed by the text bytes.
                textOffsets[bank] = readShorts(openResource, openResource.readUnsignedShort());
                textData[bank] = readBytes(openResource, openResource.readUnsignedShort());
                openResource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final int drawGlyph(Graphics graphics, int glyph, int x, int y, int anchor, int font) {
        int glyphWidth = glyphWidth(glyph, font);
        // Glyphs beyond the table, such as the marker bytes, draw nothing but still return the
        // default width, so spaces advance the pen.
        if (glyph < glyphWidths[font].length) {
            int lineHeight = lineHeight(font);
            int drawX = x + negativeShift(anchor & 3, glyphWidth);
            int drawY = y + negativeShift(anchor >>> 2, lineHeight);
            graphics.setClip(drawX, drawY, glyphWidth, lineHeight);
            // The clip set above limits drawing to one cell, and the whole page image is offset so
            // that glyph's source position lands at drawX, drawY; 20 is Graphics.TOP |
            // Graphics.LEFT.
            graphics.drawImage(pageImages[font], drawX - (glyphOffsetX[font][glyph] & 255), drawY - (glyphOffsetY[font][glyph] & 255), 20);
        }
        return glyphWidth;
    }

    public static final int glyphWidth(int glyph, int font) {
        // The mask maps marker bytes into 0..255, so SPACE_MARKER (-1) becomes 255. Indexes at or
        // above the table length fall back to the font's default width.
        int index = glyph & 255;
        return index >= glyphWidths[font].length ? defaultWidths[font] : glyphWidths[font][index];
    }

    public static final int lineWidth(int textId, int bank, int font) {
        // The id's range ends at the next id's offset, so textId + 1 must be inside the offset
        // table.
        return measureWidth(textData[bank], glyphStart(textId, bank), glyphStart(textId + 1, bank), font);
    }

    public static final int measureWidth(byte[] text, int start, int end, int font) {
        int width = 0;
        if (start < end) {
            int spacing = letterSpacings[font];
            for (int pos = start; pos < end; pos++) {
                width += glyphWidth(text[pos], font) + spacing;
            }
            // Spacing is added after every glyph and then removed once, leaving none after the
            // last; an empty range measures 0.
            width -= spacing;
        }
        return width;
    }

    public static final int lineHeight(int font) {
        return lineHeights[font];
    }

    // Offset for an alignment mode: 0 none, 1 half the size, 2 the full size.
    public static final int negativeShift(int mode, int size) {
        return -(size >>> shiftAmounts[mode]);
    }

    /**
     * Non-negative ids copy their byte range from the bank. Ids -2 and -3 join text 11 or 12 with
     * text 15 or 16, chosen by a FeatureFlags setting, separated by a space marker. An id of -10
     * or below selects text 0 of bank -id - 10, so -12 reads bank 2. Any other negative id yields
     * a single space marker.
     */
    public static final byte[] getGlyphBytes(int textId, int bank) {
        byte[] copyRange = textId >= 0 ? copyRange(textData[bank], glyphStart(textId, bank), glyphLength(textId, bank)) : new byte[]{SPACE_MARKER};
        switch (textId) {
            case -3:
                copyRange = concatWithSeparator(copyRange(textData[bank], glyphStart(12, bank), glyphLength(12, bank)), getGlyphBytes(FeatureFlags.vibrationEnabled ? 15 : 16, bank), SPACE_MARKER);
                break;
            case -2:
                copyRange = concatWithSeparator(copyRange(textData[bank], glyphStart(11, bank), glyphLength(11, bank)), getGlyphBytes(FeatureFlags.soundOn ? 15 : 16, bank), SPACE_MARKER);
                break;
            default:
                if (textId <= -10) {
                    int otherBank = -textId;
                    otherBank -= 10;
                    copyRange = copyRange(textData[otherBank], glyphStart(0, otherBank), glyphLength(0, otherBank));
                    break;
                }
                break;
        }
        return copyRange;
    }

    public static final int glyphStart(int textId, int bank) {
        // Masking reads the stored short as unsigned, so offsets reach 65535.
        return textOffsets[bank][textId] & 65535;
    }

    public static final int glyphLength(int textId, int bank) {
        return glyphStart(textId + 1, bank) - glyphStart(textId, bank);
    }

    public static byte[] copyRange(byte[] source, int offset, int length) {
        byte[] result = new byte[length];
        // The copy length is result.length, so the source must hold offset + length bytes.
        System.arraycopy(source, offset, result, 0, result.length);
        return result;
    }

    public static final byte[] concatWithSeparator(byte[] first, byte[] second, byte separator) {
        byte[] result = new byte[first.length + second.length + 1];
        System.arraycopy(first, 0, result, 0, first.length);
        result[first.length] = separator;
        // The second array starts one past the separator, at first.length + 1.
        System.arraycopy(second, 0, result, first.length + 1, second.length);
        return result;
    }

    public static short[] wrapLines(int textId, int maxWidth, int font) {
        return computeLineBreaks(textData[currentBank], glyphStart(textId, currentBank), glyphStart(textId + 1, currentBank), maxWidth, font);
    }

    public static short[] computeLineBreaks(byte[] text, int start, int end, int maxWidth, int font) {
        // Reset before the null check, so it is cleared even when no breaks are produced.
        ScreenState.textPosition = 0;
        if (text == null || maxWidth == 0) {
            return null;
        }
        // Holds at most 100 entries; a text needing more throws ArrayIndexOutOfBoundsException.
        int[] breaks = new int[100];
        int count = 0;
        int lineStart = start;
        int lastSpace = start;
        int pos = start;
        while (pos < end) {
            // -2 is NEWLINE_MARKER: it always closes the current line. If that line was already
            // too wide, it also records a break just after the last space.
            if (text[pos] == -2) {
                if (measureWidth(text, lineStart, pos, font) >= maxWidth) {
                    breaks[count++] = lineStart;
                    breaks[count++] = lastSpace + 1;
                } else {
                    breaks[count++] = lineStart;
                }
                lineStart = pos + 1;
                lastSpace = pos + 1;
            } else if (text[pos] == SPACE_MARKER) {
                // When the text up to this space reaches maxWidth, the line is closed and the next
                // begins after the previous space, so the word before this space wraps onto the
                // new line.
                if (measureWidth(text, lineStart, pos, font) >= maxWidth) {
                    breaks[count++] = lineStart;
                    lineStart = lastSpace + 1;
                }
                lastSpace = pos;
            }
            pos++;
        }
        if (measureWidth(text, lineStart, pos, font) >= maxWidth) {
            breaks[count++] = lineStart;
            breaks[count++] = lastSpace + 1;
        } else {
            breaks[count++] = lineStart;
        }
        // The result lists each line's start plus a final entry holding end, so line k spans
        // result[k] to result[k + 1] and there are length - 1 lines.
        short[] result = new short[count + 1];
        for (byte b = 0; b < count; b = (byte) (b + 1)) {
            result[b] = (short) breaks[b];
        }
        result[count] = (short) end;
        return result;
    }

    public static int drawScrolledLines(Graphics graphics, short[] lines, int scroll, int[] rect, int align, int font) {
        return drawWrappedLines(graphics, textData[currentBank], lines, scroll, rect, align, font);
    }

    public static int drawWrappedLines(Graphics graphics, byte[] text, short[] lines, int scroll, int[] rect, int align, int font) {
        if (lines == null || text == null) {
            return scroll;
        }
        // With a 100-pixel-high rect and 12-pixel lines, 8 lines fit.
        int visibleLines = (rect[3] - rect[1]) / lineHeight(font);
        // The unused height is halved to center the block vertically: 3 lines in that rect leave
        // 100 - 36 = 64, giving 32. Only the centered mode applies it.
        int topOffset = (rect[3] - rect[1]) - (Math.min(visibleLines, lines.length - 1) * lineHeight(font));
        if (topOffset != 0) {
            topOffset /= 2;
        }
        if (ScreenState.keyStates[ScreenState.KEY_UP]) {
            if (scroll > 0) {
                scroll--;
            }
            if (scroll < 0) {
                scroll = 0;
            }
        } else if (ScreenState.keyStates[ScreenState.KEY_DOWN] && lines.length > visibleLines) {
            // Scrolling down stops once the last line is at the bottom of the window, at
            // lines.length - 1 - visibleLines.
            if (scroll < (lines.length - 1) - visibleLines) {
                scroll++;
            }
            if (visibleLines > lines.length) {
                scroll = 0;
                visibleLines = (lines.length - 1) - visibleLines;
            }
        }
        if (scroll < 0) {
            scroll = 0;
        }
        for (int line = scroll; line < scroll + visibleLines; line++) {
            if (line + 1 < lines.length) {
                int lineX = (rect[2] + rect[0]) / 2;
                int lineY = topOffset + rect[1] + (lineHeight(font) * (line - scroll));
                if (align == 0) {
                    lineX = rect[0] + 2;
                    lineY = rect[1] + (lineHeight(font) * (line - scroll));
                } else if (align == 2) {
                    lineX = rect[2] - 3;
                    lineY = rect[1] + (lineHeight(font) * (line - scroll));
                } else {
                    // Any mode other than 0 or 2 becomes 1, which centers each line horizontally
                    // on the rect's midpoint and anchors it at the top.
                    align = 1;
                }
                // Offsets are masked back to unsigned before drawing the line's byte range.
                drawEncoded(graphics, text, lines[line] & 65535, lines[line + 1] & 65535, lineX, lineY, align, font);
            }
        }
        // The caller must keep the returned scroll value and pass it back on the next frame.
        return scroll;
    }

    // A character's glyph index is the line of the map text it appears on.
    public static final byte[] encodeText(String str) {
        int glyph = 0;
        byte[] encoded = new byte[str.length()];
        try {
            nextChar:
            for (int pos = 0; pos < str.length(); pos++) {
                glyph = 0;
                if (str.charAt(pos) == ' ') {
                    // A carriage return also becomes a space marker, so CRLF line ends break like
                    // LF with one extra space.
                    encoded[pos] = SPACE_MARKER;
                } else if (str.charAt(pos) == '\n') {
                    encoded[pos] = NEWLINE_MARKER;
                } else if (str.charAt(pos) == '\r') {
                    encoded[pos] = SPACE_MARKER;
                } else {
                    int mapPos = 0;
                    while (true) {
                        // The map is exhausted without a match; the character keeps the space
                        // marker written on earlier passes and the loop moves to the next input
                        // character.
                        if (mapPos >= mapText.length()) {
                            continue nextChar;
                        }
                        if (mapText.charAt(mapPos) == '\n') {
                            glyph++;
                        }
                        if (mapText.charAt(mapPos) == str.charAt(pos)) {
                            // Indexes above 127 are stored as negative bytes; glyphWidth and
                            // drawEncoded mask them back with & 255.
                            encoded[pos] = (byte) glyph;
                            break;
                        }
                        encoded[pos] = SPACE_MARKER;
                        mapPos++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static int getBankCount() {
        // Equals the number of /t resources counted by loadBanks, so it is valid only after that
        // call.
        return textOffsets.length;
    }
}
