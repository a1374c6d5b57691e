/*
 * Gathers the contacts that share one pinyin initial: an id fixed at construction, an optional
 * display name and a list that only grows. The setter and the adder return this, so calls can be
 * chained.
 */
package com.obdetix.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中按拼音首字母分组的人员
 */
public class WorkerGroup {
    private String id = "";
    private String name = "";
    private List<Worker> workerList = new ArrayList<>();

    public WorkerGroup(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public WorkerGroup setName(String name) {
        this.name = name;
        return this;
    }

    public List<Worker> getWorkerList() {
        return workerList;
    }

    public WorkerGroup addWorker(Worker worker) {
        workerList.add(worker);
        return this;
    }
}
