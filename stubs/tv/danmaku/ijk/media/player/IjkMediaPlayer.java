// Stand-in for the ijkplayer library's IjkMediaPlayer: the real one is a native FFmpeg-based
// player that no package registry serves. This plain stand-in keeps the player's states
// (idle, initialized, preparing, prepared, started, paused, stopped, completed, released), reports
// them to the listeners and keeps a playback clock; it decodes nothing, so the stream has no
// known duration, size or tracks and nothing is drawn.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, END }

    private State state = State.IDLE;
    private String dataSource;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private final Map<String, String> options = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;

    /** Nothing to load: the stand-in has no native libraries. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** Native profiling hook; the stand-in has no native side to profile. */
    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDataSource(String path) {
        if (state != State.IDLE) throw new IllegalStateException("setDataSource in state " + state);
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri.toString());
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    /** Like the native player, preparation ends later on the main thread with onPrepared. */
    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        handler.post(() -> {
            if (state != State.PREPARING) return;
            state = State.PREPARED;
            basePosition = 0;
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            if (state == State.COMPLETED) basePosition = 0;
            startedAt = SystemClock.elapsedRealtime();
            state = State.STARTED;
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            basePosition = getCurrentPosition();
            state = State.PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state == State.STARTED || state == State.PAUSED || state == State.PREPARED
                || state == State.COMPLETED) {
            basePosition = getCurrentPosition();
            state = State.STOPPED;
        }
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        dataSource = null;
        basePosition = 0;
    }

    @Override
    public void release() {
        reset();
        state = State.END;
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onInfo = null;
        onVideoSizeChanged = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void seekTo(long positionMs) {
        if (state == State.IDLE || state == State.INITIALIZED || state == State.END) return;
        basePosition = Math.max(0, positionMs);
        startedAt = SystemClock.elapsedRealtime();
        handler.post(() -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
    }

    /** The playback clock: it runs at the set speed while started. */
    @Override
    public long getCurrentPosition() {
        if (state != State.STARTED) return basePosition;
        return basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
    }

    /** Nothing is decoded, so the length is unknown (0), as for a live stream. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /** No stream is demuxed, so there are no tracks. */
    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /** Index of the selected track of a type; -1 as no track exists. */
    public int getSelectedTrack(int trackType) {
        return -1;
    }

    public void selectTrack(int track) {
    }

    public void deselectTrack(int track) {
    }

    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }
}
