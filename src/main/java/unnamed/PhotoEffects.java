/*
 * Builds stylized photo effects by running GPUImage filter chains on Android bitmaps, by painting
 * a graded cut-out of the subject onto a decoded asset background, or by drawing a tiled grid or
 * blurred frame around the photo. applyEffect maps each EffectType label to one static worker.
 * Most workers follow one pattern: build an effect layer from the source, then run
 * GPUImageMaskBlendFilter over the source with that layer and a mask as extra textures. When no
 * mask is given, a tiny placeholder bitmap is created and later recycled. Bitmaps are freed by
 * hand, and each recycle is guarded so the exact bitmap object a caller passed in is kept.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGradientTintFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWarmToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMaskedGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMaskBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageIOSGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiLayerShiftFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiLayerTintFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveMixFilter;

/**
 * Holds only static effect methods and keeps no instance state, so calls share nothing beyond the
 * Context and bitmaps passed to them.
 */
public class PhotoEffects extends StringLogger {

	static {
		// Runs once when the class is loaded, before the first effect call, and calls only helpers
		// inherited from StringLogger.
		logNumbers(1196.0, 1200, 1147.0F, 992.0);
		noOp();
		logString("m_Hqfxx_execon_mvkcc_OppomdMbokdyb70");
	}

	/**
	 * Returns the effect9 background asset with the masked subject painted onto it in
	 * near-grayscale, centred and resting on the bottom edge; returns null when the input or the
	 * asset is unusable.
	 */
	public static Bitmap applyEffect9Background(float loadTimes, Context cx,
			Bitmap original, Bitmap srcMask) {
		if (original == null || original.isRecycled())
			return null;

		// decoded data of bg area
		Bitmap decodedBitmap = null;

		// getting effect9_bg.data
		Bitmap rawBitmap = null;
		try {
			InputStream bgStream = cx.getAssets().open("effect/effect9_bg.data");
			rawBitmap = BitmapFactory.decodeStream(bgStream);
			bgStream.close();
			// BitmapFactory returns an immutable bitmap when no options are given, and Canvas
			// needs a mutable one, so a mutable ARGB_8888 copy is taken and the decoded bitmap is
			// freed.
			decodedBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
			rawBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			// If decodeStream returned null, the copy call throws and rawBitmap is still null, so
			// the check below returns null.
			decodedBitmap = rawBitmap;
		}

		// Without a usable background there is nothing to paint on, so the method stops here.
		if (decodedBitmap == null || decodedBitmap.isRecycled())
			return decodedBitmap;

		// From here on, comparing against original is how later steps tell a temporary bitmap made
		// here from the caller's bitmap.
		Bitmap distBitmap = original;
		// mask image
		if (srcMask != null && !srcMask.isRecycled()) {
			distBitmap = BitmapHelper.applyAlphaMask('d', "m_getCutP0",
					original, srcMask);
		}

		// If masking gives nothing usable, the plain background is still returned rather than
		// null.
		if (distBitmap == null || distBitmap.isRecycled())
			return decodedBitmap;

		// Target box for the subject: 70% of the background width and a fixed 1050 px height.
		int width = (int) (decodedBitmap.getWidth() * 0.7f);
		int height = 1050;

		Rect rect = BitmapHelper.findOpaqueBounds(806.0, 'k', srcMask);
		// The crop applies only when the bounds have positive width and height; otherwise the
		// whole masked bitmap is scaled.
		if (rect.right - rect.left > 0 && rect.bottom - rect.top > 0) {

			// Copies just the bounded region into a new bitmap of that size, so the scaling below
			// fits the subject itself rather than the empty margins.
			Bitmap bmp = Bitmap.createBitmap(rect.right - rect.left,
					rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(distBitmap,
					new Rect(rect.left, rect.top, rect.right, rect.bottom),
					new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
			distBitmap.recycle();
			distBitmap = bmp;
		}

		// 处理照片
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		// Filters run in list order: saturation cut to 0.2, then the tone curve, then brightness
		// lowered by 0.1.
		GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(
				0.2f);
		filters.add(saturationFilter);

		GPUImageFilter gpuImageCurveFilter = loadCurveFilter(
				"m_Filter02", true, 'c', cx, "filter/bw_square.acv");
		// loadCurveFilter returns a plain GPUImageFilter when the .acv asset cannot be read, so
		// the mix percent is set only when the curve really loaded.
		if (gpuImageCurveFilter instanceof GPUImageToneCurveMixFilter) {
			((GPUImageToneCurveMixFilter) gpuImageCurveFilter)
					.setMixPercent(0.7f);
		}
		filters.add(gpuImageCurveFilter);

		GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
		brightnessFilter.setBrightness(-0.1f);
		filters.add(brightnessFilter);

		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);

		GPUImage gfr = new GPUImage(cx);
		gfr.setFilter(filterGroup);
		// GPUImage renders the group offscreen and hands back the filtered result as a bitmap.
		Bitmap modifiedMaskedBmp = gfr.getBitmapWithFilterApplied(distBitmap);

		// A null or recycled render falls back to the unfiltered subject, so the drawing below
		// still has something to paint.
		if (modifiedMaskedBmp == null || modifiedMaskedBmp.isRecycled()) {
			// 只要不是recycle就不处理（包括null，原图等）
			modifiedMaskedBmp = distBitmap;
		} else {
			// The unfiltered intermediate is freed only when a separate result exists and the
			// intermediate is not the caller's bitmap.
			if (modifiedMaskedBmp != distBitmap) {
				// 如果处理过则回收临时处理前的
				if (distBitmap != original) {
					distBitmap.recycle();
				}
			}
		}

		// Fits the subject inside the box while keeping its aspect ratio. For example, with a 1000
		// px wide background the box is 700 by 1050. A 400x600 subject gives sw = 400*1050/600 =
		// 700 and keeps sh = 1050. An 800x600 subject gives sw = 1400, which exceeds 700, so sw =
		// 700 and sh = 600*700/800 = 525.
		int rw = modifiedMaskedBmp.getWidth();
		int rh = modifiedMaskedBmp.getHeight();
		int sw = rw * height / rh;
		int sh = height;
		if (sw > width) {
			sw = width;
			sh = rh * width / rw;
		}
		// Centres the subject horizontally on the background and sets y so its bottom edge meets
		// the background's bottom edge.
		int x = (decodedBitmap.getWidth() - sw) / 2;
		int y = decodedBitmap.getHeight() - sh;
		Canvas canvas = new Canvas(decodedBitmap);

		// The 3 px downward offset pushes the bottom three rows past the canvas edge, where they
		// are clipped.
		canvas.drawBitmap(modifiedMaskedBmp, new Rect(0, 0, rw, rh),
				new Rect(x, y + 3, x + sw, y + sh + 3), null);

		// The painted subject is an intermediate unless it is the caller's own bitmap, so it is
		// freed here.
		if (modifiedMaskedBmp != original) {
			modifiedMaskedBmp.recycle();
		}

		return decodedBitmap;
	}

	/**
	 * Runs the source through three filters in order (layer shift, the MultiLayer.acv tone curve,
	 * layer tint) and returns the rendered result. If the curve asset fails to load, the middle
	 * stage passes the image through unchanged. Nothing is recycled here, so the caller owns both
	 * bitmaps.
	 */
	public static Bitmap applyMultiLayerFilter(float loadTimes, Context cx,
			Bitmap original) {
		if (original == null || original.isRecycled())
			return null;

		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

		GPUImageMultiLayerShiftFilter mlf1 = new GPUImageMultiLayerShiftFilter();
		filters.add(mlf1);

		GPUImageFilter gpuImageCurveFilter = loadCurveFilter(
				"m_Filter02", true, 'c', cx, "filter/MultiLayer.acv");
		filters.add(gpuImageCurveFilter);

		GPUImageMultiLayerTintFilter mlf2 = new GPUImageMultiLayerTintFilter();
		filters.add(mlf2);

		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);

		GPUImage gfr = new GPUImage(cx);
		gfr.setFilter(filterGroup);
		return gfr.getBitmapWithFilterApplied(original);
	}

