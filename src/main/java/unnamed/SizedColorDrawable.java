/*
 * A solid-color ColorDrawable that reports the constructor's width and height as its intrinsic
 * size, so views that measure drawables by intrinsic size give it that box.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

public final class SizedColorDrawable extends ColorDrawable {
    private int width;
    private int height;
    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    public SizedColorDrawable(int bgColor, int width, int height) {
        super(bgColor);
        this.width = -1;
        this.height = -1;
        this.width = width;
        this.height = height;
    }
}
