/*
 * Holds one lift maintenance work order as a mutable, serializable record. It carries the order's
 * identity, lift and building details, coordinates, assigned workers, timestamps, scores and
 * flags. Setters return the same object so a caller can fill a task in one chained expression. The
 * time, address, signature, suggestion and conclusion setters keep the previous value when given
 * null or the literal text "null". Task state is a plain int from the status codes below, which
 * getTaskStateStr and getTaskStateColor turn into display text and a colour through an Android
 * Context.
 */
package com.obdetix.service.entity;

import android.content.Context;

import com.me.support.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the worker and accessory lists,
 * so the list elements must be serializable too or writing the object out throws
 * NotSerializableException.
 */
public class MaintenanceTask implements Serializable {

	/**
	 * Maintenance stages use multiples of ten from 0 to 50, and re-inspection stages sit on the
	 * fives between them from 15 to 55; -1 stands apart as the not-set-up code.
	 */
	public static final int MAINTENANCE_STATUS_NOT_INIT = -1; // 未初始化状态

	public static final int MAINTENANCE_STATUS_INIT = 0; // 初始状态

	public static final int MAINTENANCE_STATUS_START = 10; // 开始保养

	public static final int MAINTENANCE_STATUS_DOING = 20; // 保养中

	public static final int MAINTENANCE_STATUS_PAUSE = 30; // 暂停保养

	public static final int MAINTENANCE_STATUS_FINISH = 40; // 保养完成

	public static final int MAINTENANCE_STATUS_SIGNATURE = 50; // 保养完成后物业签名

	public static final int INSPECTION_STATUS_DOING = 15; // 复检中

	public static final int INSPECTION_STATUS_PAUSE = 25;

	public static final int INSPECTION_STATUS_FINISH = 35; // 复检完成

	public static final int INSPECTION_STATUS_SIGNATURE = 45; // 复检完成后物业签名

	/**
	 * Carries the same note as code 45 but is a separate value with its own string resource in
	 * getTaskStateStr.
	 */
	public static final int INSPECTION_STATUS_SIGNATURE_A = 55; // 复检完成后物业签名

	/**
	 * Assigned only by the constructor and no setter exists, so the id stays fixed for the
	 * object's life.
	 */
	private String id = "";
	private String liftNumber = ""; //电梯编号
	/**
	 * Defaults to 0, which equals MAINTENANCE_STATUS_INIT, so a task whose state is never set
	 * reads as initial rather than as MAINTENANCE_STATUS_NOT_INIT.
	 */
	private int taskState; // 工单状态
	private boolean isOverdue; //任务是否过期
	private String taskNumber = ""; //任务单号
	private String regCode = ""; //电梯注册代码
	private String liftTypeName = ""; //电梯类型
	/**
	 * Starts at -1 and keeps it until setLiftTypeId is called.
	 */
	private int liftTypeId = -1; //电梯类型Id
	private String buildingsId = ""; //楼盘Id
	private String buildingGroupName = ""; //物业公司
	private String buildingsAlias = ""; //楼盘名称
	private String buildingNumber = "";
	private String buildingAddress = ""; //楼盘地址
	/**
	 * Both coordinates start at 0 and are stored exactly as given, with no range check.
	 */
	private double Longitude = 0; //经度
	private double Latitude = 0; //纬度
	private String maintenanceType = ""; //保养单类型
	private String maintenanceModules = ""; //保养项目（半月保，季保等）
	private String maintenanceModuleId = ""; //保养项目Id
	//保养人员列表
	private List<Worker> maintenanceWorkers = new ArrayList<>();
	/**
	 * When non-empty, this text takes precedence over the names built from maintenanceWorkers in
	 * getMaintenanceWorkersStr.
	 */
	private String maintenanceWorkersStr = "";
	/**
	 * Unlike most string fields here, contact and phone have no initial value and stay null until
	 * their setters run.
	 */
	private String contact; //联系人
	private String phone; //联系方式
	/**
	 * Both signature keys start empty and their setters skip null and "null", so they stay empty
	 * until a real value is supplied.
	 */
	private String workerSignatureKey = "";
	private String workerSignatureKey2 = "";
	private String workerSuggestion = ""; //工人意见
	private String reInspectionConclusion = ""; //复检结论

