package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer library (no registry serves it): the completion callback.
 */
public interface IMediaPlayer {
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
