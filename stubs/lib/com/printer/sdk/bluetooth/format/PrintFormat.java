// Stand-in for the Bluetooth ESC/POS printer SDK (a device SDK, not served): only the members this app calls.
package com.printer.sdk.bluetooth.format;

/**
 * ESC/POS commands as strings, and text laid out for 58 mm paper: 32 columns in the normal font,
 * where a Chinese character takes two.
 */
public final class PrintFormat {

    private static final char ESC = 0x1B;
    private static final char GS = 0x1D;

    public static final String LINE_FEED = "\n";
    public static final String ALIGN_LEFT = "" + ESC + 'a' + (char) 0;
    public static final String ALIGN_CENTER = "" + ESC + 'a' + (char) 1;
    public static final String ALIGN_RIGHT = "" + ESC + 'a' + (char) 2;
    /** GS ! 0: normal width and height. */
    public static final String FONT_NORMAL = "" + GS + '!' + (char) 0x00;
    /** GS ! 0x11: double width and height. */
    public static final String FONT_LARGE = "" + GS + '!' + (char) 0x11;

    private static final int LINE_WIDTH = 32;
    private static final int NAME_WIDTH = 16;
    private static final int COUNT_WIDTH = 6;
    private static final int PRICE_WIDTH = LINE_WIDTH - NAME_WIDTH - COUNT_WIDTH;

    private PrintFormat() {
    }

    /** The title in the middle of a line of dashes, e.g. "-----菜单-----"; "-" gives a plain rule. */
    public static String titleLine(String title) {
        int dashes = Math.max(0, LINE_WIDTH - width(title));
        int left = dashes / 2;
        return repeat('-', left) + title + repeat('-', dashes - left);
    }

    /** The column titles, laid out as tableRow lays out a row. */
    public static String tableHeader(String name, String count, String price) {
        return tableRow(name, count, price);
    }

    /**
     * Name on the left, count in the middle, price on the right. A name too wide for its column
     * gets a line of its own, and the count and price follow on the next line.
     */
    public static String tableRow(String name, String count, String price) {
        String rest = padRight(count, COUNT_WIDTH) + padLeft(price, PRICE_WIDTH);
        if (width(name) > NAME_WIDTH) {
            return name + LINE_FEED + repeat(' ', NAME_WIDTH) + rest;
        }
        return padRight(name, NAME_WIDTH) + rest;
    }

    /** Printed columns: characters outside ASCII are double width. */
    private static int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }

    private static String padRight(String text, int columns) {
        return text + repeat(' ', columns - width(text));
    }

    private static String padLeft(String text, int columns) {
        return repeat(' ', columns - width(text)) + text;
    }

    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
