/*
 * Runs a video search screen. An on-screen keyboard builds a query, and each change fetches word
 * suggestions and restarts a paged result search; tapping a result checks the account before
 * opening a details screen. Typed text goes from doClick to onInputChanged, then to
 * requestSuggestions and search; search goes through requestPage and executeRequest to
 * parseVodResponse, which fills vodList and the grid adapter. Scrolling to the end calls
 * loadNextPage, which appends further pages. Network callbacks hand UI work to messageHandler or
 * runOnUiThread, and the fields currentPage, pageCount, totalPages, baseUrl and vodList carry
 * paging state between these calls.
 */
package com.garmerio.video.vod.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.detail.NewVodDetailsActivity;
import com.garmerio.video.vod.detail.VodDetailsActivity;
import com.garmerio.video.vod.domain.RequestVo;
import com.garmerio.video.vod.domain.VodDataInfo;
import com.garmerio.video.vod.domain.VodTypeInfo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import security.EnvironmentCheck;
import security.SecurityCheck;

import org.json.JSONException;
import org.json.JSONObject;

import adapter.ItemClickListener;
import adapter.SuggestionAdapter;
import adapter.VodGridAdapter;

import app.util.AppConfig;
import app.util.DateUtil;
import app.util.CryptoUtils;
import app.util.CipherUtil;
import app.util.CommonUtils;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read only through decodeString, which turns a slice of this table into the text used for URL
	 * fragments, stored-value keys, request tags and analytics page names.
	 */
	private static short[] textCodes = {141, 219, 202, 204, 206, 150, 7053, 7135, 7108, 7104, 7118, 7109, 7062, 3346, 3423,
			3409, 3405, 3392, 3421, 3417, 3409, 3337, 21461, -7573, 29126, 31342, 31099, 24645, 20311, 27551, 19476,
			19682, 18142, -7578, 6888, 6899, 6903, 6905, 6898, 6817, 11850, 11842, 11840, 11847, 11855, 11846, 6078,
			6124, 6053, 2493, 2476, 2555, 2468, 2474, 2486, 3724, 2934, 2887, 2887, 2908, 2898, 2894, 7230, 7215, 7215,
			7222, 7227, 5007, 5064, 5066, 5085, 5012, 5060, 5062, 5085, 5056, 5062, 5063, 11763, 11763, 11763, 11763,
			11687, 11719, 11719, 11687, 11758, 11758, 11690, 11714, 11714, 11696, 11751, 11751, 11696, 11769, 11769,
			11451, 11428, 11453, 1955, 1955, 1955, 1955, 1955, 1955, 1955, 1955, 1955, 3856, 3862, 3853, 3845, 3848,
			3899, 3863, 3856, 3845, 3856, 3841, 3906, 7531, 7529, 7536, 7535, 7523, 7702, 7763, 7772, 7761, 7747, 7747,
			7693, 7773, 7775, 7750, 7769, 7765, 1856, 1858, 1860, 1880, 1877, 1869, 316, 377, 374, 379, 361, 361, 295,
			366, 364, 362, 374, 379, 355, 28683, 25235, 31661, 30812, 24851, -6093, -6082, -6082, -9261, -9243, -9247,
			-9230, -9245, -9240, -9279, -9245, -9228, -9239, -9226, -9239, -9228, -9223, -29656, -29666, -29670, -29687,
			-29672, -29677, -29638, -29672, -29681, -29678, -29683, -29678, -29681, -29694, 10481, 10439, 10435, 10448,
			10433, 10442, 10475, 10444, 10436, 10445, 2868, 2937, 2935, 2923, 2918, 2939, 2943, 2935, 2863, 11867,
			11785, 11794, 11798, 11800, 11795, 11840, 1514, 1519, 1530, 1519, 7114, 7120, 7134, 7127, 6918, 6924, 6922,
			6925, 6931, 10965, 10907, 10890, 10899, 10964, 10890, 10898, 10890, 10965, 4544, 4551, 4571, 4572, 5743,
			5667, 5679, 5678, 5670, 5673, 5671, 5759, 5684, 5679, 5675, 5669, 5678, 5757, 3097, 3156, 3162, 3142, 3147,
			3158, 3154, 3162, 3074, 10840, 10847, 10840, 10821, 10866, 10846, 10847, 10839, 10840, 10838, 11783, 11786,
			11779, 11798};
	/**
	 * XORs each entry from startIndex inclusive to endIndex exclusive with key and casts it to
	 * char, so the result has endIndex - startIndex characters; a range past the table throws
	 * ArrayIndexOutOfBoundsException, and endIndex below startIndex throws
	 * NegativeArraySizeException.
	 */
	private static String decodeString(int startIndex, int endIndex, int key) {
		char[] chars = new char[endIndex - startIndex];
		for (int i = 0; i < endIndex - startIndex; i++) {
			chars[i] = (char) (textCodes[startIndex + i] ^ key);
		}
		return new String(chars);
	}

	public GridView gridView;
	/**
	 * Text typed on the on-screen keyboard; doClick edits it and copies it into inputField, and
	 * initViews creates it, so initViews must run before any key press.
	 */
	public StringBuilder inputBuilder;
	public ScrollView keyboardLayout;
	public EditText inputField;
	/**
	 * Response object of the most recently parsed result page.
	 */
	public VodTypeInfo typeInfo;
	/**
	 * Results gathered across pages; search sets it to null, and parseVodResponse treats null or
	 * empty as "first page" and anything else as "append".
	 */
	public ArrayList<VodDataInfo> vodList;


	/**
	 * Number of full pages held, which is vodList.size() / pageSize after each append (45 items at
	 * 20 per page gives 2); loadNextPage compares currentPage against it.
	 */
	public int pageCount;
	/**
	 * URL of the latest suggestion request.
	 */
	public String requestUrl;
	public List<String> suggestionList;
	public RecyclerView recyclerView;
	public SuggestionAdapter suggestionAdapter;
	public VodGridAdapter videoAdapter;
	/**
	 * Starts at 20 and is replaced by the page size that an appended response reports.
	 */
	public int pageSize = 20;
	/**
	 * Taken from the first page's response only; loadNextPage stops once currentPage reaches it.
	 */
	public int totalPages;

	/**
	 * Search URL for the current word and type; requestPage appends the page and signature, and
	 * executeRequest compares each reply's URL with it.
	 */
	public String baseUrl = null;
	public TextView hintView, emptyView;
	public TextView titleView;
	public String placeholder = "";
	public int pendingIndex = -1;
	public int currentPage = 1;
	/**
	 * Comes from the launching intent and is compared in search to choose a URL suffix; doClick
	 * overwrites it with a fixed value.
	 */
	public String searchType = null;
	/**
	 * Set together with vipFlag in checkAndPlay.
	 */
	public int adultFlag = 0;
	/**
	 * Read in the play-detail callback: 1 opens a details screen, 0 posts message 2, and any other
	 * value does nothing.
	 */
	public int vipFlag;
	
	@SuppressLint("HandlerLeak")
	public final Handler messageHandler = new Handler() {
		// A table separate from the outer one, read by this handler's own decodeString with the
		// same XOR rule.
		private static short[] textCodes = {-14732, 7371, 15352, 4822, -16219, 7796, -2761, 11238, 9699, 12089, 10599,
				14023, -3153, 8470, 3690, 10052, 7013, 3401, 6213, 7310, 7739, -4551, 9791, 10749, 7378, 2812, 2806, 30223,
				4398, 9346, 8267, -556, 6753, 6786, 5171, 9404};

		private static String decodeString(int startIndex, int endIndex, int key) {
			char[] chars = new char[endIndex - startIndex];
			for (int i = 0; i < endIndex - startIndex; i++) {
				chars[i] = (char) (textCodes[startIndex + i] ^ key);
			}
			return new String(chars);
		}

		@Override
		public void handleMessage(Message msg) {
			// The nesting routes the codes: 1 skips every branch and reaches the final toast, and
			// 2 drops out of the inner chain to the toast and VIP screen below it.
			int what = msg.what;
			if (what != 1) {
				if (what != 2) {
					if (what == 3) {
						CommonUtils.showToast(context, decodeString(6, 16, 30737), R.drawable.toast_err);
						return;
					} else if (what == 4) {
						CommonUtils.showToast(context, decodeString(0, 6, 19843), R.drawable.toast_err);
						startActivity(new Intent(context, VipActivity.class));
						return;
					} else if (what != 5) {
						return;
					} else {
						// A new adapter is built from suggestionList each time a list arrives; the
						// field is read when the message is handled, so the newest list stored
						// wins.
						suggestionAdapter = new SuggestionAdapter(SearchActivity.this, suggestionList);
						recyclerView.setAdapter(suggestionAdapter);
						suggestionAdapter.setOnItemClickListener(new ItemClickListener() {

							@Override
							public void onItemClick(int position) {
								search(suggestionList.get(position));
							}

							@Override
							public void onItemLongClick(int position) {
								
							}
							
						});
						return;
					}
				}
				CommonUtils.showToast(context, decodeString(16, 25, 31693), R.drawable.toast_err);
				startActivity(new Intent(context, VipActivity.class));
				return;
			}
			CommonUtils.showToast(context, decodeString(25, 36, 30243), R.drawable.toast_err);
		}
	};
	/**
	 * Guards against repeated scroll events. Example: after page 1, pageCount is 1 and currentPage
	 * is 1, so currentPage becomes 2 and a request goes out. Further scrolls see 2 <= 1 and stop
	 * until page 2 arrives and makes pageCount 40/20 = 2. A page shorter than pageSize keeps
	 * pageCount below currentPage and ends loading.
	 */
	public final void loadNextPage() {
		SecurityCheck.check(this);
		if (currentPage < totalPages) {
			// 判断是否到了最后一页
			if (currentPage <= pageCount) {
				currentPage = currentPage + 1;
				requestPage();
			}
		}
	}
	
	/**
	 * Builds the page URL from baseUrl, a fixed fragment, currentPage, a signature and the
	 * timestamp; the same timestamp value is passed to buildSignature and to the query, so both
	 * must come from one call.
	 */
	public void requestPage() {
		String timestamp = DateUtil.currentTimestamp();
		SecurityCheck.check(this);
		RequestVo requestVo = new RequestVo();
		requestVo.context = context;
		requestVo.requestUrl = baseUrl + decodeString(0, 6, 171) + currentPage + decodeString(6, 13, 7083) + CommonUtils.buildSignature(context, timestamp) + decodeString(13, 22, 3380) + timestamp;
		executeRequest(requestVo);
	}
	

	/**
	 * Writes the field's own text back into it, asks for suggestions (null when empty, which
	 * requests the default list), then restarts the result search with the same text; an empty
	 * query still searches.
	 */
	public final void onInputChanged() {
		SecurityCheck.check(this);
		Editable editable = inputField.getText();
		String s = editable.toString();
		inputField.setText(s);

		//发送请求
		if(s.length() <= 0) {
			requestSuggestions(null);
		} else{
			requestSuggestions(s);
		}

		search(editable.toString());
	}

	/**
	 * Decodes the body and parses it with Gson. With data and nothing shown, it replaces the list,
	 * records totalPages and sets a new adapter. With data and results already shown, it appends
	 * and recomputes pageCount. With no data and nothing shown, it shows a toast and an empty
	 * grid. With no data but results shown, it leaves them as they are. It must run on the UI
	 * thread because it touches gridView.
	 */
	public final void parseVodResponse(String responseBody) {
		SecurityCheck.check(this);
		String decryptedContent = SecurityCheck.decodeResponse(responseBody);
		VodTypeInfo typeInfo = new Gson().fromJson(decryptedContent, VodTypeInfo.class);
		if (typeInfo != null && typeInfo.getData() != null && typeInfo.getData().size() > 0) {
			if (vodList == null || vodList.size() <= 0) {
				pageCount = 1;
				this.typeInfo = typeInfo;
				totalPages = typeInfo.getTotalpage();
				// The cast throws ClassCastException if getData returns a List that is not an
				// ArrayList.
				ArrayList<VodDataInfo> vodList = (ArrayList<VodDataInfo>) typeInfo.getData();
				if (vodList != null && vodList.size() > 0) {
					this.vodList = vodList;
					videoAdapter = new VodGridAdapter(context, this.vodList, imageLoader);
					gridView.setAdapter(videoAdapter);
				}
			} else {
				this.typeInfo = typeInfo;
				ArrayList<VodDataInfo> vodList = (ArrayList<VodDataInfo>) typeInfo.getData();
				pageSize = this.typeInfo.getPagesize();
				if (vodList != null && vodList.size() > 0) {
					this.vodList.addAll(vodList);
					// Integer division counts only full pages, for example 55 items / 20 = 2, so a
					// partly filled last page does not count.
					pageCount = this.vodList.size()/pageSize;
					videoAdapter.updateData(this.vodList);
				}
			}
		} else if (vodList == null || vodList.size() <= 0) {
			// 提示获取失败
			CommonUtils.showToast(context, decodeString(22, 34, 7527), R.drawable.toast_err);
			vodList = new ArrayList<>();
			videoAdapter = new VodGridAdapter(context, vodList, imageLoader);
			gridView.setAdapter(videoAdapter);
		}
		hideLoading();
	}
	
	/**
	 * Builds devKey by encrypting fixed fragments, the stored username and a timestamp with a
	 * stored key, and emsg as an MD5 of the same text plus another stored value. It then sets
	 * vipFlag and adultFlag from a stored time and marker before posting. If no stored time
	 * exists, the flags keep their earlier values. A ParseException skips requestPlayDetail, so
	 * the tap has no visible effect.
	 */
	public final void checkAndPlay(final int index) {
		SecurityCheck.check(this);
		SimpleDateFormat sdf = new SimpleDateFormat(decodeString(78, 97, 11658));
		String time = DateUtil.currentTimestamp();
		// String.valueOf on a missing entry yields the text "null", which then goes into both
		// digests.
		String username = String.valueOf((Object) Hawk.get(decodeString(40, 46, 11817), null));
		String devKey = CipherUtil.encrypt(decodeString(34, 40, 6812)+username+decodeString(46, 49, 6040)+time, (String) Hawk.get(decodeString(49, 55, 2511), ""));
		String emsg = CryptoUtils.md5(decodeString(34, 40, 6812)+username+decodeString(46, 49, 6040)+time+decodeString(55, 56, 3754)+ (String) Hawk.get(decodeString(56, 62, 2871), ""));
		String servUrl = AppConfig.rootFile + (String) Hawk.get(decodeString(62, 67, 7263), "") + decodeString(67, 78, 5033);
        System.out.println(System.currentTimeMillis());
        try {
            String ftime = (String) Hawk.get(decodeString(97, 100, 11469), null);
            if(ftime != null && !ftime.isEmpty()){
                Date date2 = sdf.parse(DateUtil.formatDate(ftime, ""));
                // Only once the stored time has passed, and it is not the fixed value compared
                // here, does the stored marker decide the flags; before that, vipFlag is forced to
                // 1 and adultFlag is left unchanged.
                if(new Date().getTime() >= date2.getTime() && !ftime.equals(decodeString(100, 109, 1946))) {
                    if(decodeString(120, 121, 3899).equals(Hawk.get(decodeString(109, 120, 3940), null))){//vip
                    	vipFlag = 1;
                    	adultFlag = 1;
                    } else {//普通用户
                    	vipFlag = 0;
                    	adultFlag = 0;
                    }
                } else {
                	vipFlag = 1;
                }
            }
            requestPlayDetail(servUrl, devKey, emsg, index);
        } catch (ParseException e) {
            e.printStackTrace();
        }

	}

	/**
	 * Clear empties the builder and resets searchType. Delete removes the last character and
	 * resets searchType once nothing is left. The two type keys only set searchType. Any other
	 * view appends its tag (a null tag appends "null"). Every path ends in onInputChanged, so each
	 * key press sends a suggestion request and a search.
	 */
	public void doClick(View view) {
		int viewId = view.getId();
		String key = decodeString(162, 165, -6030);
		if(viewId == R.id.search_keybord_full_clear){
			inputBuilder = new StringBuilder();
			searchType = key;
			inputField.setText(inputBuilder.toString());
		}else if(viewId == R.id.search_keybord_full_del){
			if(inputBuilder.length() > 0){
				inputBuilder.deleteCharAt(inputBuilder.length() - 1);
			}
			if(inputBuilder.length() <= 0){
				searchType = key;
			}
			inputField.setText(inputBuilder.toString());
		}else if(viewId == R.id.search_keybord_sj || viewId == R.id.search_keybord_sp){
			searchType = key;
		}else{
			Object tag = view.getTag();
			inputBuilder.append(tag);
			inputField.setText(inputBuilder.toString());
		}
		onInputChanged();
	}

	/**
	 * Empty; keyboard presses are handled by doClick.
	 */
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * The layout must be set before initAll looks up views, and readSearchType must run before any
	 * search so that the URL suffix is chosen; the final call loads the default suggestion list.
	 * killProcess ends the process at once when a check fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mv_search_new);
		if (SecurityCheck.isTampered(this)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isRooted() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isHooked()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		SecurityCheck.check(this);
		readSearchType();
		initAll();
		requestSuggestions(null);
	}

	/**
	 * A null word leaves the word out of the URL. A reply is decoded into a string list and posted
	 * as message 5. A null body does nothing, a parse failure is only printed, and a network error
	 * posts message 1.
	 */
	public final void requestSuggestions(String word) {
		SecurityCheck.check(this);
		String timestamp = DateUtil.currentTimestamp();
		String timestampParam = decodeString(203, 212, 2834);
		String wordParam = decodeString(212, 219, 11901);
		if(word == null){
			requestUrl = AppConfig.suggestApi + wordParam + CommonUtils.buildSignature(context, timestamp) + timestampParam + timestamp;
		}else {
			requestUrl = AppConfig.suggestApi + CommonUtils.urlEncode(word) + wordParam + CommonUtils.buildSignature(context, timestamp) + timestampParam + timestamp;
		}
		OkGo.get(requestUrl).execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				String ret = response.body();
				if(ret != null){
					try {
						Type type = new TypeToken<List<String>>() {}.getType();
						suggestionList = new Gson().fromJson(SecurityCheck.decodeResponse(ret), type);
						messageHandler.sendEmptyMessage(5);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				messageHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Posts devKey and emsg as form fields. Code 200 opens a details screen, or posts message 2
	 * when vipFlag is 0. Code 127 posts message 3 and clears four stored values. Any other code,
	 * including the 0 that optInt returns when the field is missing, does nothing.
	 */
	public final void requestPlayDetail(String servUrl, String devKey, String emsg, final int index) {
		HttpParams params = new HttpParams();
		String key = decodeString(219, 223, 1422);
		params.put(key, devKey, new boolean[0]);
		String key2 = decodeString(223, 227, 7097);
		params.put(key2, emsg, new boolean[0]);
		((PostRequest) OkGo.post(servUrl)
		.params(params)).execute(new StringCallback() {
			private static short[] textCodes = {1956, 1960, 1955, 1954, 581, 601, 596, 588, 618, 578, 604, 603, 593, 602,
					578, 6795, 6802, 6809, 6793, 6788, 6797, 6808, 323, 346, 337, 326, 321, 340, 321, 336, 2129, 2138, 2119,
					2123, 2131, 2134, 2129, 2132, 502, 496, 486, 497, 461, 482, 494, 486, 986, 971, 985, 985, 1021, 965, 984,
					974, 9858, 9866, 9864, 9871, 9863, 9870, 9329, 9326, 9335};

			private static String decodeString(int startIndex, int endIndex, int key) {
				char[] chars = new char[endIndex - startIndex];
				for (int i = 0; i < endIndex - startIndex; i++) {
					chars[i] = (char) (textCodes[startIndex + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void onSuccess(Response<String> response) {
				String body = response.body();
				if(body != null){
					try {
						JSONObject jsonObject = new JSONObject(body);
						int retCode = jsonObject.optInt(decodeString(0, 4, 1991));
						if(retCode == 200){
							if(vipFlag == 1){
								Intent intent = new Intent();
								// A stored play mode of 0, or no stored value, opens
								// NewVodDetailsActivity; any other value opens VodDetailsActivity.
								int default_play_mode = (Integer) Hawk.get(decodeString(4, 15, 565), 0);
								if (default_play_mode == 0) {
									intent.setClass(context, NewVodDetailsActivity.class);
								}else {
									intent.setClass(context, VodDetailsActivity.class);
								}
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// index is the grid position passed through checkAndPlay, so it
								// points into the vodList that backs the grid.
								intent.putExtra(decodeString(15, 22, 6909), vodList.get(index).getType());
								intent.putExtra(decodeString(22, 30, 309), vodList.get(index).getState());
								intent.putExtra(decodeString(30, 38, 2111), vodList.get(index).getNextlink());
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}else if(vipFlag == 0){
								messageHandler.sendEmptyMessage(2);
							}
						}else if(retCode == 127){
							messageHandler.sendEmptyMessage(3);
							Hawk.put(decodeString(38, 46, 387), null);
							Hawk.put(decodeString(46, 54, 938), null);
							Hawk.put(decodeString(54, 60, 9953), null);
							Hawk.put(decodeString(60, 63, 9223), null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				messageHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Builds a signed URL from stored values and posts it with a tag; the reply is only inspected,
	 * and an exception or network error posts message 1.
	 */
	public final void syncUserState() {
		SecurityCheck.check(this);
		String timestamp = DateUtil.currentTimestamp();
		final String url = (String) Hawk.get(decodeString(227, 232, 7039), "") + decodeString(232, 241, 11002) + (String) Hawk.get(decodeString(241, 245, 4520), "") + decodeString(245, 259, 5696) + CommonUtils.buildSignature(context, timestamp) + decodeString(259, 268, 3135) + timestamp;
		((PostRequest) OkGo.post(url).tag(decodeString(268, 278, 10801))).execute(new StringCallback() {
			private static short[] textCodes = {8053, 8051, 8037, 8037, 8035, 8053, 8053};

			private static String decodeString(int startIndex, int endIndex, int key) {
				char[] chars = new char[endIndex - startIndex];
				for (int i = 0; i < endIndex - startIndex; i++) {
					chars[i] = (char) (textCodes[startIndex + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void onSuccess(Response<String> response) {
				if(response.body() != null){
					try {
						if(response.code() == 200){
							if(response.body() != null){
								// the comparison result is not used
								SecurityCheck.decodeResponse(response.body()).equals(decodeString(0, 7, 7942));
							}
						}
					} catch (Exception e) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			}

			@Override
			public void onError(Response<String> response) {
				messageHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Ends the analytics page before running the same process-ending checks as onCreate.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(decodeString(165, 179, -9344));
		MobclickAgent.onPause(this);
		if (SecurityCheck.isTampered(this)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isRooted() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isHooked()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		SecurityCheck.check(this);
	}

	/**
	 * Besides the checks, this posts a user-state request every time the screen comes back to the
	 * front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(decodeString(179, 193, -29573));
		MobclickAgent.onResume(this);
		if (SecurityCheck.isTampered(this)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isRooted() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isHooked()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		SecurityCheck.check(this);
		syncUserState();
	}

	/**
	 * Dropping every pending message stops toasts and VIP-screen launches from firing after the
	 * screen is stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		SecurityCheck.check(this);
		messageHandler.removeCallbacksAndMessages(null);
		SearchActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Without the extra, searchType is null and search falls through to the plain URL.
	 */
	public final void readSearchType() {
		SecurityCheck.check(this);
		searchType = getIntent().getStringExtra(decodeString(278, 282, 11859));
	}

	/**
	 * A grid tap with no stored value, or an empty one, posts message 4 and opens the VIP screen;
	 * otherwise checkAndPlay runs for that position.
	 */
	public void setupListeners() {
		SecurityCheck.check(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private static short[] textCodes = {-22136, -22130, -22120, -22129, -22093, -22116, -22128, -22120};

			private static String decodeString(int startIndex, int endIndex, int key) {
				char[] chars = new char[endIndex - startIndex];
				for (int i = 0; i < endIndex - startIndex; i++) {
					chars[i] = (char) (textCodes[startIndex + i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				String type = (String) Hawk.get(decodeString(0, 8, -22019), null);
				if(type == null || type.equals("")){
					messageHandler.sendEmptyMessage(4);
				}else {
					checkAndPlay(position);
				}
			}

		});

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			 
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last visible row reaches the end; for example, 20 items with 8
				// visible and the first at 12 gives 12 >= 12. An empty grid also passes (0 >= 0),
				// but then totalPages is 0 and loadNextPage does nothing.
				if(firstVisibleItem >= totalItemCount-visibleItemCount){
					loadNextPage();
				}				
			}
		});

		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	/**
	 * executeRequest shows the loading dialog, and parseVodResponse or the error path hides it.
	 */
	public void hideLoading() {
		CommonUtils.dismissLoading();
	}
	
	public void showLoading() {
		CommonUtils.showLoading(SearchActivity.this, R.string.str_data_loading);
	}
	
	/**
	 * Cancels in-flight page requests by the tag that executeRequest sets, resets paging, picks
	 * the URL suffix from searchType, sets the title and asks for page 1; word must not be null
	 * because its length is read.
	 */
	@SuppressLint("SetTextI18n")
	public void search(String word) {
		SecurityCheck.check(this);
		OkGo.getInstance().cancelTag(decodeString(193, 203, 10402));
		vodList = null;
		currentPage = 1;
		pageCount = 0;
        // The constant is on the left, so a null searchType does not throw and reaches the
        // plain-URL branch.
        if(decodeString(121, 126, 7462).equals(searchType)){
            baseUrl = AppConfig.searchApi + CommonUtils.urlEncode(word) + decodeString(126, 138, 7728);
        }else if(decodeString(138, 144, 1812).equals(searchType)){
            baseUrl = AppConfig.searchApi + CommonUtils.urlEncode(word) + decodeString(144, 157, 282);
        }else{
            baseUrl = AppConfig.searchApi + CommonUtils.urlEncode(word);
        }
        if(word.length() > 0){
			titleView.setText(word + decodeString(157, 162, 1679));
		}else{
			titleView.setText(getString(R.string.search_allline));
		}
        requestPage();
	}

	/**
	 * Sends a tagged GET so that search can cancel it. Replies are processed on the UI thread only
	 * while baseUrl still matches the request.
	 */
	public void executeRequest(RequestVo requestVo) {
		SecurityCheck.check(this);
		showLoading();
		((GetRequest) OkGo.get(requestVo.requestUrl).tag(decodeString(193, 203, 10402))).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				final String body = response.body();
				// a reply to an earlier word, in before the next key cancelled it, is dropped
				if(body != null && requestVo.requestUrl.startsWith(baseUrl + decodeString(0, 6, 171))){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							parseVodResponse(body);
						}
					});
				}
			}
			@Override
			public void onError(Response<String> response) {
				// Errors from a request for an earlier word are ignored, the same way stale
				// successes are.
				if (!requestVo.requestUrl.startsWith(baseUrl + decodeString(0, 6, 171))) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 提示获取失败
						CommonUtils.showToast(context, getString(R.string.str_data_loading_error), R.drawable.toast_err);
						// Rolls currentPage back to the count of full pages held, for example 45
						// items gives pageCount 2 and currentPage 2, so the next scroll asks for
						// page 3 again; with nothing loaded it becomes 0.
						if (vodList != null && vodList.size() > 0) {
							pageCount = vodList.size()/pageSize;
							currentPage = pageCount;
						} else {
							currentPage = 0;
						}
						hideLoading();
					}
				});
			}
		});
	}
	
	/**
	 * Creates inputBuilder and finds every view that later methods use; setupListeners depends on
	 * gridView being set here.
	 */
	@SuppressLint("WrongViewCast")
	public void initViews() {
        SecurityCheck.check(this);
        inputBuilder = new StringBuilder();
        inputField = findViewById(R.id.search_keybord_input);
        titleView = findViewById(R.id.search_title);
        hintView = findViewById(R.id.search_keybord_hint);
        emptyView = findViewById(R.id.search_empty_text);
		recyclerView = findViewById(R.id.search_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setHasFixedSize(true);
        gridView = findViewById(R.id.search_result);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        keyboardLayout = findViewById(R.id.search_keybord_full_layout);
	}
	public void initExtras() {

	}
	/**
	 * Views must be found before setupListeners attaches listeners to gridView.
	 */
	public void initAll() {
		initViews();
		initExtras();
		setupListeners();
	}

}
