/*
 * Mutable data holder for one elevator archive record, with plain fields, one getter and one
 * setter each. It covers identity and audit data, the installation, debugging, inspection and
 * spot-check work steps with their staff ids, dispatch and end times, sign-off names, and elevator
 * and motor specifications, some with dictionary-text companions. Nothing is validated, parsed or
 * derived, so dates and most specs stay strings exactly as given. Int codes and flags read 0 until
 * set, and strings read null. Every setter returns void except the two installType setters, which
 * return this.
 */
package com.obdetix.service.entity;

/**
 *
 * 电梯对象器
 */
public class ElevatorArchiversBean {

	/** id */
	private String id;
	/** 创建者编号 */
	private String createduserid;
	/** 创建时间 */
	private String createddate;
	/** 最后一次修改者 */
	private String updateduserid;
	/** 最后一次修改时间 */
	private String updateddate;
	// 租户编号
	private String tenantId;
	// 电梯档案编码
	private String installationCode;
	// 合同id
	private String contractId;
	// 电梯id
	private String elevatorsId;
	// 设备编号
	private String deviceno;
	// 项目名称
	private String projectName;
	// 安装单位名称
	private String installUnit;
	// 详细地址
	private String installAddress;
	// 安装生产完成时间
	private String prodFinishTime;
	// 安装步骤
	private int installationStep; 
	// 当前步骤是否完成
	private int isStepFinish;
	// 安装人员id
	private String installStaffId;
	// 安装人员派工时间
	private String installDispatchTime;
	// 安装人员完成时间
	private String installEndDate;
	// 挂调试人员回单时间
	private String debugReportTime;
	// 挂调试人员id
	private String debugStaffId;
	// 挂调试人员派工时间
	private String debugDispatchTime;
	// 挂调试人员完成时间
	private String debugEndDate;
	// 电梯检验人员回单时间
	private String inspectReportTime;
	// 电梯检验人员编号
	private String inspectStaffId;
	// 电梯检验人员派工时间
	private String inspectDispatchTime;
	// 电梯检验人员完成时间
	private String inspectEndDate;
	// 调试返回总数
	private int debugReturnTotal;
	// 是否有随工
	private int isSpotCheck;
	// 随工人员名称
	private String spotCheck;
	// 随工人员id
	private String spotcheckStaffId;
	// 随工人员派工时间
	private String spotcheckDispatchTime;
	// 随工人员完成时间
	private String spotcheckEndDate;
	// 是否制作完成
	private int isFinish;
	// 批准者
	private String approver;
	// 审核者
	private String auditor;
	// 盖章
	private String stamp;
	// 检验者
	private String inspector;
	// 签字时间
	private String signatureDate;
	// 是否报备
	private int isReport;
	// 合同编号
	private String contractCode;
	// 电梯型号
	private String modelno;
	// 电梯类别
	private String category;
	// 驱动方式
	private int elevatorsystemtype;
	// 合同名称(项目名称)
	private String name;
	// 安装队长姓名
	private String installTeamLeader;
	// 安装队长电话
	private String teamLeaderPhone;
	// 安装人员姓名
	private String installStaffName;
	// 安装人员电话
	private String installStaffMobile;
	// 挂调试人员姓名
	private String debugStaffName;
	// 检验人员姓名
	private String inspectStaffName;
	// 安装地址
	private String address;
	// 速度
	private int speed;
	// 曳引机型号
	private String liftCarDriveModel;
	// 电机型号
	private String motorModel;
	// 载重
	private String carry;
	// 层/门/站(层站门)
	private String floorview;
	// 电机功率
	private String motorPower;
	// 电机频率
	private String motorFrequency;
	// 电机电流
	private String motorCurrent;
	// 电机转数
	private String motorSpeed;
	// 电机额定转速
	private String nominalSpeed;
	// 倾斜角度
	private String tiltangle;
	// 级联宽度
	private String cascadeWidth;
	// 设计提升高度
	private String designLiftingHeight;
	// 电梯类型
	private int elevatorstype;
	// 业主名称
	private String customerName;
	// 子公司
	private String companiesId;
	// 子公司名称
	private String companiesName;
	// 电梯类别字典文本
	private String category_dictText;
	// 驱动方式字典文本
	private String elevatorsystemtype_dictText;
	// 步骤字典文本
	private String installationStep_dictText;
	// 安装类型
	private int installType;
	// 安装类型字典文本
	private String installType_dictText;

	/**
	 * The class declares no constructor, so a new bean has a null id until setId is called.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateduserid() {
		return createduserid;
	}

	/**
	 * The created and updated fields are filled only through these setters; the class never stamps
	 * a user or time by itself.
	 */
	public void setCreateduserid(String createduserid) {
		this.createduserid = createduserid;
	}


