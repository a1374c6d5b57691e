/*
 * Base screen for a video talk-back session: it fills in the elevator details from the intent and
 * drives the clock and the call timer from one Handler. onCreate reads the elevator record, the
 * entry flag and the session id, then starts the clock loop. It also starts the talk timer at once
 * unless the screen was opened from the video monitor list. Subclasses post UPDATETALKINGTIME,
 * FAILEDORCLOSE and UPDATEDATETIME to mHandler to move between the talking and idle states.
 */
package com.obdetix.service.activity.work.videoMonitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdetix.service.entity.VideoElevatorInfo;
import com.obdetix.service.helper.EmergencyRepairDataHelper;
import com.obdetix.service.utils.TimeUtils;
import com.obdetix.service.widget.SoundWaveView;
import com.obdetix.service.widget.TalkBackAnimatorView;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.widget.PercentLinearLayout;
import com.me.support.widget.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("SimpleDateFormat")
public class BaseTalkBackActivity extends MyBaseActivity {

    /**
     * Intent extra key for a serializable VideoElevatorInfo.RecordsBean; if the extra is absent
     * the record is null and the info views are left as laid out.
     */
    public final static String ELEVATORINFO = "elevatorInfo";
    /**
     * Message codes for mHandler. Each timer code reposts itself after 1000 ms, so clearing the
     * handler's callbacks and messages is what stops a running loop.
     */
    protected final static int UPDATEDATETIME = 111;
    protected final static int UPDATETALKINGTIME = 222;
    protected final static int FAILEDORCLOSE = 333;

    @ViewInject(R.id.liftNumber)
    private TextView liftNumber;

    @ViewInject(R.id.liftRegisterCode)
    private TextView liftRegisterCode;

    @ViewInject(R.id.liftBuildingGroupName)
    private TextView liftBuildingGroupName;

    @ViewInject(R.id.listStatusName)
    private TextView listStatusName;

    @ViewInject(R.id.terminalStatusName)
    private TextView terminalStatusName;

    @ViewInject(R.id.liftType)
    private TextView liftType;

    @ViewInject(R.id.liftName)
    private TextView liftName;

    @ViewInject(R.id.berthStatusName)
    private TextView berthStatusName;

    @ViewInject(R.id.talkingTime)
    private TextView talkingTime;

    @ViewInject(R.id.talkingTimePLL)
    private PercentLinearLayout talkingTimePLL;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;

    @ViewInject(R.id.soundWaveView)
    protected SoundWaveView soundWaveView;

    @ViewInject(R.id.dateTime)
    private TextView dateTime;

    @ViewInject(R.id.contentPrl)
    private PercentRelativeLayout contentPrl;

    @ViewInject(R.id.animatorView)
    protected TalkBackAnimatorView animatorView;
    /**
     * Read from the SessionID extra; -1 when the extra is absent.
     */
    protected long mSessionid;

    /**
     * Seconds in the current call. It goes up by one on each UPDATETALKINGTIME tick and is reset
     * to 0 by FAILEDORCLOSE; for example, after 75 ticks the label shows
     * TimeUtils.formatSecondDateTime(75).
     */
    private int sumTalkingTime = 0;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created without an explicit Looper during field initialisation, so it handles messages on
     * the thread that creates the activity. Returning false lets the handler's own handleMessage
     * run as well.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == UPDATEDATETIME) {
                dateTime.setText(dateFormat.format(new Date()));
                // The delayed Runnable sends the same code again, so a single UPDATEDATETIME keeps
                // the clock updating every second. A second send without clearing the handler
                // would run two loops, which is why callers clear it first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(UPDATEDATETIME);
                    }
                }, 1000);
            } else if (message.what == UPDATETALKINGTIME) {
                animatorView.talkingDraw();
                soundWaveView.startWave();
                talkingTimePLL.setVisibility(View.VISIBLE);
                // The counter is raised before it is shown, so the first tick of a call displays
                // one second.
                sumTalkingTime++;
                talkingTime.setText(TimeUtils.formatSecondDateTime(sumTalkingTime));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(UPDATETALKINGTIME);
                    }
                }, 1000);
            } else if (message.what == FAILEDORCLOSE) {
                animatorView.stopDraw();
                soundWaveView.stopWave();
                talkingTimePLL.setVisibility(View.INVISIBLE);
                // Resets the counter so the next call's timer starts again from its first tick.
                sumTalkingTime = 0;
            }
            return false;
        }
    });

    protected VideoElevatorInfo.RecordsBean mElevatorInfo = null;
    protected boolean mIsVideoMonitorListComein = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_back);
        x.view().inject(this);

        initTitleBar();

        mElevatorInfo = (VideoElevatorInfo.RecordsBean) getIntent().getSerializableExtra(ELEVATORINFO);
        mIsVideoMonitorListComein = getIntent().getBooleanExtra("ISVIDEOMONITORLISTCOMEIN", false);
        mSessionid = getIntent().getLongExtra("SessionID", -1);

        initElevatorInfo(mElevatorInfo);

        mHandler.sendEmptyMessage(UPDATEDATETIME);
        // A screen opened from the video monitor list waits for a subclass to start the talk
        // timer; any other entry starts it here.
        if (!mIsVideoMonitorListComein) {
            //非视频监控列表进入时直接开始通话计时
            mHandler.sendEmptyMessage(UPDATETALKINGTIME);
        }
    }

    private void initTitleBar() {
        TextView title = titleBar.findViewById(androidx.media.R.id.title);
        title.setText(R.string.VideoTalkBack);

        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * 设置电梯信息
     */
    protected void initElevatorInfo(VideoElevatorInfo.RecordsBean elevatorInfo) {
        // A null record returns before any view is touched, so a missing extra does not throw
        // here.
        if (elevatorInfo == null) {
            return;
        }
        liftNumber.setText(elevatorInfo.getDeviceno());
        liftRegisterCode.setText(elevatorInfo.getRegisterno());
        liftType.setText(elevatorInfo.getElevatorstype());
        liftBuildingGroupName.setTextColor(getResources().getColor(R.color.textColor));
        liftBuildingGroupName.setText(EmergencyRepairDataHelper.getSpannableString(elevatorInfo));
        liftName.setText(elevatorInfo.getTentname());

        String listStatus = getResources().getString(R.string.Normal);
        // A general status of 1 shows Overhauling, 2 shows BreakDown, and any other value shows
        // Normal.
        switch (elevatorInfo.getGeneralStatus()) {
            case 1:
                listStatus = getResources().getString(R.string.Overhauling);
                break;
            case 2:
                listStatus = getResources().getString(R.string.BreakDown);
                break;
            default:
                listStatus = getResources().getString(R.string.Normal);
                break;
        }

        listStatusName.setText(listStatus);
        terminalStatusName.setText(elevatorInfo.getOnlineFlag());
    }
}
