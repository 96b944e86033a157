/*
 * Saves the image currently shown in an ImageView to DCIM/Camera on external storage, on a
 * background thread. The file is named from the photo URL. Progress is reported through a
 * delegate. Start is reported on the calling thread before the thread starts. Success,
 * already-saved and End are reported from the worker thread, so a delegate touching views must
 * post back to the UI thread. End is reported last, after either outcome or when nothing could be
 * saved.
 */
package com.obnovan.qubo.utils.whisper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.network.androidnetwork.util.StringUtil;

import java.io.File;

public class SaveWhisperPhotoToLocalWrap  {
	
	private Context context;
	
	/**
	 * Callbacks for one save: start, then either success with the file path or already-saved, then
	 * end.
	 */
	public interface SaveWhisperPhotoToLocalWrapDelegate{
		public void saveWhisperPhotoToLocalStart();
		public void saveWhisperPhotoToLocalEnd();
		public void saveWhisperPhotoToLocalSuccess(String localPath);
		public void hasSavedWhisperPhotoToLocal();
	}
	
	/**
	 * Must be non-null, since both threads call it without a check.
	 */
	private SaveWhisperPhotoToLocalWrapDelegate saveWhisperPhotoToLocalWrapDelegate;
	
	public SaveWhisperPhotoToLocalWrap(Context context,SaveWhisperPhotoToLocalWrapDelegate saveWhisperPhotoToLocalWrapDelegate){
		this.context = context;
		this.saveWhisperPhotoToLocalWrapDelegate = saveWhisperPhotoToLocalWrapDelegate;
	}
	
	public void saveWhisperToLocal(final ImageView curShowImageView,final String curShowWhisperPhotoUrl){
		
		saveWhisperPhotoToLocalWrapDelegate.saveWhisperPhotoToLocalStart();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// A null URL gives a null name, and the StringUtil.isEmpty check below decides
				// whether anything is attempted.
				String filename = curShowWhisperPhotoUrl == null ? null : curShowWhisperPhotoUrl.replace('/', '_');
				String filePath = "";
				// The URL, with its slashes replaced, is used as the file name directly under
				// DCIM/Camera.
				filePath = (Environment.getExternalStorageDirectory() + "/DCIM/Camera" +File.separator + filename + ".png");
				if(!StringUtil.isEmpty(filename)){
					File file = new File(filePath);
					// An existing file is never overwritten. The delegate is told it was already
					// saved instead.
					if(!file.exists()){

						if (curShowImageView != null &&  curShowImageView.getDrawable() != null){
							// The drawable is cast directly, so the view is expected to hold a
							// BitmapDrawable.
							Bitmap imgBitmap = ((BitmapDrawable) curShowImageView.getDrawable()).getBitmap();
							if(imgBitmap != null && !imgBitmap.isRecycled()){
								if(BuildConfig.LOGDEBUG){
									System.out.println(" \r\n get img bitmap ......");
								}
								
								// savePhotoToSDCard adds ".png" itself, so the bare name here
								// yields the same path that was checked above.
								String savedfilePath = DownloadPicToAlbum.savePhotoToSDCard(imgBitmap,Environment.getExternalStorageDirectory() + "/DCIM/Camera",filename);
								// A failed write gets no dedicated callback, only the final End.
								if(!StringUtil.isEmpty(savedfilePath)){
									saveWhisperPhotoToLocalWrapDelegate.saveWhisperPhotoToLocalSuccess(savedfilePath);
								}
							}
						}
						
					} else {
						saveWhisperPhotoToLocalWrapDelegate.hasSavedWhisperPhotoToLocal();
					}
				}
				
				saveWhisperPhotoToLocalWrapDelegate.saveWhisperPhotoToLocalEnd();
			}
		}).start();
		
	}
	
	public void clearWaterMarkBitmap(){
	}
}
