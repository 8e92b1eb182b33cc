/*
 * MyBatis mapper for map-setting table rows: it saves one row, clears a tenant's rows, and selects
 * rows by user, map name, tenant and package name.
 */
package com.zalmevel.component.map.biz.dao;

import com.zalmevel.component.map.biz.entry.MapTableEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MapSettingDao {

    void saveTemplate(MapTableEntity tableEntity);

    void clearTable(@Param("tenantKey") String tenantKey);

    List<MapTableEntity> selectTemplate(@Param("userId") String userId, @Param("mapName") String mapName, @Param("tenantKey") String tenantKey, @Param("packageName") String packageName);

}
