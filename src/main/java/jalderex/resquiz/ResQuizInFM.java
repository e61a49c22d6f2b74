/*
 * Shows one quiz question, chosen by its position in a question list shared through
 * ResQuizInfoAct.map, as rows in a one-column RecyclerView driven by
 * ResNewQuizInMultiStyleAdapter. initData builds a list of CommData rows: a header row first, then
 * one row per answer option, or a single answer row for open-ended questions that have no options.
 * Adapter callbacks come back here to play or pause audio in the LHAudio view, and to start the
 * attach flow, which checks camera and storage permissions before offering a photo picker or a
 * file selector. Attached files are shared with the host ResQuizMainAct through its imageMap,
 * keyed by question id plus a 1-based slot. initPresenter must run before initView, because
 * initView calls into presenter.
 */
package jalderex.resquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import jalderex.module.CommData;
import jalderex.module.MediaData;
import jalderex.module.QuizsData;
import jalderex.presenter.QuizPresenter;
import jalderex.resquiz.adapter.ResNewQuizInMultiStyleAdapter;
import jalderex.ui.quiz.onFragmentTriggerResult;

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
 * The host activity must be a ResQuizMainAct, because initView casts getActivity() to it. Each
 * instance renders the single question at its itemId.
 */
public class ResQuizInFM extends QuizBaseFragment implements ICommIView, onFragmentTriggerResult {
    private FragmentActivity mAct;
    AudioManager mAudioManager;
    /**
     * Keys compared with DataBean.getType() to pick the label in getTypeName and the row layout in
     * initData; the shortAnswer, discuss and calculation types share the open-answer path.
     */
    String questionType_singleChoice = "questionType.singleChoice";
    String questionType_yesOrNo = "questionType.yesOrNo";
    String questionType_moreChoice = "questionType.moreChoice";
    String questionType_shortAnswer = "questionType.shortAnswer";
    String questionType_discuss = "questionType.discuss";
    String questionType_calculation = "questionType.calculation";
    String questionType_fillIn = "questionType.fillIn";
    /**
     * Becomes true only at the end of view setup in initView, so setUserVisibleHint does not
     * refresh anything before the views exist.
     */
    protected boolean isCreated = false;
    private boolean isStartLoad = false;
    /**
     * max is the music stream's maximum volume and min is its volume when initView runs; both are
     * read once and are only logged when playback starts.
     */
    int max = 0;
    int min = 0;


    private ResQuizMainAct quizMainAct = null;

    /**
     * Replaced in initData by the value of the last entry in ResQuizInfoAct.map, so the shared map
     * is expected to hold the question list under a single key.
     */
    private List<QuizsData.DataBean> model = new ArrayList();
    private QuizsData.DataBean item = null;
    /**
     * Zero-based index of the question inside model, read from the "itemId" argument.
     */
    private int itemId;

    /**
     * Use this factory: initView builds content only when arguments are present, and initData
     * reads the index back from the same "itemId" key.
     */
    public static ResQuizInFM newInstance(int itemId) {
        Bundle args = new Bundle();
        ResQuizInFM fragment = new ResQuizInFM();
        args.putInt("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    QuizPresenter presenter;

    @Override
    protected void initPresenter() {
        // Created here so that initView can call presenter.setMultipleStatusView and initRxBus.
        presenter = new QuizPresenter(getActivity(), this);
        presenter.init();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.quiz_quizin;
    }


    /**
     * Mirrors the user-visible hint, and setUserVisibleHint stores it in SPUtils under "QuizInFM"
     * on every call.
     */
    public boolean isVisible;
    /**
     * Separates fill-in answers inside DataBean.getSelected(), where each part is code=text, for
     * example "A=red&&B=blue".
     */
    static final String delimiter = "&&";

    @Override
    protected void startLoad() {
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

        // Refreshes only after initView has set isCreated and the base class reports isLoad. When
        // this fragment is the last question, it also announces join_end: with 5 questions, itemId
        // 4 equals model.size() - 1 and the event is posted.
        if (isVisibleToUser && isCreated) {
            if (isLoad) {
                if (null != gridAdapter) {
                    gridAdapter.notifyDataSetChanged();
                }
                if (model.size() > 0) {
                    if (itemId == model.size() - 1) {
                        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.join_end));
                    }
                }

            }
        }

        // Runs even before the view exists, so the stored flag tracks every visibility change.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        SPUtils.getInstance().put("QuizInFM", isVisible);
    }

