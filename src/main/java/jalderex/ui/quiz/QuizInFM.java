/*
 * Shows one question of a quiz, picked by index from a shared list in QuizInfoFM.map, as a
 * one-column RecyclerView fed by QuizInMultiStyleAdapter. initData turns the question into
 * CommData rows: a head row, then one row per answer or blank. For subjective types it also puts
 * the question's attached files into QuizMainAct.imageMap. The fragment stops and starts audio on
 * the LHAudio view as the adapter asks and listens to RxBus for page changes and new media. Before
 * it opens a photo or file picker, it checks for camera, storage and, on Android 11 and up,
 * all-files access. Answers are stored in the host activity's quizInMap, so the host must be a
 * QuizMainAct.
 */
package jalderex.ui.quiz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import pelderix.weigst.dialog.PowerDialog;

import jalderex.adapter.QuizInMultiStyleAdapter;
import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.presenter.BasePresenter;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basiclib.view.QuizBaseFragment;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.audio.LHAudio;
import com.mimerio.basicres.weigst.audio.SwitchVideoModel;
import com.mimerio.basicres.weigst.pic.SelectDialog;
import com.mimerio.wzk.R;
import com.mimerio.wzk.fileselectorlib.FileSelectorSettings;
import com.mimerio.wzk.fileselectorlib.FileSelectorTheme;
import com.mimerio.wzk.fileselectorlib.Objects.FileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matisse.GlideEngine;
import matisse.MimeType;
import matisse.internal.entity.CaptureStrategy;
import matisse.matiss.Matisse;

/**
 * Registered with ARouter under this path. Many questions share the static isClick flag and the
 * host activity's maps.
 */
