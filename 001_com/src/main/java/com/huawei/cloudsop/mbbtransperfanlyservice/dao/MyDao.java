/*
 * Generic base for DAOs that write large lists in chunks. Subclasses supply insertList, deleteList
 * and updateList, each handling one chunk. The batch methods walk the full list with a
 * BatchHandleModel and hand each sub-list to the hook. They stop when the model reports that no
 * rows remain. When no size is given, chunks default to 500 rows.
 */
package com.huawei.cloudsop.mbbtransperfanlyservice.dao;

import com.synonia.srv.otn.subhealth.common.model.BatchHandleModel;

import java.util.List;
import java.util.Objects;

public abstract class MyDao<T> extends AbstractDao {

    private static final Integer DEFAULT_PER_SIZE = 500;

    protected abstract void insertList(List<T> list);

    protected abstract void deleteList(List<?> ids);

    protected abstract void updateList(List<T> list);

    public void batchInsert(List<T> list) {
        batchInsert(list, DEFAULT_PER_SIZE);
    }

    public void batchDelete(List<?> ids) {
        batchDelete(ids, DEFAULT_PER_SIZE);
    }

    public void batchUpdate(List<T> list){
        batchUpdate(list, DEFAULT_PER_SIZE);
    }

    /**
     * Each chunk is a subList view of the caller's list, so the list must not change size while
     * the loop runs. The do-while calls the hook once before canContinue is first checked.
     */
    public void batchInsert(List<T> list, Integer perSize) {
        int per = checkPerSizeValid(perSize);
        BatchHandleModel batchHandleModel = new BatchHandleModel(list.size(), per);
        do {
            batchHandleModel.calcRowAndNextPage();
            List<T> subList = list.subList(batchHandleModel.getStartRow(), batchHandleModel.getEndRow());
            insertList(subList);
        } while (batchHandleModel.canContinue());
    }

    public void batchDelete(List<?> ids, Integer perSize) {
        int per = checkPerSizeValid(perSize);
        BatchHandleModel batchHandleModel = new BatchHandleModel(ids.size(), per);
        do {
            batchHandleModel.calcRowAndNextPage();
            List<?> subList = ids.subList(batchHandleModel.getStartRow(), batchHandleModel.getEndRow());
            deleteList(subList);
        } while (batchHandleModel.canContinue());
    }

    public void batchUpdate(List<T> list, Integer perSize){
        int per = checkPerSizeValid(perSize);
        BatchHandleModel batchHandleModel = new BatchHandleModel(list.size(), per);
        do {
            batchHandleModel.calcRowAndNextPage();
            List<T> subList = list.subList(batchHandleModel.getStartRow(), batchHandleModel.getEndRow());
            updateList(subList);
        } while (batchHandleModel.canContinue());
    }

    /**
     * Only null is replaced by the default; zero or negative sizes reach BatchHandleModel
     * unchanged.
     */
    private int checkPerSizeValid(Integer perSize) {
        if (Objects.isNull(perSize)){
            return DEFAULT_PER_SIZE;
        }
        return perSize;
    }
}
