/*
 * Models one step of a maintenance module, holding its text, image paths, upload keys, selectable
 * items and recorded result. The string setters ignore null and the literal text "null", so those
 * fields keep their previous value and start as empty strings. checkFinished decides completion
 * from either the after-image key or the operation. toPostJson packs the result fields for
 * sending, and clone gives a shallow copy.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceOp implements Cloneable {
    private String id = "";
    private String moduleId = "";
    private String title = "";
    private String desc = "";//步骤描述；
    private String type = "";//步骤类型：0交换机（适合上述所有配件）1旋钮（适合上述所有配件，但不适合编号为13.1.1的调光器）2数值输入（适合上述所有配件，但不适合编号为13.1.1、13.3.1、13.3.2、14.1.1、14.1.2、14.1.3的调光器、编码器、门机、抱闸、IC卡）3单项勾选（适合编号为13.1.1、14.1.1、14.1.2、14.1.3的调光器、IC卡）4图片（适合编号为13.2.1、14.2.1、14.2.2、14.2.3、14.2.4的支持电池逆变、驱动器等）
    private String beforeImgPath = ""; //维修前图片路径
    private String afterImgPath = ""; //维修结束后图片路径
    private String beforeImgKey = ""; //上传的图片的key值
    private String afterImgKey = ""; //上传的图片的key值，不可空
    private List<String> opItems = new ArrayList<>(); //可供设置的选择项目，各个类型步骤可选项目分别如下：0无1开/关2数据范围3开/关4无
    private String operation = ""; //维修结束该步骤的操作结果
    private String remarks = ""; //维修完成的备注信息
    private boolean isKeyOp; //是否是关键步骤

    public MaintenanceOp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Drops everything up to and including the first dot when the title splits into more than one
     * part. Example: "3.Check brake" gives "Check brake". "abc." splits into one part because
     * split drops trailing empty strings, so it comes back unchanged.
     */
    public String getJustTitle() {
        if(title.split("[.]").length > 1) {
            return title.substring(title.indexOf(".") + 1);
        } else {
            return title;
        }
    }

    /**
     * Null and "null" are skipped here, as in the other string setters, so the title never becomes
     * null.
     */
    public MaintenanceOp setTitle(String title) {
        if(title != null && !title.equals("null")) {
            this.title = title;
        }
        return this;
    }

    public String getModuleId() {
        return moduleId;
    }

    public MaintenanceOp setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public MaintenanceOp setDesc(String desc) {
        if(desc != null && !desc.equals("null")) {
            this.desc = desc;
        }
        return this;
    }

    public String getType() {
        return type;
    }

    public MaintenanceOp setType(String type) {
        if(type != null && !type.equals("null")) {
            this.type = type;
        }
        return this;
    }

    public String getBeforeImgPath() {
        return beforeImgPath;
    }

    public MaintenanceOp setBeforeImgPath(String beforeImgPath) {
        if(beforeImgPath != null && !beforeImgPath.equals("null")) {
            this.beforeImgPath = beforeImgPath;
        }
        return this;
    }

    public String getAfterImgPath() {
        return afterImgPath;
    }

    public MaintenanceOp setAfterImgPath(String afterImgPath) {
        if(afterImgPath != null && !afterImgPath.equals("null")) {
            this.afterImgPath = afterImgPath;
        }
        return this;
    }

    public List<String> getOpItems() {
        return opItems;
    }

    /**
     * Stores the given list as is, with none of the null filtering the string setters apply.
     */
    public MaintenanceOp setOpItems(List<String> opItems) {
        this.opItems = opItems;
        return this;
    }

    /**
     * The first accepted item becomes the default operation when no operation is set and the step
     * is not a key step. setKeyOp and setOperation must therefore be called before the items if
     * they are to prevent this. Example: on a non-key step with an empty operation, adding "On"
     * and then "Off" leaves the operation as "On".
     */
    public MaintenanceOp addOpItem(String item) {
        if(item != null && !item.equals("null")) {
            if(opItems.size() == 0 && operation.isEmpty() && !isKeyOp) {
                operation = item;
            }
            opItems.add(item);
        }
        return this;
    }

    public String getOperation() {
        return operation;
    }

    public MaintenanceOp setOperation(String operation) {
        if(operation != null && !operation.equals("null")) {
            this.operation = operation;
        }
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public MaintenanceOp setRemarks(String remarks) {
        if(remarks != null && !remarks.equals("null")) {
            this.remarks = remarks;
        }
        return this;
    }

    public boolean isKeyOp() {
        return isKeyOp;
    }

    public MaintenanceOp setKeyOp(boolean keyOp) {
        isKeyOp = keyOp;
        return this;
    }

    public String getBeforeImgKey() {
        return beforeImgKey;
    }

    public MaintenanceOp setBeforeImgKey(String beforeImgKey) {
        if(beforeImgKey != null && !beforeImgKey.equals("null")) {
            this.beforeImgKey = beforeImgKey;
        }
        return this;
    }

    public String getAfterImgKey() {
        return afterImgKey;
    }

    public MaintenanceOp setAfterImgKey(String afterImgKey) {
        if(afterImgKey != null && !afterImgKey.equals("null")) {
            this.afterImgKey = afterImgKey;
        }
        return this;
    }

    /**
     * A key step counts as finished only once it has an after-image key. Any other step counts
     * once its operation is non-empty, which addOpItem may already have filled.
     */
    public boolean checkFinished() {
        if(isKeyOp) {
            return !afterImgKey.isEmpty();
        }
        return !operation.isEmpty();
    }

    /**
     * Sends the upload keys, not the local paths, under the beforeImgPath and afterImgPath names,
     * along with id, operation and remarks. Returns null if a JSONException is thrown.
     */
    public JSONObject toPostJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("id", id);
            json.put("optResult", operation);
            json.put("remark", remarks);
            json.put("beforeImgPath", beforeImgKey);
            json.put("afterImgPath", afterImgKey);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * super.clone copies fields by reference, so the copy shares the opItems list with this step,
     * and items added to one show in the other. The string fields are immutable, so sharing them
     * has no effect.
     */
    @Override
    public MaintenanceOp clone() {
        MaintenanceOp maintenanceOp;
        try {
            maintenanceOp = (MaintenanceOp) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
        return maintenanceOp;
    }
}
