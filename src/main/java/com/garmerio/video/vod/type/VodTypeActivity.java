/*
 * Shows a grid of videos for one category, loads them page by page from a list endpoint, and
 * narrows them with rows of filter choices. onCreate binds the views, reads the category bean from
 * the intent, fills the filter rows and requests page 1. Every reply passes through applyTypeInfo,
 * which either starts the list or appends to it, and the scroll listener asks loadMore for the
 * next page. A filter tap first re-checks account state with triggerPlaybackAccess; only when
 * vipState is then 1 does it rebuild the query and restart at page 1. The paging fields, vodList
 * and the static listUrl are shared by the request builder, the reply checks and the handlers, and
 * messageHandler turns numbered messages into toasts or VIP page launches.
 */
package com.garmerio.video.vod.type;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.juxin.shijie.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.garmerio.video.activity.BaseActivity;
import com.garmerio.video.vip.VipActivity;
import com.garmerio.video.vod.detail.NewVodDetailsActivity;
import com.garmerio.video.vod.detail.VodDetailsActivity;
import com.garmerio.video.vod.domain.RequestVo;
import com.garmerio.video.vod.domain.VodDataInfo;
import com.garmerio.video.vod.domain.VodTypeBean;
import com.garmerio.video.vod.domain.VodTypeInfo;
import com.garmerio.video.vod.search.SearchActivity;

import app.util.AppConfig;
import app.util.CipherUtil;
import app.util.CommonUtils;
import app.util.CryptoUtils;
import app.util.DateUtil;

import security.EnvironmentCheck;
import security.SecurityCheck;

import adapter.FilterAdapter;
import adapter.VodGridAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：视频类型详情展示页
 */

public class VodTypeActivity extends BaseActivity {

  /**
   * 保存当前选中类项
   */
  public TextView selectedClassView = null;
  /**
   * 保存当前选中地区项
   */
  public TextView selectedAreaView = null;
  /**
   * 保存当前选中类型项
   */
  public TextView selectedTypeView = null;
  /**
   * 保存当前选中年份项
   */
  public TextView selectedYearView = null;
  /**
   * 保存当前选中排序项
   */
  public TextView selectedSortView = null;
  /**
   * 当前是vip状态，1：vip客户，0：非vip用户
   */
  public int vipState;
  /**
   * The page number the next list request asks for, starting at 1. After an empty or failed reply
   * it falls back to 0 or to pageCount, so loadMore's guard decides whether paging may continue.
   */
  public int pageIndex = 1;
  /**
   * Total page count from the first non-empty reply. loadMore stops once pageIndex reaches it.
   */
  public int totalPages;
  /**
   * Count of full pages held. It is 1 after the first page and vodList.size() / pageSize after
   * each appended page. Integer division means a short last page does not raise it.
   */
  public int pageCount;
  /**
   * Static, so every instance shares it. applyTypeInfo replaces it with the page size from each
   * appended reply.
   */
  public static int pageSize = 30;
  public long requestTime;
  /**
   * Label passed to the detail and search pages. initFromIntent sets it from the bean's name, or
   * to a fixed label when that name contains a marker.
   */
  public String typeName = null;
  /**
   * 筛选条件Data 分割
   */
  public String filterQuery = "";
  /**
   * 筛选条件地区
   */
  public String areaFilterParam = "";
  /**
   * 筛选条件分类
   */
  public String classFilterParam = "";
  /**
   * 筛选条件年份
   */
  public String yearFilterParam = "";
  /**
   * 筛选条件排序
   */
  public String sortFilterParam = "";
  /**
   * Category bean read from the launching intent. It supplies the id, the name and every optional
   * filter list, and it must be set before setupFilters or applyFilter run.
   */
  public VodTypeBean typeBean;
  public VodTypeInfo typeInfo;
  public int typeId;
  public final String stringKeyA = decodeString(0, 18, 3426);
  public final String emptyString = "";
  public final String stringKeyB = decodeString(18, 26, 5512);
  public final String stringKeyC = decodeString(26, 36, 8232);
  public final int noneId = -1;
  public int payFlag;
  /**
   * A null or empty vodList means no list is on screen yet. applyTypeInfo uses exactly that test
   * to choose between starting a new list and appending, which is why filter changes reset it to
   * null.
   */
  public ArrayList<VodDataInfo> vodList;
  /**
   * Base URL of the list endpoint, ending in the category or subclass id. buildVodRequest uses it
   * to build request URLs, and both request callbacks use it to recognise current replies, so it
   * must not change between a request and its reply check unless the old reply should be dropped.
   */
  public static String listUrl;
  /**
   * 栏目类型名称
   */
  public TextView typeTitle;
  /**
   * 栏目分类条目数据
   */
  public TextView sumText;