    /**
     * Created in initData only when itemId is inside the list, so any code that uses it checks it
     * for null first.
     */
    public ResNewQuizInMultiStyleAdapter gridAdapter;
    /**
     * Static, so a click in any question fragment sets the same flag for all of them.
     */
    public static boolean isClick = false;
    private String selected;
    private String quizName;
    private String quizId;
    private String quizResultId;

    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void initView() {
        mAct = getActivity();
        // Volume figures come from the music stream, the stream the audio player uses for
        // playback.
        mAudioManager = (AudioManager) mAct.getSystemService(Context.AUDIO_SERVICE);
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        min = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        multipleStatusView = (MultipleStatusView) view.findViewById(R.id.multipleStatusView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        presenter.setMultipleStatusView(multipleStatusView);
        // audioPlayer is bound here, before initData, so the stopPlay inside initData reaches a
        // live view.
        audioPlayer = (LHAudio) view.findViewById(R.id.audio_player);
        quizMainAct = (ResQuizMainAct) mAct;
        isCreated = true;
        // Without arguments nothing is built: no rows, no adapter and no pager listener.
        if (null != getArguments()) {
            initData();
        }
        // The "iamge" event must carry a MediaData value, which reshImage stores as the current
        // question's first attachment.
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent rxEvent) {
                if (TextUtils.equals(rxEvent.getName(), "iamge")) {
                    LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>iamgeiamgeiamge");
                    reshImage((MediaData) rxEvent.getValue());
                }

            }
        });

    }


    private String type;
    private String title;
    private String score;
    private String isRight = "yesOrNo.yes";
    private String quesId;
    private String quizListId;

    /**
     * Builds the adapter rows for the question at itemId and wires up the adapter. It also
     * registers a listener that refreshes the rows and stops audio when the pager moves on.
     */
    private void initData() {
        mAct.getIntent().getExtras();

        // Static shared state written by ResQuizInfoAct. When it is null, the method does nothing
        // at all.
        HashMap<String, Object> map = (HashMap<String, Object>) ResQuizInfoAct.map;

        if (null != map) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                model = (List<QuizsData.DataBean>) entry.getValue();

            }
            // Total question count shown as the denominator in the title; it comes from SPUtils
            // rather than from model.size().
            int count = SPUtils.getInstance().getInt("quiz_count");

            itemId = getArguments().getInt("itemId");


            quizId = mAct.getIntent().getStringExtra("quizId");
            quizResultId = mAct.getIntent().getStringExtra("quizResultId");
            quizListId = mAct.getIntent().getStringExtra("quizListId");
            // Stops any audio left over before the rows are rebuilt.
            stopPlay();
            // An index beyond the list leaves the page empty: no rows are added and no adapter is
            // created.
            if (itemId <= model.size() - 1) {
                item = model.get(itemId);
                LogUtils.i("简答论述  item:"+item.getContent());
                quesId = item.getId();
                score = item.getScore() + "分";
                type = item.getType();
                Log.i("wzk", "QuizInFM position  rxbus itemId = " + itemId + ",type = " + type);
                title = getTypeName(type);
                // Appends the 1-based position, so itemId 2 with a count of 10 gives the label
                // followed by "(3/10)".
                title += "(" + (itemId + 1) + "/" + count + ")";

                // Cleared first so that rebuilding the rows does not stack them on top of the
                // previous ones.
                adapterModel.clear();


                // Header row: value1 "head" marks the row kind, value2 holds the title, value3 the
                // question content and value4 the score text.
                CommData commHead = new CommData();
                commHead.setValue1("head");
                commHead.setValue2(title);
                commHead.setValue3(item.getContent());
                commHead.setValue4(score);
                adapterModel.add(commHead);

                String selected = item.getSelected();
                final List<QuizsData.DataBean.AnswersBean> answers = item.getAnswers();
                List<QuizsData.DataBean.ImageData> imageData = item.getFile();
                LogUtils.i("简答论述     if (answers != null) { else   add commAnswer:"+item.getType());
                LogUtils.i("简答论述     if (answers != null) { else   add commAnswer"+questionType_shortAnswer.equals(item.getType()));
                LogUtils.i("简答论述  item:"+(imageData == null ? 0 : imageData.size()));
                LogUtils.i("answers  answers:"+(answers == null ? 0 : answers.size()));
                // A null answer list yields only the header row. An empty list adds one answer
                // row, with an empty object, for the open-ended types only.
                if (answers != null) {

                    if (answers.size() == 0) {
                        if (questionType_discuss.equals(item.getType()) ||
                                questionType_shortAnswer.equals(item.getType()) ||
                                questionType_calculation.equals(item.getType())) {
                            setAnswers1(selected, "", imageData);
                            LogUtils.i("简答论述     if (answers != null) { else   add commAnswer");
                        }
                    } else {
                        // One adapter row per answer option, and the row shape depends on the
                        // question type.
                        for (int i = 0; i < answers.size(); i++) {
                            if (questionType_fillIn.equals(item.getType())) {//填空题
                                // An empty selection means the question is unanswered, so every
                                // blank gets an empty answer.
                                if (TextUtils.isEmpty(selected)) {//还未答题 只显示题目
                                    setAnswers("", answers.get(i));
                                } else {//显示已答过的题目和作答信息
                                    LogUtils.i("简答论述填空 selected = " + selected);
                                    // Each blank's answer is taken from selected. For example,
                                    // "A=red&&B=" splits into "A=red" and "B=". "B=".split("=")
                                    // gives ["B"], because split drops trailing empty strings, so
                                    // B maps to "".
                                    String[] answer = selected.split(delimiter);//多个答案
                                    String[] temp;
                                    for (int j = 0; j < answer.length; j++) {
                                        temp = answer[j].split("=");
                                        LogUtils.i("简答论述填空 temp = " + Arrays.toString(temp));
                                        if (temp.length == 2) {
                                            mapFillIn.put(temp[0], temp[1]);
                                        } else {
                                            mapFillIn.put(temp[0], "");
                                        }
                                    }
                                    //获取该空对应的作答
                                    QuizsData.DataBean.AnswersBean answersBean = answers.get(i);
                                    // Looks up the typed text by this blank's answer code; a code
                                    // missing from selected gives null.
                                    String select = mapFillIn.get(answersBean.getAnsw_code());
                                    LogUtils.i("简答论述 mapFillIn select = " + select);
                                    setAnswers(select, answers.get(i));
                                }
                            } else if (questionType_shortAnswer.equals(item.getType()) ||
                                    questionType_discuss.equals(item.getType()) ||
                                    questionType_calculation.equals(item.getType())) {
                                // Open-ended types go through setAnswers1, which also registers
                                // the question's attached files. With several answers, the same
                                // image keys are written again each time.
                                setAnswers1(selected, answers.get(i), imageData);
                            } else {
                                setAnswers(selected, answers.get(i));
                            }
                        }
                    }
                }

                // The adapter reports option clicks, which set the shared isClick flag and redraw
                // the rows, and audio toggles, which start or pause the player.
                gridAdapter = new ResNewQuizInMultiStyleAdapter(recyclerView, mAct, adapterModel, new ResNewQuizInMultiStyleAdapter.CallBack() {
                    @Override
                    public void quizItemOnclick(int postion) {
                        isClick = true;
                        gridAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void playAudio(String path, boolean isPlay) {
                        if (isPlay) {
                            LogUtils.i("请适当调整一下音量哦" + min);
                            LogUtils.i("请适当调整一下音量哦da" + max);
                            playVide(path);
                        } else {
                            stopPlay();
                        }
                    }
                });
                // One span, vertical, so the rows stack like a plain list.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(gridAdapter);

                // An add-image request from the adapter goes through the permission checks in
                // isAddItme.
                gridAdapter.setImagerAdd(new ResNewQuizInMultiStyleAdapter.ImgaeAdapter() {
                    @Override
                    public void addImage() {
                        isAddItme();
                    }
                });

            }

            // Refreshes the rows and stops audio whenever the quiz_pager_next event arrives.
            presenter.initRxBus(new BasePresenter.CallBack() {
                @Override
                public void rxBusListener(RxEvent rxEvent) {

                    if (TextUtils.equals(rxEvent.getName(), Constants_Rxbus.quiz_pager_next)) {
                        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>>Constants_Rxbus");
                        if (null != gridAdapter) {
                            gridAdapter.notifyDataSetChanged();
                        }
                        stopPlay();
                    }
                }
            });
        }
    }


    /**
     * Maps each fill-in answer code to the learner's text. It is filled while initData parses
     * selected.
     */
    Map<String, String> mapFillIn = new HashMap<>();
    LHAudio audioPlayer;

    private String answer;

    boolean isPost = false;


    /**
     * Answer row: value1 is the question type, which the adapter uses to pick the layout; value2
     * is the learner's selection; value3 is the answer object; value4 is the question id.
     */
    private void setAnswers(String selected, Object object) {
        CommData commAnswer = new CommData();
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(object);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * Same row as setAnswers, but it first puts each attached file into quizMainAct.imageMap under
     * quesId + (i + 1). For example, question id "42" with two files gives the keys "421" and
     * "422". The parentheses make the slot number be added before string concatenation.
     */
    private void setAnswers1(String selected, Object object, List<QuizsData.DataBean.ImageData> items) {
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct？》》》》》》》》》》:" + (items == null ? 0 : items.size()));
        if (null != item && null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                String path = items.get(i).getImage_uri();
                String mediatype = "text";
                if (!TextUtils.isEmpty(path)) {
                    // The extension is the text after the last dot. A path with no dot gives
                    // lastIndexOf -1, so the whole path becomes the "extension" and the file is
                    // treated as material.
                    mediatype = path.substring(path.lastIndexOf(".") + 1);
                }
                MediaData myMediaData = new MediaData();
                myMediaData.path = items.get(i).getImage_uri();
                // The comparison is case-sensitive: only lowercase png, jpg, jpeg or gif count as
                // an image. Anything else, including an empty path, which keeps "text", becomes
                // material.
                if (mediatype.equals("png") || mediatype.equals("jpg") || mediatype.equals("jpeg") || mediatype.equals("gif")) {
                    myMediaData.mimeType = "image";
                    myMediaData.type = "ImageAlbum";
                } else {
                    myMediaData.mimeType = "material";
                    myMediaData.type = "material";
                }
                myMediaData.fid = items.get(i).getId();
                LogUtils.i("put的是的的" + quesId + (i + 1));
                quizMainAct.imageMap.put(quesId + (i + 1), myMediaData);
            }
        }
        LogUtils.i("get的是的的" + quesId + 1);
        LogUtils.i("quizMainActquizMainActquizMainActquizMainActquizMainActquizMainAct:" + quizMainAct.imageMap.get(quesId + 1));
        CommData commAnswer = new CommData();
        commAnswer.setValue1(item.getType());
        commAnswer.setValue2(selected);
        commAnswer.setValue3(object);
        commAnswer.setValue4(quesId);
        adapterModel.add(commAnswer);
    }

    /**
     * Maps a type key to its display label; any key not listed, including null, gets the fallback
     * label.
     */
    private String getTypeName(String type) {
        if (questionType_singleChoice.equals(type)) {
            return "单选题";
        } else if (questionType_moreChoice.equals(type)) {
            return "多选题";
        } else if (questionType_shortAnswer.equals(type)) {
            return "简答题";
        } else if (questionType_yesOrNo.equals(type)) {
            return "真假题";
        } else if (questionType_discuss.equals(type)) {
            return "论述题";
        } else if (questionType_fillIn.equals(type)) {
            return "填空题";
        } else if (questionType_calculation.equals(type)) {
            return "计算题";
        } else {
            return "其他";
        }
    }

    /**
     * REQUEST_CODE_SELECT is passed to the photo picker and checked again in onActivityResult.
     */
    static public final int REQUEST_CODE_SELECT = 100;
    static public final int REQUEST_CODE_PREVIEW = 101;
    List<CommData> adapterModel = new ArrayList<>();
    private int maxImgCount = 3;

