package com.obdetix.service.entity.debugger;

import java.io.Serializable;

/**
 * 端子的读写指令（调试器数据源中的一项）
 */
public class TerminalCmdBean implements Serializable {
}
