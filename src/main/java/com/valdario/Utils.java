/*
 * Static helpers for Android contexts and background thumbnails. loadBitmapsFromGifs takes one
 * frame from each raw GIF resource named s1 to sN and scales it to a thumbnail.
 * saveToInternalStorage writes these thumbnails as image1, image2 and so on into the app's private
 * "imagesDir" directory. loadImagesFromStorage reads the same file names back, so it has to run
 * after a save that used at least as many images. Any file it can't open leaves a null in the
 * result. LoadBitmapsTask runs the render-and-save step off the UI thread.
 */
package com.valdario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class Utils{
	
	/**
	 * Walks down the chain of ContextWrapper base contexts until it finds an Activity. It returns
	 * null for a null context or for any context in the chain that is not a ContextWrapper.
	 */
	public static Activity getActivity(Context context) {
	    if (context == null) {
	        return null;
	    } else if (context instanceof ContextWrapper) {
	        if (context instanceof Activity) {
	            return (Activity) context;
	        } else {
	            return getActivity(((ContextWrapper) context).getBaseContext());
	        }
	    }

	    return null;
	}
	
	/**
	 * Scales by the display density and rounds to the nearest pixel, e.g. 16dp at density 2.0
	 * gives 32 px.
	 */
	public static int dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));        
	}
	
	/**
	 * Renders and saves thumbnails for all UIApplication.TOTAL_NUM_OF_GIFS GIFs on a background
	 * thread. The Integer[] parameters are ignored.
	 */
	public static class LoadBitmapsTask extends AsyncTask<Integer[], Void, Void> {
		View view;
		Activity context;
		ProgressDialog loading;
		
		public LoadBitmapsTask(Activity context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Integer[]... params) {
			Utils.saveToInternalStorage(context, Utils.loadBitmapsFromGifs(context, UIApplication.TOTAL_NUM_OF_GIFS));
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}	
	
	/**
	 * Files are overwritten by index, so image i+1 always holds bitmapImages[i]. A failure on one
	 * image is logged and the loop continues with the next one.
	 */
	public static void saveToInternalStorage(Context context, Bitmap[] bitmapImages){
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("imagesDir", Context.MODE_PRIVATE);
		for (int i=0; i<bitmapImages.length; i++) {	    		
    		File mypath = new File(directory, "image" + (i+1) + ".jpg");

	    	FileOutputStream fos = null;
	       	try {           
	           fos = new FileOutputStream(mypath);
	    
	           // Use the compress method on the BitMap object to write image to the OutputStream
	           bitmapImages[i].compress(Bitmap.CompressFormat.PNG, 100, fos);
	       } catch (Exception e) {
	           e.printStackTrace();
	       } finally {
	           if (fos != null) {
	               try {
	                   fos.close();
	               } catch (IOException e) {
	                   e.printStackTrace();
	               }
	           }
	       }
		}
	}
	
	/**
	 * Returns an array of exactly numOfImages entries. An entry stays null when its file is
	 * missing or can't be read, and callers must allow for that.
	 */
	public static Bitmap[] loadImagesFromStorage(Context context, int numOfImages){
		Bitmap arrayOfBitmaps[] = new Bitmap[numOfImages];
		ContextWrapper cw = new ContextWrapper(context);
		File directory = cw.getDir("imagesDir", Context.MODE_PRIVATE);
		for (int i=0; i<arrayOfBitmaps.length; i++) {	  
		    try {
		        File mypath = new File(directory, "image" + (i+1) + ".jpg");
	
		        FileInputStream stream = new FileInputStream(mypath);
		        arrayOfBitmaps[i] = BitmapFactory.decodeStream(stream);
		        stream.close();
	
		    }
		    catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		return arrayOfBitmaps;
	}
	
	/**
	 * Entries whose resource can't be found or opened are logged and left null, so the result can
	 * contain gaps.
	 */
	public static Bitmap[] loadBitmapsFromGifs(Context context, int numOfUnlockedBgs) {
		Integer[] arrayOfGifResources = new Integer[numOfUnlockedBgs];
		Bitmap[] arrayOfBitmaps = new Bitmap[numOfUnlockedBgs];		
		GifDrawable tempGifDrawable = null;
		
		// Thumbnails are a sixth of the screen height, keeping the gif aspect ratio
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// For example, a 1920 px screen gives a height of 320, and a 480x800 GIF then gives a
		// width of 480*320/800 = 192.
		int height = Math.round((float)displayMetrics.heightPixels / 6.0f);
		int width = Math.round(UIApplication.gifWidth * height / (float)UIApplication.gifHeight);				
		for (int i=0; i<numOfUnlockedBgs; i++) {
			// getIdentifier returns 0 for a missing name, and the GifDrawable constructor then
			// throws the NotFoundException that is caught below.
			arrayOfGifResources[i] = context.getResources().getIdentifier("s" + (i+1), "raw", context.getPackageName());
			
			try {
				tempGifDrawable = new GifDrawable(context.getResources(), arrayOfGifResources[i].intValue());				
				// Frame 10 is used as the thumbnail image rather than the first frame.
				arrayOfBitmaps[i] = ScalingPhotos.scaleBitmapToDimension(context, tempGifDrawable.seekToFrameAndGet(10), width, height);				
				
				if (tempGifDrawable !=null && !tempGifDrawable.isRecycled()) {
					// The drawable is recycled once its frame has been scaled, because each
					// iteration creates a new one.
					tempGifDrawable.recycle();
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return arrayOfBitmaps;
	}
}
