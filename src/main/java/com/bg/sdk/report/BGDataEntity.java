/*
 * Carries one game report: a type code plus role and server fields. toParams flattens it into
 * string request parameters under fixed keys, writing the type as decimal text, e.g. TYPE_LEVEL_UP
 * becomes data_type "3".
 */
package com.bg.sdk.report;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏上报数据：dataType 10及以下为角色上报，10以上为游戏事件
 */
public class BGDataEntity {

    /**
     * Only these three types map to a role endpoint in BGReportAction.reportRoleInfo; other types
     * are skipped there.
     */
    public static final int TYPE_ENTER_GAME = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_LEVEL_UP = 3;

    private final int dataType;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public BGDataEntity(int dataType, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.dataType = dataType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public Map<String, String> toParams() {
        Map<String, String> map = new HashMap<>();
        map.put("data_type", "" + dataType);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        return map;
    }
}
