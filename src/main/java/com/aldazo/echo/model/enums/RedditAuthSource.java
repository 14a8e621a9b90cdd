/*
 * Supplies Reddit OAuth endpoints for JustAuth's AuthSource contract through one enum constant,
 * which also names the request class paired with it.
 */
package com.aldazo.echo.model.enums;

import com.aldazo.echo.model.terms.AuthRedditRequest;

import me.zhyd.oauth.config.AuthSource;
import me.zhyd.oauth.request.AuthDefaultRequest;

/**
 * <p>
 * Reddit 是一个社交新闻网站，注册用户可以发布链接和文字帖子，并通过投票（称作“点赞”或“点踩”）和评论来对帖子内容进行排序（帖子按热门程度排序而非时间）
 * </p>
 *
 */
public enum RedditAuthSource implements AuthSource {

    /**
     * Reddit
     */
    REDDIT {
        @Override
        public String authorize() {
            return "https://www.reddit.com/api/v1/authorize";
        }

        @Override
        public String accessToken() {
            return "https://www.reddit.com/api/v1/access_token";
        }

        @Override
        public String userInfo() {
            // User info is read from the OAuth API host, not the host used by the other endpoints.
            return "https://oauth.reddit.com/api/v1/me";
        }

        @Override
        public String revoke() {
            return "https://www.reddit.com/api/v1/revoke_token";
        }

        @Override
        public Class<? extends AuthDefaultRequest> getTargetClass() {
            // Links this source to AuthRedditRequest, the request type paired with these
            // endpoints.
            return AuthRedditRequest.class;
        }
    }
}
