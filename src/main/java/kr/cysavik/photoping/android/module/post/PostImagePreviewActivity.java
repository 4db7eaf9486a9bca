/*
 * Previews a picked image and passes it on to the media posting screen. The extras are injected
 * first, so afterInject reads the file header once and fixes gif before any view exists. setView
 * runs once the views are bound and shows either the GIF view or the zoomable photo view.
 * Confirming starts PostIdolMediaActivity_ with the same file, group and mode, then closes the
 * preview. The static pathOf turns a picked Uri into a local path of the kind filePath holds.
 */
package kr.cysavik.photoping.android.module.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoView;

/** Previews the picked photo or GIF; confirming opens PostIdolMediaActivity_ with the file (forwarding the result). */
@EActivity(R.layout.activity_post_image_preview)
public class PostImagePreviewActivity extends BaseFragmentActivity {
	// post selection modes
	public static final int MODE_ITEM = 0;
	/**
	 * Only MODE_HOWDY and MODE_VOTE change the confirm intent; MODE_ITEM or any other value sends
	 * both howdy and vote as false.
	 */
	public static final int MODE_HOWDY = 1;
	public static final int MODE_VOTE = 2;

	@Extra long groupId;
	@Extra String filePath;
	@Extra int mode;

	@ViewById PhotoView photoView;
	@ViewById GifImageView gifImageView;
	@FragmentById(R.id.action_bar_fragment) ActionBarFragment actionBarFragment;

	boolean gif;

	@AfterInject
	void afterInject() {
		gif = isGif(filePath);
	}

	@AfterViews
	void init() {
		actionBarFragment.restoreForActivity();
		actionBarFragment.changeTitleForActivity(getString(R.string.post_preview_title));
		actionBarFragment.visibleBackButtonForActivity(v -> finish());
		actionBarFragment.visibleOkButtonForActivity(v -> {
			// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the started
			// activity, and the finish() below removes the preview so going back skips it.
			PostIdolMediaActivity_.intent(this).filePath(filePath).groupId(groupId).howdy(mode == MODE_HOWDY)
					.vote(mode == MODE_VOTE).flags(Intent.FLAG_ACTIVITY_FORWARD_RESULT).start();
			finish();
		});
		setView();
	}

	@UiThread
	void setView() {
		photoView.setVisibility(gif ? View.GONE : View.VISIBLE);
		gifImageView.setVisibility(gif ? View.VISIBLE : View.GONE);
		if (gif) {
			try {
				// A file that GifDrawable cannot read leaves the view empty instead of failing.
				gifImageView.setImageDrawable(new GifDrawable(filePath));
			} catch (IOException e) {
				gifImageView.setImageDrawable(null);
			}
		} else {
			photoView.setImageBitmap(BitmapFactory.decodeFile(filePath));
		}
	}

	/** The file behind a picked photo (content is copied to the cache). */
	public static String pathOf(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) return uri.getPath();
		// A millisecond timestamp keeps successive picks from overwriting one another's copies.
		File file = new File(context.getCacheDir(), "picked-" + System.currentTimeMillis());
		try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}

	static boolean isGif(String path) {
		if (path == null) return false;
		byte[] head = new byte[4];
		try (InputStream in = new FileInputStream(path)) {
			// GIF headers begin with the ASCII bytes GIF8 (GIF87a or GIF89a). A short read, a null
			// path or a read failure all count as not GIF.
			return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8");
		} catch (IOException e) {
			return false;
		}
	}
}
