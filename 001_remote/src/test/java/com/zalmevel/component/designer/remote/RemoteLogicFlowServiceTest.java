/*
 * Checks that RemoteLogicFlowService can be written as a lambda that answers only mergeLogicEcode.
 * The merge result reaches the caller unchanged, and every other call on the same object returns
 * null.
 */
package com.zalmevel.component.designer.remote;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.ebuilder.common.module.designer.dto.LogicRelateLayoutDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RemoteLogicFlowServiceTest {

    @Test
    void providerAnswersMergeAndLeavesTheOtherCallsNull() {
        List<LogicRelateLayoutDto> received = new ArrayList<>();
        // The lambda keeps each argument it receives, so the test can check that the very DTO
        // instance it passed is the one that arrived.
        RemoteLogicFlowService provider = logicRelate -> {
            received.add(logicRelate);
            return WeaResult.success(true);
        };
        LogicRelateLayoutDto dto = new LogicRelateLayoutDto();

        assertTrue(provider.mergeLogicEcode(dto).getData());
        assertSame(dto, received.get(0));
        // These arguments are arbitrary; only the null result is checked.
        assertNull(provider.pushTenantConfig(Collections.emptyMap(), "t1"));
        assertNull(provider.deleteLogicByAppId(1L, "t1"));
        assertNull(provider.restoreLogicByAppId(1L, "t1"));
        assertNull(provider.changeLogicAppId("form", Collections.singletonList(2L), 1L, "t1"));
        assertNull(provider.deleteLogicByRefId("form", Collections.singletonList(2L), "t1"));
    }
}
