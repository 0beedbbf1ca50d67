/*
 * Shows one video's detail page with an embedded preview player. onCreate reads the intent extras,
 * and initPage then builds the popup, views and listeners and requests the detail record from
 * nextLink. The response reaches showDetail, which overlays any saved progress from AlbumRecorder,
 * fills the text, poster and recommendation views, and calls setupSourceList. setupSourceList
 * calls loadEpisodes, which calls startPlayback to hand the chosen episode to VodPlayerController
 * through a Bundle and VideoDataManager. The public fields hold the shared playback state (source,
 * episode, position, page), which the row listeners and the player's callbacks change.
 */
package com.garmerio.video.vod.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.view.VerticalScrollView;
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.domain.AboutInfo;
import com.garmerio.video.vod.domain.RequestVo;
import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoDetailInfo;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.garmerio.video.vod.domain.VodDataInfo;
import com.garmerio.video.vod.domain.VodUrl;
import com.garmerio.video.vod.player.controller.VodPlayerController;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import security.SecurityCheck;

import app.util.CommonUtils;
import app.util.DateUtil;
import app.util.DrawableUtil;

import app.util.FastBlur;

import t2.EpisodeAdapter;
import t2.PartAdapter;
import adapters.FocusListener;
import adapters.RecommendAdapter;
import adapters.SourceAdapter;

import app.history.AlbumRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives callbacks from the player fragment and from the part and episode adapters. The
 * anonymous listeners reach the fields through the static accessors below.
 */
