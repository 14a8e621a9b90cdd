CREATE TABLE account (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, username VARCHAR(64) NOT NULL UNIQUE, password VARCHAR(100),
    nickname VARCHAR(64), avatar TEXT, email VARCHAR(128), phone VARCHAR(32), location VARCHAR(128),
    links VARCHAR(1024), introduce VARCHAR(1024), status VARCHAR(16) DEFAULT 'active', deleted INT DEFAULT 0,
    created_at TIMESTAMP, updated_at TIMESTAMP
);
CREATE TABLE account_union (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, provider VARCHAR(32) NOT NULL,
    uuid VARCHAR(128) NOT NULL, created_at TIMESTAMP, UNIQUE (provider, uuid)
);
CREATE TABLE account_device (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, token VARCHAR(64) NOT NULL UNIQUE,
    agent VARCHAR(512), ip VARCHAR(64), expired_at TIMESTAMP, created_at TIMESTAMP
);
CREATE TABLE apps (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, name VARCHAR(128),
    app_key VARCHAR(64) NOT NULL UNIQUE, app_secret VARCHAR(64), redirect_uri VARCHAR(512),
    status VARCHAR(16) DEFAULT 'enable', introduce VARCHAR(1024), deleted INT DEFAULT 0, created_at TIMESTAMP,
    updated_at TIMESTAMP
);
CREATE TABLE feedback (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT, content TEXT, contact VARCHAR(128), deleted INT DEFAULT 0,
    created_at TIMESTAMP
);
CREATE TABLE subscribe (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, type VARCHAR(16) NOT NULL, contact VARCHAR(128) NOT NULL,
    created_at TIMESTAMP, UNIQUE (type, contact)
);
CREATE TABLE treaty (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64) NOT NULL UNIQUE, type VARCHAR(32), title VARCHAR(255),
    content TEXT
);
CREATE TABLE moment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, channel VARCHAR(16) DEFAULT 'moment',
    title VARCHAR(255), content TEXT, visible INT DEFAULT 1, deleted INT DEFAULT 0, created_at TIMESTAMP,
    updated_at TIMESTAMP
);
CREATE TABLE moment_comment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, moment_id BIGINT NOT NULL, user_id BIGINT NOT NULL, content TEXT,
    deleted INT DEFAULT 0, created_at TIMESTAMP
);
CREATE TABLE reaction (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, target_type VARCHAR(16) NOT NULL,
    target_id BIGINT NOT NULL, kind VARCHAR(16) NOT NULL, status INT DEFAULT 1, created_at TIMESTAMP,
    updated_at TIMESTAMP, UNIQUE (user_id, target_type, target_id, kind)
);
CREATE TABLE friendship (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, target_id BIGINT NOT NULL, status INT DEFAULT 1,
    created_at TIMESTAMP, updated_at TIMESTAMP, UNIQUE (user_id, target_id)
);
CREATE TABLE notification (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT NOT NULL, sender_id BIGINT, type VARCHAR(32), content TEXT,
    status INT DEFAULT 0, deleted INT DEFAULT 0, created_at TIMESTAMP
);
CREATE TABLE search_word (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT, type VARCHAR(16), keyword VARCHAR(255),
    created_at TIMESTAMP
);
CREATE TABLE agent_thread (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, thread_id VARCHAR(64) NOT NULL UNIQUE, user_id BIGINT NOT NULL, title VARCHAR(255),
    deleted INT DEFAULT 0, created_at TIMESTAMP
);
CREATE TABLE calendar_event (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, event_date DATE NOT NULL, type VARCHAR(32), market VARCHAR(32),
    symbol VARCHAR(32), title VARCHAR(255)
);
CREATE TABLE mint_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, app_id BIGINT, order_no VARCHAR(64) NOT NULL UNIQUE, user_id BIGINT,
    plan_code VARCHAR(64), plan_snapshot TEXT, tokens BIGINT, amount BIGINT, channel VARCHAR(32),
    channel_no VARCHAR(128), status VARCHAR(4), paid_at TIMESTAMP, expired_at TIMESTAMP, introduce VARCHAR(512),
    deleted INT DEFAULT 0, created_at TIMESTAMP, updated_at TIMESTAMP
);
