/*
 * Groups one MyBatis-Plus mapper interface per entity so that services can inject each one by
 * type. Every interface inherits the standard insert, select, update and wrapper-query methods
 * from BaseMapper and adds nothing of its own.
 */
package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.*;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public final class Mappers {

    /**
     * The class is only a holder, so the private constructor stops instances; only the nested
     * interfaces are used.
     */
    private Mappers() {
    }

    /**
     * Services import these nested types with Mappers.* and receive them through constructor
     * injection.
     */
    public interface AccountMapper extends BaseMapper<Account> {
    }

    public interface AccountUnionMapper extends BaseMapper<AccountUnion> {
    }

    public interface AgentThreadMapper extends BaseMapper<AgentThread> {
    }

    public interface AppsMapper extends BaseMapper<Apps> {
    }

    public interface CalendarEventMapper extends BaseMapper<CalendarEvent> {
    }

    public interface DeviceMapper extends BaseMapper<Device> {
    }

    public interface FeedbackMapper extends BaseMapper<Feedback> {
    }

    public interface FriendshipMapper extends BaseMapper<Friendship> {
    }

    public interface MintOrderMapper extends BaseMapper<MintOrder> {
    }

    public interface MomentCommentMapper extends BaseMapper<MomentComment> {
    }

    public interface MomentMapper extends BaseMapper<Moment> {
    }

    public interface NotificationMapper extends BaseMapper<Notification> {
    }

    public interface ReactionMapper extends BaseMapper<Reaction> {
    }

    public interface SearchWordMapper extends BaseMapper<SearchWord> {
    }

    public interface SubscribeMapper extends BaseMapper<Subscribe> {
    }

    public interface TreatyMapper extends BaseMapper<Treaty> {
    }
}
