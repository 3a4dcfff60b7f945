package com.tonyodev.fetch2core;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2core.DownloadBlockInfo (the library is not served
 * here): the block a download reports while it runs.
 */
public class DownloadBlockInfo implements DownloadBlock {
    public int downloadId = -1;
    public int blockPosition = -1;
    public long startByte = -1L;
    public long endByte = -1L;
    public long downloadedBytes = -1L;

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    @Override
    public int getBlockPosition() {
        return blockPosition;
    }

    @Override
    public long getStartByte() {
        return startByte;
    }

    @Override
    public long getEndByte() {
        return endByte;
    }

    @Override
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /** Percent of the block done, -1 while its size is unknown. */
    @Override
    public int getProgress() {
        long total = endByte - startByte + 1;
        if (endByte < 0 || total <= 0) {
            return -1;
        }
        return (int) Math.min(100, Math.max(0, downloadedBytes * 100 / total));
    }
}
