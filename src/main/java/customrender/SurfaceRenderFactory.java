/*
 * Gives the player a SurfaceView to draw video on. The factory creates a SurfaceRenderView, the
 * player attaches itself, and when the surface is created the view hands its holder to the player.
 * Video size, rotation and scale type feed a MeasureHelper, which sets the view's measured size on
 * each layout. The holder callback is registered in the constructor and removed in release.
 */
package customrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.MeasureHelper;
import xyz.doikki.videoplayer.render.RenderViewFactory;

/**
 * Renders the video on a SurfaceView (render types other than 0 and 1); DKPlayer's core has only
 * the TextureView one.
 */
public class SurfaceRenderFactory extends RenderViewFactory {

    public static SurfaceRenderFactory create() {
        return new SurfaceRenderFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new SurfaceRenderView(context);
    }

    public static class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
        private final MeasureHelper measureHelper = new MeasureHelper();
        private AbstractPlayer player;

        public SurfaceRenderView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            // Must happen before the surface is created, since surfaceCreated skips the handoff
            // when no player is set; each later creation hands the holder over again.
            this.player = player;
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            // Zero or negative sizes, as given before the video is known, are ignored, and the
            // last size is kept.
            if (videoWidth > 0 && videoHeight > 0) {
                measureHelper.setVideoSize(videoWidth, videoHeight);
                requestLayout();
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            measureHelper.setVideoRotation(degree);
            // Besides telling the measurer, the view itself is rotated.
            setRotation(degree);
        }

        @Override
        public void setScaleType(int scaleType) {
            measureHelper.setScreenScale(scaleType);
            // requestLayout makes onMeasure run again with the new scale.
            requestLayout();
        }

        @Override
        public View getView() {
            return this;
        }

        /** A SurfaceView's picture cannot be read back. */
        @Override
        public Bitmap doScreenShot() {
            return null;
        }

        @Override
        public void release() {
            // After this, surface creation is no longer passed on to the player.
            getHolder().removeCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // doMeasure gives width then height from the parent's specs, the video size and the
            // scale type.
            int[] size = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(size[0], size[1]);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
