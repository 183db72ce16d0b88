package com.pridelin.pridelin.image.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Box blur run on BitmapProcessor's thread pool: one horizontal pass over the rows, then the same
 * pass over the columns (on the transposed pixels), each pass split into one slice per processor.
 */
final class ParallelBitmapFilter implements BitmapFilter {
	private static final int RADIUS = 12;

	@Override
	public final Bitmap apply(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		blurRows(pixels, width, height);
		int[] transposed = transpose(pixels, width, height);
		blurRows(transposed, height, width);
		pixels = transpose(transposed, height, width);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static void blurRows(int[] pixels, int width, int height) {
		int slices = BitmapProcessor.cpuCount;
		List<Callable<Object>> tasks = new ArrayList<Callable<Object>>();
		for (int i = 0; i < slices; i++)
			tasks.add(new PixelTask(pixels, height * i / slices, height * (i + 1) / slices, width, height, RADIUS));
		try {
			for (Future<Object> future : BitmapProcessor.executor.invokeAll(tasks))
				future.get();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int[] transpose(int[] pixels, int width, int height) {
		int[] result = new int[pixels.length];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				result[x * height + y] = pixels[y * width + x];
		return result;
	}

	/**
	 * Blurs rows start (inclusive) to end (exclusive) in place, each pixel becoming the mean of the
	 * pixels within radius of it on its row; rows are taken blockSize at a time through one buffer.
	 */
	static void processBlock(int[] pixels, int start, int end, int blockSize, int width, int height, int radius) {
		int[] block = new int[blockSize * width];
		for (int first = start; first < end; first += blockSize) {
			int rows = Math.min(blockSize, end - first);
			System.arraycopy(pixels, first * width, block, 0, rows * width);
			for (int r = 0; r < rows; r++) {
				int offset = r * width;
				int a = 0, red = 0, green = 0, blue = 0, count = 0;
				for (int x = -radius; x < width; x++) {
					int in = x + radius;
					if (in < width) {
						int c = block[offset + in];
						a += c >>> 24; red += (c >> 16) & 0xFF; green += (c >> 8) & 0xFF; blue += c & 0xFF;
						count++;
					}
					int out = x - radius - 1;
					if (out >= 0) {
						int c = block[offset + out];
						a -= c >>> 24; red -= (c >> 16) & 0xFF; green -= (c >> 8) & 0xFF; blue -= c & 0xFF;
						count--;
					}
					if (x >= 0)
						pixels[(first + r) * width + x] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
				}
			}
		}
	}
}
