package com.pridelin.pridelin.image.filter;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Class BitmapProcessor.
 */
public final class BitmapProcessor {

    /** The cpu count. */
    static final int cpuCount;

    /** The executor. */
    static final ExecutorService executor;

    /** The enabled. */
    private static volatile boolean enabled;

    static {
        enabled = true;
        cpuCount = Runtime.getRuntime().availableProcessors();
        // One worker thread per available processor, created once when the class loads and shared
        // by every BitmapProcessor.
        executor = Executors.newFixedThreadPool(cpuCount);
    }

    /** The source. */
    private final Bitmap source;

    /** The result. */
    private Bitmap result;

    /** The filter. */
    private final BitmapFilter filter;

    /**
     * Instantiates a new bitmap processor.
     *
     * @param source the source
     */
    public BitmapProcessor(Bitmap source) {
        this.source = source;
        filter = new ParallelBitmapFilter();
    }

    /**
     * Process.
     *
     * @return the bitmap
     */
    public final Bitmap process() {
        // Each call reruns the filter on the same source and replaces the previously kept result.
        result = filter.apply(source);
        return result;
    }

}
