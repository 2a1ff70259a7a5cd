// Stand-in for the server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks in ticks; a delay of 0 or 1 runs a task on the next tick. */
public class BukkitScheduler {

	private final List<BukkitTask> tasks = new ArrayList<>();
	private long currentTick;

	/** Runs the task first after delay ticks, then every period ticks until it is cancelled. */
	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1), period);
		tasks.add(scheduled);
		return scheduled;
	}

	public BukkitTask scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return runTaskTimer(plugin, task, delay, 0);
	}

	public long getCurrentTick() {
		return currentTick;
	}

	/** Starts the next tick and runs the tasks due in it; one that throws is reported. */
	public void tick() {
		currentTick++;
		for (BukkitTask task : new ArrayList<>(tasks)) {
			if (task.cancelled || task.nextTick > currentTick)
				continue;
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().report("a task", e);
			}
			if (task.period > 0)
				task.nextTick += task.period;
			else
				task.cancel();
		}
		tasks.removeIf(task -> task.cancelled);
	}
}
