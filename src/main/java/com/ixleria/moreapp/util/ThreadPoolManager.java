/*
 * Lazily created singleton that wraps a fixed pool of three threads. Tasks beyond three wait in
 * the pool's queue and start as threads free up.
 */
package com.ixleria.moreapp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide pool for background work such as image downloads.
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	/**
	 * Synchronized so that two first callers cannot each build a pool.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
