/*
 * Collects debug output for the host app when the config debug flag is "1". Timestamped entries
 * are appended to an in-memory string, shown in a half-screen overlay window, and signed reports
 * are queued for upload to a debug endpoint. The overlay and its button bar are attached by the
 * first log or logMessage call that finds a top activity; after that the buttons drive scrolling,
 * clearing, side switching and hiding, and an auto-follow flag decides whether new text scrolls to
 * the end. Modules register name/version pairs into a shared map, from which getSDKVersion derives
 * a combined version by summing the numeric parts. A password dialog appears on attach until a
 * stored encrypted flag shows that a correct entry was made.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * There is a single shared instance, reached through getInstance; all state lives in instance
 * fields, and the debug flag is read once when the instance is built.
 */
public class FYDebugger {

    public static final String NAME = "FYDebuger";
    public static final String VERSION = "1.2.0";
    /**
     * Chooses between the dev and production upload endpoints in send and reportSDKVersion; it is
     * changed only through setDev.
     */
    private boolean isDev = false;
    private static FYDebugger instance;
    /**
     * Shared upload queue: send and reportSDKVersion each add a signed task to it and tick it
     * straight away.
     */
    private FYRequestQueue mQueue = new FYRequestQueue("FYDebugger");
    // 是否开启调试
    private boolean mIsDebug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1");

    /**
     * Top activity captured by the first log or logMessage call that finds one; it hosts the
     * overlays and supplies the UI thread, and the shown code never resets it.
     */
    private Activity mActivity;
    private WindowManager mWindowManager;
    // 日志内容
    private TextView mTextView;
    // 按钮组
    private View mBtnView;
    // 日志视图
    private View mLogView;
    // 视图宽
    private int mScreenWidth;
    // 视图高
    private int mScreenHeight;
    // 视图参数
    private WindowManager.LayoutParams mBtnViewParams;
    // 按钮实例
    private Button mClearBtn, mUpBtn, mDownBtn, mSideBtn, mHideBtn;
    // 本地存储操作
    private FYStorageUtils mStorageUtils = new FYStorageUtils();
    // 悬浮按钮位置 false:右侧 true:左侧
    private boolean mIsLeft = false;
    // 当前日志投位置是否到尾部
    private boolean mScrollToBottom = true;
    // 当前日志滚动的位置
    private int mCurrentY;
    // 日志是否最小化
    private boolean mIsHide;
    // 日志信息
    private String mText = "";
    // log过的版本SDK版本列表
    private List<String> mLoggedVersionSDKList = new ArrayList<>();
    // 上报过的版本SDK版本列表
    private List<String> mReportedVersionSDKList = new ArrayList<>();
    // 已注册的模块及其版本号
    private Map<String, String> mModuleMap = new HashMap<String, String>();

    /**
     * Writes the platform's and this module's versions into the overlay text and the log, then
     * registers both so getSDKVersion can include them; registration is skipped when debugging is
     * off.
     */
    private FYDebugger() {
        // 日志打印平台版本
        logModuleVersion(FYAPP.getInstance().name(), FYAPP.getInstance().version());
        // 日志打印SDK版本
        logModuleVersion(FYDebugger.NAME, FYDebugger.VERSION);
        registModuleVersion(FYAPP.getInstance().name(), FYAPP.getInstance().version());
        registModuleVersion(FYDebugger.NAME, FYDebugger.VERSION);
    }

