package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.AliAppInfo;

import java.io.Serializable;

/**
 * 皮肤资源类.
 * <ul>
 * <li>定制皮肤信息.</li>
 * </ul>
 */
public class SkinResources implements Serializable {
	
	/** 皮肤包名称 */
	private String packageName;
	
	/** 皮肤包上下文对象 */
	private transient Context context;
	
	/** 布局加载器 */
	private transient LayoutInflater inflater;
	
	/**
	 * 私有构造方法.
	 */
	private SkinResources() {}
	
	/**
	 * 皮肤资源类构造方法.
	 * <ul>
	 * <li>使用应用自身的包名作为皮肤包名称.</li>
	 * </ul>
	 * @param context 上下文对象
	 */
	SkinResources(Context context) {
		this.context = context;
		
		packageName = AliAppInfo.getInstance().config.packageName;
		
		inflater = LayoutInflater.from(this.context);
	}

    /**
     * 获取皮肤配置文件id
     * <ul>
     * <li>主要针对Layout布局中的类和id属性的获取</li>
     * </ul>
     * @param name					名称
     * @param defType				类型
     * @return int                  相关属性_id编码
     */
	public int getResourceId(String name, String defType) {
		return context.getResources().getIdentifier(name, defType, packageName);
	}
	
	/**
	 * 获取皮肤配置文件图片指定id
	 * @param id                    皮肤配置文件指定编码
	 * @return Drawable             皮肤配置文件对应的图片
	 */
	Drawable getDrawableById(int id) {
		return context.getResources().getDrawable(id);
	}
	
	/**
	 * 根据名称获取图片.
	 * <ul>
	 * <li>通过getResourceId获得编码，进而获取皮肤图片.</li>
     * </ul>
	 * @param name					名称
	 * @return Drawable             对应名称的图片
	 */
	public Drawable getDrawableByName(String name) {
		return getDrawableById(getResourceId(name, "drawable"));
	}	
	
	/**
	 * 获得根目录下的View信息.
	 * <ul>
	 * <li>获取根目录下的布局信息.</li>
     * </ul>
	 * @param resource				主页面根控件根据
	 * @param root                  控件相关信息
	 * @return View                 布局相关信息
	 */
	public View inflate(int resource, ViewGroup root) {
		// A view is attached only when a root is given.
		return inflate(resource, root, root != null);
	}
	
	/**
	 * 布局相关View
	 * <ul>
	 * <li>获取根目录的下布局View.</li>
     * </ul>
	 * @param resource				主页面根控件根据
	 * @param root                  控件相关信息
	 * @return View                 布局相关View
	 */
	View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		return inflater.inflate(resource, root, attachToRoot);
	}
	
	/**
	 * 通过名称布局View.
	 * @param name                  相关名称
	 * @param root                  控件相关信息
	 * @return View                 布局相关View
	 */
	public View inflateByName(String name, ViewGroup root) {
		// An unknown name gives identifier 0, which makes the inflate fail.
		return inflate(context.getResources().getIdentifier(name, "layout", packageName), root);
	}
	
	/**
	 * 刷新皮肤资源.
	 * <ul>
	 * <li>如果皮肤包名称不为空则获取该包的上下文,否则使用应用自身的包.</li>
     * </ul>
	 * @param context 上下文对象
	 */
	void refresh(Context context) {
		// Tries the named skin package first; if it is missing, falls back to the app's own
		// package and context.
		if(packageName != null && !"".equals(packageName.trim())) {
			try {
				// The foreign package context is opened with CONTEXT_IGNORE_SECURITY so its
				// resources can be loaded.
				this.context = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			}
			catch(PackageManager.NameNotFoundException e) {
				AppLog.e(packageName + " is not exist!");
				this.context = context;
				packageName = AliAppInfo.getInstance().config.packageName;
			}
		}
		else {
			this.context = context;
			packageName = AliAppInfo.getInstance().config.packageName;
		}
		
		// The inflater must be rebuilt for the new context, since it is transient and lost on
		// deserialization.
		inflater = LayoutInflater.from(this.context);
	}
}
