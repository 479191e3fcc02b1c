/*
 * Shows HTML content with inline images, mentions and attachments. setContentWithTag wraps the
 * HTML and tag in a TimedEntry, and applyContent parses it with HtmlUtils, using the lazily built
 * thumbnail getter, an AttachTagHandler and an ImageEventDispatcher, then links mentions and sets
 * the result. Touches go first to a SpanMovementMethod that works on the stored spanned text. The
 * static accessors give other classes reach into private state such as the pending offset, spans,
 * loaders and dialogs. loadBitmapFromFile serves images from ImageCache or a local file, capped at
 * maxSize, and submits a MultipartTextTask when neither gives a bitmap.
 */
package com.cynolia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.aliyun.AliAppInfo;

import java.io.File;

import unnamed.AppLog;
import unnamed.AttachTagHandler;
import unnamed.ImageRequest;
import unnamed.HtmlUtils;
import unnamed.ImageCache;
import unnamed.ImageDialog;
import unnamed.ImageEventDispatcher;
import unnamed.ImageEventListener;
import unnamed.ImageGetter;
import unnamed.ImageUtils;
import unnamed.MultipartTextTask;
import unnamed.SpanMovementMethod;
import unnamed.SrcImageGetter;
import unnamed.TaskScheduler;
import unnamed.TextRefresher;
import unnamed.ThumbImageGetter;
import unnamed.TimedEntry;
import unnamed.ViewStringCallback;
import unnamed.WebViewDialog;

/**
 * This is an text view which also support html text with images, emoticons,
 * attachments.
 */
public class PwMultipartTextView extends TextView {

    /** The maximum image size. */
    private int maxSize;

    /** The text width. */
    private int width;

    /** The text height. */
    private int height;

    /** HTML text content. */
    private Spanned spanned;

    /** View's html content. */
    private String textContent;

    /** Extra tag info for discrimination. */
    private String textTag;

    /** Image event click listener. */
    private ImageEventListener clickListener;

    /** Image getter for this view. */
    private ImageGetter drawableLoader;

    /** Image getter for this view. */
    private ImageGetter spanLoader;

    /** The movement method. */
    private MovementMethod movementMethod;

    /** Image dialog. */
    private ImageDialog imageDialog;

    /**
     * Created lazily on first use, like imageDialog.
     */
    private WebViewDialog webViewDialog;

    /** View callback. */
    private ViewStringCallback listener;

    /** Whether loaded. */
    public boolean loaded;

    /** The pending offset. */
    private int pendingOffset;

    /** The current content entry. */
    private TimedEntry content;

