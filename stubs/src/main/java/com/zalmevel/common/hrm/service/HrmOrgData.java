package com.zalmevel.common.hrm.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 替身（stand-in）的组织数据：从 classpath 上的 stub-hrm-org.json 读入人员、部门、分部和各租户的顶级部门。
 */
final class HrmOrgData {

    private static final JSONObject DATA = load();

    private HrmOrgData() {
    }

    private static JSONObject load() {
        try (InputStream in = HrmOrgData.class.getResourceAsStream("/stub-hrm-org.json")) {
            return JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<JSONObject> employees(String tenantKey) {
        List<JSONObject> result = new ArrayList<>();
        for (Object employee : DATA.getJSONArray("employees")) {
            if (Objects.equals(tenantKey, ((JSONObject) employee).getString("tenantKey"))) {
                result.add((JSONObject) employee);
            }
        }
        return result;
    }

    static JSONObject employee(String tenantKey, Long id) {
        return find(DATA.getJSONArray("employees"), tenantKey, id);
    }

    static JSONObject department(String tenantKey, Long id) {
        return find(DATA.getJSONArray("departments"), tenantKey, id);
    }

    static JSONObject subcompany(String tenantKey, Long id) {
        return find(DATA.getJSONArray("subcompanies"), tenantKey, id);
    }

    static Long topDepartmentId(String tenantKey) {
        return tenantKey == null ? null : DATA.getJSONObject("topDepartments").getLong(tenantKey);
    }

    private static JSONObject find(JSONArray items, String tenantKey, Long id) {
        for (Object item : items) {
            JSONObject json = (JSONObject) item;
            if (Objects.equals(tenantKey, json.getString("tenantKey")) && Objects.equals(id, json.getLong("id"))) {
                return json;
            }
        }
        return null;
    }
}