  public ImageView filterButton;
  public LinearLayout filterMenu;
  public LinearLayout classFilter;
  public LinearLayout areaFilter;
  public LinearLayout typeFilter;
  public LinearLayout yearFilter;
  public LinearLayout sortFilter;
  public RecyclerView classList;
  public RecyclerView areaList;
  public RecyclerView typeList;
  public RecyclerView yearList;
  public RecyclerView sortList;
  public RecyclerView searchList;
  public GridView gridView;
  public TextView yearText;
  public VodGridAdapter vodAdapter;
  public List<String> subclassOptions;
  public List<String> areaOptions;
  public List<String> classOptions;
  public List<String> yearOptions;
  public int gridHeight;
  /**
   * Shared table for decodeString. Each string is the slice from start up to end, XORed with one
   * mask. Some slices are decoded in several places, such as the list tag at 52 to 60, and those
   * calls must keep using the same range and mask or the strings stop matching.
   */
  private static short[] encodedStrings = {3372, 3335, 3349, 3380, 3341, 3334, 3382, 3355, 3346, 3335, 3363, 3329, 3350, 3339, 3348, 3339, 3350, 3355, 5598, 5575, 5580, 5591, 5580, 5577, 5596, 5577, 8318, 8295, 8300, 8311, 8302, 8289, 8292, 8316, 8301, 8314, 6468, 6473, 6464, 6485, 6511, 6484, 6485, 6468, 6481, 6489, 6492, 6467, 6511, 6467, 6469, 6493, 11430, 11455, 11444, 11439, 11444, 11441, 11428, 11441, 7859, 7862, 7843, 7862, 2514, 2504, 2502, 2511, 1032, 1037, 1048, 1037, 11302, 11324, 11314, 11323, 10362, 10352, 10358, 10353, 10351, 5201, 5151, 5134, 5143, 5200, 5134, 5142, 5134, 5201, 1517, 1514, 1526, 1521, 7874, 7822, 7810, 7811, 7819, 7812, 7818, 7890, 7833, 7810, 7814, 7816, 7811, 7888, 1378, 1327, 1313, 1341, 1328, 1325, 1321, 1313, 1401, 2601, 2606, 2601, 2612, 2563, 2607, 2606, 2598, 2601, 2599, 7476, 7481, 7472, 7461, 7468, 7465, 7475, 7476, 23292, 28856, 6884, 6886, 6911, 6880, 6892, 22650, 22924, 28203, 30485, 27027, 32236, 31949, -26721, 16498, -32270, 28404, -31195, 28416, 27716, 18827, 24993, 23029, 18786, 23630, 29048, 19845, 28459, -29983, 29252, -29341, 21665, 10593, 10616, 10611, 10600, 10611, 10614, 10595, 10614, 6656, 6742, 6727, 6721, 6723, 6683, 4974, 4924, 4903, 4899, 4909, 4902, 4981, 10762, 10823, 10825, 10837, 10840, 10821, 10817, 10825, 10769, -17128, 22472, 7232, 7259, 7263, 7249, 7258, 7177, 7293, 7285, 7287, 7280, 7288, 7281, 6727, 6677, 6748, 7009, 7024, 6951, 7032, 7030, 7018, 324, 6622, 6639, 6639, 6644, 6650, 6630, 4610, 4627, 4627, 4618, 4615, 7773, 7706, 7704, 7695, 7750, 7702, 7700, 7695, 7698, 7700, 7701, 12211, 12211, 12211, 12211, 12263, 12167, 12167, 12263, 12206, 12206, 12266, 12162, 12162, 12272, 12199, 12199, 12272, 12217, 12217, 2741, 2730, 2739, 132, 132, 132, 132, 132, 132, 132, 132, 132, 2580, 2578, 2569, 2561, 2572, 2623, 2579, 2580, 2561, 2580, 2565, 11726, 5815, 5809, 5799, 5808, 5772, 5795, 5807, 5799, 11360, 11387, 11391, 11377, 11386, 11305, 5952, 5960, 5962, 5965, 5957, 5964, 7027, 6945, 7016, 3223, 3206, 3281, 3214, 3200, 3228, 7817, 6394, 6347, 6347, 6352, 6366, 6338, 8174, 8191, 8191, 8166, 8171, 7752, 7695, 7693, 7706, 7763, 7683, 7681, 7706, 7687, 7681, 7680, 5680, 5680, 5680, 5680, 5732, 5636, 5636, 5732, 5677, 5677, 5737, 5633, 5633, 5747, 5668, 5668, 5747, 5690, 5690, 3372, 3379, 3370, 1275, 1275, 1275, 1275, 1275, 1275, 1275, 1275, 1275, 639, 633, 622, 623, 608, 621, 639, 639, 23009, -26527, 8125, 8110, 8121, 8125, 4823, 4752, 4739, 4756, 4752, 4812, 384, 397, 388, 401, 6130, 6048, 6061, 6052, 6065, 6121, 621, 625, 629, 614, 5336, 5255, 5275, 5279, 5260, 5315, 11393, 11396, 11422, 11417, 11422, 11394, 11423, 11417, 104, 61, 33, 60, 58, 115, 61, 45, 33, 60, 43, 2376, 2333, 2305, 2332, 2330, 2387, 2310, 2305, 2330, 3084, 3161, 3141, 3160, 3166, 3095, 3155, 3151, 3147, 3160, 3161, 6321, 6372, 6392, 6373, 6371, 6314, 6370, 6375, 6371, 6398, 6394, 6386, 1652, 1650, 1636, 1651, 1615, 1632, 1644, 1636, -193, -236, -250, -217, -226, -235, -219, -248, -255, -236, -208, -238, -251, -232, -249, -232, -251, -248, -18396, -18417, -18403, -18372, -18427, -18418, -18370, -18413, -18406, -18417, -18389, -18423, -18402, -18429, -18404, -18429, -18402, -18413};



  /**
   * The order matters. bindViews must fill the view fields before listeners are attached, and
   * initFromIntent, called afterwards from onCreate, needs typeTitle and the filter lists already
   * bound.
   */
  public void initView() {
    bindViews();
    initData();
    bindListeners();
    gridHeight = this.gridView.getHeight();
  }

  public void initData() {
    // Only runs the shared check; no data is loaded here.
    SecurityCheck.check(this);
  }

  public void bindViews() {
    SecurityCheck.check(this);
    // Looks up all views once. Later methods use these fields without null checks, so the layout
    // must contain every id used here.
    areaFilter = findViewById(R.id.filter_area);
    classFilter = findViewById(R.id.filter_class);
    typeFilter = findViewById(R.id.filter_type);
    yearFilter = findViewById(R.id.filter_year);
    sortFilter = findViewById(R.id.filter_sort);
    typeTitle = findViewById(R.id.type_details_type);
    // Hawk returns the default 0 when the key is unset, so a missing flag hides the count label
    // just as a stored 0 does.
    int state = Hawk.get(decodeString(36, 52, 6448), 0);
    sumText = findViewById(R.id.type_details_sum);
    if (state == 0) sumText.setVisibility(View.GONE);
    filterButton = findViewById(R.id.type_details_fliter);
    gridView = findViewById(R.id.type_details_grid);
    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    filterMenu = findViewById(R.id.type_details_menulayout);
    yearText = filterMenu.findViewById(R.id.tv_filter_year);
    sortList = filterMenu.findViewById(R.id.filter_list_sort);
    // Every filter row scrolls horizontally. The fixed size and a cache of 50 views let a row keep
    // its item views instead of rebinding them while it scrolls.
    sortList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    sortList.setHasFixedSize(true);
    sortList.setItemViewCacheSize(50);
    typeList = filterMenu.findViewById(R.id.filter_list_type);
    typeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    typeList.setHasFixedSize(true);
    typeList.setItemViewCacheSize(50);
    yearList = filterMenu.findViewById(R.id.filter_list_year);
    yearList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    yearList.setHasFixedSize(true);
    yearList.setItemViewCacheSize(50);
    areaList = filterMenu.findViewById(R.id.filter_list_area);
    areaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    areaList.setHasFixedSize(true);
    areaList.setItemViewCacheSize(50);
    // The search row holds only the two fixed entries from setupFilters, so it sets no view cache
    // size.
    searchList = filterMenu.findViewById(R.id.filter_list_seach);
    searchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    searchList.setHasFixedSize(true);
    classList = filterMenu.findViewById(R.id.filter_list_class);
    classList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    classList.setHasFixedSize(true);
    classList.setItemViewCacheSize(50);
  }

