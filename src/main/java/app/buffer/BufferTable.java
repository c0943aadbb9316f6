/*
 * Reads 16-bit fields from a region of a shared ByteBuffer at offsets relative to offset,
 * returning 0 for any index at or past size, and creates Singleton.instance on first construction
 * if absent.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.common.Singleton;

public abstract class BufferTable {
    public int id;
    public ByteBuffer buffer;
    public int offset;
    public int size;

    public BufferTable() {
        if (Singleton.instance == null) {
            Singleton.instance = new Singleton();
        }
    }

    public final int getField(int i) {
        if (i < this.size) {
            return this.buffer.getShort(this.offset + i);
        }
        return 0;
    }
}
