/*
 * Item decoration that reserves a gap of a fixed pixel size after each row and paints that gap
 * gray. getItemOffsets makes the room and onDraw fills exactly that room, so both use the same
 * size and orientation.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of size pixels after each row (below it, or to its right when horizontal) and
 * fills it with a divider line.
 */
public class iRingtone_RVDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public iRingtone_RVDividerItemDecoration(Context context, int orientation, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(Color.GRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than vertical is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Drawn from each attached child's layout edges; for size 2 and a child bottom of
                // 100, the bar covers 100 to 102, the space that getItemOffsets left.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
