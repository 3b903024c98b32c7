package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.NEThresholdStatusMapper;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.ErrorInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.FilterInfo;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Order;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Range;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Description: NEThresholdStatusDao <br>
 *
 */
@Component("nEThresholdStatusDao")
public class NEThresholdStatusDao extends AbstractDao {

    /**
     * 根据网元实例状态插入阈值状态
     */

    public void insertFromNEInstanceStatus() {
        // Thin delegation to NEThresholdStatusMapper. No method here checks its arguments, so null
        // or empty lists reach the mapper as given.
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        mapper.insertFromNEInstanceStatus();
    }

    /**
     * 删除资源实例id删除阈值
     * @param resinsids 资源实例id
     */

    public void deleteStatusByResInsIds(List<String> resinsids) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        // An empty or null id list is forwarded unchecked.
        mapper.deleteStatusByResInsIds(resinsids);
    }

    /**
     * 根据网元uuid更新对应的阈值状态
     * @param type 阈值的类型
     * @param neUuid 网元uuid
     * @param thresholdStatus 阈值状态
     */

    public void updateThresholdStatusByNeUuid(int type, String neUuid, int thresholdStatus) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        // The type and status are plain ints passed straight through, and no range is checked
        // here.
        mapper.updateThresholdStatusByNeUuid(type, neUuid, thresholdStatus);
    }

    /**
     * 阶段阈值是失败的对象
     * @param type 阈值的类型
     * @param order 顺序
     * @param range 分页
     * @return 失败的存放阈值
     */

    public List<ErrorInfo> selectFaildThresholdStatus(int type, Order order, Range range) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        // Order and range are forwarded as given, so any sorting or paging is up to the mapper.
        return mapper.selectFaildThresholdStatus(type, order, range);
    }

    /**
     * 阈值统计
     * @param list 统计条件
     * @return 统计结果
     */

    public long count(List<FilterInfo> list) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        // Returns a primitive long, unlike OlapQueryDao.count, which returns an Integer.
        return mapper.count(list);
    }

    /**
     * 阈值的状态进行更新
     * @param type 阈值的类型
     */

    public void updateThresholdStatus(int type) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        mapper.updateThresholdStatus(type);
    }

    /**
     * 返回阈值失败的uuid
     * @param type 阈值的类型
     * @return 失败阈值的uuid
     */
    public List<String> selectFailedThresholdUuids(int type) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        return mapper.selectFailedThresholdUuids(type);
    }

    /**
     * 获取正在执行的任务
     * @param typeList 任务类型
     * @param neUuids 网元uuid列表
     * @return 正在执行的任务
     */

    public List<Long> getDoingTask(List<Integer> typeList, List<String> neUuids) {
        NEThresholdStatusMapper mapper = getMapper(NEThresholdStatusMapper.class);
        // Both lists go into one mapper call, and neither is checked for null or empty here.
        return mapper.getDoingTask(typeList, neUuids);
    }
}
