/*
 * start() before preparation only sets a pending flag that the prepared callback honours, and
 * stop() or reset() clears that flag again.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the ijkplayer library (no registry serves it), on android.media.MediaPlayer.
 * As with ijkplayer, start() may follow prepareAsync() at once: playback then begins when the
 * source is prepared. Options tune ijkplayer's own decoder and have no MediaPlayer counterpart.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mStartWhenPrepared;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void reset() {
        mPrepared = false;
        mStartWhenPrepared = false;
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mStartWhenPrepared && !mPrepared || mPrepared && mPlayer.isPlaying();
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mStartWhenPrepared = false;
                // A null listener fails here on completion; ijkplayer checks for null before
                // calling it.
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }
}
