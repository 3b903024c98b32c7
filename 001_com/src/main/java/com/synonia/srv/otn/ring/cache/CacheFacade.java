/*
 * Keeps in-memory lists and maps of network elements, rings, Ethernet ports and L2 links. It holds
 * them either in one shared default instance or in one instance per domain key. Callers fill and
 * read the collections through the Lombok-generated accessors, and clearAllCacheExclude empties
 * selected collections of the default instance only.
 */
package com.synonia.srv.otn.ring.cache;

import com.utraffic.cbb.msg.ring.NeBean;
import com.utraffic.cbb.msg.ring.RingBean;
import com.utraffic.cbb.msg.ring.dao.InvL2LinkBean;
import com.utraffic.cbb.msg.ring.dao.InvMdfEthernetPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 
 * @Description 缓存表
 *
 */
@ToString
@Setter
@Getter
@EqualsAndHashCode
public final class CacheFacade {
	
	private static final CacheFacade INSTANCE = new CacheFacade();
	
	/**
	 * Per-domain instances, created lazily by getInstanceByDomain and never removed; they are
	 * separate from INSTANCE.
	 */
	private static final Map<String, CacheFacade> MAPINSTANCE = new HashMap<String, CacheFacade>();
	
	private CacheFacade()
	{
		
	}
	
	public static CacheFacade getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Returns the same instance for every call with an equal key, creating and storing one on
	 * first use; HashMap accepts a null key, so null gets its own instance.
	 */
	public static CacheFacade getInstanceByDomain(String domaintype)
	{
		CacheFacade instance=MAPINSTANCE.get(domaintype);
		if (instance==null)
		{
			instance=new CacheFacade();
			MAPINSTANCE.put(domaintype, instance);
		}
		return  instance;
	}
	
	/**
	 * Clears only the default instance; instances stored per domain keep their contents.
	 */
	public static void clearAllCacheExclude()
	{
		
		CacheFacade cache=getInstance();
		cache.clearDomainCache();
	}
	
	//清理当前实例的缓存
	private void clearDomainCache()
	{
		// ethPortList, neBean and l2LinkBean are left as they are by this clear.
		synchronized(this)
		{
			neBeanList.clear();
			ringBeanList.clear();
			cityMapNeBean.clear();
			ethPortInvList.clear();
			uuidListMap.clear();
			portsOnL2Links.clear();
			mapNePortsInv.clear();
			cityEthPortMap.clear();
			cityL2linkMap.clear();
		}
		
	}
	
	
	private List<InvMdfEthernetPort> ethPortList = new ArrayList<InvMdfEthernetPort>();
	
    private Map<String, NeBean> neBean = new HashMap<String, NeBean>();
    
    private List<InvMdfEthernetPort> ethPortInvList = new ArrayList<InvMdfEthernetPort>();
    
    private Map<String, List<String>> uuidListMap = new HashMap<String,List<String>>();
    
    private Map<String, Map<String, NeBean>> cityMapNeBean = new HashMap<String, Map<String,NeBean>>();//地市——网元bean
    
    private Map<String, List<InvL2LinkBean>> cityL2linkMap = new HashMap<String, List<InvL2LinkBean>>();//地市--二层链路连接信息
    
    private Map<String, List<InvMdfEthernetPort>> cityEthPortMap = new HashMap<String, List<InvMdfEthernetPort>>();//地市--以太网端口信息
    
    /***********抽取拓扑结构处理数据***********/
    private List<NeBean> neBeanList = new ArrayList<NeBean>();
    
    private List<RingBean> ringBeanList = new ArrayList<RingBean>();
    
    private List<InvL2LinkBean> l2LinkBean = new ArrayList<InvL2LinkBean>();
    
    private Map<String,Set<InvMdfEthernetPort>> mapNePortsInv = new HashMap<String, Set<InvMdfEthernetPort>>();
    
    private Set<String> portsOnL2Links = new HashSet<String>();
    

	/**
	 * Returns null when no list was stored for resType; the stored list itself is returned, not a
	 * copy.
	 */
	public List<String> getUuidList(String resType) {
		return  uuidListMap.get(resType);
	}

	public void setUuidList(String resType,List<String> uuidList) {
		uuidListMap.put(resType, uuidList);
	}
    
}
