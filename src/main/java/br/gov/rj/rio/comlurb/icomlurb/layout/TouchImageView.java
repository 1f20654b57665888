package br.gov.rj.rio.comlurb.icomlurb.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that tells its listener when a finger drags across it. A touch counts as a move
 * once it has travelled past the system touch slop; from then on every move event of that gesture
 * is reported. A touch that never moves that far is a click.
 */
public class TouchImageView extends AppCompatImageView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moving;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
        touchImageViewListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moving && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moving = true;
                }
                if (moving && touchImageViewListener != null) {
                    touchImageViewListener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moving) {
                    performClick();
                }
                break;
        }
        return true;
    }

    public interface OnTouchImageViewListener {
        void onMove();
    }
}
