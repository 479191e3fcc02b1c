package com.cynolia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.aliyun.AliAppInfo;

import java.io.File;

import unnamed.ImageRequest;
import unnamed.BaseTask;
import unnamed.ImageCache;
import unnamed.ImageLoadTask;
import unnamed.ImageUtils;

/**
 * A view that draws one bitmap centered. When none is set it loads one from source during draw,
 * and falls back to the placeholder when there is no source either.
 */
public class PwImageView extends View {

    /** The image. */
    private Bitmap bitmap;

    /** The draw width. */
    private int drawWidth;

    /** The draw height. */
    private int drawHeight;

    /** Paint cache. */
    private Paint paint;

    /** Load task. */
    private BaseTask loadTask;

    /** The last width. */
    private int lastWidth = -1;

    /** The last height. */
    private int lastHeight = -1;

    /** The layout width. */
    private int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** The layout height. */
    private int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** Image source. */
    public ImageRequest source;

    /** The place holder. */
    public Bitmap placeholder;

    /** The cache id. */
    public String cacheKey;

    /**
     * Instantiates a new cynolia image view.
     *
     * @param context
     *         the context
     */
    public PwImageView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Instantiates a new cynolia image view.
     *
     * @param context
     *         the context
     * @param attrs
     *         the attrs
     */
    public PwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Instantiates a new cynolia image view.
     *
     * @param context
     *         the context
     * @param attrs
     *         the attrs
     * @param defStyle
     *         the def style
     */
    public PwImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Inits the layout.
     */
    private void initLayout() {
        // In a constructor the view normally has no layout params yet, so both sizes stay
        // WRAP_CONTENT until setLayoutParams is called.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            layoutWidth = params.width;
            layoutHeight = params.height;
        }
        placeholder = AliAppInfo.getInstance().getUnknownImage(getContext());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                // load success
                if (paint == null) {
                    paint = new Paint();
                    paint.setAntiAlias(true);
                }
                if (lastWidth >= 0 || lastHeight >= 0) {
                    if (lastWidth < getWidth() || lastHeight < getHeight()) {
                        scaleToView(getWidth(), getHeight());
                    }
                } else {
                    scaleToView(getWidth(), getHeight());
                }
                // Centers the image. For example, a 100 px wide view and drawWidth 60 give px 20.
                // A wider image gives a negative offset and is clipped evenly on both sides.
                int px = (getWidth() - drawWidth) / 2;
                int py = (getHeight() - drawHeight) / 2;
                canvas.drawBitmap(bitmap, px, py, paint);
            } else {
                // load source
                if (source != null) {
                    // Loading runs from draw. A successful setBitmap invalidates, so the next draw
                    // shows the result.
                    loadSource(source);
                } else {
                    if (placeholder != null) {
                        if (paint == null) {
                            paint = new Paint();
                            paint.setAntiAlias(true);
                        }
                        // The placeholder is drawn at its own pixel size and is never scaled.
                        drawWidth = placeholder.getWidth();
                        drawHeight = placeholder.getHeight();
                        int px = (getWidth() - drawWidth) / 2;
                        int py = (getHeight() - drawHeight) / 2;
                        canvas.drawBitmap(placeholder, px, py, paint);
                    }
                }
            }
        } catch (RuntimeException e) {
            // A failed draw is logged and skipped instead of crashing. System.gc is only a hint to
            // the runtime.
            e.printStackTrace();
            Log.i("CynoLiaImageView", "*******what fucking this************");
            System.gc();
        }
    }

    /**
     * Load source.
     *
     * @param request
     *         the request
     */
    private void loadSource(ImageRequest request) {
        if (URLUtil.isNetworkUrl(request.url)) {
            Bitmap bitmap = ImageCache.get(request.getCacheKey());
            if (bitmap == null) {
                bitmap = decodeBitmap(request.getLocalPath());
                // Type 2 always goes through the load task, even when the local file decodes, and
                // is never cached.
                if (bitmap == null || source.type == 2) {
                    if (placeholder != null) {
                        setBitmap(placeholder);
                    }
                    getLoadTask().submit();
                } else if (request.isSameSource(source)) {
                    if (source.type != 2) {
                        ImageCache.put(request.getCacheKey(), bitmap);
                    }
                    if (bitmap != null) {
                        setBitmap(bitmap);
                    } else {
                        // the image file is broken
                        Log.i("CynoliaImageView", "*********the image is broken*************");
                    }
                }
            } else {
                if (request.isSameSource(source)) {
                    if (bitmap != null) {
                        setBitmap(bitmap);
                    } else {
                        // the image file is broken
                        Log.i("CynoliaImageView", "*********the image is broken*************");
                    }
                }
            }
        } else {
            Bitmap bitmap = ImageCache.get(request.getCacheKey());
            if (bitmap == null) {
                bitmap = decodeBitmap(request.getLocalPath());
                if (source.type != 2) {
                    ImageCache.put(request.getCacheKey(), bitmap);
                }
            }
            // A null decode falls back to the placeholder inside setBitmap.
            setBitmap(bitmap);
        }
    }

    /**
     * Gets the load task.
     *
     * @return the load task
     */
    private BaseTask getLoadTask() {
        if (loadTask == null) {
            // Created once per view, so the task keeps the view id from that moment.
            loadTask = new ImageLoadTask(this, getContext(), getId(), 1,
                    null);
        }
        return loadTask;
    }

    /**
     * Scale image according to the specified size.
     *
     * @param width
     *         the width
     * @param height
     *         the height
     */
    private void scaleToView(int width, int height) {
        // If either side already matches the view, the native size is kept. If both sides are
        // smaller, the image is stretched to fill exactly and aspect is ignored. Otherwise the
        // longer side is fitted: 200x100 in a 100x100 view gives 100x50, and 100x300 in 150x150
        // gives 50x150. Integer division truncates.
        if (bitmap.getWidth() == width || bitmap.getHeight() == height) {
            drawWidth = bitmap.getWidth();
            drawHeight = bitmap.getHeight();
        } else if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
            drawWidth = width;
            drawHeight = height;
        } else {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                drawWidth = width;
                drawHeight = bitmap.getHeight() * width / bitmap.getWidth();
            } else {
                drawWidth = bitmap.getWidth() * height / bitmap.getHeight();
                drawHeight = height;
            }
        }
        // The field now holds the scaled copy, so later rescales start from it. When the bitmap
        // is the source's cached image, not the placeholder, the cache holds the scaled size.
        boolean cached = source != null && bitmap == ImageCache.get(source.getCacheKey());
        bitmap = ImageUtils.scaleBitmap(bitmap, drawWidth, drawHeight);
        if (cached && source.type != 2) {
            ImageCache.put(source.getCacheKey(), bitmap);
        }
    }

    /**
     * Sets the draw size.
     *
     * @param width
     *         the width
     * @param height
     *         the height
     */
    public void setDrawSize(int width, int height) {
        // onDraw recomputes these before drawing the placeholder and whenever it rescales the
        // bitmap.
        drawWidth = width;
        drawHeight = height;
    }

    /**
     * Sets the image.
     *
     * @param bitmap
     *         the new bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
        } else {
            // The placeholder may itself be null, which leaves nothing to draw.
            this.bitmap = placeholder;
        }
        // Dimensions declared WRAP_CONTENT are resized to the bitmap's pixel size. The view must
        // already have layout params here.
        if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                || layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (this.bitmap != null) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.width = this.bitmap.getWidth();
                }
                if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = this.bitmap.getHeight();
                }
                // Calls super to skip this class's override, so layoutWidth and layoutHeight keep
                // WRAP_CONTENT and the next bitmap can resize the view again.
                super.setLayoutParams(params);
            }
        }
        invalidate();
    }

    /**
     * Sets the source.
     *
     * @param source
     *         the new source
     */
    public void setSource(ImageRequest source, String cacheKey) {
        // An absent source shows the placeholder but leaves the previous source and cacheKey
        // fields as they were.
        if (source == null || source.url.equals("")) {
            setBitmap(placeholder);
            return;
        }
        // Reloads only when the source or the key differs. cacheKey must not be null.
        if (!source.isSameSource(this.source) || !cacheKey.equals(this.cacheKey)) {
            this.cacheKey = cacheKey;
            this.source = source;
            loadSource(source);
        }
    }

    /**
     * Decodes the bitmap at the given path, retrying once after an out-of-memory error.
     *
     * @param pathName
     *         the path name
     * @return the bitmap
     */
    static Bitmap decodeBitmap(String pathName) {
        // Returns null when the path is null, the file is missing, or it cannot be decoded. After
        // an OutOfMemoryError it asks for a collection and retries once, without blocking the UI
        // thread it runs on; a second error propagates.
        Bitmap bitmap = null;
        try {
            File file = new File(pathName);
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathName);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            bitmap = BitmapFactory.decodeFile(pathName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#setLayoutParams(android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Tracks the declared sizes so setBitmap knows which ones follow the bitmap.
        layoutWidth = params.width;
        layoutHeight = params.height;
    }

}
