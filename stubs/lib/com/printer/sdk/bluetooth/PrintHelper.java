// Stand-in for the Bluetooth ESC/POS printer SDK (a device SDK, not served): only the members this app calls.
package com.printer.sdk.bluetooth;

import android.content.Context;

import com.printer.sdk.bluetooth.format.PrintFormat;

import java.nio.charset.Charset;

/**
 * Sends a ticket piece by piece over a ConnectionManager, encoded in GBK as Chinese ESC/POS
 * printers expect.
 */
public class PrintHelper {

    private static final Charset PRINTER_CHARSET = Charset.forName("GBK");

    private final ConnectionManager connection;

    /**
     * The context is part of the SDK's signature; printing needs only the connection.
     */
    public PrintHelper(Context context, ConnectionManager connection) {
        this.connection = connection;
    }

    /**
     * A string that begins with a control character (a PrintFormat command, or LINE_FEED) is sent
     * as it is. Any other string is a line of text and gets a line feed after it; null prints an
     * empty line.
     */
    public void print(String text) {
        String content = text == null ? "" : text;
        if (content.isEmpty() || content.charAt(0) >= 0x20) {
            content = content + PrintFormat.LINE_FEED;
        }
        connection.write(content.getBytes(PRINTER_CHARSET));
    }

    /** A PrintFormat table row, always left-aligned so its columns line up. */
    public void printRow(String row) {
        print(PrintFormat.ALIGN_LEFT);
        print(row);
    }
}