public class NewVodDetailsActivity extends BaseActivity implements VodPlayerController.Listener, PartAdapter.Listener,
        EpisodeAdapter.Listener {

    /**
     * Character table read only through decodeString slices. Each constant and each literal call
     * uses its own range and key, so editing or reordering any entry changes every string cut from
     * that range.
     */
    private static short[] encryptedShorts = {1350, 1389, 1407, 1374, 1383, 1388, 1356, 1389,
            1404, 1385, 1377, 1380, 1403, 1353, 1387, 1404, 1377, 1406, 1377, 1404, 1393, 30714,
            25102, -24204, -11518, 16546, 19210, 20093, 32307, 18803, 20333, 17043, -11505, -22540,
            32260, 20321, 32117, 30592, 17043, 7169, 7966, 7964, 7941, 7962, 7958, 12131, 12124,
            12113, 12112, 12122, 12145, 12112, 12097, 12116, 12124, 12121, 12156, 12123, 12115,
            12122, 3923, 3929, 3935, 3928, 3910, 243, 189, 172, 181, 242, 172, 180, 172, 243,
            11775, 11768, 11748, 11747, 591, 515, 527, 526, 518, 521, 519, 607, 532, 527, 523, 517,
            526, 605, 6275, 6350, 6336, 6364, 6353, 6348, 6344, 6336, 6296, 10633, 10638, 10633,
            10644, 10659, 10639, 10638, 10630, 10633, 10631, 4606, 4583, 4588, 4604, 4593, 4600,
            4589, 1661, 1636, 1647, 1656, 1663, 1642, 1663, 1646, 2927, 2916, 2937, 2933, 2925,
            2920, 2927, 2922, 8165, 8168, 8166, 8177, 8169, 8148, 8173, 8167, 6945, 6968, 6963,
            6947, 6958, 6951, 6962, 11541, 11532, 11527, 11536, 11543, 11522, 11543, 11526, 2, 9,
            20, 24, 0, 5, 2, 7, 3773, 3746, 3759, 3758, 3748, 3714, 3759, 5181, 5156, 5167, 5157,
            5162, 5158, 5166, 4568, 4548, 4574, 4569, 4552, 4558, 4578, 4559, 4743, 4748, 4750,
            4738, 4746, 4749, 53, 33, 60, 62, 364, 371, 382, 383, 373, 329, 362, 383, 383, 382,
            4094, 4066, 4079, 4087, 4039, 4064, 4074, 4075, 4086, 6850, 6862, 6861, 6861, 6852,
            6850, 6869, 6856, 6862, 6863, 6901, 6856, 6860, 6852, 5812, 5811, 5812, 5803, 5815,
            5805, 5808, 5805, 5803, 5802, 11305, 11309, 11305, 11318, 11306, 11312, 11309, 11312,
            11318, 11319, 2423, 2408, 2416, 2413, 2409, 2420, 2416, 2424, 2064, 2088, 2090, 2099,
            2054, 2093, 2087, 4677, 4730, 4727, 4726, 4732, 4704, 4672, 4730, 4713, 4726, 1277,
            1264, 1273, 1260, 1248, 1261, 4611, 4628, 4626, 4638, 4611, 4629, 4654, 4632, 4629,
            2190, 2194, 2207, 2183, 2177, 2184, 2199, 2202, 2203, 2193, 2199, 2192, 2200, 2193, 23,
            11, 6, 30, 24, 17, 14, 3, 2, 8, 6809, 6859, 6864, 6868, 6874, 6865, 6786, 258, 335,
            321, 349, 336, 333, 329, 321, 281, 12223, 4993, 6767, 11318, 11321, 11318, 6649, 6626,
            6651, 6651, 24956, 25118, 16602, 25077, -3589, 30208, 17227, -3430, 21192, 26499, -10670,
            20426, 19624, 6046, 6044, 6021, 6042, 6038, 5510, 5521, 5508, 5528, 5525, 5527, 5521,
            5504, 5533, 5508, 31252, 31623, -29792, -27306, -7755, 19646, 32219, 20611, 30538,
            -5994, -5955, -5969, -6002, -5961, -5956, -5988, -5955, -5972, -5959, -5967, -5964,
            -5973, -5991, -5957, -5972, -5967, -5970, -5967, -5972, -5983, -18257, -18300, -18282,
            -18249, -18290, -18299, -18267, -18300, -18283, -18304, -18296, -18291, -18286, -18272,
            -18302, -18283, -18296, -18281, -18296, -18283, -18280};
    /**
     * The first saved record for this video, found by showDetail. A recommendation click sets it
     * back to null before the next title loads.
     */
    public Album currentAlbum;
    public int selectedIndex;
    /**
     * Image URL from the detail record. It is passed to the player and stored with favorite and
     * collect records.
     */
    public String posterUrl;
    public SourceAdapter sourceAdapter;
    public FragmentContainerView previewPlayerContainer;
    public View previewPlayerBlock;
    /**
     * Detail URL, taken from the intent or from a clicked recommendation. When it is null,
     * buildDetailRequest sends nothing.
     */
    public String nextLink;
    /**
     * Episodes of the source last read by loadEpisodes. The episode adapter shows this list.
     */
    public List<VodUrl> urlList;
    public RecyclerView partRecyclerView;
    public RecyclerView episodeRecyclerView;
    public String showName;
    public int defaultPageSize = 36;
    /**
     * Page number passed to the player. A source selection or onVideoSelected resets it to 1, and
     * onSourceSelected sets it to the player's value.
     */
    public int currentPage = 1;
    public int pageRange = 90;
    /**
     * Episodes per part label. loadEpisodes sets it to 10, 20, 30, 40 or 50, and onPartSelected
     * multiplies a part index by it.
     */
    public int pageSize = 10;
    public PartAdapter partAdapter;
    public EpisodeAdapter episodeAdapter;
    public RecyclerView sourceRecyclerView;
    public final String defaultLabel = decodeString(0, 21, 1288);
    /**
     * Sources from the detail record. currentSourceIndex, lastSourceType and the source row all
     * index into this list.
     */
    public List<VideoList> sourceList;
    /**
     * Index into sourceList of the source whose episodes the rows show. Saved progress, the source
     * row or the player can set it.
     */
    public int currentSourceIndex;
    public String albumState;
    /**
     * Preview player fragment. initViews creates a new one each time initPage runs.
     */
    public VodPlayerController playerFragment;
    public String albumType;
    public String sourceFrom = "";
    public int jumpStart;
    /**
     * Start position handed to the player. It comes from the saved record, or from the player's
     * current position when the user switches source during playback. It is zeroed when a new
     * episode or a recommendation is chosen.
     */
    public int collectionTime;
    public String pendingTitle;
    public String pendingAlbumId;
    public String pendingUrl;
    public boolean pendingFlagT;
    public boolean pendingFlagU;
    public boolean pendingFlagV;
    public int pendingIndex;
    /**
     * Speed value handed to the player. A saved record or a recommendation click (which writes 2)
     * can change it.
     */
    public int albumSpeed = 2;
    public int pendingCount;
    public int pendingOffset;
    public int pendingLimit;
    /**
     * jumpStartPos, jumpEndPos, jumpStart and jumpEnd come from the saved record. startPlayback
     * passes them to the player unchanged, and a recommendation click zeroes them.
     */
    public int jumpStartPos;
    public int jumpEndPos;
    public boolean pendingFlagE;
    public int jumpEnd;
    /**
     * Source index that was current before the last switch through the source row. showDetail
     * seeds it from the restored source.
     */
    public int lastSourceType;
    /**
     * Episode index the player was last told to play, or that the user last picked.
     */
    public int playIndex;
    /**
     * Preferred episode index when a source loads. loadEpisodes keeps it if the new source has
     * that many episodes.
     */
    public int lastPlayIndex;
    public ImageView posterView;
    public DisplayImageOptions posterOptions;
    public String videoId;
    public String videoTitle;
    public int displayMode = 2;
    public int typeId;
    public TextView actorsView;
    public TextView areaView;
    public GridView recommendGrid;
    public RecommendAdapter recommendAdapter;
    public ArrayList<VodDataInfo> recommendList;
    public TextView nameView;
    public TextView playTimesView;
    public TextView directorView;
    public TextView typeView;
    public TextView rateView;
    public View popupView;
    public PopupWindow popupWindow;
    public TextView yearView;
    public Button favoriteButton;
    public Button collectButton;
    public Button introduceButton;
    public TextView popupContentView;
    public TextView popupNameView;
    public TextView popupRemarksView;
    public TextView popupActorsView;
    public VerticalScrollView scrollView;
    /**
     * Local record store. The second argument separates record kinds: 2 for the saved-progress
     * lookup, 1 for the favorite button, 0 for the collect button.
     */
    public AlbumRecorder albumDatabase;
    public List<Album> albumList;
    public Button playButton;
    public List<VideoInfo> videoInfos;
    public List<String> partNames;
    public int pendingSeek;
    /**
     * Set after a recommendation click so the grid's next selection clears its highlight instead
     * of marking an item. The end of showDetail also clears it.
     */
    public boolean isAlbumSwitching;
    public FrameLayout rootLayout;
    /**
     * Display size from initScreenSize. The introduction popup is resized to it.
     */
    public int displayHeight;
    public int displayWidth;
    public LinearLayout controlRoot;
    /**
     * Whether the player container fills the screen. Only toggleFullscreen flips it.
     */
    public boolean isFullscreen;
    /**
     * Both layout params are created lazily on the first toggleFullscreen and reused after that.
     */
    public ViewGroup.LayoutParams normalLayoutParams;
    public ViewGroup.LayoutParams fullscreenLayoutParams;
    public String userAgent;

    // Decodes a slice of the XOR-encoded table with the given key
    private static String decodeString(int start, int end, int key) {
        // The result holds end - start chars. A start greater than end gives a negative array size
        // and throws, so slice (0, 21) yields a 21-char string.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each short widens to int with its sign before the XOR with the key. The cast to char
            // keeps the low 16 bits, so negative entries and negative keys still produce one
            // UTF-16 unit each.
            chars[i] = (char) (encryptedShorts[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The names under which startPlayback hands an episode to the player; the player's own copy
     * of them was lost with its native code, so VodPlayerController.restoreState reads these.
     */
    public static final String KEY_POSTER = decodeString(134, 142, 8068);
    /**
     * Every range and key here matches a literal slice in startPlayback, so each constant is the
     * exact name written there. KEY_EPISODES and KEY_SOURCES name VideoDataManager entries, not
     * Bundle keys. The slices 187-193, 193-197, 265-275 and 275-281 have no constant.
     */
    public static final String KEY_ALBUM_TYPE = decodeString(142, 149, 6999);
    public static final String KEY_ALBUM_STATE = decodeString(149, 157, 11619);
    public static final String KEY_NEXT_LINK = decodeString(157, 165, 108);
    public static final String KEY_VIDEO_ID = decodeString(165, 172, 3787);
    public static final String KEY_TITLE = decodeString(172, 179, 5195);
    public static final String KEY_SOURCE = decodeString(179, 187, 4523);
    public static final String KEY_SPEED = decodeString(197, 207, 282);
    public static final String KEY_INDEX = decodeString(207, 216, 3982);
    public static final String KEY_POSITION = decodeString(216, 230, 6817);
    public static final String KEY_JUMP_END_POS = decodeString(230, 240, 5828);
    public static final String KEY_JUMP_START_POS = decodeString(240, 250, 11353);
    public static final String KEY_JUMP_START = decodeString(250, 258, 2333);
    public static final String KEY_JUMP_END = decodeString(258, 265, 2115);
    public static final String KEY_PAGE = decodeString(281, 290, 4721);
    public static final String KEY_EPISODES = decodeString(290, 304, 2270);
    public static final String KEY_SOURCES = decodeString(304, 314, 71);

    /**
     * The static accessors and setters that follow give the anonymous listeners access to the
     * fields. Each setter returns the value it stored.
     */
    public static EpisodeAdapter getEpisodeAdapter(NewVodDetailsActivity activity) {
        return activity.episodeAdapter;
    }

    public static RecyclerView getEpisodeRecyclerView(NewVodDetailsActivity activity) {
        return activity.episodeRecyclerView;
    }

    public static List getSourceList(NewVodDetailsActivity activity) {
        return activity.sourceList;
    }

    public static int getCurrentSourceIndex(NewVodDetailsActivity activity) {
        return activity.currentSourceIndex;
    }

    public static int setCurrentSourceIndex(NewVodDetailsActivity activity, int i) {
        activity.currentSourceIndex = i;
        return i;
    }

    public static SourceAdapter getSourceAdapter(NewVodDetailsActivity activity) {
        return activity.sourceAdapter;
    }

    public static VodPlayerController getPlayerFragment(NewVodDetailsActivity activity) {
        return activity.playerFragment;
    }

    public static List getPartNames(NewVodDetailsActivity activity) {
        return activity.partNames;
    }

    public static PartAdapter getPartAdapter(NewVodDetailsActivity activity) {
        return activity.partAdapter;
    }

    public static int setCollectionTime(NewVodDetailsActivity activity, int i) {
        activity.collectionTime = i;
        return i;
    }

    public static int setLastSourceType(NewVodDetailsActivity activity, int i) {
        activity.lastSourceType = i;
        return i;
    }

    public static int setCurrentPage(NewVodDetailsActivity activity, int i) {
        activity.currentPage = i;
        return i;
    }

    public static void loadSourceEpisodes(NewVodDetailsActivity activity, int sourceIndex, boolean playImmediately) {
        activity.loadEpisodes(sourceIndex, playImmediately);
    }

    public static RecyclerView getSourceRecyclerView(NewVodDetailsActivity activity) {
        return activity.sourceRecyclerView;
    }

    public static void parseDetail(NewVodDetailsActivity activity, String body) {
        activity.showDetail(body);
    }

    public static Context getContext(NewVodDetailsActivity activity) {
        return activity.context;
    }

    public static ImageView getPosterView(NewVodDetailsActivity activity) {
        return activity.posterView;
    }

    public static ArrayList getRecommendList(NewVodDetailsActivity activity) {
        return activity.recommendList;
    }

    public static String getNextLink(NewVodDetailsActivity activity) {
        return activity.nextLink;
    }

    public static String setNextLink(NewVodDetailsActivity activity, String str) {
        activity.nextLink = str;
        return str;
    }

    public static List getUrlList(NewVodDetailsActivity activity) {
        return activity.urlList;
    }

    public static Album setCurrentAlbum(NewVodDetailsActivity activity, Album album) {
        activity.currentAlbum = album;
        return album;
    }

    public static boolean isAlbumSwitching(NewVodDetailsActivity activity) {
        return activity.isAlbumSwitching;
    }

    public static boolean setAlbumSwitching(NewVodDetailsActivity activity, boolean z) {
        activity.isAlbumSwitching = z;
        return z;
    }

    public static RecommendAdapter getRecommendAdapter(NewVodDetailsActivity activity) {
        return activity.recommendAdapter;
    }

    public static Button getPlayButton(NewVodDetailsActivity activity) {
        return activity.playButton;
    }

    public static void invokeToggleFullscreen(NewVodDetailsActivity activity) {
        activity.toggleFullscreen();
    }

    /**
     * Returns videoId, the id from the current detail record. Before the first detail arrives it
     * is null, and the favorite and collect buttons use that null to do nothing.
     */
    public static String getAlbumId(NewVodDetailsActivity activity) {
        return activity.videoId;
    }

    public static AlbumRecorder getAlbumDatabase(NewVodDetailsActivity activity) {
        return activity.albumDatabase;
    }

    public static String getAlbumType(NewVodDetailsActivity activity) {
        return activity.albumType;
    }

    public static Button getFavoriteButton(NewVodDetailsActivity activity) {
        return activity.favoriteButton;
    }

    public static String getAlbumState(NewVodDetailsActivity activity) {
        return activity.albumState;
    }

    public static int getPlayIndex(NewVodDetailsActivity activity) {
        return activity.playIndex;
    }

    public static String getPosterUrl(NewVodDetailsActivity activity) {
        return activity.posterUrl;
    }

    public static int setPlayIndex(NewVodDetailsActivity activity, int i) {
        activity.playIndex = i;
        return i;
    }

    public static String getVideoTitle(NewVodDetailsActivity activity) {
        return activity.videoTitle;
    }

    public static Button getCollectButton(NewVodDetailsActivity activity) {
        return activity.collectButton;
    }

    public static PopupWindow getPopupWindow(NewVodDetailsActivity activity) {
        return activity.popupWindow;
    }

    public static FrameLayout getRootLayout(NewVodDetailsActivity activity) {
        return activity.rootLayout;
    }

    /**
     * Width and height come from the last initScreenSize call, not from a fresh query.
     */
    public static int getScreenWidth(NewVodDetailsActivity activity) {
        return activity.displayWidth;
    }

    public static int getScreenHeight(NewVodDetailsActivity activity) {
        return activity.displayHeight;
    }

    public void dismissLoading() {
        CommonUtils.dismissLoading();
    }

    /**
     * Switches the rows to source index. If that source has no episodes, it returns early and
     * currentSourceIndex stays unchanged. Otherwise it rebuilds videoInfos, picks playIndex, sizes
     * the parts, and posts the row updates. When refresh is true it also starts playback. Any
     * exception, such as an index past the end of sourceList or a null list, is caught and
     * printed, and the state is left partly updated.
     */
    public final void loadEpisodes(int index, boolean refresh) {
        // pageSize is reset to 10 first, so the integer divisions below always divide by 10.
        int range = 10;
        pageSize = range;
        try {
            urlList = this.sourceList.get(index).getList();
            showName = this.sourceList.get(index).getShow();
            sourceFrom = this.sourceList.get(index).getFrom();
            if (urlList == null || urlList.size() <= 0) {
                return;
            }
            // The rows show this source from here on, so an episode chosen in them plays it.
            currentSourceIndex = index;
            videoInfos = new ArrayList<>();
            for (int i = 0; i < urlList.size(); i++) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.title = urlList.get(i).getTitle();
                videoInfo.url = urlList.get(i).getUrl();
                videoInfos.add(videoInfo);
            }
            if (videoInfos == null || videoInfos.size() <= 0) {
                CommonUtils.showToast(context, decodeString(21, 40, 11267), R.drawable.toast_err);
                return;
            }
            // Example: lastPlayIndex 12 keeps 12 for a 30-episode source but falls back to 0 for a
            // 10-episode one.
            if (urlList.size() > lastPlayIndex) {
                this.playIndex = lastPlayIndex;
            } else {
                this.playIndex = 0;
            }
            // Longer episode lists get larger pages
            if (urlList.size() / pageSize > 10 && urlList.size() / pageSize < 20) {
                range = 20;
                pageSize = range;
            } else if (urlList.size() / pageSize >= 20 && urlList.size() / pageSize < 30) {
                range = 30;
                pageSize = range;
            } else if (urlList.size() / pageSize >= 30 && urlList.size() / pageSize < 40) {
                range = 40;
                pageSize = range;
            } else if (urlList.size() / pageSize >= 40) {
                range = 50;
                pageSize = range;
            }
            // Part labels are built with the final pageSize. onPartSelected uses the same value to
            // turn a label index into an episode position.
            partNames = CommonUtils.getRangeLabels(urlList, pageSize, Boolean.FALSE);
            // The runnables read partNames, urlList and playIndex when they run, not now. A change
            // made before the row's queue reaches them is what gets shown.
            partRecyclerView
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            NewVodDetailsActivity.getPartAdapter(NewVodDetailsActivity.this).setData(NewVodDetailsActivity.getPartNames(NewVodDetailsActivity.this));
                        }
                    });
            episodeRecyclerView
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            NewVodDetailsActivity.getEpisodeAdapter(NewVodDetailsActivity.this).setData(NewVodDetailsActivity.getUrlList(NewVodDetailsActivity.this), NewVodDetailsActivity.getPlayIndex(NewVodDetailsActivity.this));
                        }
                    });
            // The 200 ms delay queues the scroll behind the setData posted just above on the same
            // main thread, so the scroll targets the new list.
            episodeRecyclerView
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NewVodDetailsActivity.getEpisodeRecyclerView(NewVodDetailsActivity.this).scrollToPosition(NewVodDetailsActivity.getPlayIndex(NewVodDetailsActivity.this));
                        }
                    }, 200);
            // Only setupSourceList, a source selection and onSourceSelected pass true. A focus
            // change and leaving fullscreen pass false, so the rows update without restarting the
            // player.
            if (refresh) {
                startPlayback(playIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    public final void setupSourceList() {
        if (sourceList != null && sourceList.size() > 0) {
            sourceRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    getSourceAdapter(NewVodDetailsActivity.this).setData(NewVodDetailsActivity.getSourceList(NewVodDetailsActivity.this), NewVodDetailsActivity.getCurrentSourceIndex(NewVodDetailsActivity.this));
                }
            });
            // Example: with 3 sources and a stored index of 5, source 0 loads.
            int targetIndex = 0;
            // A stored source index past the end of the list loads source 0 instead, which
            // loadEpisodes makes the current one.
            if (sourceList.size() > currentSourceIndex) {
                sourceRecyclerView.scrollToPosition(currentSourceIndex);
                targetIndex = currentSourceIndex;
            }
            // Loading with refresh true makes each detail load start the preview at playIndex.
            loadEpisodes(targetIndex, true);
            sourceAdapter.setOnFocusListener(new FocusListener() {
                @Override
                public void onItemSelected(int i) {
                    if (getPlayerFragment(NewVodDetailsActivity.this).videoView.isPlaying()) {
                        setCollectionTime(NewVodDetailsActivity.this, (int) getPlayerFragment(NewVodDetailsActivity.this).videoView.getCurrentPosition());
                    }
                    setLastSourceType(NewVodDetailsActivity.this, getCurrentSourceIndex(NewVodDetailsActivity.this));
                    setCurrentSourceIndex(NewVodDetailsActivity.this, i);
                    setCurrentPage(NewVodDetailsActivity.this, 1);
                    loadSourceEpisodes(NewVodDetailsActivity.this, i, true);
                }

                @Override
                public void onItemFocused(int i) {
                    LinearLayoutManager lm = (LinearLayoutManager) getSourceRecyclerView(NewVodDetailsActivity.this).getLayoutManager();
                    int current = (lm.findFirstVisibleItemPosition() + lm.findLastVisibleItemPosition()) / 2;
                    RecyclerView rv = getSourceRecyclerView(NewVodDetailsActivity.this);
                    if (i < current) {
                        if (i <= 0) {
                            rv.smoothScrollToPosition(i);
                        } else {
                            rv.smoothScrollToPosition(i - 1);
                        }
                    } else {
                        rv.smoothScrollToPosition(i + 1);
                    }
                    loadSourceEpisodes(NewVodDetailsActivity.this, i, false);
                }
            });
        }
    }

    /**
     * initPopup must run first, because the popup text views are looked up in popupView. albumType
     * must be non-null by now, or the comparison at the end throws.
     */
    public void initViews() {
        previewPlayerContainer = (FragmentContainerView) findViewById(R.id.previewPlayer);
        previewPlayerBlock = findViewById(R.id.previewPlayerBlock);
        // initPage runs again for each recommendation click, so each run replaces the previous
        // player fragment in the container.
        playerFragment = new VodPlayerController(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.previewPlayer, playerFragment).commit();
        // A second transaction shows the fragment. It allows state loss, so it does not throw if
        // it commits after the state is saved.
        getSupportFragmentManager().beginTransaction().show(playerFragment).commitAllowingStateLoss();

        posterView = (ImageView) findViewById(R.id.iv_details_poster);
        nameView = (TextView) findViewById(R.id.tv_details_name);
        yearView = (TextView) findViewById(R.id.tv_details_year);
        rateView = (TextView) findViewById(R.id.tv_details_rate);
        directorView = (TextView) findViewById(R.id.tv_details_director);
        typeView = (TextView) findViewById(R.id.tv_details_type);
        actorsView = (TextView) findViewById(R.id.tv_details_actors);
        playTimesView = (TextView) findViewById(R.id.tv_details_playTimes);
        areaView = (TextView) findViewById(R.id.tv_details_area);
        playButton = (Button) findViewById(R.id.b_details_play);
        // The play button takes focus now, and showDetail and toggleFullscreen request it again
        // after a 200 ms delay.
        playButton.requestFocus();
        favoriteButton = (Button) findViewById(R.id.b_details_favicon);
        collectButton = (Button) findViewById(R.id.b_details_colection);
        introduceButton = (Button) findViewById(R.id.b_details_introduce);
        popupContentView = (TextView) popupView.findViewById(R.id.popup_content);
        popupNameView = (TextView) popupView.findViewById(R.id.popup_name);
        popupRemarksView = (TextView) popupView.findViewById(R.id.popup_remarks);
        popupActorsView = (TextView) popupView.findViewById(R.id.popup_actors);
        recommendGrid = (GridView) findViewById(R.id.recommend_grid);
        scrollView = (VerticalScrollView) findViewById(R.id.ScrollView);
        rootLayout = (FrameLayout) findViewById(R.id.ll_root);
        recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sourceRecyclerView = (RecyclerView) findViewById(R.id.source_recycler_view);
        sourceRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        sourceRecyclerView.setHasFixedSize(true);
        sourceAdapter = new SourceAdapter(this);
        sourceRecyclerView.setAdapter(sourceAdapter);
        controlRoot = (LinearLayout) findViewById(R.id.control_root);
        episodeRecyclerView = (RecyclerView) findViewById(R.id.episode_recycler_view);
        episodeRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        episodeRecyclerView.setHasFixedSize(true);
        episodeAdapter = new EpisodeAdapter(this, this);
        episodeRecyclerView.setAdapter(episodeAdapter);
        partRecyclerView = (RecyclerView) findViewById(R.id.part_recycler_view);
        partRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        partRecyclerView.setHasFixedSize(true);
        partAdapter = new PartAdapter(this, this);
        partRecyclerView.setAdapter(partAdapter);
        // albumType decides which of the two buttons is made visible here. The other one keeps
        // whatever visibility the layout gives it.
        if (this.albumType.equals(decodeString(40, 45, 8019))) {
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading indicator shown here is dismissed at the end of showDetail, through
     * dismissLoading.
     */
    public void requestDetail(RequestVo requestVo) {
        showLoading();
        ((GetRequest) OkGo.get(requestVo.requestUrl).tag(decodeString(45, 60, 12085)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is read once, then used on the UI thread.
                        final String body = response.body();
                        // A null body is dropped without a toast, and the loading ends. onSuccess
                        // and onError both move their work to the UI thread before touching views.
                        if (body != null) {
                            NewVodDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    parseDetail(NewVodDetailsActivity.this, body);
                                }
                            });
                        } else {
                            CommonUtils.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        NewVodDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.dismissLoading();
                                CommonUtils.showToast(getContext(NewVodDetailsActivity.this), NewVodDetailsActivity.this.getString(R.string.str_data_loading_error), R.drawable.toast_err);
                            }
                        });
                    }
                });
    }

    /**
     * Reads the default display's size through the older Display getters. The values size the
     * introduction popup.
     */
    public final void initScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        displayHeight = display.getHeight();
        displayWidth = display.getWidth();
    }

    /**
     * Runs on each onResume. The URL joins the stored base URL, the stored app id, a signature
     * over the current timestamp and that timestamp. Both stored values default to empty text.
     */
    public final void sendAccessLog() {
        String str = DateUtil.currentTimestamp();
        String baseUrl = (String) Hawk.get(decodeString(60, 65, 3882), "");
        String appId = (String) Hawk.get(decodeString(74, 78, 11671), "");
        String signature = CommonUtils.buildSignature(context, str);
        String url = baseUrl + decodeString(65, 74, 220) + appId + decodeString(78, 92, 608) + signature + decodeString(92, 101, 6309) + str;
        ((PostRequest) OkGo.post(url).tag(decodeString(101, 111, 10720)))
                .execute(new StringCallback() {
                    // This callback declares its own table and decodeString, which hide the
                    // activity's ones. Slices inside it index only these 7 entries.
                    private static short[] encryptedShorts = {7298, 7300, 7314,
                            7314, 7316, 7298, 7298};

                    private static String decodeString(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encryptedShorts[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                if (response.code() == 200 && response.body() != null) {
                                    SecurityCheck.decodeResponse(response.body()).equals(decodeString(0, 7, 7409));
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * Any of the three extras may be missing and read as null. A null albumType throws in
     * initViews, and a null nextLink means no detail request is sent.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        albumType = intent.getStringExtra(decodeString(111, 118, 4488));
        albumState = intent.getStringExtra(decodeString(118, 126, 1547));
        nextLink = intent.getStringExtra(decodeString(126, 134, 2817));
        // The placeholder is used for loading, an empty URI and failure alike. Images are cached
        // in memory and on disk, decoded as RGB_565, and faded in over 300 ms.
        posterOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.hao260x366).showImageForEmptyUri(R.drawable.hao260x366)
                .showImageOnFail(R.drawable.hao260x366).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * The order matters: the screen size, then the popup (needed by initViews), then the views,
     * then the listeners that use them, and last the request. A recommendation click calls this
     * again to load a new title.
     */
    public void initPage() {
        initScreenSize();
        initPopup();
        initViews();
        bindListeners();
        buildDetailRequest();
    }

    /**
     * playIndex is set even when there is nothing to play. The episode and source lists go through
     * the VideoDataManager singleton; scalars go in the Bundle under the names listed in the KEY_
     * constants. sourceList is non-null here, because videoInfos is only filled from it.
     */
    public final void startPlayback(int index) {
        playIndex = index;
        if (videoInfos != null && videoInfos.size() > 0) {
            Bundle params = new Bundle();
            params.putString(decodeString(134, 142, 8068), posterUrl);
            params.putString(decodeString(142, 149, 6999), albumType);
            params.putString(decodeString(149, 157, 11619), albumState);
            params.putString(decodeString(157, 165, 108), nextLink);
            params.putString(decodeString(165, 172, 3787), videoId);
            params.putString(decodeString(172, 179, 5195), videoTitle);
            params.putInt(decodeString(179, 187, 4523), currentSourceIndex);
            params.putString(decodeString(187, 193, 4835), showName);
            params.putString(decodeString(193, 197, 83), this.sourceFrom);
            params.putInt(decodeString(197, 207, 282), albumSpeed);
            params.putInt(decodeString(207, 216, 3982), index);
            // collectionTime is passed as the start position, so it should be zeroed before a
            // fresh episode is chosen, as onVideoSelected and onSourceSelected do.
            params.putInt(decodeString(216, 230, 6817), this.collectionTime);
            params.putInt(decodeString(230, 240, 5828), this.jumpEndPos);
            params.putInt(decodeString(240, 250, 11353), this.jumpStartPos);
            params.putInt(decodeString(250, 258, 2333), this.jumpStart);
            params.putInt(decodeString(258, 265, 2115), this.jumpEnd);
            params.putInt(decodeString(265, 275, 4627), this.sourceList.size());
            params.putInt(decodeString(275, 281, 1161), typeId);
            params.putInt(decodeString(281, 290, 4721), currentPage);
            VideoDataManager.getInstance().set(decodeString(290, 304, 2270), videoInfos);
            VideoDataManager.getInstance().set(decodeString(304, 314, 71), sourceList);
            playerFragment.restoreState(params);
        }
    }

    /**
     * The popup has no size yet. The introduce button resizes it to the display after showing it.
     * A background drawable is set so that, with outside touch and focus enabled, it can be
     * dismissed by touching outside it or pressing back.
     */
    public void initPopup() {
        popupView = View.inflate(this, R.layout.tv_content_view, null);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * The signature and the timestamp it covers are appended to nextLink. When nextLink is null
     * nothing is sent and no loading indicator appears.
     */
    public void buildDetailRequest() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = context;
        if (nextLink != null) {
            String currentTime = DateUtil.currentTimestamp();
            requestVo.requestUrl = nextLink + decodeString(314, 321, 6847) + CommonUtils.buildSignature(context, currentTime) + decodeString(321, 330, 292) + currentTime;
            requestDetail(requestVo);
        }
    }

    /**
     * Adds a scroll listener to the given row, in place of one added before (a recommendation
     * binds the listeners again). The source row is the only one that gets it.
     */
    public final void setupScrollFocus(RecyclerView recyclerView) {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 5 sources and item 4 visible at the end of a scroll, item 4
                // becomes its own right-focus target. D-pad right then stays on it instead of
                // leaving the row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (lastVisible == recyclerView.getAdapter().getItemCount() - 1) {
                            View view = recyclerView.getLayoutManager().findViewByPosition(lastVisible);
                            if (view != null) {
                                view.setNextFocusRightId(view.getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void showDetail(String raw) {
        String json = SecurityCheck.decodeResponse(raw);
        VideoDetailInfo info = new Gson().fromJson(json, VideoDetailInfo.class);
        if (info != null) {
            videoTitle = info.getTitle();
            videoId = info.getId();
            typeId = info.getTypeid();
            // The first matching saved record overrides source, episode, speed, jump settings and
            // position. Without one, the current values stay, which are the defaults or those a
            // recommendation click reset.
            albumList = albumDatabase.findAlbums(videoId, 2);
            if (albumList != null && albumList.size() > 0) {
                currentAlbum = albumList.get(0);
                currentSourceIndex = currentAlbum.getAlbumSourceType();
                playIndex = currentAlbum.getPlayIndex();
                albumSpeed = currentAlbum.getAlbumSpeed();
                jumpEndPos = currentAlbum.getAlbumjumpendpos();
                jumpStartPos = currentAlbum.getAlbumjumpstartpos();
                jumpStart = currentAlbum.getAlbumjumpstart();
                jumpEnd = currentAlbum.getAlbumjumpend();
                collectionTime = currentAlbum.getCollectionTime();
            }

            // These copies let loadEpisodes choose the restored episode and let a later source
            // switch record where it came from.
            lastPlayIndex = playIndex;
            lastSourceType = currentSourceIndex;
            nameView.setText(videoTitle);
            popupNameView.setText(videoTitle);

            // Arrays.toString produces bracketed, comma-separated text, or the text null for a
            // null array. The same four replacements then rewrite it for display. The same chain
            // is used for director, type, actors and area.
            String cleaned = Arrays.toString(info.getDirector())
                    .replace(decodeString(330, 331, 12260), "")
                    .replace(decodeString(331, 332, 5084), "")
                    .replace(decodeString(332, 333, 6723), decodeString(333, 336, 11286))
                    .replace(decodeString(336, 340, 6551), decodeString(340, 342, 2046));
            directorView.setText(cleaned);

            String typeText = Arrays.toString(info.getType())
                    .replace(decodeString(330, 331, 12260), "")
                    .replace(decodeString(331, 332, 5084), "")
                    .replace(decodeString(332, 333, 6723), decodeString(333, 336, 11286))
                    .replace(decodeString(336, 340, 6551), decodeString(340, 342, 2046));
            typeView.setText(typeText);

            String actorText = Arrays.toString(info.getActor())
                    .replace(decodeString(330, 331, 12260), "")
                    .replace(decodeString(331, 332, 5084), "")
                    .replace(decodeString(332, 333, 6723), decodeString(333, 336, 11286))
                    .replace(decodeString(336, 340, 6551), decodeString(340, 342, 2046));
            actorsView.setText(actorText);
            popupActorsView.setText(decodeString(342, 345, 3809) + actorText);
            String areaText = Arrays.toString(info.getArea())
                    .replace(decodeString(330, 331, 12260), "")
                    .replace(decodeString(331, 332, 5084), "")
                    .replace(decodeString(332, 333, 6723), decodeString(333, 336, 11286))
                    .replace(decodeString(336, 340, 6551), decodeString(340, 342, 2046));
            areaView.setText(areaText);
            // An empty or missing intro shows fixed text instead of a prefixed intro.
            if (info.getIntro() != null && !"".equals(info.getIntro())) {
                String introText = info.getIntro()
                        .replace(decodeString(336, 340, 6551), decodeString(340, 342, 2046));
                popupContentView.setText(decodeString(345, 348, 3456) + introText);
            } else {
                popupContentView.setText(decodeString(348, 353, 10568));
            }
            posterUrl = info.getImg_url();
            // Each callback blurs whatever drawable the poster view holds at radius 60. On failure
            // or cancel that is the placeholder set in posterOptions.
            imageLoader.displayImage(posterUrl, posterView, posterOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    int blurRadius = 60;
                    Bitmap original = DrawableUtil.toBitmap(getPosterView(NewVodDetailsActivity.this).getDrawable());
                    getPosterView(NewVodDetailsActivity.this).setImageBitmap(FastBlur.blur(original, blurRadius));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    int blurRadius = 60;
                    Bitmap original = DrawableUtil.toBitmap(getPosterView(NewVodDetailsActivity.this).getDrawable());
                    getPosterView(NewVodDetailsActivity.this).setImageBitmap(FastBlur.blur(original, blurRadius));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    int blurRadius = 60;
                    Bitmap original = DrawableUtil.toBitmap(getPosterView(NewVodDetailsActivity.this).getDrawable());
                    getPosterView(NewVodDetailsActivity.this).setImageBitmap(FastBlur.blur(original, blurRadius));
                }
            });
            // sourceList has to be set before setupSourceList runs below.
            sourceList = info.getVideolist();

            // For this album type the favorite button reflects kind-1 records. Otherwise the
            // collect button reflects kind-0 records, and the episode text is shown.
            if (albumType.equals(decodeString(353, 358, 6099))) {
                if (albumDatabase.isFavorite(videoId, 1)) {
                    favoriteButton.setBackgroundResource(R.drawable.video_details_yifavicon_selector);
                } else {
                    favoriteButton.setBackgroundResource(R.drawable.video_details_favicon_selector);
                }
                yearView.setText(info.getPubtime());
                playTimesView.setText(info.getPubtime());
            } else {
                if (albumDatabase.isFavorite(videoId, 0)) {
                    collectButton.setBackgroundResource(R.drawable.video_details_yizhuiju_selector);
                } else {
                    collectButton.setBackgroundResource(R.drawable.video_details_zhuiju_selector);
                }
                yearView.setText(info.getPubtime());
                playTimesView.setText(info.getPubtime());
                // The trunk text fills albumState only when the intent supplied none, so a state
                // passed in the intent takes priority.
                if (info.getCur_episode() != null) {
                    String trunk = info.getTrunk();
                    if (albumState == null || "".equals(albumState)) {
                        albumState = trunk;
                    }
                    rateView.setText(trunk);
                    popupRemarksView.setText(trunk);
                } else {
                    rateView.setText("");
                    popupRemarksView.setText("");
                }
            }
            // Similar titles are used first, then titles by the same actors. When both are empty,
            // recommendList and recommendAdapter keep what they held before, which is null on the
            // first load.
            AboutInfo relatedInfo = info.getAbout();
            if (relatedInfo != null) {
                ArrayList<VodDataInfo> similarList = (ArrayList) relatedInfo.getSimilary();
                ArrayList<VodDataInfo> actorList = (ArrayList) relatedInfo.getActor();
                if (similarList != null && similarList.size() > 0) {
                    recommendList = similarList;
                    recommendAdapter = new RecommendAdapter(context, recommendList, imageLoader, true);
                } else if (actorList != null && actorList.size() > 0) {
                    recommendList = actorList;
                    recommendAdapter = new RecommendAdapter(context, recommendList, imageLoader, true);
                }
            }
            setupSourceList();
            recommendGrid.setAdapter(recommendAdapter);
            // Loads another title in this activity. The click handler and the later runOnUiThread
            // response both run on the UI thread, so the resets below finish before showDetail
            // sees them. Any saved record for the new title is then laid over them.
            recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int index,
                                        long id) {
                    if (recommendList == null || recommendList.size() <= 0) {
                        return;
                    }
                    nextLink = recommendList.get(index).getNextlink();
                    currentAlbum = null;
                    playerFragment.hideLoading();
                    initPage();
                    collectionTime = 0;
                    playIndex = 0;
                    currentSourceIndex = 0;
                    albumSpeed = 2;
                    jumpStart = 0;
                    jumpEnd = 0;
                    jumpStartPos = 0;
                    jumpEndPos = 0;
                    // Makes the grid's next selection clear its highlight instead of marking the
                    // item left under focus.
                    isAlbumSwitching = true;
                }
            });
            recommendGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int index,
                                           long id) {
                    if (isAlbumSwitching) {
                        recommendAdapter.select(-1, isAlbumSwitching);
                        isAlbumSwitching = false;
                    } else {
                        recommendAdapter.select(index, isAlbumSwitching);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    recommendAdapter.select(-1, false);
                }
            });
        }
        // Runs whether or not parsing succeeded. This is the dismissal requestDetail relies on.
        dismissLoading();
        isAlbumSwitching = false;
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayButton(NewVodDetailsActivity.this).requestFocus();
            }
        }, 200);
    }

    /**
     * setupScrollFocus clears earlier scroll listeners before adding one, but the click listeners
     * are simply replaced each time this runs again.
     */
    public void bindListeners() {
        setupScrollFocus(sourceRecyclerView);

        // The play button only switches the layout. Playback itself was already started by
        // loadEpisodes.
        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                invokeToggleFullscreen(NewVodDetailsActivity.this);
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            // Local table and decoder that hide the activity's ones, so the toast slices here
            // index these 12 entries.
            private static short[] encryptedShorts = {-15278, -1524, -3406, 4683, -2668,
                    -15077, 26757, -4417, 3654, -5735, -9962, 29832};

            private static String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encryptedShorts[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onClick(View v) {
                // videoId is null until a detail has loaded, so clicks before that do nothing.
                if (getAlbumId(NewVodDetailsActivity.this) == null) {
                    return;
                }
                // Toggles the kind-1 record. An existing record is removed; otherwise a new one is
                // saved with the current title metadata.
                if (getAlbumDatabase(NewVodDetailsActivity.this).isFavorite(getAlbumId(NewVodDetailsActivity.this), 1)) {
                    getAlbumDatabase(NewVodDetailsActivity.this).removeAlbum(getAlbumId(NewVodDetailsActivity.this), getAlbumType(NewVodDetailsActivity.this), 1);
                    getFavoriteButton(NewVodDetailsActivity.this).setBackgroundResource(R.drawable.video_details_favicon_selector);
                    CommonUtils.showToast(getContext(NewVodDetailsActivity.this), decodeString(0, 7, -26748), R.drawable.toast_smile);
                } else {
                    Album saveAlbum = new Album();
                    saveAlbum.setAlbumId(getAlbumId(NewVodDetailsActivity.this));
                    saveAlbum.setAlbumType(getAlbumType(NewVodDetailsActivity.this));
                    saveAlbum.setTypeId(1);
                    saveAlbum.setAlbumState(getAlbumState(NewVodDetailsActivity.this));
                    saveAlbum.setNextLink(getNextLink(NewVodDetailsActivity.this));
                    saveAlbum.setAlbumPic(getPosterUrl(NewVodDetailsActivity.this));
                    saveAlbum.setAlbumTitle(getVideoTitle(NewVodDetailsActivity.this));
                    getAlbumDatabase(NewVodDetailsActivity.this).addAlbum(saveAlbum);
                    getFavoriteButton(NewVodDetailsActivity.this).setBackgroundResource(R.drawable.video_details_yifavicon_selector);
                    CommonUtils.showToast(getContext(NewVodDetailsActivity.this), decodeString(7, 12, -29815), R.drawable.toast_smile);
                }
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            // Same local table arrangement as the favorite listener, with its own 12 entries.
            private static short[] encryptedShorts = {-9319, -6713, 1970, -9688, -5537,
                    -9520, 30542, 3373, -12105, -8000, -12209, 32209};

            private static String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encryptedShorts[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onClick(View v) {
                if (getAlbumId(NewVodDetailsActivity.this) == null) {
                    return;
                }
                // Toggles the kind-0 record in the same way as the favorite button, with its own
                // button images.
                if (getAlbumDatabase(NewVodDetailsActivity.this).isFavorite(getAlbumId(NewVodDetailsActivity.this), 0)) {
                    getAlbumDatabase(NewVodDetailsActivity.this).removeAlbum(getAlbumId(NewVodDetailsActivity.this), getAlbumType(NewVodDetailsActivity.this), 0);
                    getCollectButton(NewVodDetailsActivity.this).setBackgroundResource(R.drawable.video_details_zhuiju_selector);
                    CommonUtils.showToast(getContext(NewVodDetailsActivity.this), decodeString(0, 7, -30641), R.drawable.toast_smile);
                } else {
                    Album saveAlbum = new Album();
                    saveAlbum.setAlbumId(getAlbumId(NewVodDetailsActivity.this));
                    saveAlbum.setAlbumType(getAlbumType(NewVodDetailsActivity.this));
                    saveAlbum.setAlbumState(getAlbumState(NewVodDetailsActivity.this));
                    saveAlbum.setNextLink(getNextLink(NewVodDetailsActivity.this));
                    saveAlbum.setTypeId(0);
                    saveAlbum.setAlbumPic(getPosterUrl(NewVodDetailsActivity.this));
                    saveAlbum.setAlbumTitle(getVideoTitle(NewVodDetailsActivity.this));
                    getAlbumDatabase(NewVodDetailsActivity.this).addAlbum(saveAlbum);
                    getCollectButton(NewVodDetailsActivity.this).setBackgroundResource(R.drawable.video_details_yizhuiju_selector);
                    CommonUtils.showToast(getContext(NewVodDetailsActivity.this), decodeString(7, 12, -32048), R.drawable.toast_smile);
                }
            }
        });

        introduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow(NewVodDetailsActivity.this) != null) {
                    // The popup is shown first and then resized to the display size from
                    // initScreenSize.
                    getPopupWindow(NewVodDetailsActivity.this).showAtLocation(getRootLayout(NewVodDetailsActivity.this), Gravity.BOTTOM, 0, 0);
                    getPopupWindow(NewVodDetailsActivity.this).update(0, 0, getScreenWidth(NewVodDetailsActivity.this), getScreenHeight(NewVodDetailsActivity.this));
                }
            }
        });
    }

    public void showLoading() {
        CommonUtils.showLoading(this, R.string.str_data_loading);
    }

    /**
     * The toast appears only when the stored flag is 1; the default of 0 turns it off. index must
     * be valid in sourceList, or get throws.
     */
    public final void showEpisodeToast(int index) {
        if (Hawk.get(decodeString(358, 368, 5620), 0).intValue() == 1) {
            CommonUtils.showToast(context, decodeString(368, 376, 7865) + sourceList.get(index).getShow() + decodeString(376, 377, 6618), R.drawable.toast_err);
        }
    }

    /**
     * normalLayoutParams is captured on the first call, while not fullscreen, so the container's
     * original layout can be restored. Leaving fullscreen reloads the current source's rows
     * without restarting playback. The player is told about the change last.
     */
    public final void toggleFullscreen() {
        if (normalLayoutParams == null) {
            normalLayoutParams = previewPlayerContainer.getLayoutParams();
        }
        if (fullscreenLayoutParams == null) {
            fullscreenLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        isFullscreen = !isFullscreen;
        previewPlayerContainer.setLayoutParams(isFullscreen ? fullscreenLayoutParams : normalLayoutParams);
        previewPlayerBlock.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        controlRoot.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        sourceRecyclerView.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        if (!isFullscreen) {
            loadEpisodes(currentSourceIndex, false);
            playButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPlayButton(NewVodDetailsActivity.this).requestFocus();
                }
            }, 200);
        }
        playerFragment.setFullscreen(isFullscreen);
    }

    @Override
    public void onPartSelected(int index) {
        RecyclerView.LayoutManager layoutManager = episodeRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index * pageSize, 0);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player sees every key first. A key it consumes never reaches the activity's views.
        if (event != null && playerFragment != null) {
            if (playerFragment.onKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onEpisodeSelected(final int index) {
        lastPlayIndex = index;
        playIndex = index;
        episodeAdapter.setSelectedIndex(index);
        episodeRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEpisodeRecyclerView(NewVodDetailsActivity.this).scrollToPosition(index);
            }
        }, 200);
    }

    @Override
    public void onVideoSelected(int index) {
        collectionTime = 0;
        lastPlayIndex = index;
        currentPage = 1;
        startPlayback(index);
        toggleFullscreen();
    }

    @Override
    public void onFullscreenExit() {
        // The guard keeps a call made outside fullscreen from entering it.
        if (isFullscreen) {
            toggleFullscreen();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back never finishes the activity. When the player used it (a menu
        // closed), back is swallowed and fullscreen stays.
        if (isFullscreen) {
            if (playerFragment.onBackPressed()) {
                return;
            }
            toggleFullscreen();
            return;
        }
        // Outside fullscreen, a playing player has its error hidden before the activity finishes.
        if (playerFragment.isPlaying()) {
            playerFragment.hideError();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.new_video_details);
        userAgent = CommonUtils.getUserAgent();
        albumDatabase = new AlbumRecorder(this);
        readIntentExtras();
        initPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop and onDestroy both ask for a fade transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view begun in onResume.
        MobclickAgent.onPageEnd(decodeString(377, 398, -5928));
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the tamper check reports true, the process is killed before anything else runs. After
        // that, each resume runs the security check, starts the analytics page view and sends the
        // access log.
        if (SecurityCheck.isTampered(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        SecurityCheck.check(this);
        MobclickAgent.onPageStart(decodeString(398, 419, -18207));
        MobclickAgent.onResume(this);
        sendAccessLog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onSourceSelected(int episodeIndex, int sourceIdx, int page) {
        try {
            lastPlayIndex = episodeIndex;
            playIndex = episodeIndex;
            // Like a picked episode, the player's choice starts from the beginning.
            collectionTime = 0;
            currentPage = page;
            currentSourceIndex = sourceIdx;
            sourceAdapter.setSelectedIndex(sourceIdx);
            sourceRecyclerView.smoothScrollToPosition(sourceIdx);
            loadEpisodes(sourceIdx, true);
            showEpisodeToast(sourceIdx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
