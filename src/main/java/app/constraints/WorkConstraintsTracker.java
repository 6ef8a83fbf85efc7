/*
 * Decides whether a work spec may run by asking a fixed set of constraint controllers, all built
 * from one TrackerSet. areAllConstraintsMet walks the controllers in construction order and keeps
 * each one whose constraint the spec requests and whose tracker's current state fails it. It logs
 * the simple class names of those blocking controllers and returns true only when none block.
 */
package app.constraints;

import com.google.android.gms.internal.ads.dq;

import collections.CollectionUtils;

import controllers.BaseController;
import controllers.BatteryLevelController;
import controllers.ChargingController;
import controllers.ConnectedController;
import controllers.MeteredController;
import controllers.NotRoamingController;
import controllers.StorageController;
import controllers.UnmeteredController;

import functions.UnaryFunction;

import java.util.ArrayList;
import java.util.List;

import kotlinjvm.LambdaBase;

import logging.WorkLogger;

import trackers.TrackerSet;

import workspec.WorkItemSpec;

public final class WorkConstraintsTracker {
    public final List<BaseController<?>> constraintControllers;

    public WorkConstraintsTracker(TrackerSet trackers) {
        // Seven controllers; the last four all read trackers.networkTracker, so they judge the
        // same network state.
        List list = dq.o(new BaseController[] {
                new ChargingController(trackers.chargingTracker),
                new BatteryLevelController(trackers.batteryLevelTracker),
                new StorageController(trackers.storageTracker),
                new ConnectedController(trackers.networkTracker),
                new UnmeteredController(trackers.networkTracker),
                new NotRoamingController(trackers.networkTracker),
                new MeteredController(trackers.networkTracker)
        });
        constraintControllers = list;
    }

    public final boolean areAllConstraintsMet(WorkItemSpec workSpec) {
        List<BaseController<?>> controllersWithConstraints = new ArrayList<>();
        for (BaseController controller : constraintControllers) {
            // && short-circuits, so readState is called only for controllers whose constraint the
            // spec actually has.
            if (controller.hasConstraint(workSpec) && controller.isConstrained(controller.tracker.readState())) {
                controllersWithConstraints.add(controller);
            }
        }
        if (!controllersWithConstraints.isEmpty()) {
            // Logs only when something blocks; ControllerNameMapper renders each listed controller
            // as its simple class name.
            WorkLogger.get().debug(WorkConstraintsTrackerUtils.TAG, "Work " + workSpec.id + " constrained by " + CollectionUtils.joinToString(controllersWithConstraints, null, null, null, ControllerNameMapper.INSTANCE, 31));
        }
        // A spec with no constraints yields an empty list and therefore true.
        return controllersWithConstraints.isEmpty();
    }

    public static final class ControllerNameMapper extends LambdaBase implements UnaryFunction {
        public static final ControllerNameMapper INSTANCE = new ControllerNameMapper(1);

        public ControllerNameMapper(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke(Object obj) {
            BaseController<?> it = (BaseController<?>) obj;
            return it.getClass().getSimpleName();
        }
    }
}
