/*
 * Custom view that draws either a still bitmap or the frames of a FrameDecoder during playback.
 * The still bitmap comes from the in-memory cache, a local file or a background ThumbLoadTask.
 * setRequest stores the request and suffix and calls loadRequest, which sets currentBitmap through
 * setBitmap; onDraw then shrinks the bitmap to fit the view box, caches it and paints it. Decoder
 * progress arrives in onFrameDecoded, which, depending on DecodeMode, either shows the first frame
 * or starts a FrameThread. That thread writes currentBitmap from its own thread and redraws
 * through invalidateOnUiThread, sharing the playing, paused and decoder fields with this view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;

import com.aliyun.AliAppInfo;

/**
 * Shows either a static bitmap loaded from an ImageRequest or frames produced by a decoder while
 * playing.
 */
public class AnimatedImageView extends View implements ImageFrameListener{

    public ImageRequest imageRequest;
	public Bitmap placeholder;
    public ImageViewCallback listener;
	/**
	 * Written by setBitmap, onFrameDecoded and FrameThread, the last from its own thread; onDraw
	 * replaces it with its scaled copy.
	 */
	Bitmap currentBitmap;
    /**
     * Appended to the request cache key for every ImageCache lookup and store made by this view;
     * setRequest sets it before loading.
     */
    String cacheSuffix;

	private Paint paint;

	/**
	 * Size of the bitmap after fitting into the view box; this is what listener.onImageSize
	 * receives.
	 */
	private int drawWidth;

	private int drawHeight;

    /**
     * Box that bitmaps are shrunk to fit; when it is still zero, onDraw fills it from the laid-out
     * size on the first draw.
     */
    private int viewWidth;
    private int viewHeight;


	private BaseTask loadTask;
    FrameDecoder decoder = null;
    boolean playing = false;
    boolean paused = false;
    /**
     * At -1, frames are drawn at the origin; any other value draws them scaled into drawRect.
     */
    private int gravity = -1;
    private int lastMode= -1;
    private Rect drawRect = null;
    private FrameThread frameThread = null;
    /**
     * Chooses how onFrameDecoded reacts to decoder progress; the default is SYNC_DECODER.
     */
    private DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
	public AnimatedImageView(Context context) {
		super(context);
	}

	public AnimatedImageView(Context context, AttributeSet set) {
		super(context, set);
	}

    public AnimatedImageView(Context context, AttributeSet set, int style) {
        super(context, set, style);
    }

	/**
	 * Only stores the bitmap and schedules a redraw; scaling and caching happen later in onDraw.
	 */
	void setBitmap(Bitmap bitmap){
		currentBitmap = bitmap;
		invalidate();
	}

	/**
	 * For network URLs the order is the memory cache, then the local file, and a background load
	 * only when both miss or the request is type 2. A non-network URL is shown from the cache or
	 * the file, even when both give null.
	 */
	private void loadRequest(ImageRequest request) {
        imageRequest = request;
        if (URLUtil.isNetworkUrl(request.url)) {
            // 缓存图片hash表中，找到图片，显示
            Bitmap b = ImageCache.get(request.getCacheKey() + cacheSuffix);
            if (b == null) {
                b = ImageUtils.decodeBitmap(request.getLocalPath());
                // Type 2 forces a background load even when the local file decoded, so the refetch
                // rules in downloadFile apply to it.
                if (b == null || imageRequest.type == 2) {//重新刷新的不缓存
                    if(listener != null){
                        TaskScheduler.getInstance().getHandler().post(new LoadStartRunnable(this));
                    }
                    // getLoadTask returns one shared task, which reads imageRequest only when it
                    // executes.
                    getLoadTask().submit();
                } else {
                    if (request.isSameSource(imageRequest)) {
                        if (b != null) {
                            setBitmap(b);
                        } else {
                            // 图片文件有错误。
                            AppLog.i("CynoliaImageView:" + "*********the image is broken"
                                    + "*************");
                        }
                    }
                }
            } else {
                if (request.isSameSource(imageRequest)) {
                    if (b != null) {
                        setBitmap(b);
                    } else {
                        // 图片文件有错误。
                        AppLog.i("CynoliaImageView:" + "*********the image is broken"
                                + "*************");
                    }
                }
            }
        }
        else {
            Bitmap b = ImageCache.get(request.getCacheKey() + cacheSuffix);
            if (b == null) {
                b = ImageUtils.decodeBitmap(request.getLocalPath());
            }
            setBitmap(b);
        }


	}
	
