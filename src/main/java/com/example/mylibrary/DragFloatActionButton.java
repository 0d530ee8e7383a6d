/*
 * Places a draggable round button over an activity's content and splits its touches into drags and
 * taps. showFloatingButton builds and attaches it; onTouchEvent saves the press point on down,
 * moves the view once the finger passes the touch slop, and on up calls performClick only when no
 * drag started, so the listener sees taps alone.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round "隐私" button over the activity's content that can be dragged; a tap calls the click listener.
 */
public class DragFloatActionButton extends TextView {
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void showFloatingButton(Activity activity, View.OnClickListener listener) {
        DragFloatActionButton button = new DragFloatActionButton(activity);
        // 48 dp in pixels; density 3.0 gives 144.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#1E88E5"));
        button.setBackgroundDrawable(background);
        button.setText(activity.getResources().getIdentifier("privacy_float_text", "string", activity.getPackageName()));
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        // Start edge, vertically centred; addContentView layers it above the existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        activity.addContentView(button, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates, since view-relative ones would shift as the view itself
                // moves.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 24 px, a move of (15, 20) is 25 px away and starts a drag, which
                // lasts until the next down.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        // Returning true for every action keeps the later move and up events coming here.
        return true;
    }
}