@Route(path = "/jalderex/QuizInFM")
public class QuizInFM extends QuizBaseFragment implements ICommIView, onFragmentTriggerResult {
    /**
     * Set in initView and reused as the host activity, the permission context and the source of
     * intent extras.
     */
    private FragmentActivity mAct;
    /**
     * Passed to Matisse when picking a photo and matched in onActivityResult to refresh the
     * adapter.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Stores the question's index in the arguments. initData only runs when arguments exist, so
     * create instances here and not with the bare constructor.
     */
    public static QuizInFM newInstance(int itemId) {
        Bundle args = new Bundle();
        QuizInFM fragment = new QuizInFM();
        args.putInt("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only assigned in postSingleChoice, from the chosen option's answ_code.
     */
    private String answer;
    private String title;//试卷title
    private String quizListId;
    private String quesId;//题目id
    private String quizId;//考试ID
    private String score;//分值
    private String type;//题目类型
    private String quizName;//考试名称
    private String quizResultId;
    /**
     * Zero-based index into model. If it is not below model.size(), no adapter is built and the
     * list stays empty.
     */
    private int itemId;//当前题目在列表中的位置
    private String selected;
    QuizPresenter presenter;

    String questionType_singleChoice = "questionType.singleChoice";//单选题
    String questionType_yesOrNo = "questionType.yesOrNo";//是非题
    String questionType_moreChoice = "questionType.moreChoice";//多选题
    String questionType_shortAnswer = "questionType.shortAnswer";//简答题
    String questionType_discuss = "questionType.discuss";//论述题
    String questionType_calculation = "questionType.calculation";//计算题
    String questionType_fillIn = "questionType.fillIn";//填空题
    LHAudio audioPlayer;
    protected boolean isCreated = false;
    private boolean isStartLoad = false;
    /**
     * min holds the current music-stream volume, not a minimum. Both values are only logged when
     * audio starts.
     */
    int max = 0, min = 0;
    private QuizMainAct quizMainAct = null;
    /**
     * Replaced in initData by the value of the last entry in QuizInfoFM.map.
     */
    private List<QuizsData.DataBean> model = new ArrayList<>();
    private QuizsData.DataBean item = null;
    private String isRight = "yesOrNo.yes";//真假题
    /**
     * Separates blanks in a fill-in selection string, e.g. "A=red&&B=blue".
     */
    static final String delimiter = "&&";
    /**
     * Maps a blank's code to its typed text. It is never cleared, so parsed entries build up over
     * repeated parses.
     */
    Map<String, String> mapFillIn = new HashMap<>();
    boolean isPost = false;
    /**
     * Static, so one click in any question fragment sets it for all of them.
     */
    public static boolean isClick = false;
    /**
     * Adapter rows: index 0 is the head row, and each later row is one answer or blank.
     */
    List<CommData> adapterModel = new ArrayList<>();
    public QuizInMultiStyleAdapter gridAdapter;
    private PowerDialog powerDialog;
    private PowerDialog powerDialog2;
    /**
     * Mirrors getUserVisibleHint and is written to preferences under "QuizInFM" on each visibility
     * change.
     */
    public boolean isVisible;
    private int maxImgCount = 3;
    private String AddquesId = "";

    @Override
    protected void initPresenter() {
        // Must run before initView, which hands the status view to this presenter.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizin;
    }

    @Override
    protected void startLoad() {
        // isStartLoad starts false and is only assigned inside this branch, so with the shown code
        // the log reports false.
        if (isStartLoad) {
            isStartLoad = true;
            Log.i("wzk", "QuizInFM  if = " + isStartLoad);
        } else {
            Log.i("wzk", "QuizInFM  else = " + isStartLoad);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isLoad comes from the base fragment. The refresh runs only once the view exists, so rows
        // redraw with any state that changed while the page was hidden.
        if (isVisibleToUser && isCreated && isLoad) {
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            // With 10 questions, itemId 9 is the last one, so showing it posts join_end. Earlier
            // pages post nothing.
            if (model.size() > 0 && itemId == model.size() - 1) {
                //最后一题可见时通知已到末尾
                RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.join_end));
            }
        }
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        SPUtils.getInstance().put("QuizInFM", isVisible);
    }

    @Override
    public void initView() {
        mAct = getActivity();
        //---------获取系统音量的最大值与当前值
        mAudioManager = (AudioManager) mAct.getSystemService(Context.AUDIO_SERVICE);
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        min = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        audioPlayer = (LHAudio) view.findViewById(R.id.audio_player);
        // The cast throws if the host activity is not a QuizMainAct, and every answer and image
        // map used later lives on that activity.
        quizMainAct = (QuizMainAct) mAct;
        isCreated = true;

        // initData reads itemId from these arguments.
        if (getArguments() != null) {
            initData();
        }

        // Listens for the "iamge" event, whose value must be a MediaData, and stores it through
        // reshImage.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                if (TextUtils.equals(event.getName(), "iamge")) {
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>iamgeiamgeiamge");
                    MediaData md = (MediaData) event.getValue();
                    reshImage(md);
                }
            }
        });
    }

    @Override
    public void showDate(Object o, String... type) {

    }

    private void initData() {
        mAct.getIntent().getExtras();
        // Static shared data. When it holds several entries, the loop leaves model set to the
        // value of whichever entry comes last.
        HashMap<String, Object> map = (HashMap<String, Object>) QuizInfoFM.map;
        if (map != null) {
            for (Map.Entry<String, Object> s : map.entrySet()) {
                model = (List) s.getValue();
            }
            // Total question count from preferences. It is used only as the denominator in the
            // title.
            int count = SPUtils.getInstance().getInt("quiz_count");
            itemId = getArguments().getInt("itemId");
            quizId = mAct.getIntent().getStringExtra("quizId");
            quizResultId = mAct.getIntent().getStringExtra("quizResultId");
            quizListId = mAct.getIntent().getStringExtra("quizListId");
            // audioPlayer was bound in initView before this call, so any earlier playback is
            // paused here.
            stopPlay();
            //---------------------------------------------------------------
            if (itemId <= model.size() - 1) {
                item = model.get(itemId);
                LogUtils.i("简答论述  item:" + item.getContent());

                quesId = item.getId();
                //------------
                score = item.getScore() + "分";
                type = item.getType();
                Log.i("wzk", "QuizInFM position  rxbus itemId = " + itemId + ",type = " + type);

                title = getTypeName(type);
                // With itemId 2 and count 10, a single-choice question gets the title "单选题(3/10)".
                title = title + "(" + (itemId + 1) + "/" + count + ")";
                adapterModel.clear();
                // Head row: value1 marks it as "head", value2 is the title, value3 the question
                // text and value4 the score label.
                CommData commHead = new CommData();
                commHead.setValue1("head");
                commHead.setValue2(title);
                commHead.setValue3(item.getContent());
                commHead.setValue4(score);
                adapterModel.add(commHead);

                String selected = item.getSelected();
                List<QuizsData.DataBean.AnswersBean> answers = item.getAnswers();
                List<QuizsData.DataBean.ImageData> imageData = item.getFile();
                LogUtils.i("简答论述     if (answers != null) { else   add commAnswer:" + item.getType());
                LogUtils.i("简答论述     if (answers != null) { else   add commAnswer" + (questionType_shortAnswer.equals(item.getType())));
                LogUtils.i("简答论述  item:" + (imageData == null ? 0 : imageData.size()));

                LogUtils.i("answers  answers:" + (answers == null ? 0 : answers.size()));
                // When answers is null, only the head row is added.
                if (answers != null) {
                    if (answers.size() == 0) {
                        // Subjective questions without answer entries still get one answer row,
                        // with "" as the answer object, so the adapter can show text and
                        // attachments.
                        if (questionType_discuss.equals(item.getType()) || questionType_shortAnswer.equals(item.getType()) || questionType_calculation.equals(item.getType())) {
                            setAnswers1(selected, "", imageData);
                            LogUtils.i("简答论述     if (answers != null) { else   add commAnswer");
                        }
                    } else {
                        for (int i = 0; i < answers.size(); i++) {
                            //如果是填空习题,需要做特殊处理
                            if (questionType_fillIn.equals(item.getType())) {//填空
                                // An empty selection gives every blank an empty string.
                                if (TextUtils.isEmpty(selected)) {
                                    setAnswers("", answers.get(i));
                                } else {
                                    LogUtils.i("简答论述填空 selected = " + selected);
                                    // Trace: "A=red&&B=" splits into "A=red" and "B=". Then
                                    // "B=".split("=") yields just ["B"], because trailing empty
                                    // strings are dropped, so B maps to "". The whole string is
                                    // parsed again for each blank.
                                    String[] answer1 = selected.split(delimiter);
                                    for (int j = 0; j < answer1.length; j++) {
                                        String[] temp = answer1[j].split("=");
                                        LogUtils.i("简答论述填空 temp = " + Arrays.toString(temp));
                                        if (temp.length == 2) {//如果数据的长度为2，那么就直接赋值
                                            mapFillIn.put(temp[0], temp[1]);
                                        } else {//否则存""
                                            mapFillIn.put(temp[0], "");
                                        }
                                    }
                                    QuizsData.DataBean.AnswersBean answersBean = answers.get(i);
                                    // Gives null when the selection has no entry for this blank's
                                    // code.
                                    String select = mapFillIn.get(answersBean.getAnsw_code());
                                    LogUtils.i("简答论述 mapFillIn select = " + select);
                                    setAnswers(select, answers.get(i));
                                }
                            } else if (questionType_shortAnswer.equals(item.getType()) || questionType_discuss.equals(item.getType()) || questionType_calculation.equals(item.getType())) {
                                // Runs once per answer entry. Each run writes the same imageMap
                                // keys again and adds one more row.
                                setAnswers1(selected, answers.get(i), imageData);
                            } else {
                                // Choice questions get one row per option, and each row carries
                                // the whole selection string.
                                setAnswers(selected, answers.get(i));
                            }
                        }
                    }
                }
                gridAdapter = new QuizInMultiStyleAdapter(recyclerView, mAct, adapterModel,
                        new QuizInMultiStyleAdapter.CallBack() {

                            // Sets the shared click flag, then redraws all rows.
                            @Override
                            public void quizItemOnclick(int position) {
                                isClick = true;
                                gridAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void playAudio(String url, boolean isPaly) {
                                // The adapter decides play or stop. Playback always goes through
                                // the single audioPlayer view.
                                if (isPaly) {
                                    LogUtils.i("请适当调整一下音量哦" + min);
                                    LogUtils.i("请适当调整一下音量哦da" + max);
                                    playVide(url);
                                } else {
                                    stopPlay();
                                }
                            }
                        });

                // One column with vertical scrolling, so the grid acts as a plain list.
                GridLayoutManager gridLayoutManager1
                        = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(gridLayoutManager1);
                recyclerView.setAdapter(gridAdapter);

                // The adapter's add-attachment action goes through the permission checks in
                // isAddItme.
                gridAdapter.setImagerAdd(new QuizInMultiStyleAdapter.ImgaeAdapter() {
                    @Override
                    public void addImage() {
                        isAddItme();
                    }
                });
            }
            // Only registered when the shared map exists. On quiz_pager_next it redraws the rows
            // and pauses audio, so sound does not carry over to the next page.
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent event) {
                    if (TextUtils.equals(event.getName(), Constants_Rxbus.quiz_pager_next)) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>Constants_Rxbus");
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
                        }
                        stopPlay();
                    }
                }
            });
        }
    }

    /**
     * Answer row: value1 is the question type that the adapter picks a layout by, value2 the
     * selection, value3 the answer object and value4 the question id.
     */
    private void setAnswers(String selected, Object answersBean) {
        CommData commAnswer = new CommData();
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(answersBean);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * Registers each attached file in imageMap under quesId plus a 1-based index. For quesId "q7"
     * with two files, the keys are "q71" and "q72".
     */
    private void setAnswers1(String selected, Object answer, List<QuizsData.DataBean.ImageData> imgaedata) {
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct？》》》》》》》》》》》:" + (imgaedata == null ? 0 : imgaedata.size()));
        if (item != null) {
            if (imgaedata != null && imgaedata.size() > 0) {
                for (int i = 0; i < imgaedata.size(); i++) {
                    String mediatype = "text";
                    String path = imgaedata.get(i).getImage_uri();
                    if (!TextUtils.isEmpty(path)) {
                        // The text after the last dot, compared case-sensitively below. "b.JPG"
                        // gives "JPG", which counts as material. A path with no dot keeps its
                        // whole text.
                        mediatype = path.substring(path.lastIndexOf(".") + 1);
                    }
                    MediaData myMediaData = new MediaData();
                    myMediaData.path = imgaedata.get(i).getImage_uri();//图片的地址，这里可以字符串截取
                    if (mediatype.equals("png") || mediatype.equals("jpg") || mediatype.equals("jpeg") || mediatype.equals("gif")) {
                        myMediaData.mimeType = "image";
                        myMediaData.type = "ImageAlbum";
                    } else {
                        myMediaData.mimeType = "material";
                        myMediaData.type = "material";
                    }
                    myMediaData.fid = imgaedata.get(i).getId();
                    LogUtils.i("put的是的的" + quesId + (i + 1));
                    quizMainAct.imageMap.put(quesId + (i + 1), myMediaData);
                }
            }
        }
        LogUtils.i("get的是的的" + quesId + "1");
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct:" + quizMainAct.imageMap.get(quesId + 1));
        CommData commAnswer = new CommData();
        // item is set by initData before any call here, so this dereference depends on that order.
        commAnswer.setValue1(item.getType());

        commAnswer.setValue2(selected);
        commAnswer.setValue3(answer);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * Stores a non-empty answer in the host's quizInMap under the given id. isEmpty also covers
     * null, so null and "" return early.
     */
    private void postAnswer(String id, String answer) {
        if (quizMainAct == null) {
            quizMainAct = (QuizMainAct) getActivity();
        }
        if (TextUtils.isEmpty(answer) || answer == null) {
            return;
        }
        quizMainAct.quizInMap.put(id, answer);
        Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",this quesId = " + quesId + ",itemId = " + id + ",answer = " + answer + ",score = " + score);
        isPost = true;
    }

    /**
     * Moves the host to the next page before recording the chosen option's code under the current
     * question id. An index past the list only logs.
     */
    private void postSingleChoice(int p, QuizsData.DataBean.AnswersBean bean) {
        if (quizMainAct == null) {
            quizMainAct = (QuizMainAct) getActivity();
        }
        if (p < model.size()) {
            quizMainAct.next();
            answer = bean.getAnsw_code();
            quizMainAct.quizInMap.put(item.getId(), bean.getAnsw_code());
            Log.i("wzk", "QuizInFM postSingleChoice quizListId = " + quizListId + ",quesId = " + quesId + ",answer = " + answer + ",score = " + score);
        } else {
            Log.i("wzk", "QuizInFM postSingleChoice itemId = " + itemId + ",,,model.size = " + model.size());
        }
    }

    /**
     * Maps a type constant to its display label. Null or unknown types get "其他".
     */
    private String getTypeName(String type) {
        return questionType_singleChoice.equals(type) ? "单选题"
                : questionType_moreChoice.equals(type) ? "多选题"
                : questionType_shortAnswer.equals(type) ? "简答题"
                : questionType_yesOrNo.equals(type) ? "真假题"
                : questionType_discuss.equals(type) ? "论述题"
                : questionType_fillIn.equals(type) ? "填空题"
                : questionType_calculation.equals(type) ? "计算题"
                : "其他";
    }

    AudioManager mAudioManager;//音量管理器


    /**
     * Both buttons set the "QuizMainActQuizInFM" flag, so after the first showing isAddItme falls
     * back to a toast. Confirming also asks the presenter to request permissions.
     */
    private void setPowerDialog() {
        if (powerDialog == null) {
            powerDialog = new PowerDialog(mAct);
        }
        powerDialog.putInfo("为了正常能上传图片，请您允许微知库学生端使用存储权限,相机权限。").show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                SPUtils.getInstance().put("QuizMainActQuizInFM", true);
                presenter.permissions3(mAct);
            }

            @Override
            public void callOnClean() {//取消
                SPUtils.getInstance().put("QuizMainActQuizInFM", true);
            }
        });
    }

    /**
     * Confirming opens the system page for this package's all-files access. Request code 1000 is
     * not handled specially in onActivityResult.
     */
    private void setPowerDialog2() {
        if (powerDialog2 == null) {
            powerDialog2 = new PowerDialog(mAct);
        }
        powerDialog2.putInfo("为了能上传文件，请您前开启允许管理所有文件权限。").show().callBack(new PowerDialog.CallBack() {
            @Override
            public void callOnclick() {
                Intent i = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                i.setData(Uri.parse("package:" + mAct.getPackageName()));
                startActivityForResult(i, 1000);
            }

            @Override
            public void callOnClean() {//取消
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:" + "resultCode:" + resultCode);
        // No refresh happens until the adapter has a quiz id and the result carries an intent.
        if (gridAdapter == null || gridAdapter.getQuizId() == null || data == null) {
            return;
        }

        // Only a successful photo pick redraws the rows. Other request codes, such as 1000, are
        // ignored.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == mAct.RESULT_OK && gridAdapter != null) {//选择文件回调
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only logs the request code, result code and path.
     */
    @Override
    public void onFragmentTriggerResult(int requestCode, int resultCode, Intent data, String path) {
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:" + "resultCode:" + resultCode);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:" + "path:" + path);
    }

    /**
     * Puts the new media under the adapter's quiz id plus "1", which is the first file slot, and
     * replaces any earlier entry there. The rows are then redrawn.
     */
    private void reshImage(MediaData md) {
        if (gridAdapter != null) {
            LogUtils.i(" requestCode=AddquesIdAddquesIdAddquesId" + gridAdapter.getQuizId() + "1");
        }
        if (gridAdapter != null) {
            quizMainAct.imageMap.put(gridAdapter.getQuizId() + "1", md);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 音频
     */
    private void playVide(String url) {
        // Label for the SwitchVideoModel. Only the URL reaches the player.
        String name = "普通";
        if (!TextUtils.isEmpty(url)) {
            // Any URL that does not contain "http" gets the stored base address put in front of
            // it, e.g. "/a.mp3" becomes that address plus "/a.mp3".
            if (!url.contains("http")) {
                url = SPUtils.getInstance().getString("seachhome_webaddress") + url;
            }
        }
        LogUtils.i(">>>>>>>音频地址" + url);
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(name, url);
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(switchVideoModel);
        audioPlayer.setUp(url, true, "");
        audioPlayer.startPlayLogic();
    }

    /**
     * 停止播放音视频
     */
    private void stopPlay() {
        // Pauses rather than releases, so the same player can be set up again for the next URL.
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
        }
    }

    private void isAddItme() {
        // Camera and storage write must both be granted before any picker opens.
        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // On Android 11 and up, all-files access is also needed, and the user is sent to the
            // settings dialog instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {//安卓11及以上且没有所有文件访问权限时
                setPowerDialog2();
            } else {
                // List position 0 opens the photo picker and position 1 opens the file picker.
                List<String> a = new ArrayList<>();
                a.add("照片");
                a.add("文件");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // Allows one GIF, JPEG or PNG image, with camera capture through
                                // this FileProvider authority. The result comes back as
                                // REQUEST_CODE_SELECT.
                                Matisse.from(mAct)
                                        .choose(MimeType.of(MimeType.GIF, MimeType.JPEG, MimeType.PNG))
                                        .countable(true)
                                        .capture(true)
                                        .captureStrategy(new CaptureStrategy(true, "com.mimerio.wzk.provider"))
                                        .theme(R.style.Matisse_Dracula)
                                        .maxSelectable(1)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new GlideEngine())
                                        .forResult(REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                FileSelectorTheme theme = new FileSelectorTheme();

                                // Context.getColor needs API 23, which is why the listener is
                                // marked RequiresApi M.
                                theme.setThemeColor(mAct.getColor(R.color.colorPrimary));

                                FileSelectorSettings settings = new FileSelectorSettings();
                                // Starts at the device root, allows one file and lists files only.
                                settings.setRootPath(FileSelectorSettings.getSystemRootPath())   //根目录(起始目录)
                                        .setMaxFileSelect(1)       //最大文件选择数量
                                        .setTitle("请选择文件夹")
                                        .setFileTypesToSelect(FileInfo.FileType.File)
                                        .show(mAct);    //显示
                                break;
                        }
                    }
                }, a);
            }
        } else {
            // Once the dialog has been shown ("QuizMainActQuizInFM"), only a toast is shown.
            if (SPUtils.getInstance().getBoolean("QuizMainActQuizInFM")) {
                Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限,麦克风权限！", Toast.LENGTH_SHORT).show();
            } else {
                setPowerDialog();
            }
        }
    }

    /**
     * Shows the dialog only while the activity is not finishing, but returns it either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(mAct, R.style.transparentFrameWindowStyle, listener, names);
        if (!mAct.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


}
