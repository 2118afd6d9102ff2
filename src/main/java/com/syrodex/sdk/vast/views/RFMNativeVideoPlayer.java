/*
 * Plays a VAST video ad on a TextureView and wraps the raw MediaPlayer behind the play, pause and
 * seek interface that NativeCreativeController drives. The ad is set up in two steps:
 * loadAdContent chooses the media URI and builds the full-screen frame, and displayCreative picks
 * a cached file if one exists, starts quartile tracking and the load timeout, then opens the
 * video. openVideo runs only once both a URI and the texture's Surface exist, so whichever arrives
 * second starts preparation. The MediaPlayer callbacks then move playerState forward and use
 * targetState to decide whether to start. A background thread polls the playback position and
 * reports quartiles until resetAdView or destroy opens progressLock.
 */
package com.syrodex.sdk.vast.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syrodex.sdk.OrientationManager;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.ui.mediator.VASTCreativeView;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;
import com.syrodex.util.image.Drawables;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/* VIDEO RENDERING AND DISPLAY - VIDEO PLAYER INTERFACE , BEHAVIORAL IMPLEMENTATION*/

public class RFMNativeVideoPlayer extends TextureView implements VASTCreativeView, NativeCreativeController.MediaPlayerControl
{ 
	
	private String logTag = "RFMNativeVideoPLayer";
	private Uri sourceUri;
	private Uri resolvedUri;
	private Map<String, String> requestHeaders;
	
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener; 
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	
	// states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 released
	private int playerState = 0;
	/**
	 * The state callers last asked for, using the same codes as playerState; onPrepared and
	 * onSurfaceTextureSizeChanged start playback when it is 3.
	 */
	private int targetState = 0;
	
	private Surface surface = null;
	private MediaPlayer mediaPlayer = null;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Zero means no session has been taken yet; once set, openVideo reuses it so a re-opened
	 * player keeps the same audio session.
	 */
	private int audioSessionId;
	
	private boolean pauseAllowed; 
	private boolean seekBackwardAllowed;
	private boolean seekForwardAllowed;
	private NativeCreativeController mediaController;
	
	private RFMVastInfo vastInfo;
	private VASTCreativeViewListener vastListener;
	private Context appContext;
	
	/**
	 * Pending seek in milliseconds, held until the player is prepared; seekTo clears it to 0 once
	 * it is applied.
	 */
	private int seekPosition;
	/**
	 * Last percentage from the buffering listener, reset to 0 each time openVideo builds a player.
	 */
	private int currentBufferPercentage;
	
	/**
	 * Created only in wrapInFullScreenLayout; the info and error listeners assume it exists by the
	 * time they run.
	 */
	private ProgressBar loadingIndicator;
	
	private final int closeButtonId = 2003;
	private ImageButton closeButton;
	
	private Thread progressThread;
	private Runnable progressRunnable;
	/**
	 * Maps a whole second of playback to a quartile event name; entries are added in onPrepared
	 * and removed as soon as they fire, so each one is reported at most once.
	 */
	private SparseArray<String> quartileEvents;
	private OrientationManager orientationManager;
	
	private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    
    /**
     * Playback option from the server parameters, kept within 0 to 2 by setVastParams; mode 2
     * mutes the video.
     */
    private int playbackMode=1;
    
    
    private boolean hasValidUri = false;
    private boolean volumeMuted = false;
    
    protected float aspectRatio = 1.0f;
    
    /**
     * Starts closed; the tracking thread waits on it for up to a second per loop, and opening it
     * ends the loop.
     */
    private ConditionVariable progressLock = new ConditionVariable(false);
    
    private boolean autoplayEnabled = false;
    
	public void setVASTCreativeViewListener(VASTCreativeViewListener l)
	{
		this.vastListener = l;
	}
	
	
	public RFMNativeVideoPlayer(Context context, AttributeSet attrs, VASTCreativeViewListener l) 
	{
		this(context, attrs, 0, l);
	}
	
	public RFMNativeVideoPlayer(Context context, AttributeSet attrs, int defStyle, VASTCreativeViewListener l) 
	{
		super(context, attrs, defStyle);

		initView();
		this.vastListener = l;
		this.appContext = context;
		this.quartileEvents = new SparseArray<String>(5);
		this.orientationManager = new OrientationManager(context);
	}
	
