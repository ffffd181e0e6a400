/*
 * Copies an image file into a folder on external storage and registers the copy with the system
 * media gallery. A single shared instance is created lazily by shareAlbumUtils and cleared by
 * releaseShare. It keeps the Activity it was first built with, which supplies the content
 * resolver, the broadcast and the UI thread for the result toast. installImagetoAlbum does the
 * file copy on a new background thread, then inserts the MediaStore row, asks the media scanner to
 * scan the file and posts a success toast back to the UI thread.
 */
package com.ixleria.luoji;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumUtils
{
	public static AlbumUtils _albumUtils;
	Activity context;
	/**
	 * Only the first call's context is kept; later calls return the existing instance whatever
	 * context they pass. The context is cast to Activity, so a non-Activity context fails with a
	 * ClassCastException.
	 */
	public static AlbumUtils shareAlbumUtils(Context context)
	{
		if (_albumUtils==null) 
			_albumUtils=new AlbumUtils(context);
		return _albumUtils;
	}
	public static void releaseShare()
	{
		if (_albumUtils!=null) 
			_albumUtils=null;
	}
	private AlbumUtils(Context context) {
		this.context=(Activity) context;
	}
	
	private static final Uri STORAGE_URI = Images.Media.EXTERNAL_CONTENT_URI;
	private static final String IMAGE_MIME_TYPE = "image/png";
	
	public void installImagetoAlbum(String imagepath)
	{
		final File imagefile=new File(imagepath);
		final String filename=imagefile.getName();
		final long dateTaken = System.currentTimeMillis();
		// The size is read from the source file before the thread starts, and it is the value
		// stored in the gallery row.
		final long size=imagefile.length();
		final String path=Environment.getExternalStorageDirectory()+
				"/DonutABC/";
		// The millisecond prefix keeps repeated saves of the same file apart: 1234 and "shot.png"
		// give "1234shot.png".
		final String savename=dateTaken+filename;
		new Thread() {

			@Override
			public void run() {
				final File file = new File(path, savename);
				final String imagepath=file.getAbsolutePath();
				try {
					
					File f=new File(path);
					
					if(!f.exists())
						f.mkdirs();

					// When the target already exists, createNewFile returns false, so no bytes are
					// copied, but the gallery row below is still written.
					if (file.createNewFile()) {
						try (OutputStream os = new FileOutputStream(file);
								InputStream is = new FileInputStream(imagefile)) {
							byte[] bs = new byte[1024];
							int len;
							while (true) {
								len = is.read(bs);
								if (len == -1)
									break;
								os.write(bs, 0, len);
							}
						}
					}
				} catch (Exception e) { 
					// a failed copy is neither registered nor reported as saved
					e.printStackTrace();
					file.delete();
					return;
				}
				ContentValues values = new ContentValues(7);
				values.put(Images.Media.TITLE, savename);
				values.put(Images.Media.DISPLAY_NAME, savename);
				values.put(Images.Media.DATE_TAKEN, dateTaken);
				values.put(Images.Media.MIME_TYPE, IMAGE_MIME_TYPE);
				values.put(Images.Media.DATA,imagepath);
				values.put(Images.Media.SIZE, size);
				context.getContentResolver().insert(
						STORAGE_URI, values);
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast toast=Toast.makeText(context, R.string.savaarbsucc, Toast.LENGTH_LONG);
						
						toast.show();
					}
				});
			}
		}.start();

	}
}
