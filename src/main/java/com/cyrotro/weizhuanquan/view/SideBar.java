/*
 * Draws 27 index letters stacked evenly over the view's height and turns touches into a letter.
 * The letter is shown in an optional TextView and, through the ListView's SectionIndexer adapter,
 * scrolls the list. choose carries the pressed index from onTouchEvent to onDraw and is -1 when
 * nothing is pressed.
 */
package com.cyrotro.weizhuanquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 好友列表右侧的字母索引条：按住某个字母时列表跳到该字母的第一个好友
 */
public class SideBar extends View {
    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private ListView listView;
    private TextView textView;
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets an equal slice: a 540 px tall view gives 20 px per letter and a 14 px
        // text size.
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(itemHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits at the slice's bottom, raised by half the gap between slice and
            // text size. Slice 1 with 20 px slices and 14 px text gives y = 40 - 3 = 37.
            float y = itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The touch height maps to a slice. y = 250 on a 540 px view gives 250 / 540 * 27 =
            // 12.5, truncated to 12, which is letter M. Results outside 0 to 26 are ignored by the
            // check below.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Moving within the same letter changes nothing, so the list is not scrolled again and
            // the bar is not redrawn.
            if (index >= 0 && index < LETTERS.length && index != choose) {
                choose = index;
                String letter = LETTERS[index];
                if (textView != null) {
                    textView.setText(letter);
                    textView.setVisibility(View.VISIBLE);
                }
                scrollToLetter(letter);
                invalidate();
            }
            // Returning true for DOWN keeps the following MOVE and UP events coming to this view.
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToLetter(String letter) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // 列表有头部时外层是 HeaderViewListAdapter
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The letter's char is passed as the section value, so the adapter's
            // getPositionForSection receives a character code, e.g. 'M' = 77, not an index into
            // its sections.
            int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
            if (position != -1) {
                // Header views shift every row, so their count is added to the adapter's position.
                // A -1 result leaves the list where it is.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }
}
