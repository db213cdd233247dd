/*
 * Builds letter tiles on demand, reusing one white, centred Paint and one Rect across calls.
 */
package com.lanlevan.sweetpro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanlevan.sweetpro.R;

/**
 * Draws a square tile in a colour picked from the key, with the name's first letter in the
 * middle; used where an artist has no picture.
 */
public class LetterTileProvider {
    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public LetterTileProvider(Context context) {
        Resources res = context.getResources();
        colors = res.getIntArray(R.array.letter_tile_colors);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(res.getDimension(R.dimen.letter_tile_font_size));
    }

    public Bitmap getLetterTile(String displayName, String key, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Taking the remainder before abs keeps the index inside the array even for a negative
        // hash, and the same key always gets the same colour.
        canvas.drawColor(colors[Math.abs(key.hashCode() % colors.length)]);
        // displayName must be non-empty, or substring throws.
        String letter = displayName.substring(0, 1).toUpperCase();
        paint.getTextBounds(letter, 0, 1, bounds);
        // drawText takes a baseline, so half the letter's height is added to the centre to centre
        // the glyph vertically.
        canvas.drawText(letter, width / 2f, height / 2f + bounds.height() / 2f, paint);
        return bitmap;
    }
}
