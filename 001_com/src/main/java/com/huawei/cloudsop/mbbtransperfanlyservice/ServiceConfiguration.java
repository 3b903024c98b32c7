package com.huawei.cloudsop.mbbtransperfanlyservice;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.synonia.srv.otn.subhealth.common.utils.SpringContextUtils;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

import standin.EmsFlagPeer;
import standin.FdDetectPeer;
import standin.IdGenPeer;
import standin.InvCountPeer;
import standin.InvSyncPeer;
import standin.LicensePeer;
import standin.NeCollectorPeer;
import standin.Peers;
import standin.PredictionReportPeer;
import standin.RawInventoryPeer;
import standin.RoutePeer;
import standin.RssQueryPeer;
import standin.SyncProgressPeer;

/**
 * The service's Spring configuration: the project's packages, scheduling and async, and the beans the host
 * platform provided.
 */
@Configuration
@ComponentScan({"com.huawei.cloudsop.mbbtransperfanlyservice", "com.huawei.cloudsop.mbbtransperfanlywebsite",
    "com.huawei.analyzer", "com.huawei.alarm", "com.synonia"})
@EnableScheduling
@EnableAsync
public class ServiceConfiguration {
    static {
        // The peer services of the OTN sub-health area: inventory count, NE update, inventory sync and routes.
        Peers.register(InvCountPeer.PREFIX, new InvCountPeer());
        Peers.register(RoutePeer.PREFIX, new RoutePeer());
        Peers.register(NeCollectorPeer.PREFIX, new NeCollectorPeer());
        Peers.register(InvSyncPeer.PREFIX, new InvSyncPeer());
        Peers.register("/rest/plat/license", new LicensePeer());
        // The peer services of the RTN area: ID service, sync progress, EMS flag, traffic-prediction report and the
        // source inventory's query.
        Peers.register(IdGenPeer.PREFIX, new IdGenPeer());
        Peers.register(SyncProgressPeer.PREFIX, new SyncProgressPeer());
        Peers.register(EmsFlagPeer.PREFIX, new EmsFlagPeer());
        Peers.register(PredictionReportPeer.PREFIX, new PredictionReportPeer());
        RssQueryPeer.register();
    }

    /**
     * The fibre-detection service's stand-in, answering at its path.
     */
    @Bean
    public FdDetectPeer fdDetectPeer() {
        return FdDetectPeer.register();
    }

    /**
     * The platform's mapper manager over the service's database.
     */
    @Bean
    public MapperManager mapperManager() {
        return new MapperManager();
    }

    /**
     * The raw inventory's REST services (raw rows, syncs into the analysis inventory, relation queries).
     */
    @Bean
    public RawInventoryPeer rawInventoryPeer() {
        return RawInventoryPeer.register();
    }

    /**
     * Hands the context to the export download servlet, which looks its services up by bean name.
     */
    @Bean
    public static SpringContextUtils subhealthSpringContextUtils() {
        return new SpringContextUtils();
    }
}
