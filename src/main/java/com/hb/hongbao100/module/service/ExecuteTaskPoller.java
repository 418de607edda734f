/*
 * A task check whose current foreground package comes from service.findLastUsedPackage over the
 * service's usage stats manager, and that result may be null.
 */
package com.hb.hongbao100.module.service;

/**
 * TaskCheckTask for Lollipop and later, where the foreground app comes from the usage stats (may
 * be null).
 */
class ExecuteTaskPoller extends TaskCheckTask {

    ExecuteTaskPoller(ExecuteTaskService service) {
        super(service);
    }

    @Override
    String currentPackage() {
        return service.findLastUsedPackage(service.usageStatsManager);
    }
}