  /**
   * 请求数据请求
   */
  public void requestVodList(final RequestVo requestVo) {
    // Shows the loading indicator first. Every network path below ends in dismissLoading, either
    // in applyTypeInfo or in the error handler.
    SecurityCheck.check(this);
    showLoading();
    // With no network nothing is sent. The indicator is dismissed and message 1 shows the error
    // toast.
    if (CommonUtils.isNetworkAvailable(context)) {
      // A request is sent only when its type equals the list tag. The same decoded value is then
      // used as the OkGo tag.
      if (Objects.equals(requestVo.type, decodeString(52, 60, 11504))) {
        PostRequest<String> stringPostRequest = OkGo.post(requestVo.requestUrl);
        // The tag lets applyFilter and resetFilterState cancel any pending list request with
        // cancelTag before starting a new query.
        stringPostRequest.tag(decodeString(52, 60, 11504));
        stringPostRequest.execute(new StringCallback() {

          @Override
          public void onSuccess(final Response<String> response) {
            final String body = response.body();
            // a reply to an earlier filter, in before the next choice cancelled it, is dropped
            if (body != null && requestVo.requestUrl.startsWith(listUrl + decodeString(176, 182, 6694) + pageIndex + filterQuery + decodeString(182, 189, 4936))) {
              // applyTypeInfo changes views, so it is handed to the UI thread. runOnUiThread runs
              // it at once when the caller is already on that thread.
              runOnUiThread(new Runnable() {
                public void run() {
                  applyTypeInfo(body);
                }
              });
            }
          }

          @Override
          public void onError(Response<String> response) {
            // Uses the same prefix test as onSuccess, so errors from superseded requests are
            // ignored silently. Example: a page-3 request is outstanding when a filter tap sets
            // pageIndex to 1; its URL holds 3, not 1, so its error is dropped.
            if (!requestVo.requestUrl.startsWith(listUrl + decodeString(176, 182, 6694) + pageIndex + filterQuery + decodeString(182, 189, 4936))) {
              return;
            }
            runOnUiThread(new Runnable() {
              private final short[] localStrings = {-12886, -25365, 3123};

              public void run() {
                CommonUtils.showToast(contextForLoadError(VodTypeActivity.this), getString(R.string.str_data_loading_error), R.drawable.toast_err);
                // If items are already shown, pageIndex goes back to pageCount so the next scroll
                // retries the same page. Example: two full pages are held, pageCount is 2 and page
                // 3 fails; pageIndex becomes 2, and loadMore then asks for page 3 again.
                if (vodList != null && vodList.size() > 0) {
                  pageIndex = pageCount;
                } else {
                  // With nothing shown, pageIndex 0 and an empty count text leave the grid empty,
                  // and the scroll listener does not fire on an empty grid.
                  pageIndex = 0;
                  sumText.setText(decodeString(localStrings, 0, 3, -25381));
                }
                dismissLoading();
              }
            });
          }
        });
      }

    } else {
      dismissLoading();
      messageHandler.sendEmptyMessage(1);
    }
  }