    /**
     * Instantiates a new cynolia multipart text view.
     *
     * @param context
     *            the context
     */
    public PwMultipartTextView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new cynolia multipart text view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public PwMultipartTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwMultipartTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The method is kept in a private field rather than passed to setMovementMethod;
        // onTouchEvent is the only place it is used.
        setCustomMovementMethod(SpanMovementMethod.getInstance());
        // The cap is 80 times the app density, rounded up; a density of 1.5 gives 120 pixels and
        // 2.0 gives 160.
        maxSize = (int) Math.ceil(AliAppInfo.getInstance().density * 80);
        width = (int) Math.ceil(AliAppInfo.getInstance().density * 80);
        height = (int) Math.ceil(AliAppInfo.getInstance().density * 80);
    }

    /**
     * Gets the image dialog.
     *
     * @return the image dialog
     */
    private ImageDialog getImageDialog() {
        // Created on first request with this view's context, then reused for later requests.
        if (imageDialog == null) {
            imageDialog = new ImageDialog(getContext());
        }
        return imageDialog;
    }

    private WebViewDialog getWebViewDialog() {
        if (webViewDialog == null)
            webViewDialog = new WebViewDialog(getContext());
        return webViewDialog;
    }

    /**
     * Set the custom cursor controller.
     *
     * @param method
     *            the cursor controller.
     */
    private void setCustomMovementMethod(MovementMethod method) {
        movementMethod = method;
    }

    private void applyContent(TimedEntry entry) {
        content = entry;
        // The entry's key is parsed as HTML; images come from the drawable loader and clicks on
        // them go to the ImageEventDispatcher.
        spanned = HtmlUtils.fromHtml(content.key, getDrawableLoader(),
                new AttachTagHandler(this), getClickListener());
        // Mentions are linked only when the parser returns a SpannableStringBuilder; any other
        // Spanned is shown as parsed.
        if (spanned instanceof SpannableStringBuilder) {
            spanned = HtmlUtils
                    .linkifyMentions((SpannableStringBuilder) spanned);
        }
        setText(spanned);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The movement method sees the spanned field, not getText(), so setSpanned changes what
        // touches act on. A handled touch skips TextView's own touch handling.
        boolean movementHandled = movementMethod != null && movementMethod
                .onTouchEvent(this, (Spannable) spanned, event);
        if (movementHandled) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Gets the span loader of this view.
     *
     * @return the span loader
     */
    private ImageGetter getSpanLoader() {
        if (spanLoader == null) {
            // The height is read only when the getter is first built, so a later setSize does not
            // reach an existing getter.
            spanLoader = new SrcImageGetter(this, height);
        }
        return spanLoader;
    }

    /**
     * Gets the drawable loader of this view.
     *
     * @return the drawable loader
     */
    ImageGetter getDrawableLoader() {
        if (drawableLoader == null) {
            // Uses the same one-time height capture as the span loader.
            drawableLoader = new ThumbImageGetter(this, height);
        }
        return drawableLoader;
    }

    /**
     * Sets the html content which will be displayed.
     *
     * @param contentValue
     *            the new content
     */
    public void setContent(String contentValue) {
        // An empty tag is stored with the entry.
        setContentWithTag(contentValue, "");
    }

    /**
     * Sets the content with tag.
     *
     * @param contentValue
     *            the content value
     * @param tag
     *            the tag
     */
    public void setContentWithTag(String contentValue, String tag) {
        content = new TimedEntry(contentValue, tag);
        applyContent(content);
    }

    /**
     * Sets the size.
     *
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void setSize(int width, int height) {
        // Only affects image getters that have not yet been built.
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the loaded flag.
     *
     * @param loaded
     *            the loaded flag
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Gets the image click event listener.
     *
     * @return the click listener
     */
    public ImageEventListener getClickListener() {
        if (clickListener == null) {
            clickListener = new ImageEventDispatcher(this);
        }
        return clickListener;
    }


    //region 辅助方法

    public static int getMaxSize(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.maxSize;
    }

    public static int getImageWidth(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.width;
    }

    public static int getImageHeight(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.height;
    }

    /**
     * Returns the value it stores, so it can be used inside an expression.
     */
    public static int setPendingOffset(PwMultipartTextView pwMultipartTextView, int offset) {
        pwMultipartTextView.pendingOffset = offset;
        return offset;
    }

    public static int getPendingOffset(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.pendingOffset;
    }

    public static Spanned setSpanned(PwMultipartTextView pwMultipartTextView, Spanned s) {
        pwMultipartTextView.spanned = s;
        return s;
    }

    public static Spanned getSpanned(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.spanned;
    }

    public static String setTextContent(PwMultipartTextView pwMultipartTextView, String contentText) {
        pwMultipartTextView.textContent = contentText;
        return contentText;
    }

    public static String getTextContent(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.textContent;
    }

    public static String setTextTag(PwMultipartTextView pwMultipartTextView, String tag) {
        pwMultipartTextView.textTag = tag;
        return tag;
    }

    public static String getTextTag(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.textTag;
    }

    public static ImageGetter getSpanLoader(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.getSpanLoader();
    }

    public static ViewStringCallback getListener(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.listener;
    }

    public static ImageDialog getImageDialog(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.getImageDialog();
    }

    public static WebViewDialog getWebViewDialog(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.getWebViewDialog();
    }

    public static TimedEntry getContent(PwMultipartTextView pwMultipartTextView) {
        return pwMultipartTextView.content;
    }

    public static void postRefresh(PwMultipartTextView pwMultipartTextView) {
        pwMultipartTextView.postRefresh();
    }

    private void postRefresh() {
        // Posts a TextRefresher to the TaskScheduler handler, so the refresh runs later on that
        // handler's thread instead of inside the caller.
        TaskScheduler.getInstance().getHandler().post(new TextRefresher(this));
    }

    public static Bitmap loadBitmap(PwMultipartTextView pwMultipartTextView, ImageRequest request, String cacheSuffix) {
        return pwMultipartTextView.loadBitmapFromFile(request, cacheSuffix);
    }

    /**
     * Load from file.
     *
     * @param request
     *            the image request
     * @param cacheSuffix
     *            the suffix appended to the cache key
     * @return the bitmap
     */
    private Bitmap loadBitmapFromFile(ImageRequest request, String cacheSuffix) {
        // The suffix is part of the cache key, so one request can have separate cache entries
        // under different suffixes.
        Bitmap bitmap = ImageCache.get(request.getCacheKey() + cacheSuffix);
        if (bitmap == null) {
            AppLog.i("file nativePath:" + request.getLocalPath());
            File file = new File(request.getLocalPath());
            // A zero-length file is treated as missing and goes straight to the download task.
            if (file.exists() && file.length() > 0) {
                AppLog.i("the file:" + request.getLocalPath() + " is "
                        + file.length());
                try {
                    bitmap = ImageUtils.decodeBitmap(request.getLocalPath());
                } catch (Exception e) {
                    if (AliAppInfo.getInstance().isDebug()) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    // The longer side is scaled to maxSize and the other side keeps the ratio. The
                    // second test is the same as the first, so square and tall images fit by
                    // height. With maxSize 160, 400x800 becomes 80x160 and 800x400 becomes 160x80,
                    // and integer division truncates.
                    if (bitmapWidth > maxSize || bitmapHeight > maxSize) {
                        if (bitmapWidth <= bitmapHeight
                                && bitmapWidth - maxSize <= bitmapHeight
                                - maxSize) {
                            bitmap = ImageUtils.scaleBitmap(bitmap, bitmapWidth
                                    * maxSize / bitmapHeight, maxSize);
                        } else {
                            bitmap = ImageUtils.scaleBitmap(bitmap, maxSize,
                                    bitmapHeight * maxSize / bitmapWidth);
                        }
                    }
                    ImageCache.put(request.getCacheKey() + cacheSuffix, bitmap);
                    return bitmap;
                }
                else {
                    // A file that exists but does not decode is deleted, so a later attempt starts
                    // from a fresh download.
                    file.delete();
                }
            }
            // The task is submitted before the unknown image is returned. The unknown image is
            // scaled but not cached, so the next call checks the cache and file again.
            new MultipartTextTask(this, request, cacheSuffix).submit();
            bitmap = AliAppInfo.getInstance().getUnknownImage(getContext());
            if (bitmap == null) {
                try {
                    // With no unknown image, the calling thread sleeps one second and the method
                    // ends by returning null.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                if (bitmapWidth > maxSize || bitmapHeight > maxSize) {
                    if (bitmapWidth <= bitmapHeight
                            && bitmapWidth - maxSize <= bitmapHeight - maxSize) {
                        bitmap = ImageUtils.scaleBitmap(bitmap, bitmapWidth
                                * maxSize / bitmapHeight, maxSize);
                    } else {
                        bitmap = ImageUtils.scaleBitmap(bitmap, maxSize,
                                bitmapHeight * maxSize / bitmapWidth);
                    }
                }
                return bitmap;
            }
        } else {
            // A cache hit is checked against maxSize again and stored back under the same key
            // before it is returned.
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > maxSize || bitmapHeight > maxSize) {
                if (bitmapWidth <= bitmapHeight
                        && bitmapWidth - maxSize <= bitmapHeight - maxSize) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, bitmapWidth
                            * maxSize / bitmapHeight, maxSize);
                } else {
                    bitmap = ImageUtils.scaleBitmap(bitmap, maxSize,
                            bitmapHeight * maxSize / bitmapWidth);
                }
            }
            ImageCache.put(request.getCacheKey() + cacheSuffix, bitmap);
            return bitmap;
        }
        // Reached only on the path with no unknown image, where bitmap is null.
        return bitmap;
    }


    /**
     * Sets the listener.
     *
     * @param listener
     *            the new listener
     */
    public void setListener(ViewStringCallback listener) {
        this.listener = listener;
    }

    //endregion
}
