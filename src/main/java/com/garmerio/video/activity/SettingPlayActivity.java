/*
 * Shows a playback settings screen with six rows, each stepping through a fixed list of resource
 * strings with on-screen arrow buttons or D-pad left/right keys. When the back key is released,
 * the chosen values are written to the Hawk key-value store. onCreate runs the tamper and
 * environment tests, then initViews binds the widgets, bindListeners wires the arrows and rows,
 * and loadSettings reads stored indices to fill each row's text. The listeners change only those
 * texts, and saveSettings maps each text back to an integer. onPause and onResume report page end
 * and start to the analytics agent and repeat the tests, killing the process when the tamper test
 * or any environment test returns true.
 */
package com.garmerio.video.activity;

import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.juxin.shijie.R;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import security.EnvironmentCheck;
import security.SecurityCheck;

/**
 * Between loadSettings and saveSettings, each setting lives only as the text of its row's
 * TextView. No separate index field is kept, so the listeners and saveSettings find the position
 * again by comparing that text with the option arrays.
 */
public class SettingPlayActivity extends BaseActivity {
    /**
     * TextViews show each row's current choice, and the RelativeLayouts receive D-pad key events.
     * All are assigned in initViews and are null until then, so nothing that reads them may run
     * before initAll.
     */
    public TextView playRatioText;
    public TextView decodeText;
    public TextView typeText;
    public TextView windowText;
    public TextView jumpText;
    public TextView fastTimeText;
    public RelativeLayout fastTimeLayout;
    public RelativeLayout jumpLayout;
    public RelativeLayout typeLayout;
    public RelativeLayout playRatioLayout;
    public RelativeLayout decodeLayout;
    public RelativeLayout windowLayout;

    /**
     * Filled by loadSettings from string-array resources. A stored index picks an entry by
     * position, so reordering an array in resources changes what an index already on the device
     * means.
     */
    public String[] windowOptions;
    public String[] typeOptions;
    public String[] decodeOptions;
    public String[] playRatioOptions;
    public String[] definitionOptions;
    public String[] jumpOptions;
    public String[] fastTimeOptions;

    /**
     * Left and right arrows for each row. A click steps the row's option back or forward. The
     * row's key listener switches the arrow between its _f drawable while a D-pad key is down and
     * its _n drawable after release.
     */
    public ImageButton windowLeftArrow;
    public ImageButton windowRightArrow;

    public ImageButton typeLeftArrow;
    public ImageButton typeRightArrow;

    public ImageButton decodeLeftArrow;
    public ImageButton decodeRightArrow;

    public ImageButton playRatioLeftArrow;
    public ImageButton playRatioRightArrow;

    public ImageButton fastTimeLeftArrow;
    public ImageButton fastTimeRightArrow;

    public ImageButton jumpLeftArrow;
    public ImageButton jumpRightArrow;

