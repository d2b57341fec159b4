/*
 * Loads images from the app's assets as Bitmaps or Drawables, and copies an asset into the app's
 * private files directory. loadDrawable calls loadBitmap, which opens the asset through openAsset,
 * decodes it and closes the stream. A name containing ".9." becomes a NinePatchDrawable when the
 * decoded bitmap carries a valid nine-patch chunk; every other image becomes a plain
 * BitmapDrawable. Missing or unreadable assets give null, and a failed copy gives false, instead
 * of an exception reaching the caller.
 */
package com.ralnenix.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.ralnenix.log.Logger;

public class AssetDrawableLoader {

	

	
	public static Drawable loadDrawable(Context context, String fileName)
	{
		Bitmap bitmap= loadBitmap(context, fileName);
		
		// A missing asset or data that BitmapFactory cannot decode ends here as null, so callers
		// must check the result.
		if(bitmap==null)
		{
			return null;
		}
		
		// Only names such as "bubble.9.png" are checked for a chunk, while "bubble.png" goes
		// straight to a plain BitmapDrawable.
		if(fileName.indexOf(".9.")>=0)		
		{
		
			final byte[] nick = bitmap.getNinePatchChunk();
			
			if (NinePatch.isNinePatchChunk(nick))
			return new NinePatchDrawable(context.getResources(), bitmap, nick, new Rect(), null);
			else {
				
				return new BitmapDrawable(context.getResources(), bitmap);
				
			}
			
		}
		
		
		
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	private static InputStream openAsset(String name, AssetManager res)
	{

		InputStream is=null;
		
		// Any failure to open, such as a missing asset, is swallowed and leaves null for the
		// caller.
		try {
			
			is=res.open(name);
		} catch (Exception e) {
			
		}
		

		
		return is;
	}
	public static Bitmap loadBitmap(Context context, String fileName)
	{
		InputStream is=openAsset(fileName, context.getAssets());
		if(is!=null)
		{
			Bitmap bitmap= null;
			try {
				
				bitmap = BitmapFactory.decodeStream(
						is);
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				
				// The stream is closed whether or not decoding threw.
				try {
					is.close();
				} catch (Exception e2) {
					
					e2.printStackTrace();
				}
				

			}
			return bitmap;
		}
		
		return null;
		
	}
	
	public static boolean copyAssetToFile(Context context,String soundName)
	{ 
		 
			 
			 try {
				 
				 File homeDir = context.getFilesDir();
						if (!homeDir.exists()) {
							homeDir.mkdirs();
						}
						File resouceFile = new File(homeDir, soundName);
						 
						// A missing target is created empty first, and the copy gives up with
						// false if it cannot be created.
						if (!resouceFile.exists()) {
							if (resouceFile.createNewFile() == false) {
								return false;
							}
						}else
						{
							// an existing file with content counts as already copied
							if(resouceFile.length()>10)
							{
								return true;
							}
						}
						
						Logger.debug("======="+resouceFile);
						InputStream  resouceFileInput = context.getAssets().open(soundName);
						
						FileOutputStream resouceFileOutput = new FileOutputStream(resouceFile);
						
						// Copies in 1024-byte chunks and writes only the count that read returned,
						// so a 2348-byte asset is written as 1024, 1024 and then 300 bytes.
						byte[] bufferBytes=new byte[1024];
						
						int count=-1;
						
						while ((count = resouceFileInput.read(bufferBytes)) != -1) {

							resouceFileOutput.write(bufferBytes,0,count);	
						}						
						resouceFileOutput.flush();
						resouceFileInput.close();
						resouceFileOutput.close();
						return true;
				 
				
			 } catch (IOException e) {
				 
				 // An IOException from opening, reading or writing ends the copy with false.
				 e.printStackTrace();
			}
			 
			
		 
		 return false;

	}
	
}
