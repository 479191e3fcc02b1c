/*
 * Opens a forum thread in ThreadInfoActivity and checks how its first post is rendered: style
 * spans, links, topic and mention spans, inline images and smileys, both with pictures shown and
 * in text mode. Helpers open a thread and wait for its posts to load. The view is laid out 320
 * pixels wide and drawn into a bitmap, and pixels of one colour are counted to tell whether an
 * image was drawn. A span's position is turned into a tap on its text or its image. noImagesYet
 * empties the in-memory image map and the image directory before each test, so every image is
 * fetched again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;
import com.cynolia.ui.view.PwMultipartTextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.AppTest;

public class PostContentTest extends AppTest {

	/**
	 * These are exact ARGB values matched against drawn pixels; an image counts as shown once
	 * enough pixels match.
	 */
	static final int GREEN_PHOTO = 0xff43a047, YELLOW_SMILEY = 0xffffeb3b;

	/** As on a fresh install: no decoded image in memory (a static of the process) and no image file on disk. */
	@Before
	public void noImagesYet() throws Exception {
		// The bitmaps map is static and so outlives activities; reflection reaches the private
		// field to clear it.
		Field cache = ImageCache.class.getDeclaredField("bitmaps");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// listFiles gives null when the directory does not exist yet, which the loop condition
		// handles.
		File[] files = new File(ImageUtils.getImageDir()).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}

	static ThreadInfoActivity openThread(int tid) {
		ThreadInfoActivity a = open(ThreadInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", tid));
		// Posts load on a background task. Waiting until the adapter has rows means the header
		// post has been filled in.
		waitFor(() -> ThreadInfoActivity.getPostAdapter(a).getCount() > 0);
		return a;
	}

	/** The thread's own post, as the list header shows it. */
	static PwMultipartTextView firstPost(ThreadInfoActivity a) {
		return (PwMultipartTextView) ThreadInfoActivity.getThreadInfoView(a).findViewById(R.id.txt_content);
	}

	static Bitmap draw(View v) {
		// The width is fixed at 320 and the height is unspecified, so the view takes the height of
		// its content.
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		// Math.max keeps both sides at least 1, since Bitmap.createBitmap throws for a zero width
		// or height.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static int pixels(Bitmap b, int color) {
		// Only exact matches count, so blended edge pixels are left out.
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color)
					n++;
		return n;
	}

	static <T> T span(TextView v, Class<T> kind) {
		Spanned text = (Spanned) v.getText();
		T[] found = text.getSpans(0, text.length(), kind);
		// This returns the first span of the kind, or null when the text has none.
		return found.length == 0 ? null : found[0];
	}

	static String spanned(TextView v, Object span) {
		Spanned text = (Spanned) v.getText();
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}

	/** A finger down and up at a point of the view. */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, far shorter than a long press, so the view sees
		// a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the middle of the first character a span covers. */
	static void tapText(TextView v, Object span) {
		// Drawing first measures and lays out the view, so getLayout returns the text's Layout.
		draw(v);
		int at = ((Spanned) v.getText()).getSpanStart(span);
		Layout layout = v.getLayout();
		int line = layout.getLineForOffset(at);
		// This takes the midpoint between the character's start and the next offset; for example,
		// a glyph spanning 40 to 56 gives x = 48.
		float x = (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2;
		// Layout coordinates start at the text area, so the total padding is added to get view
		// coordinates for the touch.
		tap(v, x + v.getTotalPaddingLeft(), (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + v.getTotalPaddingTop());
	}

	@Test
	public void aPostShowsBoldTextALinkASmileyAndAnImage() {
		PwMultipartTextView post = firstPost(openThread(30));
		StyleSpan bold = span(post, StyleSpan.class);
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("春天来了", spanned(post, bold));
		TextLinkSpan link = span(post, TextLinkSpan.class);
		assertEquals("这张说明图", spanned(post, link));
		// The link's URL is absolute, built on the server's base URL.
		assertEquals(StandInServer.baseUrl() + "/data/photo_night.png", link.url);
		assertNotNull(span(post, BitmapDrawableSpan.class));
		assertNotNull(span(post, ImageGroupSpan.class));
		// what the reader sees once the images are in: the green photo and the yellow smiley
		waitFor(() -> {
			Bitmap shown = draw(post);
			return pixels(shown, GREEN_PHOTO) > 2000 && pixels(shown, YELLOW_SMILEY) > 100;
		});
	}

	@Test
	public void tappingAnImageOpensTheLargeImage() {
		PwMultipartTextView post = firstPost(openThread(30));
		BitmapClickSpan image = span(post, BitmapClickSpan.class);
		draw(post);
		// offsetX and offsetY give where the image span was drawn. Adding 20 places the tap inside
		// the image, not on its edge.
		tap(post, image.span.offsetX + 20 + post.getTotalPaddingLeft(), image.span.offsetY + 20 + post.getTotalPaddingTop());
		ImageDialog dialog = (ImageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		waitFor(() -> dialog.imageView.currentBitmap != null);
		// The dialog shows the full image: 120 pixels wide, with the photo's green at (60, 45).
		assertEquals(120, dialog.imageView.currentBitmap.getWidth());
		assertEquals(GREEN_PHOTO, dialog.imageView.currentBitmap.getPixel(60, 45));
	}

	@Test
	public void tappingALinkOpensItInTheBrowserDialog() {
		PwMultipartTextView post = firstPost(openThread(30));
		TextLinkSpan link = span(post, TextLinkSpan.class);
		tapText(post, link);
		WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The WebView shadow records the last URL passed to it.
		assertEquals(link.url, shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aTopicLinkOpensItsThreadAndAMentionItsUserOnceLoggedIn() throws Exception {
		ThreadInfoActivity a = openThread(30);
		PwMultipartTextView post = firstPost(a);
		Spanned text = (Spanned) post.getText();
		TopicSpan topic = null, mention = null;
		// Topics and mentions share the TopicSpan class. A covered text that starts with @ marks
		// the mention.
		for (TopicSpan s : text.getSpans(0, text.length(), TopicSpan.class))
			if (spanned(post, s).startsWith("@"))
				mention = s;
			else
				topic = s;
		tapText(post, topic);
		Intent thread = started(a);
		// The started intent carries its target as a data string built on the app's package name.
		assertEquals(AliAppInfo.getInstance().config.packageName + "_topic_1:31", thread.getStringExtra("data"));
		// The recorded intent is opened as Android would open it, and the new screen must show
		// thread 31's subject.
		ThreadInfoActivity b = openThread(thread);
		waitFor(() -> text(b, R.id.txt_subject).equals("夜景 摄影 参数请教"));

		assertEquals("@bob", spanned(post, mention));
		tapText(post, mention);
		// Without a logged-in user, the tap only shows a toast.
		waitFor(() -> "查看用户信息，需要登录".equals(ShadowToast.getTextOfLatestToast()));
		// peekNextStartedActivity does not consume the queue, so a started screen would still show
		// up below.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		login("alice", "alice123");
		tapText(post, mention);
		// After login the tap can start the user screen after background work, hence the wait.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(AliAppInfo.getInstance().config.packageName + "_personal:bob", user.getStringExtra("data"));
	}

	@Test
	public void inTextModeAnImageLoadsOnATapAndASmileyShowsItsCode() {
		// browseType 1 together with image mode -1 is the text mode named in the test; the values
		// are set before the thread opens.
		AppState.browseType = 1;
		AliAppInfo.getInstance().getImageModeHolder().mode = -1;
		PwMultipartTextView post = firstPost(openThread(30));
		// In this mode a smiley appears as its code text.
		assertTrue(post.getText().toString().contains("[s:1]"));
		// This waits for more than 2000 pixels of this colour, while not one pixel of the photo's
		// green is drawn.
		waitFor(() -> pixels(draw(post), 0xff9e9e9e) > 2000);
		assertEquals(0, pixels(draw(post), GREEN_PHOTO));

		BitmapClickSpan image = span(post, BitmapClickSpan.class);
		tap(post, image.span.offsetX + 10 + post.getTotalPaddingLeft(), image.span.offsetY + 10 + post.getTotalPaddingTop());
		// The first tap loads the image in place and opens no dialog.
		waitFor(() -> pixels(draw(post), GREEN_PHOTO) > 2000);
		assertEquals(null, ShadowDialog.getLatestDialog());
		// A second tap, now on the loaded image, opens the large-image dialog.
		tap(post, image.span.offsetX + 10 + post.getTotalPaddingLeft(), image.span.offsetY + 10 + post.getTotalPaddingTop());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
	}

	@Test
	public void emphasisIsItalicStrongIsBoldAndInTextModeASmileyWithoutItsCodeIsLeftOut() {
		AppState.browseType = 1;
		AliAppInfo.getInstance().getImageModeHolder().mode = -1;
		// The store is rewritten before the thread opens, so the server returns this HTML for the
		// post.
		store().thread(31).posts.get(0).content = "<em>天气</em>这么好，<strong>周末</strong>去哪儿玩<img smile=\"1\" src=\""
				+ StandInServer.baseUrl() + "/data/face1.gif\">";
		PwMultipartTextView post = firstPost(openThread(31));
		// The smiley img has no code attribute, so in text mode it adds no text at all.
		assertEquals("天气这么好，周末去哪儿玩", post.getText().toString());
		StyleSpan[] styles = ((Spanned) post.getText()).getSpans(0, post.getText().length(), StyleSpan.class);
		// There are exactly two style spans. The italic one must cover 天气 and the other one 周末.
		assertEquals(2, styles.length);
		for (StyleSpan style : styles)
			assertEquals(style.getStyle() == Typeface.ITALIC ? "天气" : "周末", spanned(post, style));
	}

	/**
	 * This overload opens a ready-made intent, such as the one a topic link started.
	 */
	static ThreadInfoActivity openThread(Intent intent) {
		ThreadInfoActivity a = open(ThreadInfoActivity.class, intent);
		waitFor(() -> ThreadInfoActivity.getPostAdapter(a).getCount() > 0);
		return a;
	}
}
