package com.synonia.srv.otn.subhealth.task.utils;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads one line character by character with a length cap, so an unterminated line cannot grow
 * without bound.
 */
public final class FileReadLineUtil {
    private static final int LINE_MAX_LEN = 1024;

    private FileReadLineUtil() {
    }

    /**
     * readLine
     *
     * @param reader reader
     * @return string
     * @throws IOException IOException
     */
    public static String readLine(BufferedReader reader) throws IOException {
        return read(reader, LINE_MAX_LEN);
    }

    /**
     * read
     *
     * @param reader     reader
     * @param lineMaxLen lineMaxLen
     * @return string
     * @throws IOException IOException
     */
    public static String read(BufferedReader reader, int lineMaxLen) throws IOException {
        // Returns null only when the stream is already at its end. An immediate line break gives
        // an empty string.
        int value = reader.read();
        if (-1 == value) {
            return null;
        }
        StringBuilder contents = new StringBuilder(10);
        while (value != -1) {
            char tempChar = (char) value;
            // Either '\n' or '\r' ends the line. For "\r\n" the '\n' is consumed together with
            // the '\r'.
            if (tempChar == '\n' || tempChar == '\r') {
                if (tempChar == '\r') {
                    reader.mark(1);
                    if (reader.read() != '\n') {
                        reader.reset();
                    }
                }
                break;
            }
            // With the default cap of 1024, lines of up to 1024 characters are accepted and the
            // 1025th throws.
            if (contents.length() >= lineMaxLen) {
                throw new IOException("input too long");
            }
            contents.append(tempChar);
            value = reader.read();
        }
        String line = contents.toString();
        if (!line.isEmpty() && line.endsWith("\r")) {
            line = line.substring(0, line.length() - 1);
        }
        return line;
    }
}
