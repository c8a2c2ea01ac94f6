package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmlocalization.ResourceClass;

import java.util.ArrayList;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Represents a queue of checkin proxies.
 * Provides a thread to process the checkin items waiting for merge.
 */
class CheckinQueue implements Runnable, DisposeListener {

	/*
	 * Checkin items waiting for merge.
	 */
	ArrayList waitForMergeQueue = new ArrayList();

	/**
	 * Non-null while a worker thread owns the queue. getHead, clear and clearQueueThread set it
	 * back to null, which lets startProcessItems start a new worker.
	 */
	Thread queueThread;
	CheckinProxy m_currentProxy;
	boolean graphicalMergeOnly;
	Shell workbenchShell;

	public String listItemsInQueue() {
		return listItemsInQueue(0);
	}

	/**
	 * Numbers items from 1. Newly added items are assumed to be at the tail. The header goes
	 * before the first new item only when older items precede it: 5 items with 2 new gives index
	 * 3, so the header appears before "4.".
	 */
	public synchronized String listItemsInQueue(int newlyAddedItemCount) {
		StringBuffer sb = new StringBuffer();
		int count = waitForMergeQueue.size();
		int index = count - newlyAddedItemCount;
		for (int i = 0; i < count; i++) {
			CheckinProxy p = (CheckinProxy) waitForMergeQueue.get(i);
			String path = ProxyUtil.trimPath(p.getLocalFilePath());

			//add a line for the newly added items
			if (i == index && index > 0) {
				sb.append(ResourceClass.GetResourceString("CheckinProxy.AddFileToCheckinQueue"));
			}

			sb.append(i + 1).append(". ").append(path).append('\n');
		}
		return sb.toString();
	}

