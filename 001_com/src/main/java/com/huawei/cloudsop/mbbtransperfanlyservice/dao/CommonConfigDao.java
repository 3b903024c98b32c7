/*
 * Gives key-based access to common configuration entries. Each method fetches a CommonConfigMapper
 * and passes its argument through, so inserts, updates, lookups and deletes all go to the same
 * database.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.dataquery.model.CommonConfig;
import com.huawei.cloudsop.mbbtransperfanlyservice.dao.mapper.CommonConfigMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("commonConfigDao")
public class CommonConfigDao extends AbstractDao {
    public void update(CommonConfig config){
        CommonConfigMapper mapper = getMapper(CommonConfigMapper.class);
        mapper.update(config);
    }

    public void delete(String key){
        CommonConfigMapper mapper = getMapper(CommonConfigMapper.class);
        mapper.delete(key);
    }

    /**
     * Deletes several keys in one mapper call instead of calling delete once per key.
     */
    public void deleteByKeys(List<String> keys){
        CommonConfigMapper mapper = getMapper(CommonConfigMapper.class);
        mapper.deleteByKeys(keys);
    }

    public void insert(CommonConfig config){
        CommonConfigMapper mapper = getMapper(CommonConfigMapper.class);
        mapper.insert(config);
    }

    /**
     * Returns a list, so callers get a collection rather than a single entry even when they look
     * up one key.
     */
    public List<CommonConfig> queryByKey(String key){
        CommonConfigMapper mapper = getMapper(CommonConfigMapper.class);
        return mapper.queryByKey(key);
    }
}
