/*
 * Handles keys and touches on a TextView so the clickable spans in it can be focused and
 * activated, with image spans doing their own hit testing. Key navigation goes through
 * navigateLinks, which gathers the clickable spans on the visible lines and either clicks the
 * selected one or moves the selection to the previous or next one; arrows fall back to the
 * inherited scrolling when nothing moves. Touch turns the event point into a text offset, selects
 * the span under it on ACTION_DOWN and dispatches it on ACTION_UP. A shared marker span records
 * backward focus entry so navigation can start from the text end.
 */
package unnamed;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynolia.ui.view.PwMultipartTextView;

public class SpanMovementMethod extends ScrollingMovementMethod {

    /**
     * Shared instance, made on the first getInstance call and reused for every widget.
     */
    static private SpanMovementMethod sInstance;
    /**
     * Zero-width marker placed at offset 0 when focus arrives moving backward; as a NoCopySpan it
     * is not carried into copied text.
     */
    static private Object sFocusSpan = new NoCopySpan.Concrete();
    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new SpanMovementMethod();
        return sInstance;
    }

    /**
     * Each text starts with no selection and no focus marker.
     */
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
        text.removeSpan(sFocusSpan);
    }

    public void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);
        // Backward entry sets the marker, which navigateLinks reads to begin from the text end;
        // any other direction clears it.
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(sFocusSpan, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(sFocusSpan);
        }
    }

    public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode,
                             KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // Center and Enter click the selected link only on the first key event, not on
            // repeats; when nothing is clicked, control falls through to the default handling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getRepeatCount() == 0
                        && navigateLinks(1, widget, buffer)) {
                    handled = true;
                    break;
                }
                // 未处理时交给默认处理
            default:
                handled = super.onKeyDown(widget, buffer, keyCode, event);
                break;
        }

        return handled;
    }

    /**
     * Key-up is never consumed.
     */
    public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode,
                           KeyEvent event) {
        return false;
    }

    /**
     * Left and up try the previous link first, and right and down the next one, before the
     * inherited handling runs.
     */
    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        if (navigateLinks(2, widget, buffer))
            return true;

        return super.left(widget, buffer);
    }

    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        if (navigateLinks(3, widget, buffer))
            return true;

        return super.right(widget, buffer);
    }

    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        if (navigateLinks(2, widget, buffer))
            return true;

        return super.up(widget, buffer);
    }

    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        if (navigateLinks(3, widget, buffer))
            return true;

        return super.down(widget, buffer);
    }

    private boolean navigateLinks(int direction, TextView widget, Spannable buffer) {
        Layout layout = widget.getLayout();
        // Visible range: from the scroll offset down one view height less the vertical padding,
        // turned into the first and last visible lines and their character offsets.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int top = widget.getScrollY();
        int bottom = top + widget.getHeight() - padding;

        int first = layout.getLineForVertical(top);
        int last = layout.getLineForVertical(bottom);
        int uppergap = layout.getLineStart(first);
        int lastgap = layout.getLineEnd(last);

        ClickableSpan[] links = buffer.getSpans(uppergap, lastgap, ClickableSpan.class);

        int selStart = Selection.getSelectionStart(buffer);
        int selEnd = Selection.getSelectionEnd(buffer);
        int start = Math.min(selStart, selEnd);
        int end = Math.max(selStart, selEnd);

        // With no selection, a backward-focus marker sets both ends to the text length so the
        // search starts from the end.
        if (start < 0) {
            if (buffer.getSpanStart(sFocusSpan) >= 0) {
                start = end = buffer.length();
            }
        }

        // 超出底部
        if (start > lastgap) {
            // A selection below the visible range becomes MAX_VALUE and one above it becomes -1,
            // so the search starts from the screen edge.
            start = end = Integer.MAX_VALUE;
        }

        // 超出头部
        if (end < uppergap) {
            start = end = -1;
        }

        switch (direction) {
            // Clicks only when a non-empty selection covers exactly one clickable span.
            case 1:
                if (start == end)
                    return false;

                ClickableSpan[] find = buffer.getSpans(start, end, ClickableSpan.class);

                if (find.length != 1)
                    return false;

                find[0].onClick(widget);
                break;

            // Example: links at 5-10 and 20-30 with 20-30 selected pick 5-10; with an empty
            // selection every visible link qualifies, so the one ending last wins.
            case 2:
                int oldcur = -1;
                int oldstart = -1;
                int oldend = -1;

                for (int i = 0; i < links.length; i++) {
                    // The link kept is the one with the largest end below the selection end.
                    int curend = buffer.getSpanEnd(links[i]);
                    //end 小于当前位置的才选中
                    // 当前位置小于头部 还是头部
                    if (curend < end || start == end) {

                        if (curend > oldcur) {
                            oldstart = buffer.getSpanStart(links[i]);
                            oldend = buffer.getSpanEnd(links[i]);
                            oldcur = curend;
                        }
                    }
                }

                if (oldstart >= 0) {
                    // End is passed before start, so the selection runs backward over the link.
                    Selection.setSelection(buffer, oldend, oldstart);
                    return true;
                }

                break;

            // Next link: among links starting after the selection start, or all visible links when
            // the selection is empty, keeps the smallest start; MAX_VALUE means none was found.
            case 3:
                int nextcur = Integer.MAX_VALUE;
                int nextend = Integer.MAX_VALUE;
                int nextstart = Integer.MAX_VALUE;

                for (int i = 0; i < links.length; i++) {
                    int curstart = buffer.getSpanStart(links[i]);

                    if (curstart > start || start == end) {
                        if (curstart < nextcur) {
                            // The selection below runs forward, from the link start to its end.
                            nextend = buffer.getSpanEnd(links[i]);
                            nextstart = buffer.getSpanStart(links[i]);
                            nextcur = curstart;
                        }
                    }
                }

                if (nextend < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, nextstart, nextend);
                    return true;
                }

                break;
        }

        return false;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        // Only ACTION_DOWN and ACTION_UP are handled; other actions such as moves return false.
        if (buffer == null) return false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the view-relative point to layout coordinates by removing padding and
            // adding scroll, then to a character offset on that line.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            // A touch away from every clickable span clears the selection.
            if (links == null || links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }

            // loadedSuccess is the loaded flag of a PwMultipartTextView and true for any other
            // view; it gates plain clicks and default selection.
            boolean loadedSuccess;
            if (widget instanceof PwMultipartTextView) {
                loadedSuccess = ((PwMultipartTextView) widget).loaded;
            } else {
                loadedSuccess = true;
            }

            if (action == MotionEvent.ACTION_UP) {

                // Image spans hit-test with the layout point and decide the return value
                // themselves; other links click only when loadedSuccess.
                if (links[0] instanceof ImageClickSpan) {
                    return ((ImageClickSpan) links[0]).dispatchTap(widget, x, y);
                }

                if (links[0] instanceof BitmapClickSpan) {
                    return ((BitmapClickSpan) links[0]).onTap(widget, x, y);
                }

                if (loadedSuccess) {
                    links[0].onClick(widget);
                }

            } else if (action == MotionEvent.ACTION_DOWN) {

                boolean shouldSelection = loadedSuccess;

                // On press, image spans select only when the point lands on an image, whatever
                // loadedSuccess says.
                if (links[0] instanceof ImageClickSpan) {

                    shouldSelection = ((ImageClickSpan) links[0]).hasItemAt(x, y);

                } else if (links[0] instanceof BitmapClickSpan) {

                    shouldSelection = ((BitmapClickSpan) links[0]).hitTest(x, y);

                }

                if (shouldSelection) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                } else {
                    Selection.removeSelection(buffer);
                }

                // True claims the press only when a span was selected.
                return shouldSelection;
            }

            return false;
        }

        return false;
    }
}
