/*
 * Holds one maintenance module: its id, name, preview image, type code, limiter parameters, an
 * ordered list of MaintenanceOp steps and a finished flag. The flag changes only through
 * setFinished, updateFinishState and checkLimiterFinished. updateFinishState leaves the flag alone
 * for types "2" and "3" and for an empty step list. Setters return this so calls can be chained.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MaintenanceModule {
    private String id;
    private String name;
    private String thumb; //模组预览图
    private String type; //模块类型：0启停运机模股1限速器模组2说明书模组
    private JSONObject limiterJson; //限速器模组参数
    /**
     * Starts empty so addMaintenanceOp works without setOpList; getOpList hands out this same
     * list, so callers' edits show here.
     */
    private List<MaintenanceOp> opList = new ArrayList<>();
    private boolean finished; //是否完成
    public MaintenanceModule(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getId() {
        return id;
    }

    public MaintenanceModule setFinished(boolean finished) {
        this.finished = finished;
        return this;
    }

    /**
     * Call only after setType, since the type is compared without a null check. The flag becomes
     * true only when every step's checkFinished is true, stopping at the first unfinished step.
     * Example: steps [done, not done] give false.
     */
    public MaintenanceModule updateFinishState() {
        if(getType().equals("2") || getType().equals("3") || opList.size() == 0) {
            return this;
        }
        for (MaintenanceOp maintenanceOp : opList) {
            if(!maintenanceOp.checkFinished()) {
                setFinished(false);
                return this;
            }
        }
        setFinished(true);
        return this;
    }

    public String getThumb() {
        return thumb;
    }

    public MaintenanceModule setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public String getType() {
        return type;
    }

    public MaintenanceModule setType(String type) {
        this.type = type;
        return this;
    }

    public JSONObject getLimiterJson() {
        return limiterJson;
    }

    public MaintenanceModule setLimiterJson(JSONObject limiterJson) {
        this.limiterJson = limiterJson;
        return this;
    }

    public List<MaintenanceOp> getOpList() {
        return opList;
    }

    public MaintenanceModule addMaintenanceOp(MaintenanceOp op) {
        this.opList.add(op);
        return this;
    }

    /**
     * Keeps the caller's list by reference, so later addMaintenanceOp calls add to that list.
     */
    public MaintenanceModule setOpList(List<MaintenanceOp> opList) {
        this.opList = opList;
        return this;
    }

    /**
     * Sets and returns true when at least one key's optString value is non-empty, and false for a
     * null object. Example: {"a":"","b":"5"} gives true at "b", while {"a":""} gives false.
     */
    public boolean checkLimiterFinished() {
        if(limiterJson == null) {
            finished = false;
            return false;
        }
        for (Iterator<String> it = limiterJson.keys(); it.hasNext();) {
            String key = it.next();
            if(!limiterJson.optString(key).isEmpty()) {
                finished = true;
                return true;
            }
        }
        finished = false;
        return false;
    }
}