//声音
    private void playVide(String path) {
        String name = "普通";
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(name, path);
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(switchVideoModel);
        audioPlayer.setUp(path, true, "");
        audioPlayer.startPlayLogic();
    }
    /**
     * Pauses rather than tears down the player, and does nothing while the view is not yet bound.
     */
    private void stopPlay() {
        if (null != audioPlayer) {
            audioPlayer.onVideoPause();
        }

    }

private String AddquesId = "";

    private PowerDialog powerDialog;

    /**
     * Explains why the permissions are needed. Both buttons set "QuizMainActQuizInFM", so after
     * this dialog has been shown once, a later denial shows the settings toast instead. Only the
     * confirm button asks presenter.permissions2 to request the permissions.
     */
    private void setPowerDialog() {
        if (powerDialog == null)
            powerDialog = new PowerDialog(mAct);
        powerDialog.putInfo("为了正常能上传图片，请您允许微知库学生端使用存储权限,相机权限。").show().
                callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        SPUtils.getInstance().put("QuizMainActQuizInFM", true);
                        presenter.permissions2(mAct);
                    }

                    @Override
                    public void callOnClean() {
                        SPUtils.getInstance().put("QuizMainActQuizInFM", true);
                    }
                });

    }


    /**
     * The picker is offered only when both camera and storage-write permissions are granted. On
     * Android 11 or later, all-files access is also required before the choice dialog appears.
     */
    private void isAddItme() {
        if ((ContextCompat.checkSelfPermission(mAct, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                ContextCompat.checkSelfPermission(mAct, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            // Environment.isExternalStorageManager exists from API 30, which the SDK check before
            // it guarantees.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && !Environment.isExternalStorageManager()) {
                setPowerDialog2();
            } else {
                List<String> data = new ArrayList<>();
                data.add("照片");
                data.add("文件");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The indexes follow the order of data: 0 is the photo item and 1 is the
                        // file item.
                        switch (i) {
                            case 0:
                                {
                                    // Single-image picker limited to GIF, JPEG and PNG, with
                                    // camera capture through a FileProvider authority. The result
                                    // returns under REQUEST_CODE_SELECT.
                                    Matisse.from(mAct)
                                            .choose(MimeType.of(MimeType.GIF,MimeType.JPEG,MimeType.PNG))
                                            .countable(true)
                                            .capture(true)
                                            .captureStrategy( new CaptureStrategy(true, "com.mimerio.wzk.provider"))
                                            .theme(R.style.Matisse_Dracula)
                                            .maxSelectable(1)
                                            .restrictOrientation(-1)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new GlideEngine())
                                            .forResult(REQUEST_CODE_SELECT);

                                }
                                break;
                            case 1:
                                {
                                    FileSelectorTheme theme=new FileSelectorTheme();
                                    // Context.getColor needs API 23, which the RequiresApi
                                    // annotation on this listener declares.
                                    theme.setThemeColor(mAct.getColor(R.color.colorPrimary));
                                    FileSelectorSettings settings = new FileSelectorSettings();
                                    // File browser rooted at the system root path, limited to one
                                    // plain file.
                                    settings.setRootPath(FileSelectorSettings.getSystemRootPath())
                                            .setMaxFileSelect(1) //最多选择一个文件
                                            .setTitle("请选择文件夹")
                                            .setFileTypesToSelect(FileInfo.FileType.File)
                                            .show(mAct);
                                }
                                break;
                        }
                    }
                }, data);
            }
        } else {
            // The "QuizMainActQuizInFM" flag (set by the dialog) decides between a toast pointing to
            // the settings screen and the explanatory permission dialog.
            if (SPUtils.getInstance().getBoolean("QuizMainActQuizInFM")) {//已经申请过权限，但被拒绝，需要让用户点击拒绝的提醒才出来
                // The flag is set, so the explanatory dialog has already been shown; the user is
                // sent to the app's settings instead.
                Toast.makeText(mAct, "请在应用管理中打开“相机,读写存储”访问权限,麦克风权限！", Toast.LENGTH_SHORT).show();
            } else {//一次都没提示过，第一次提示
                setPowerDialog();
            }
        }


    }


    private PowerDialog powerDialog2;

    /**
     * Confirming opens the system screen that grants this package all-files access, with request
     * code 1000. Cancelling does nothing.
     */
    private void setPowerDialog2() {
        if (powerDialog2 == null)
            powerDialog2 = new PowerDialog(mAct);
        powerDialog2.putInfo("为了能上传文件，请您前开启允许管理所有文件权限。").show().
                callBack(new PowerDialog.CallBack() {
                    @Override
                    public void callOnclick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mAct.getPackageName()));
                        startActivityForResult(intent, 1000);
                    }

                    @Override
                    public void callOnClean() {
                    }
                });

    }


    /**
     * The dialog is not shown while the activity is finishing, but it is still built and returned.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,
                                    List<String> names) {
        SelectDialog dialog = new SelectDialog(mAct, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!mAct.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:resultCode:" + resultCode);

            // Nothing happens when no adapter exists or the adapter has no quiz id.
            if (null == gridAdapter || null==gridAdapter.getQuizId()){
                return;
            }
            // The picked data is not read here. A successful photo pick only redraws the rows.
            if (data != null && requestCode == REQUEST_CODE_SELECT && resultCode == Activity.RESULT_OK) {
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }

    }


    /**
     * Only logs the forwarded result and path.
     */
    @Override
    public void onFragmentTriggerResult(int requestCode, int resultCode, Intent data, String path) {
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:resultCode:" + resultCode);
        LogUtils.i(" requestCode= " + requestCode + "，，，REQUEST_CODE_SELECT = 100:path:" + path);
    }


    /**
     * Stores the image under the adapter's quiz id plus "1", the key form setAnswers1 uses for
     * slot 1. A new image therefore replaces the first attachment, and the rows are then redrawn.
     */
    private void reshImage(MediaData data) {//刷新图片
        if (gridAdapter != null){
            LogUtils.i(" requestCode=AddquesIdAddquesIdAddquesId" + gridAdapter.getQuizId() + "1");
        }
        if (gridAdapter != null) {
            quizMainAct.imageMap.put(gridAdapter.getQuizId() + "1", data);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }


}
