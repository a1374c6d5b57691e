/*
 * Maps an install-stage step number, taken from a push message's redirectStep, to the activity
 * class that shows that step. A static map keyed by the step's decimal string is filled on the
 * first lookup and reused afterwards. Several steps share a screen: 0, 110 and 130 all open
 * SendInstallActivity, and 190 and 195 both open InspectReportRecordActivity. Callers that need to
 * tell those steps apart add extras of their own.
 */
package com.me.support.push.strategy;

import com.obdetix.service.activity.work.installCheck.InstallCheckDetailActivity;
import com.obdetix.service.activity.work.installDebug.SendInstallActivity;
import com.obdetix.service.activity.work.myAudit.AuditDetailActivity;
import com.obdetix.service.activity.work.myProject.CivilConfirmPreproductionActivity;
import com.obdetix.service.activity.work.myProject.DebugWorkActivity;
import com.obdetix.service.activity.work.myProject.EntrustmentContractConfirmActivity;
import com.obdetix.service.activity.work.myProject.FirstSiteInspectionActivity;
import com.obdetix.service.activity.work.myProject.GovernmentAcceptanceActivity;
import com.obdetix.service.activity.work.myProject.HandOverMaintenanceActivity;
import com.obdetix.service.activity.work.myProject.HandedToUserActivity;
import com.obdetix.service.activity.work.myProject.InspectionRecordActivity;
import com.obdetix.service.activity.work.myProject.InstallationQualityFormActivity;
import com.obdetix.service.activity.work.myProject.PredebugConfirmActivity;
import com.obdetix.service.activity.work.myProject.SiteInspectionPredeliverActivity;
import com.obdetix.service.activity.work.myProject.elevatorReport.InspectReportRecordActivity;
import com.obdetix.service.activity.work.myProject.installStage.InstallProgressCheckActivity;
import com.obdetix.service.activity.work.reportGovernment.ReportGovernmentActivity;
import com.me.support.activity.PickLocationActivity;

import java.util.HashMap;

public class JumpPageHelper {

    //不跳转
    public static final int INSTALL_STEP_UNJUMP = -1;
    //解封机器
    public static final int INSTALL_STEP_UNINSTALL = 0;
    //设置位置和拍照
    public static final int INSTALL_STEP_SETUP_LOCATION = 20;
    //首次现场勘查
    public static final int INSTALL_STEP_FIRST_SITE_INSPECTION = 30;
    //土建确认预先生产
    public static final int INSTALL_STEP_CIVIL_CONFIRM_PREPRODUCTION = 40;

    //现场勘查预交付
    public static final int INSTALL_STEP_SITE_INSPECTION_PREDELIVER = 50;
    //委托合同确认
    public static final int INSTALL_STEP_ENTRUSTMENT_CONTRACT_CONFIRM = 60;
    //上报准备和部分塔吊生产/打开政府报备页面
    public static final int INSTALL_STEP_REPORT_GOVERNMENT = 70;
    //安装进度检查/调试安排确认
    public static final int INSTALL_STEP_INSTALL_PROGRESS_CHECK = 80;
    //安装质量检查表/安装质量抽检
    public static final int INSTALL_STEP_INSTALL_QUALITY_CHECK = 90;
    //预验收安排 
    public static final int INSTALL_STEP_PREDEBUG_CONFIRM = 100;

    //安装-检测结果查看页
    public static final int INSTALL_STEP_MY_AUDIT_DETAIL = 102;
    /**
     * The lookup below maps this step to InstallCheckDetailActivity.
     */
    public static final int INSTALL_STEP_INSTALL_CHECK_DETAIL = 105;

    //调试的单据下发
    public static final int INSTALL_STEP_DEBUG_SEND = 110;
    //调试作业
    public static final int INSTALL_STEP_DEBUG_WORK = 120;
    //验收单据下发
    public static final int INSTALL_STEP_INSPECT_SEND = 130;
    //验收作业
    public static final int INSTALL_STEP_INSPECT_WORK = 140;
    //政府验收
    public static final int INSTALL_STEP_GOVERNMENT_ACCEPTANCE = 150;
    //移交维保
    public static final int INSTALL_STEP_HANDOVER_MAINTENANCE = 160;
    //移交客户
    public static final int INSTALL_STEP_HANDEDTOUSER = 170;

