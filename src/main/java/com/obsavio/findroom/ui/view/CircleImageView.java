/*
 * Draws the normal image inside a circular clip that is rebuilt on every draw from the current
 * size.
 */
package com.obsavio.findroom.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView whose picture is clipped to the largest centred circle. */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across draws so onDraw allocates nothing.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        path.reset();
        // For a 200x100 view the centre is (100, 50) and the radius 50, so the circle touches top
        // and bottom while both sides are cut.
        path.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore limit the clip to this image drawing; later drawing on the same canvas
        // is unaffected.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