	public String getCreateddate() {
		return createddate;
	}

	/**
	 * The date text is stored unchanged with no format enforced, so comparing or sorting dates
	 * requires the caller to know the format that was set.
	 */
	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

    public String getUpdateduserid() {
  		return updateduserid;
  	}

  	public void setUpdateduserid(String updateduserid) {
  		this.updateduserid = updateduserid;
  	}

  	public String getUpdateddate() {
  		return updateddate;
  	}

  	public void setUpdateddate(String updateddate) {
  		this.updateddate = updateddate;
  	}

	/**
	 * Tenant, archive code, contract and elevator ids are independent strings; setting one never
	 * checks or updates another.
	 */
	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getInstallationCode() {
		return installationCode;
	}

	public void setInstallationCode(String installationCode) {
		this.installationCode = installationCode;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getElevatorsId() {
		return elevatorsId;
	}

	public void setElevatorsId(String elevatorsId) {
		this.elevatorsId = elevatorsId;
	}

	public String getDeviceno() {
		return deviceno;
	}

	public void setDeviceno(String deviceno) {
		this.deviceno = deviceno;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getInstallUnit() {
		return installUnit;
	}

	public void setInstallUnit(String installUnit) {
		this.installUnit = installUnit;
	}

	public String getInstallAddress() {
		return installAddress;
	}

	public void setInstallAddress(String installAddress) {
		this.installAddress = installAddress;
	}

	public String getProdFinishTime() {
		return prodFinishTime;
	}

	public void setProdFinishTime(String prodFinishTime) {
		this.prodFinishTime = prodFinishTime;
	}

	/**
	 * The numeric step is held apart from installationStep_dictText, and the class does not keep
	 * the two in sync. Changing the step leaves the old label in place until
	 * setInstallationStep_dictText is also called.
	 */
	public int getInstallationStep() {
		return installationStep;
	}

	public void setInstallationStep(int installationStep) {
		this.installationStep = installationStep;
	}

	/**
	 * This flag is an int, not a boolean, and any int is accepted. An unset record reads 0, the
	 * same as one explicitly set to 0.
	 */
	public int getIsStepFinish() {
		return isStepFinish;
	}

	public void setIsStepFinish(int isStepFinish) {
		this.isStepFinish = isStepFinish;
	}

	/**
	 * The installer id, dispatch time and end date are stored separately, with no check that the
	 * end date comes after the dispatch time or that an id exists.
	 */
	public String getInstallStaffId() {
		return installStaffId;
	}

	public void setInstallStaffId(String installStaffId) {
		this.installStaffId = installStaffId;
	}

	public String getInstallDispatchTime() {
		return installDispatchTime;
	}

	public void setInstallDispatchTime(String installDispatchTime) {
		this.installDispatchTime = installDispatchTime;
	}

	public String getInstallEndDate() {
		return installEndDate;
	}

	public void setInstallEndDate(String installEndDate) {
		this.installEndDate = installEndDate;
	}

		/**
		 * The debug group adds a report time beside id, dispatch and end. All four are independent
		 * strings that may be null in any combination.
		 */
		public String getDebugReportTime() {
		return debugReportTime;
	}

	public void setDebugReportTime(String debugReportTime) {
		this.debugReportTime = debugReportTime;
	}

	public String getDebugStaffId() {
		return debugStaffId;
	}

	public void setDebugStaffId(String debugStaffId) {
		this.debugStaffId = debugStaffId;
	}

	public String getDebugDispatchTime() {
		return debugDispatchTime;
	}

	public void setDebugDispatchTime(String debugDispatchTime) {
		this.debugDispatchTime = debugDispatchTime;
	}

	public String getDebugEndDate() {
		return debugEndDate;
	}

	public void setDebugEndDate(String debugEndDate) {
		this.debugEndDate = debugEndDate;
	}

	public String getInspectReportTime() {
		return inspectReportTime;
	}

	public void setInspectReportTime(String inspectReportTime) {
		this.inspectReportTime = inspectReportTime;
	}


	/**
	 * The inspection group mirrors the debug group: report time, staff id, dispatch time and end
	 * date, each set on its own.
	 */
	public String getInspectStaffId() {
		return inspectStaffId;
	}

	public void setInspectStaffId(String inspectStaffId) {
		this.inspectStaffId = inspectStaffId;
	}

	public String getInspectDispatchTime() {
		return inspectDispatchTime;
	}

	public void setInspectDispatchTime(String inspectDispatchTime) {
		this.inspectDispatchTime = inspectDispatchTime;
	}

	public String getInspectEndDate() {
		return inspectEndDate;
	}

	public void setInspectEndDate(String inspectEndDate) {
		this.inspectEndDate = inspectEndDate;
	}

	/**
	 * The counter is replaced as a whole value, with no increment method. To record one more
	 * return, the caller reads the value, adds one and sets it, e.g. 2 becomes
	 * setDebugReturnTotal(3).
	 */
	public int getDebugReturnTotal() {
		return debugReturnTotal;
	}

	public void setDebugReturnTotal(int debugReturnTotal) {
		this.debugReturnTotal = debugReturnTotal;
	}

	/**
	 * The flag is stored apart from the spot-check name, id and times. Setting it to 0 does not
	 * clear those fields, and setting it to a non-zero value does not require them.
	 */
	public int getIsSpotCheck() {
		return isSpotCheck;
	}

	public void setIsSpotCheck(int isSpotCheck) {
		this.isSpotCheck = isSpotCheck;
	}

	/**
	 * This field holds a name string and is distinct from spotcheckStaffId; the class does not
	 * relate the two.
	 */
	public String getSpotCheck() {
		return spotCheck;
	}

	public void setSpotCheck(String spotCheck) {
		this.spotCheck = spotCheck;
	}

	public String getSpotcheckStaffId() {
		return spotcheckStaffId;
	}

	public void setSpotcheckStaffId(String spotcheckStaffId) {
		this.spotcheckStaffId = spotcheckStaffId;
	}

	public String getSpotcheckDispatchTime() {
		return spotcheckDispatchTime;
	}

	public void setSpotcheckDispatchTime(String spotcheckDispatchTime) {
		this.spotcheckDispatchTime = spotcheckDispatchTime;
	}

	public String getSpotcheckEndDate() {
		return spotcheckEndDate;
	}

	public void setSpotcheckEndDate(String spotcheckEndDate) {
		this.spotcheckEndDate = spotcheckEndDate;
	}

	/**
	 * The finish flag is an int, independent of isStepFinish and installationStep; completing
	 * every step does not set it automatically.
	 */
	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * Approver, auditor, stamp and inspector are free strings with no format rules; signatureDate
	 * is set separately and is not tied to any of them.
	 */
	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getInspector() {
		return inspector;
	}

	public void setInspector(String inspector) {
		this.inspector = inspector;
	}


	public String getSignatureDate() {
		return signatureDate;
	}

	public void setSignatureDate(String signatureDate) {
		this.signatureDate = signatureDate;
	}

	/**
	 * The report flag reads 0 until set, and any int is accepted.
	 */
	public int getIsReport() {
    return isReport;
  }

	public void setIsReport(int isReport) {
    this.isReport = isReport;
  }

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getModelno() {
		return modelno;
	}

	public void setModelno(String modelno) {
		this.modelno = modelno;
	}

	/**
	 * The category code is a string, while its readable label lives in category_dictText. Each is
	 * set by its own setter, and neither is filled from the other.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * The drive type is an int code whose label is kept in elevatorsystemtype_dictText. Updating
	 * the code alone leaves a stale label.
	 */
	public int getElevatorsystemtype() {
		return elevatorsystemtype;
	}

	public void setElevatorsystemtype(int elevatorsystemtype) {
		this.elevatorsystemtype = elevatorsystemtype;
	}

	/**
	 * This name is a separate field from projectName, and neither setter copies its value into the
	 * other.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInstallTeamLeader() {
		return installTeamLeader;
	}

	public void setInstallTeamLeader(String installTeamLeader) {
		this.installTeamLeader = installTeamLeader;
	}

	public String getTeamLeaderPhone() {
		return teamLeaderPhone;
	}

	public void setTeamLeaderPhone(String teamLeaderPhone) {
		this.teamLeaderPhone = teamLeaderPhone;
	}

	public String getInstallStaffName() {
		return installStaffName;
	}

	public void setInstallStaffName(String installStaffName) {
		this.installStaffName = installStaffName;
	}

	public String getInstallStaffMobile() {
		return installStaffMobile;
	}

	public void setInstallStaffMobile(String installStaffMobile) {
		this.installStaffMobile = installStaffMobile;
	}

	public String getDebugStaffName() {
		return debugStaffName;
	}

	public void setDebugStaffName(String debugStaffName) {
		this.debugStaffName = debugStaffName;
	}

	public String getInspectStaffName() {
		return inspectStaffName;
	}

	public void setInspectStaffName(String inspectStaffName) {
		this.inspectStaffName = inspectStaffName;
	}

	/**
	 * Address and installAddress are two separate fields, so a caller must set whichever one its
	 * reader uses.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Speed is the only elevator spec held as an int. Fractional speeds cannot be stored here,
	 * while the motor and size specs below are strings.
	 */
	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getLiftCarDriveModel() {
		return liftCarDriveModel;
	}

	public void setLiftCarDriveModel(String liftCarDriveModel) {
		this.liftCarDriveModel = liftCarDriveModel;
	}

	public String getMotorModel() {
		return motorModel;
	}

	public void setMotorModel(String motorModel) {
		this.motorModel = motorModel;
	}

	public String getCarry() {
		return carry;
	}

	public void setCarry(String carry) {
		this.carry = carry;
	}

	public String getFloorview() {
		return floorview;
	}

	public void setFloorview(String floorview) {
		this.floorview = floorview;
	}

	/**
	 * Motor power, frequency, current and speeds are kept as text with no units or parsing. A
	 * caller needing numbers must parse them and handle null or non-numeric values.
	 */
	public String getMotorPower() {
		return motorPower;
	}

	public void setMotorPower(String motorPower) {
		this.motorPower = motorPower;
	}

	public String getMotorFrequency() {
		return motorFrequency;
	}

	public void setMotorFrequency(String motorFrequency) {
		this.motorFrequency = motorFrequency;
	}

	public String getMotorCurrent() {
		return motorCurrent;
	}

	public void setMotorCurrent(String motorCurrent) {
		this.motorCurrent = motorCurrent;
	}

	public String getMotorSpeed() {
		return motorSpeed;
	}

	public void setMotorSpeed(String motorSpeed) {
		this.motorSpeed = motorSpeed;
	}

	public String getNominalSpeed() {
		return nominalSpeed;
	}

	public void setNominalSpeed(String nominalSpeed) {
		this.nominalSpeed = nominalSpeed;
	}

	public String getTiltangle() {
		return tiltangle;
	}

	public void setTiltangle(String tiltangle) {
		this.tiltangle = tiltangle;
	}

	public String getCascadeWidth() {
		return cascadeWidth;
	}

	public void setCascadeWidth(String cascadeWidth) {
		this.cascadeWidth = cascadeWidth;
	}

	public String getDesignLiftingHeight() {
		return designLiftingHeight;
	}

	public void setDesignLiftingHeight(String designLiftingHeight) {
		this.designLiftingHeight = designLiftingHeight;
	}

	/**
	 * The elevator type int has no dictionary-text companion field in this class, unlike category,
	 * drive type, step and install type.
	 */
	public int getElevatorstype() {
		return elevatorstype;
	}

	public void setElevatorstype(int elevatorstype) {
		this.elevatorstype = elevatorstype;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * The subsidiary id and name are stored separately; setting the id does not look up or change
	 * the name.
	 */
	public String getCompaniesId() {
		return companiesId;
	}

	public void setCompaniesId(String companiesId) {
		this.companiesId = companiesId;
	}

	public String getCompaniesName() {
		return companiesName;
	}

	public void setCompaniesName(String companiesName) {
		this.companiesName = companiesName;
	}

	/**
	 * The dictionary-text fields only hold the label strings they are given, and no code here maps
	 * codes to labels.
	 */
	public String getCategory_dictText() {
		return category_dictText;
	}

	public void setCategory_dictText(String category_dictText) {
		this.category_dictText = category_dictText;
	}

	public String getElevatorsystemtype_dictText() {
		return elevatorsystemtype_dictText;
	}

	public void setElevatorsystemtype_dictText(String elevatorsystemtype_dictText) {
		this.elevatorsystemtype_dictText = elevatorsystemtype_dictText;
	}

	public String getInstallationStep_dictText() {
		return installationStep_dictText;
	}

	public void setInstallationStep_dictText(String installationStep_dictText) {
		this.installationStep_dictText = installationStep_dictText;
	}

	public int getInstallType() {
		return installType;
	}

	/**
	 * Returns this so the call can be chained, e.g.
	 * bean.setInstallType(1).setInstallType_dictText(label). A chain cannot continue into the void
	 * setters above.
	 */
	public ElevatorArchiversBean setInstallType(int installType) {
		this.installType = installType;
		return this;
	}

	public String getInstallType_dictText() {
		return installType_dictText;
	}

	/**
	 * Like setInstallType, this returns the same bean, so the code and its label can be set
	 * together in one expression.
	 */
	public ElevatorArchiversBean setInstallType_dictText(String installType_dictText) {
		this.installType_dictText = installType_dictText;
		return this;
	}
}
