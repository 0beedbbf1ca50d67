/*
 * Shows the detail screen for one video title and starts playback from it. onCreate reads the
 * intent, then setUpPage binds the views, wires the buttons and sends a signed GET to nextLink;
 * bindDetail decodes the reply, fills the text and poster, and builds the source row and
 * recommendation grid. The fields urls, show, from and sourceIndex hold the selected source, and
 * album holds a local play record, found with type 2 through AlbumRecorder, that drives the replay
 * button. The three play paths put the source lists and playlist into the VideoDataManager
 * singleton and pass everything else to VideoPlayerActivity as extras.
 */
package com.garmerio.video.vod.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.garmerio.video.vod.db.Album;
import com.garmerio.video.vod.domain.AboutInfo;
import com.garmerio.video.vod.domain.RequestVo;
import com.garmerio.video.vod.domain.VideoDataManager;
import com.garmerio.video.vod.domain.VideoDetailInfo;
import com.garmerio.video.vod.domain.VideoInfo;
import com.garmerio.video.vod.domain.VideoList;
import com.garmerio.video.vod.domain.VodDataInfo;
import com.garmerio.video.vod.domain.VodUrl;
import com.garmerio.video.vod.player.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.EpisodeAdapter;
import adapters.FocusListener;
import adapters.KeyListAdapter;
import adapters.RecommendAdapter;
import adapters.SourceAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.OkGo;
import app.util.FastBlur;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;
import security.SecurityCheck;
import app.history.AlbumRecorder;
import app.util.CommonUtils;
import app.util.DateUtil;
import app.util.DrawableUtil;

//剧情详情
public class VodDetailsActivity extends BaseActivity {

	/**
	 * Every string literal the outer class uses is a slice of this table, read back by decode with
	 * a per-call key; a slice can serve more than one call, as slices 133..145 do in bindDetail.
	 */
	private static short[] encoded = {769, 824, 819, 787, 818, 803, 822, 830, 827, 804, 790, 820, 803, 830, 801, 830, 803,
			814, 1907, 1905, 1896, 1911, 1915, 6817, 6819, 6842, 6821, 6825, 7409, 7374, 7363, 7362, 7368, 7395, 7362,
			7379, 7366, 7374, 7371, 7406, 7369, 7361, 7368, 442, 432, 438, 433, 431, 161, 239, 254, 231, 160, 254, 230,
			254, 161, 10353, 10358, 10346, 10349, 10891, 10951, 10955, 10954, 10946, 10957, 10947, 10907, 10960, 10955,
			10959, 10945, 10954, 10905, 7800, 7733, 7739, 7719, 7722, 7735, 7731, 7739, 7779, 486, 481, 486, 507, 460,
			480, 481, 489, 486, 488, 3452, 3429, 3438, 3454, 3443, 3450, 3439, 10299, 10274, 10281, 10302, 10297, 10284,
			10297, 10280, 5938, 5945, 5924, 5928, 5936, 5941, 5938, 5943, 7405, 7359, 7332, 7328, 7342, 7333, 7414,
			5631, 5554, 5564, 5536, 5549, 5552, 5556, 5564, 5604, 7882, 6268, 5332, 7788, 7779, 7788, 5434, 5409, 5432,
			5432, 32319, 32093, 29929, 16802, -3981, 28694, 17757, -2932, 27924, 28278, 7588, 7590, 7615, 7584, 7596,
			-8649, -8690, -8699, -8667, -8700, -8683, -8704, -8696, -8691, -8686, -8672, -8702, -8683, -8696, -8681,
			-8696, -8683, -8680, -29703, -29760, -29749, -29717, -29750, -29733, -29746, -29754, -29757, -29732, -29714,
			-29748, -29733, -29754, -29735, -29754, -29733, -29738};

	/**
	 * Built from the first eighteen entries of the table, so it is eighteen characters long.
	 */
	public final String tag = decode(0, 18, 855);
	public RecyclerView sourceRecycler;
	public SourceAdapter sourceAdapter;
	public String title;
	public int typeId;
	public String albumId;
	public String trunk;
	public String from;
	public String nextLink;
	public String posterUrl;
	public String sourceType;

	public ImageView poster;
	public TextView nameText;//名称
	public TextView yearText;//年份
	public TextView rateText;//评分
	public TextView directorText;//导演
	public TextView typeText;//类型
	public TextView actorsText;//主演
	public TextView playTimesText;//点播次数
	public TextView areaText;//地区
	public TextView introduceText;//简介

	public Button replayButton;//重播
	public Button playButton;//播放
	public Button chooseButton;//选集
	public Button favButton;//收藏按钮
	public Button collectButton;//追剧按钮
	public Button introduceButton;//简介按钮

	public LinearLayout recommendLayout;//推荐
	public GridView recommendGrid;
	public LinearLayout keyArtsLayout;//选集
	public LinearLayout videoIntroLayout;//简介
	public ListView keyList;
	public GridView keyGrid;
	public String show;

	public DisplayImageOptions imageOptions;

	public RecommendAdapter recommendAdapter;
	public KeyListAdapter keyListAdapter;//列表
	public EpisodeAdapter episodeAdapter;//选集