    // XOR-decodes the slice [start, end) of the encoded table with the given key
    private static String decodeString(int start, int end, int key) {
        // The result has one char per table entry in [start, end), so start must not exceed end
        // and end must not exceed the table length, or array allocation or indexing throws. For
        // example, decodeString(0, 19, key) returns a 19-char string.
        char[] buffer = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The short entry is widened to int before the key is applied, and the cast to char
            // keeps only the low 16 bits, so negative entries and negative keys still produce a
            // char.
            buffer[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(buffer);
    }

    /**
     * Source for every store key, page name and comparison label in this class. Call sites use
     * adjacent, non-overlapping slices, each with its own key, and some slices are reused with the
     * same key at several sites. Inserting or removing an entry shifts every later slice and
     * changes the keys under which earlier values were stored.
     */
    private static short[] encodedChars = {-1288,-1330,-1313,-1313,-1342,-1339,-1332,-1285,-1337,-1334,-1326,-1302,-1336,-1313,-1342,-1315,-1342,-1313,-1326,-16553,-16543,-16528,-16528,-16531,-16534,-16541,-16556,-16536,-16539,-16515,-16571,-16537,-16528,-16531,-16526,-16531,-16528,-16515,7704,7684,7689,7697,7735,7711,7681,7686,7692,7687,7711,7721,7733,7736,7712,7686,7725,7712,7721,7740,2985,2986,2987,2975,2979,2991,2980,2981,2979,2240,2268,2257,2249,2287,2243,2259,2257,2268,2261,392,404,409,385,423,414,409,395,396,396,401,405,413,11314,11310,11299,11323,11293,11312,11303,11308,11302,11303,11312,18574,-29680,11908,11928,11925,11917,11947,11907,11933,11930,11920,11931,11907,19923,17673,17861,25413,11106,11134,11123,11115,11085,11110,11115,11106,11127,8184,8187,8186,20020,30601,95,66,85,20895,26658,-26475,-24730,24367,26258,-29278,-29906,31436,1384,1387,1386,1374,1378,1390,1381,1380,1378,-26282,-29654,4896,4924,4913,4905,4879,4899,4915,4913,4924,4917,11839,11832,11828,11831,4823,4825,4816,29379,31725,20445,17801,-26388,16967,1184,1191,1205,1202,1177,1202,1199,1195,1187,10795,10807,10810,10786,10756,10813,10810,10792,10799,10799,10802,10806,10814,4256,4241,4236,4224,4225,4230,4241,4692,4680,4677,4701,4731,4694,4673,4682,4672,4673,4694};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, or its findViewById calls return null.
        setContentView(R.layout.layout_setting_play);
        // The tamper test comes first, and a true result kills the process before any view is set
        // up.
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        // Setup runs only when all four environment tests return false. Otherwise control falls
        // through to the kill below, so the screen is never filled on such a device.
        if (!EnvironmentCheck.isDebuggerConnected() && !EnvironmentCheck.isRooted() && !EnvironmentCheck.isEmulator() && !EnvironmentCheck.isHooked()) {
            SecurityCheck.check(this);
            findViewById(R.id.setting_play).setBackgroundResource(R.drawable.video_details_bg);
            // initAll must run before loadSettings, because loadSettings writes into the TextViews
            // that initViews assigns and would throw on null fields.
            initAll();
            loadSettings();
            return;
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onPause() {
        // The analytics page end and pause calls come before the tests, so they are made even when
        // the process is killed right after.
        super.onPause();
        // The page name comes from slice [0, 19) with its own key. onResume uses slice [19, 38)
        // with a different key.
        MobclickAgent.onPageEnd(decodeString(0, 19, -1365));
        MobclickAgent.onPause(this);
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        // Same order as onCreate: tamper test, then the four environment tests, then
        // SecurityCheck.check only when all of them return false.
        if (!EnvironmentCheck.isDebuggerConnected() && !EnvironmentCheck.isRooted() && !EnvironmentCheck.isEmulator() && !EnvironmentCheck.isHooked()) {
            SecurityCheck.check(this);
            return;
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported before the tests, mirroring onPause.
        MobclickAgent.onPageStart(decodeString(19, 38, -16636));
        MobclickAgent.onResume(this);
        if (SecurityCheck.isTampered(this)) {
            Process.killProcess(Process.myPid());
        }
        if (!EnvironmentCheck.isDebuggerConnected() && !EnvironmentCheck.isRooted() && !EnvironmentCheck.isEmulator() && !EnvironmentCheck.isHooked()) {
            SecurityCheck.check(this);
            return;
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling saveSettings. Only the back-key release handled in onKeyUp
        // saves, so reaching this method does not by itself store the displayed choices.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Only the release of the back key saves and closes. Returning true marks that event as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            saveSettings();
            finish();
            return true;
        }
        // Other keys go to the superclass, but its result is ignored and false is returned.
        super.onKeyUp(keyCode, keyEvent);
        return false;
    }

    /**
     * Reads the seven option arrays from resources. For each of the six rows, it reads a stored
     * index from Hawk, defaulting to 0, and shows the option at that index. With nothing stored,
     * every row shows its first option. A stored index must be below its array's length, or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    public final void loadSettings() {
        SecurityCheck.check(this);
        windowOptions = getResources().getStringArray(R.array.play_setting_window);

        typeOptions = getResources().getStringArray(R.array.play_setting_type);
        decodeOptions = getResources().getStringArray(R.array.play_setting_decode);
        playRatioOptions = getResources().getStringArray(R.array.play_setting_playratio);
        definitionOptions = getResources().getStringArray(R.array.play_setting_definition);
        jumpOptions = getResources().getStringArray(R.array.play_setting_jump);
        fastTimeOptions = getResources().getStringArray(R.array.play_setting_fasttime);
        // Each read uses its own table slice as the key, and the default 0 applies when that key
        // was never written.
        int windowIndex = (Hawk.get(decodeString(38, 49, 7784), 0));

        int typeIndex = (Hawk.get(decodeString(49, 58, 7769), 0));
        int decodeIndex = (Hawk.get(decodeString(58, 67, 3008), 0));
        int playratioIndex = (Hawk.get(decodeString(67, 77, 2224), 0));
        int fastTimeIndex = (Hawk.get(decodeString(77, 90, 504), 0));
        int jumpIndex = (Hawk.get(decodeString(90, 101, 11330), 0));
        // These texts are the starting state that the listeners change and saveSettings reads
        // back; they need the TextViews bound by initViews.
        windowText.setText(windowOptions[windowIndex]);
        typeText.setText(typeOptions[typeIndex]);
        decodeText.setText(decodeOptions[decodeIndex]);
        playRatioText.setText(playRatioOptions[playratioIndex]);
        jumpText.setText(jumpOptions[jumpIndex]);
        fastTimeText.setText(fastTimeOptions[fastTimeIndex]);

    }

    /**
     * The order is fixed: the onInitExtra hook, then view lookup, then listener binding, because
     * bindListeners dereferences the arrow and layout fields that initViews assigns.
     */
    public void initAll() {
        onInitExtra();
        initViews();
        bindListeners();
    }

    /**
     * Empty hook, run before any view is looked up. A subclass may override it, but it cannot
     * touch the widget fields yet.
     */
    public void onInitExtra() {
    }

    /**
     * Looks up every row layout, TextView and arrow by id in the layout set in onCreate. A cast
     * throws ClassCastException if an id names a different widget type. An id not in the layout
     * leaves null, which then fails in bindListeners or loadSettings.
     */
    public void initViews() {
        SecurityCheck.check(this);
        // Layouts are the rows that receive D-pad events in bindListeners.
        decodeLayout = (RelativeLayout) findViewById(R.id.play_setting_content_decode);
        playRatioLayout = (RelativeLayout) findViewById(R.id.play_setting_content_playratio);
        jumpLayout = (RelativeLayout) findViewById(R.id.play_setting_content_jump);
        typeLayout = (RelativeLayout) findViewById(R.id.play_setting_content_type);
        windowLayout = (RelativeLayout) findViewById(R.id.play_setting_content_window);

        fastTimeLayout = (RelativeLayout) findViewById(R.id.play_setting_content_fasttime);
        decodeText = (TextView) findViewById(R.id.play_setting_content_decode_text);
        jumpText = (TextView) findViewById(R.id.play_setting_content_jump_text);
        fastTimeText = (TextView) findViewById(R.id.play_setting_content_fasttime_text);
        playRatioText = (TextView) findViewById(R.id.play_setting_content_playratio_text);
        typeText = (TextView) findViewById(R.id.play_setting_content_type_text);
        windowText = (TextView) findViewById(R.id.play_setting_content_window_text);
        // Each row has a left and a right arrow, and both must be bound for bindListeners to
        // attach click listeners.
        decodeLeftArrow = (ImageButton) findViewById(R.id.play_setting_content_decode_left_arrows);
        decodeRightArrow = (ImageButton) findViewById(R.id.play_setting_content_decode_right_arrows);
        playRatioLeftArrow = (ImageButton) findViewById(R.id.play_setting_content_playratio_left_arrows);
        playRatioRightArrow = (ImageButton) findViewById(R.id.play_setting_content_playratio_right_arrows);

        jumpLeftArrow = (ImageButton) findViewById(R.id.play_setting_content_jump_left_arrows);
        jumpRightArrow = (ImageButton) findViewById(R.id.play_setting_content_jump_right_arrows);
        fastTimeLeftArrow = (ImageButton) findViewById(R.id.play_setting_content_fasttime_left_arrows);
        fastTimeRightArrow = (ImageButton) findViewById(R.id.play_setting_content_fasttime_right_arrows);
        typeLeftArrow = (ImageButton) findViewById(R.id.play_setting_content_type_left_arrows);
        typeRightArrow = (ImageButton) findViewById(R.id.play_setting_content_type_right_arrows);
        windowLeftArrow = (ImageButton) findViewById(R.id.play_setting_content_window_left_arrows);
        windowRightArrow = (ImageButton) findViewById(R.id.play_setting_content_window_right_arrows);
    }

    /**
     * Writes straight to Hawk under the given key. The Integer values passed by saveSettings are
     * what loadSettings reads back through Hawk.get with an int default.
     */
    public final void saveValue(String key, Object value) {
        Hawk.put(key, value);
    }

    /**
     * Maps each row's displayed text back to an integer and stores it. Rows map differently.
     * Window, decode and jump test one label and store the other value for any other text. Type
     * and play ratio test several labels and write nothing when none matches. Fast time compares
     * against its option array and also stores a seconds value.
     */
    public final void saveSettings() {
        SecurityCheck.check(this);
        // Window row: a match with the two-char label stores 1, and any other text stores 0.
        if (decodeString(101, 103, 6653).equals((String) windowText.getText())) {
            saveValue(decodeString(103, 114, 12020), 1);
        } else {
            saveValue(decodeString(103, 114, 12020), 0);
        }

        // Type row: four labels map to 3, 0, 1 and 2 in test order. Text matching none of them
        // writes nothing, so the earlier stored value remains.
        if (decodeString(114, 118, 5722).equals((String) typeText.getText())) {
            saveValue(decodeString(118, 127, 11026), 3);
        } else if (decodeString(127, 132, 8113).equals((String) typeText.getText())) {
            saveValue(decodeString(118, 127, 11026), 0);
        } else if (decodeString(132, 137, 26).equals((String) typeText.getText())) {
            saveValue(decodeString(118, 127, 11026), 1);
        } else if (decodeString(137, 141, 3754).equals((String) typeText.getText())) {
            saveValue(decodeString(118, 127, 11026), 2);
        }

        // Decode row: a match with the three-char label stores 0, and any other text stores 1.
        if (decodeString(141, 144, 717).equals((String) decodeText.getText())) {
            saveValue(decodeString(144, 153, 1281), 0);
        } else {
            saveValue(decodeString(144, 153, 1281), 1);
        }
        // Play ratio row: six labels map to 0 through 5 in test order. When none matches, nothing
        // is written and the old value stays.
        if (decodeString(153, 155, 1934).equals((String) playRatioText.getText())) {
            saveValue(decodeString(155, 165, 4944), 0);
        } else if (decodeString(165, 169, 11790).equals((String) playRatioText.getText())) {
            saveValue(decodeString(155, 165, 4944), 1);
        } else if (decodeString(169, 172, 4835).equals((String) playRatioText.getText())) {
            saveValue(decodeString(155, 165, 4944), 2);
        } else if (decodeString(172, 174, 10920).equals((String) playRatioText.getText())) {
            saveValue(decodeString(155, 165, 4944), 3);
        } else if (decodeString(174, 176, 7234).equals((String) playRatioText.getText())) {
            saveValue(decodeString(155, 165, 4944), 4);
        } else if (decodeString(176, 178, 4141).equals((String) playRatioText.getText())) {
            saveValue(decodeString(155, 165, 4944), 5);
        }


        // Fast time row: compared by position with fastTimeOptions, so entry i stores index i plus
        // a seconds value, giving 0→10, 1→20, 2→30, 3→50 and 4→60. The chain reads entries only as
        // far as it goes, so a shorter array throws once the tests pass its end. Text matching no
        // entry writes neither key.
        if (fastTimeOptions[0].equals((String) fastTimeText.getText())) {
            saveValue(decodeString(187, 200, 10843), 0);
            // The seconds value goes under the same slice and key that seekStepKey returns.
            saveValue(decodeString(178, 187, 1222), 10);
        } else if (fastTimeOptions[1].equals((String) fastTimeText.getText())) {
            saveValue(decodeString(187, 200, 10843), 1);
            saveValue(decodeString(178, 187, 1222), 20);
        } else if (fastTimeOptions[2].equals((String) fastTimeText.getText())) {
            saveValue(decodeString(187, 200, 10843), 2);
            saveValue(decodeString(178, 187, 1222), 30);

        } else if (fastTimeOptions[3].equals((String) fastTimeText.getText())) {
            saveValue(decodeString(187, 200, 10843), 3);
            saveValue(decodeString(178, 187, 1222), 50);

        } else if (fastTimeOptions[4].equals((String) fastTimeText.getText())) {
            saveValue(decodeString(187, 200, 10843), 4);
            saveValue(decodeString(178, 187, 1222), 60);

        }
        // Jump row: a match with the seven-char label stores 0, and any other text stores 1.
        if (decodeString(200, 207, 4340).equals((String) jumpText.getText())) {
            saveValue(decodeString(207, 218, 4644), 0);
        } else {

            saveValue(decodeString(207, 218, 4644), 1);
        }
    }

    /**
     * Gives each of the six rows two controls: click listeners on its left and right arrows, and a
     * key listener on its layout for D-pad left/right. Each one reads the row's current text,
     * finds its index in the option array and shows the neighbouring option, wrapping at both
     * ends.
     */
    public void bindListeners() {
        SecurityCheck.check(this);
        // Window left arrow: steps back one option.
        windowLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //左侧箭头的点击事件
                String path = (String) getWindowText(SettingPlayActivity.this).getText();
                // Index search starts at 0, and a later equal entry overrides an earlier one, so
                // duplicate labels resolve to the last. Text that matches nothing is treated as
                // index 0.
                int lastIndex = 0;
                for (int i = 0; i < getWindowOptions(SettingPlayActivity.this).length; i++) {
                    if (path != null && path.equals(getWindowOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                // Wraps from the first option to the last. With three options, index 0 shows
                // options[2] and index 2 shows options[1]. An empty array throws here, because the
                // index length - 1 is -1.
                getWindowText(SettingPlayActivity.this).setText(lastIndex == 0 ? getWindowOptions(SettingPlayActivity.this)[getWindowOptions(SettingPlayActivity.this).length - 1] : getWindowOptions(SettingPlayActivity.this)[lastIndex - 1]);
            }
        });

        // Window right arrow: same search, then index length - 1 wraps to 0. With three options,
        // index 2 shows options[0]. Unmatched text counts as index 0, so it moves to options[1].
        windowRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = (String) getWindowText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getWindowOptions(SettingPlayActivity.this).length; i++) {
                    if (path != null && path.equals(getWindowOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                if (lastIndex == getWindowOptions(SettingPlayActivity.this).length - 1) {
                    getWindowText(SettingPlayActivity.this).setText(getWindowOptions(SettingPlayActivity.this)[0]);
                } else {
                    getWindowText(SettingPlayActivity.this).setText(getWindowOptions(SettingPlayActivity.this)[lastIndex + 1]);
                }
            }
        });

        // Type row arrows: the same search and wrap as the window arrows, over typeOptions.
        typeLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String path = (String) getTypeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getTypeOptions(SettingPlayActivity.this).length; i++) {
                    if (path != null && path.equals(getTypeOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                getTypeText(SettingPlayActivity.this).setText(lastIndex == 0 ? getTypeOptions(SettingPlayActivity.this)[getTypeOptions(SettingPlayActivity.this).length - 1] : getTypeOptions(SettingPlayActivity.this)[lastIndex - 1]);

            }
        });

        typeRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String path = (String) getTypeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getTypeOptions(SettingPlayActivity.this).length; i++) {
                    if (path != null && path.equals(getTypeOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                if (lastIndex == getTypeOptions(SettingPlayActivity.this).length - 1) {
                    getTypeText(SettingPlayActivity.this).setText(getTypeOptions(SettingPlayActivity.this)[0]);
                } else {
                    getTypeText(SettingPlayActivity.this).setText(getTypeOptions(SettingPlayActivity.this)[lastIndex + 1]);
                }
            }
        });
        // Decode row arrows: the same search and wrap, over decodeOptions.
        decodeLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getDecodeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getDecodeOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getDecodeOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                getDecodeText(SettingPlayActivity.this).setText(lastIndex == 0 ? getDecodeOptions(SettingPlayActivity.this)[getDecodeOptions(SettingPlayActivity.this).length - 1] : getDecodeOptions(SettingPlayActivity.this)[lastIndex - 1]);

            }
        });
        decodeRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getDecodeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getDecodeOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getDecodeOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                if (lastIndex == getDecodeOptions(SettingPlayActivity.this).length - 1) {
                    getDecodeText(SettingPlayActivity.this).setText(getDecodeOptions(SettingPlayActivity.this)[0]);
                } else {
                    getDecodeText(SettingPlayActivity.this).setText(getDecodeOptions(SettingPlayActivity.this)[lastIndex + 1]);
                }

            }
        });
        // Play ratio arrows: the same search and wrap, over playRatioOptions.
        playRatioLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getPlayRatioText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getPlayRatioOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getPlayRatioOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                getPlayRatioText(SettingPlayActivity.this).setText(lastIndex == 0 ? getPlayRatioOptions(SettingPlayActivity.this)[getPlayRatioOptions(SettingPlayActivity.this).length - 1] : getPlayRatioOptions(SettingPlayActivity.this)[lastIndex - 1]);

            }
        });
        playRatioRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getPlayRatioText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getPlayRatioOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getPlayRatioOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                if (lastIndex == getPlayRatioOptions(SettingPlayActivity.this).length - 1) {
                    getPlayRatioText(SettingPlayActivity.this).setText(getPlayRatioOptions(SettingPlayActivity.this)[0]);
                } else {
                    getPlayRatioText(SettingPlayActivity.this).setText(getPlayRatioOptions(SettingPlayActivity.this)[lastIndex + 1]);
                }

            }
        });

        // Fast time arrows: the same search and wrap, over fastTimeOptions. saveSettings later
        // reads the resulting position.
        fastTimeLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getFastTimeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getFastTimeOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getFastTimeOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                getFastTimeText(SettingPlayActivity.this).setText(lastIndex == 0 ? getFastTimeOptions(SettingPlayActivity.this)[getFastTimeOptions(SettingPlayActivity.this).length - 1] : getFastTimeOptions(SettingPlayActivity.this)[lastIndex - 1]);

            }
        });
        fastTimeRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getFastTimeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getFastTimeOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getFastTimeOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                if (lastIndex == getFastTimeOptions(SettingPlayActivity.this).length - 1) {
                    getFastTimeText(SettingPlayActivity.this).setText(getFastTimeOptions(SettingPlayActivity.this)[0]);
                } else {
                    getFastTimeText(SettingPlayActivity.this).setText(getFastTimeOptions(SettingPlayActivity.this)[lastIndex + 1]);
                }

            }
        });

        // Jump row arrows: the same search and wrap, over jumpOptions.
        jumpLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getJumpText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getJumpOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getJumpOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                getJumpText(SettingPlayActivity.this).setText(lastIndex == 0 ? getJumpOptions(SettingPlayActivity.this)[getJumpOptions(SettingPlayActivity.this).length - 1] : getJumpOptions(SettingPlayActivity.this)[lastIndex - 1]);

            }
        });

        jumpRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sort = (String) getJumpText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                for (int i = 0; i < getJumpOptions(SettingPlayActivity.this).length; i++) {
                    if (sort != null && sort.equals(getJumpOptions(SettingPlayActivity.this)[i])) {
                        lastIndex = i;
                    }
                }
                if (lastIndex == getJumpOptions(SettingPlayActivity.this).length - 1) {
                    getJumpText(SettingPlayActivity.this).setText(getJumpOptions(SettingPlayActivity.this)[0]);
                } else {
                    getJumpText(SettingPlayActivity.this).setText(getJumpOptions(SettingPlayActivity.this)[lastIndex + 1]);
                }

            }
        });


        // Lets a D-pad user change the focused row without the arrow buttons. Key down moves the
        // option and shows the arrow's _f drawable, and key up restores _n.
        windowLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The text is read once per event, before the key code is checked, so it reflects
                // the state before this press.
                String path = (String) getWindowText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (keyEvent.getAction()) {
                            // Each key-down event advances one option, including the repeated
                            // key-down events sent while the key is held.
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getWindowOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getWindowOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                if (lastIndex == getWindowOptions(SettingPlayActivity.this).length - 1) {
                                    getWindowText(SettingPlayActivity.this).setText(getWindowOptions(SettingPlayActivity.this)[0]);
                                } else {
                                    getWindowText(SettingPlayActivity.this).setText(getWindowOptions(SettingPlayActivity.this)[lastIndex + 1]);
                                }
                                getWindowRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_f);
                                break;
                            // Key up only restores the arrow image, because the choice already
                            // changed on key down.
                            case KeyEvent.ACTION_UP:
                                getWindowRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_n);
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getWindowOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getWindowOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                // A left press uses the same wrap as the left arrow button: index
                                // 0 goes to the last option.
                                getWindowText(SettingPlayActivity.this).setText(lastIndex == 0 ? getWindowOptions(SettingPlayActivity.this)[getWindowOptions(SettingPlayActivity.this).length - 1] : getWindowOptions(SettingPlayActivity.this)[lastIndex - 1]);

                                getWindowLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getWindowLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_n);
                                break;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the platform's default key
                // handling still runs after this listener.
                return false;
            }
        });

        // Type row: the same key handling as the window row, over typeOptions and the type arrows.
        typeLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                String path = (String) getTypeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getTypeOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getTypeOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                if (lastIndex == getTypeOptions(SettingPlayActivity.this).length - 1) {
                                    getTypeText(SettingPlayActivity.this).setText(getTypeOptions(SettingPlayActivity.this)[0]);
                                } else {
                                    getTypeText(SettingPlayActivity.this).setText(getTypeOptions(SettingPlayActivity.this)[lastIndex + 1]);
                                }
                                getTypeRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getTypeRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_n);
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getTypeOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getTypeOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                getTypeText(SettingPlayActivity.this).setText(lastIndex == 0 ? getTypeOptions(SettingPlayActivity.this)[getTypeOptions(SettingPlayActivity.this).length - 1] : getTypeOptions(SettingPlayActivity.this)[lastIndex - 1]);

                                getTypeLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getTypeLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_n);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        // Decode row: the same key handling, over decodeOptions and the decode arrows.
        decodeLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                String path = (String) getDecodeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getDecodeOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getDecodeOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                if (lastIndex == getDecodeOptions(SettingPlayActivity.this).length - 1) {
                                    getDecodeText(SettingPlayActivity.this).setText(getDecodeOptions(SettingPlayActivity.this)[0]);
                                } else {
                                    getDecodeText(SettingPlayActivity.this).setText(getDecodeOptions(SettingPlayActivity.this)[lastIndex + 1]);
                                }
                                getDecodeRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getDecodeRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_n);
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getDecodeOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getDecodeOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                getDecodeText(SettingPlayActivity.this).setText(lastIndex == 0 ? getDecodeOptions(SettingPlayActivity.this)[getDecodeOptions(SettingPlayActivity.this).length - 1] : getDecodeOptions(SettingPlayActivity.this)[lastIndex - 1]);

                                getDecodeLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getDecodeLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_n);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        // Play ratio row: the same key handling, over playRatioOptions and its arrows.
        playRatioLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                String path = (String) getPlayRatioText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getPlayRatioOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getPlayRatioOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                if (lastIndex == getPlayRatioOptions(SettingPlayActivity.this).length - 1) {
                                    getPlayRatioText(SettingPlayActivity.this).setText(getPlayRatioOptions(SettingPlayActivity.this)[0]);
                                } else {
                                    getPlayRatioText(SettingPlayActivity.this).setText(getPlayRatioOptions(SettingPlayActivity.this)[lastIndex + 1]);
                                }
                                getPlayRatioRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getPlayRatioRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_n);
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getPlayRatioOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getPlayRatioOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                getPlayRatioText(SettingPlayActivity.this).setText(lastIndex == 0 ? getPlayRatioOptions(SettingPlayActivity.this)[getPlayRatioOptions(SettingPlayActivity.this).length - 1] : getPlayRatioOptions(SettingPlayActivity.this)[lastIndex - 1]);

                                getPlayRatioLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getPlayRatioLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_n);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        // Jump row: the same key handling, over jumpOptions and the jump arrows.
        jumpLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                String path = (String) getJumpText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getJumpOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getJumpOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                if (lastIndex == getJumpOptions(SettingPlayActivity.this).length - 1) {
                                    getJumpText(SettingPlayActivity.this).setText(getJumpOptions(SettingPlayActivity.this)[0]);
                                } else {
                                    getJumpText(SettingPlayActivity.this).setText(getJumpOptions(SettingPlayActivity.this)[lastIndex + 1]);
                                }
                                getJumpRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getJumpRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_n);
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getJumpOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getJumpOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                getJumpText(SettingPlayActivity.this).setText(lastIndex == 0 ? getJumpOptions(SettingPlayActivity.this)[getJumpOptions(SettingPlayActivity.this).length - 1] : getJumpOptions(SettingPlayActivity.this)[lastIndex - 1]);

                                getJumpLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getJumpLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_n);
                                break;
                        }
                        break;
                }
                return false;
            }
        });

        // Fast time row: the same key handling, over fastTimeOptions and its arrows.
        fastTimeLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                String path = (String) getFastTimeText(SettingPlayActivity.this).getText();
                int lastIndex = 0;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getFastTimeOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getFastTimeOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                if (lastIndex == getFastTimeOptions(SettingPlayActivity.this).length - 1) {
                                    getFastTimeText(SettingPlayActivity.this).setText(getFastTimeOptions(SettingPlayActivity.this)[0]);
                                } else {
                                    getFastTimeText(SettingPlayActivity.this).setText(getFastTimeOptions(SettingPlayActivity.this)[lastIndex + 1]);
                                }
                                getFastTimeRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getFastTimeRightArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_right_arrows_n);
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                for (int j = 0; j < getFastTimeOptions(SettingPlayActivity.this).length; j++) {
                                    if (path != null && path.equals(getFastTimeOptions(SettingPlayActivity.this)[j])) {
                                        lastIndex = j;
                                    }
                                }
                                getFastTimeText(SettingPlayActivity.this).setText(lastIndex == 0 ? getFastTimeOptions(SettingPlayActivity.this)[getFastTimeOptions(SettingPlayActivity.this).length - 1] : getFastTimeOptions(SettingPlayActivity.this)[lastIndex - 1]);

                                getFastTimeLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_f);
                                break;
                            case KeyEvent.ACTION_UP:
                                getFastTimeLeftArrow(SettingPlayActivity.this).setImageResource(R.drawable.select_left_arrows_n);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Static accessors that the anonymous listeners use to reach this activity's fields. They
     * return the live field, so they give null before initViews or loadSettings has assigned it.
     */
    public static TextView getWindowText(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.windowText;
    }

    public static String[] getWindowOptions(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.windowOptions;
    }
    public static TextView getJumpText(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.jumpText;
    }

    public static String[] getJumpOptions(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.jumpOptions;
    }
    public static ImageButton getWindowLeftArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.windowLeftArrow;
    }
    public static ImageButton getWindowRightArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.windowRightArrow;
    }

    public static ImageButton getTypeLeftArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.typeLeftArrow;
    }
    public static ImageButton getTypeRightArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.typeRightArrow;
    }

    public static ImageButton getDecodeLeftArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.decodeLeftArrow;
    }
    public static ImageButton getDecodeRightArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.decodeRightArrow;
    }

    public static ImageButton getPlayRatioLeftArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.playRatioLeftArrow;
    }
    public static ImageButton getPlayRatioRightArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.playRatioRightArrow;
    }

    public static TextView getTypeText(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.typeText;
    }

    public static ImageButton getJumpLeftArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.jumpLeftArrow;
    }

    public static ImageButton getJumpRightArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.jumpRightArrow;
    }

    public static ImageButton getFastTimeLeftArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.fastTimeLeftArrow;
    }

    public static ImageButton getFastTimeRightArrow(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.fastTimeRightArrow;
    }


    public static String[] getTypeOptions(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.typeOptions;
    }

    public static TextView getDecodeText(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.decodeText;
    }
    public static String[] getDecodeOptions(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.decodeOptions;
    }
    public static TextView getPlayRatioText(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.playRatioText;
    }
    public static String[] getPlayRatioOptions(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.playRatioOptions;
    }

    public static TextView getFastTimeText(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.fastTimeText;
    }
    public static String[] getFastTimeOptions(SettingPlayActivity settingPlayActivity) {
        return settingPlayActivity.fastTimeOptions;
    }

    /** Key of the seek step in seconds that saveSettings writes; the player's controller reads it. */
    public static String seekStepKey() {
        // Uses the same slice and key as the seconds value written in saveSettings, so both
        // resolve to one key string.
        return decodeString(178, 187, 1222);
    }

    /** Key of the opening and ending row (0, the first option, skips them); the player's controller reads it. */
    public static String jumpKey() {
        // Uses the same slice and key from which loadSettings reads the jump row's index.
        return decodeString(90, 101, 11330);
    }
}
