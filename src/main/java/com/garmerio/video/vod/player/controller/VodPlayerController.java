package com.garmerio.video.vod.player.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.juxin.shijie.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.detail.NewVodDetailsActivity;
import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.garmerio.video.vod.domain.VodDataInfo;
import com.garmerio.video.vod.domain.VodUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePlayerController;
import app.history.AlbumRecorder;
import app.player.config.DataSink;
import app.player.config.WebPageLoader;
import app.util.CommonUtils;
import app.util.CountDownTimer;
import app.util.DateUtil;
import app.util.PlayerSetup;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The details screen's preview player, a fragment that also acts as the WebPageLoader's DataSink.
 * The listener and the WebPageLoader are set once in the constructor. restoreState hands it an
 * episode; the loader resolves the episode's address, the VideoView plays it, and a failed source
 * hands the same episode on to the next source through the listener. All other state is in public
 * fields.
 */
public class VodPlayerController extends BasePlayerController implements DataSink {
    public ImageView coverImage;
    public VideoController videoController;
    public TextView titleText;
    public ImageView loadingImage;
    public String videoUrl;
    public String videoName;
    public String videoId;
    public String albumId;
    public String tag;
    public String title;
    public VideoView videoView;
    public String sourceKey;
    public DisplayImageOptions imageOptions;
    /** The play records. */
    public AlbumRecorder albumRecorder;
    public String currentUrl;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Map<String, String> params = new HashMap<>();
    public int retryCount = 2;
    public ArrayList<VodDataInfo> dataList = null;
    public Album album = null;
    public int currentIndex = 0;
    public int selectedIndex = 0;
    public String cachedUrl = null;
    public List<VodUrl> urlList = null;
    public String nextUrl = null;
    public String referer = null;
    public String emptyText = "";
    public int playCount = 0;
    public long lastActionTime = 0L;
    public boolean isPrepared = false;
    public boolean isPaused = false;
    public boolean autoPlay = true;
    public List<VideoInfo> infoList = null;
    public List<VideoList> listGroups = null;
    public int bufferCount = 0;
    public int lastError = 0;
    public int seekTarget = 0;
    public int volume = 0;
    public int speedIndex = 0;
    public String statusText = "";
    public int episodeCount = 0;
    public String coverUrl = null;
    public String prevUrl = null;
    public String playUrl = null;
    public boolean fullScreen = false;
    public boolean locked = false;
    public boolean buffering = false;
    public int maxProgress = 0;
    public int retryLimit = 2;
    public int adCount = 0;
    public int tipCount = 0;
    public int tipIndex = 0;
    public int retryTimes = 0;
    public int errorCode = 0;
    public boolean seeking = false;
    public boolean completed = false;
    public boolean errorShown = false;
    public String quality = "";
    public String language = "";
    public int pageCount = 0;
    public int pageIndex = 0;
    /**
     * The full-screen player's pre-roll count-down (15000L and 1000L). Nothing starts it here: the
     * preview plays no pre-roll, whose settings were read under names only the native code held.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(15000L, 1000L) {
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };
    public int pageNumber = 1;
    public int duration = 0;
    public boolean timerRunning = false;
    public int position = 0;
    public boolean firstPlay = true;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public boolean isEnabled = false;
    public int rotation = 0;
    /**
     * Handler(Callback) takes the Looper of the thread that builds it. The controller must
     * therefore be constructed on a thread that has a Looper, or this field initializer throws and
     * construction fails. The loader may answer on another thread (a page's requests), so its
     * answers come here: 1 plays videoUrl with the player mode in arg1, 2 tries the next source.
     */
    public final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    startPlayback(message.arg1);
                    return false;
                case 2:
                    nextSource();
                    return false;
                default:
                    return false;
            }
        }
    });
    public Listener listener;
    public WebPageLoader playerManager;

    /**
     * The listener is stored as given, with no null check. playerManager is whatever
     * WebPageLoader.getInstance() returns, not a per-controller object.
     */
    public VodPlayerController(Listener listener) {
        this.listener = listener;
        this.playerManager = WebPageLoader.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vod_player;
    }

    /**
     * The views, the play records and the controller. The controller keeps its bars hidden while
     * the player is a preview, and a tap on the failure line tries the episode again.
     */
    @Override
    public void initView() {
        View root = getView();
        videoView = root.findViewById(R.id.vod_player_video);
        coverImage = root.findViewById(R.id.vod_player_cover);
        loadingImage = root.findViewById(R.id.vod_player_loading);
        titleText = root.findViewById(R.id.vod_player_status);
        titleText.setOnClickListener(new PlayerClickListener(this));
        albumRecorder = new AlbumRecorder(getContext());
        // Like the full-screen player, the loader is first told the user agent; setOption replaces it.
        sourceKey = CommonUtils.getUserAgent();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.hao260x366)
                .showImageOnFail(R.drawable.hao260x366)
                .cacheInMemory(true)
                .build();
        videoController = new VideoController(getContext(), getActivity());
        videoController.setCanChangePosition(true);
        videoController.setEnableInNormal(true);
        videoController.setGestureEnabled(true);
        // The details screen makes the player fill the window itself, so the controller's own
        // full-screen button has no use.
        videoController.setFullWindows(true);
        // There is no pre-roll: what plays is always the main video.
        videoController.setMainVideo(true);
        videoController.setListener(new ControllerEventListener(this));
        videoController.hideControls();
        videoView.setVideoController(videoController);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    /**
     * Leaving the screen saves where the episode was and pauses it.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveRecord();
        videoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiHandler.removeCallbacksAndMessages(null);
        videoView.release();
    }

    /**
     * Takes the episode the details screen hands on (see NewVodDetailsActivity.startPlayback):
     * the title's record, the source, the page, the resume point, the speed and skips, and the
     * lists from VideoDataManager; then plays the episode.
     */
    public void restoreState(Bundle bundle) {
        album = new Album();
        album.setAlbumPic(bundle.getString(NewVodDetailsActivity.KEY_POSTER));
        album.setAlbumType(bundle.getString(NewVodDetailsActivity.KEY_ALBUM_TYPE));
        album.setAlbumState(bundle.getString(NewVodDetailsActivity.KEY_ALBUM_STATE));
        album.setNextLink(bundle.getString(NewVodDetailsActivity.KEY_NEXT_LINK));
        album.setAlbumId(bundle.getString(NewVodDetailsActivity.KEY_VIDEO_ID));
        album.setAlbumTitle(bundle.getString(NewVodDetailsActivity.KEY_TITLE));
        album.setTypeId(2);
        title = album.getAlbumTitle();
        coverUrl = album.getAlbumPic();
        currentIndex = bundle.getInt(NewVodDetailsActivity.KEY_SOURCE);
        pageNumber = bundle.getInt(NewVodDetailsActivity.KEY_PAGE);
        position = bundle.getInt(NewVodDetailsActivity.KEY_POSITION);
        infoList = VideoDataManager.getInstance().get(NewVodDetailsActivity.KEY_EPISODES, List.class);
        listGroups = VideoDataManager.getInstance().get(NewVodDetailsActivity.KEY_SOURCES, List.class);
        playEpisode(bundle.getInt(NewVodDetailsActivity.KEY_INDEX));
        // The controller keeps the speed and skips; they take once the player is prepared.
        videoController.updateViewPosition(bundle.getInt(NewVodDetailsActivity.KEY_SPEED),
                bundle.getInt(NewVodDetailsActivity.KEY_JUMP_START_POS), bundle.getInt(NewVodDetailsActivity.KEY_JUMP_START),
                bundle.getInt(NewVodDetailsActivity.KEY_JUMP_END_POS), bundle.getInt(NewVodDetailsActivity.KEY_JUMP_END));
    }

    /**
     * Stops what plays and asks the loader for the address of episode index, as the full-screen
     * player does. What was pending for the previous attempt is dropped.
     */
    public final void playEpisode(int index) {
        uiHandler.removeCallbacksAndMessages(null);
        videoView.release();
        selectedIndex = index;
        isPrepared = false;
        hideError();
        loadingImage.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        imageLoader.displayImage(coverUrl, coverImage, imageOptions);
        videoController.setVideoList(infoList);
        videoController.playEpisode(title + " " + infoList.get(index).title, index);
        playUrl = infoList.get(index).url;
        playerManager.resetTimer();
        // The full-screen player fetches the site first only when a setting (under a name only
        // its own table holds) is 1; by default the address list is fetched at once.
        playerManager.fetchUrlList(playUrl, sourceKey, DateUtil.currentTimestamp(), getActivity(), this);
    }

    /**
     * Plays the address openSource gave, from the later of the resume point (used once) and, when
     * skipping, the opening's end, as the full-screen player starts, with the loader's player mode
     * (5 is mode 1 with hard decoding). A watchdog tries the next source when the player is not
     * prepared in about 15 s.
     */
    public final void startPlayback(int playerMode) {
        videoView.release();
        PlayerSetup.setupPlayerWithOptions(videoView, playerMode == 5 ? 1 : playerMode, playerMode == 5);
        int start = videoController.skipsEnabled() ? Math.max(position, videoController.jumpStartSeconds * 1000) : position;
        if (start > 0) {
            videoView.skipPositionWhenPlay(start);
            position = 0;
        }
        videoView.setUrl(videoUrl, params);
        videoView.start();
        bufferCount = 0;
        uiHandler.post(new ProgressRunnable(this));
    }

    /**
     * The player is prepared: the watchdog and any pending source switch stop, the speed and skips
     * take, and the cover and loading mark go.
     */
    public final void onPrepared() {
        uiHandler.removeCallbacksAndMessages(null);
        isPrepared = true;
        retryTimes = 0;
        hideLoading();
        coverImage.setVisibility(View.GONE);
        videoController.updateViewPosition(videoController.playSpeedIndex, videoController.jumpStartPos,
                videoController.jumpStartSeconds, videoController.jumpEndPos, videoController.jumpEndSeconds);
    }

    /**
     * The same episode on the next source, in a ring, through the details screen; once every
     * source has failed in a row, the failure shows.
     */
    public final void nextSource() {
        uiHandler.removeCallbacksAndMessages(null);
        videoView.release();
        retryTimes++;
        if (retryTimes >= listGroups.size()) {
            retryTimes = 0;
            showError(statusText);
            return;
        }
        listener.onSourceSelected(selectedIndex, (currentIndex + 1) % listGroups.size(), pageNumber);
    }

    /**
     * Another episode of this source, through the details screen; past the last one the progress
     * is saved and full screen is left.
     */
    public final void switchEpisode(int index) {
        if (index < infoList.size()) {
            listener.onSourceSelected(index, currentIndex, pageNumber);
        } else {
            saveRecord();
            listener.onFullscreenExit();
        }
    }

    /**
     * Saves the title's play record: source, episode, speed, skips and, while playing, the
     * position.
     */
    public final void saveRecord() {
        if (album == null) {
            return;
        }
        if (videoView.isPlaying()) {
            position = (int) videoView.getCurrentPosition();
        }
        album.setAlbumSourceType(currentIndex);
        album.setPlayIndex(selectedIndex);
        album.setCollectionTime(position);
        album.setAlbumSpeed(videoController.playSpeedIndex);
        album.setAlbumjumpstart(videoController.jumpStartSeconds);
        album.setAlbumjumpend(videoController.jumpEndSeconds);
        album.setAlbumjumpstartpos(videoController.jumpStartPos);
        album.setAlbumjumpendpos(videoController.jumpEndPos);
        albumRecorder.save(album);
    }

    public final void showError(String text) {
        errorShown = true;
        hideLoading();
        titleText.setText(TextUtils.isEmpty(text) ? getString(R.string.str_data_loading_error) : text);
        titleText.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorShown = false;
        titleText.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingImage.setVisibility(View.GONE);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * In the preview the details screen moves its focus; in full screen the controller takes the
     * keys, back aside, which the screen handles through onBackPressed.
     */
    @SuppressLint("RestrictedApi")
    public boolean onKeyEvent(KeyEvent event) {
        if (!fullScreen || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return videoController.handleKeyEvent(event);
    }

    /**
     * Back in full screen: true when the controller used it (an open menu closed), so full screen
     * stays.
     */
    public boolean onBackPressed() {
        return videoController.onBackPressed();
    }

    /**
     * The details screen has made the player fill the window, or made it a preview again: the
     * controller's bars show in full screen only.
     */
    public void setFullscreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            videoController.showControls();
        } else {
            videoController.hideControls();
        }
    }

    /**
     * The site fetch failed. Like the full-screen player, this only tells the user.
     */
    @Override
    public void start() {
        if (isAdded()) {
            showError(null);
        }
    }

    /**
     * The site's answer: the address list is fetched with it.
     */
    @Override
    public void setOption(String path, String pageUrl) {
        if (isAdded()) {
            sourceKey = path;
            playerManager.fetchUrlList(pageUrl, path, DateUtil.currentTimestamp(), getActivity(), this);
        }
    }

    /**
     * Receives the url, referer, player type, title and header map together in one call.
     */
    @Override
    public void openSource(String url, String referer, int playerType, String title, HashMap<String, String> headers) {
        if (isAdded()) {
            videoUrl = url.trim();
            this.referer = referer;
            params = headers != null ? headers : new HashMap<String, String>();
            uiHandler.obtainMessage(1, playerType, 0).sendToTarget();
        }
    }

    /**
     * No address for this source: its failure text is kept, and the next source is tried after
     * 1 s.
     */
    @Override
    public void setPath(String text) {
        if (isAdded()) {
            statusText = text;
            uiHandler.sendEmptyMessageDelayed(2, 1000L);
        }
    }

    /**
     * Callbacks the controller reports to. The controller holds only one listener at a time, the
     * one passed to the constructor: episodeIndex of source sourceIdx is to play (page is handed
     * back as it came), or full screen is to be left.
     */
    public interface Listener {
        void onSourceSelected(int episodeIndex, int sourceIdx, int page);

        void onFullscreenExit();
    }
}