	public final int spanCount = 2;
	/**
	 * Filled in bindDetail from the similar list, or from the actor list when the similar list is
	 * empty; grid clicks index into it by position.
	 */
	public ArrayList<VodDataInfo> recommendList = null;//推荐列表
	/**
	 * First record from findAlbums(albumId, 2); while non-null the replay button is shown and its
	 * speed and skip settings are sent to the player.
	 */
	public Album album = null;//已存在的专辑
	/**
	 * Page chosen in keyGrid; episode clicks turn a row on this page into an index over the whole
	 * source as currentIndex * 10 + row.
	 */
	public int currentIndex = 0;//当前页数
	/**
	 * Episodes of the selected source, set only by selectSource; null until a source has been
	 * selected.
	 */
	public List<VodUrl> urls = null;//当前列表
	public List<VodUrl> pageUrls;//每页的列表
	public List<String> episodeNames;//列表名称
	public int pageSize = 36;
	public int pageLimit = 90;
	/**
	 * Index into videoLists; bindDetail restores it from a found record, and a recommendation
	 * click resets it to 0.
	 */
	public int sourceIndex = 0;
	public List<VideoList> videoLists = null;
	public AlbumRecorder albumDao;
	public List<Album> albums;
	/**
	 * Set after a recommendation click so the next grid selection event clears the highlight with
	 * select(-1) instead of marking an item; bindDetail and that event both reset it.
	 */
	public boolean skipSelect = false;

