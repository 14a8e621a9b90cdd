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
CREATE TABLE goods (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, shop_id BIGINT, name VARCHAR(255), slug VARCHAR(255), brief VARCHAR(512),
    keyword VARCHAR(255), brand_id BIGINT, brand_name VARCHAR(128), category_id1 BIGINT, category_id2 BIGINT,
    category_id3 BIGINT, category_path VARCHAR(255), market_price DECIMAL(12,2), price DECIMAL(12,2), stock INT,
    sales INT, multi_spec INT, specs TEXT, default_sku_id BIGINT, status VARCHAR(16), image VARCHAR(512), detail TEXT,
    freight_amount DECIMAL(12,2), sale_mode VARCHAR(16), out_link VARCHAR(512), out_channel VARCHAR(32),
    tags VARCHAR(255), reject_reason VARCHAR(512), online_time TIMESTAMP, deleted INT DEFAULT 0, created_at TIMESTAMP,
    updated_at TIMESTAMP
);
CREATE TABLE shop_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, order_no VARCHAR(64) UNIQUE, pay_no VARCHAR(64), parent_no VARCHAR(64),
    shop_id BIGINT, shop_name VARCHAR(128), user_id BIGINT, user_name VARCHAR(64), status VARCHAR(16),
    payment_code VARCHAR(32), payment_name VARCHAR(64), goods_amount DECIMAL(12,2), freight_amount DECIMAL(12,2),
    order_amount DECIMAL(12,2), pay_amount DECIMAL(12,2), receiver_name VARCHAR(64), receiver_mobile VARCHAR(32),
    receiver_region VARCHAR(255), receiver_address VARCHAR(512), introduce VARCHAR(512), express_company VARCHAR(64),
    express_number VARCHAR(64), channel INT, recycled INT DEFAULT 0, cancel_reason VARCHAR(512), paid_time TIMESTAMP,
    shipped_time TIMESTAMP, finished_time TIMESTAMP, deleted INT DEFAULT 0, created_at TIMESTAMP,
    updated_at TIMESTAMP
);
CREATE TABLE mint_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY, app_id BIGINT, order_no VARCHAR(64) NOT NULL UNIQUE, user_id BIGINT,
    plan_code VARCHAR(64), plan_snapshot TEXT, tokens BIGINT, amount BIGINT, channel VARCHAR(32),
    channel_no VARCHAR(128), status VARCHAR(4), paid_at TIMESTAMP, expired_at TIMESTAMP, introduce VARCHAR(512),
    deleted INT DEFAULT 0, created_at TIMESTAMP, updated_at TIMESTAMP
);
