/*
 * Turns delimited strings into styled TextView text. Author strings become spans in the text's own
 * colour, underlined, that report the clicked name to a PartClickListener. Pipe-separated badge
 * strings become rounded, coloured pills with white text. makePartLinks sets the clickable text
 * and attaches a touch listener that keeps it. On the first layout it replaces the shown text with
 * an underline-only copy, cut with an ellipsis if it overflows maxLines. Span offsets come from
 * part lengths plus a fixed separator width, not from where the regex matched.
 */
package com.lanvalia.readfeed.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lanvalia.readfeed.R;

import java.util.Arrays;
import java.util.List;

public class TextViewSpanFactory {

    /**
     * Link span that carries its part text; a click forwards that text to the listener, and a null
     * listener makes clicks do nothing.
     */
    private static class PartClickableSpan extends ClickableSpan {

        private final String mText;
        private final int mColor;
        private final PartClickListener mPartClickListener;

        private PartClickableSpan(String text, int color, PartClickListener partClickListener) {
            mText = text;
            mColor = color;
            mPartClickListener = partClickListener;
        }

        @Override
        public void onClick(View widget) {
            if (mPartClickListener != null) {
                mPartClickListener.onPartClicked(mText);
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setColor(mColor);
            ds.setUnderlineText(true); // set to false to remove underline
        }
    }

    /**
     * Draws its range as a rounded rectangle, in a colour that ColorGenerator.MATERIAL picks from
     * the part text, with the text drawn on top in white at the badge text size.
     */
    private static class RoundedBackgroundSpan extends ReplacementSpan {

        private float mTextSize;
        private int mBackgroundColor;

        private static final int CORNER_RADIUS = 12;
        /**
         * These values are static, so all instances share them, and every constructor rewrites
         * them from the same dimension resources.
         */
        private static float PADDING_X;
        private static float PADDING_Y;
        private static float MAGIC_NUMBER;

        private float textHeightWrapping;
        private ColorGenerator generator;

        RoundedBackgroundSpan(Context context, String text) {
            super();
            PADDING_X = context.getResources().getDimensionPixelSize(R.dimen.badge_padding_width);
            PADDING_Y = context.getResources().getDimensionPixelSize(R.dimen.badge_padding_height);
            MAGIC_NUMBER = context.getResources().getDimensionPixelSize(R.dimen.magic_number);
            mTextSize = context.getResources().getDimensionPixelSize(R.dimen.badge_text_size);
            // 4 dp converted to pixels and truncated to a whole number; it adds extra room below
            // the text inside the pill.
            textHeightWrapping = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            generator = ColorGenerator.MATERIAL;
            mBackgroundColor = generator.getColor(text);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint paint1 = new Paint(paint);
            paint1.setTextSize(mTextSize);
            paint1.setColor(mBackgroundColor);
            // Pill height is PADDING_Y/1.5 + text size + PADDING_Y + the 4 dp extra. For example,
            // padding 6, size 24 and extra 8 give top + 42, and the baseline below lands at top +
            // 28, that is 4 + 24 under the top.
            float rectBottom = top + PADDING_Y/1.5f + mTextSize + PADDING_Y + textHeightWrapping;
            float rectRight = x + getTagWidth(text, start, end, paint1);
            RectF rectF = new RectF(x, top, rectRight, rectBottom);
            canvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, paint1);
            paint1.setColor(Color.WHITE);
            canvas.drawText(text, start, end, x + PADDING_X, rectBottom - textHeightWrapping - PADDING_Y, paint1);
        }

        /**
         * Measured text plus PADDING_X on each side, rounded; for example, 70.4 px of text with 10
         * px padding gives 90.
         */
        private int getTagWidth(CharSequence text, int start, int end, Paint paint) {
            return Math.round(PADDING_X + paint.measureText(text.subSequence(start, end).toString()) + PADDING_X);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint paint1 = new Paint(paint);
            paint1.setTextSize(mTextSize);
            return getTagWidth(text, start, end, paint1);
        }
    }

    public static void makeAuthorLinks(PartClickListener partClickListener, String articleAuthor, TextView fp_vh_author) {
        // Any whitespace, a comma, then exactly one whitespace character; the offsets in
        // createClickableSpans fit only when each match is exactly two characters, as ", " is.
        makePartLinks("\\s*,\\s", partClickListener, articleAuthor, fp_vh_author);
    }