	/**
	 * Returns end - start characters, each being encoded[start + i] XORed with key and cut to its
	 * low 16 bits by the char cast; for example start 0 and end 18 give an 18-character string.
	 */
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	}

	public void dismissLoading() {
		CommonUtils.dismissLoading();
	}

	/**
	 * index must be inside videoLists, since get throws otherwise; callers pass either a checked
	 * index or a position from the source adapter.
	 */
	public final void selectSource(int index) {
		sourceIndex = index;
		urls = videoLists.get(index).getList();
		show = videoLists.get(index).getShow();
		from =  videoLists.get(index).getFrom();
		// The choose button is only ever shown here, never hidden, so once a source with more than
		// one url shows it, it stays for later sources too.
		if (sourceType.equals(decode(18, 23, 1854))) {
			if (urls!= null && urls.size() > 1) {
				chooseButton.setVisibility(View.VISIBLE);
			}
		}

		// The replay button appears only when the record was saved on this same source; with a
		// record on source 1, selecting source 0 hides it.
		if (album!= null && sourceIndex == album.getAlbumSourceType()) {
			replayButton.setVisibility(View.VISIBLE);
		}
		else {
			replayButton.setVisibility(View.GONE);
		}

		// An open episode panel is rebuilt from the new source's urls; otherwise the recommend
		// area is shown in place of the intro.
		if (keyArtsLayout.getVisibility() == View.VISIBLE) {
			setupEpisodeList();
		}
		else {
			keyArtsLayout.setVisibility(View.GONE);
			videoIntroLayout.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
		}
	}

	//初始化选集源
	@SuppressLint("ResourceType")
	public final void setupSourceList() {
		// With no sources, selectSource never runs, so urls, show and from keep their earlier
		// values, which are null on a first load.
		if (null == videoLists || videoLists.size() <= 0) {
			return;
		}

		// The posted runnable reads videoLists and sourceIndex when it runs, not now, so if the
		// fallback below resets sourceIndex to 0 the adapter is given 0.
		sourceRecycler.post(new Runnable() {
			@Override
			public void run() {
				sourceAdapter.setData(VodDetailsActivity.this.videoLists, VodDetailsActivity.this.sourceIndex);
			}
		});

		// A restored index past the end falls back to source 0; a record saved on source 3 with
		// only two sources now listed selects source 0.
		if (videoLists.size() > sourceIndex) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) sourceRecycler.getLayoutManager();
			layoutManager.scrollToPositionWithOffset(sourceIndex, 0);
			selectSource(sourceIndex);
		}
		else {
			selectSource(0);
		}

		sourceAdapter.setOnFocusListener(new FocusListener() {
			@Override
			public void onItemFocused(int position) {
				// Focus only scrolls the row so a neighbour of the focused item stays in view; it
				// does not change the selected source.
				LinearLayoutManager layoutManager = (LinearLayoutManager) sourceRecycler.getLayoutManager();
				// center is the integer mean of the first and last visible positions. Positions
				// left of center target one item back, clamped at 0, and others target one item
				// ahead. With 2 and 6 visible first and last, center is 4: position 3 scrolls to
				// 2, position 5 to 6, position 0 to 0.
				int center = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2;
				if (position < center) {
					if (position <= 0) {
						sourceRecycler.smoothScrollToPosition(position);
					} else {
						sourceRecycler.smoothScrollToPosition(position - 1);
					}
				} else {
					sourceRecycler.smoothScrollToPosition(position + 1);
				}
			}

			@Override
			public void onItemSelected(int position) {
				// Selection applies the same scroll rule as focus, then makes the item the current
				// source.
				LinearLayoutManager layoutManager = (LinearLayoutManager) sourceRecycler.getLayoutManager();
				int center = (layoutManager.findFirstVisibleItemPosition() + layoutManager.findLastVisibleItemPosition()) / 2;
				if (position < center) {
					if (position <= 0) {
						sourceRecycler.smoothScrollToPosition(position);
					} else {
						sourceRecycler.smoothScrollToPosition(position - 1);
					}
				} else {
					sourceRecycler.smoothScrollToPosition(position + 1);
				}
				selectSource(position);
			}
		});
	}

	/**
	 * sourceType must be set by initData before this runs, since equals is called on it at the
	 * end; each call also replaces sourceAdapter with a fresh one.
	 */
	public void findViews() {
		poster = (ImageView) findViewById(R.id.iv_details_poster);
		nameText = (TextView) findViewById(R.id.tv_details_name);
		yearText = (TextView) findViewById(R.id.tv_details_year);
		rateText = (TextView) findViewById(R.id.tv_details_rate);
		directorText = (TextView) findViewById(R.id.tv_details_director);
		typeText = (TextView) findViewById(R.id.tv_details_type);
		actorsText = (TextView) findViewById(R.id.tv_details_actors);
		playTimesText = (TextView) findViewById(R.id.tv_details_playTimes);
		areaText = (TextView) findViewById(R.id.tv_details_area);
		introduceText = (TextView) findViewById(R.id.tv_details_video_introduce);

		replayButton = (Button) findViewById(R.id.b_details_replay);
		playButton = (Button) findViewById(R.id.b_details_play);
		chooseButton = (Button) findViewById(R.id.b_details_choose);
		favButton = (Button) findViewById(R.id.b_details_favicon);
		collectButton = (Button) findViewById(R.id.b_details_colection);
		introduceButton = (Button) findViewById(R.id.b_details_introduce);

		recommendLayout = (LinearLayout) findViewById(R.id.details_recommend);
		recommendGrid = (GridView) findViewById(R.id.recommend_grid);
		// A transparent selector hides the grid's built-in highlight; the same is done for keyList
		// and keyGrid below.
		recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		keyArtsLayout = (LinearLayout) findViewById(R.id.details_key_arts);
		videoIntroLayout = (LinearLayout) findViewById(R.id.details_video_introduce);
		keyList = (ListView) findViewById(R.id.details_key_list);
		keyList.setSelector(new ColorDrawable(Color.TRANSPARENT));

		keyGrid = (GridView) findViewById(R.id.details_key_grid);
		keyGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// init source list view
		sourceRecycler = (RecyclerView) findViewById(R.id.source_recycler_view);
		//设置布局管理器
		sourceRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		// Tells the RecyclerView that adapter changes do not alter its own size, so it skips a
		// re-measure on each update.
		sourceRecycler.setHasFixedSize(true);

		//适配器
		sourceAdapter = new SourceAdapter(this);
		sourceRecycler.setAdapter(sourceAdapter);

		// sourceType picks which of the two record buttons is shown: the favourite button without
		// episode choice, or the follow button with episode choice.
		if (sourceType.equals(decode(23, 28, 6892))) {
			favButton.setVisibility(View.VISIBLE);
			chooseButton.setVisibility(View.GONE);
		}
		else {
			collectButton.setVisibility(View.VISIBLE);
			chooseButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the loading dialog, which bindDetail or the error path closes; the reply body is
	 * handed to bindDetail on the UI thread.
	 */
	public void loadDetail(RequestVo requestVo) {
		showLoading();

		// Tagging the request lets OkGo find or cancel it by that tag.
		GetRequest request = OkGo.get(requestVo.requestUrl).tag(decode(28, 43, 7335));
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				final String result = response.body();
				// A null body leaves the screen as it is with no error toast, and ends the loading.
				if (result == null) {
					dismissLoading();
					return ;
				}
				// bindDetail updates views, so it must run on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bindDetail(result);
					}
				});
			}

			@Override
			public void onError(Response<String> response) {
				// On failure the screen keeps whatever it showed before, and only the loading
				// dialog and an error toast change.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
						CommonUtils.showToast(context, getString(R.string.str_data_loading_error), R.drawable.toast_err);
					}
				});
			}
		});
	}

	/**
	 * Sends a signed POST whose address is built from two values stored in Hawk (empty when
	 * missing), fixed parts, a signature and a timestamp; runs on every onResume, and its reply
	 * changes nothing on this screen.
	 */
	public final void reportView() {
		// The same ver is both signed and sent as its own query part, so the two always match.
		String ver = DateUtil.currentTimestamp();

		PostRequest request = OkGo.post((String) Hawk.get(decode(43, 48, 451), "") + decode(48, 57, 142) + (String) Hawk.get(decode(57, 61, 10265), "") + decode(61, 75, 10916) + CommonUtils.buildSignature(context, ver) + decode(75, 84, 7774) + ver).tag(decode(84, 94, 399));
		request.execute(new StringCallback() {
			// This callback carries its own table and decode, which shadow the outer ones inside
			// its body.
			private short[] encoded = {2110, 2104, 2094, 2094, 2088, 2110, 2110};

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encoded[start + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void onSuccess(Response<String> response) {
				if (response.body()!= null) {
					// Any exception from decoding the reply is caught here, so a bad reply cannot
					// crash the screen.
					try {
						if (response.code() == 200 && null != response.body()) {
							boolean decrypt = SecurityCheck.decodeResponse(response.body()).equals(decode(0, 7, 2125));
						}
					}
					catch (Exception e) {
						// the report result is not needed
					}
				}
			}

			@Override
			public void onError(Response<String> response) {

			}
		});

	}

	/**
	 * Must run before findViews, which reads sourceType; trunk and nextLink may be null, and a
	 * null nextLink means requestDetail sends nothing.
	 */
	public final void initData() {
		Intent intent = getIntent();
		sourceType = intent.getStringExtra(decode(94, 101, 3338));
		trunk = intent.getStringExtra(decode(101, 109, 10317));
		nextLink = intent.getStringExtra(decode(109, 117, 5980));
		// One placeholder serves the stub, empty-URI and failure cases; images are cached in
		// memory and on disk, decoded as RGB_565 at two bytes per pixel, and faded in over 300 ms.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.hao260x366)
				.showImageForEmptyUri(R.drawable.hao260x366).showImageOnFail(R.drawable.hao260x366)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Empty hook; setUpPage calls it after findViews and before bindClicks, so an override sees
	 * bound views but no click handlers yet.
	 */
	public void onPrepare() {
	}

	/**
	 * Runs from onCreate and again on each recommendation click, so views are looked up again and
	 * every listener is set again for the new title.
	 */
	public void setUpPage() {
		findViews();
		onPrepare();
		bindClicks();
		requestDetail();
	}

	/**
	 * With a null nextLink nothing is sent and no loading dialog appears, so the screen stays
	 * unfilled.
	 */
	public void requestDetail() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this.context;
		if (nextLink != null) {

			String ver = DateUtil.currentTimestamp();

			// The link gets a signature over ver and ver itself appended, so each request carries
			// a fresh timestamp.
			String url = this.nextLink + decode(117, 124, 7371) + CommonUtils.buildSignature(context, ver) + decode(124, 133, 5593) + ver;
			requestVo.requestUrl = url;

			loadDetail(requestVo);
		}
	}

	/**
	 * Decodes the body through SecurityCheck and parses it with Gson; when parsing yields null
	 * every field update is skipped, but the loading dialog is still closed and focus still set
	 * below.
	 */
	public final void bindDetail(String json) {
		Gson gson = new Gson();
		final VideoDetailInfo detailInfo = gson.fromJson(SecurityCheck.decodeResponse(json), VideoDetailInfo.class);
		if (detailInfo != null) {
			title = detailInfo.getTitle();
			albumId = detailInfo.getId();
			typeId = detailInfo.getTypeid();

			// A found record restores its source, so playback resumes on the source it was saved
			// from; without one, album keeps its current value, which is null on a first load and
			// after a recommendation click.
			albums = albumDao.findAlbums(albumId, 2);
			//查询是否存在本地收藏的专辑
			if (albums != null && albums.size() > 0) {
				album = albums.get(0);
				sourceIndex = album.getAlbumSourceType();
			}

			//----顶部信息
			nameText.setText(title);
			// Arrays.toString gives bracketed, comma-joined text that the replace chain then
			// rewrites; a null array becomes the text "null" and goes through the same chain, and
			// the same chain is used on the next three lines.
			directorText.setText(Arrays.toString(detailInfo.getDirector()).replace(decode(133, 134, 7825), "").replace(decode(134, 135, 6177), "").replace(decode(135, 136, 5368), decode(136, 139, 7756)).replace(decode(139, 143, 5460), decode(143, 145, 6333)));
			typeText.setText(Arrays.toString(detailInfo.getType()).replace(decode(133, 134, 7825), "").replace(decode(134, 135, 6177), "").replace(decode(135, 136, 5368), decode(136, 139, 7756)).replace(decode(139, 143, 5460), decode(143, 145, 6333)));
			actorsText.setText(Arrays.toString(detailInfo.getActor()).replace(decode(133, 134, 7825), "").replace(decode(134, 135, 6177), "").replace(decode(135, 136, 5368), decode(136, 139, 7756)).replace(decode(139, 143, 5460), decode(143, 145, 6333)));
			areaText.setText(Arrays.toString(detailInfo.getArea()).replace(decode(133, 134, 7825), "").replace(decode(134, 135, 6177), "").replace(decode(135, 136, 5368), decode(136, 139, 7756)).replace(decode(139, 143, 5460), decode(143, 145, 6333)));
			// An empty or missing intro shows fixed text; otherwise the intro gets a fixed prefix
			// and the same final replacement used for the lists above.
			if (detailInfo.getIntro() == null || "".equals(detailInfo.getIntro())) {
				introduceText.setText(decode(148, 153, 2966));
			} else {
				introduceText.setText(decode(145, 148, 3945) + detailInfo.getIntro().replace(decode(139, 143, 5460), decode(143, 145, 6333)));
			}

			posterUrl = detailInfo.getImg_url();
			// Every outcome except start, whether failed, completed or cancelled, replaces the
			// poster with a blurred copy, radius 60, of whatever drawable it holds at that moment.
			imageLoader.displayImage(posterUrl, poster, imageOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					poster.setImageBitmap(FastBlur.blur(DrawableUtil.toBitmap(poster.getDrawable()), 60));
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					poster.setImageBitmap(FastBlur.blur(DrawableUtil.toBitmap(poster.getDrawable()), 60));
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
					poster.setImageBitmap(FastBlur.blur(DrawableUtil.toBitmap(poster.getDrawable()), 60));
				}
			});

			// Replaced before setupSourceList below, which reads it to build the source row.
			videoLists = detailInfo.getVideolist();

			// Favourite records use type 1 and follow records type 0, and each button's background
			// shows whether the title already has one.
			if (sourceType.equals(decode(153, 158, 7657))) {
				favButton.setBackgroundResource(albumDao.isFavorite(albumId, 1) ? R.drawable.video_details_yifavicon_selector: R.drawable.video_details_favicon_selector);
				chooseButton.setVisibility(View.GONE);
				yearText.setText(detailInfo.getPubtime());
				playTimesText.setText(detailInfo.getPubtime());
			}
			else {
				collectButton.setBackgroundResource(albumDao.isFavorite(albumId, 0) ? R.drawable.video_details_yizhuiju_selector: R.drawable.video_details_zhuiju_selector);
				yearText.setText(detailInfo.getPubtime());
				playTimesText.setText(detailInfo.getPubtime());

				// The trunk from the intent wins unless it is null or empty; the detail's trunk
				// fills it in then and is shown only when a current episode is given.
				if (detailInfo.getCur_episode() != null) {
					String trunk_name = detailInfo.getTrunk();
					if (trunk == null || "".equals(trunk)) {
						trunk = trunk_name;
					}
					rateText.setText(trunk_name);
				}
				else {
					rateText.setText("");
				}
			}

			AboutInfo aboutInfo = detailInfo.getAbout();

			// When aboutInfo is null or both lists are empty, recommendList and recommendAdapter
			// keep what they held before, which is null on a first load.
			if (aboutInfo != null) {
				ArrayList<VodDataInfo> similarList = (ArrayList<VodDataInfo>)aboutInfo.getSimilary();
				ArrayList<VodDataInfo> actorList = (ArrayList<VodDataInfo>)aboutInfo.getActor();

				if (similarList != null && similarList.size() > 0) {
					recommendList = similarList;
					recommendAdapter = new RecommendAdapter(context, recommendList, imageLoader, false);
				}
				else {
					if (actorList != null && actorList.size() > 0) {
						recommendList = actorList;
						recommendAdapter = new RecommendAdapter(context, recommendList, imageLoader, false);
					}
				}
			}


			// Runs before the grid is set up so urls and the source selection are in place before
			// the focus steps below.
			setupSourceList();
			recommendGrid.setAdapter(recommendAdapter);

			recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// With an empty or null recommendList a click does nothing.
					if (recommendList!= null && recommendList.size() > 0) {
						// Reloads this screen for the clicked title. album and sourceIndex are
						// cleared so the previous title's record and source are not carried into
						// the new one.
						nextLink = recommendList.get(position).getNextlink();
						album = null;
						sourceIndex = 0;
						// skipSelect is set after setUpPage returns; the reply is handled later on
						// the UI thread, so the flag is up when the next selection event comes.
						setUpPage();
						skipSelect = true;
					}
				}
			});

			recommendGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (skipSelect) {
						recommendAdapter.select(-1, skipSelect);
						skipSelect = false;
					}
					else {
						recommendAdapter.select(position, skipSelect);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// select(-1, false) removes any highlight when the grid loses its selection.
					recommendAdapter.select(-1, false);
				}
			});
		}

		// Reached whether or not parsing succeeded, so the dialog from loadDetail always closes
		// here on a non-null body.
		dismissLoading();

		//判断当前剧集是否有播放记录
		if (album != null) {
			replayButton.setVisibility(View.VISIBLE);
			replayButton.requestFocus();
			replayButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					replayButton.requestFocus();
				}
			}, 200);
		}
		else {
			replayButton.setVisibility(View.GONE);
			playButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					playButton.requestFocus();
				}
			}, 200);
		}
		// Cleared after binding so a later ordinary selection is not mistaken for the post-reload
		// one.
		skipSelect = false;
	}

	/**
	 * Play, replay and episode clicks each build a playlist of title and url from urls and start
	 * VideoPlayerActivity; favourite and follow toggle local records, and choose and intro switch
	 * the lower panel.
	 */
	public void bindClicks() {
		//播放全部
		playButton.setOnClickListener(new View.OnClickListener(){
			// Strings of this listener come from this table through its own decode; the outer
			// table is not used inside it.
			private short[] encoded = {-14714, -11406, 4104, 25214, -15828, -12494, -15858, 5305, -3618, -1418, -2033,
					-495, -3089, -21123, -9889, -13141, 4049, 32167, -4601, -6737, -7976, -12138, -6186, -7736, -5066,
					32170, 2385, -12127, -7740, -11312, -9947, -5066, -19804, -30085, -30105, -30102, -30094, -30092,
					-30083, -30110, -30097, -30098, -30108, -28687, -28691, -28704, -28680, -28674, -28681, -28696,
					-28699, -28700, -28690, -28696, -28689, -28697, -28690, -31669, -31674, -31672, -31649, -31673,
					-31622, -31677, -31671, -27863, -27856, -27845, -27861, -27866, -27857, -27846, -30809, -30786,
					-30795, -30814, -30811, -30800, -30811, -30796, -28363, -28374, -28377, -28378, -28372, -28406,
					-28377, -31381, -31392, -31363, -31375, -31383, -31380, -31381, -31378, -25605, -25630, -25623,
					-25629, -25620, -25632, -25624, -27564, -27576, -27566, -27563, -27580, -27582, -27538, -27581,
					-29607, -29614, -29616, -29604, -29612, -29613, -28130, -28150, -28137, -28139, -27976, -27979,
					-27972, -27991, -27995, -27992, -17613, -17653, -17655, -17648, -17627, -17650, -17660, -29467,
					-29446, -29470, -29441, -29445, -29466, -29470, -29462, -26287, -26283, -26287, -26290, -26286,
					-26296, -26283, -26296, -26290, -26289, -17479, -17474, -17479, -17498, -17478, -17504, -17475,
					-17504, -17498, -17497, -32334, -32339, -32352, -32351, -32341, -32361, -32332, -32351, -32351,
					-32352};

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encoded[start + i] ^ key);
				}
				return new String(chars);
			}

			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v){
				List<VideoInfo> playlist = new ArrayList<VideoInfo>();

				// A null urls, before any source is selected, shows an error toast instead of
				// starting the player.
				if (urls == null) {
					CommonUtils.showToast(context, decode(0, 14, -25217), R.drawable.toast_err);
					return;
				}

				for(int i=0 ; i<urls.size(); i++){
					VideoInfo info = new VideoInfo();
					info.title = urls.get(i).getTitle();
					info.url = urls.get(i).getUrl();
					playlist.add(info);
				}

				// A selected source with no episodes gives an empty playlist and a second error
				// toast.
				if (playlist.size() <= 0){
					CommonUtils.showToast(context, decode(14, 33, -32090), R.drawable.toast_err);
					return;
				}

				Intent intent = new Intent(VodDetailsActivity.this, VideoPlayerActivity.class);
				// The two lists go into the shared VideoDataManager instance under string keys,
				// while the rest travels as intent extras.
				VideoDataManager.getInstance().set(decode(33, 43, -30165), videoLists);
				VideoDataManager.getInstance().set(decode(43, 57, -28767), playlist);

				intent.putExtra(decode(57, 65, -31702), posterUrl);
				intent.putExtra(decode(65, 72, -27809), sourceType);

				intent.putExtra(decode(72, 80, -30767), trunk);
				intent.putExtra(decode(80, 87, -28349), albumId);
				intent.putExtra(decode(87, 95, -31483), nextLink);
				intent.putExtra(decode(95, 102, -25715), title);
				intent.putExtra(decode(102, 110, -27609), sourceIndex);

				intent.putExtra(decode(110, 116, -29635), show);
				intent.putExtra(decode(116, 120, -28040), from);
				intent.putExtra(decode(120, 126, -27956), typeId);

				// Without a record, fixed defaults go out: 2 for speed and 0 for each skip
				// setting.
				if (album != null) {
					intent.putExtra(decode(161, 171, -32316), album.getAlbumSpeed());
					intent.putExtra(decode(151, 161, -17463), album.getAlbumjumpendpos());
					intent.putExtra(decode(141, 151, -26335), album.getAlbumjumpstartpos());
					intent.putExtra(decode(133, 141, -29553), album.getAlbumjumpstart());
					intent.putExtra(decode(126, 133, -17568), album.getAlbumjumpend());
				}
				else {
					intent.putExtra(decode(161, 171, -32316), 2);
					intent.putExtra(decode(151, 161, -17463), 0);
					intent.putExtra(decode(141, 151, -26335), 0);
					intent.putExtra(decode(133, 141, -29553), 0);
					intent.putExtra(decode(126, 133, -17568), 0);
				}
				VodDetailsActivity.this.startActivity(intent);
				// Fade animations replace the default transition into the player.
				VodDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		//重看
		replayButton.setOnClickListener(new View.OnClickListener(){
			// Same hand-off as play, with its own table, plus the record's play index and
			// collection time.
			private short[] encoded = {-13322, -8702, 7544, 28430, -12452, -15806, -12418, 6601, -850, -2298, -2689,
					-3231, -353, -24563, -6147, -3575, 12659, 17157, -12123, -9459, -8582, -4556, -9868, -8342, -11628,
					17160, 14323, -4605, -8346, -4750, -6265, -11628, -29690, -27021, -27025, -27038, -27014, -27012,
					-27019, -27030, -27033, -27034, -27028, -26063, -26067, -26080, -26056, -26050, -26057, -26072,
					-26075, -26076, -26066, -26072, -26065, -26073, -26066, -26654, -26641, -26655, -26634, -26642,
					-26669, -26646, -26656, -25904, -25911, -25918, -25902, -25889, -25898, -25917, -30486, -30477,
					-30472, -30481, -30488, -30467, -30488, -30471, -28561, -28560, -28547, -28548, -28554, -28592,
					-28547, -25561, -25538, -25547, -25537, -25552, -25540, -25548, -29721, -29701, -29727, -29722,
					-29705, -29711, -29731, -29712, -28540, -28529, -28526, -28514, -28538, -28541, -28540, -28543,
					-29312, -29292, -29303, -29301, -32604, -32599, -32608, -32587, -32583, -32588, -26716, -26705,
					-26707, -26719, -26711, -26706, -29250, -29278, -29265, -29257, -29305, -29280, -29270, -29269,
					-29258, -31624, -31628, -31625, -31625, -31618, -31624, -31633, -31630, -31628, -31627, -31665,
					-31630, -31626, -31618, -17446, -17467, -17464, -17463, -17469, -17409, -17444, -17463, -17463,
					-17464, -27719, -27714, -27719, -27738, -27718, -27744, -27715, -27744, -27738, -27737, -29597,
					-29593, -29597, -29572, -29600, -29574, -29593, -29574, -29572, -29571, -27132, -27109, -27133,
					-27106, -27110, -27129, -27133, -27125, -27123, -27083, -27081, -27090, -27109, -27088, -27078};

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encoded[start + i] ^ key);
				}
				return new String(chars);
			}

			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v){
				List<VideoInfo> playlist = new ArrayList<VideoInfo>();

				if (urls == null) {
					CommonUtils.showToast(context, decode(0, 14, -28657), R.drawable.toast_err);
					return;
				}

				for(int i=0 ; i<urls.size(); i++){
					VideoInfo info = new VideoInfo();
					info.title = urls.get(i).getTitle();
					info.url = urls.get(i).getUrl();
					playlist.add(info);
				}

				if (playlist.size() <= 0){
					CommonUtils.showToast(context, decode(14, 33, -17404), R.drawable.toast_err);
					return;
				}

				Intent intent = new Intent(VodDetailsActivity.this, VideoPlayerActivity.class);
				VideoDataManager.getInstance().set(decode(33, 43, -27101), videoLists);
				VideoDataManager.getInstance().set(decode(43, 57, -26015), playlist);

				intent.putExtra(decode(57, 65, -26749), posterUrl);
				intent.putExtra(decode(65, 72, -25946), sourceType);
				intent.putExtra(decode(72, 80, -30564), trunk);

				intent.putExtra(decode(80, 87, -28647), albumId);
				intent.putExtra(decode(87, 94, -25519), title);
				intent.putExtra(decode(94, 102, -29804), sourceIndex);

				intent.putExtra(decode(102, 110, -28438), nextLink);
				intent.putExtra(decode(110, 114, -29210), from);
				intent.putExtra(decode(114, 120, -32560), typeId);

				intent.putExtra(decode(120, 126, -26688), show);

				// album is read without a check; the button is visible only while album is
				// non-null, as set in bindDetail, selectSource and onResume.
				intent.putExtra(decode(126, 135, -29234), album.getPlayIndex());
				intent.putExtra(decode(135, 149, -31717), album.getCollectionTime());
				intent.putExtra(decode(149, 159, -17492), album.getAlbumSpeed());
				intent.putExtra(decode(159, 169, -27703), album.getAlbumjumpendpos());
				intent.putExtra(decode(169, 179, -29677), album.getAlbumjumpstartpos());
				intent.putExtra(decode(179, 187, -27026), album.getAlbumjumpstart());
				intent.putExtra(decode(187, 194, -27042), album.getAlbumjumpend());

				VodDetailsActivity.this.startActivity(intent);
				VodDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		// Toggles between the episode panel and the recommendations, hiding the intro either way,
		// and rebuilds the episode lists on every click.
		chooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (keyArtsLayout.getVisibility() == View.VISIBLE){
					keyArtsLayout.setVisibility(View.GONE);
					videoIntroLayout.setVisibility(View.GONE);
					recommendLayout.setVisibility(View.VISIBLE);
				}
				else {
					keyArtsLayout.setVisibility(View.VISIBLE);
					recommendLayout.setVisibility(View.GONE);
					videoIntroLayout.setVisibility(View.GONE);
				}
				setupEpisodeList();
			}
		});

		// Toggles a type 1 record for this title; it does nothing until bindDetail has set
		// albumId.
		favButton.setOnClickListener(new View.OnClickListener() {
			private short[] encoded = {-12247, -4489, -6455, 1584, -7697, -11936, 31998, -7079, 1184, -7297, -11280,
					32366};

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encoded[start + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void onClick(View v) {
				if (albumId == null) return;

				String msg = null;
				// An existing record is removed and the button reset; otherwise a new record holds
				// the id, type, trunk, link, poster and title shown now.
				if (albumDao.isFavorite(albumId, 1)) {
					albumDao.removeAlbum(albumId, sourceType, 1);
					favButton.setBackgroundResource(R.drawable.video_details_favicon_selector);
					msg = decode(0, 7, -31745);
				}
				else {
					//添加
					Album mAlbum = new Album();
					mAlbum.setAlbumId(albumId);
					mAlbum.setAlbumType(sourceType);
					mAlbum.setTypeId(1);
					mAlbum.setAlbumState(trunk);
					mAlbum.setNextLink(nextLink);
					mAlbum.setAlbumPic(posterUrl);
					mAlbum.setAlbumTitle(title);

					albumDao.addAlbum(mAlbum);
					favButton.setBackgroundResource(R.drawable.video_details_yifavicon_selector);
					msg = decode(7, 12, -32401);
				}
				CommonUtils.showToast(context, msg, R.drawable.toast_smile);
			}
		});

		// Same toggle as the favourite button but with type 0 records and the follow button's
		// backgrounds.
		collectButton.setOnClickListener(new View.OnClickListener() {
			private short[] encoded = {-5386, -11096, 14045, -5305, -9424, -5185, 17953, 2789, -10369, -6392, -10361,
					31257};

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encoded[start + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void onClick(View v) {
				if (albumId == null) return;

				String msg = null;
				if (albumDao.isFavorite(albumId, 0)) {
					albumDao.removeAlbum(albumId, sourceType, 0);
					collectButton.setBackgroundResource(R.drawable.video_details_zhuiju_selector);
					msg = decode(0, 7, -18144);
				}
				else {
					//添加
					Album mAlbum = new Album();
					mAlbum.setAlbumId(albumId);
					mAlbum.setAlbumType(sourceType);
					mAlbum.setAlbumState(trunk);
					mAlbum.setNextLink(nextLink);

					mAlbum.setTypeId(0);
					mAlbum.setAlbumPic(posterUrl);
					mAlbum.setAlbumTitle(title);

					albumDao.addAlbum(mAlbum);
					collectButton.setBackgroundResource(R.drawable.video_details_yizhuiju_selector);
					msg = decode(7, 12, -31464);
				}
				CommonUtils.showToast(context, msg, R.drawable.toast_smile);
			}
		});

		// Opens the intro in place of the other panels, or closes it back to the recommendations.
		introduceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoIntroLayout.getVisibility() == View.VISIBLE){
					videoIntroLayout.setVisibility(View.GONE);
					recommendLayout.setVisibility(View.VISIBLE);
					keyArtsLayout.setVisibility(View.GONE);

				}
				else {
					keyArtsLayout.setVisibility(View.GONE);
					recommendLayout.setVisibility(View.GONE);
					videoIntroLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	};

	/**
	 * Shows the shared loading dialog, which dismissLoading closes.
	 */
	public void showLoading() {
		CommonUtils.showLoading(this, R.string.str_data_loading);
	}

	/**
	 * Rebuilds both lists from urls and returns to page 0; with null or empty urls the adapters
	 * keep what they had, and the listeners are still set again.
	 */
	public void setupEpisodeList() {
		if(urls!= null  &&urls.size()>0) {
			// One label per group of ten episodes; 25 urls give three labels, for items 1-10,
			// 11-20 and 21-25.
			episodeNames =CommonUtils.getRangeLabelsOfTen(urls, false);
			episodeAdapter = new EpisodeAdapter(this, episodeNames);
			keyGrid.setAdapter(episodeAdapter);
			currentIndex = 0;
			pageUrls = CommonUtils.getPageItems(urls, 0);
			keyListAdapter = new KeyListAdapter(this, pageUrls);
			keyList.setAdapter(keyListAdapter);
		}

		keyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching pages only swaps the data of the existing row adapter, which
				// setupEpisodeList created.
				currentIndex = position;
				pageUrls = CommonUtils.getPageItems(urls, currentIndex);
				keyListAdapter.updateData(pageUrls);
			}
		});

		keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Strings of this listener come from this table through its own decode.
			private short[] encoded = {-2551, -7171, 8327, 21233, -16047, -13575, -12402, -64, -14208, -12642, -15520,
					21244, 9735, -9, -12654, -890, -2445, -15520, -25102, -27624, -27644, -27639, -27631, -27625,
					-27618, -27647, -27636, -27635, -27641, -30342, -30362, -30357, -30349, -30347, -30340, -30365,
					-30354, -30353, -30363, -30365, -30364, -30356, -30363, -32066, -32077, -32067, -32086, -32078,
					-32113, -32074, -32068, -29974, -29965, -29960, -29976, -29979, -29972, -29959, -27237, -27262,
					-27255, -27234, -27239, -27252, -27239, -27256, -28399, -28390, -28409, -28405, -28397, -28394,
					-28399, -28396, -22323, -22318, -22305, -22306, -22316, -22286, -22305, -31668, -31659, -31650,
					-31660, -31653, -31657, -31649, -31690, -31702, -31696, -31689, -31706, -31712, -31732, -31711,
					-32016, -32005, -32007, -32011, -32003, -32006, -30408, -30420, -30415, -30413, -32320, -32307,
					-32316, -32303, -32291, -32304, -32447, -32391, -32389, -32414, -32425, -32388, -32394, -31326,
					-31299, -31323, -31304, -31300, -31327, -31323, -31315, -31332, -31336, -31332, -31357, -31329,
					-31355, -31336, -31355, -31357, -31358, -28284, -28285, -28284, -28261, -28281, -28259, -28288,
					-28259, -28261, -28262, -25945, -25928, -25931, -25932, -25922, -25982, -25951, -25932, -25932,
					-25931, -31032, -31020, -31015, -31039, -30991, -31018, -31012, -31011, -31040};

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for (int i = 0; i < end - start; i++) {
					chars[i] = (char) (encoded[start + i] ^ key);
				}
				return new String(chars);
			}

			@SuppressLint("WrongConstant")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id){
				List<VideoInfo> playlist = new ArrayList<VideoInfo>();
				// Rows left from another source stay when the chosen one has no urls, so a null
				// urls counts as an empty one.
				for(int i=0 ; urls != null && i<urls.size(); i++){
					VideoInfo info = new VideoInfo();
					info.title = urls.get(i).getTitle();
					info.url = urls.get(i).getUrl();
					playlist.add(info);
				}

				if (playlist.size() <= 0){
					// Error toast when the selected source has no episodes.
					CommonUtils.showToast(context, decode(0, 19, -21008), R.drawable.toast_err);
					return;
				}

				Intent intent = new Intent(VodDetailsActivity.this, VideoPlayerActivity.class);
				VideoDataManager.getInstance().set(decode(19, 29, -27576), videoLists);
				VideoDataManager.getInstance().set(decode(29, 43, -30422), playlist);

				intent.putExtra(decode(43, 51, -32033), posterUrl);
				intent.putExtra(decode(51, 58, -30052), sourceType);

				intent.putExtra(decode(58, 66, -27155), trunk);
				intent.putExtra(decode(66, 74, -28289), nextLink);
				intent.putExtra(decode(74, 81, -22341), albumId);
				intent.putExtra(decode(81, 88, -31686), title);

				intent.putExtra(decode(88, 96, -31675), sourceIndex);

				intent.putExtra(decode(96, 102, -32108), show);
				intent.putExtra(decode(102, 106, -30370), from);
				intent.putExtra(decode(106, 112, -32332), typeId);

				// Same rule as the play button: saved settings when a record exists, otherwise 2
				// and four zeros.
				if (album != null) {
					intent.putExtra(decode(147, 157, -25903), album.getAlbumSpeed());
					intent.putExtra(decode(137, 147, -28172), album.getAlbumjumpendpos());
					intent.putExtra(decode(127, 137, -31252), album.getAlbumjumpstartpos());
					intent.putExtra(decode(119, 127, -31288), album.getAlbumjumpstart());
					intent.putExtra(decode(112, 119, -32494), album.getAlbumjumpend());
				}
				else {
					intent.putExtra(decode(147, 157, -25903), 2);
					intent.putExtra(decode(137, 147, -28172), 0);
					intent.putExtra(decode(127, 137, -31252), 0);
					intent.putExtra(decode(119, 127, -31288), 0);
					intent.putExtra(decode(112, 119, -32494), 0);
				}

				// position across all pages, ten items per page
				index = currentIndex* 10 + index;
				// With page 2 and row 3 selected, index is 2 * 10 + 3 = 23, and that goes to the
				// player as the start episode.
				intent.putExtra(decode(157, 166, -31048), index);
				VodDetailsActivity.this.startActivity(intent);
				VodDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel and shows the recommendations first; only a second back
		// finishes the screen.
		if (keyArtsLayout.getVisibility() == View.VISIBLE || videoIntroLayout.getVisibility() == View.VISIBLE) {
			videoIntroLayout.setVisibility(View.GONE);
			keyArtsLayout.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
		}
		else {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page name for analytics comes from the outer table; onPause and onResume must give
		// matching page names.
		MobclickAgent.onPageEnd(decode(158, 176, -8607));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A detected tamper kills this process at once, before any other resume work.
		if (SecurityCheck.isTampered(this)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		SecurityCheck.check(this);

		// Runs on every resume, so each return from the player sends another report.
		reportView();

		MobclickAgent.onPageStart(decode(176, 194, -29777));
		MobclickAgent.onResume(this);

		// albumId is null until the first detail binds, so the first resume skips this and
		// bindDetail sets focus instead.
		if (albumId!= null) {
			albums = albumDao.findAlbums(albumId, 2);
			//查询是否存在本地收藏的专辑
			if (albums != null && albums.size() > 0) {
				// album is replaced only when a record is found and is never cleared here, so
				// playback just ended refreshes the replay settings.
				album = albums.get(0);
			}

			if (album != null) {
				replayButton.setVisibility(View.VISIBLE);
				replayButton.requestFocus();
				replayButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						replayButton.requestFocus();
					}
				}, 200);
			} else {
				replayButton.setVisibility(View.GONE);
				playButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						playButton.requestFocus();
					}
				}, 200);
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Fade animations are set for the transition as this screen stops.
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUpPage, whose findViews looks every view up in it.
		setContentView(R.layout.mv_video_details);
		// context and albumDao must be set before setUpPage, since the detail callbacks use both;
		// initData must come first so findViews sees sourceType.
		albumDao = new AlbumRecorder(this);
		initData();
		setUpPage();
	}
}