	/**
	 * Fits the view to the video's aspect ratio within the parent's constraints. Until the video
	 * size is known it uses the default size. Example with both specs exact at 1000x1000 and a
	 * 1920x1080 video: 1920*1000 is greater than 1000*1080, so height becomes 1000*1080/1920 = 562
	 * and width stays 1000.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
		if(RFMLog.canLogVerbose())
    	RFMLog.v(logTag, "native","onMeasure(" + MeasureSpec.toString(widthMeasureSpec) 
                 + ", " + MeasureSpec.toString(heightMeasureSpec) + ")");
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) 
        {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) 
            {
                // the size is fixed, adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            }
            else if (widthSpecMode == MeasureSpec.EXACTLY) 
            {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int adjustedHeight = width * videoHeight / videoWidth;
                if (heightSpecMode != MeasureSpec.AT_MOST || adjustedHeight <= height) 
                {
                    height = adjustedHeight;
                }
            }
            else if (heightSpecMode == MeasureSpec.EXACTLY) 
            {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                int adjustedWidth = height * videoWidth / videoHeight;
                if (widthSpecMode != MeasureSpec.AT_MOST || adjustedWidth <= width) 
                {
                    width = adjustedWidth;
                }
            }
            else 
            {
                // neither the width nor the height are fixed, try to use actual video size
                int adjustedWidth = videoWidth;
                // An AT_MOST height smaller than the video shrinks the width in proportion;
                // otherwise the video's own height is used.
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height)
                {
                    // too tall, decrease both width and height
                    adjustedWidth = height * videoWidth / videoHeight;
                }
                else
                {
                    height = videoHeight;
                }
                // If the proportional width still exceeds an AT_MOST width, the height is
                // recomputed from the available width instead.
                if (widthSpecMode == MeasureSpec.AT_MOST && adjustedWidth > width)
                {
                    // too wide, decrease both width and height
                    height = width * videoHeight / videoWidth;
                }
                else
                {
                    width = adjustedWidth;
                }
            }
        } 
            setMeasuredDimension(width, height);
    }

	
	@Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(RFMNativeVideoPlayer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RFMNativeVideoPlayer.class.getName());
    }
	
    
    /**
     * Reacts to window focus changes. Gaining focus resumes playback only when autoplay is
     * enabled. Losing focus pauses a playing video and shows the controller so the user can
     * resume. Nothing happens when there is no player.
     */
    void applyWindowFocus(boolean hasWindowFocus) 
    {
    	if(mediaPlayer == null)
    	{
    		return;
    	}
    	
        if (hasWindowFocus)
        {
            if (!mediaPlayer.isPlaying())
            {
            	if(autoplayEnabled){
            		start();
                	mediaController.hide();
            	}
               
            }
        }
        else
        {
            if (mediaPlayer.isPlaying())
            {
                pause();
                mediaController.updatePausePlay();
                mediaController.show();
                
            }
        }
    }

	public int resolveAdjustedSize(int desiredSize, int measureSpec)
	{
	    return getDefaultSize(desiredSize, measureSpec);
	}
	
	
	
	/**
	 * Resets the video size and state fields and registers surfaceListener, whose
	 * onSurfaceTextureAvailable supplies the Surface that openVideo needs.
	 */
	private void initView()
	{
		videoWidth = 0;
		videoHeight = 0;
		
		this.setSurfaceTextureListener(surfaceListener);
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		
		playerState = 0;
		targetState = 0;
		
	}
	
	public void setVideoPath(String path)
	{
		setVideoURI(Uri.parse(path));
	}
	
	public void setVideoURI(Uri uri)
	{
		setVideoURI(uri, null);
	}
	
	/**
	 * Stores the source, queues a 200 ms start position and tries to open the video. If no Surface
	 * exists yet, openVideo returns and the surface callback opens it later.
	 */
	public void setVideoURI(Uri uri, Map<String, String> headers)
	{
		sourceUri = uri;
		requestHeaders= headers;
		
		seekPosition = 200;
		
		openVideo();
		requestLayout();
		invalidate();
	}
	
	/**
	 * Stops the player and resets both states to idle but keeps the MediaPlayer object;
	 * releasePlayer or onDetachedFromWindow frees it.
	 */
	public void stopPlayback()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.stop();
			playerState = 0;
			targetState = 0;
			
			AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.abandonAudioFocus(null);
		}
	}
	
	/**
	 * Builds a fresh MediaPlayer for sourceUri on the current Surface and starts asynchronous
	 * preparation. It returns early when either the URI or the Surface is missing. Any previous
	 * player is released first without clearing targetState, so a pending start carries over to
	 * the new player.
	 */
	private void openVideo()
	{
		if(sourceUri ==null || surface==null)
			return;
		
		releasePlayer(false);
		
		// Requests audio focus for the music stream before playback; releasePlayer and
		// stopPlayback give it up.
		AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		
		
		try
		{
			
			mediaPlayer = new MediaPlayer();
			
			if(audioSessionId != 0)
			{
				mediaPlayer.setAudioSessionId(audioSessionId);
			}
			else
			{
				audioSessionId = mediaPlayer.getAudioSessionId();
			}
			
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			currentBufferPercentage = 0;
			
			mediaPlayer.setDataSource(getContext().getApplicationContext(), sourceUri, requestHeaders);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			
			// State 1 (preparing) keeps isInPlaybackState false until onPrepared moves it to 2.
			playerState = 1;
			
			attachMediaController();
		}
		catch(IOException ioe)
		{
			if(RFMLog.canLogDebug())
			RFMLog.d(logTag, "native", "Unable to open video content: "+sourceUri +" , "+ioe.getMessage());
			
			// A bad source is passed to the internal error listener just as a player error would
			// be, so the error listener and vastListener still receive onAdFailedToDisplay.
			playerState = -1;
			targetState = -1;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		catch(IllegalArgumentException iae)
		{
			if(RFMLog.canLogDebug())
			RFMLog.d(logTag, "native", "Unable to open content: "+sourceUri +" , "+iae.getMessage());
			
			playerState = -1;
			targetState = -1;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}
	
	
	/**
	 * Hides any previous controller before swapping. Binding happens only if a player already
	 * exists; otherwise openVideo binds it later.
	 */
	public void setMediaController(NativeCreativeController controller)
	{
		if(mediaController != null)
		{
			mediaController.hide();
		}
		mediaController = controller;
		attachMediaController();
	}
	
	
	private void attachMediaController()
	{
		if(mediaPlayer != null && mediaController != null)
		{
			mediaController.setMediaPlayer(this);
			// The parent is used as the anchor when it is a View, so the controller is placed over
			// the surrounding layout rather than just the texture.
			View anchorView = this.getParent() instanceof View ? (View)this.getParent() : this;
			mediaController.setAnchorView(anchorView);
			mediaController.setEnabled(isInPlaybackState());
		}
	}
	
	/**
	 * Records the new video size and resizes the texture buffer to match. A report with a zero
	 * dimension is ignored so the buffer is never set to an empty size.
	 */
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener()
	{
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
		{
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			
			if(videoWidth == 0 || videoHeight ==0)
			{
				return;
			}
			
			getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
			attachMediaController();
			requestLayout();
		}
		
	};
	
	/**
	 * Runs when preparation finishes. It sets state 2 first so that getDuration, seekTo and start
	 * now reach the player. It then schedules quartiles, applies the mute setting, cancels the
	 * load timeout, calls the external listener, applies any pending seek and starts playback if
	 * targetState asked for it.
	 */
	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener()
	{
		@Override
		public void onPrepared(MediaPlayer mp) 
		{
			playerState = 2;
			
			pauseAllowed = seekBackwardAllowed = seekForwardAllowed = true;
		
			RFMLog.d(logTag, "native", "Native video onPrepared()");
			
			// Quartile keys are seconds rounded to the nearest whole second; for a 30000 ms video
			// they are 8, 15 and 23.
			quartileEvents.put(Math.round(getDuration() * 0.25f/1000f), "firstQuartile");
			quartileEvents.put(Math.round(getDuration() * 0.5f/1000f), "midpoint");
			quartileEvents.put(Math.round(getDuration() * 0.75f/1000f), "thirdQuartile");
					
			if (volumeMuted){
				muteMediaPlayer();
			}else{
				unmuteMediaPlayer();
			}
			
			cancelVideoTimer();
			
			if(preparedListener != null)
			{
				preparedListener.onPrepared(mediaPlayer);
			}
			
			if(mediaController != null)
			{
				mediaController.setEnabled(true);
			}
			
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			
			
			// The pending position is copied before seekTo runs, because seekTo clears
			// seekPosition once the player is ready.
			int seekToPosition = seekPosition;
			if(seekToPosition !=0)
			{
				seekTo(seekToPosition);
			}
			
			if(videoWidth !=0 && videoHeight !=0)
			{
				aspectRatio = (videoWidth/videoHeight);
				
				getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
				if(targetState == 3)
				{
					start();
					
					if(mediaController !=null)
					{
						mediaController.show();
					}
				}
				else
				{
					// A video that is not set to start shows the controller without a timeout if
					// it has a pending seek or has already advanced.
					if(!isPlaying() && (seekToPosition!=0 || getCurrentPosition() >0))
					{
						if(mediaController != null)
						{
							mediaController.show(0);
						}
					}
				}
			}
			else
			{
				if(targetState == 3)
				{
					start();
				}
			}
		}
	};

	/**
	 * Marks the video completed and reports completion to the external listener and vastListener.
	 * It then seeks to 200 ms; state 5 counts as a playback state, so that seek happens at once
	 * instead of being queued.
	 */
	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener()
	{
		public void onCompletion(MediaPlayer mp)
		{
			playerState = 5;
			targetState = 5;
			
			if(mediaController !=null)
			{
				mediaController.hide();
			}
			if(completionListener !=null)
			{
				completionListener.onCompletion(mediaPlayer);
			}
			
			if(vastListener !=null)
			{
				vastListener.onCompleteEvent(true);
			}
			seekTo(200);
		}
		
	};
	
	
	/**
	 * Shows the loading spinner while the player buffers and hides it when buffering ends, then
	 * forwards the event. It always returns true.
	 */
	private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener()
	{
		public boolean onInfo(MediaPlayer mp, int arg1, int arg2)
		{
			if(arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START){
				loadingIndicator.setVisibility(View.VISIBLE);
			}else if(arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_END){
				loadingIndicator.setVisibility(View.GONE);
			}
			
			if(infoListener !=null)
			{
				infoListener.onInfo(mp, arg1, arg2);
			}
			
			return true;
		}
	};
	
	/**
	 * Puts both states into error and hides the controller. If the external error listener returns
	 * true it has handled the error, and the method stops there without notifying vastListener or
	 * hiding the spinner. Otherwise the failure is reported to vastListener as
	 * onAdFailedToDisplay.
	 */
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener()
	{
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err)
		{
			if(RFMLog.canLogDebug())
				RFMLog.d(logTag, "vast", "Error: "+framework_err+","+impl_err);
			playerState = -1;
			targetState = -1;
			
			if(mediaController != null)
			{
				mediaController.hide();
			}
			
			if(errorListener !=null)
			{
				if(errorListener.onError(mediaPlayer, framework_err, impl_err))
				{
					return true;
				}
			}
			if(vastListener!=null)
			{
				vastListener.onAdFailedToDisplay("Error: "+framework_err+","+impl_err,false);
			}
			
			if(mediaController !=null)
			{
				if(mediaController.isShowing())
				{
					mediaController.hide();
				}
			}
			
			loadingIndicator.setVisibility(View.GONE);
			
			return true;
		}
	};
	
	
	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener()
	{
		public void onBufferingUpdate(MediaPlayer mp, int percent)
		{
			currentBufferPercentage = percent;
		}
	};

	
	TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() 
	{
		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture curSurfaceTexture) 
		{
		}
		
		// After a resize while playback is wanted, the pending seek is applied and start is called
		// again; nothing happens if the player is missing or either dimension is zero.
		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture curSurfaceTexture, int width, int height) 
		{
			boolean isValidState = (targetState == 3);
			boolean hasValidSize = (width > 0 && height > 0);
			if (mediaPlayer != null && isValidState && hasValidSize) 
			{
				if (seekPosition != 0) 
				{
					seekTo(seekPosition);
				}
				
				start();
			} 
			
			
		}
		
		// Frees the Surface and the player and clears targetState, so a later surface does not
		// restart playback on its own. Returning true lets the TextureView release the
		// SurfaceTexture.
		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture curSurfaceTexture) 
		{
			if(surface !=null)
			{
				surface.release();
				surface = null;
			}
			
			if(mediaController !=null)
			{
				mediaController.hide();
			}
			releasePlayer(true);
			return true;
		}
		
		// Creating the Surface here makes it the second half of the openVideo precondition; the
		// video opens now if a URI is already set.
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture curSurfaceTexture, int width, int height) 
		{
			surface = new Surface(curSurfaceTexture);
			openVideo();	
		}
	};

	/**
	 * Resets and releases the player and returns playerState to idle. clearTargetState decides
	 * whether a requested start survives: suspend and openVideo pass false so a reopened video
	 * resumes, while surface destruction passes true.
	 */
	private void releasePlayer(boolean clearTargetState)
	{
		if(mediaPlayer !=null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			
			playerState = 0;
			if(clearTargetState)
			{
				targetState = 0;
			}
			
			AudioManager audioManager = (AudioManager)getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.abandonAudioFocus(null);
		}
	}

	/**
	 * Taps toggle the controller only once the video is prepared, and every ACTION_DOWN is
	 * reported as a video click. Returning false leaves the event unconsumed, so the rest of that
	 * gesture is not delivered to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(isInPlaybackState() && mediaController !=null)
		{
			toggleController();
		}
	
		if(ev.getAction() == MotionEvent.ACTION_DOWN && vastListener !=null)
		{
			vastListener.onVideoClickEvent();
		}
		
		return false;
	
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev)
	{
		if(isInPlaybackState() && mediaController !=null)
		{
			toggleController();
		}
		
		return false;
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back, volume, menu and call keys are left entirely to the superclass so system behaviour
		// is unchanged.
		boolean isKeyCodeSupported = keyCode !=KeyEvent.KEYCODE_BACK &&
									 keyCode !=KeyEvent.KEYCODE_VOLUME_UP &&
									 keyCode !=KeyEvent.KEYCODE_VOLUME_DOWN &&
									 keyCode !=KeyEvent.KEYCODE_VOLUME_MUTE &&
									 keyCode !=KeyEvent.KEYCODE_MENU &&
									 keyCode !=KeyEvent.KEYCODE_CALL &&
								 	 keyCode !=KeyEvent.KEYCODE_ENDCALL;
		
		if(isInPlaybackState() && isKeyCodeSupported && mediaController !=null)
		{
			if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
			   keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
			)
			{
				if(mediaPlayer.isPlaying())
				{
					pause();
					mediaController.show();
				}
				else
				{
					start();
					mediaController.hide();
				}
				
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
			{
				if (!mediaPlayer.isPlaying())
				{
					start();
					mediaController.hide();
				}
				
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
				)
			{
				if (mediaPlayer.isPlaying())
				{
					pause();
					mediaController.show();
				}
				
				return true;
			}
			else
			{
				// Any other supported key only toggles the controller and still falls through to
				// the superclass.
				toggleController();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void toggleController()
	{
		if(mediaController.isShowing())
		{
			mediaController.hide();
		}
		else
		{
			mediaController.show();
		}
	}
	
	/**
	 * targetState is set even before preparation, so a call made while loading is honoured when
	 * onPrepared or a surface resize runs.
	 */
	@Override
	public void start()
	{
		if(isInPlaybackState())
		{
			mediaPlayer.start();
			playerState = 3;
		}
		
		targetState = 3;
	}

	/**
	 * Like start, it records the wish in targetState even when the player cannot pause yet, so
	 * onPrepared will not auto-start.
	 */
	@Override
	public void pause()
	{
		if(isInPlaybackState() && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
			playerState = 4;
		}
		
		targetState = 4;
	}
	
	public void suspend() 
	{
		releasePlayer(false);
	}

	public void resume() 
	{
		openVideo();
	}

	/**
	 * Returns -1 until the player is prepared; onPrepared sets state 2 before calling this, so
	 * quartile times are based on the real duration.
	 */
	@Override
	public int getDuration()
	{
		if(isInPlaybackState())
		{
			return mediaPlayer.getDuration();
		}
		
		return -1;
	}

	@Override
	public int getCurrentPosition()
	{
		if(isInPlaybackState())
		{
			return mediaPlayer.getCurrentPosition();
		}
		
		return 0;
	}

	/**
	 * Seeks right away when the player is prepared; otherwise it keeps msec in seekPosition, which
	 * onPrepared or a surface resize applies later.
	 */
	@Override
	public void seekTo(int msec)
	{
		if(isInPlaybackState())
		{
			mediaPlayer.seekTo(msec);
			seekPosition =0;
		}
		else
		{
			seekPosition = msec;
		}
	}

	@Override
	public boolean isPlaying()
	{
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage()
	{
		if(mediaPlayer != null)
		{
			return currentBufferPercentage;
		}
		
		return 0;
	}
	
	/**
	 * True for any state other than error, idle and preparing, provided a player exists; the
	 * states from prepared through completed and released all pass.
	 */
	private boolean isInPlaybackState()
	{
		return mediaPlayer !=null &&
			   playerState != -1 && 
			   playerState != 0 &&
			   playerState != 1;
	}

	public boolean canPause()
	{
		return pauseAllowed;
	}

	@Override
	public boolean canSeekBackward()
	{
		return seekBackwardAllowed;
	}

	@Override
	public boolean canSeekForward()
	{
		return seekForwardAllowed;
	}

	@Override
    public boolean isFullScreen() 
    {
        return vastInfo !=null && vastInfo.isfullScreen();
    }

	/**
	 * The argument is ignored: the video is paused and a full-screen activity is always launched.
	 */
	@Override
	public void toggleFullScreen(boolean makeFullScreen)
	{
		pause();
		launchFullScreenActivity();
	}
	
	@Override
	public void toggleVolumeControl(boolean shouldMute) 
	{ 
		if (shouldMute) 
		{ 
		    muteMediaPlayer(); 
		} else 
		{ 
		    unmuteMediaPlayer(); 
		} 
	} 
	
	public void unmuteMediaPlayer() 
	{ 
	    setVolume(100); 
	} 
	
	public void muteMediaPlayer() 
	{ 
	    setVolume(0); 
	} 
	
	/**
	 * Maps a 0 to 100 volume onto the player's 0.0 to 1.0 gain on a logarithmic scale. Volume 100
	 * gives 100 - 100 = 0, so the log term is 0 and the gain is 1.0. Volume 0 gives
	 * log(100)/log(100) = 1, so the gain is 0.0. Without a player it only logs.
	 */
	private void setVolume(int volume) 
	{ 
	    if (mediaPlayer != null) { 
	        try 
	        {     
	            int modifiedVolume = 100 - volume; 
	            double numerator = modifiedVolume > 0 ? Math.log(modifiedVolume) : 0; 
	            double denominator = Math.log(100); 
	            double volumeLevel = 1 - numerator / denominator; 
	             
	            float finalVolume = (float) volumeLevel; 
	            mediaPlayer.setVolume(finalVolume, finalVolume); 
	        } catch (Exception e) {     
	            if(RFMLog.canLogInfo()) 
	            {
	            	RFMLog.i("BaseVideoPlayer", "vast", "Media player handler is not available to handle volume controls, " + e.toString()); 
	            }
	        } 
	    } else { 
	        if(RFMLog.canLogInfo()) 
	        {
	        RFMLog.i("BaseVideoPlayer", "vast", "Media player handler is not available to handle volume controls"); 
	        }
	    } 
	} 
	
	/**
	 * If no session exists yet, it creates and releases a temporary player just to obtain an ID,
	 * and stores that ID so openVideo later gives it to the real player.
	 */
	public int getAudioSessionId() 
	{
		if(audioSessionId == 0)
		{
			MediaPlayer player = new MediaPlayer();
			this.audioSessionId = player.getAudioSessionId();
			player.release();
		}
		
		return audioSessionId;
	}
	
	/**
	 * Removes the pending timeout runnable. onPrepared calls this, so a video that prepares within
	 * the delay never times out.
	 */
	private void cancelVideoTimer()
	{
	    if(timeoutHandler !=null)
		{
			timeoutHandler.removeCallbacks(timeoutRunnable);
		}
		if(RFMLog.canLogVerbose())
		RFMLog.v(logTag, "adRequestStatus","Cancel video timer");
	}
	
	/**
	 * Schedules onLoadTimeout after 6000 ms, first removing any timeout already pending so only
	 * one is ever outstanding.
	 */
	private void startLoadTimeout()
	{
		long delay = 6000;
		if(timeoutHandler !=null && timeoutRunnable !=null)
		{
			timeoutHandler.removeCallbacks(timeoutRunnable);
		}
		
		timeoutHandler = new Handler();
		timeoutRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				if(RFMLog.canLogDebug())
				{
				Map<String, String> logRFMkw = new WeakHashMap<String, String>();
				logRFMkw.put("type", "timeout");
				logRFMkw.put("desc", "Failed to load Video");
				RFMLog.formatLog(logTag, "adRequestStatus", logRFMkw, 4);
				}
				onLoadTimeout();
			}
		};
		
		timeoutHandler.postDelayed(timeoutRunnable, delay);
	}
	
	/**
	 * Gives up on a video that did not prepare in time: it releases the player and clears the
	 * start request, leaves the state at error and reports onAdFailedToDisplay.
	 */
	private void onLoadTimeout()
	{
		 releasePlayer(true);
		 playerState = -1;
		 if (playerState == -1) 
		 {
 	        playerState = -1;
 	        if (vastListener !=null) 
 	        {
 	            vastListener.onAdFailedToDisplay("Failed to load video in 6000", false);
 	        }
 	     }
                
	}
	
	/**
	 * Passing true forces sound on; passing false mutes only in playback mode 2. The result is
	 * applied in onPrepared.
	 */
	private void setVolumeControl(boolean disableVolumeControl) { 
	    if (disableVolumeControl) 
	    { 
	    	volumeMuted = false; 
	    } else 
	    { 
	    	volumeMuted = playbackMode == 2 ? true : false;
	    }
	}
	
	/**
	 * Builds a transparent close button pinned to the top-right corner; tapping it destroys the
	 * player.
	 */
	private RelativeLayout createCloseLayout(Activity a)
	{
		closeButton = new ImageButton(a);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setImageDrawable(Drawables.CLOSE_INDICATOR.createDrawable(getContext()));
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				destroy();
			}
		});
		
		closeButton.setId(closeButtonId);
		
		RelativeLayout buttonContainer = new RelativeLayout(a);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
		RelativeLayout.TRUE);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
		RelativeLayout.TRUE);
		buttonContainer.addView(closeButton, containerParams);
		return buttonContainer;
	}
	
	/**
	 * Puts this view into a black, full-size FrameLayout together with a centred loading spinner,
	 * plus a close button when the ad is full screen. It requires appContext to be an Activity.
	 * The frame takes this view's place and index in the old parent, and in the end becomes the
	 * parent's only child. It also creates the controller, using mode 2 to start it muted.
	 */
	private void wrapInFullScreenLayout()
	{
		Activity activity = (Activity)appContext;
		FrameLayout layout = new FrameLayout(activity);
		layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		
		ViewGroup parent = (ViewGroup)this.getParent();
		if(parent !=null)
		{
			// Finds this view's index so the frame can be inserted at the same position with the
			// same layout params before this view is removed.
			int viewIndex = 0;
			int children = parent.getChildCount();
			for(; viewIndex<children; viewIndex++)
			{
				if(parent.getChildAt(viewIndex) ==this)
				{
					break;
				}
			}
			
			int LAYOUT_PLACE_ID = 2001;
			layout.setId(LAYOUT_PLACE_ID);
			parent.addView(layout, viewIndex, this.getLayoutParams());
			parent.removeView(this);
		}
		
		layout.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER
				);
		
		FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER
				);
		
		loadingIndicator = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
		loadingIndicator.setVisibility(View.GONE);
		
		layout.addView(this, layoutParams);
		layout.addView(loadingIndicator,indicatorLayoutParams);
		
		if(isFullScreen())
		{
			RelativeLayout closeLayout = createCloseLayout(activity);
			if(closeLayout != null)
			{
				layout.addView(closeLayout, layoutParams);
			}
		}
		
		boolean volmeMuted = playbackMode == 2;
		mediaController = new NativeCreativeController(appContext,false,vastInfo.isfullScreen(),volmeMuted,vastInfo.isRewardedVideo());
		attachMediaController();
		// Muting here acts only if a player already exists; volumeMuted set by setVolumeControl
		// covers the player that onPrepared prepares later.
		if(playbackMode == 2)
		{
			muteMediaPlayer();
		}		
		
		if (parent !=null) 
		{ 
			FrameLayout.LayoutParams finalLayoutParams = 
					new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT
									); 
			parent.removeAllViews(); 
			parent.addView(layout, finalLayoutParams); 
		}
	}
	
	/**
	 * Reads the playback option from the server parameters. A value outside 0 to 2, such as 5,
	 * becomes 1, and a value that cannot be parsed also falls back to 1. Without a playback entry
	 * the current mode is kept.
	 */
	private void setVastParams(Map<String,Object> params)
	{
		if(params!=null && params.size()>0)
		{
			try
			{
				if (params.containsKey("playback"))
				{
					playbackMode = Integer.parseInt((params.get(
							"playback").toString()));
					
					if(playbackMode<0 || playbackMode>2)
						playbackMode =1;
				}
				
			}
			catch(Exception e)
			{
				
				if(RFMLog.canLogDebug())
				RFMLog.d(logTag, "adRequestStatus","Failed to obtain playback option from RFM response " + e.getMessage());
				playbackMode = 1;
			}
		}
		
	}
	
	/**
	 * Starts a background thread that checks the position about once a second and fires each
	 * quartile whose rounded second matches. Playing at 15400 ms rounds to 15 and fires the
	 * midpoint, then removes that key. The loop ends when the state reaches 6 or progressLock is
	 * opened, and any exception also ends it.
	 */
	private void startQuartileTracking(){
		
		progressRunnable = new Runnable(){
			@Override
			public  void run(){
				
				try{
					
					while(true){
						
						if(playerState == 6)
							break;
						
						int millis = getCurrentPosition();
						
						int seconds = Math.round(millis / 1000f);
						String quartileName = quartileEvents.get(seconds);
						
						if(quartileName != null){
							
							// Dispatch quartile event
							switch(quartileName){
							
								case "firstQuartile":
									vastListener.onFirstQuartileEvent();
									break;
									
								case "midpoint":
									vastListener.onMidpointEvent();
									break;
									
								case "thirdQuartile":
									vastListener.onThirdQuartileEvent();
									break;
								
							}
							quartileEvents.remove(seconds);
							
						}
						
						boolean isOpen = progressLock.block(1000);
						if(isOpen)
						{
							break;
						}
					}
				}
				catch(Exception e)
				{
					if(RFMLog.canLogDebug())
					RFMLog.d(logTag, "adRequestStatus","Failed to get details about the video");
					else if(RFMLog.canLogVerbose())
					e.printStackTrace();
				}
				
			}
		};
		
		progressThread = new Thread(progressRunnable);
		progressThread.start();
	}
	
	/**
	 * Asks OrientationManager to lock landscape and returns whether that succeeded.
	 */
	private boolean forceLandscape(){
		
		OrientationManager.Orientation landscapeValue = OrientationManager.Orientation.LANDSCAPE;
		return orientationManager.setOrientation(landscapeValue, true);
	}
	
	/**
	 * Stores the ad, applies its server parameters and builds the full-screen frame. It then picks
	 * the media URI: first the pre-chosen URI string, then a match from the VAST inline data based
	 * on the ad's width and height. onAdLoaded is reported whether or not the ad is cacheable; a
	 * null vastInfo is reported as a load failure instead.
	 */
	@Override
	public void loadAdContent(RFMVastInfo vastInfo) 
	{
		if(vastInfo == null)
		{
			if(vastListener !=null)
			{
				vastListener.onAdLoadFailed("Vast info missing", false);
			}
			return;
		}
		
		this.vastInfo = vastInfo;
		setVastParams(vastInfo.getServerParams());
		wrapInFullScreenLayout();
		
		if(this.vastInfo.getBestMatchUriStr() != null)
		{
			try{
				resolvedUri = Uri.parse(this.vastInfo.getBestMatchUriStr());
			}
			catch(Exception e){
				resolvedUri = null;
			}
		}
		if(resolvedUri == null)
		{
			VASTXMLInfo vastXMLInfo = this.vastInfo.getVASTXMLInfo();
			if(vastXMLInfo !=null)
			{
				resolvedUri = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(), this.vastInfo.getAdWidth(), this.vastInfo.getAdHeight(),getContext());
				
				if(RFMLog.canLogVerbose())
				RFMLog.v(logTag, "vast","BEST Matched URI = " + resolvedUri);
			}
		}

		hasValidUri = resolvedUri !=null && 
					  RFMUtils.isValidURL(resolvedUri.toString());
		try
		{
			if(this.vastInfo.isCacheableAd())
			{
				if(vastListener !=null)
				{
					vastListener.onAdLoaded();
				}	
			}
			else
			{
				if(vastListener!=null)
				{
					vastListener.onAdLoaded();
				}
			}
		}
		catch(Exception e)
		{
			if(RFMLog.canLogVerbose())
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the view and plays the chosen media. The disk cache is keyed by the decimal hashCode
	 * of the URI string, and the cached file is used only if it exists on disk; otherwise the
	 * network URI is kept. Tracking, muting and the load timeout are set up before setVideoURI so
	 * that onPrepared can cancel the timer and apply the volume.
	 */
	@Override
	public void displayCreative()
	{
		this.setVisibility(VISIBLE);
		hasValidUri = resolvedUri != null && 
					  RFMUtils.isValidURL(resolvedUri.toString());
		
		if(hasValidUri == false)
		{
			if(vastListener != null)
			{
				vastListener.onAdFailedToDisplay("Failed to load video, URI unavailable", false);
			}
			return;
		}
		
		Uri selectedUri = resolvedUri;
		try
		{
			
			String filePath = null ;
			try{
				filePath = RFMCacheManager.instance(appContext).getFilePathDiskCache(Integer.toString(selectedUri.toString().hashCode()));	
			}
			catch(Exception e){
				if(RFMLog.canLogVerbose()){e.printStackTrace();}
			}
			
			  
			 if (filePath!=null && filePath.length() > 0) 
			 {
			    RFMLog.d(logTag, "native", "Laoding video from Cache "+filePath);
			   
			    if(new File(filePath).exists())
			    {
				    Uri cachedUri = Uri.fromFile(new File(filePath));
				    selectedUri = cachedUri;	
			    }
			}
		}
		catch(Exception e)
		{
			if(RFMLog.canLogVerbose()){
				e.printStackTrace();
			}
		}
		
		if(selectedUri ==null)
       {
           if(RFMLog.canLogDebug()){RFMLog.d(logTag, "native", "Cached video resource, unavailable, loading video from Url "+resolvedUri);}
           selectedUri  =resolvedUri;
       }
		startQuartileTracking();
		
       	if(hasValidUri)
       	{
       		setVolumeControl(false);
       	
		    startLoadTimeout();

		    if(RFMLog.canLogDebug()){RFMLog.d(logTag, "native", "loading video from  " + selectedUri);}
	        setVideoURI(selectedUri);
       	}	
       	
       	else
       	{
       		if (vastListener !=null) 
       		{
       	
       			vastListener.onAdFailedToDisplay("Invalid URI", false);
       		}
       	}
       	
       
       	
       	if(vastInfo.isfullScreen()){
       		try{
				if(forceLandscape()){
					if(RFMLog.canLogVerbose()){
						RFMLog.v(logTag, "adRequestStatus","Successfully forced landscape");
					}
				}else{
					if(RFMLog.canLogVerbose()){
						RFMLog.v(logTag, "adRequestStatus","Failed to force landscape");
					}
				}
				start();
			}
			catch(Exception e){
				if(RFMLog.canLogVerbose()){
					e.printStackTrace();
				}
			}
       	}
       	
       	// The player is still preparing at this point, so this seek is queued in seekPosition and
       	// start only sets targetState; onPrepared performs both.
       	seekTo(200);
       	start();
		
	}

	/**
	 * Opening the lock wakes the tracking thread and ends its loop, and the load timeout is
	 * cancelled; the player itself is left as it is.
	 */
	@Override
	public void resetAdView() 
	{
		
		if(progressLock !=null)
		{
			progressLock.open();

		}
		cancelVideoTimer();
		
	}

	/**
	 * Tears the ad down. State 6 and the opened lock both stop the tracking thread, and
	 * vastListener hears onCollapseEvent before every listener and the controller are dropped. The
	 * player is stopped but not released here; onDetachedFromWindow releases it.
	 */
	@Override
	public void destroy()
	{
		stopPlayback();
		playerState = 6;	
		if(progressLock !=null)
		{
			progressLock.open();

		}
		if(progressRunnable!=null){
			progressRunnable = null;
		}
		if(progressThread!=null){
			progressThread = null;
		}
		if(vastListener!=null){
			vastListener.onCollapseEvent();
		}
		appContext = null;
		
		if(mediaController !=null)
		{
			mediaController.release();
			mediaController = null;
		}
		completionListener = null;
		preparedListener = null;
		errorListener = null;
		infoListener = null;	
		vastListener = null;
	}
	
	/**
	 * Stops the player only if it was prepared, then always releases it and clears the field so
	 * later calls see no player.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		if (mediaPlayer !=null)
		{
			if (isInPlaybackState())
			{
				mediaPlayer.stop();
			}
		    mediaPlayer.release();
		    mediaPlayer = null;
		}
		
	   super.onDetachedFromWindow();

	}
	
	public void setAutoplay(boolean value){
		autoplayEnabled = value;
	}
	
	
  /**
   * Marks the ad full screen before putting it into the intent, so RFMActivity receives it in that
   * state. FLAG_ACTIVITY_NEW_TASK starts the activity in a new task.
   */
  private void launchFullScreenActivity()
  {
	  
	  RFMLog.d("RFMNativeVideoPlayer", "native", "launching native video in full screen");
      Intent i = new Intent(this.appContext, RFMActivity.class);
      i.putExtra("creativeType", "native");
      i.putExtra("adkey", -1);
      i.putExtra("broadcastid", -1);                                                         
      vastInfo.setIsfullScreen(true);
      i.putExtra("RFMVastInfo", vastInfo);

	  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.appContext.startActivity(i);
  }
}
