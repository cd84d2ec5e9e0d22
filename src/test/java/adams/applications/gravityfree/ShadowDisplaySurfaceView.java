package adams.applications.gravityfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's display surface under Robolectric, whose SurfaceView holder has no
 * Surface. This holder gives a valid Surface and locks a Canvas onto a screen-sized Bitmap, so the
 * app's own game loop runs onUpdate and render unchanged. The last frame stays in {@link #frame}.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

	/** The bitmap the most recently created surface draws into. */
	public static volatile Bitmap frame;

	/** How many coming lockCanvas calls find the surface gone and give null. */
	public static volatile int lostLocks;

	private final SurfaceHolder holder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	private static class BitmapHolder extends FakeSurfaceHolder {
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		private final Bitmap bitmap;
		private final Canvas canvas;

		BitmapHolder() {
			int width = Resources.getSystem().getDisplayMetrics().widthPixels;
			int height = Resources.getSystem().getDisplayMetrics().heightPixels;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			frame = bitmap;
		}

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			if (lostLocks > 0) {
				lostLocks--;
				return null;
			}
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}
