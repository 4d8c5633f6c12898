/*
 * Looks up resource IDs by type and name, and loads PNG images from a folder on external storage
 * as bitmaps or drawables. Every ID lookup goes through getResourcesIdByName, which asks the
 * RePlugin plugin context's resources. The public getters only pick the type string from the
 * constants below. Image loading has two paths. One reads dwsdk_<name>.png and scales it from a
 * given source density to the screen's density. The other reads <name>.png unscaled. Both return
 * null when storage is unmounted or the file is absent.
 */
package cn.bravoto.publicclass.publicutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.bravoto.framework.util.DWLogUtil;

import com.qihoo360.replugin.RePlugin;

import java.io.File;

public final class ResourcesUtil {

	/**
	 * Resource type names passed to Resources.getIdentifier as its defType argument.
	 */
	public static final String ANIM = "anim";
	public static final String DRAWABLE = "drawable";
	public static final String LAYOUT = "layout";
	public static final String ID = "id";
	public static final String STRING = "string";
	public static final String STYLE = "style";
	public static final String COLOR = "color";
	public static final String DIMEN = "dimen";
	public static final String MIPMAP = "mipmap";


	//根据资源类型和名称获取id
	private static int getResourcesIdByName(Context context, String resType, String resourcesName) {
		Resources resources = RePlugin.getPluginContext().getResources();
		// IDs are always resolved against the plugin context's resources under package
		// cn.bravoto.reyun, whichever context the caller passes.
		int result = resources.getIdentifier(resourcesName, resType, "cn.bravoto.reyun");

		// getIdentifier returns 0 when no resource matches, so callers receive 0 after the error
		// is logged.
		if (result == 0) {
			DWLogUtil.e(resourcesName + "资源文件读取不到！");
		}

		return result;
	}

	//获取动画id
	public static int getAnimId(Context context, String animName) {
		return getResourcesIdByName(context, ANIM, animName);
	}

	//根据名称获取图片id
	public static int getDrawableId(Context context, String drawableName) {
		return getResourcesIdByName(context, DRAWABLE, drawableName);
	}

	//根据名称获取布局文件id
	public static int getLayoutId(Context context, String layoutName) {
		return getResourcesIdByName(context, LAYOUT, layoutName);
	}

	public static int getViewID(Context context, String viewId) {
		return getResourcesIdByName(context, ID, viewId);
	}

	public static int getColorId(Context context, String colorName) {
		return getResourcesIdByName(context, COLOR, colorName);
	}

	/**
	 * The ID comes from the plugin resources, but the ColorStateList is read from the activity's
	 * base context resources.
	 */
	public static ColorStateList getColorState(Activity context, String colorName) {
		Resources resource = context.getBaseContext().getResources();
		ColorStateList csl = resource.getColorStateList(getColorId(context, colorName));
		return csl;
	}

	public static int getDimenId(Context context, String dimenName) {
		return getResourcesIdByName(context, DIMEN, dimenName);
	}

	public static int getMipmapId(Context context, String stringName) {
		return getResourcesIdByName(context, MIPMAP, stringName);
	}

	//根据名称获取字符串id
	public static int getStringId(Context context, String stringName) {
		return getResourcesIdByName(context, STRING, stringName);
	}

	//从string文件中获取字符串值
	public static String getStringFormResouse(Context context, String stringName) {
		// The string ID is resolved through the plugin resources, then the value is read from the
		// caller's context resources.
		return context.getResources().getString(getResourcesIdByName(context, STRING, stringName));
	}

	public static int getStyleId(Context context, String styleName) {
		return getResourcesIdByName(context, STYLE, styleName);
	}


	/**
	 * Decodes dwsdk_<name>.png as a 160 dpi source, so on a 320 dpi screen a 50 px wide file
	 * becomes a 100 px wide bitmap.
	 */
	public static Drawable getDrawable(Context context, String name) {
		Bitmap bm = getBitmap(context, name, DisplayMetrics.DENSITY_DEFAULT);
		if (bm != null) {
			return new BitmapDrawable(bm);
		} else {
			return null;
		}
	}

	public static NinePatchDrawable getNinePatchDrawable(Context context,
			String name) {
		// This overload reads <name>.png without the dwsdk_ prefix and applies no density scaling.
		Bitmap bm = getBitmap(name);
		if (bm != null) {
			// 这里对NinePatch的判断比较简单
			byte[] chunk = bm.getNinePatchChunk();

			return new NinePatchDrawable(context.getResources(), bm, chunk,
					new Rect(), null);
		} else {
			return null;
		}
	}

	public static NinePatchDrawable getNinePatchDrawable(Context context,
			String name, int density) {
		Bitmap bm = getBitmap(context, name, filterDensity(density));
		if (bm != null) {
			// 这里对NinePatch的判断比较简单
			byte[] chunk = bm.getNinePatchChunk();

			return new NinePatchDrawable(context.getResources(), bm, chunk,
					new Rect(), null);
		} else {
			return null;
		}
	}

	/**
	 * Any density other than the six listed constants is replaced by DENSITY_DEFAULT (160). For
	 * example, 420 becomes 160, while 240 (DENSITY_HIGH) passes through unchanged.
	 */
	private static int filterDensity(int density) {
		if (density != DisplayMetrics.DENSITY_LOW
				&& density != DisplayMetrics.DENSITY_DEFAULT
				&& density != DisplayMetrics.DENSITY_TV
				&& density != DisplayMetrics.DENSITY_HIGH
				&& density != DisplayMetrics.DENSITY_XHIGH
				&& density != DisplayMetrics.DENSITY_XXHIGH) {
			return DisplayMetrics.DENSITY_DEFAULT;
		}
		return density;
	}

	public static Bitmap getBitmap(Context context, String name, int density) {
		// Images live only on external storage, so nothing can be loaded unless it is mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return null;

		StringBuilder sBuilder = new StringBuilder();

		sBuilder.append(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		sBuilder.append(File.separator);
		sBuilder.append("dwgame");
		sBuilder.append(File.separator);
		sBuilder.append("resource");
		sBuilder.append(File.separator);
		// Images loaded through this method carry the dwsdk_ prefix, giving
		// <storage>/dwgame/resource/dwsdk_<name>.png.
		sBuilder.append("dwsdk_");
		sBuilder.append(name);
		sBuilder.append(".png");

		File file = new File(sBuilder.toString());
		// A missing file yields null without trying to decode it.
		if (!file.exists())
			return null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The decoder scales by inTargetDensity / inDensity. A file marked 160 on a 480 dpi screen
		// is decoded at three times its width and height.
		opt.inDensity = density;
		opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

		return BitmapFactory.decodeFile(sBuilder.toString(), opt);
	}

	public static Drawable getDrawable(String name) {
		Bitmap bm = getBitmap(name);
		if (bm != null) {
			return new BitmapDrawable(bm);
		} else {
			return null;
		}
	}

	/**
	 * Same folder as the density-aware overload, but with no dwsdk_ prefix and no options, so the
	 * image keeps its stored pixel size.
	 */
	public static Bitmap getBitmap(String name) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return null;

		StringBuilder sBuilder = new StringBuilder();

		sBuilder.append(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		sBuilder.append(File.separator);
		sBuilder.append("dwgame");
		sBuilder.append(File.separator);
		sBuilder.append("resource");
		sBuilder.append(File.separator);
		sBuilder.append(name);
		sBuilder.append(".png");

		File file = new File(sBuilder.toString());
		if (!file.exists())
			return null;

		return BitmapFactory.decodeFile(sBuilder.toString());
	}

}