	/**
	 * Same flow as the effect9 background, with the effect10 asset, full desaturation, a 0.9 curve
	 * mix, brightness lowered by 0.2, and a fixed 500x760 box.
	 */
	public static Bitmap applyEffect10Background(double loadTimes,
			boolean isPortrait, Context cx, Bitmap original, Bitmap srcMask) {
		if (original == null || original.isRecycled())
			return null;

		// decoded data of bg area
		Bitmap decodedBitmap = null;

		// getting effect10_bg.data
		Bitmap rawBitmap = null;
		try {
			rawBitmap = BitmapFactory.decodeStream(cx.getAssets().open(
					"effect/effect10_bg.data"));
			decodedBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
			rawBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			decodedBitmap = rawBitmap;
		}

		if (decodedBitmap == null || decodedBitmap.isRecycled())
			return decodedBitmap;

		Bitmap distBitmap = original;
		// mask image
		if (srcMask != null && !srcMask.isRecycled()) {
			distBitmap = BitmapHelper.applyAlphaMask('d', "m_getCutP0",
					original, srcMask);
		}

		if (distBitmap == null || distBitmap.isRecycled())
			return decodedBitmap;

		// The box size here is fixed in pixels and does not depend on the background size.
		int width = 500;
		int height = 760;

		Rect rect = BitmapHelper.findOpaqueBounds(806.0, 'k', srcMask);
		if (rect.right - rect.left > 0 && rect.bottom - rect.top > 0) {

			Bitmap bmp = Bitmap.createBitmap(rect.right - rect.left,
					rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(distBitmap,
					new Rect(rect.left, rect.top, rect.right, rect.bottom),
					new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
			distBitmap.recycle();
			distBitmap = bmp;
		}

		// 处理照片
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(
				0f);
		filters.add(saturationFilter);

		GPUImageFilter gpuImageCurveFilter = loadCurveFilter(
				"m_Filter02", true, 'c', cx, "filter/bw_square.acv");
		if (gpuImageCurveFilter instanceof GPUImageToneCurveMixFilter) {
			((GPUImageToneCurveMixFilter) gpuImageCurveFilter)
					.setMixPercent(0.9f);
		}
		filters.add(gpuImageCurveFilter);

		GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
		brightnessFilter.setBrightness(-0.2f);
		filters.add(brightnessFilter);

		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);

		GPUImage gfr = new GPUImage(cx);
		gfr.setFilter(filterGroup);
		Bitmap modifiedMaskedBmp = gfr.getBitmapWithFilterApplied(distBitmap);

		if (modifiedMaskedBmp == null || modifiedMaskedBmp.isRecycled()) {
			// 只要不是recycle就不处理（包括null，原图等）
			modifiedMaskedBmp = distBitmap;
		} else {
			if (modifiedMaskedBmp != distBitmap) {
				// 如果处理过則回收臨時處理前的
				if (distBitmap != original) {
					distBitmap.recycle();
				}
			}
		}

		int rw = modifiedMaskedBmp.getWidth();
		int rh = modifiedMaskedBmp.getHeight();
		// Example: a 300x600 subject gives sw = 300*760/600 = 380, which fits within 500, so sh
		// stays 760.
		int sw = rw * height / rh;
		int sh = height;
		if (sw > width) {
			sw = width;
			sh = rh * width / rw;
		}
		// Centres within the 500 px box measured from the left edge, not within the background.
		// For the 380 px example, x = (500-380)/2 = 60.
		int x = (width - sw) / 2;
		int y = decodedBitmap.getHeight() - sh;
		Canvas canvas = new Canvas(decodedBitmap);

		canvas.drawBitmap(modifiedMaskedBmp, new Rect(0, 0, rw, rh),
				new Rect(x, y + 3, x + sw, y + sh + 3), null);

		if (modifiedMaskedBmp != original) {
			modifiedMaskedBmp.recycle();
		}

		return decodedBitmap;
	}

	/**
	 * Pixelates the source with MosaicFilter, then blends that layer with the source through the
	 * mask and returns the blended result. The source bitmap is never recycled here.
	 */
	public static Bitmap applyMosaicBlend(int loadTimes, float ctl,
			Context cx, Bitmap originalBmp, Bitmap maskBmp) {

		if (originalBmp == null || originalBmp.isRecycled())
			return null;
		// Marks that the mask was created locally, so that only this placeholder, never a caller's
		// mask, gets recycled at the end.
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		Bitmap levelBmp = null, resultBmp = null;

		GPUImage runner = new GPUImage(cx);
		// The filter is built with the source dimensions, so one instance suits only bitmaps of
		// that size.
		runner.setFilter(new MosaicFilter(originalBmp.getWidth(), originalBmp
				.getHeight(), 0.03125f));
		levelBmp = runner.getBitmapWithFilterApplied(originalBmp);

		// Texture roles: the source is the main input, bitmap2 is the effect layer and bitmap3 is
		// the mask that decides where each one shows.
		GPUImageMaskBlendFilter bbf = new GPUImageMaskBlendFilter();
		bbf.setBitmap2(levelBmp);
		bbf.setBitmap3(maskBmp);

		runner = new GPUImage(cx);
		runner.setFilter(bbf);
		resultBmp = runner.getBitmapWithFilterApplied(originalBmp);

		// The effect layer has already been used by the blend render, so it can be freed. The
		// identity check keeps the source safe if GPUImage handed back the same object.
		if (levelBmp != null && !levelBmp.isRecycled()) {
			if (levelBmp != originalBmp) {
				levelBmp.recycle();
			}
		}

		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return resultBmp;
	}

	/**
	 * Same two-pass mask blend as the mosaic method, with a NoiseBlurFilter layer whose ratio is
	 * set to 0.5.
	 */
	public static Bitmap applyScatterBlend(double loadTimes, float ctl,
			Context cx, Bitmap originalBmp, Bitmap maskBmp) {

		if (originalBmp == null || originalBmp.isRecycled())
			return null;
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		Bitmap levelBmp = null, resultBmp = null;

		GPUImage runner = new GPUImage(cx);
		NoiseBlurFilter scatterFilter = new NoiseBlurFilter(originalBmp.getWidth(),
				originalBmp.getHeight(), 0.0f);
		scatterFilter.setRatio(0.5f);
		runner.setFilter(scatterFilter);
		levelBmp = runner.getBitmapWithFilterApplied(originalBmp);

		GPUImageMaskBlendFilter bbf = new GPUImageMaskBlendFilter();
		bbf.setBitmap2(levelBmp);
		bbf.setBitmap3(maskBmp);

		runner = new GPUImage(cx);
		runner.setFilter(bbf);
		resultBmp = runner.getBitmapWithFilterApplied(originalBmp);

		if (levelBmp != null && !levelBmp.isRecycled()) {
			if (levelBmp != originalBmp) {
				levelBmp.recycle();
			}
		}

		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return resultBmp;
	}

	/**
	 * Paints the masked subject, unfiltered, onto the effect11 background and adds a flipped,
	 * faded and darkened reflection directly below it.
	 */
	private static Bitmap applyEffect11Background(String namePath,
			char rotation, Context cx, Bitmap original, Bitmap srcMask) {
		if (original == null || original.isRecycled())
			return null;

		// decoded data of bg area
		Bitmap decodedBitmap = null;

		// getting effect11_bg.data
		Bitmap rawBitmap = null;
		try {
			rawBitmap = BitmapFactory.decodeStream(cx.getAssets().open(
					"effect/effect11_bg.data"));
			decodedBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
			rawBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			decodedBitmap = rawBitmap;
		}

		if (decodedBitmap == null || decodedBitmap.isRecycled())
			return decodedBitmap;

		Bitmap distBitmap = original;
		// mask image
		if (srcMask != null && !srcMask.isRecycled()) {
			distBitmap = BitmapHelper.applyAlphaMask('d', "m_getCutP0",
					original, srcMask);
		}

		if (distBitmap == null || distBitmap.isRecycled())
			return decodedBitmap;

		// Box is 80% of the background width and 600 px high.
		int width = (int) (decodedBitmap.getWidth() * 0.8f);
		int height = 600;

		Rect rect = BitmapHelper.findOpaqueBounds(806.0, 'k', srcMask);
		if (rect.right - rect.left > 0 && rect.bottom - rect.top > 0) {

			Bitmap bmp = Bitmap.createBitmap(rect.right - rect.left,
					rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(distBitmap,
					new Rect(rect.left, rect.top, rect.right, rect.bottom),
					new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
			distBitmap.recycle();
			distBitmap = bmp;
		}

		int rw = distBitmap.getWidth();
		int rh = distBitmap.getHeight();
		int sw = rw * height / rh;
		int sh = height;
		if (sw > width) {
			sw = width;
			sh = rh * width / rw;
		}
		int x = (decodedBitmap.getWidth() - sw) / 2;
		// Places the subject's bottom edge at y = 800 whatever its height: a subject scaled to sh
		// = 450 starts at y = 600 - 450 + 200 = 350.
		int y = height - sh + 200;
		Canvas canvas = new Canvas(decodedBitmap);

		canvas.drawBitmap(distBitmap, new Rect(0, 0, rw, rh), new Rect(x, y, x
				+ sw, y + sh), null);

		// mirrored copy below the picture
		Matrix matrix = new Matrix();
		// The vertical scale reuses the horizontal factor to keep the aspect ratio. Because sh was
		// truncated by integer division, the drawn height can differ from sh by a pixel.
		float sx = (float) sw / rw;
		float sy = sx;
		matrix.postScale(sx, -sy);
		// The negative y scale flips the image about y = 0. The translate then places source row 0
		// at y + 2*sh - 5 and the last source row at y + sh - 5. The reflection therefore starts 5
		// px up inside the subject's bottom edge and mirrors downward.
		matrix.postTranslate(x, y + sh + sh - 5);

		// 渐变透明
		if (distBitmap != original) {
			// The pixels are rewritten only on a bitmap made in this method, so the caller's
			// bitmap is never changed.
			int[] pixs = new int[rw * rh];
			distBitmap.getPixels(pixs, 0, rw, 0, 0, rw, rh);
			for (int i = 0; i < rh; i++) {
				for (int j = 0; j < rw; j++) {
					int pos = j + i * rw;
					float ratio = (float) i / rh;
					float a = (pixs[pos] >> 24) & 0xff;
					// The alpha factor rises from 0.75 at source row 0 to 1.0 at the last row, and
					// the colour factor rises from 0.65 to 0.85. After the flip, the strongest
					// rows sit next to the subject. Example: at ratio 0.5, alpha 200 becomes 175
					// and red 100 becomes 75.
					float _a = a * (0.25f * ratio + 0.75f);
					if (_a < 0)
						_a = 0;
					float factor = ratio * 0.2f + 0.65f;
					float r = ((pixs[pos] >> 16) & 0xff) * factor;
					float g = ((pixs[pos] >> 8) & 0xff) * factor;
					float b = (pixs[pos] & 0xff) * factor;
					pixs[pos] = ((int) _a << 24) | ((int) r << 16)
							| ((int) g << 8) | ((int) b << 0);
				}
			}
			distBitmap.setPixels(pixs, 0, rw, 0, 0, rw, rh);
		}

		// The reflection must be drawn after the subject, because the pixel pass above changed the
		// same bitmap the subject was drawn from.
		canvas.drawBitmap(distBitmap, matrix, null);

		if (distBitmap != original) {
			distBitmap.recycle();
		}

		return decodedBitmap;
	}

	/**
	 * Builds an effect layer from a triangle mosaic at ratio 0.05 followed by MagnifyFilter, then
	 * blends it with the source through the mask as in the other blend methods.
	 */
	public static Bitmap applyTriangleMosaicBlend(char dimens, int loadTimes,
			Context cx, Bitmap originalBmp, Bitmap maskBmp) {

		if (originalBmp == null || originalBmp.isRecycled())
			return null;
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		Bitmap levelBmp = null, resultBmp = null;

		GPUImage runner = new GPUImage(cx);
		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
		TriangleMosaicFilter f1 = new TriangleMosaicFilter(
				originalBmp.getWidth(), originalBmp.getHeight(), 0);
		f1.setRatio(0.05f);
		MagnifyFilter f2 = new MagnifyFilter(originalBmp.getWidth(),
				originalBmp.getHeight(), 0);

		filterGroup.addFilter(f1);
		filterGroup.addFilter(f2);

		runner.setFilter(filterGroup);
		levelBmp = runner.getBitmapWithFilterApplied(originalBmp);

		GPUImageMaskBlendFilter bbf = new GPUImageMaskBlendFilter();
		bbf.setBitmap2(levelBmp);
		bbf.setBitmap3(maskBmp);

		runner = new GPUImage(cx);
		runner.setFilter(bbf);
		resultBmp = runner.getBitmapWithFilterApplied(originalBmp);

		if (levelBmp != null && !levelBmp.isRecycled()) {
			if (levelBmp != originalBmp) {
				levelBmp.recycle();
			}
		}

		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return resultBmp;
	}

	/**
	 * Applies a warm-tone filter textured with the filter/effect2_mask.jpg asset to srcBmpMask and
	 * returns the new render; of the arguments, only the Context and srcBmpMask are read.
	 */
	public static Bitmap applyMaskFrame(float loadTimes, boolean isPortrait,
			int res_mosaic, int R_drawable_mosaic_mask, int R_drawable_frame,
			Context cxt, Bitmap srcBmpMask) {
		if (srcBmpMask == null || srcBmpMask.isRecycled())
			return null;

		GPUImage runner = new GPUImage(cxt);
		GPUImageWarmToneFilter f = new GPUImageWarmToneFilter();
		Bitmap maskBmp = null;
		try {
			maskBmp = BitmapFactory.decodeStream(cxt.getAssets().open(
					"filter/effect2_mask.jpg"));
			if (maskBmp != null && !maskBmp.isRecycled()) {
				// If the asset is missing or cannot be decoded, the exception is logged and the
				// filter runs without this texture.
				f.setBitmap(maskBmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Test", "Not found mask bmp!");
		}
		runner.setFilter(f);
		// The mask asset is freed after the render; srcBmpMask stays with the caller.
		Bitmap bmpBlend = runner.getBitmapWithFilterApplied(srcBmpMask);

		if (maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}
		return bmpBlend;
	}

	/**
	 * Same as applyMaskFrame, but the filter comes from GPUImageWarmToneFilter.getInstance(2) and
	 * the texture is read from the effect folder instead of the filter folder.
	 */
	public static Bitmap applyMaskEffect(int loadTimes, char dimens,
			Context cx, Bitmap srcBmp) {

		if (srcBmp == null || srcBmp.isRecycled())
			return null;

		GPUImage runner = new GPUImage(cx);
		GPUImageWarmToneFilter f = GPUImageWarmToneFilter.getInstance(2);
		Bitmap maskBmp = null;
		try {
			maskBmp = BitmapFactory.decodeStream(cx.getAssets().open(
					"effect/effect2_mask.jpg"));
			if (maskBmp != null && !maskBmp.isRecycled()) {
				f.setBitmap(maskBmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Test", "Not found mask bmp!");
		}
		runner.setFilter(f);
		Bitmap retBmp = runner.getBitmapWithFilterApplied(srcBmp);

		if (maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return retBmp;
	}

	/**
	 * Builds a glow layer from two GlowFilter passes and a 50% mix with the source, then blends it
	 * with the source through the mask.
	 */
	public static Bitmap applyGlowOverlay(char blurSize,
			boolean isOverlayNeedBlack, boolean isOverlayNeedWhite,
			Context cx, Bitmap srcBmp, Bitmap maskBmp) {
		if (srcBmp == null || srcBmp.isRecycled())
			return null;
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		Bitmap levelBmp = null, resultBmp = null;

		GPUImage runner = new GPUImage(cx);
		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
		// The two glows differ only in their last creation argument and get the same glow range.
		GlowFilter glowLow = GlowFilter
				.createGlow(srcBmp.getWidth(), srcBmp.getHeight(), 0, 0);
		GlowFilter glowHight = GlowFilter.createGlow(srcBmp.getWidth(),
				srcBmp.getHeight(), 0, 1);
		glowLow.setGlowRange(865, "m_setGlo0", 0.05f);
		glowHight.setGlowRange(865, "m_setGlo0", 0.05f);

		filterGroup.addFilter(glowLow);
		filterGroup.addFilter(glowHight);

		// The source itself is bound as the mix texture, so the glowing image is mixed back with
		// the unglowed original.
		MixFilter mixFilter = new MixFilter(srcBmp.getWidth(),
				srcBmp.getHeight());
		mixFilter.setMixturePercent(0.5f);
		mixFilter.setBitmap(srcBmp);
		filterGroup.addFilter(mixFilter);

		runner.setFilter(filterGroup);
		levelBmp = runner.getBitmapWithFilterApplied(srcBmp);

		GPUImageMaskBlendFilter bbf = new GPUImageMaskBlendFilter();
		bbf.setBitmap2(levelBmp);
		bbf.setBitmap3(maskBmp);

		runner = new GPUImage(cx);
		runner.setFilter(bbf);
		resultBmp = runner.getBitmapWithFilterApplied(srcBmp);

		if (levelBmp != null && !levelBmp.isRecycled()) {
			if (levelBmp != srcBmp) {
				levelBmp.recycle();
			}
		}

		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return resultBmp;

	}

	/**
	 * Blurs the source with the Gaussian filter instance for 5, then blends the blur with the
	 * sharp source through the mask.
	 */
	public static Bitmap applyGaussianBlendEffect(
			double loadTimes, boolean isPortrait, Context cx, Bitmap srcBmp,
			Bitmap maskBmp) {
		if (srcBmp == null || srcBmp.isRecycled())
			return null;
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		Bitmap levelBmp = null, resultBmp = null;

		GPUImage runner = new GPUImage(cx);
		runner.setFilter(GPUImageIOSGaussianBlurFilter.getInstance(5));
		levelBmp = runner.getBitmapWithFilterApplied(srcBmp);

		GPUImageMaskBlendFilter bbf = new GPUImageMaskBlendFilter();
		bbf.setBitmap2(levelBmp);
		bbf.setBitmap3(maskBmp);

		runner = new GPUImage(cx);
		runner.setFilter(bbf);
		resultBmp = runner.getBitmapWithFilterApplied(srcBmp);

		if (levelBmp != null && !levelBmp.isRecycled()) {
			if (levelBmp != srcBmp) {
				levelBmp.recycle();
			}
		}

		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return resultBmp;

	}

	/**
	 * Same pattern as the triangle method: a hexagon mosaic at ratio 0.025, then MagnifyFilter,
	 * then the mask blend.
	 */
	public static Bitmap applyHexagonMosaicBlend(float loadTimes,
			double noUse, Context cx, Bitmap originalBmp,
			Bitmap maskBmp) {

		if (originalBmp == null || originalBmp.isRecycled())
			return null;
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		Bitmap levelBmp = null, resultBmp = null;

		GPUImage runner = new GPUImage(cx);
		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
		HexagonMosaicFilter f1 = new HexagonMosaicFilter(
				originalBmp.getWidth(), originalBmp.getHeight(), 0);
		f1.setRatio(0.025f);
		MagnifyFilter f2 = new MagnifyFilter(originalBmp.getWidth(),
				originalBmp.getHeight(), 0);

		filterGroup.addFilter(f1);
		filterGroup.addFilter(f2);

		runner.setFilter(filterGroup);
		levelBmp = runner.getBitmapWithFilterApplied(originalBmp);

		GPUImageMaskBlendFilter bbf = new GPUImageMaskBlendFilter();
		bbf.setBitmap2(levelBmp);
		bbf.setBitmap3(maskBmp);

		runner = new GPUImage(cx);
		runner.setFilter(bbf);
		resultBmp = runner.getBitmapWithFilterApplied(originalBmp);

		if (levelBmp != null && !levelBmp.isRecycled()) {
			if (levelBmp != originalBmp) {
				levelBmp.recycle();
			}
		}

		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return resultBmp;
	}

	/**
	 * Tints the source, blurs the whole tinted image, then pastes the sharp tinted centre back so
	 * that only a border band stays blurred, and outlines it with two white rectangles. Returns
	 * null if the tint or blur render fails.
	 */
	public static Bitmap applyBlurFrame(boolean isPortrait, Context cx,
			Bitmap srcBmpMask) {
		if (srcBmpMask == null || srcBmpMask.isRecycled())
			return null;

		GPUImage runner = new GPUImage(cx);
		// The two mix percents, 0.3 and 0.5, are the only settings given to the tint filter.
		GPUImageGradientTintFilter f1 = new GPUImageGradientTintFilter();
		f1.setMixPercent(0.3f);
		f1.setMixPercent2(0.5f);

		runner.setFilter(f1);
		Bitmap bmpBlend = runner.getBitmapWithFilterApplied(srcBmpMask);

		// Stroke widths are scaled for a 1080 px wide screen and never enlarged: on a 720 px
		// screen the factor is 0.667, so the 8 px line is about 5.3 px.
		float scaleFactor = (float) ScreenUtils.getScreenWidth("m_enWidth1",
				'd', cx) / 1080;
		if (scaleFactor > 1)
			scaleFactor = 1f;

		Bitmap blurBmp = null;
		if (bmpBlend != null && !bmpBlend.isRecycled()) {
			// The same runner is reused with a new filter, so the blur runs on the tinted render
			// rather than on the source.
			runner.setFilter(GPUImageIOSGaussianBlurFilter.getInstance(9));
			blurBmp = runner.getBitmapWithFilterApplied(bmpBlend);

			if (blurBmp != null && !blurBmp.isRecycled()) {
				int w = srcBmpMask.getWidth();
				int h = srcBmpMask.getHeight();
				Canvas canvas = new Canvas(blurBmp);

				// The border width is the smaller of w/15 and h/15, and both axes use it so the
				// band is even. For 1080x1620 it is min(72, 108) = 72.
				int x = w / 15;
				int y = h / 15;
				if (y < x) {
					x = y;
				}
				// the inner area stays unblurred
				Rect rect = new Rect(x, x, w - x, h - x);
				// The same source and destination rect copy the sharp pixels back one for one.
				// This assumes the blurred bitmap has the source's size.
				canvas.drawBitmap(bmpBlend, rect, rect, null);

				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(8 * scaleFactor);
				// For x = 72 the outer inset is 48, so the outer rectangle runs from 120 to w-120.
				// The inner inset is 108, so the inner rectangle runs from 180 to w-180.
				float outerInset = x * 2.0f / 3.0f;
				canvas.drawRect(x + outerInset, x + outerInset, w - x
						- outerInset, h - x - outerInset, paint);
				paint.setStrokeWidth(4 * scaleFactor);
				float innerInset = 3.0f * x / 2.0f;
				canvas.drawRect(x + innerInset, x + innerInset, w - x
						- innerInset, h - x - innerInset, paint);
			}
			bmpBlend.recycle();
		}

		return blurBmp;
	}

	/**
	 * Loads a tone-curve filter from the named .acv asset. If it cannot be read (IOException), it
	 * returns a plain GPUImageFilter that leaves images unchanged. Only cx and acvFileName are
	 * read.
	 */
	public static GPUImageFilter loadCurveFilter(String imageName,
			boolean isPortrait, char blur_ratio, Context cx,
			String acvFileName) {
		GPUImageFilter gpuImageCurveFilter = new GPUImageFilter();
		try {
			GPUImageToneCurveMixFilter toneCurveFilter = new GPUImageToneCurveMixFilter();
			toneCurveFilter.setFromCurveFileInputStream(cx.getResources()
					.getAssets().open(acvFileName));
			return toneCurveFilter;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return gpuImageCurveFilter;
	}

	/**
	 * Turns the photo black and white, places it on a canvas one cell larger in each direction,
	 * draws a white grid over it, and fills random border cells and the outer half-cell margin
	 * with white. It also draws the sq_logo.png asset near the bottom left.
	 */
	public static Bitmap createGridFrame(int percent, boolean isWhiteFrame,
			Context cx, Bitmap srcBitmap) {
		if (srcBitmap == null || srcBitmap.isRecycled())
			return null;

		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		int defSize, vertical, horizontal;
		// The shorter side is split into 6 square cells, and the longer side takes as many whole
		// cells as fit. Example for 1200x800: defSize = 133, horizontal = 9, dx = dy = 1.
		if (w > h) {
			vertical = 6;
			defSize = h / vertical;
			horizontal = w / defSize;
		} else {
			horizontal = 6;
			defSize = w / horizontal;
			vertical = h / defSize;
		}
		int dx = (w - defSize * horizontal) / 2;
		int dy = (h - defSize * vertical) / 2;

		// If the leftover margin on either axis exceeds half a cell minus 10 px, one more cell is
		// added on that axis and the layout is recomputed, so the margins stay small.
		int t = defSize / 2 - 10;

		if (dx > t) {
			horizontal ++;
			defSize = w / horizontal;
			vertical = h / defSize;
			dx = (w - defSize * horizontal) / 2;
			dy = (h - defSize * vertical) / 2;
		} else if (dy > t) {
			vertical ++;
			defSize = h / vertical;
			horizontal = w / defSize;
			dx = (w - defSize * horizontal) / 2;
			dy = (h - defSize * vertical) / 2;
		}
		
		// One extra cell per axis leaves half a cell of margin on each side: 1330x931 for the
		// example above.
		int newWidth = defSize * (horizontal +1);
		int newHeight = defSize * (vertical +1);

		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		filters.add(new GPUImageSaturationFilter(0.0f));
		filters.add(loadCurveFilter("m_Filter02", true, 'c', cx,
				"filter/bw_square.acv"));
		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
		GPUImage gfr = new GPUImage(cx);
		gfr.setFilter(filterGroup);
		// The filtered copy replaces the local reference, and it is freed right after being drawn;
		// the caller's bitmap is not recycled.
		srcBitmap = gfr.getBitmapWithFilterApplied(srcBitmap);

		Bitmap bmp = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		t = defSize/2;
		// t is half a cell (66 in the example), so the image lands at (65, 65), with the grid's
		// leftover margin centred inside the half-cell frame.
		canvas.drawBitmap(srcBitmap, t -dx, t - dy, null);
		srcBitmap.recycle();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		float scaleFactor = (float) ScreenUtils.getScreenWidth("m_enWidth1",
				'd', cx) / 1080;
		if (scaleFactor > 1)
			scaleFactor = 1f;
		paint.setStrokeWidth(5f * scaleFactor);
		paint.setStyle(Paint.Style.STROKE);
		// Vertical lines start one cell right of the frame's inner edge, every defSize px. With 9
		// columns the 8 lines fall at 199 through 1130.
		int x = defSize / 2;
		for (int i = 0; i < horizontal -1 ; i++) {
			float sx = x + defSize + i * defSize;
			float sy = 0;
			float ex = sx;
			float ez = newHeight;
			canvas.drawLine(sx, sy, ex, ez, paint);
		}
		// Horizontal lines are spaced the same way, one per row; for 6 rows the last one lies on
		// the grid's bottom edge at 864.
		for (int i = 0; i < vertical; i++) {
			float sx = 0;
			float sy = x + defSize + i * defSize;
			float ex = newWidth;
			float ez = sy;
			canvas.drawLine(sx, sy, ex, ez, paint);
		}
		paint.setStrokeWidth(0f);
		paint.setStyle(Paint.Style.FILL);
		Random random = new Random();
		// a and b are half the column and row counts, and they set how many cells each side fills.
		int a = horizontal / 2;
		int b = vertical / 2;

		int top = a - 2;
		// Fills 2 up to a-1 cells in the top row. With 9 columns, a = 4, so nextInt(2) + 2 gives 2
		// or 3 cells.
		top = random.nextInt(top) + 2;
		int[] ny = new int[horizontal];
		int[] nx = new int[vertical];
		int[] bottoms = new int[vertical];
		// Each pick retries until it finds a position that is not already filled and would not
		// complete three filled cells in a row.
		for (int i = 0; i < top; i++) {
			int pos = 0;
			do {
				pos = random.nextInt(horizontal);
				if (ny[pos] == 1)
					continue;
				// These three checks reject a pick that would become the left end, right end or
				// middle of a run of three.
				if (pos + 1 < ny.length && ny[pos + 1] == 1
						&& pos + 2 < ny.length && ny[pos + 2] == 1)
					continue;
				if (pos > 1 && ny[pos - 1] == 1 && ny[pos - 2] == 1)
					continue;
				if (pos > 0 && ny[pos - 1] == 1 && pos + 1 < ny.length
						&& ny[pos + 1] == 1)
					continue;
				ny[pos] = 1;
				break;
			} while (true);
			int sx = t + pos * defSize;
			int sy = t;
			int ex = sx + defSize;
			int ez = t + defSize;
			canvas.drawRect(sx, sy, ex, ez, paint);
		}
		// corner cells already filled by the top row
		int leftCount = 0;
		int rightCount = 0;
		// A filled top corner also fills the top cell of its column: nx holds the left column and
		// bottoms holds the right column. The counts record this so those cells are not added
		// twice.
		if (ny[0] == 1) {
			nx[0] = 1;
			leftCount = 1;
		}
		if (ny[ny.length - 1] == 1) {
			bottoms[0] = 1;
			rightCount = 1;
		}
		// 下
		for (int k = 0; k < ny.length; k++) {
			// ny is cleared so it can be reused for the bottom row.
			ny[k] = 0;
		}
		top = a - 2;
		top = random.nextInt(top) + 2;
		for (int i = 0; i < top; i++) {
			int pos = 0;
			do {
				pos = random.nextInt(horizontal);
				if (ny[pos] == 1)
					continue;
				if (pos + 1 < ny.length && ny[pos + 1] == 1
						&& pos + 2 < ny.length && ny[pos + 2] == 1)
					continue;
				if (pos > 1 && ny[pos - 1] == 1 && ny[pos - 2] == 1)
					continue;
				if (pos > 0 && ny[pos - 1] == 1 && pos + 1 < ny.length
						&& ny[pos + 1] == 1)
					continue;
				ny[pos] = 1;
				break;
			} while (true);
			int sx = t + pos * defSize;
			int sy = newHeight - t - defSize;
			int ex = sx + defSize;
			int ez = newHeight - t;
			canvas.drawRect(sx, sy, ex, ez, paint);
		}

		// Filled bottom corners mark the last cell of the left and right columns in the same way.
		if (ny[0] == 1) {
			nx[nx.length - 1] = 1;
			leftCount++;
		}
		if (ny[ny.length - 1] == 1) {
			bottoms[bottoms.length - 1] = 1;
			rightCount++;
		}

		top = b - 2;
		top = random.nextInt(top) + 2; // 左
		// If the corners already used up the random target, it is raised so at least one new cell
		// is still drawn. With 6 rows, b = 3 and the target is 2; if both corners are filled it
		// becomes 3.
		if(top <= leftCount){
			top = leftCount + 1;
		}
		// Draws only the cells the corners did not already supply.
		for (int i = 0; i < top - leftCount; i++) {
			int pos = 0;
			do {
				pos = random.nextInt(vertical);
				if (nx[pos] == 1)
					continue;
				if (pos + 1 < nx.length && nx[pos + 1] == 1
						&& pos + 2 < nx.length && nx[pos + 2] == 1)
					continue;
				if (pos > 1 && nx[pos - 1] == 1 && nx[pos - 2] == 1)
					continue;
				if (pos > 0 && nx[pos - 1] == 1 && pos + 1 < nx.length
						&& nx[pos + 1] == 1)
					continue;
				nx[pos] = 1;
				break;
			} while (true);
			int sx = t;
			int sy = t + pos * defSize;
			int ex = t + defSize;
			int ez = sy + defSize;
			canvas.drawRect(sx, sy, ex, ez, paint);
		}

		// 亮点 右
		top = b - 2;
		top = random.nextInt(top) + 2;
		if(top <= rightCount){
			top = rightCount + 1;
		}
		// The right column follows the left column's rule, counting its own corner cells.
		for (int i = 0; i < top - rightCount; i++) {
			int pos = 0;
			do {
				pos = random.nextInt(vertical);
				if (bottoms[pos] == 1)
					continue;
				if (pos + 1 < bottoms.length && bottoms[pos + 1] == 1
						&& pos + 2 < bottoms.length && bottoms[pos + 2] == 1)
					continue;
				if (pos > 1 && bottoms[pos - 1] == 1 && bottoms[pos - 2] == 1)
					continue;
				if (pos > 0 && bottoms[pos - 1] == 1 && pos + 1 < bottoms.length
						&& bottoms[pos + 1] == 1)
					continue;
				bottoms[pos] = 1;
				break;
			} while (true);
			int sx = newWidth - t - defSize;
			int sy = t + pos * defSize;
			int ex = newWidth - t;
			int ez = sy + defSize;
			canvas.drawRect(sx, sy, ex, ez, paint);
		}

		// Four solid bands, each half a cell plus 1 px wide, fill the outer margin so the frame
		// surrounds the grid.
		canvas.drawRect(0, 0, newWidth, t+1, paint);
		canvas.drawRect(0, newHeight -t -1, newWidth, newHeight, paint);
		canvas.drawRect(0, 0, t +1, newHeight, paint);
		canvas.drawRect(newWidth - t -1, 0, newWidth, newHeight, paint);

		try {
			Bitmap bmpLogo = BitmapFactory.decodeStream(cx.getAssets().open(
					"sq_logo.png"));
			if(bmpLogo != null && !bmpLogo.isRecycled()){
				// The logo is scaled to two cells wide with its aspect ratio kept, and the percent
				// argument is overwritten with the scaled height. Example: with defSize 133, a
				// 400x100 logo becomes 266x66.
				percent = defSize * 2 * bmpLogo.getHeight() / bmpLogo.getWidth();
				int sLeft = defSize;
				// Centres the logo vertically on the line one cell above the bottom. For the
				// example, sTop = 931 - 133 - 33 = 765.
				int sTop = newHeight - defSize - percent / 2;
				canvas.drawBitmap(bmpLogo,
						new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight()),
						new Rect(sLeft, sTop, sLeft + defSize * 2, sTop + percent), null);
				bmpLogo.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Test", "Not found logo bmp!");
		}
		return bmp;
	}

	/**
	 * Renders the source through a masked grayscale filter with the mask as its texture; a
	 * placeholder 2x2 mask is used and freed when none is given.
	 */
	public static Bitmap applyBlendWithMask(double loadTimes,
			float resId, char isPortrait, Context cx, Bitmap orgb, Bitmap maskBmp) {
		if (orgb == null || orgb.isRecycled())
			return null;

		GPUImage runner = new GPUImage(cx);
		boolean isOneDefault = false;
		if (maskBmp == null || maskBmp.isRecycled()) {
			maskBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			isOneDefault = true;
		}
		GPUImageMaskedGrayscaleFilter bbf = new GPUImageMaskedGrayscaleFilter();
		bbf.setBitmap(maskBmp);

		runner.setFilter(bbf);
		Bitmap bmpBlend = runner.getBitmapWithFilterApplied(orgb);
		if (isOneDefault && maskBmp != null && !maskBmp.isRecycled()) {
			maskBmp.recycle();
		}

		return bmpBlend;

	}

	/**
	 * Selects one worker for the type; both labels of each pair share the same branch. The literal
	 * numeric and char arguments are fixed per effect, and isPortrait is not passed on.
	 */
	public static Bitmap applyEffect(boolean isPortrait, Context cx,
			Bitmap srcBmp, Bitmap maskBmp, EffectType type) {
		Bitmap resultBmp = null;
		// The blur-frame and mask-frame branches receive srcBmp as their srcBmpMask argument, and
		// neither one uses maskBmp.
		switch (type) {
		case bk_gpRZQYN_QFDJWgp_m:
		case MULTI_LAYER:
			resultBmp = applyMultiLayerFilter(1801, cx, srcBmp);
			break;
		case bk_gpGQFHP_XVZFWJgp_m:
		case SQUARE:
			resultBmp = createGridFrame(1038, true, cx, srcBmp);
			break;
		case bk_gpBMNYJ_GTWIJWgp_m:
			resultBmp = applyBlurFrame(true, cx, srcBmp);
			break;
		case bk_gpMNXYTWDgp_m:
			resultBmp = applyMaskFrame(469, true, 546, 594, 576, cx,
					srcBmp);
			break;
		case bk_gpXUQNYJ_MNXYTWDgp_m:
		case SPLIT:
			resultBmp = applyMaskEffect(1236, 'g', cx, srcBmp);
			break;
		case bk_gpHTqTW_LWFDgp_m:
		case BW:
			resultBmp = applyBlendWithMask(698, 595, 'u', cx, srcBmp, maskBmp);
			break;
		case bk_gpGQZW_XWHgp_m:
		case BLUR:
			resultBmp = applyGaussianBlendEffect(536, true, cx, srcBmp,
					maskBmp);
			break;
		case bk_gpWFINFQ_GQZW_XWHgp_m:
		case RADIAL:
			resultBmp = applyGlowOverlay('g', true, true, cx, srcBmp, maskBmp);
			break;
		case bk_gpKQFWJgp_m:
		case FLARE:
			resultBmp = applyEffect9Background(943, cx, srcBmp, maskBmp);
			break;
		case bk_gpXPD_RNWWTWgp_m:
		case SKY:
			resultBmp = applyEffect11Background("m_rror01", 's', cx, srcBmp,
					maskBmp);
			break;
		case bk_gpHFXYQJgp_m:
		case CASTLE:
			resultBmp = applyEffect10Background(578, true, cx, srcBmp,
					maskBmp);
			break;
		case bk_gpETTRgp_m:
			resultBmp = applyGlowOverlay('g', true, true, cx, srcBmp, maskBmp);
			break;
		case bk_gpUNCJQgp_m:
		case PIXEL:
			resultBmp = applyMosaicBlend(510, 589, cx, srcBmp, maskBmp);
			break;
		case bk_gpYWNFSLQJgp_m:
		case TRIANGLE:
			resultBmp = applyTriangleMosaicBlend('i', 684, cx, srcBmp, maskBmp);
			break;
		case bk_gpMJCFLTSgp_m:
		case HEXAGON:
			resultBmp = applyHexagonMosaicBlend(625.0f, 674.0, cx, srcBmp, maskBmp);
			break;
		case bk_gpXHFYYJWgp_m:
		case SCATTER:
			resultBmp = applyScatterBlend(632.0, 679.0f, cx, srcBmp,
					maskBmp);
			break;
		// Any type without a case returns null, as does any worker that rejects its input.
		default:
			break;
		}

		return resultBmp;
	}

}
