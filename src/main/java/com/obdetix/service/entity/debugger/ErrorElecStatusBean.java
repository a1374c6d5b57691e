package com.obdetix.service.entity.debugger;

import java.io.Serializable;

/**
 * 电梯状态（调试器数据源中的一项）
 */
public class ErrorElecStatusBean implements Serializable {
}
