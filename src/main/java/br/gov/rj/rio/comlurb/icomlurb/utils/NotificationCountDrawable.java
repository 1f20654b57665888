/*
 * Draws a notification badge as a filled circle near the top-right of its bounds, with the count
 * centred inside in white, and hides it when the count is "0". The constructor builds both paints
 * once from resources. setCount stores the text, decides visibility and calls invalidateSelf so
 * the host redraws; draw then reads that state on each pass. setAlpha and setColorFilter do
 * nothing, so the badge colours cannot be changed through them.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import br.gov.rj.rio.comlurb.icomlurb.R;

public class NotificationCountDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    /**
     * Reused on every draw; getTextBounds fills it in place, so drawing allocates no new Rect.
     */
    private Rect mTxtRect = new Rect();

    private String mCount = "";
    /**
     * Stays false until setCount receives something other than "0"; draw returns at once while it
     * is false.
     */
    private boolean mWillDraw;


    public NotificationCountDrawable(Context context) {

        float textSize = context.getResources().getDimension(R.dimen.text_conta_cheque);
        mBadgePaint = new Paint();
        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.vt_red));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right corner of the drawable.
        float radius = ((Math.max(width, height) / 2)) / 2;
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;

        // Draw badge circle.
        if(mCount.length() <= 2) {
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), mBadgePaint);
        }else{
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);
        }

        // Draw badge count text inside the circle.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // Adding half the measured height to centerY puts the baseline so the glyphs sit roughly
        // centred on the circle; the height is measured from mCount even when "9+" is drawn.
        float textY = centerY + (textHeight / 2f);


        // Any count longer than one character, such as "12", is shown as "9+"; single characters
        // are drawn as given.
        if(mCount.length() > 1){
            canvas.drawText("9+", centerX, textY, mTextPaint);
        }else{
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }

    }

    /**
     * Sets the count (i.e notifications) to display.
     */
    public void setCount(String count) {
        mCount = count;

        // Only draw a badge if there are notifications.
        mWillDraw = !(count.equalsIgnoreCase("0"));
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        // UNKNOWN is returned because the badge covers only part of its bounds and its alpha is
        // never set.
        return PixelFormat.UNKNOWN;
    }

}