	/**
	 * Shrinks the bitmap to fit the view box, keeping its aspect ratio; a bitmap that already fits
	 * is left as it is. Example: 800x400 into 400x400 gives 800*400 > 400*400, so the height
	 * becomes 400*400/800 = 200 and the width 400. The result is cached under key plus suffix
	 * unless the request is type 2.
	 */
	private void applyScale() {
        drawWidth = currentBitmap.getWidth();
        drawHeight = currentBitmap.getHeight();
        if (drawWidth > viewWidth || drawHeight > viewHeight) {
            // The side with the larger ratio to its limit is the binding side.
            if (drawWidth * viewHeight > drawHeight * viewWidth) {
                // Integer division truncates, so odd sizes can lose up to one pixel.
                drawHeight = drawHeight * viewWidth / drawWidth;
                drawWidth = viewWidth;
            } else {
                drawWidth = drawWidth * viewHeight / drawHeight;
                drawHeight = viewHeight;
            }

            currentBitmap = ImageUtils.scaleBitmap(currentBitmap, drawWidth, drawHeight);
        }

        if (imageRequest.type != 2) {//重新刷新的不缓存,解决刷新不显示问题
            ImageCache.put(imageRequest.getCacheKey() + cacheSuffix, currentBitmap);
        }

    }

    /**
     * Can be called off the UI thread: it posts an InvalidateRunnable to the scheduler handler,
     * which calls invalidate there.
     */
    final void invalidateOnUiThread(){
        TaskScheduler.getInstance().getHandler().post(new InvalidateRunnable(this));
    }

	/**
	 * Created once and reused, so every later load submits this same task object.
	 */
	private BaseTask getLoadTask() {
		if (loadTask == null) {
            // 只是最后申请一次
            loadTask = new ThumbLoadTask(this,getContext(), getId(), 1, null);
		}
		return loadTask;
	}

    /**
     * While playing, this stops playback and clears and drops the decoder but keeps imageRequest;
     * otherwise it drops the request. In both cases the current bitmap is dropped.
     */
    public void release(){
       if(playing){
           playing = false;
           decoder.clear();
           decoder = null;
       }else{
           imageRequest = null;
       }
        currentBitmap = null;

    }

    /**
     * Values of zero are replaced by the view's laid-out size at the next draw.
     */
    public void setViewSize(int w,int h){
        this.viewWidth = w;
        this.viewHeight = h;
    }


