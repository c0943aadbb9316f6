/*
 * Creates the four telemetry DAO factories for one database session from a map of per-factory
 * configurations. For each factory it copies the shared configuration, initializes that copy's
 * identity scope with the requested scope type, and builds the factory with this session as its
 * owner. The factories are then registered under their entity classes, and the upload thread
 * reaches them through the public fields.
 */
package app.analytics;

import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryComponentFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryDetailFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryEntryFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryItemFactory;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryComponent;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import de.greenrobot.dao.c_2;

import java.util.Map;

public final class TelemetryDaoSession extends c_2 {

    public final FMSTelemetryComponentFactory componentFactory;
    public final FMSTelemetryDetailFactory detailFactory;
    public final FMSTelemetryEntryFactory entryFactory;
    public final FMSTelemetryItemFactory itemFactory;

    public TelemetryDaoSession(IdentityScopeType session, Map map) {

        // The map must hold a DaoConfig for each factory class; a missing one makes the getClass
        // call on the next line throw NullPointerException.
        DaoConfig daoConfig = (DaoConfig) map.get(FMSTelemetryEntryFactory.class);
        daoConfig.getClass();
        // Working on a copy keeps the identity scope set up here specific to this session rather
        // than on the map's shared configuration.
        DaoConfig daoConfig2 = new DaoConfig(daoConfig);
        daoConfig2.initIdentityScope(session);
        this.entryFactory = new FMSTelemetryEntryFactory(daoConfig2, this);

        DaoConfig daoConfig3 = (DaoConfig) map.get(FMSTelemetryDetailFactory.class);
        daoConfig3.getClass();
        DaoConfig daoConfig4 = new DaoConfig(daoConfig3);
        daoConfig4.initIdentityScope(session);
        this.detailFactory = new FMSTelemetryDetailFactory(daoConfig4, this);

        DaoConfig daoConfig5 = (DaoConfig) map.get(FMSTelemetryItemFactory.class);
        daoConfig5.getClass();
        DaoConfig daoConfig6 = new DaoConfig(daoConfig5);
        daoConfig6.initIdentityScope(session);
        this.itemFactory = new FMSTelemetryItemFactory(daoConfig6, this);

        DaoConfig daoConfig7 = (DaoConfig) map.get(FMSTelemetryComponentFactory.class);
        daoConfig7.getClass();
        DaoConfig daoConfig8 = new DaoConfig(daoConfig7);
        daoConfig8.initIdentityScope(session);
        this.componentFactory = new FMSTelemetryComponentFactory(daoConfig8, this);

        // Each entity class is paired with the factory for that same entity, e.g. FMSTelemetryItem
        // with itemFactory; a mismatch would route one entity type to another's factory.
        a.put(FMSTelemetryComponent.class, this.componentFactory);
        a.put(FMSTelemetryItem.class, this.itemFactory);
        a.put(FMSTelemetryDetail.class, this.detailFactory);
        a.put(FMSTelemetryEntry.class, this.entryFactory);
    }
}