	public static String listCheckinProxy(CheckinProxy[] proxies) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < proxies.length; i++) {
			String path = ProxyUtil.trimPath(proxies[i].getLocalFilePath());
			sb.append(i + 1).append(". ").append(path).append('\n');
		}
		return sb.toString();
	}

	/*
	 * Whether the proxy is in the queue.
	 */
	public boolean isProxyInQueue(CheckinProxy proxy) {
		// A proxy counts as queued if it is equal to a queued proxy or has the same local file
		// path ignoring case. This method takes no lock of its own; findItemsNotInQueue and
		// addProxies call it while holding the queue lock.
		if (waitForMergeQueue.contains(proxy))
			return true;

		int count = waitForMergeQueue.size();
		String path = proxy.getLocalFilePath();
		for (int i = 0; i < count; i++) {
			CheckinProxy p = (CheckinProxy) waitForMergeQueue.get(i);
			if (p.getLocalFilePath().equalsIgnoreCase(path))
				return true;
		}
		return false;
	}

	/*
	 * Clear the queue.
	 */
	public synchronized void clear() {
		waitForMergeQueue.clear();
		// Besides dropping the worker, this wakes a worker blocked in run's wait() for a visual
		// merge, so the loop sees an empty queue and ends.
		if (queueThread != null) {
			queueThread = null;
			this.notifyAll();
		}
	}

	/*
	 * Returns those of the given proxies that are not in the queue.
	 */
	public synchronized CheckinProxy[] findItemsNotInQueue(CheckinProxy[] proxies) {
		ArrayList notInQueueItems = new ArrayList();
		for (int i = 0; i < proxies.length; i++) {
			CheckinProxy p = proxies[i];
			if (!isProxyInQueue(p)) {
				notInQueueItems.add(p);
			}
		}

		// When nothing was filtered out, the caller gets its own array back rather than a copy.
		if (notInQueueItems.size() == proxies.length)
			return proxies;

		return (CheckinProxy[]) notInQueueItems.toArray(new CheckinProxy[notInQueueItems.size()]);
	}

	/*
	 * Add proxies. Do not allow identical proxies in the queue. 
	 */
	public synchronized void addProxies(CheckinProxy[] proxies) {
		for (int i = 0; i < proxies.length; i++) {
			if (!isProxyInQueue(proxies[i])) {
				waitForMergeQueue.add(proxies[i]);
			}
		}
	}

	/*
	 * Called to start processing the queue.
	 */
	public synchronized void startProcessItems() {
		// At most one worker is started, and none for an empty queue.
		if ((queueThread == null) && (waitForMergeQueue.size() > 0)) {
			queueThread = new Thread(this, "ClearCase CheckinQueue");
			queueThread.start();
		}
	}

	public boolean isRunning() {
		return (queueThread != null);
	}

	/**
	 * An empty queue clears queueThread under the same lock that addProxies and startProcessItems
	 * use. Items added afterwards therefore start a fresh worker instead of being left for a
	 * thread that is ending.
	 */
	private synchronized CheckinProxy getHead() {
		if (waitForMergeQueue.size() > 0) {
			m_currentProxy = (CheckinProxy) waitForMergeQueue.get(0);
		} else {
			m_currentProxy = null;
			queueThread = null;
		}
		return m_currentProxy;
	}

	/*
	 * Remove the head proxy from the queue.
	 */
	private synchronized void removeHead() {
		if (waitForMergeQueue.size() > 0) {
			waitForMergeQueue.remove(0);
		}
	}

	/*
	 * Called when the head proxy is completed.
	 */
	public synchronized void taskCompleted(CheckinProxy proxy) {
		// Only completion of the head counts; a completion for any other proxy is ignored. notify
		// wakes the worker waiting in run.
		int i = waitForMergeQueue.indexOf(proxy);
		if (i == 0) {
			// the proxy is the current processing item, remove it from the queue
			waitForMergeQueue.remove(proxy);

			// notify the current thread to continue
			this.notify();
		}
	}

	/*
	 * Current queue size
	 */
	public synchronized int size() {
		return waitForMergeQueue.size();
	}

	/**
	 * Acts only if the caller is still the registered worker, so a worker started after clear()
	 * keeps its queue.
	 */
	private synchronized void clearQueueThread() {
		if (queueThread == Thread.currentThread()) {
			queueThread = null;
			waitForMergeQueue.clear();
		}
	}

	/* 
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent e) {
		synchronized (this) {
			waitForMergeQueue.clear();
		}
	}

	/**
	 * Listens for disposal of the workbench shell, so closing the main window empties the queue
	 * and ends this loop.
	 */
	public void run() {
		Display display = Display.getDefault();

		// The main window may have been closed, the queue dispose, need to
		// terminate the thread
		display.syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (win != null) {
					workbenchShell = win.getShell();
					if (workbenchShell != null) {
						workbenchShell.addDisposeListener(CheckinQueue.this);
					}
				}
			}
		});

		CheckinProxy p;
		while ((p = getHead()) != null) {
			try {
				display.syncExec(new Runnable() {
					public void run() {
						// Prompts on the UI thread. 64 stops prompting and processes the current
						// head, 128 and any unlisted value skip the head, and 256 drops the whole
						// queue.
						while (waitForMergeQueue.size() > 0) {
							CheckinProxy p = getHead();
							// response codes of the merge option prompt
							int response = p.promptForMergeOption(workbenchShell);

							if (response == 64) {
								break;
							} else if (response == 128) {
								removeHead(); // move to the next item in the queue
							} else if (response == 256) {
								waitForMergeQueue.clear();
								break;
							} else
							{
								removeHead();
							}
						}
					}
				});

				//re-get the head as this may come from the option page
				//which clears the queue and restarts, 
				//so after that the original head may become stale
				p = getHead();
				if (p != null) {
					// Blocks only while a visual merge is in progress; taskCompleted or clear
					// wakes it.
					if (p.processMergeRequest() && p.isVisualMergeInProgress()) {
						//Entered merging now
						synchronized (this) {
							//wait for the the merge to be completed by the merge UI 
							wait();
						}
					}

					//delete the temp files used for this proxy
					p.deleteTempFiles();

					// taskCompleted may already have removed p, in which case this does nothing.
					waitForMergeQueue.remove(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		clearQueueThread();

		// Remove this queue from the shell's dispose listeners
		if (workbenchShell != null) {

			display.syncExec(new Runnable() {
				public void run() {
					workbenchShell.removeDisposeListener(CheckinQueue.this);
				}
			});
		}
	}
}
