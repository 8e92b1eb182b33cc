/*
 * Abstract store of map setting templates per tenant; subclasses implement saving, lookup and
 * clearing. The getMapConfig overloads resolve the tenant key, employee id and department through
 * the HRM service and delegate to the four-argument selectTemplateByUserId.
 */
package com.zalmevel.component.map.biz.api;

import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.component.map.biz.entry.MapSettingEntity;
import com.zalmevel.teams.security.context.UserContext;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseMapSetting {

    /**
     * Field-injected by Spring and used only to look up a user's department.
     */
    @Autowired
    HrmCommonEmployeeService hrmService;

    public abstract boolean saveTemplate(MapSettingEntity settingEntity, String tenantKey);

    public abstract MapSettingEntity selectSystemTemplate(String userId, String mapName, String tenantKey);

    public abstract MapSettingEntity selectPrivateSetting(String userId, String mapName, String tenantKey);

    public abstract MapSettingEntity selectPrivateSetting(String userId, String mapName, String tenantKey, String packageName);

    public abstract Map<String, Object> selectTemplateByUserId(String userId, String departmentId, String tenantKey);

    public abstract Map<String, Object> selectTemplateByUserId(String userId, String departmentId, String tenantKey, String packageName);

    public abstract void clearTable(String tenantKey);

    public Map<String, Object> getMapConfig() {
        String tenantKey = UserContext.getCurrentUser().getTenantKey();
        // The employee id is turned into a string and parsed back with Long.valueOf, so a null id
        // becomes "null" and throws NumberFormatException.
        String userId = UserContext.getCurrentUser().getEmployeeId() + "";
        // A null department becomes the string "null" rather than null.
        String departmentId = hrmService.getDepartment(tenantKey, Long.valueOf(userId)) + "";
        // A null packageName is passed here, as it is in the two-argument overload below.
        return selectTemplateByUserId(userId, departmentId, tenantKey, null);
    }

    public Map<String, Object> getMapConfig(String packageName) {
        String tenantKey = UserContext.getCurrentUser().getTenantKey();
        String userId = UserContext.getCurrentUser().getEmployeeId() + "";
        String departmentId = hrmService.getDepartment(tenantKey, Long.valueOf(userId)) + "";
        return selectTemplateByUserId(userId, departmentId, tenantKey, packageName);
    }

    /**
     * Takes the tenant and user from the caller rather than from UserContext; userId must parse as
     * a long.
     */
    public Map<String, Object> getMapConfig(String tenantKey, String userId) {
        String departmentId = hrmService.getDepartment(tenantKey, Long.valueOf(userId)) + "";
        return selectTemplateByUserId(userId, departmentId, tenantKey, null);
    }
}
