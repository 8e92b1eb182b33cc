CREATE TABLE IF NOT EXISTS map_setting (
    id              VARCHAR(32) NOT NULL PRIMARY KEY,
    map_key         VARCHAR(1000),
    map_service_key VARCHAR(1000),
    map_ios_key     VARCHAR(1000),
    map_android_key VARCHAR(1000),
    map_name        VARCHAR(50),
    template_object TEXT,
    default_map     INT NOT NULL DEFAULT 0,
    is_switchover   INT NOT NULL DEFAULT 0,
    tenant_key      VARCHAR(100),
    create_time     VARCHAR(19),
    update_time     VARCHAR(19),
    creator         BIGINT,
    delete_type     INT NOT NULL DEFAULT 0,
    package_name    VARCHAR(200),
    is_usable       VARCHAR(50)
);
