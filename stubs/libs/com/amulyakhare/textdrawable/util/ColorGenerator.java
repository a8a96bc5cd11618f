package com.amulyakhare.textdrawable.util;

import java.util.Random;

/**
 * Stand-in for TextDrawable's ColorGenerator (the library is not served): hands out one of a fixed
 * set of dark, readable badge colours at random.
 */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A, 0xFFC62828, 0xFF00838F, 0xFF4E342E, 0xFF37474F});

    private final int[] colors;
    private final Random random = new Random(System.currentTimeMillis());

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
