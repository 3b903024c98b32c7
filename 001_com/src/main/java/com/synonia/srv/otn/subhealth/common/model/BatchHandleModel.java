/*
 * Pages through a known row count: build it with total and perSize, then loop while canContinue()
 * is true, calling calcRowAndNextPage() to set startRow and endRow for the current page.
 */
package com.synonia.srv.otn.subhealth.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 分批处理，其中包含判断是否可以继续分批操作
 *
 */
@Data
@AllArgsConstructor
public class BatchHandleModel {
    /**
     * 当前查询的页数
     */
    private int curPage;
    /**
     * 查询开始的行
     */
    private int startRow;
    /**
     * 查询结束的行
     */
    private int endRow;
    /**
     * 总数量
     */
    private int total;
    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 每页数量
     */
    private int perSize;

    public BatchHandleModel(int total, int perSize) {
        this.curPage = 1;
        this.startRow = 0;
        this.endRow = 0;
        this.total = total;
        this.perSize = perSize;
        // Rounds up, so total 25 with perSize 10 gives 3 pages; total 0 gives 0 pages, and perSize
        // 0 throws ArithmeticException.
        this.totalPage = (total % perSize == 0 ? total / perSize : total / perSize + 1);
    }

    /**
     * 计算当前页的开始行和结束行，并翻到下一页
     */
    public void calcRowAndNextPage(){
        this.startRow = (this.curPage - 1) * this.perSize;
        // The last page ends at total, so 25 rows give 0-10, 10-20 and 20-25.
        this.endRow = (this.curPage < this.totalPage ? this.curPage * this.perSize : this.total);
        this.curPage++;
    }

    /**
     * 判断当前页数是否超过总页数，没有超过则继续
     */
    public boolean canContinue() {
        return this.curPage <= this.totalPage;
    }
}
