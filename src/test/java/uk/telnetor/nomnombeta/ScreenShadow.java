package uk.telnetor.nomnombeta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's screen, which the host provides: the holder of every SurfaceView locks a Canvas on
 * the screen Bitmap, which is then what a person would see, and its Surface is valid.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {
    public static volatile Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, screen.getWidth(), screen.getHeight());
        }
    }
}
