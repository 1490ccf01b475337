package com.onlineViewPager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Makes a NinePatchDrawable from a raw .9.png bitmap of a theme pack: its 1-px border marks the
 * stretch regions (top, left) and the content padding (bottom, right) in black.
 */
public class NinePatchDrawableFactory {

	public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
		// The outer 1-px ring holds only markers, so the content is two pixels smaller each way. A
		// 12x8 bitmap gives w=10, h=6.
		int w = bitmap.getWidth() - 2, h = bitmap.getHeight() - 2;
		int[] top = new int[w], bottom = new int[w], left = new int[h], right = new int[h];
		// Corners are left out: rows are read from x=1 and columns from y=1.
		bitmap.getPixels(top, 0, w, 1, 0, w, 1);
		bitmap.getPixels(bottom, 0, w, 1, h + 1, w, 1);
		bitmap.getPixels(left, 0, 1, 0, 1, 1, h);
		bitmap.getPixels(right, 0, 1, w + 1, 1, 1, h);
		ArrayList<Integer> xDivs = markers(top), yDivs = markers(left);
		ArrayList<Integer> xPad = markers(bottom), yPad = markers(right);
		// Like aapt, a side without padding markers takes its padding from the stretch region.
		if (xPad.isEmpty()) {
			xPad = xDivs;
		}
		if (yPad.isEmpty()) {
			yPad = yDivs;
		}
		// Right and bottom are measured from the far edge. With xPad [2,8] and w=10, left is 2 and
		// right is 2. With no markers at all, the padding is 0.
		Rect padding = new Rect(first(xPad), first(yPad), w - last(xPad, w), h - last(yPad, h));

		// Res_png_9patch as NinePatch reads it; the offsets are filled in by the platform.
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
		// The header is 4 bytes, 2 offsets, 4 padding ints and one more int, so 32 bytes before
		// the div and colour ints.
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
				.order(ByteOrder.nativeOrder());
		chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
		chunk.putInt(0).putInt(0);
		chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
		chunk.putInt(0);
		for (int d : xDivs) {
			chunk.putInt(d);
		}
		for (int d : yDivs) {
			chunk.putInt(d);
		}
		for (int i = 0; i < colors; i++) {
			chunk.putInt(1); // Res_png_9patch::NO_COLOR
		}
		return new NinePatchDrawable(res, Bitmap.createBitmap(bitmap, 1, 1, w, h), chunk.array(),
				padding, srcName);
	}

	/**
	 * Start and end (exclusive) of each run of black pixels along one border.
	 */
	private static ArrayList<Integer> markers(int[] line) {
		ArrayList<Integer> divs = new ArrayList<Integer>();
		for (int i = 0; i <= line.length; i++) {
			boolean black = i < line.length && line[i] == Color.BLACK;
			// An odd list size means a run is open. Index line.length counts as white, which
			// closes a run at the edge. [W,B,B,W] gives [1,3].
			if (black != (divs.size() % 2 == 1)) {
				divs.add(i);
			}
		}
		return divs;
	}

	private static int first(ArrayList<Integer> divs) {
		return divs.isEmpty() ? 0 : divs.get(0);
	}

	private static int last(ArrayList<Integer> divs, int size) {
		return divs.isEmpty() ? size : divs.get(divs.size() - 1);
	}
}
