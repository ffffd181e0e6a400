/*
 * Loads, caches and stores images for image views, and offers cache-size, cleanup and upload
 * helpers. setView picks a file path and hands it to loadImage. The path is the MD5 of the URL,
 * placed under the app cache dir when external storage is unavailable and under the external
 * images dir otherwise. loadImage tries, in order, a soft-reference memory cache keyed by URL, the
 * decoded local file, and a background download queued on ThreadPoolManager. The download saves
 * the stream to the path, decodes it, caches it and posts the bitmap to a Handler that calls
 * ImageCallback on the thread that created the Handler.
 */
package com.ixleria.moreapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageUtil {

	private final static String TAG = "ImageUtil";

	/**
	 * Maps an image URL to its decoded bitmap. Soft references let the runtime reclaim bitmaps
	 * under memory pressure, so a present key can still yield null, which both loaders treat as a
	 * miss. It is synchronized because pool threads write to it while callers read it.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private static final String SDCARD_CACHE_IMG_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/donut/images/";
	private static final String CHARSET = "utf-8";
	/**
	 * Age limit for a non-hard clear: 3*24*60*60*1000 = 259,200,000 ms, three days, which fits in
	 * int arithmetic before widening.
	 */
	private static final long CLEARTIME = 3 * 24 * 60 * 60 * 1000;

	/**
	 * Receives a bitmap fetched in the background. Both loader handlers pass the local file path
	 * as the second argument, not the URL.
	 */
	public interface ImageCallback {
		public void loadImage(Bitmap bitmap, String imgUrl);
	}


	/**
	 * Shows the image at once only when it is already in memory or on disk. Otherwise it queues a
	 * download and leaves the view unchanged, so the callback must set the bitmap later. Tags the
	 * view with the same path the callback will later receive.
	 */
	public static void setView(String picUrl,
			final ImageView iv_item_image, Context context, final ImageCallback callback) {

		String fileName = ImageUtil.md5(picUrl);
		String cacheImgPath = context.getCacheDir().getAbsolutePath() + "/"
				+ fileName;
		String sdCardCacheImgPath = ImageUtil.getCacheImgPath().concat(fileName);

		// Uses the internal cache dir when CommonUtil reports external storage as unusable.
		if (!CommonUtil.getExternalStorageState()) {
			setImage(iv_item_image, picUrl, cacheImgPath, callback);
			iv_item_image.setTag(cacheImgPath);
			Log.d(ImageUtil.class.getName(), "get cachePath image");
		} else {
			Log.d(ImageUtil.class.getName(), "get imagePath image");
			setImage(iv_item_image, picUrl, sdCardCacheImgPath, callback);
			iv_item_image.setTag(sdCardCacheImgPath);
		}
	}

	private static void setImage(ImageView view, String imgUrl,
			String imagePath, ImageCallback callback) {
		Bitmap bitmap = loadImage(imagePath, imgUrl, callback);
		if (bitmap != null) {
			Log.d(ImageUtil.class.getName(), "setImage image");
			view.setImageBitmap(bitmap);
		}

	}

	/**
	 * reduceMore selects quarter-size rather than half-size thumbnails for downloads.
	 */
	private static void setThumbnailImage(ImageView view, String imgUrl,
			String imagePath, ImageCallback callback, boolean reduceMore) {
		Bitmap bitmap = loadThumbnailImage(imagePath, imgUrl, callback,
				reduceMore);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}

	}

	/**
	 * Writes only when the file does not yet exist; an existing file is never overwritten. Closes
	 * the given stream. A copy that fails leaves neither the file nor its marker behind.
	 */
	public static void saveImage(String imagePath, InputStream is)
			throws IOException {
		Log.d(TAG, "imagePath:" + imagePath);
		File f;
		if (!(f = new File(imagePath)).exists()) {
			FileOutputStream fos = null;
			try {
				File parent = f.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				f.createNewFile();
				// Marks an unfinished download: loadImage skips a path while this file exists. It
				// is deleted once the whole stream has been copied, or when the copy fails.
				File temp = new File(imagePath + ".temp");
				temp.createNewFile();
				// The marker is created before the output stream opens, so loadImage never decodes
				// a half-written file at this path.
				fos = new FileOutputStream(imagePath);
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = is.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				temp.delete();

			} catch (IOException e) {
				f.delete();
				new File(imagePath + ".temp").delete();
				throw e;
			} finally {
				// Runs on both success and failure, so the caller's stream is always closed here;
				// the else branch closes it when nothing is written.
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				is.close();
			}
		} else {
			is.close();
		}
	}

	/**
	 * Compresses as JPEG at quality 100. Like the stream variant, it never overwrites an existing
	 * file, and a failed write deletes the partial file. A null bitmap or a null or empty path is
	 * only logged.
	 */
	public static void saveImage(String imagePath, Bitmap bm) {
		if (null == bm || null == imagePath || "".equals(imagePath)) {
			Log.e("saveImage", "---- saveImage fail ------");
			return;
		}

		File f = new File(imagePath);
		if (!f.exists()) {
			try {
				File parent = f.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				f.delete();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				f.delete();
			}
		}
	}

	/**
	 * Decodes in two passes. The first reads only the dimensions, and the second decodes at the
	 * sample size computed for 448x224. Returns null for a missing or undecodable file.
	 */
	public static Bitmap getLocalImage(String imagePath) {

		File f = new File(imagePath);
		if (f.exists()) {
			Log.e(TAG, "getLocalImage--------------\r\n" + imagePath);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			opts.inSampleSize = calculateInSampleSize(opts, 448, 224);

			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(imagePath, opts);
		}
		return null;
	}

    /**
     * Decodes at full size without sampling; thumbnails are stored already reduced.
     */
    public static Bitmap getImageFromLocal(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            return BitmapFactory.decodeFile(imagePath);
        } else {
            return null;
        }
    }
	
	/**
	 * Scales by the shorter side: landscape uses height/reqHeight, otherwise width/reqWidth,
	 * rounded. Example: 1600x900 against 448x224 gives round(900/224) = round(4.02) = 4. An image
	 * inside both bounds keeps 1. A ratio below 0.5 rounds to 0, which BitmapFactory treats like
	 * 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}

	/**
	 * JPEG at quality 100, so any alpha channel is lost.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Returns the bitmap synchronously from memory or disk. Otherwise it returns null and queues a
	 * download whose result arrives through callback. While the .temp marker exists, the file
	 * counts as being written, so the method returns null without queueing another download.
	 */
	public static Bitmap loadImage(final String imagePath,
			final String imgUrl, final ImageCallback callback) {
		Log.d(ImageUtil.class.getName(), "loadImage");
		Bitmap bitmap = null;
		if (imageCache.containsKey(imgUrl)) {
			Log.d(ImageUtil.class.getName(), "从缓存加载");
			SoftReference<Bitmap> reference = imageCache.get(imgUrl);
            bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		File temp = new File(imagePath + ".temp");
		if (temp.exists()) {
			Log.d(ImageUtil.class.getName(), "loadImage\r\n" + imagePath);
		} else if ((bitmap = getLocalImage(imagePath)) != null) {
			Log.d(ImageUtil.class.getName(), "从本地加载");
			imageCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
		} else {
			Log.d(ImageUtil.class.getName(), "从网上加载");
			// Created on the calling thread, so handleMessage and the callback run on that
			// thread's Looper. The caller must be on a thread that has a Looper, such as the main
			// thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					if (msg.obj != null) {
						Bitmap bitmap = (Bitmap) msg.obj;
						callback.loadImage(bitmap, imagePath);
					}
				}
			};
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(ImageUtil.class.getName(),
                                "图片加载:" + imgUrl);
                        URL url = new URL(imgUrl);

                            URLConnection conn = url.openConnection();
                            conn.setConnectTimeout(1000 * 10);
                            conn.setReadTimeout(1000 * 10);
                            conn.connect();
                            InputStream in = conn.getInputStream();

                            // saveImage closes the connection stream. If the file already exists
                            // it is not rewritten, and the existing file is decoded instead.
                            ImageUtil.saveImage(imagePath, in);
                            Bitmap localImage = ImageUtil
                                    .getLocalImage(imagePath);

                            // Caches even when decoding yields null; a later lookup then reads
                            // null from the reference and falls through to disk.
                            imageCache.put(imgUrl, new SoftReference<Bitmap>(
                                    localImage));

                            // Sent after caching, so a callback that calls loadImage again hits
                            // memory. handleMessage ignores a null bitmap.
                            Message msg = handler.obtainMessage();
                            msg.obj = localImage;
                            handler.sendMessage(msg);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            Log.e(ImageUtil.class.getName(),
                                    "图片url不存在");
                        } catch (Exception e) {

                            e.printStackTrace();
                            Log.e(ImageUtil.class.getName(),
                                    "保存图片到本地存储卡出错！可能原因:连接超时,该路径下无资源,SD卡无法写");
                        }
					}
				};
				ThreadPoolManager.getInstance().addTask(r);

		}
		return bitmap;
	}


	/**
	 * Works like loadImage, but the disk file holds an already reduced bitmap. A download is
	 * decoded, shrunk, cached, delivered and then written as JPEG. This path uses no .temp marker.
	 */
	public static Bitmap loadThumbnailImage(final String imagePath,
			final String imgUrl, final ImageCallback callback,
			final boolean isExThumbnail) {
		Bitmap bitmap = null;
		if (imageCache.containsKey(imgUrl)) {
			SoftReference<Bitmap> reference = imageCache.get(imgUrl);
			bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		if ((bitmap = getImageFromLocal(imagePath)) != null) {
			imageCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
		} else {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					if (msg.obj != null) {
						Bitmap bitmap = (Bitmap) msg.obj;
						callback.loadImage(bitmap, imagePath);
					}
				}
			};
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						// Strips everything from the last underscore to form the download URL,
						// e.g. "a.jpg_s" becomes "a.jpg". Without an underscore, substring(0, -1)
						// throws, and the generic catch below logs it.
						URL url = new URL(imgUrl.substring(0, imgUrl
								.lastIndexOf("_")));
						Log.e("图片加载", imgUrl);
						URLConnection conn = url.openConnection();
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(5000);
						conn.connect();
						InputStream in = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(in,
								8 * 1024);
						Bitmap downloadBitmap = BitmapFactory.decodeStream(bis);
						bis.close();
						// Example: an 800x600 download becomes 200x150 when isExThumbnail is true
						// and 400x300 otherwise. OPTIONS_RECYCLE_INPUT recycles the full-size
						// bitmap.
						if (isExThumbnail) {
							downloadBitmap = ThumbnailUtils
									.extractThumbnail(downloadBitmap,
											downloadBitmap.getWidth() / 4,
											downloadBitmap.getHeight() / 4,
											ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						} else {
							downloadBitmap = ThumbnailUtils
									.extractThumbnail(downloadBitmap,
											downloadBitmap.getWidth() / 2,
											downloadBitmap.getHeight() / 2,
											ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						}
						imageCache.put(imgUrl, new SoftReference<Bitmap>(
								downloadBitmap));
						// The callback is posted before the JPEG is written, so the file may not
						// exist yet when it runs.
						Message msg = handler.obtainMessage();
						msg.obj = downloadBitmap;
						handler.sendMessage(msg);
						if (downloadBitmap != null) {
							ImageUtil.saveImage(imagePath, downloadBitmap);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						Log.e(ImageUtil.class.getName(), "图片url不存在");
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(ImageUtil.class.getName(),
								"保存图片到本地存储卡出错！可能原因:连接超时,该路径下无资源,SD卡无法写");
					}
				}
			};
			ThreadPoolManager.getInstance().addTask(r);
		}
		return bitmap;
	}

	public static String getCacheImgPath() {
		Log.d(ImageUtil.class.getName(), "SDCARD_CACHE_IMG_PATH:"
				+ SDCARD_CACHE_IMG_PATH);
		return SDCARD_CACHE_IMG_PATH;
	}

	public static String md5(String str) {
		return CommonUtil.md5(str);
	}

	/**
	 * On a new thread, checks the external images dir and then the app cache dir. Any dir
	 * totalling more than 104,857,600 bytes (100 MiB) has its files older than CLEARTIME deleted.
	 */
	public static void checkCache(final Context context) {
		Thread cacheThread = new Thread() {
			@Override
			public void run() {
				int state = 0;
				long DATA_SIZE = 104857600;
				File checkDir = new File(ImageUtil.getCacheImgPath());
				String successResult = "success";
				File cacheDir = context.getCacheDir();
				try {
					if (checkDir != null && checkDir.exists()) {
						long checkSize = ImageUtil.getFileSize(checkDir);
						if (checkSize > DATA_SIZE) {
							long deleteSum = ImageUtil.clear(checkDir, false);
							successResult = "success"
									+ String.valueOf(deleteSum);
							state = state + 1;
						}
					}
					if (cacheDir != null && cacheDir.exists()) {
						long dataSize = ImageUtil.getFileSize(cacheDir);
						if (dataSize > DATA_SIZE) {
							long deleteSum = ImageUtil.clear(cacheDir, false);
							successResult = "success"
									+ String.valueOf(deleteSum);
							state = state + 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cacheThread.start();
	}

	/**
	 * Recurses into subdirectories but deletes only files, never directories. Returns 0 when the
	 * argument cannot be listed, for example when it is a file or missing.
	 */
	public static long clear(File file, boolean ishard) {
		long deleteSum = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					// Hard mode deletes regardless of age. A size is counted only when delete
					// reports success.
					if (ishard) {
						long fileSize = f.length();
						if (f.delete()) {
							deleteSum += fileSize;
						}
					} else {
						long ctm = System.currentTimeMillis();
						long ftm = f.lastModified();
						long age = ctm - ftm;
						if (age > CLEARTIME) {
							long fileSize = f.length();
							if (f.delete()) {
								deleteSum += fileSize;
							}
						}
					}
				} else {
					clear(f, ishard);
				}
			}
		} else {
			return 0;
		}
		return deleteSum;
	}

	/**
	 * Sums file lengths recursively. If a directory cannot be listed, listFiles returns null and
	 * the exception makes this level return 0.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + ImageUtil.getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return size;
	}

	/**
	 * Uses binary units with two decimals: 1536 gives "1.50K" and 5,242,880 gives "5.00M". The
	 * "#.00" pattern drops a leading zero, so 0 gives ".00B".
	 */
	public static String FormatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString;
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * When the content resolver returns a cursor, the second column of its first row replaces the
	 * string before the test. The extension check ignores case, and "png" has no dot, so any name
	 * ending in png passes.
	 */
	public static boolean getImageFile(Context context, String mURL) {
		Log.d("TAG", "getImageFile " + mURL);
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(Uri.parse(mURL), null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			mURL = cursor.getString(1);
			cursor.close();
			Log.e("TAG", "onCreate cursor mUrl " + mURL);
		}
		mURL = mURL.toLowerCase();
		Log.d("TAG", "getImageFile fName " + mURL);
		boolean ret = mURL.endsWith(".jpg") || mURL.endsWith(".gif")
				|| mURL.endsWith("png") || mURL.endsWith(".jpeg");
		return ret;
	}

	/**
	 * Returns null for a missing file or one larger than 3,145,728 bytes (3 MiB). Otherwise it
	 * decodes at full size, then scales and center-crops to at most width x height without
	 * enlarging. A failed decode leaves null and is logged.
	 */
	public static Bitmap scaleBitmap(Context context, String filepath,
			int width, int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			File myFile = new File(filepath);

			if (myFile.exists()) {
				if (myFile.length() > 3145728)
				{
					return null;
				} else {
					bitmap = BitmapFactory
							.decodeFile(myFile.getPath());
					bitmap = ThumbnailUtils.extractThumbnail(bitmap,
							width < bitmap.getWidth() ? width
									: bitmap.getWidth(),
							height < bitmap.getHeight() ? height
									: bitmap.getHeight(),
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Chooses the directory the same way as setView, but uses fileName as given, not hashed. An
	 * existing file is kept.
	 */
	public static void savePortrait(Context context, String fileName,
			Bitmap bitmap) {

		String cacheImgPath = context.getCacheDir().getAbsolutePath() + "/"
				+ fileName;
		String sdCardCacheImgPath = ImageUtil.getCacheImgPath().concat(
				fileName);
		if (!CommonUtil.getExternalStorageState()) {
			saveImage(cacheImgPath, bitmap);
		} else {
			saveImage(sdCardCacheImgPath, bitmap);
		}
	}

	/**
	 * Returns the File that savePortrait would write; it may not exist yet.
	 */
	public static File getPortrait(Context context, String fileName) {
		File portrait = null;
		String cacheImgPath = context.getCacheDir().getAbsolutePath() + "/"
				+ fileName;
		String sdCardCacheImgPath = ImageUtil.getCacheImgPath().concat(
				fileName);

		if (!CommonUtil.getExternalStorageState()) {
			portrait = new File(cacheImgPath);
		} else {
			portrait = new File(sdCardCacheImgPath);
		}
		return portrait;
	}

	/**
	 * Keeps the slash: "a/b/c.png" gives "/c.png". Null gives "". A name without a slash makes
	 * substring(-1) throw.
	 */
	public static String getPortraitFileName(String portraitName) {
		String fileName = null;
		if (portraitName == null) {
			fileName = "";
		} else {
			fileName = portraitName.substring(portraitName.lastIndexOf('/'));
		}
		return fileName;
	}

    /**
     * Sends the file as one multipart/form-data part named "image", using a random UUID boundary.
     * Returns the response body on HTTP 200 and null otherwise. Each byte is read as an ISO-8859-1
     * char, then turned back into the same bytes and decoded with the platform charset.
     */
    public static String postImage(Context context, File file, String UID, String AlbumId, String desc) {
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        try {
            URL url = null;
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                    + BOUNDARY);
            String sessionId = null;

            if (sessionId != null && !"".equals(sessionId)) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
            }
            if (file != null) {

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());

                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                // Two dashes on both sides of the boundary mark the end of the multipart body.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);
                dos.flush();

                int res = conn.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    StringBuffer sb1 = new StringBuffer();
                    int ss;
                    while ((ss = input.read()) != -1) {
                        sb1.append((char) ss);
                    }
                    String result = sb1.toString();
                    return new String(result.getBytes("ISO-8859-1"));
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
