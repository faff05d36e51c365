/*
 * Gets an image from the camera or the gallery and turns it into a scaled JPEG encoded as base64.
 * showPhoto opens a chooser that leads to takePhoto or pickPhoto, and both launch through start.
 * The caller passes its result to onActivityResult here, which decodes, scales using getType and
 * encodes. The outcome stays in imgString and bitmap until the next result arrives, so one
 * instance serves one pick at a time.
 */
package com.cf88.community.treasure.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.cf88.community.treasure.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选一张图片。
 * 用法：setGetType(类型) 后 showPhoto(activity, 标题)，弹出“拍照 / 从相册选择”；activity 的
 * onActivityResult 里先调 onActivityResult(requestCode, resultCode, data)，再用 getImgString()
 * （JPEG 的 base64，不换行）和 getBitmap() 取结果。拍照和相册都用请求码 REQUEST_PHOTO (2)；
 * 每次 onActivityResult 先清空上次结果，所以没有新图片时 getImgString() 为 null。
 */
public class ActivityUtil {

	/**
	 * 拍照和相册共用的请求码，MeInfoActivity 按它上传头像。
	 */
	public static final int REQUEST_PHOTO = 2;
	/**
	 * Request code for the runtime camera permission. The grant arrives at the activity, not here,
	 * so after granting the user has to choose the camera entry again.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 3;

	/** 头像的最长边（px） */
	private static final int MAX_SIZE_AVATAR = 300;
	/** 其他图片的最长边（px） */
	private static final int MAX_SIZE_PICTURE = 800;

	/**
	 * 取图用途：0 头像（MeInfoActivity），其他值为普通图片（1 报修/投诉，2 新鲜事）。
	 */
	private int getType;
	private String imgString;
	private Bitmap bitmap;

	/**
	 * getType is read only when a result is processed, so the value set at that moment decides the
	 * size limit.
	 */
	public void setGetType(int getType) {
		this.getType = getType;
	}

	/**
	 * 弹出选择框：拍照 / 从相册选择。
	 */
	public void showPhoto(final Activity activity, String title) {
		// Dismissing the chooser or pressing Cancel starts nothing, so onActivityResult is not
		// called and any earlier result stays in the fields.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the tapped item's index: 0 is the camera entry, and any other
						// index opens the gallery.
						if (which == 0) {
							takePhoto(activity);
						} else {
							pickPhoto(activity);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void takePhoto(Activity activity) {
		// 清单里声明了相机权限，未授权时 ACTION_IMAGE_CAPTURE 会抛 SecurityException，先申请权限。
		if (Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
			Toast.makeText(activity, "请允许使用相机后再拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		// 不给 EXTRA_OUTPUT，相机在结果的 "data" 里返回缩略图。
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		start(activity, intent);
	}

	private void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// A pick from the external images collection returns the chosen item as a content Uri in
		// data.getData().
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(activity, intent);
	}

	private void start(Activity activity, Intent intent) {
		try {
			// Both intents use REQUEST_PHOTO, so onActivityResult tells them apart only by whether
			// a Uri or a "data" extra comes back.
			activity.startActivityForResult(intent, REQUEST_PHOTO);
		} catch (ActivityNotFoundException e) {
			// With no app to handle the intent, a toast appears instead of a crash, and no result
			// is delivered.
			Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理结果：相册返回图片的 Uri（data.getData()），相机返回 "data" 里的 Bitmap。
	 * 图片按用途缩小后压成 JPEG，再编成 base64。其他请求码、取消或读不到图片时结果为 null。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		imgString = null;
		bitmap = null;
		if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bmp = null;
		Uri uri = data.getData();
		// The Uri branch takes precedence; the camera's "data" bitmap is used only when no Uri
		// came back.
		if (uri != null) {
			bmp = decodeUri(uri);
		} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			bmp = (Bitmap) data.getExtras().get("data");
		}
		if (bmp == null) {
			return;
		}
		// Power-of-two sampling usually leaves the image above the limit, so scale then sets the
		// longer side exactly. Example: a 2000x1500 decode with limit 800 becomes 800x600. Camera
		// thumbnails pass through the same scaling.
		bitmap = scale(bmp, getType == 0 ? MAX_SIZE_AVATAR : MAX_SIZE_PICTURE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality 80 on a 0 to 100 scale. The image is re-encoded even when the source was
		// already a JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		imgString = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Valid only until the next onActivityResult call, which clears it first.
	 */
	public String getImgString() {
		return imgString;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 先读尺寸再按 2 的幂抽样解码，避免大图占满内存。用应用的 ContentResolver 读，
	 * 取图期间 Activity 被重建也能读到。
	 */
	private Bitmap decodeUri(Uri uri) {
		int maxSize = getType == 0 ? MAX_SIZE_AVATAR : MAX_SIZE_PICTURE;
		ContentResolver resolver = MyApplication.getInstance().getContentResolver();
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// inJustDecodeBounds fills outWidth and outHeight without allocating pixels. Reading
			// the bounds consumes the stream, so a second stream is opened for the real decode.
			bounds.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			// Doubles the sample while both halved sides would still reach maxSize, so neither
			// side ends below the limit. Example: 4000x3000 with maxSize 800 takes sample 2
			// (2000x1500), then 1000x750 fails the test, so sample stays 2. If reading the bounds
			// failed, outWidth is -1 and sample stays 1.
			while (bounds.outWidth / (sample * 2) >= maxSize && bounds.outHeight / (sample * 2) >= maxSize) {
				sample *= 2;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			// decodeStream returns null for undecodable data, which onActivityResult treats the
			// same as no image.
			Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bmp;
		} catch (IOException e) {
			// Read errors and a denied Uri permission both end as null, so the caller sees the
			// same result as a cancelled pick.
			Logger.e("read picture failed: " + uri, e);
			return null;
		} catch (SecurityException e) {
			Logger.e("read picture failed: " + uri, e);
			return null;
		}
	}

	/**
	 * 最长边超过 maxSize 时等比缩小
	 */
	private static Bitmap scale(Bitmap bmp, int maxSize) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int longer = Math.max(w, h);
		// An image already within the limit is returned as the same object, not copied.
		if (longer <= maxSize) {
			return bmp;
		}
		// The ratio taken from the longer side keeps the aspect ratio. max(1, ...) prevents a
		// zero-sized side: 10000x5 at 800 gives a ratio of 0.08 and a height of 0.4, which rounds
		// to 0 and is raised to 1.
		float ratio = (float) maxSize / longer;
		return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * ratio)),
				Math.max(1, Math.round(h * ratio)), true);
	}
}
