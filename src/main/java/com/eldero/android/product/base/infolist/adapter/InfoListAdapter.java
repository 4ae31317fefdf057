/*
 * Shows info items as text-and-image, video or audio rows, picking the layout from infotype. Audio
 * plays through one MediaPlayer that is created on first use. playing holds the list position of
 * the current track, and prepared tells whether it can be started or paused. Each state change
 * calls notifyDataSetChanged so every audio row redraws its play/pause label, and stopAudio
 * releases the player and resets both fields.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.io.IOException;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 信息列表：图文、视频、音频三种行，音频共用一个MediaPlayer
 */
public class InfoListAdapter extends InfoBaseAdapter {

    /**
     * Indexed by view type: 0 text and image, 1 video, 2 audio.
     */
    private static final int[] LAYOUTS = {R.layout.infolist_item, R.layout.infolist_item_video, R.layout.infolist_item_audio};
    private MediaPlayer player;
    private int playing = -1;// 正在播放（或暂停）的音频位置
    private boolean prepared;

    public InfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of layouts so ListView only hands back convertViews of the same
        // type.
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        String type = list.get(position).getInfotype();
        // Anything other than "1" or "2", including null, gives type 0.
        return "1".equals(type) ? 1 : "2".equals(type) ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoListEntity.InfoEntity info = list.get(position);
        int type = getItemViewType(position);
        View view = row(LAYOUTS[type], convertView, parent, info);
        if (type == 1) {
            JCVideoPlayerStandard video = view.findViewById(R.id.info_item_video);
            video.setUp(info.getMediaurl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, info.getInfotitle());
            XImageUtils.loadNetImage(info.getImgurl(), video.thumbImageView);
        } else if (type == 2) {
            TextView play = view.findViewById(R.id.info_item_play);
            // Pause is shown only for the active position once it is prepared and playing;
            // prepared is only true while a player exists.
            play.setText(position == playing && prepared && player.isPlaying() ? R.string.info_pause : R.string.info_play);
            play.setOnClickListener(v -> playAudio(position));
        }
        return view;
    }

    /**
     * 点击同一条时暂停/继续，点击另一条时换成它的地址播放
     */
    private void playAudio(int position) {
        if (player == null) {
            player = new MediaPlayer();
            // Playback starts only when the asynchronous preparation finishes; until then, taps on
            // the same row do nothing.
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
                notifyDataSetChanged();
            });
            player.setOnCompletionListener(mp -> notifyDataSetChanged());
        }
        if (position != playing) {
            // reset puts the player back to idle so a new data source can be set.
            player.reset();
            prepared = false;
            playing = position;
            try {
                player.setDataSource(list.get(position).getMediaurl());
                player.prepareAsync();
            } catch (IOException e) {
                // A failed source clears the active position so no row shows as current.
                playing = -1;
            }
        } else if (prepared) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
        notifyDataSetChanged();
    }

    public void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = -1;
        prepared = false;
        notifyDataSetChanged();
    }
}
