/*
 * Mutable holder that pairs a char buffer with a length and an out value. The out value can only
 * be set after construction.
 */
package com.belvirix.androidpdfium.util;

public final class MarkObjArgs {
    private char[] buffer;
    /**
     * Kept apart from buffer.length and never checked against it, so the two can disagree.
     */
    private long buflen;
    /**
     * Not a constructor argument, so it stays 0 until setOut is called.
     */
    private long out;

    public MarkObjArgs(char[] buffer, long buflen) {
        this.buffer = buffer;
        this.buflen = buflen;
    }

    public final char[] getBuffer() {
        return this.buffer;
    }

    public final long getBuflen() {
        return this.buflen;
    }

    public final long getOut() {
        return this.out;
    }

    public final void setBuffer(char[] buffer) {
        this.buffer = buffer;
    }

    public final void setBuflen(long buflen) {
        this.buflen = buflen;
    }

    public final void setOut(long out) {
        this.out = out;
    }
}
