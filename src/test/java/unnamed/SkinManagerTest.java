/*
 * Saves a SkinResources naming a package that is not installed into the skin file, then opens
 * MoreActivity and checks that lists and lookups still resolve to the app's own resources.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

public class SkinManagerTest extends AppTest {

	@Test
	public void aSavedSkinWhosePackageIsNotInstalledLeavesTheScreensOnTheAppsOwnResources() throws Exception {
		SkinResources skin = new SkinResources(RuntimeEnvironment.getApplication());
		// packageName is private, so reflection sets it before serialising.
		Field name = SkinResources.class.getDeclaredField("packageName");
		name.setAccessible(true);
		name.set(skin, "com.example.skin");
		// The path is built from the cache directory, skins/, the package name and _skin.cls.
		File file = new File(AliAppInfo.getInstance().getCacheDir() + "skins/" + AliAppInfo.getInstance().config.packageName + "_skin.cls");
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(skin);
		}

		MoreActivity more = open(MoreActivity.class);
		// The screen still builds its eight list rows.
		assertEquals(8, ((ListView) more.findViewById(android.R.id.list)).getCount());
		SkinResources resources = SkinManager.getInstance(more).createResources(more);
		// A lookup by name resolves to the app's own R id.
		assertEquals(R.layout.about, resources.getResourceId("about", "layout"));
		assertNotNull(resources.inflateByName("data", null).findViewById(R.id.new_start));
	}
}
