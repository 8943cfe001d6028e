/*
 * Serves several roles, chosen by the type field. With type 0 it is an unbounded list of bits:
 * each node keeps 64 bits in bits and links to the next node through next, so bit n lives in node
 * n / 64 at position n % 64. Insert and remove move bits across node boundaries, carrying one bit
 * from node to node. With other types, next holds a collaborator and bits holds a number. As a
 * download response handler, it streams the body into the task's data file starting at offset bits
 * and then releases the item from DownloadQueue. On error, it stores bits into a counter held by
 * next.
 */
package unnamed;

import com.bytedance.sdk.component.nf.qam.lej;
import com.bytedance.sdk.component.nf.qam.nf_2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ChainedBitSet implements lej, ErrorListener {
    /**
     * Picks the behaviour: 0 comes from the no-argument constructor and is read by toString, 1 and
     * 4 come from the ChunkSource and StreamHandle constructors, and onError treats 3 specially,
     * with 5 and every other value handled alike.
     */
    public final int type;
    /**
     * For a type-0 node, bit i of this node is list position i plus 64 times the node's depth in
     * the chain; for the download handler it is the file offset where writing starts; for onError
     * it is the value stored.
     */
    public long bits;
    /**
     * For type 0, the node holding the next 64 positions, where null means every higher bit reads
     * as zero; otherwise the collaborator that each method casts to the type it needs.
     */
    public Object next;

    public ChainedBitSet(int type, long bits, Object next) {
        this.type = type;
        this.next = next;
        this.bits = bits;
    }

    /**
     * Clearing beyond the end of the chain does nothing, because missing nodes already read as
     * zero; unlike setBit it never allocates a node.
     */
    public void clearBit(int n) {
        if (n >= 64) {
            final ChainedBitSet bitSet = (ChainedBitSet) next;
            if (bitSet != null) {
                bitSet.clearBit(n - 64);
            }
            return;
        }
        bits &= ~(1L << n);
    }

    /**
     * Counts set bits at positions below n across the whole chain. Example: bits 0b1011 and n 2
     * give the mask 0b11 and a count of 2. For n of 64 or more, this node is counted in full and
     * next is asked with n - 64; when there is no next node, every bit above 63 is zero, so the
     * full count of this node is the answer.
     */
    public int countBitsBelow(final int n) {
        final ChainedBitSet bitSet = (ChainedBitSet) next;
        if (bitSet == null) {
            if (n >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & (1L << n) - 1L);
        } else {
            if (n < 64) {
                return Long.bitCount(this.bits & (1L << n) - 1L);
            }
            final int countBitsBelow = bitSet.countBitsBelow(n - 64);
            return countBitsBelow + Long.bitCount(this.bits);
        }
    }

    /**
     * Appends an empty type-0 node when none exists. getBit and removeBit call it too, so even a
     * read can grow the chain: getBit(200) on a single node leaves four nodes.
     */
    public void ensureNext() {
        if (next == null) {
            next = new ChainedBitSet();
        }
    }

    public boolean getBit(final int n) {
        if (n >= 64) {
            ensureNext();
            return ((ChainedBitSet) next).getBit(n - 64);
        }
        return (bits & 1L << n) != 0L;
    }

    /**
     * Inserts value at position n and moves every bit at n or above up by one; bits below n stay
     * where they are. Example: bits 0b1011 with insertBit(1, false) keep the low part 0b1, shift
     * 0b1010 to 0b10100, and give 0b10101.
     */
    public void insertBit(final int n, final boolean value) {
        if (n >= 64) {
            ensureNext();
            ((ChainedBitSet) next).insertBit(n - 64, value);
            return;
        }
        final long bits = this.bits;
        // The shift pushes bit 63 out of this node, so it is saved first and then inserted at
        // position 0 of the next node.
        final boolean lastBitSet = (0x8000000000000000L & bits) != 0L;
        final long lowMask = (1L << n) - 1L;
        this.bits = (((bits & ~lowMask) << 1 | (bits & lowMask)));
        if (value) {
            setBit(n);
        } else {
            clearBit(n);
        }
        // A clear carry with no next node needs no new node, which stops the chain from growing on
        // every insert. If a next node exists, the carry must still be inserted there so that
        // node's bits shift as well.
        if (!lastBitSet && next == null) {
            return;
        }
        ensureNext();
        ((ChainedBitSet) next).insertBit(0, lastBitSet);
    }

    /**
     * Removes position n, moves every higher bit down by one, and returns whether the removed bit
     * was set. Example: bits 0b10110 with removeBit(1) clear the bit to give 0b10100, move the
     * high part down to 0b1010, and return true.
     */
    public boolean removeBit(final int n) {
        if (n >= 64) {
            ensureNext();
            return ((ChainedBitSet) next).removeBit(n - 64);
        }
        final long mask = 1L << n;
        final long bits = this.bits;
        final boolean wasSet = (bits & mask) != 0L;
        final long cleared = bits & ~mask;
        this.bits = cleared;
        final long lowMask = mask - 1L;
        // Bit n was just cleared and the bits below n are masked out, so bit 0 of the value being
        // rotated is zero. The rotation therefore acts as an unsigned shift and leaves bit 63
        // clear for the refill below.
        this.bits = ((lowMask & cleared) | Long.rotateRight((cleared & ~lowMask), 1));
        // Pulls the lowest bit of the next node into bit 63 and then removes it from that node,
        // which in turn shifts that node and every node after it.
        if (next != null) {
            if (((ChainedBitSet) next).getBit(0)) {
                setBit(63);
            }
            ((ChainedBitSet) next).removeBit(0);
        }
        return wasSet;
    }

    /**
     * Zeroes every node but keeps the chain allocated.
     */
    public void clearAll() {
        bits = 0L;
        final ChainedBitSet bitSet = (ChainedBitSet) next;
        if (bitSet != null) {
            bitSet.clearAll();
        }
    }

    /**
     * Allocates nodes as needed to reach position n.
     */
    public void setBit(final int n) {
        if (n >= 64) {
            ensureNext();
            ((ChainedBitSet) next).setBit(n - 64);
            return;
        }
        bits |= 1L << n;
    }

    @Override
    public void qam(nf_2 request, IOException e) {
        FileDownloadTask state = (FileDownloadTask) this.next;
        FileDownloadTask.notifyFailure(state, state.item, 601, e.getMessage());
        DownloadQueue.finish(state.item);
    }

    @Override
    public String toString() {
        // Higher nodes print first, joined by "xx". Long.toBinaryString drops leading zeros, so
        // node widths vary and the separator marks the boundaries. Example: a node with bits 5
        // whose next node has bits 1 prints "1xx101".
        switch (type) {
            case 0:
                return next == null ? Long.toBinaryString(bits) : ((ChainedBitSet) next).toString() + "xx" + Long.toBinaryString(bits);
            default:
                return super.toString();
        }
    }

    @Override
    public void onError(Exception e) {
        // Copies bits into a counter held by next. Type 3 expects a ProgressState whose counter is
        // an AtomicLong; every other type expects a ProgressTracker.
        switch (type) {
            case 3:
                final ProgressState target = (ProgressState) next;
                final long value = bits;
                ((AtomicLong) target.counter).set(value);
                return;
            case 5:
                ((ProgressTracker) next).value.set(bits);
                return;
            default:
                ((ProgressTracker) next).value.set(bits);
                return;
        }
    }

    public ChainedBitSet(StreamHandle handle) {
        // Type 4 keeps the checked handle in next; bits stays 0.
        type = 4;
        Checks.notNull(handle);
        this.next = handle;
    }

    public ChainedBitSet(ChunkSource source) {
        // Type 1 keeps source in next and starts bits at 262144.
        type = 1;
        NullChecks.checkParameter(source, "source");
        this.next = source;
        this.bits = 262144;
    }

    public ChainedBitSet() {
        // An empty type-0 node with no next node.
        type = 0;
        bits = 0;
    }

    @Override
    public void qam(nf_2 request, com.bytedance.sdk.component.nf.qam.cd result) {
        // Moves forward by each chunk written; bits itself keeps the start offset.
        long offset = this.bits;
        // The failure code used when there is no result to read a code from.
        int defaultCode = 601;
        Closeable closeable = null;
        RandomAccessFile file = null;
        FileDownloadTask state;
        l1: {
            l2: {
                l3: {
                    com.bytedance.sdk.component.nf.qam.qi body;
                    InputStream stream;
                    FileDownloadTask state1;
                    l4: {
                        l5: {
                            l6: {
                                Throwable e;
                                l7: {
                                    boolean successful;
                                    try {
                                        // A null result reports a link failure; nothing has been
                                        // opened yet, so only the shared tail runs after this.
                                        if (result == null) {
                                            FileDownloadTask state2 = (FileDownloadTask) this.next;
                                            FileDownloadTask.notifyFailure(state2, state2.item, 601, "Network link failed.");
                                            body = null;
                                            stream = null;
                                            break l6;
                                        }
                                        successful = result.sh();
                                        // An unsuccessful response reports its own code and
                                        // message from lej() and jdl() and jumps straight to
                                        // closing result.
                                        if (!successful) {
                                            FileDownloadTask state2 = (FileDownloadTask) this.next;
                                            FileDownloadTask.notifyFailure(state2, state2.item, result.lej(), result.jdl());
                                            break l2;
                                        }
                                        body = result.wc();
                                        stream = null;
                                        file = null;
                                    } catch (Throwable e1) {
                                        e = e1;
                                        stream = null;
                                        break l7;
                                    }
                                    l8: {
                                        long totalLength;
                                        try {
                                            body = result.wc();
                                            if (successful && body != null) {
                                                // totalLength is the file size expected at the end:
                                                // the start offset plus the body length from
                                                // body.qam(). Example: resuming at 100 with 10000
                                                // bytes left gives 10100.
                                                totalLength = this.bits + body.qam();
                                                stream = body.lej();
                                            } else {
                                                stream = null;
                                                totalLength = 0L;
                                            }
                                            file = null;
                                        } catch (Throwable e1) {
                                            e = e1;
                                            break l8;
                                        }
                                        l9: {
                                            try {
                                                // A body without a stream reports failure with the
                                                // response code and opens no file.
                                                if (stream == null) {
                                                    FileDownloadTask state2 = (FileDownloadTask) this.next;
                                                    FileDownloadTask.notifyFailure(state2, state2.item, result.lej(), result.jdl());
                                                    break l9;
                                                }
                                                file = new RandomAccessFile(((FileDownloadTask) this.next).dataFile, "");
                                            } catch (Throwable e1) {
                                                e = e1;
                                                break l8;
                                            }
                                            try {
                                                final int bufferSize = DownloadConfig.bufferSize;
                                                final byte[] bs = new byte[bufferSize];
                                                int index = 0;
                                                int off = 0;
                                                long readTotal = 0L;
                                                while (true) {
                                                    // Each read takes at most the space left in the
                                                    // buffer, so off never passes bufferSize, and the
                                                    // buffer is exactly full whenever readTotal reaches
                                                    // a multiple of bufferSize.
                                                    final int read = stream.read(bs, off, bufferSize - off);
                                                    if (read == -1) {
                                                        // bytes still in the buffer (no known length) are written first
                                                        if (off > 0) {
                                                            file.seek(offset);
                                                            file.write(bs, 0, off);
                                                        }
                                                        // The download is marked complete only when
                                                        // item.mug() is true and the file on disk is exactly
                                                        // totalLength bytes long; success is reported either
                                                        // way.
                                                        if (((FileDownloadTask) this.next).item.mug() && totalLength == ((FileDownloadTask) this.next).dataFile.length()) {
                                                            FileDownloadTask.complete((FileDownloadTask) this.next);
                                                        }
                                                        final FileDownloadTask state2 = (FileDownloadTask) this.next;
                                                        state2.notifySuccess(state2.item, result.lej());
                                                        // Handing the file to closeable lets the l6 exit
                                                        // close it.
                                                        closeable = file;
                                                        break l6;
                                                    }
                                                    // Checked only after a read that returned data; the
                                                    // bytes from that read are dropped, not written.
                                                    if (((FileDownloadTask) this.next).cancelled) {
                                                        // tell every listener about the cancellation, then stop reading
                                                        final FileDownloadTask state2 = (FileDownloadTask) this.next;
                                                        final DownloadItem item = state2.item;
                                                        final int code = result.lej();
                                                        // index is reset to 0 after every chunk, so this
                                                        // walk starts at the first listener; it holds the
                                                        // DownloadListener class lock while it walks the
                                                        // list.
                                                        synchronized (DownloadListener.class) {
                                                            ArrayList listeners = state2.listeners;
                                                            int size = listeners.size();
                                                            while (index < size) {
                                                                Object o = listeners.get(index);
                                                                index++;
                                                                DownloadListener listener = (DownloadListener) o;
                                                                if (listener != null) {
                                                                    listener.nf(item, code);
                                                                }
                                                            }
                                                            // This break leaves the read loop, not just the
                                                            // lock. The file is then closed and the item
                                                            // finished, with neither success nor failure
                                                            // reported.
                                                            break;
                                                        }
                                                    }
                                                    off += read;
                                                    readTotal += read;
                                                    // write the buffer out when it is full or the last bytes arrived
                                                    if (readTotal % bufferSize == 0L || readTotal == totalLength - this.bits) {
                                                        final int intValue = Long.valueOf(offset).intValue();
                                                        ((FileDownloadTask) this.next).item.xp();
                                                        long position = intValue;
                                                        try {
                                                            file.seek(position);
                                                            file.write(bs, 0, off);
                                                        } catch (Throwable e2) {
                                                            com.bytedance.sdk.openadsdk.gow.lej.qam(e2, "", "", "", 69);
                                                            // a failed write fails the download
                                                            throw e2;
                                                        }
                                                        // offset grows by exactly the bytes written, so the
                                                        // next chunk lands right after this one.
                                                        offset += off;
                                                        off = 0;
                                                    }
                                                    index = 0;
                                                }
                                            } catch (Throwable e1) {
                                                e = e1;
                                                break l8;
                                            }
                                            FileDownloadTask.closeQuietly((FileDownloadTask) this.next, file);
                                            break l5;
                                        }
                                        state1 = (FileDownloadTask) this.next;
                                        break l4;
                                    }
                                    // Reached when a step after obtaining body throws; body
                                    // becomes closeable so the error path closes it.
                                    closeable = body;
                                }
                                // Error path: it logs the exception, deletes metaFile and dataFile
                                // so no partial data stays on disk, then reports failure with the
                                // response code, or 601 when result is null.
                                try {
                                    com.bytedance.sdk.openadsdk.gow.lej.qam(e, "", "", "", 244);
                                    FileDownloadTask state5 = (FileDownloadTask) this.next;
                                    // Deletion errors are only logged, so the failure report below
                                    // still runs.
                                    try {
                                        state5.metaFile.delete();
                                        state5.dataFile.delete();
                                    } catch (Throwable e2) {
                                        com.bytedance.sdk.openadsdk.gow.lej.qam(e2, "", "", "", 317);
                                    }
                                    FileDownloadTask state6 = (FileDownloadTask) this.next;
                                    FileDownloadTask.notifyFailure(state6, state6.item, (result != null) ? result.lej() : defaultCode, e.getMessage());
                                } catch (Throwable exception2) {
                                    FileDownloadTask.closeQuietly((FileDownloadTask) this.next, file);
                                    FileDownloadTask.closeQuietly((FileDownloadTask) this.next, stream);
                                    FileDownloadTask.closeQuietly((FileDownloadTask) this.next, closeable);
                                    FileDownloadTask.closeQuietly((FileDownloadTask) this.next, result);
                                    ((FileDownloadTask) this.next).item.rmk();
                                    ((FileDownloadTask) this.next).item.wc();
                                    DownloadQueue.finish(((FileDownloadTask) this.next).item);
                                    throw exception2;
                                }
                                FileDownloadTask.closeQuietly((FileDownloadTask) this.next, file);
                                FileDownloadTask.closeQuietly((FileDownloadTask) this.next, stream);
                                FileDownloadTask.closeQuietly((FileDownloadTask) this.next, closeable);
                                break l3;
                            }
                            // Both the null-result path and the end-of-stream path close closeable
                            // here: it is null on the first and the file on the second.
                            FileDownloadTask.closeQuietly((FileDownloadTask) this.next, closeable);
                        }
                        state1 = (FileDownloadTask) this.next;
                    }
                    // Closes the stream and body for the end-of-stream, cancellation and
                    // missing-stream paths.
                    FileDownloadTask.closeQuietly(state1, stream);
                    FileDownloadTask.closeQuietly((FileDownloadTask) this.next, body);
                }
                state = (FileDownloadTask) this.next;
                break l1;
            }
            state = (FileDownloadTask) this.next;
        }
        // Every exit from the labeled blocks that does not rethrow ends here, closing result and
        // releasing the item exactly once.
        FileDownloadTask.closeQuietly(state, result);
        ((FileDownloadTask) this.next).item.rmk();
        ((FileDownloadTask) this.next).item.wc();
        DownloadQueue.finish(((FileDownloadTask) this.next).item);
    }
}
