/*
 * A Writer that collects written characters into a line buffer and discards it at each newline,
 * flush or close. No method returns the buffered text.
 */
package com.nordanix.android;

import java.io.Writer;

class LineBufferWriter extends Writer {
    private StringBuilder buffer;

    private void clearBuffer() {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    public LineBufferWriter() {
        buffer = new StringBuilder();
    }

    public void close() {
        clearBuffer();
    }

    public void flush() {
        clearBuffer();
    }

    /**
     * A newline empties the buffer and is not stored. For example, writing "ab\ncd" leaves only
     * "cd" buffered.
     */
    public void write(char cArray[], int offset, int count) {
        for (int i = 0; i < count; ++i) {
            char c = cArray[offset + i];
            if (c == '\n') {
                clearBuffer();
            } else {
                buffer.append(c);
            }
        }
    }
}
