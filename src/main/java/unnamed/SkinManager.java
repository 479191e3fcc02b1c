/*
 * Holds one process-wide skin manager that loads the current skin resources when it is first
 * created. The constructor makes sure the skins cache directory exists, then deserializes a
 * SkinResources object from a package-named file there. Because that object's context and inflater
 * are not serialized, it calls refresh to rebuild them. If the file is missing or fails to load,
 * the default resources for the app's own package are used instead.
 */
package unnamed;

import android.content.Context;

import com.aliyun.AliAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤管理类.
 * <ul>
 * <li>皮肤管理变换,读取皮肤目录下保存的皮肤资源,作为当前使用皮肤.</li>
 * </ul>
 * @see ObjectCache
 */
public class SkinManager {
	
	/** 皮肤管理类的实例对象 */
	private static SkinManager instance;
	
	/** 皮肤对象的list集合 */
	private List skins;
	
	/** 皮肤对象的缓存 */
	private ObjectCache cache;
	
	/** 皮肤资源类对象 */
	private SkinResources resources;
	
	/** 皮肤文件路径 */
	private String skinDir;
	
	/** 上下文对象 */
	private Context context;
	
	/**
	 * 皮肤管理构造方法.
	 * <ul>
	 * <li>缓存指定上下文对象.</li>
	 * <li>读取已保存的皮肤资源,不存在或读取失败时创建默认皮肤资源.</li>
	 * </ul>
	 * @param context 上下文对象
	 */
	private SkinManager(Context context) {
		skins = new ArrayList();
		
		cache = new ObjectCache();
		
		this.context = context;
		
		skinDir = AliAppInfo.getInstance().getCacheDir() + "skins/";
		
		File dir = new File(skinDir);		
		if(!dir.exists()) {
			dir.mkdirs();
		}
		
		// For a package named a.b, the file read is skins/a.b_skin.cls under the app cache
		// directory.
		final String SKIN_FILE = AliAppInfo.getInstance().config.packageName + "_skin.cls";
		
		File file = new File(skinDir + SKIN_FILE);
		
		if(file.exists()) {
			try(FileInputStream fin = new FileInputStream(file); ObjectInputStream oin = new ObjectInputStream(fin)) {
				resources = (SkinResources)oin.readObject();
				
				// Needed because the context and inflater are transient and are null after
				// readObject.
				resources.refresh(this.context);
			}
			catch(Exception e) {				
				// A corrupt or incompatible file only logs its message and falls back to default
				// resources; it does not stop startup.
				AppLog.e(e.getMessage());
				resources = new SkinResources(this.context);
			}
		}
		else {
			resources = new SkinResources(this.context);
		}
	}
	
	/**
	 * 获取皮肤管理器实例.
	 * @param context 上下文对象
	 * @return 返回皮肤管理器对象
	 */
	public static SkinManager getInstance(Context context) {
		// Only the first caller's context is kept, and contexts passed on later calls are ignored.
		if(instance == null) {
			instance = new SkinManager(context);
		}
		
		return instance;
	}
	
	/**
	 * 创建指定上下文的皮肤资源.
	 * @param context 上下文对象
	 * @return 返回皮肤资源
	 */
	public SkinResources createResources(Context context) {
		// Builds fresh resources for the given context and leaves the manager's loaded resources
		// unchanged.
		return new SkinResources(context); 
	}
}
