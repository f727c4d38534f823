/*
 * Full-screen muted video player that draws a MediaPlayer onto a TextureView. When the texture
 * becomes available, a Surface and a player are created and every player callback is wired to this
 * view. setDataSource then prepares asynchronously, and onPrepared starts playback. play, pause,
 * stop and fullStop track their request in mState and mIsPrepared. Looping re-prepares the player
 * on completion. The video is scaled against the screen size and centred, and the texture's
 * destruction releases both player and surface. MediaPlayerListener reports initialisation,
 * preparation, end and errors.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.velnono.core.helper.DisplayUtil;

import java.io.IOException;

/**
 * Acts as the listener for its TextureView's surface and for every MediaPlayer callback it
 * registers.
 */
public class TextureVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = TextureVideoView.class.getSimpleName();

    public enum State{
        UNINITIALIZED,
        PLAY,
        STOP,
        PAUSE,
        END
    };

    public enum ScaleType{
        CENTER_CROP,
        TOP,
        BOTTOM
    };

    private TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private float mVideoWidth, mVideoHeight;
    /**
     * This records the last play, pause or stop request; onPrepared does not change it.
     */
    private State mState = State.UNINITIALIZED;
    /**
     * Looping is done by stopping and re-preparing in onCompletion, not by MediaPlayer's own
     * looping.
     */
    private boolean mIsLooping = true;
    /**
     * This is true only from onPrepared until the next reset, fullStop or surface destruction.
     * play() does nothing while it is false.
     */
    private boolean mIsPrepared = false;

    private MediaPlayerListener mListener;

    public interface MediaPlayerListener{
        void OnPlayerInitialized();
        void OnVideoPrepared();
        void OnVideoEnd();
        void OnError();
    }

    public TextureVideoView(Context context) {
        super(context);
        if (! isInEditMode())
            initView();
    }

    public TextureVideoView(Context context, AttributeSet attrs){
        super(context, attrs);
        if (! isInEditMode())
            initView();
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        if (! isInEditMode())
            initView();
    }

    public void setLooping(boolean isLooping){
        mIsLooping = isLooping;
    }

    /**
     * Support 0 to 1.0
     * @param volume
     */
    public void setVolume(float volume){
        // This needs the player, which exists only once the surface is available and
        // OnPlayerInitialized has fired.
        mMediaPlayer.setVolume(volume, volume);
    }

    public void setListener(MediaPlayerListener listener){
        mListener = listener;
    }

    /**
     * Set Data Source
     * @param path
     */
    public void setDataSource(String path){
        try {
            // Playback starts by itself when the asynchronous prepare completes in onPrepared.
            mMediaPlayer.setDataSource(path);
            prepare();
        } catch (IOException e) {
            Log.e(TAG, "setDataSource(String)", e);
            if (mListener != null)
                mListener.OnError();
        }
    }

    /**
     * Set Data Source
     * @param context
     * @param uri
     */
    public void setDataSource(Context context, Uri uri){
        try {
            mMediaPlayer.setDataSource(context, uri);
            prepare();
        } catch (IOException e) {
            Log.e(TAG, "setDataSource(Context,Uri)", e);
            if (mListener != null)
                mListener.OnError();
        }
    }

    private void initView(){
        mTextureView = new TextureView(getContext());
        // The TextureView becomes this layout's only child.
        removeAllViews();
        addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);
        // When the texture is already available, the listener callback is invoked directly here.
        if (mTextureView.isAvailable())
            onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
    }

    private void updateTextureViewSize(){
        // The sizes come from the screen, not from this view's measured size.
        float viewWidth = DisplayUtil.getInstance().getScreenWidth();
        float viewHeight = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar(); //pas de status bar (bande blanche en haut où il y a l'heure etc.) car cet objet est en full screen

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        //la vidéo est plus grande en largeur ET en hauteur que l'écran
        if (mVideoWidth > viewWidth && mVideoHeight > viewHeight) {
            // For example, a 1000x2000 screen and a 2000x2500 video give scaleX 2 and scaleY 1.25.
            scaleX = mVideoWidth / viewWidth;
            scaleY = mVideoHeight / viewHeight;

            //la vidéo est plus petite en largeur ET en hauteur que la view, méthode similaire
        } else if (mVideoWidth < viewWidth && mVideoHeight < viewHeight) {
            scaleY = viewWidth / mVideoWidth;
            scaleX = viewHeight / mVideoHeight;

            //si ce qu'il manque le plus c'est la largeur, on prend plus de place en largeur que en hauteur
        } else if (viewWidth > mVideoWidth) {
            // For example, a 1000x2000 screen and a 500x2500 video give scaleY =
            // (1000/500)/(2000/2500) = 2/0.8 = 2.5, while scaleX stays 1.
            scaleY = (viewWidth / mVideoWidth) / (viewHeight / mVideoHeight);

            //si ce qu'il manque le plus c'est la hauteur
        } else if (viewHeight > mVideoHeight) {
            scaleX = (viewHeight / mVideoHeight) / (viewWidth / mVideoWidth);
        }

        // Calculate pivot points, in our case crop from center
        int pivotPointX = (int) (viewWidth / 2);
        int pivotPointY = (int) (viewHeight / 2);

        Matrix matrix = new Matrix();
        // Scaling about the screen centre, (500, 1000) on a 1000x2000 screen, keeps the video
        // centred while the overflow falls outside the view.
        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);

        mTextureView.setTransform(matrix);
        // The view is laid out at the same screen size the scales were computed for.
        mTextureView.setLayoutParams(new FrameLayout.LayoutParams((int) viewWidth, (int) viewHeight));

    }

    private void initPlayer(Surface surface){
        // reset() returns a reused player to idle and drops its data source, so the source must be
        // set again after each new surface.
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        else
            mMediaPlayer.reset();
        mIsPrepared = false;

        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setSurface(surface);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        // The player starts muted, and setVolume can raise it later. This view's click sound
        // effects are turned off as well.
        setVolume(0);
        setSoundEffectsEnabled(false);

        // From this point setDataSource and setVolume can be called.
        if (mListener != null)
            mListener.OnPlayerInitialized();
    }

    private void prepare(){
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException|SecurityException|IllegalStateException e) {
            Log.e(TAG, "prepare.catch", e);
            if (mListener != null)
                mListener.OnError();
        }
    }

    public void play(){
        if (mIsPrepared && mState != State.PLAY) {
            // Resuming from PAUSE keeps the position; any other state restarts from the beginning.
            if (mState != State.PAUSE)
                mMediaPlayer.seekTo(0);
            mState = State.PLAY;
            mMediaPlayer.start();
        }
    }

    public void pause(){
        mState = State.PAUSE;
        // The state is recorded even without a player, so a later play() resumes without seeking.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
    }

    public void stop(){
        mState = State.STOP;
        if (mMediaPlayer != null){
            if (mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }
            // This rewinds to 0, and play() also seeks to 0 for any state other than PAUSE.
            mMediaPlayer.seekTo(0);
        }
    }

    public void fullStop(){
        mState = State.UNINITIALIZED;
        // After this, play() does nothing until the player is prepared again.
        mIsPrepared = false;
        if (mMediaPlayer != null)
            mMediaPlayer.stop();
    }

    //region TextureView.SurfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture gets a fresh Surface and a player bound to it.
        mSurface = new Surface(surfaceTexture);
        initPlayer(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player and the surface drawn on are released with the texture; a new texture makes a
        // new player. Returning true lets the view release the SurfaceTexture.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mIsPrepared = false;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    //endregion

    //region MediaPlayer.{On...}

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The transform is recomputed each time the player reports a new video size.
        mVideoWidth = width;
        mVideoHeight = height;
        updateTextureViewSize();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mIsLooping) {
            // Stopping and then preparing again replays from the start. onPrepared restarts
            // playback and fires OnVideoPrepared once per loop.
            mMediaPlayer.stop();
            prepare();
        }
        else{
            if (mListener != null)
                mListener.OnVideoEnd();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts here whatever mState holds, and mState is left unchanged.
        mediaPlayer.start();
        mIsPrepared = true;
        if (mListener != null)
            mListener.OnVideoPrepared();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "what:" + what + " - extra:" + extra);
        if (mListener != null)
            mListener.OnError();
        // Returning true marks the error as handled, so the MediaPlayer does not call onCompletion
        // for it.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    //endregion

}
