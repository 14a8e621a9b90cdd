package com.aldazo.echo.service;

import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.mould.entity.Moment;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.terms.CursorQuery;
import com.spring.boxes.terms.media.MomentInfo;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class MomentService {

    private final MomentMapper momentMapper;

    public LambdaQueryWrapper<Moment> visible(String channel, String keyword) {
        return Wrappers.<Moment>lambdaQuery().eq(Moment::getChannel, channel).eq(Moment::getVisible, 1)
                .and(hasText(keyword), w -> w.like(Moment::getTitle, keyword).or().like(Moment::getContent, keyword));
    }

    public List<MomentInfo> page(LambdaQueryWrapper<Moment> wrapper, CursorQuery query) {
        return Terms.copy(Terms.page(momentMapper, wrapper, query), MomentInfo::new);
    }
}