    /**
     * Creates the instance on the first call, which runs the constructor's version logging; later
     * calls return the same object.
     */
    public static FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    /**
     * 上报日志
     *
     * @param info 日志信息
     */
    public void send(FYDebuggerInfo info) {
        // With debugging off nothing is sent, so callers need not check the flag themselves.
        if (!mIsDebug) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("sdk", info.getSdk());
        params.put("method", info.getMethod());
        params.put("os", "android");
        params.put("version", info.getVersion());
        params.put("params", info.getParams());
        params.put("message", info.getMessage());
        params.put("url", info.getUrl());
        params.put("response", info.getResponse());
        params.put("status", info.getStatus());
        params.put("extra", info.getExtra());
        params.put("device_name", FYDeviceInfo.getDeviceModel());
        // The signature is computed with the app key over the entries above before sign is put, so
        // sign is not among the signed values.
        String sign = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        params.put("sign", sign);
        String url;
        // The endpoint follows isDev at the moment of the call.
        if (isDev) {
            url = "http://debug-api-dev.example/debugger";
        } else {
            url = "https://debug-api.example/debugger";
        }
        // Each task gets a fresh random id, and tick is called right after addTask so the queue is
        // prompted to work on the new task.
        String uuid = FYStringUtils.getRandomUUID();
        FYRequestQueueTask task = new FYRequestQueueTask(uuid, url, params);
        mQueue.addTask(task);
        mQueue.tick();
    }

