/*
 * Queues CheckinProxy objects and checks them in, handing those that need a merge to
 * MultipleCheckin. When the workbench is closed, doCheckin works on the caller's thread; otherwise
 * it appends to the singleton's shared list and starts a new handler thread. Handlers run one at a
 * time under handlerLock, checking in each queued proxy that needs no merge and keeping the rest.
 * Only the thread still recorded as handlerThread then takes the leftovers for merging, so
 * clearing that field in beginCheckinNotification leaves them queued.
 */
package com.bravoria.resourcemanagement.cmscc;

import java.util.ArrayList;

public class CheckinProxyMgr implements Runnable

{

	private static CheckinProxyMgr instance = new CheckinProxyMgr();

	private ArrayList checkinProxies = new ArrayList();

	private Thread handlerThread;

	private final Object handlerLock = new Object(); // one handler thread checks in at a time

	boolean isMultipleCheckin;



	private CheckinProxyMgr()

	{

	}



	public static CheckinProxyMgr getInstance()

	{

		return instance;

	}



    public static void beginCheckinNotification()

    {

        synchronized (instance)

        {

			instance.handlerThread = null; // a running handler thread will skip the merge step

		}

	}



    public static void doCheckin(CheckinProxy[] proxies, boolean isMultipleCheckin)

    {

        Thread t = null;

        if (ProxyUtil.isWorkbenchClosed())

        {

            // execute on the caller's thread

			ArrayList al = new ArrayList();

            for (int i = 0; i < proxies.length; i++)

            {

				CheckinProxy proxy = (CheckinProxy) proxies[i];

                if (!proxy.doCheckinWithoutMerge())

					al.add(proxies[i]);

			}



            if (al.size() == 0)

				return;



			CheckinProxy[] requireMergeProxies;

            if (al.size() == proxies.length) // all are required to be merged

            {

				requireMergeProxies = proxies;

            }

            else

            {

				requireMergeProxies = (CheckinProxy[]) al.toArray(new CheckinProxy[al.size()]);

			}



			MultipleCheckin mutiCheckin = new MultipleCheckin(requireMergeProxies, isMultipleCheckin);

			mutiCheckin.execute();



            return; // All done

        }



        synchronized (instance)

        {

            if (proxies != null)

            {

                for (int i = 0; i < proxies.length; i++)

					// add to the check-in list

					instance.checkinProxies.add(proxies[i]);

			}



            if (instance.checkinProxies.size() > 0)

            {

                // A single queued proxy counts as multiple when the caller says so; two or more
                // always do.
                if (isMultipleCheckin || instance.checkinProxies.size() > 1)

                {

					instance.isMultipleCheckin = true;

                }

                else

                {

					// single check-in handler

					instance.isMultipleCheckin = false;

                }



                t = new Thread(instance, "ClearCase CheckinProxyMgr");

				// Recording the newest thread means an earlier handler still running finds it is
				// no longer handlerThread and leaves its leftovers for this one.
				instance.handlerThread = t;

			}

		}



        if (t != null)

			t.start(); // running threaded mode

	}



	// checks in the queued files on the handler thread

    public void run()

    {

        try

        {

            Thread.yield();

            synchronized (handlerLock)

            {



            // i only advances past proxies kept for merging: with [A,B,C] where A needs a merge, A
            // is removed and reinserted at 0, i becomes 1, then B and C are removed in turn,
            // leaving [A].
            for (int i = 0; ;)

            {

				CheckinProxy proxy;

				synchronized (this)

				{

					if (i >= checkinProxies.size())

						break;

					// Removing under the instance lock lets doCheckin keep appending while the
					// check-in itself runs unlocked.
					proxy = (CheckinProxy) checkinProxies.remove(i);

				}



				// proxies that need a merge stay in the list

                if (!proxy.doCheckinWithoutMerge())

                {

					synchronized (this)

					{

						checkinProxies.add(i, proxy);

					}

					i++;

                }

			}



            }

            CheckinProxy[] requireMergeProxies = null;

            synchronized (this)

            {

                if (handlerThread == Thread.currentThread())

                {

					// prepare for the follow-up jobs

					requireMergeProxies = new CheckinProxy[checkinProxies.size()];

					checkinProxies.toArray(requireMergeProxies);

					// A fresh list means proxies queued after this point belong to the next
					// handler.
					checkinProxies = new ArrayList();

					handlerThread = null;

				}

			}



            if (requireMergeProxies != null && requireMergeProxies.length > 0)

            {

				MultipleCheckin mutiCheckin = new MultipleCheckin(requireMergeProxies, isMultipleCheckin);

				mutiCheckin.execute();

            }

        }

        catch (Exception e)

        {

			e.printStackTrace();

		}

	}

}
