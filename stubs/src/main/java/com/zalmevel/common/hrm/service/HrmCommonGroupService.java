package com.zalmevel.common.hrm.service;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.entity.HrmChannel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 替身（stand-in）：平台群组服务，数据来自 stub-hrm-org.json。
 */
@Service
public class HrmCommonGroupService {

    public List<HrmChannel> getChannelByEmployeeId(Long employeeId, String tenantKey) {
        List<HrmChannel> channels = new ArrayList<>();
        JSONObject employee = HrmOrgData.employee(tenantKey, employeeId);
        if (employee != null) {
            for (Long groupId : employee.getJSONArray("groupIds").toJavaList(Long.class)) {
                channels.add(new HrmChannel(groupId));
            }
        }
        return channels;
    }
}