	//时间
	private String planTime = "";
	private String startTime = "";
	private String signInTime = "";
	private String finishTime = "";
	private String executeTime = "";
	private String nextTime = "";

	//评分
	private String attitudeScore = "";
	private String qualityScore = "";
	private String customerOpinion = "";

	private boolean propertySigned; 	//物业是否已签字
	private boolean userEvaluated;		//用户是否已评分

	private String projectName = "";

	private String liftName = "";

	/**
	 * Starts as an empty list, so getAccessoryList returns null only if null was passed to
	 * setAccessoryList.
	 */
	private List<Accessory> accessoryList = new ArrayList<>();

	private boolean canModifyAddress; //能否修改楼盘地址
	private boolean checkLimiter; //是否校验绳径
	private boolean needOptimize; //是否需要参数优化服务

	/**
	 * Only the id is required; every other field keeps its default until a chained setter fills it
	 * in.
	 */
	public MaintenanceTask(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getLiftNumber() {
		return liftNumber;
	}

	public MaintenanceTask setLiftNumber(String liftNumber) {
		this.liftNumber = liftNumber;
		return this;
	}

	public int getTaskState() {
		return taskState;
	}

	/**
	 * Looks the state code up in string resources. MAINTENANCE_STATUS_INIT and any code not listed
	 * share the initial label, while -1 has its own. Example: state 25 returns the
	 * INSPECTION_STATUS_PAUSE string, and state 99 returns the MAINTENANCE_STATUS_INIT string.
	 */
	public String getTaskStateStr(Context context) {
		switch (taskState) {
			case MAINTENANCE_STATUS_START:
				return context.getString(R.string.MAINTENANCE_STATUS_START);
			case MAINTENANCE_STATUS_DOING:
				return context.getString(R.string.MAINTENANCE_STATUS_DOING);
			case MAINTENANCE_STATUS_PAUSE:
				return context.getString(R.string.MAINTENANCE_STATUS_PAUSE);
			case MAINTENANCE_STATUS_FINISH:
				return context.getString(R.string.MAINTENANCE_STATUS_FINISH);
			case MAINTENANCE_STATUS_SIGNATURE:
				return context.getString(R.string.MAINTENANCE_STATUS_SIGNATURE);
			case INSPECTION_STATUS_DOING:
				return context.getString(R.string.INSPECTION_STATUS_DOING);
			case INSPECTION_STATUS_FINISH:
				return context.getString(R.string.INSPECTION_STATUS_FINISH);
			case INSPECTION_STATUS_PAUSE:
				return context.getString(R.string.INSPECTION_STATUS_PAUSE);
			case INSPECTION_STATUS_SIGNATURE:
				return context.getString(R.string.INSPECTION_STATUS_SIGNATURE);
			case INSPECTION_STATUS_SIGNATURE_A:
				return context.getString(R.string.INSPECTION_STATUS_SIGNATURE_A);
			case MAINTENANCE_STATUS_NOT_INIT:
				return context.getString(R.string.MAINTENANCE_STATUS_NOT_INIT);
			case MAINTENANCE_STATUS_INIT:
			default:
				return context.getString(R.string.MAINTENANCE_STATUS_INIT);
		}
	}

	/**
	 * Only the initial state and the four maintenance stages from start to finish get their own
	 * colour. The signature code 50, every inspection code and -1 fall through to the initial
	 * colour. Example: state 35 gives maintenance_status_init.
	 */
	public int getTaskStateColor(Context context) {
		switch (taskState) {
			case MAINTENANCE_STATUS_INIT:
				return context.getResources().getColor(R.color.maintenance_status_init);
			case MAINTENANCE_STATUS_START:
				return context.getResources().getColor(R.color.maintenance_status_start);
			case MAINTENANCE_STATUS_DOING:
				return context.getResources().getColor(R.color.maintenance_status_doing);
			case MAINTENANCE_STATUS_PAUSE:
				return context.getResources().getColor(R.color.maintenance_status_pause);
			case MAINTENANCE_STATUS_FINISH:
				return context.getResources().getColor(R.color.maintenance_status_finish);
			default:
				return context.getResources().getColor(R.color.maintenance_status_init);
		}
	}

	/**
	 * Stores any int without checking it against the status codes; an unknown value then shows the
	 * initial label and colour.
	 */
	public MaintenanceTask setTaskState(int taskState) {
		this.taskState = taskState;
		return this;
	}

	public boolean isOverdue() {
		return isOverdue;
	}

	public MaintenanceTask setOverdue(boolean overdue) {
		isOverdue = overdue;
		return this;
	}

	public String getTaskNumber() {
		return taskNumber;
	}

	public MaintenanceTask setTaskNumber(String taskNumber) {
		this.taskNumber = taskNumber;
		return this;
	}

	public String getRegCode() {
		return regCode;
	}

	public MaintenanceTask setRegCode(String regCode) {
		this.regCode = regCode;
		return this;
	}

	public String getLiftTypeName() {
		return liftTypeName;
	}

	public MaintenanceTask setLiftTypeName(String liftTypeName) {
		this.liftTypeName = liftTypeName;
		return this;
	}

	public String getBuildingGroupName() {
		return buildingGroupName;
	}

	public MaintenanceTask setBuildingGroupName(String buildingGroupName) {
		this.buildingGroupName = buildingGroupName;
		return this;
	}

	public String getBuildingsAlias() {
		return buildingsAlias;
	}

	public MaintenanceTask setBuildingsAlias(String buildingsAlias) {
		this.buildingsAlias = buildingsAlias;
		return this;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public MaintenanceTask setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
		return this;
	}

	public String getBuildingAddress() {
		return buildingAddress;
	}

	public MaintenanceTask setBuildingAddress(String buildingAddress) {
		// Null or the literal string "null" leaves the current address unchanged, so a missing
		// value never overwrites the empty default or an address set earlier.
		if (buildingAddress != null && !buildingAddress.equals("null"))
			this.buildingAddress = buildingAddress;
		return this;
	}

	public double getLongitude() {
		return Longitude;
	}

	public MaintenanceTask setLongitude(double longitude) {
		Longitude = longitude;
		return this;
	}

	public double getLatitude() {
		return Latitude;
	}

	public MaintenanceTask setLatitude(double latitude) {
		Latitude = latitude;
		return this;
	}

	public String getContact() {
		return contact;
	}

	public MaintenanceTask setContact(String contact) {
		this.contact = contact;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public MaintenanceTask setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getMaintenanceType() {
		return maintenanceType;
	}

	public MaintenanceTask setMaintenanceType(String maintenanceType) {
		this.maintenanceType = maintenanceType;
		return this;
	}

	public String getMaintenanceModules() {
		return maintenanceModules;
	}

	public MaintenanceTask setMaintenanceModules(String maintenanceModules) {
		this.maintenanceModules = maintenanceModules;
		return this;
	}

	public String getMaintenanceModuleId() {
		return maintenanceModuleId;
	}

	public MaintenanceTask setMaintenanceModuleId(String maintenanceModuleId) {
		this.maintenanceModuleId = maintenanceModuleId;
		return this;
	}

	/**
	 * Returns the live list, so changes the caller makes to it show up here and in
	 * getMaintenanceWorkersStr.
	 */
	public List<Worker> getMaintenanceWorkers() {
		return maintenanceWorkers;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and later addMaintenanceWorkers calls append to
	 * that same list.
	 */
	public MaintenanceTask setMaintenanceWorkers(List<Worker> maintenanceWorkers) {
		this.maintenanceWorkers = maintenanceWorkers;
		return this;
	}

	/**
	 * Appends to whichever list is current; passing null to setMaintenanceWorkers first would
	 * leave nothing to append to.
	 */
	public MaintenanceTask addMaintenanceWorkers(Worker workers) {
		this.maintenanceWorkers.add(workers);
		return this;
	}

	/**
	 * Returns the explicit worker string if one was set; otherwise it joins the worker names with
	 * "、". Example: workers named A, B and C with an empty maintenanceWorkersStr give "A、B、C", and
	 * an empty list gives "".
	 */
	public String getMaintenanceWorkersStr() {
		//如果有独立的保养人员字符串就返回
		if(!maintenanceWorkersStr.isEmpty()) {
			return maintenanceWorkersStr;
		}
		StringBuilder stringBuilder = new StringBuilder();
		if (maintenanceWorkers.size() > 0) {
			for (Worker worker : maintenanceWorkers) {
				//如果还没有字符串则取出人员姓名
				if (stringBuilder.length() == 0) {
					// While the builder is still empty, the next name replaces it rather than
					// being appended, so a leading worker with an empty name adds no separator
					// before the following one.
					stringBuilder = new StringBuilder(worker.getName());
				} else {
					stringBuilder.append("、").append(worker.getName());
				}
			}
			return stringBuilder.toString();
		}
		return "";
	}

	/**
	 * Setting an empty string hands the display back to the joined worker names.
	 */
	public MaintenanceTask setMaintenanceWorkersStr(String maintenanceWorkersStr) {
		this.maintenanceWorkersStr = maintenanceWorkersStr;
		return this;
	}

	public List<Accessory> getAccessoryList() {
		return accessoryList;
	}

	/**
	 * Stores the given list reference as is, in the same way as setMaintenanceWorkers.
	 */
	public MaintenanceTask setAccessoryList(List<Accessory> accessoryList) {
		this.accessoryList = accessoryList;
		return this;
	}

	public String getPlanTime() {
		return planTime;
	}

	public MaintenanceTask setPlanTime(String planTime) {
		// Every time setter from here to setNextTime ignores null and the text "null". Example:
		// setPlanTime("null") on a new task leaves planTime as "", and on a task with a plan time
		// it keeps the old value.
		if (planTime != null && !planTime.equals("null"))
			this.planTime = planTime;
		return this;
	}

	public String getStartTime() {
		return startTime;
	}

	public MaintenanceTask setStartTime(String startTime) {
		if (startTime != null && !startTime.equals("null"))
			this.startTime = startTime;
		return this;
	}

	public String getSignInTime() {
		return signInTime;
	}

	public MaintenanceTask setSignInTime(String signInTime) {
		if (signInTime != null && !signInTime.equals("null"))
			this.signInTime = signInTime;
		return this;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public MaintenanceTask setFinishTime(String finishTime) {
		if (finishTime != null && !finishTime.equals("null"))
			this.finishTime = finishTime;
		return this;
	}

	public String getExecuteTime() {
		return executeTime;
	}

	public MaintenanceTask setExecuteTime(String executeTime) {
		if (executeTime != null && !executeTime.equals("null"))
			this.executeTime = executeTime;
		return this;
	}

	public String getNextTime() {
		return nextTime;
	}

	public MaintenanceTask setNextTime(String nextTime) {
		if (nextTime != null && !nextTime.equals("null"))
			this.nextTime = nextTime;
		return this;
	}

	public String getAttitudeScore() {
		return attitudeScore;
	}

	/**
	 * Scores and opinion are kept as text exactly as given; nothing here parses them or bounds
	 * their range.
	 */
	public MaintenanceTask setAttitudeScore(String attitudeScore) {
		this.attitudeScore = attitudeScore;
		return this;
	}

	public String getQualityScore() {
		return qualityScore;
	}

	public MaintenanceTask setQualityScore(String qualityScore) {
		this.qualityScore = qualityScore;
		return this;
	}

	public String getCustomerOpinion() {
		return customerOpinion;
	}

	public MaintenanceTask setCustomerOpinion(String customerOpinion) {
		this.customerOpinion = customerOpinion;
		return this;
	}

	public boolean isPropertySigned() {
		return propertySigned;
	}

	public MaintenanceTask setPropertySigned(boolean propertySigned) {
		this.propertySigned = propertySigned;
		return this;
	}

	public String getProjectName() {
		return projectName;
	}

	public MaintenanceTask setProjectName(String projectName) {
		this.projectName = projectName;
		return this;
	}

	public String getWorkerSignatureKey() {
		return workerSignatureKey;
	}

	public MaintenanceTask setWorkerSignatureKey(String workerSignatureKey) {
		if (workerSignatureKey != null && !workerSignatureKey.equals("null"))
			this.workerSignatureKey = workerSignatureKey;
		return this;
	}

	public String getWorkerSignatureKey2() {
		return workerSignatureKey2;
	}

	public MaintenanceTask setWorkerSignatureKey2(String workerSignatureKey2) {
		if (workerSignatureKey2 != null && !workerSignatureKey2.equals("null"))
			this.workerSignatureKey2 = workerSignatureKey2;
		return this;
	}

	public String getWorkerSuggestion() {
		return workerSuggestion;
	}

	public MaintenanceTask setWorkerSuggestion(String workerSuggestion) {
		// Suggestion and re-inspection conclusion use the same null and "null" filter as the time
		// setters.
		if (workerSuggestion != null && !workerSuggestion.equals("null"))
			this.workerSuggestion = workerSuggestion;
		return this;
	}

	public String getReInspectionConclusion() {
		return reInspectionConclusion;
	}

	public MaintenanceTask setReInspectionConclusion(String reInspectionConclusion) {
		if (reInspectionConclusion != null && !reInspectionConclusion.equals("null"))
			this.reInspectionConclusion = reInspectionConclusion;
		return this;
	}

	public String getLiftName() {
		return liftName;
	}

	public MaintenanceTask setLiftName(String liftName) {
		this.liftName = liftName;
		return this;
	}

	public boolean isUserEvaluated() {
		return userEvaluated;
	}

	public MaintenanceTask setUserEvaluated(boolean userEvaluated) {
		this.userEvaluated = userEvaluated;
		return this;
	}

	public boolean canModifyAddress() {
		return canModifyAddress;
	}

	public MaintenanceTask setCanModifyAddress(boolean canModifyAddress) {
		this.canModifyAddress = canModifyAddress;
		return this;
	}

	public String getBuildingsId() {
		return buildingsId;
	}

	public MaintenanceTask setBuildingsId(String buildingsId) {
		this.buildingsId = buildingsId;
		return this;
	}

	public int getLiftTypeId() {
		return liftTypeId;
	}

	public MaintenanceTask setLiftTypeId(int liftTypeId) {
		this.liftTypeId = liftTypeId;
		return this;
	}

	public boolean isCheckLimiter() {
		return checkLimiter;
	}

	/**
	 * Returns a string resource id, not text, so the caller resolves it through a Context: true
	 * gives R.string.Yes and false gives R.string.No.
	 */
	public int isCheckLimiterStrId() {
		return isCheckLimiter() ? R.string.Yes : R.string.No;
	}

	public MaintenanceTask setCheckLimiter(boolean checkLimiter) {
		this.checkLimiter = checkLimiter;
		return this;
	}

	public boolean isNeedOptimize() {
		return needOptimize;
	}

	public MaintenanceTask setNeedOptimize(boolean needOptimize) {
		this.needOptimize = needOptimize;
		return this;
	}
}