    public static void makeBooklistBadges(Context context, String bookListBadges, TextView fp_vh_book_list_badge) {
        if (bookListBadges != null && fp_vh_book_list_badge != null) {
            SpannableString bookListBadgeSpan = createBadgeSpans("\\|", context, bookListBadges);
            fp_vh_book_list_badge.setText(bookListBadgeSpan, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Each part starts one character after the previous one ends, the width of the | separator.
     * "Fiction|Top 10" gives spans 0–7 and 8–14, and the | lies outside every span, so it is drawn
     * as ordinary text.
     */
    private static SpannableString createBadgeSpans(String regex, Context context, String partString) {
        SpannableString string = new SpannableString(partString);
        List<String> parts = Arrays.asList(partString.split(regex));
        int nextTokenStartIndex = 0;
        for (String part : parts) {
            int nextTokenEndIndex = nextTokenStartIndex + part.length();
            if (nextTokenStartIndex < nextTokenEndIndex) {
                RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(context, part);
                string.setSpan(roundedBackgroundSpan, nextTokenStartIndex, nextTokenEndIndex, 0);
            }
            nextTokenStartIndex += part.length() + 1;
        }
        return string;
    }

    private static SpannableString createClickableSpans(String regex, PartClickListener partClickListener, String partString, int hyperTextColor) {
        SpannableString string = new SpannableString(partString);

        // Arrays.asList is backed by the split array, so set below works even though the list
        // cannot grow or shrink.
        List<String> parts = Arrays.asList(partString.split(regex));
        int nextTokenStartIndex = 0;

        // For "By Ann Lee, Bo Kim" the first part becomes "Ann Lee" at 3–10. The next starts at 10
        // + 2 = 12, giving "Bo Kim" at 12–18, and "By " gets no span.
        if (partString.startsWith("By ")) {
            // Remove "By " from the start of the first element.
            parts.set(0, parts.get(0).substring(3));

            nextTokenStartIndex = 3;
        }
        for (String part : parts) {
            int nextTokenEndIndex = nextTokenStartIndex + part.length();
            if (nextTokenStartIndex < nextTokenEndIndex) {
                ClickableSpan clickableSpan = new PartClickableSpan(part, hyperTextColor, partClickListener);
                string.setSpan(clickableSpan, nextTokenStartIndex, nextTokenEndIndex, 0);
            }
            // Skip the two-character separator between parts.
            nextTokenStartIndex += part.length() + 2;
        }
        return string;
    }

    /**
     * Same offset walk as createClickableSpans, but each part gets only an UnderlineSpan, so the
     * text looks linked without being clickable.
     */
    private static SpannableString createUnderlinedSpans(String regex, String partString) {
        SpannableString string = new SpannableString(partString);

        List<String> parts = Arrays.asList(partString.split(regex));
        int nextTokenStartIndex = 0;

        if (partString.startsWith("By ")) {
            // Remove "By " from the start of the first element.
            parts.set(0, parts.get(0).substring(3));

            nextTokenStartIndex = 3;
        }
        for (String part : parts) {
            int nextTokenEndIndex = nextTokenStartIndex + part.length();
            if (nextTokenStartIndex < nextTokenEndIndex) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                string.setSpan(underlineSpan, nextTokenStartIndex, nextTokenEndIndex, 0);
            }
            // Skip the two-character separator between parts.
            nextTokenStartIndex += part.length() + 2;
        }
        return string;
    }

    public static void makePartLinks(final String regex, PartClickListener partClickListener, String partString, TextView textView) {
        if (partString != null && textView != null) {
            // Uses the view's current text colour, so names keep their colour and only gain an
            // underline.
            final SpannableString spans = createClickableSpans(regex, partClickListener, partString, textView.getCurrentTextColor());
            textView.setText(spans, TextView.BufferType.SPANNABLE);
            // The listener keeps this clickable SpannableString; touches are resolved against it
            // by offset even after the layout callback replaces what the view shows.
            textView.setOnTouchListener(new TouchTextView(spans));
            final TextView tv = textView;
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first so the rewrite runs only on the first
                    // layout; below API 16 only the older method name exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    String text = tv.getText().toString();
                    float textViewWidth = tv.getPaint().measureText(text);
                    if (textViewWidth > tv.getWidth() * tv.getMaxLines() && tv.getMaxLines() != Integer.MAX_VALUE) {
                        int lastVisibleCharIndex = tv.getLayout().getLineVisibleEnd(tv.getMaxLines() - 1);
                        text = text.substring(0, lastVisibleCharIndex - 1) + "\u2026";
                    }
                    // Offsets before any cut still match those in the clickable copy held by the
                    // touch listener.
                    SpannableString underlinedSpans = createUnderlinedSpans(regex, text);
                    tv.setText(underlinedSpans, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }

    /**
     * Maps a touch to a character offset in the held Spannable: DOWN selects the span's range
     * there and UP calls its onClick.
     */
    private static class TouchTextView implements View.OnTouchListener {

        Spannable spannable;

        public TouchTextView(Spannable spannable) {
            this.spannable = spannable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean linkTouched = false;
            int action = event.getAction();
            if (v instanceof TextView) {
                TextView widget = (TextView) v;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Padding is removed and scroll added so the coordinates match the layout's
                    // own before line and offset lookup.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
                        }
                        linkTouched = true;
                    } else {
                        // A touch off any link clears the selection. True is returned only when a
                        // link was hit, so all other touches, and every MOVE or CANCEL, go on to
                        // the view's default handling.
                        Selection.removeSelection(spannable);
                    }
                }
            }
            return linkTouched;
        }
    }
}
