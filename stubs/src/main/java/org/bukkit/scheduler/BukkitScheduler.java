// Stand-in for the Bukkit server API, written for this project: runs tasks off the console thread.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        executor.execute(task);
    }

    /** Lets the running tasks finish; the server calls this when it stops. */
    public void shutdown() throws InterruptedException {
        executor.shutdown();
        executor.awaitTermination(30, TimeUnit.SECONDS);
    }
}
