package com.obdetix.service.entity.debugger;

import java.io.Serializable;

/**
 * 故障分析分组（调试器数据源中的一项）
 */
public class ErrorAnalysisGroupBean implements Serializable {
}