    /**
     * 输出日志信息
     *
     * @param info 日志信息
     */
    public synchronized void log(FYDebuggerLogInfo info) {
        if (!mIsDebug) {
            return;
        }
        // Builds one line: the timestamp, then only the non-empty SDK, method and message parts,
        // so with all three empty the line is just the timestamp.
        String log = "";
        String hour = FYTimeUtils.getHour();
        String minute = FYTimeUtils.getMinute();
        String second = FYTimeUtils.getSecond();
        String millisecond = FYTimeUtils.getMillisecond();
        String time = hour + ":" + minute + ":" + second + "." + millisecond;
        // For SDK a and method b the line reads #<time>>>>>SDK:a>>method:b, because the prefix's
        // >> is followed by each part's own >>.
        log += "#" + time + ">>";
        if (!FYStringUtils.isEmpty(info.getSdk())) {
            log += ">>SDK:" + info.getSdk();
        }
        if (!FYStringUtils.isEmpty(info.getMethod())) {
            log += ">>method:" + info.getMethod();
        }
        if (!FYStringUtils.isEmpty(info.getMessage())) {
            log += ">>message:" + info.getMessage();
        }
        log += "\n";
        // The whole history is kept in mText so it can be redrawn in full; it is appended even
        // before any view exists and lasts until the clear button empties it.
        mText = mText + log;

        // The first call that finds a top activity attaches the overlays and the password dialog;
        // later calls skip this because mActivity stays set.
        if (mActivity == null) {
            Activity activity = FYAPP.getInstance().getTopActivity();
            if (activity != null) {
                mActivity = activity;
                mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                mScreenWidth = FYDisplayUtil.getScreenWidth(mActivity);
                mScreenHeight = FYDisplayUtil.getScreenHeight(mActivity);
                showLogView();
                showButtons();
                showAuthView();
            }
        }
        if (mActivity == null) {
            return;
        }
        // showLogView sets mTextView inside a UI-thread runnable, so a call made off the UI thread
        // right after attaching can find it still null and return; its text stays in mText and
        // appears with the next update.
        if (mTextView == null) {
            return;
        }
        // Views may only be touched on the UI thread, while this method can be called from any
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(mText);
                int per = mTextView.getLineHeight();
                int count = mTextView.getLineCount();
                // Overflow height in pixels: 30 lines of 20 px in a 400 px view give 600 - 400 =
                // 200, the scroll offset that puts the last line at the bottom.
                final int offset = count * per - mTextView.getHeight();
                // The scroll is applied only when the content is taller than the view.
                if (count * per > mTextView.getHeight()) {
                    if (mScrollToBottom) {
                        // Posted so the scroll runs after the current UI-thread work has handled
                        // the new text.
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, offset);
                            }
                        });
                    } else {
                        // With auto-follow off, this restores the position saved by the up/down
                        // buttons so new text does not pull the reader away.
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, mCurrentY);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 输出日志信息
     *
     * @param message 日志信息
     */
    public synchronized void logMessage(String message) {
        if (!mIsDebug) {
            return;
        }
        // Same flow as log, but the line is the timestamp, four > signs and the raw message, for
        // example #<time>>>>>hello.
        String log = "";
        String hour = FYTimeUtils.getHour();
        String minute = FYTimeUtils.getMinute();
        String second = FYTimeUtils.getSecond();
        String millisecond = FYTimeUtils.getMillisecond();
        String time = hour + ":" + minute + ":" + second + "." + millisecond;
        log += "#" + time + ">>>>";
        log += message;
        log += "\n";
        mText = mText + log;

        // Attaches the overlays on the first call that finds a top activity, as log does.
        if (mActivity == null) {
            Activity activity = FYAPP.getInstance().getTopActivity();
            if (activity != null) {
                mActivity = activity;
                mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                mScreenWidth = FYDisplayUtil.getScreenWidth(mActivity);
                mScreenHeight = FYDisplayUtil.getScreenHeight(mActivity);
                showLogView();
                showButtons();
                showAuthView();
            }
        }
        if (mActivity == null) {
            return;
        }
        if (mTextView == null) {
            return;
        }
        // The UI update and scroll rule match log: follow the end when mScrollToBottom is set,
        // otherwise restore mCurrentY.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(mText);
                int per = mTextView.getLineHeight();
                int count = mTextView.getLineCount();
                final int offset = count * per - mTextView.getHeight();
                if (count * per > mTextView.getHeight()) {
                    if (mScrollToBottom) {
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, offset);
                            }
                        });
                    } else {
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, mCurrentY);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 注册模块版本
     *
     * @param moduleName    模块名称
     * @param moduleVersion 版本号
     */
    public void registModuleVersion(String moduleName, String moduleVersion) {
        // 未开启调试不注册
        if (!mIsDebug) {
            return;
        }
        // Empty names or versions are ignored; a repeated name overwrites its earlier version.
        if (FYStringUtils.isEmpty(moduleName)) {
            return;
        }
        if (FYStringUtils.isEmpty(moduleVersion)) {
            return;
        }
        mModuleMap.put(moduleName, moduleVersion);
    }

    /**
     * 根据包含的所有模块获取SDK版本
     *
     * @param sdkName    SDK名称
     * @param moduleList 包含的模块列表
     * @return SDK版本
     * @warning 模块版本号格式必须以数字开头
     **/
    public String getSDKVersion(String sdkName, List<String> moduleList) {
        // sdkName only gates the call; the result is built from moduleList alone.
        if (FYStringUtils.isEmpty(sdkName)) {
            return null;
        }
        if (moduleList == null) {
            return null;
        }
        // numList holds the running sum for each version position across all modules.
        List<Integer> numList = new ArrayList<>();
        for (String module : moduleList) {
            String temp;
            // Any unregistered module makes the whole result null, which includes every module
            // when debugging is off, since registration is then skipped.
            if (!mModuleMap.containsKey(module)) {
                FYLog.e("模块未找到:" + module);
                return null;
            } else {
                temp = mModuleMap.get(module);
            }
            // 解析temp 1.1.1.1 放入numList
            List<Integer> tempList = new ArrayList<>();
            // Each find returns either a run of digits or an empty match between runs; for an
            // empty match group 1 is null, which the check below skips. For 1.12.3 this yields 1,
            // 12 and 3.
            Pattern pattern = Pattern.compile("(\\d+)*");
            Matcher matcher = pattern.matcher(temp);
            while (matcher.find()) {
                String temStr = matcher.group(1);

                if (temStr != null && Character.isDigit(temStr.charAt(0))) {
                    // A digit run too large for int makes parseInt throw NumberFormatException.
                    int tempNum = Integer.parseInt(temStr);
                    tempList.add(tempNum);
                }
            }
            // A version with no digits at all returns null.
            if (tempList.isEmpty()) {
                FYLog.e("模块版本格式不正确:" + temp);
                return null;
            }
            // Positions are summed index by index, and a shorter list simply adds to fewer places:
            // modules 1.2.0 and 1.3 give 2.5.0.
            for (int i = 0; i < tempList.size(); i++) {
                Integer tempVersion = tempList.get(i);
                Integer sum = 0;
                if (numList.size() > i) {
                    sum = numList.get(i);
                    sum += tempVersion;
                    numList.set(i, sum);
                } else {
                    sum = tempVersion;
                    numList.add(i, sum);
                }
            }
        }
        // Joins the sums with dots; an empty moduleList skips the loop and returns an empty string
        // rather than null.
        StringBuilder builder = new StringBuilder();
        Iterator<Integer> iterator = numList.iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            builder.append(next + "");
            if (iterator.hasNext()) {
                builder.append(".");
            }
        }
        return builder.toString();
    }

    /**
     * 上报SDK版本
     *
     * @param sdkName    SDK名称
     * @param sdkVersion 版本号
     */
    public void reportSDKVersion(String sdkName, String sdkVersion) {
        // 未开启调试不上报
        if (!mIsDebug) {
            return;
        }
        if (FYStringUtils.isEmpty(sdkName)) {
            FYLog.e("SDK名称不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(sdkVersion)) {
            FYLog.e("版本号不能为空");
            return;
        }
        // Each SDK name is reported once for the life of the instance. The name is recorded before
        // the task is queued, so a later call for the same name with another version is ignored
        // too.
        if (mReportedVersionSDKList.contains(sdkName)) {
            return;
        }
        mReportedVersionSDKList.add(sdkName);
        // Signed the same way as send, with fewer fields.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("sdk", sdkName);
        params.put("os", "android");
        params.put("version", sdkVersion);
        String sign = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        params.put("sign", sign);
        String url;
        if (isDev) {
            url = "http://debug-api-dev.example/debugger/version";
        } else {
            url = "https://debug-api.example/debugger/version";
        }
        String uuid = FYStringUtils.getRandomUUID();
        FYRequestQueueTask task = new FYRequestQueueTask(uuid, url, params);
        mQueue.addTask(task);
        mQueue.tick();
    }

    /**
     * 输出模块版本号
     *
     * @param moduleName    模块名称
     * @param moduleVersion 版本号
     */
    public void logModuleVersion(String moduleName, String moduleVersion) {
        // Unlike logSDKVersion there is no de-duplication here, so each call adds a line.
        if (FYStringUtils.isEmpty(moduleName)) {
            FYLog.e("模块名称不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(moduleVersion)) {
            FYLog.e("版本号不能为空");
            return;
        }
        String log = "模块:" + moduleName + ">>版本号:" + moduleVersion;
        // logMessage is gated on the debug flag, while FYLog.i below always runs.
        logMessage(log);
        FYLog.i(log);
    }

    /**
     * 输出SDK版本号
     *
     * @param sdkName    SDK名称
     * @param sdkVersion 版本号
     */
    public void logSDKVersion(String sdkName, String sdkVersion) {
        if (FYStringUtils.isEmpty(sdkName)) {
            FYLog.e("SDK名称不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(sdkVersion)) {
            FYLog.e("版本号不能为空");
            return;
        }
        // Each SDK name is logged once, and the name is recorded before the log is written.
        if (mLoggedVersionSDKList.contains(sdkName)) {
            return;
        }
        mLoggedVersionSDKList.add(sdkName);
        String log = "SDK:" + sdkName + ">>版本号:" + sdkVersion;
        logMessage(log);
        FYLog.i(log);
    }

    /**
     * 显示日志视图
     */
    private void showLogView() {
        // 未开启日志不展示日志视图
        if (!mIsDebug) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // Inflation and addView must run on the UI thread, so mTextView becomes available only
        // once this runnable has run.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogView = mActivity.getLayoutInflater().inflate(FYResUtils.getLayoutId("fydebuger_log_view_layout"), null);
                mLogView.bringToFront();
                // 全屏宽，半屏高
                int w = (int) (mScreenWidth * 1.0);
                int h = (int) (mScreenHeight * 0.5);
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // Not focusable and not touchable, so the panel shows logs while touches pass to
                // the app beneath; scrolling therefore goes through the button bar.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                params.width = w;
                params.height = h;
                params.format = PixelFormat.RGBA_8888;
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                mWindowManager.addView(mLogView, params);
                mTextView = mLogView.findViewById(FYResUtils.getId("fydebuger_tv0"));
            }
        });
    }

    /**
     * 显示按钮
     */
    private void showButtons() {
        // 未开启日志不展示按钮视图
        if (!mIsDebug) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnViewParams = new WindowManager.LayoutParams();
                // NOT_TOUCH_MODAL lets touches outside the small button window reach the windows
                // behind it, while the buttons themselves stay clickable.
                mBtnViewParams.flags =
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mBtnViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mBtnViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mBtnViewParams.format = PixelFormat.RGBA_8888;
                // Starts at the bottom right, matching mIsLeft being false and the side button's
                // first label.
                mBtnViewParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                mBtnView = mActivity.getLayoutInflater().inflate(FYResUtils.getLayoutId("fydebuger_log_button_layout"), null);
                mBtnView.bringToFront();
                mWindowManager.addView(mBtnView, mBtnViewParams);
                mClearBtn = mBtnView.findViewById(FYResUtils.getId("fydebuger_btn0"));
                mUpBtn = mBtnView.findViewById(FYResUtils.getId("fydebuger_btn1"));
                mDownBtn = mBtnView.findViewById(FYResUtils.getId("fydebuger_btn2"));
                mSideBtn = mBtnView.findViewById(FYResUtils.getId("fydebuger_btn3"));
                mHideBtn = mBtnView.findViewById(FYResUtils.getId("fydebuger_btn4"));
                mClearBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 清除
                        mTextView.setText("");
                        // mText is emptied as well, otherwise the next log call would redraw the
                        // old history.
                        mText = "";
                    }
                });
                mUpBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int per = mTextView.getLineHeight();
                        int count = mTextView.getLineCount();
                        // The position after scrolling is kept and later restored by
                        // log/logMessage when auto-follow is off.
                        mCurrentY = mTextView.getScrollY();
                        int bottomOfset = count * per - mTextView.getHeight();
                        // Steps up 50 px only when the content overflows and the view is not
                        // already at the top.
                        if (count * per > mTextView.getHeight() && mCurrentY > 0) {
                            mTextView.scrollBy(0, -50);
                        }
                        mCurrentY = mTextView.getScrollY();
                        // Any position above the bottom offset turns auto-follow off, so new logs
                        // keep this spot.
                        if (mCurrentY < bottomOfset) {
                            // 当前日志滚动的位置没在尾部
                            mScrollToBottom = false;
                        }
                    }
                });
                mDownBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int per = mTextView.getLineHeight();
                        int count = mTextView.getLineCount();
                        mCurrentY = mTextView.getScrollY();
                        int bottomOfset = count * per - mTextView.getHeight();
                        // Steps down 50 px while above the bottom; a step can pass it, for example
                        // from 180 with a bottom of 200 it lands at 230.
                        if (count * per > mTextView.getHeight() && mCurrentY < bottomOfset) {
                            mTextView.scrollBy(0, 50);
                        }
                        mCurrentY = mTextView.getScrollY();
                        // Reaching or passing the bottom offset turns auto-follow back on.
                        if (mCurrentY >= bottomOfset) {
                            // 当前日志滚动的位置在尾部
                            mScrollToBottom = true;
                        }
                    }
                });
                mSideBtn.setText("靠左");
                mSideBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips between bottom right and bottom left; the label names the side the
                        // next tap moves to.
                        if (mIsLeft) {
                            // 靠右边
                            mBtnViewParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            mSideBtn.setText("靠左");
                        } else {
                            // 靠左边
                            mBtnViewParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                            mSideBtn.setText("靠右");
                        }
                        // updateViewLayout applies the changed gravity to the window already
                        // added.
                        mWindowManager.updateViewLayout(mBtnView, mBtnViewParams);
                        mIsLeft = !mIsLeft;
                    }
                });
                mHideBtn.setText("隐藏");
                mHideBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // INVISIBLE keeps the panel's window in place, so its text and scroll
                        // position remain while it is hidden.
                        if (mIsHide) {
                            // 显示
                            mLogView.setVisibility(View.VISIBLE);
                            mHideBtn.setText("隐藏");
                        } else {
                            // 隐藏
                            mLogView.setVisibility(View.INVISIBLE);
                            mHideBtn.setText("显示");
                        }
                        mIsHide = !mIsHide;
                    }
                });
            }
        });
    }

    /**
     * 显示授权视图
     */
    private void showAuthView() {
        // 未开启日志不展示授权视图
        if (!mIsDebug) {
            return;
        }
        // The dialog is skipped once the decrypted stored value equals AUTH_FLAG, which auth
        // writes after a correct password.
        String auth = mStorageUtils.getDecryptString(AUTH_KEY, AUTH_PASSWORD);
        if (AUTH_FLAG.equals(auth)) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请输入调试密码：");
                final EditText edit = new EditText(mActivity);
                builder.setView(edit);
                // A wrong password shows a toast and calls showAuthView again, so the dialog keeps
                // coming back until the right password is entered.
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        boolean state = auth(edit.getText().toString());
                        if (!state) {
                            Toast.makeText(mActivity, "密码错误，请重新输入", Toast.LENGTH_LONG).show();
                            showAuthView();
                        }
                    }
                });
                // Neither back nor an outside touch closes the dialog; only the confirm button
                // does.
                builder.setCancelable(false);
                AlertDialog mTipDialog = builder.create();
                mTipDialog.setCanceledOnTouchOutside(false);
                mTipDialog.show();
            }
        });
    }

    /**
     * 校验调试密码（app key 的前 6 位），通过后记录授权标记
     */
    private boolean auth(String password) {
        // Empty input, or an app key that is missing or shorter than six characters, always fails.
        if (FYStringUtils.isEmpty(password)) {
            return false;
        }
        String key = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        if (FYStringUtils.isEmpty(key)) {
            FYLog.d("app key empty");
            return false;
        }
        if (key.length() < 6) {
            FYLog.d("app key error");
            return false;
        }
        String flag = key.substring(0, 6);
        // Only an exact, case-sensitive match passes; on success the flag is stored encrypted
        // under AUTH_KEY.
        if (password.equals(flag)) {
            mStorageUtils.setEncryptString(AUTH_KEY, AUTH_FLAG, AUTH_PASSWORD);
            return true;
        }
        return false;
    }

    public boolean isDev() {
        return isDev;
    }

    /**
     * Affects only uploads queued after the change, since each URL is chosen when its task is
     * built.
     */
    public void setDev(boolean dev) {
        isDev = dev;
    }

    /**
     * Storage key under which the encrypted authorization flag is kept.
     */
    private static final String AUTH_KEY = "FYDEBUGER_AUTH_KEY";
    /**
     * Value that marks a successful password entry; showAuthView compares the decrypted stored
     * value against it.
     */
    private static final String AUTH_FLAG = "FYDEBUGER_AUTH_FLAG";
    /**
     * Password handed to FYStorageUtils for encrypting and decrypting that entry.
     */
    private static final String AUTH_PASSWORD = "FYDEBUGER_AUTH_PASSWORD";

    /**
     * Returns the same value as NAME, which the constructor logs and registers.
     */
    public String name() {
        return NAME;
    }

    /**
     * Returns the same value as VERSION, which the constructor logs and registers.
     */
    public String version() {
        return VERSION;
    }
}
