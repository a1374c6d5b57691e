package com.obdetix.service.entity.debugger;

import java.io.Serializable;

/**
 * 调试指令（调试器数据源中的一项）
 */
public class CMDBean implements Serializable {
}