    //电梯报告记录
    public static final int INSTALL_STEP_REPROT_RECORD = 190;

    //电梯报告记录
    public static final int INSTALL_STEP_REPROT_RECORD5 = 195;
    /**
     * Keys are the step as a string, for example 120 becomes "120"; a value may be null.
     */
    private static HashMap<String, Class> installStageActivity = new HashMap<>();

    /**
     * JSON key the strategies read the step from; they also use the same literal directly.
     */
    public static final String REDIRECT_STEP = "redirectStep";

    //根据步骤获取路由
    public static Class getActivityClassByInstallStageStep(int step) {
        // An empty map means this is the first call, so it is filled once here and every later
        // call skips the block. Nothing else writes to the map.
        if (installStageActivity.size() == 0) {
            // The -1 entry is stored as null explicitly, so the lookup returns null for it, just
            // as for an unmapped number.
            installStageActivity.put(INSTALL_STEP_UNJUMP + "", null);
            // Step 0 opens the same screen as steps 110 and 130; the public strategy tells them
            // apart with extra_operation_type 1, 2 and 3.
            installStageActivity.put(INSTALL_STEP_UNINSTALL + "", SendInstallActivity.class);
            installStageActivity.put(INSTALL_STEP_SETUP_LOCATION + "", PickLocationActivity.class);
            installStageActivity.put(INSTALL_STEP_FIRST_SITE_INSPECTION + "", FirstSiteInspectionActivity.class);
            installStageActivity.put(INSTALL_STEP_CIVIL_CONFIRM_PREPRODUCTION + "", CivilConfirmPreproductionActivity.class);
            installStageActivity.put(INSTALL_STEP_SITE_INSPECTION_PREDELIVER + "", SiteInspectionPredeliverActivity.class);
            installStageActivity.put(INSTALL_STEP_ENTRUSTMENT_CONTRACT_CONFIRM + "", EntrustmentContractConfirmActivity.class);
            installStageActivity.put(INSTALL_STEP_REPORT_GOVERNMENT + "", ReportGovernmentActivity.class);
            installStageActivity.put(INSTALL_STEP_INSTALL_PROGRESS_CHECK + "", InstallProgressCheckActivity.class);
            installStageActivity.put(INSTALL_STEP_INSTALL_QUALITY_CHECK + "", InstallationQualityFormActivity.class);
            installStageActivity.put(INSTALL_STEP_PREDEBUG_CONFIRM + "", PredebugConfirmActivity.class);
            installStageActivity.put(INSTALL_STEP_INSTALL_CHECK_DETAIL+"", InstallCheckDetailActivity.class);
            installStageActivity.put(INSTALL_STEP_DEBUG_SEND + "", SendInstallActivity.class);
            installStageActivity.put(INSTALL_STEP_DEBUG_WORK + "", DebugWorkActivity.class);
            installStageActivity.put(INSTALL_STEP_INSPECT_SEND + "", SendInstallActivity.class);
            installStageActivity.put(INSTALL_STEP_INSPECT_WORK + "", InspectionRecordActivity.class);
            installStageActivity.put(INSTALL_STEP_GOVERNMENT_ACCEPTANCE + "", GovernmentAcceptanceActivity.class);
            installStageActivity.put(INSTALL_STEP_HANDOVER_MAINTENANCE + "", HandOverMaintenanceActivity.class);
            installStageActivity.put(INSTALL_STEP_HANDEDTOUSER + "", HandedToUserActivity.class);
            //电梯验收报告
            installStageActivity.put(INSTALL_STEP_REPROT_RECORD + "", InspectReportRecordActivity.class);
            installStageActivity.put(INSTALL_STEP_REPROT_RECORD5 + "", InspectReportRecordActivity.class);
            //我的审批-检测结果查看页
            installStageActivity.put(INSTALL_STEP_MY_AUDIT_DETAIL+"",AuditDetailActivity.class);
        }
        // The int is turned into the same string form used for keys, so 195 finds "195". Any step
        // not listed, such as 10 or 200, yields null.
        return installStageActivity.get(step + "");
    }

}
