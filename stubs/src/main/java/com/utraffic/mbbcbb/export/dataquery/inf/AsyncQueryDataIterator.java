// Stand-in for the export framework's page-by-page reader of queried export data.
package com.utraffic.mbbcbb.export.dataquery.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface AsyncQueryDataIterator<T> {
    boolean hasNext();

    T next() throws ServiceException;
}
