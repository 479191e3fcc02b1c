/*
 * Helpers for dp-to-pixel conversion, downsampled bitmap decoding from a content Uri or a file
 * path, bitmap resizing, and saving as JPEG. The two decoders take target sizes in dp and convert
 * them through dpToPx. Failures are printed rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
    	float scale = context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
    	// + 0.5 = 5.
    	return (int) (dp * scale + 0.5f);
    }

    
    
    public static Bitmap decodeBitmapFromUri(Context context ,Uri uri,int width,int height)
    {
    	BitmapFactory.Options options = new BitmapFactory.Options();

		// The first pass reads only the image size into outWidth and outHeight. The stream is then
		// reopened, because the bounds pass has consumed it.
		options.inJustDecodeBounds = true;
		options.inDither = false;
		InputStream is=null;
		try {
			is = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) { 
			e.printStackTrace();
			return null;
		} 
		BitmapFactory.decodeStream(is, null, options);
		
		try {
			is.close();
			is = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) { 
			e.printStackTrace();
		}

		options.inJustDecodeBounds = false;
		// The longer side decides the factor. For example, a 1200x800 image with width 100dp at
		// density 2 gives 1200 / 200 = 6. An image smaller than the target gives 0, which becomes
		// 1.
		int maxSide = options.outWidth > options.outHeight ? options.outWidth
				/ dpToPx(context, width) : options.outHeight / dpToPx(context, height);
		options.inSampleSize = maxSide > 0 ? maxSide : 1;

		Bitmap bitmap=BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
    }
    
    public static Bitmap decodeBitmapFromFile(Context context,String filePath,int width,int height)
    {
    	BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		options.inDither = false;
	 
		BitmapFactory.decodeFile(filePath, options);
 
		options.inJustDecodeBounds = false;
		// Same sampling rule as decodeBitmapFromUri, but decodeFile needs no stream reopening.
		int maxSide = options.outWidth > options.outHeight ? options.outWidth
				/ dpToPx(context, width) : options.outHeight / dpToPx(context, height);
		options.inSampleSize = maxSide > 0 ? maxSide : 1;

		return BitmapFactory.decodeFile(filePath, options);
    } 
     
    public static Bitmap scaleBitmap(Bitmap bitmap,int width,int height)
    {
    	int w = bitmap.getWidth();      
        int h = bitmap.getHeight();      
       
        float scaleWidth =(float) width /w;   
        float scaleHeight = (float)height / h;   

        // Only non-positive targets fall back to 1. For example, 400x200 scaled to 200x100 gives
        // 0.5 in each direction.
        if (scaleWidth<=0)
        {
        	scaleWidth=1; 
        }
        if(scaleHeight<=0)
        {
        	scaleHeight=1;
        }
          
        Matrix matrix = new Matrix();     
        matrix.postScale(scaleWidth, scaleHeight);       
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true); 
    }
    
    
    public static void saveBitmap(String path,Bitmap bitmap)
    {
    	// The file is created if missing and written as JPEG at quality 80. IO errors are only
    	// printed, so callers get no sign of failure.
    	File file=new File(path);
    	FileOutputStream fileOutput=null;
    	try { 
    		if(!file.exists())
    		{
    			file.createNewFile();
    		}
    		fileOutput=new FileOutputStream(file); 
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutput);  
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	}  catch (IOException e) {
    		e.printStackTrace();
    	}
    	finally{
    		if(fileOutput!=null)
    		{
    			try {
    				fileOutput.flush();
    				fileOutput.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			} 
    		} 
    	}
    }
}
