/*
 * Adds a resource-instance-id IN filter to OLAP requests, either merging it into an existing data
 * filter or building a new one. Both paths use the private expression builder, whose id must match
 * the criteria string that refers to it.
 */
package com.synonia.srv.otn.subhealth.dataquery.utils;

import com.synonia.srv.otn.subhealth.common.model.CommonColumn;
import com.synonia.srv.otn.subhealth.common.model.Operator;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Condition;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Expression;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.Filter;
import com.huawei.cloudsop.mbbtransperfanlyservice.model.OlapRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ParamsFormatUtil {
	
	private ParamsFormatUtil(){}
	
	/**
	 * Does nothing for a null or empty id list. Otherwise it changes the request in place and
	 * creates a filter if none exists. If a data condition with expressions already exists, its
	 * criteria are wrapped in parentheses and ANDed with the new expression id, keeping the
	 * original precedence: "a or b" becomes "(a or b) and resInsIdsExp".
	 */
	public static void addResInsIdFilter(OlapRequest olapRequest, List<String> resInsIds) {
		if(CollectionUtils.isEmpty(resInsIds)){
			return;
		}
		Filter filter = olapRequest.getFilter();
		if (filter == null) {
			filter = new Filter();
			olapRequest.setFilter(filter);
		}
		Expression exp = initResInsIdExp(resInsIds);

		if (filter.getDataFilter() == null || CollectionUtils.isEmpty(filter.getDataFilter().getCondList())) {
			List<Expression> exps = new ArrayList<>(1);
			exps.add(exp);
			Condition cond = new Condition();
			cond.setCriteria("resInsIdsExp");
			cond.setCondList(exps);
			filter.setDataFilter(cond);
		} else {
			Condition cond = filter.getDataFilter();
			cond.setCriteria("(" + cond.getCriteria() + ") and resInsIdsExp");
			cond.getCondList().add(exp);
		}
	}

	/**
	 * Unlike addResInsIdFilter, this has no empty-list check, so an empty list produces the value
	 * "()".
	 */
	public static Filter initResInsIdFilter(List<String> resInsIds){
		Filter filter = new Filter();
		List<Expression> exps = new ArrayList<>(1);
		exps.add(initResInsIdExp(resInsIds));
		Condition cond = new Condition();
		cond.setCriteria("resInsIdsExp");
		cond.setCondList(exps);
		filter.setDataFilter(cond);
		return filter;
	}

	private static Expression initResInsIdExp(List<String> resInsIds) {
		Expression exp = new Expression();
		exp.setId("resInsIdsExp");
		exp.setName(CommonColumn.RES_INS_ID.getName());
		exp.setOperator(Operator.IN.getOperator());
		// Ids are comma-joined inside parentheses without quoting, e.g. [a, b] gives "(a,b)".
		exp.setValue("(" + StringUtils.join(resInsIds, ',') + ")");
		return exp;
	}
}
