package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.dataquery.model.Page;
import com.synonia.srv.otn.subhealth.threshold.model.TblThresholdConfig;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.ThresholdConfigMapper;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Description: ThresholdConfigDao <br>
 *
 */
@Repository(value = "thresholdConfigDao")
public class ThresholdConfigDao extends AbstractDao {
    /**
     * Title: query
     * Description: query
     *
     * @param filter filter
     * @param page page
     * @param isLatest isLatest
     * @return list
     */
    public List<TblThresholdConfig> query(Map<String, Object> filter, Page page, boolean isLatest) {
        // The filter map, page and isLatest flag are all forwarded unchanged, so their meaning is
        // decided by the mapper.
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        return mapper.query(filter, page, isLatest);
    }

    /**
     * Title: get
     * Description: get
     *
     * @param thresholdId thresholdId
     * @return TblThresholdConfig
     */
    public TblThresholdConfig get(long thresholdId) {
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        // Looks up a single config by id, while queryHistoryById can return several entries for
        // that same id.
        return mapper.get(thresholdId);
    }

    /**
     * Title: queryHistoryById
     * Description: queryHistoryById
     *
     * @param thresholdId thresholdId
     * @return TblThresholdConfig
     */
    public List<TblThresholdConfig> queryHistoryById(long thresholdId) {
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        return mapper.queryHistoryById(thresholdId);
    }

    /**
     * Title: queryByIds
     * Description: queryByIds
     *
     * @param thresholdIds thresholdIds
     * @return List
     */
    public List<TblThresholdConfig> queryByIds(List<Long> thresholdIds) {
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        // An empty or null id list is forwarded without a check.
        return mapper.queryByIds(thresholdIds);
    }

    /**
     * 将阈值插入历史表中
     * Title: insertHistory
     * Description: insertHistory
     *
     * @param thresholds 阈值
     */
    public void insertHistory(List<TblThresholdConfig> thresholds) {
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        // The whole list is written in one mapper call.
        mapper.insertHistory(thresholds);
    }

    /**
     * 更新阈值
     * Title: update
     * Description: update
     *
     * @param config thresholds
     */
    public void update(List<TblThresholdConfig> config) {
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        // The whole list is updated in one mapper call, and no empty check is done here.
        mapper.update(config);
    }

    /**
     * 删除数据
     * Title: deleteByCreateTime
     * Description: deleteByCreateTime
     *
     * @param time 创建时间
     */
    public void deleteByCreateTime(long time) {
        ThresholdConfigMapper mapper = getMapper(ThresholdConfigMapper.class);
        // The time is passed unchanged, and its unit and comparison are set by the mapper.
        mapper.deleteByCreateTime(time);
    }
}
