/*
 * Keeps one shared instance per strategy name in a static registry, which is filled with the four
 * built-in strategies on the first lookup. A strategy can be picked either by name or by install
 * step. Because instances are shared, a callback set on a strategy stays on it for the next caller
 * until it is replaced.
 */
package com.me.support.push.strategy;

import java.util.HashMap;

/**
 * 推送消息策略控制器工厂类
 */
public class PushMessageStrategyHandlerFactory {
    public static final String PUBLIC_PUSH_MESSAGE="public_push_message";//普通的页面路由
    public static final String DEBUG_PUSH_MESSAGE="debug_push_message";//调试作业的页面路由
    public static final String INSPECT_PUSH_MESSAGE="inspect_push_message";//验收作业的页面
    public static final String INSPECTREPORTRECORD_PUSH_MESSAGE="inspectreportrecord_push_message";//电梯验收报告

    /**
     * The registry is filled only while it is empty; if any strategy is registered before the
     * first lookup, the four defaults are never added.
     */
    private static HashMap<String,AbstractPushMessageStrategy> hashMap=new HashMap<>();

    /**
     * A second registration under the same name replaces the earlier instance.
     */
    public static void registerPushMessageStrategy(String strategyName, AbstractPushMessageStrategy abstractPushMessageStrategy){
        hashMap.put(strategyName,abstractPushMessageStrategy);
    }

    /**
     * 根据策略名获取推送消息的意图类
     */
    public static AbstractPushMessageStrategy getPushMessageStrategy(String strategyName){
        if(hashMap.size()==0){
          registerPushMessageStrategy(PUBLIC_PUSH_MESSAGE,new PublicPushMessageStrategy());
          registerPushMessageStrategy(DEBUG_PUSH_MESSAGE,new DebugPushMessageStrategy());
          registerPushMessageStrategy(INSPECT_PUSH_MESSAGE,new InspectPushMessageStratety());
          registerPushMessageStrategy(INSPECTREPORTRECORD_PUSH_MESSAGE,new InspectReportRecordPushMessageStrategy());
        }

        // An unknown name returns null.
        return hashMap.get(strategyName);
    }

    /**
     * 120 selects the debug strategy, 140 the inspect one, and 190 or 195 the report one. Every
     * other step, for example 70 or -1, gets the public strategy, which for -1 finds no activity
     * and returns null.
     */
    public static AbstractPushMessageStrategy getPushMessageStrategyByInstallStep(int installstep) {
        String strategyname;
        if (installstep == JumpPageHelper.INSTALL_STEP_DEBUG_WORK) {
            strategyname = DEBUG_PUSH_MESSAGE;
        } else if (installstep == JumpPageHelper.INSTALL_STEP_INSPECT_WORK) {
            strategyname = INSPECT_PUSH_MESSAGE;
        } else if (installstep == JumpPageHelper.INSTALL_STEP_REPROT_RECORD || installstep == JumpPageHelper.INSTALL_STEP_REPROT_RECORD5) {
            strategyname = INSPECTREPORTRECORD_PUSH_MESSAGE;
        } else {
            strategyname = PUBLIC_PUSH_MESSAGE;
        }

        // Same lazy fill as in getPushMessageStrategy, so either method can be called first.
        if (hashMap.size() == 0) {
            registerPushMessageStrategy(PUBLIC_PUSH_MESSAGE, new PublicPushMessageStrategy());
            registerPushMessageStrategy(DEBUG_PUSH_MESSAGE, new DebugPushMessageStrategy());
            registerPushMessageStrategy(INSPECT_PUSH_MESSAGE, new InspectPushMessageStratety());
            registerPushMessageStrategy(INSPECTREPORTRECORD_PUSH_MESSAGE, new InspectReportRecordPushMessageStrategy());
        }

        return hashMap.get(strategyname);
    }
}
