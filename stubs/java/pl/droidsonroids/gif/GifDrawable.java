// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable needs native libraries that
// don't load here): shows the GIF's first frame, decoded with BitmapFactory; no animation.
package pl.droidsonroids.gif;

import java.io.FileNotFoundException;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public GifDrawable(String filePath) throws IOException {
		if (filePath == null || !new java.io.File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		// BitmapFactory also decodes PNG, JPEG and other formats, so this stub accepts data that
		// android-gif-drawable would refuse as not a GIF.
		bitmap = checked(BitmapFactory.decodeFile(filePath));
	}

	public GifDrawable(byte[] bytes) throws IOException {
		if (bytes == null) {
			throw new NullPointerException("Source is null");
		}
		bitmap = checked(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	private static Bitmap checked(Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("not a decodable GIF");
		}
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