    public void setRequest(ImageRequest request,String suffix){
        // A null request or an empty URL clears the view instead of loading.
        if(request == null||request.url.equals("")){
            setBitmap(null);
        }else{
            cacheSuffix = suffix;

            imageRequest = request;
            // Load failures are swallowed here; the stack trace is printed only in debug builds.
            try{
                loadRequest(request);
            }catch (Exception e){
                if(AliAppInfo.getInstance().isDebug()){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * In the branches below, frameCount 1 marks the first frame and -1 the end of decoding.
     * WAIT_FINISH waits for -1 and then starts an untracked FrameThread for images with more than
     * one frame. COVER shows frame 1 and starts the tracked thread on any other count.
     * SYNC_DECODER shows frame 1 and starts that thread only after -1, and only for images with
     * more than one frame.
     */
    @Override
    public void onFrameDecoded(boolean success,int frameCount) {
        if (success) {
            if (decoder != null) {
                switch (decodeMode) {
                    case WAIT_FINISH:
                        if (frameCount == -1) {
                            if(decoder.getFrameCount()>1){
                                new FrameThread(this).start();
                            }else{
                                invalidateOnUiThread();
                            }
                        }
                        break;
                    case COVER:
                        if (frameCount == 1) {
                            currentBitmap = decoder.getFirstFrame();
                            invalidateOnUiThread();
                        } else if (frameCount == -1) {
                            invalidateOnUiThread();
                        } else if (frameThread == null) {
                            frameThread = new FrameThread(this);
                            frameThread.start();
                        }
                        break;
                    case SYNC_DECODER:
                        if (frameCount == 1) {
                            currentBitmap = decoder.getFirstFrame();
                            invalidateOnUiThread();
                        } else if (frameCount == -1) {
                            if(decoder.getFrameCount()>1){
                                // The frameThread check keeps a second tracked thread from being
                                // started.
                                if (frameThread == null) {
                                    frameThread = new FrameThread(this);
                                    frameThread.start();
                                }
                            }else{
                                invalidateOnUiThread();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }else{
                AppLog.e("gif :parse error");
            }
        }

        // A thread parked in wait() is woken on every callback, whether or not decoding succeeded.
        // After waking it goes on to the next frame without checking playing again.
        if (frameThread != null
                && frameThread.getState() == Thread.State.WAITING) {
            synchronized (frameThread) {
                frameThread.notify();
            }
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
        if(viewWidth==0||viewHeight==0){
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
		try {
            super.onDraw(canvas);
            if(playing){
                if(decoder !=null){
                    // Until FrameThread delivers a frame, the decoder's first frame is drawn.
                    if(currentBitmap==null){
                        currentBitmap = decoder.getFirstFrame();
                    }

                    if(currentBitmap != null){
                        drawWidth  = currentBitmap.getWidth();
                        drawHeight = currentBitmap.getHeight();
                        // Same shrink-to-fit rule as applyScale, but this frame is not cached.
                        if(drawWidth > viewWidth || drawHeight > viewHeight){
                            if(drawWidth * viewHeight > drawHeight * viewWidth){
                                drawHeight = drawHeight*viewWidth/drawWidth;
                                drawWidth = viewWidth;
                            }else{
                                drawWidth = drawWidth*viewHeight/drawHeight;
                                drawHeight = viewHeight;
                            }
                        }
                        currentBitmap = ImageUtils.scaleBitmap(currentBitmap,drawWidth,drawHeight);
                        // Saving and restoring to the saved count returns the canvas to the state
                        // it had before this draw.
                        final int savedState = canvas.getSaveCount();
                        canvas.save();
                        if(gravity ==-1){
                            canvas.drawBitmap(currentBitmap,0,0,null);
                        }else{
                            canvas.drawBitmap(currentBitmap,null,drawRect,null);
                        }
                        canvas.restoreToCount(savedState);
                    }
                }

            }else if (currentBitmap != null) {
                if(paint == null){
                    paint = new Paint();
                    paint.setAntiAlias(true);
                }
                // Runs on every still draw, so currentBitmap becomes the scaled copy and is stored
                // in the cache again each time.
                this.applyScale();
                if(listener != null){

                    this.listener.onImageSize(drawWidth,drawHeight);
                }
                canvas.drawBitmap(currentBitmap, 0, 0, paint);
            } else if (imageRequest != null) {
            }
		} catch (RuntimeException e) {
            if(AliAppInfo.getInstance().isDebug()){
                e.printStackTrace();
            }

			AppLog.i("CynoLiaImageView : *******what fucking this************");
			System.gc();
            // Falling back to the placeholder calls setBitmap, which asks for another draw.
            setBitmap(placeholder);
		}
	}

    /**
     * The wanted size is the padding plus the decoder's frame size, or the padding plus 1x1 when
     * there is no decoder. It is raised to the suggested minimum and then matched to the parent's
     * specs by resolveSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 1;
        int h = 1;

        int finalWidth = getPaddingLeft() + getPaddingRight();
        int finalHeight = getPaddingTop() + getPaddingBottom();
        if (decoder == null) {
            finalWidth += w;
            finalHeight += h;
        } else {
            finalWidth += decoder.width;
            finalHeight += decoder.height;
        }

        if (finalWidth < getSuggestedMinimumWidth()) {
            finalWidth = getSuggestedMinimumWidth();
        }
        if (finalHeight < getSuggestedMinimumHeight()) {
            finalHeight = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(resolveSize(finalWidth, widthMeasureSpec),
                resolveSize(finalHeight, heightMeasureSpec));
    }
}
