// Stand-in for the ijkplayer library's media format interface (tv.danmaku.ijk.media.player.misc);
// the library itself is native and no package registry serves it.
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);

    int getInteger(String name);
}
