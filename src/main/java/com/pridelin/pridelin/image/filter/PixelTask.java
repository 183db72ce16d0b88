package com.pridelin.pridelin.image.filter;

import java.util.concurrent.Callable;

/**
 * Runs one slice of a parallel filter pass on a shared pixel array, so its only effect is the
 * change it makes to pixels.
 */
final class PixelTask implements Callable {

    /** The pixels. */
    private final int[] pixels;

    /** The width. */
    private final int width;

    /** The height. */
    private final int height;

    /** The block size. */
    private final int blockSize;

    /** The start. */
    private final int start;

    /** The end. */
    private final int end;

    /** The radius. */
    private final int radius;

    /**
     * Instantiates a new pixel task. The block size is always 8.
     *
     * @param pixels the pixels
     * @param start the start
     * @param end the end
     * @param width the width
     * @param height the height
     * @param radius the radius
     */
    public PixelTask(int[] pixels, int start, int end, int width, int height, int radius) {
        this.pixels = pixels;
        this.start = start;
        this.end = end;
        // Block size is fixed here and callers cannot choose it.
        this.blockSize = 8;
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public final Object call() {
        ParallelBitmapFilter.processBlock(pixels, start, end, blockSize, width, height, radius);
        // The result is always null, so callers should wait on the future only for completion.
        return null;
    }

}
