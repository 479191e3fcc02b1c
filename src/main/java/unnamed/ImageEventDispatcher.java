/*
 * Routes image events from a PwMultipartTextView. Type 1 is an image click, which opens the image
 * dialog or starts a load; type 0 opens the event URL in the view's web-view dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aliyun.AliAppInfo;
import com.cynolia.ui.view.PwMultipartTextView;

import java.io.File;

public class ImageEventDispatcher implements ImageEventListener{
    final PwMultipartTextView view;
    public ImageEventDispatcher(PwMultipartTextView view) {
        this.view = view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void onImageReady(ImageEvent event) {

        if(event.imageType == 1){
            ImageClickEvent pwImageClickEvent = (ImageClickEvent)event;
            // In image mode -1, clicking an image that is not yet on disk shows a placeholder
            // thumbnail and starts a load, instead of opening the dialog.
            if(AliAppInfo.getInstance().getImageModeHolder().mode == -1 ){
                File file = new File(pwImageClickEvent.imageFile.getLocalPath());
                if(!file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), SkinManager.getInstance(getContext()).createResources(getContext()).getResourceId("thumb_on_click","drawable"));
                    // The placeholder is cached under the same _PwImageGetter key that the getters
                    // use, so the posted refresh draws it.
                    ImageCache.put(pwImageClickEvent.imageFile.getCacheKey()+"_PwImageGetter",bitmap);
                    PwMultipartTextView.postRefresh(view);
                    MultipartTextTask loadingTask = new MultipartTextTask(view,pwImageClickEvent.imageFile,"onLoadingThumb");
                    loadingTask.submit();

                }else{
                    PwMultipartTextView.getImageDialog(view).showImage(pwImageClickEvent.url);
                    PwMultipartTextView.getImageDialog(view).show();
                }
            }else{
                // In any other mode the dialog opens on the image file's URL without checking the
                // disk.
                PwMultipartTextView.getImageDialog(view).showImage(pwImageClickEvent.imageFile.url);
                PwMultipartTextView.getImageDialog(view).show();
            }

        }
        if(event.imageType == 0){
            PwMultipartTextView.getWebViewDialog(view).show();
            PwMultipartTextView.getWebViewDialog(view).loadUrl(event.url);
        }

    }
}
