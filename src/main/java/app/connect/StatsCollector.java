/*
 * Adapts two flows for ConnectViewModel. Each emitted item is turned into a view-model event and
 * handed to emitEvent, and kind chooses between speed stats and connection time. The collector
 * passes on any suspension from emitEvent and otherwise reports Unit.
 */
package app.connect;

import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.ConnectionTime;
import com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model.connection.Stats;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class StatsCollector implements FlowCollector {
    // 0 collects speed stats, any other value collects connection time
    public final int kind;
    public final ConnectViewModel collector;

    public StatsCollector(ConnectViewModel collector, int kind) {
        this.kind = kind;
        this.collector = collector;
    }

    @Override
    public final Object emit(Object value, Continuation $completion) {
        switch (kind) {
            case 0: {
                Stats stats = (Stats) value;
                // Upload speed goes first and download speed second, in that order, to the Stats2
                // constructor.
                Stats2 serverEvent = new Stats2(stats.getUploadSpeed(), stats.getDownSpeed());
                Object x = collector.emitEvent(serverEvent, $completion);
                // If emitEvent suspended, its marker is returned so the caller suspends too; any
                // other result is replaced by Unit.
                if (x != IntrinsicsKt.getCOROUTINE_SUSPENDED()) return Unit.INSTANCE;
                return x;
            }
            default: {
                // Any non-zero kind lands here, so the flow must emit ConnectionTime values or
                // this cast fails.
                ConnectionTime time = (ConnectionTime) value;
                ConnectionTime2 timeEvent = new ConnectionTime2(time.getConnectionTime());
                Object x = collector.emitEvent(timeEvent, $completion);
                if (x != IntrinsicsKt.getCOROUTINE_SUSPENDED()) return Unit.INSTANCE;
                return x;
            }
        }
    }
}
