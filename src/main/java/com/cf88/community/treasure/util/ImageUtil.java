/*
 * Encodes text as a QR code with zxing and copies the resulting module matrix into an ARGB bitmap,
 * one pixel per matrix cell.
 */
package com.cf88.community.treasure.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 二维码边长（dip）
	 */
	private static final int QR_SIZE_DIP = 200;

	/**
	 * 生成 content 的二维码：黑色模块、白色底，边长 200dip 换算成的像素。
	 * content 为空时 zxing 抛出 IllegalArgumentException。
	 */
	public static Bitmap Create2DCode(String content, Context context) throws WriterException {
		// The size is in pixels, for example 400 px at density 2.0. zxing scales the code to fill
		// this square.
		int size = DisplayUtil.dip2px(context, QR_SIZE_DIP);
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 1 module keeps only a thin white border instead of zxing's default quiet
		// zone.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are filled row by row, so index y * width + x matches the stride width passed to
		// setPixels.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