  /**
   * Posts the id and sign built by openVodDetail. A reply code of 200 opens a detail page or asks
   * for VIP, depending on vipState as openVodDetail left it. Code 127 clears stored values, other
   * codes do nothing, and a reply that is not JSON is only logged.
   */
  public final void requestVodDetail(String url, String id, String md5str, final int position) {
    HttpParams params = new HttpParams();
    params.put(decodeString(60, 64, 7895), id, new boolean[0]);
    params.put(decodeString(64, 68, 2465), md5str, new boolean[0]);
    PostRequest<String> stringPostRequest = OkGo.post(url);
    stringPostRequest.params(params);
    stringPostRequest.execute(new StringCallback() {
      private final short[] localStrings = {4827, 4823, 4828, 4829, 623, 627, 638, 614, 576, 616, 630, 625, 635, 624, 616, 4977, 4968, 4963, 4979, 4990, 4983, 4962, 3241, 3248, 3259, 3244, 3243, 3262, 3243, 3258, 1278, 1269, 1256, 1252, 1276, 1273, 1278, 1275, 7557, 7555, 7573, 7554, 7614, 7569, 7581, 7573, 2513, 2496, 2514, 2514, 2550, 2510, 2515, 2501, 5971, 5979, 5977, 5982, 5974, 5983, 3920, 3919, 3926};

      @Override
      public void onSuccess(Response<String> response) {
        String body = response.body();
        if (body != null) {
          try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.optInt(decodeString(localStrings, 0, 4, 4792));
            if (code == 200) {
              if (vipState == 1) {
                Intent intent = new Intent();
                // A stored mode of 0, or no stored mode, opens NewVodDetailsActivity; any other
                // value opens VodDetailsActivity.
                int mode = Hawk.get(decodeString(localStrings, 4, 15, 543), 0);
                if (mode == 0) {
                  intent.setClass(contextForDetailsList(VodTypeActivity.this), NewVodDetailsActivity.class);
                } else {
                  intent.setClass(contextForDetailsPage(VodTypeActivity.this), VodDetailsActivity.class);
                }
                intent.putExtra(decodeString(localStrings, 15, 22, 4871), typeName);
                // position is the grid position. It indexes vodList directly because the grid's
                // adapter was built from this same list in the same order.
                intent.putExtra(decodeString(localStrings, 22, 30, 3295), vodList.get(position).getState());
                intent.putExtra(decodeString(localStrings, 30, 38, 1168), vodList.get(position).getNextlink());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
              } else if (vipState == 0) {
                // Message 2 shows a toast and opens VipActivity.
                messageHandler.sendEmptyMessage(2);
              }
            } else if (code == 127) {
              // Code 127 shows message 3's toast and erases four stored entries. Later actions
              // that check the stored session then send message 4.
              messageHandler.sendEmptyMessage(3);
              Hawk.put(decodeString(localStrings, 38, 46, 7664), null);
              Hawk.put(decodeString(localStrings, 46, 54, 2465), null);
              Hawk.put(decodeString(localStrings, 54, 60, 5936), null);
              Hawk.put(decodeString(localStrings, 60, 63, 3878), null);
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
   * Checks the account status on the server and prompts non-VIP users.
   */
  public final void requestPlayStatus(String url, String id, String md5str) {
    // Builds the same two form fields as requestVodDetail, from the values made in
    // triggerPlaybackAccess.
    HttpParams params = new HttpParams();
    params.put(decodeString(68, 72, 1132), id, new boolean[0]);
    params.put(decodeString(72, 76, 11349), md5str, new boolean[0]);
    PostRequest<String> stringPostRequest = OkGo.post(url);
    stringPostRequest.params(params);
    stringPostRequest.execute(new StringCallback() {
      private final short[] localStrings = {346, 342, 349, 348, 959, 953, 943, 952, 900, 939, 935, 943, 1137, 1120, 1138, 1138, 1110, 1134, 1139, 1125, 3449, 3441, 3443, 3444, 3452, 3445, 2822, 2841, 2816};

      @Override
      public void onSuccess(Response<String> response) {
        String body = response.body();
        if (body != null) {
          try {
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.optInt(decodeString(localStrings, 0, 4, 313));
            // On 200 only non-VIP users are acted on, sent to the VIP page through message 2. A
            // VIP user gets no reaction, because the tap that started this call has already been
            // handled from the local vipState.
            if (code == 200) {
              if (vipState == 1) {
              } else if (vipState == 0) {
                messageHandler.sendEmptyMessage(2);
              }
            } else {
              // Code 127 is handled as in requestVodDetail: a toast plus removal of the same kind
              // of stored entries.
              if (code == 127) {
                messageHandler.sendEmptyMessage(3);
                Hawk.put(decodeString(localStrings, 4, 12, 970), null);
                Hawk.put(decodeString(localStrings, 12, 20, 1025), null);
                Hawk.put(decodeString(localStrings, 20, 26, 3354), null);
                Hawk.put(decodeString(localStrings, 26, 29, 2928), null);
              }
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
   * 验证登录状态
   */
  public final void verifyLogin() {
    // Runs on every onResume. The URL joins two stored values with the signature and the timestamp
    // it was made from; both go in the same URL so the server can check one against the other.
    SecurityCheck.check(this);
    String deviceCode = DateUtil.currentTimestamp();
    String path = (String) Hawk.get(decodeString(76, 81, 10243), "") + decodeString(81, 90, 5246) + (String) Hawk.get(decodeString(90, 94, 1413), "") + decodeString(94, 108, 7917) + CommonUtils.buildSignature(context, deviceCode) + decodeString(108, 117, 1348) + deviceCode;
    PostRequest<String> stringPostRequest = OkGo.post(path);
    // Uses its own tag, different from the list tag, so cancelling list requests during filter
    // changes never cancels this call.
    stringPostRequest.tag(decodeString(117, 127, 2624));
    stringPostRequest.execute(new StringCallback() {
      private final short[] localStrings = {995, 997, 1011, 1011, 1013, 995, 995};

      @Override
      public void onSuccess(Response<String> response) {
        if (response.body() != null) {
          try {
            if (response.code() == 200) {
              if (response.body() != null) {
                String str = response.body();
                String verifyResult = SecurityCheck.decodeResponse(str);
                // 比较结果未被使用
                verifyResult.equals(decodeString(localStrings, 0, 7, 912));
              }
            }
          } catch (Exception e) {
            // Any exception while decoding or handling the reply becomes message 1's error toast.
            // A reply with no body is ignored.
            messageHandler.sendEmptyMessage(1);
          }
        }

      }

      @Override
      public void onError(Response<String> response) {
        // Network or HTTP failures give the same error toast as decoding failures.
        messageHandler.sendEmptyMessage(1);
      }
    });
  }

  public final void initFromIntent() {
    // Precondition: the launching intent must carry a serialized VodTypeBean, because its fields
    // are read without a null check.
    SecurityCheck.check(this);
    Intent intent = getIntent();
    typeBean = (VodTypeBean) intent.getSerializableExtra(decodeString(127, 135, 7520));
    typeId = typeBean.getTypeId();
    typeTitle.setText(typeBean.getName());
    typeName = typeBean.getName().contains(decodeString(135, 137, 12233)) ? decodeString(137, 142, 6825) : typeBean.getName();
    // Sets the unfiltered base URL. resetFilterState rebuilds the same value, and a subclass
    // choice in applyFilter replaces the id.
    listUrl = AppConfig.typeListApi + typeId;
    setupFilters();
    // The first page is requested with no filter options. That matches the empty initial
    // filterQuery, so the reply passes the prefix check.
    buildVodRequest("");
  }

  public final void setupFilters() {
    SecurityCheck.check(this);
    // Builds every filter row. The rows taken from the bean get a label inserted at position 0, so
    // a list position p refers to source index p - 1; applyFilter relies on this, as mainNo, when
    // it maps a subclass position back to its id.
    final ArrayList<String> searchOptions = new ArrayList<String>();
    searchOptions.add(decodeString(142, 146, 2615));
    searchOptions.add(decodeString(146, 150, 1942));
    String allLabel = decodeString(150, 152, 4378);
    // A row whose source list is null or empty is hidden, and its options list stays null.
    // applyFilter is then never called with that row's type.
    if (typeBean.getSubclass() != null && typeBean.getSubclass().size() > 0) {
      subclassOptions = new ArrayList<String>();
      for (int i = 0; i < typeBean.getSubclass().size(); i++) {
        subclassOptions.add(typeBean.getSubclass().get(i).getName());
      }
      subclassOptions.add(0, allLabel);
      classList.setAdapter(new FilterAdapter(context, subclassOptions, new FilterAdapter.FilterClickListener() {
        private final short[] localStrings = {3260, 3258, 3245, 3244, 3235, 3246, 3260, 3260};

        @Override
        public void onItemClick(TextView view, int position) {
          triggerPlaybackAccess(); // 每点击列表选项时验证播放状态
          // triggerPlaybackAccess has just updated vipState from the stored expiry before its
          // server call returns, so this check uses that local result. Without a stored session it
          // returned early with message 4 and left vipState unchanged.
          if (vipState == 1) {
            if (getSelectedClassView(VodTypeActivity.this) != null) {
              // Greys the previous choice, highlights the new one and stores it, so each row keeps
              // at most one highlighted entry.
              getSelectedClassView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            view.setTextColor(getResources().getColor(R.color.detail_point));
            setSelectedClassView(VodTypeActivity.this, view);
            applyFilterChoice(VodTypeActivity.this, decodeString(localStrings, 0, 8, 3279), position);
          }
        }
      }));
    } else classFilter.setVisibility(View.GONE);

    if (typeBean.getExtendArea() != null && typeBean.getExtendArea().size() > 0) {
      areaOptions = new ArrayList<String>(typeBean.getExtendArea());
      areaOptions.add(0, allLabel);
      areaList.setAdapter(new FilterAdapter(context, areaOptions, new FilterAdapter.FilterClickListener() {
        private final short[] localStrings = {72, 91, 76, 72};

        @Override
        public void onItemClick(TextView view, int position) {
          triggerPlaybackAccess(); // 每点击列表选项时验证播放状态
          if (vipState == 1) {
            if (getSelectedAreaView(VodTypeActivity.this) != null) {
              getSelectedAreaView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            view.setTextColor(getResources().getColor(R.color.detail_point));
            setSelectedAreaView(VodTypeActivity.this, view);
            applyFilterChoice(VodTypeActivity.this, decodeString(localStrings, 0, 4, 41), position);
          }
        }
      }));
    } else areaFilter.setVisibility(View.GONE);

    if (typeBean.getExtendClass() != null && typeBean.getExtendClass().size() > 0) {
      classOptions = new ArrayList<String>(typeBean.getExtendClass());
      classOptions.add(0, allLabel);
      typeList.setAdapter(new FilterAdapter(context, classOptions, new FilterAdapter.FilterClickListener() {
        private final short[] localStrings = {577, 588, 581, 592};

        @Override
        public void onItemClick(TextView view, int position) {
          triggerPlaybackAccess(); // 每点击列表选项时验证播放状态
          if (vipState == 1) {
            if (getSelectedTypeView(VodTypeActivity.this) != null) {
              getSelectedTypeView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            view.setTextColor(getResources().getColor(R.color.detail_point));
            setSelectedTypeView(VodTypeActivity.this, view);
            applyFilterChoice(VodTypeActivity.this, decodeString(localStrings, 0, 4, 565), position);
          }
        }
      }));
    } else typeFilter.setVisibility(View.GONE);

    if (typeBean.getExtendYear() != null && typeBean.getExtendYear().size() > 0) {
      yearOptions = new ArrayList<String>(typeBean.getExtendYear());
      yearOptions.add(0, allLabel);
      yearList.setAdapter(new FilterAdapter(context, yearOptions, new FilterAdapter.FilterClickListener() {
        private final short[] localStrings = {1375, 1347, 1351, 1364};

        @Override
        public void onItemClick(TextView view, int position) {
          triggerPlaybackAccess(); // 每点击列表选项时验证播放状态
          if (vipState == 1) {
            if (getSelectedYearView(VodTypeActivity.this) != null) {
              getSelectedYearView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            view.setTextColor(getResources().getColor(R.color.detail_point));
            setSelectedYearView(VodTypeActivity.this, view);
            applyFilterChoice(VodTypeActivity.this, decodeString(localStrings, 0, 4, 1318), position);
          }
        }
      }));
    } else yearFilter.setVisibility(View.GONE);

    searchList.setAdapter(new FilterAdapter(context, searchOptions, new FilterAdapter.FilterClickListener() {
      private final short[] localStrings = {6400, 6425, 6418, 6409, 6402, 6415, 6406, 6419, 7263, 7250, 7259, 7246};

      @Override
      public void onItemClick(TextView view, int position) {
        triggerPlaybackAccess(); // 每点击列表选项时验证播放状态
        if (vipState == 1) {
          // Position 0 opens search for the current listUrl and typeName, so a chosen subclass
          // carries over into the search.
          if (position == 0) {
            Intent intent = new Intent(contextForSearch(VodTypeActivity.this), SearchActivity.class);
            String showUrl = getListUrl();
            intent.putExtra(decodeString(localStrings, 0, 8, 6486), showUrl);
            String type_name = getTypeName(VodTypeActivity.this);
            intent.putExtra(decodeString(localStrings, 8, 12, 7179), type_name);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
          } else if (position == 1) {
            // Position 1 clears area, year, type and class and reloads. The sort choice and its
            // highlight stay, because resetFilterState keeps sortFilterParam.
            resetFilters(VodTypeActivity.this);
            if (getSelectedAreaView(VodTypeActivity.this) != null) {
              getSelectedAreaView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            if (getSelectedYearView(VodTypeActivity.this) != null) {
              getSelectedYearView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            if (getSelectedTypeView(VodTypeActivity.this) != null) {
              getSelectedTypeView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
            if (getSelectedClassView(VodTypeActivity.this) != null) {
              getSelectedClassView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
            }
          }
        }
      }
    }));

    // These four fixed entries map by position to the four cases of the sort switch in
    // applyFilter, so the order of the entries and the cases must stay aligned.
    final ArrayList<String> sortOptions = new ArrayList<String>();
    sortOptions.add(decodeString(152, 156, 2548));
    sortOptions.add(decodeString(156, 160, 1921));
    sortOptions.add(decodeString(160, 164, 831));
    sortOptions.add(decodeString(164, 168, 1703));
    sortList.setAdapter(new FilterAdapter(context, sortOptions, new FilterAdapter.FilterClickListener() {
      private final short[] localStrings = {5748, 5745, 5739, 5740, 5739, 5751, 5738, 5740};

      @Override
      public void onItemClick(TextView view, int position) {
        triggerPlaybackAccess(); // 每点击列表选项时验证播放状态
        if (vipState == 1) {
          if (getSelectedSortView(VodTypeActivity.this) != null) {
            getSelectedSortView(VodTypeActivity.this).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
          }
          view.setTextColor(getResources().getColor(R.color.detail_point));
          setSelectedSortView(VodTypeActivity.this, view);
          applyFilterChoice(VodTypeActivity.this, decodeString(localStrings, 0, 8, 5656), position);
        }
      }
    }));
  }

  /**
   * 加载下一页
   */
  public final void loadMore() {
    // The guard allows one request at a time. Example: totalPages 5, pageCount 2 and pageIndex 2
    // give a request for page 3; while it is pending, pageIndex 3 is greater than pageCount 2, so
    // repeated scroll events add nothing until the reply raises pageCount to 3.
    SecurityCheck.check(this);
    if ((pageIndex < totalPages) && pageIndex <= pageCount) {
      pageIndex = pageIndex + 1;
      buildVodRequest(filterQuery);
    }

  }

  /**
   * @param options 筛选条件参数
   */
  public void buildVodRequest(String options) {
    // Requests the current pageIndex of the list under listUrl, with options appended as query
    // text.
    SecurityCheck.check(this);
    RequestVo requestVo = new RequestVo();
    requestVo.context = context;
    requestVo.type = decodeString(168, 176, 10551);
    String recTime = DateUtil.currentTimestamp();
    // The URL is listUrl, a segment, pageIndex, options, a second segment, then the signature and
    // the timestamp it was made from. The callbacks compare only up to the second segment, using
    // the current filterQuery, so options must equal filterQuery at reply time or the reply is
    // dropped.
    requestVo.requestUrl = listUrl + decodeString(176, 182, 6694) + pageIndex + options + decodeString(182, 189, 4936) + CommonUtils.buildSignature(context, recTime) + decodeString(189, 198, 10796) + recTime;
    requestTime = System.currentTimeMillis();
    requestVodList(requestVo);
  }

  /**
   * 结果处理合并
   */

  public final void applyTypeInfo(String jsonResult) {
    // The raw reply is decoded first, and Gson parses the decoded text into a VodTypeInfo.
    String jsonData = SecurityCheck.decodeResponse(jsonResult);
    Gson gson = new Gson();
    VodTypeInfo info = gson.fromJson(jsonData, VodTypeInfo.class);
    String suffix = decodeString(198, 199, 11760);
    String prefix = decodeString(199, 200, 1721);
    // A reply with data either starts a list or appends to it. One without data leaves the grid
    // unchanged and only adjusts pageIndex.
    if (info != null && info.getData() != null && info.getData().size() > 0) {
      if (vodList == null || vodList.size() <= 0) {
        // A first page fixes pageCount at 1, shows the total video count and records totalPages,
        // then gives the grid a new adapter over vodList.
        pageCount = 1;
        typeInfo = info;
        sumText.setText(prefix + typeInfo.getVideonum() + suffix);
        totalPages = typeInfo.getTotalpage();
        ArrayList<VodDataInfo> list = (ArrayList<VodDataInfo>) info.getData();
        if (list != null && list.size() > 0) {
          vodList = list;
          vodAdapter = new VodGridAdapter(context, vodList, imageLoader);//实例化适配器
          gridView.setAdapter(vodAdapter);
        } else {
          pageIndex = 2;
          VodGridAdapter.dataList.clear();
          vodAdapter.notifyDataSetChanged();
        }
      } else {
        typeInfo = info;
        // Appended pages take the server's page size. Example: 30 + 30 items with pagesize 30 give
        // pageCount 2; a further short page of 12 gives 72 / 30 = 2, so loadMore's pageIndex <=
        // pageCount test then stops paging.
        pageSize = info.getPagesize();
        ArrayList<VodDataInfo> list = (ArrayList<VodDataInfo>) info.getData();
        if (list != null && list.size() > 0) {
          vodList.addAll(list);
          pageCount = vodList.size() / pageSize;
          vodAdapter.updateData(vodList);
        }
      }

    } else {
      // An empty first page installs an empty adapter with a count of 0 and sets pageIndex 0. An
      // empty later page sets pageIndex back to pageCount.
      if (vodList == null || vodList.size() <= 0) {
        vodList = new ArrayList<VodDataInfo>();
        sumText.setText(prefix + vodList.size() + suffix);
        vodAdapter = new VodGridAdapter(context, vodList, imageLoader);//实例化适配器
        gridView.setAdapter(vodAdapter);
        pageIndex = 0;
      } else pageIndex = pageCount;
    }

    // Reached on every path through this method, so the indicator shown by requestVodList is
    // always dismissed after a parsed reply.
    dismissLoading();
  }

  /**
   * 跳转详情页面
   */
  public final void openVodDetail(final int position) {
    SecurityCheck.check(this);
    // rec joins fixed segments, a stored value and the current timestamp. It is encrypted with a
    // stored key into the request id and hashed together with another stored value into the sign.
    String rec = decodeString(200, 206, 7220) + String.valueOf((Object) Hawk.get(decodeString(206, 212, 7198), null)) + decodeString(212, 215, 6753) + DateUtil.currentTimestamp();
    String requestId = CipherUtil.encrypt(rec, Hawk.get(decodeString(215, 221, 6931), ""));
    String requestSign = CryptoUtils.md5(rec + decodeString(221, 222, 354) + (String) Hawk.get(decodeString(222, 228, 6559), ""));
    String pathUrl = AppConfig.rootFile + (String) Hawk.get(decodeString(228, 233, 4707), "") + decodeString(233, 244, 7803);
    String deadTime = "";
    SimpleDateFormat f = new SimpleDateFormat(decodeString(244, 263, 12234));
    try {
      // When the stored deadline is present and now is at or past it, vipState comes from
      // comparing the stored lock value with a fixed value, unless the deadline equals a fixed
      // string, which keeps VIP. A future deadline gives VIP, and with no deadline stored vipState
      // is left as it was.
      deadTime = Hawk.get(decodeString(263, 266, 2755), null);
      if (deadTime != null && !deadTime.isEmpty()) {
        String appDead = DateUtil.formatDate(deadTime, "");
        Date appDeadTime = f.parse(appDead);
        long timeNow = new Date().getTime();
        if (timeNow >= appDeadTime.getTime()) {
          if (!deadTime.equals(decodeString(266, 275, 189))) {
            String lock = Hawk.get(decodeString(275, 286, 2656), null);
            if (decodeString(286, 287, 11703).equals(lock)) {
              vipState = 1;
              payFlag = 1;
            } else {
              vipState = 0;
              payFlag = 0;
            }
          } else vipState = 1;
        } else vipState = 1;

      }
      // The request is sent only when the deadline parses. A ParseException is logged, and the tap
      // then has no effect.
      requestVodDetail(pathUrl, requestId, requestSign, position);
    } catch (ParseException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * 发送播放验证请求，并根据到期时间更新 VIP 状态
   */
  public final void triggerPlaybackAccess() {
    // Without a stored session nothing is checked or sent. Message 4 shows a toast and opens
    // VipActivity, and vipState keeps its previous value.
    String session = Hawk.get(decodeString(287, 295, 5826), null);
    if (session == null || session.equals("")) {
      messageHandler.sendEmptyMessage(4);
      return;
    }
    SecurityCheck.check(this);
    // Builds the id and sign the same way openVodDetail does, from fixed segments, stored values
    // and the current time.
    String sid = decodeString(295, 301, 11284) + String.valueOf((Object) Hawk.get(decodeString(301, 307, 5923), null)) + decodeString(307, 310, 6997) + DateUtil.currentTimestamp();
    String sreq = CipherUtil.encrypt(sid, Hawk.get(decodeString(310, 316, 3301), ""));
    String smd = CryptoUtils.md5(sid + decodeString(316, 317, 7855) + (String) Hawk.get(decodeString(317, 323, 6331), ""));
    String sUrl = AppConfig.rootFile + (String) Hawk.get(decodeString(323, 328, 8079), "") + decodeString(328, 339, 7790);
    String dead = "";
    SimpleDateFormat sf = new SimpleDateFormat(decodeString(339, 358, 5705));
    try {
      dead = Hawk.get(decodeString(358, 361, 3418), null);
      if (dead != null && !dead.isEmpty()) {
        String aDead = DateUtil.formatDate(dead, "");
        Date dTime = sf.parse(aDead);
        long now = new Date().getTime();
        // Unlike openVodDetail, a passed deadline makes the user non-VIP without consulting the
        // lock value, except when the deadline equals the fixed string.
        if (now >= dTime.getTime()) {
          if (!dead.equals(decodeString(361, 370, 1218))) {
            vipState = 0;
            payFlag = 0;
          } else vipState = 1;
        } else vipState = 1;
      }
      // The server check runs after vipState has been set locally. Its reply can only add a
      // redirect to the VIP page (message 2) or a code-127 logout (message 3).
      this.requestPlayStatus(sUrl, sreq, smd);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  /**
   * The static helpers from here on take the activity as a parameter and read or write its fields
   * directly. The anonymous listeners use them, and every contextFor helper returns the same
   * context field.
   */
  public static TextView getSelectedClassView(VodTypeActivity PlayActivity) {
    return PlayActivity.selectedClassView;
  }

  public static TextView setSelectedClassView(VodTypeActivity PlayActivity, TextView view) {
    PlayActivity.selectedClassView = view;
    return view;
  }

  public static Context contextForErrorToast(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static Context contextForVipToast(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static void applyFilterChoice(VodTypeActivity PlayActivity, String request, int selection) {
    // Forwards a row tap to applyFilter, along with the row type and the tapped position, which
    // includes the leading label at 0.
    PlayActivity.applyFilter(request, selection);
  }

  public static TextView getSelectedAreaView(VodTypeActivity PlayActivity) {
    return PlayActivity.selectedAreaView;
  }

  public static TextView setSelectedAreaView(VodTypeActivity PlayActivity, TextView view) {
    PlayActivity.selectedAreaView = view;
    return view;
  }

  public static TextView getSelectedTypeView(VodTypeActivity PlayActivity) {
    return PlayActivity.selectedTypeView;
  }

  public static TextView setSelectedTypeView(VodTypeActivity PlayActivity, TextView view) {
    PlayActivity.selectedTypeView = view;
    return view;
  }

  public static TextView getSelectedYearView(VodTypeActivity PlayActivity) {
    return PlayActivity.selectedYearView;
  }

  public static TextView setSelectedYearView(VodTypeActivity PlayActivity, TextView view) {
    PlayActivity.selectedYearView = view;
    return view;
  }

  public static Context contextForSearch(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static String getListUrl() {
    return listUrl;
  }

  public static String getTypeName(VodTypeActivity PlayActivity) {
    return PlayActivity.typeName;
  }

  public static void resetFilters(VodTypeActivity PlayActivity) {
    PlayActivity.resetFilterState();
  }

  public static TextView getSelectedSortView(VodTypeActivity PlayActivity) {
    return PlayActivity.selectedSortView;
  }

  public static TextView setSelectedSortView(VodTypeActivity PlayActivity, TextView view) {
    PlayActivity.selectedSortView = view;
    return view;
  }

  public static LinearLayout getFilterMenu(VodTypeActivity PlayActivity) {
    return PlayActivity.filterMenu;
  }

  public static Context contextForVipActivity(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static GridView getGridView(VodTypeActivity PlayActivity) {
    return PlayActivity.gridView;
  }

  public static void onGridItemChosen(VodTypeActivity PlayActivity, int selection) {
    // Called from the grid click listener only after a stored session was found.
    PlayActivity.openVodDetail(selection);
  }

  public static void loadNextPageFromScroll(VodTypeActivity PlayActivity) {
    // Called from the scroll listener, which can fire many times per scroll; loadMore's guard
    // keeps this to one request per page.
    PlayActivity.loadMore();
  }

  public static void handleTypeResponse(VodTypeActivity PlayActivity, String response) {
    PlayActivity.applyTypeInfo(response);
  }

  public static Context contextForLoadError(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static ArrayList getVodList(VodTypeActivity PlayActivity) {
    return PlayActivity.vodList;
  }

  public static int setPageIndex(VodTypeActivity PlayActivity, int pageIndex) {
    PlayActivity.pageIndex = pageIndex;
    return pageIndex;
  }

  public static TextView getSumText(VodTypeActivity PlayActivity) {
    return PlayActivity.sumText;
  }

  public static int getPageCount(VodTypeActivity PlayActivity) {
    return PlayActivity.pageCount;
  }

  public static Context contextForDetailsList(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static Context contextForLoginToast(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static Context contextForDetailsPage(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static Context contextForUserActivity(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static Context contextForVipDialog(VodTypeActivity PlayActivity) {
    return PlayActivity.context;
  }

  public static Handler getMessageHandler(VodTypeActivity PlayActivity) {
    return PlayActivity.messageHandler;
  }

  public static void verifyPlayback(VodTypeActivity PlayActivity) {
    PlayActivity.triggerPlaybackAccess();
  }

  public static int getVipState(VodTypeActivity PlayActivity) {
    return PlayActivity.vipState;
  }

  /**
   * Handles blocked/denied access messages and redirects to the user or VIP page when needed.
   */
  @SuppressLint("HandlerLeak")
  public final Handler messageHandler = new Handler() {
    // The no-argument Handler binds to the looper of the thread that builds the activity, so these
    // toasts and activity launches run on the UI thread, even when the message was sent from a
    // request callback.
    private final short[] localStrings = {-5611, 12458, 6041, 16055, -4924, 12821, -3787, 12260, 8673, 11067, 11621, 12997, -2131, 9492, 2664, 9030, 4487, 1963, 4775, 5740, 5337, -6949, 11485, 8991, 5680, 7302, 7308, 24693, 1876, 13048, 13873, -5202, 3099, 3320, 585, 12998};

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        // Message 1 is the general failure toast, sent when the device is offline, on a request
        // error, or when the login reply cannot be decoded.
        case 1:
          CommonUtils.showToast(contextForErrorToast(VodTypeActivity.this), decodeString(localStrings, 25, 36, 24665), R.drawable.toast_err);
          break;
        case 2:
          CommonUtils.showToast(contextForVipToast(VodTypeActivity.this), decodeString(localStrings, 16, 25, 28975), R.drawable.toast_err);
          startActivity(new Intent(contextForVipActivity(VodTypeActivity.this), VipActivity.class));
          break;
        // Message 3, for server code 127, only shows a toast; the stored entries were already
        // cleared by the sender.
        case 3:
          CommonUtils.showToast(contextForLoginToast(VodTypeActivity.this), decodeString(localStrings, 6, 16, 31763), R.drawable.toast_err);
          break;
        // Message 4, for a missing stored session, shows a toast and opens VipActivity, as message
        // 2 does.
        case 4:
          CommonUtils.showToast(contextForUserActivity(VodTypeActivity.this), decodeString(localStrings, 0, 6, 25058), R.drawable.toast_err);
          startActivity(new Intent(contextForVipDialog(VodTypeActivity.this), VipActivity.class));
          break;
      }
    }
  };


  public final void resetFilterState() {
    // Cancels any pending list request first, so a late page from the old query cannot be appended
    // to the reset list.
    OkGo.getInstance().cancelTag(decodeString(52, 60, 11504));
    this.vodList = null;
    pageIndex = 1;
    pageCount = 0;
    // Restores the category-level URL, undoing any subclass choice.
    this.listUrl = AppConfig.typeListApi + typeId;
    // Keeps only the sort parameter; the area, class and year parameters are cleared below.
    this.filterQuery = sortFilterParam;
    this.areaFilterParam = "";
    this.classFilterParam = "";
    this.yearFilterParam = "";
    this.buildVodRequest(filterQuery);
  }

  /**
   * 解码本类中加密存储的字符串
   */
  private static String decodeString(int start, int end, int mask) {
    return decodeString(encodedStrings, start, end, mask);
  }

  /**
   * Returns a string of end - start chars, each being data[start + i] XORed with mask and cut to
   * 16 bits. Example: a slice of 3 shorts gives a 3-char string. The call throws when end is less
   * than start or goes past the array.
   */
  private static String decodeString(short[] data, int start, int end, int mask) {
    char[] decoded = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      decoded[i] = (char) (data[start + i] ^ mask);
    }
    return new String(decoded);
  }

  /*
   * 隐藏加载条
   */
  public void dismissLoading() {
    CommonUtils.dismissLoading();
  }

  /*
   * 展示加载条
   */
  public void showLoading() {
    CommonUtils.showLoading(this, R.string.str_data_loading);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout must be set before any findViewById. The process is killed when the tamper check
    // or any environment check reports true, before views are set up.
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_vod);
    if (SecurityCheck.isTampered(this))
      android.os.Process.killProcess(android.os.Process.myPid());
    if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isHooked())
      android.os.Process.killProcess(android.os.Process.myPid());
    SecurityCheck.check(this);
    findViewById(R.id.vod).setBackgroundResource(R.drawable.video_details_bg);
    // initView must come before initFromIntent, which writes to the views bound there.
    initView();
    initFromIntent();
  }

  public void bindListeners() {
    SecurityCheck.check(this);
    this.filterButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        toggleFilterMenu();
      }
    });

    // A long press on any item opens the filter menu and moves focus into it. The grid is made
    // unfocusable so key navigation stays in the menu until it is closed.
    this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        getFilterMenu(VodTypeActivity.this).setVisibility(View.VISIBLE);
        getGridView(VodTypeActivity.this).clearFocus();
        getGridView(VodTypeActivity.this).setFocusable(false);
        return getFilterMenu(VodTypeActivity.this).requestFocus();
      }
    });

    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      private final short[] localStrings = {-30844, -30846, -30828, -30845, -30785, -30832, -30820, -30828};

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps need a stored session; without one, message 4 is sent and no detail request is
        // made.
        String session = Hawk.get(decodeString(localStrings, 0, 8, -30735), null);
        if (session == null || session.equals("")) {
          messageHandler.sendEmptyMessage(4);
          return;
        }
        onGridItemChosen(VodTypeActivity.this, position);
      }


    });
    this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pos is the index where the last screenful starts. Example: 30 items with 12 visible give
        // pos 18, and paging triggers once the first visible item is 18 or later. pos 0 means
        // every item fits on screen, so nothing is loaded.
        int pos = totalItemCount - visibleItemCount;
        if (pos != 0 && firstVisibleItem >= pos) {
          loadNextPageFromScroll(VodTypeActivity.this);
        }
      }
    });

    this.gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  public void toggleFilterMenu() {
    SecurityCheck.check(this);
    // The filter menu also needs a stored session; without one it stays as it is and message 4 is
    // sent.
    String session = Hawk.get(decodeString(461, 469, 1537), null);
    if (session == null || session.equals("")) {
      messageHandler.sendEmptyMessage(4);
      return;
    }
    // Opening the menu takes focus from the grid; closing it gives the grid its focusability back.
    // onKeyDown closes the menu the same way.
    if (filterMenu.getVisibility() != View.VISIBLE) {
      filterMenu.setVisibility(View.VISIBLE);
      gridView.clearFocus();
      gridView.setFocusable(false);
      filterMenu.requestFocus();
    } else {
      filterMenu.clearFocus();
      filterMenu.setVisibility(View.GONE);
      gridView.setFocusable(true);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // The menu key toggles the filter menu and consumes the event.
      case KeyEvent.KEYCODE_MENU:
        toggleFilterMenu();
        return true;
      case KeyEvent.KEYCODE_BACK:
        // While the menu is open, Back only closes it. Otherwise the event goes on to the default
        // handling after the fade transition is set.
        if (filterMenu.getVisibility() == View.VISIBLE) {
          filterMenu.clearFocus();
          filterMenu.setVisibility(View.GONE);
          gridView.setFocusable(true);
          return true;
        } else {
          overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Ends the analytics page session begun in onResume, then repeats the tamper and environment
    // checks on every pause.
    MobclickAgent.onPageEnd(decodeString(469, 487, -143));
    MobclickAgent.onPause(this);

    if (SecurityCheck.isTampered(this))
      android.os.Process.killProcess(android.os.Process.myPid());
    if (EnvironmentCheck.isDebuggerConnected() || EnvironmentCheck.isEmulator() || EnvironmentCheck.isRooted() || EnvironmentCheck.isHooked())
      android.os.Process.killProcess(android.os.Process.myPid());
    SecurityCheck.check(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(decodeString(487, 505, -18326));
    MobclickAgent.onResume(this);

    if (SecurityCheck.isTampered(this))
      android.os.Process.killProcess(android.os.Process.myPid());
    // The login state is re-verified on every resume, including the first one after onCreate.
    verifyLogin();
  }

  @Override
  public void onStop() {
    super.onStop();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * 根据选择的条件做相应请求和显示
   */
  public final void applyFilter(String type, int position) {
    SecurityCheck.check(this);
    // Cancels pending list requests and clears the list and paging, so the new query starts from
    // page 1 as a fresh list in applyTypeInfo.
    OkGo.getInstance().cancelTag(decodeString(52, 60, 11504));
    vodList = null;
    pageIndex = 1;
    pageCount = 0;
    // Filter rows put a label at position 0, so source index position - 1 is used to look up the
    // subclass id. Example: position 3 reads typeBean.getSubclass().get(2).
    int mainNo = position - 1;
    // A subclass choice changes listUrl instead of adding a query parameter. The text matching the
    // fixed label restores the category id.
    if (type.equals(decodeString(370, 378, 524)))
      if (subclassOptions.get(position).equals(decodeString(378, 380, 2185))) {
        listUrl = AppConfig.typeListApi + typeId;
      } else {
        int sClass = typeBean.getSubclass().get(mainNo).getId();
        listUrl = AppConfig.typeListApi + sClass;
      }

    // For area, class and year, the chosen text is URL-encoded after its fixed key; the text
    // matching the fixed label clears that parameter. Example: area position 2 encodes
    // areaOptions.get(2), which is source entry 1.
    if (type.equals(decodeString(380, 384, 8156))) {
      if (areaOptions.get(position).equals(decodeString(378, 380, 2185))) {
        areaFilterParam = "";
      } else {
        areaFilterParam = decodeString(384, 390, 4849) + CommonUtils.urlEncode(areaOptions.get(position));
      }

    }
    if (type.equals(decodeString(390, 394, 500))) {
      if (classOptions.get(position).equals(decodeString(378, 380, 2185))) {
        classFilterParam = "";
      } else {
        classFilterParam = decodeString(394, 400, 6100) + CommonUtils.urlEncode(classOptions.get(position));
      }
    }
    if (type.equals(decodeString(400, 404, 532))) {
      if (yearOptions.get(position).equals(decodeString(378, 380, 2185))) {
        yearFilterParam = "";
      } else {
        yearFilterParam = decodeString(404, 410, 5374) + CommonUtils.urlEncode(yearOptions.get(position));
      }

    }

    if (type.equals(decodeString(410, 418, 11501))) {
      // Positions 0 to 3 select one of four fixed sort parameters; any other position keeps the
      // previous one.
      switch (position) {
        case 0:
          sortFilterParam = decodeString(449, 461, 6295);
          break;

        case 1:
          sortFilterParam = decodeString(438, 449, 3114);
          break;
        case 2:
          sortFilterParam = decodeString(429, 438, 2414);
          break;
        case 3:
          sortFilterParam = decodeString(418, 429, 78);
          break;
      }
    }
    // The parameters are always joined in the order area, class, year, sort. This string is what
    // the reply prefix check compares, so changing it drops replies still in flight.
    filterQuery = areaFilterParam + classFilterParam + yearFilterParam + sortFilterParam;
    buildVodRequest(filterQuery);
  }

}
